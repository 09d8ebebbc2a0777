/*
 * Abstract Parcelable base carrying an id, visibility, enabled flag and priority.
 */
package unnamed

import android.os.Parcelable

abstract class BaseParcelableItem2(open val id: String, open val isVisible: Boolean, open val isEnabled: Boolean, open val priority: Int) : Parcelable
