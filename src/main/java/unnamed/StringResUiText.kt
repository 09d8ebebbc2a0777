package unnamed

import android.content.Context
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

/**
 * [LabelledParcelable] whose label is a string resource, resolved with the context it is shown in.
 */
@Parcelize
data class StringResUiText(@StringRes val resId: Int) : LabelledParcelable {

    /** Returns the string of [resId]. */
    override fun getLabel(context: Context): CharSequence = context.getString(resId)
}
