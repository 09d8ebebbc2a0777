/*
 * Returns a fragment's string resource, or null when the fragment has no context or the id is 0.
 */
@file:JvmName("FragmentStrings")

package unnamed

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

inline fun Fragment.getFragmentString(@StringRes resId: Int): String? =
        context?.let {
            if (resId != 0) it.getString(resId) else null
        }
