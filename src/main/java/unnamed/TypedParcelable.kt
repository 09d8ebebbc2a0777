package unnamed

import android.os.Parcelable

/**
 * A Parcelable with an int type that is fixed at construction and never changes afterwards.
 *
 * @param type the type of this typed parcelable (the dialog view types override it with their own
 * constructor property)
 */
abstract class TypedParcelable(open val type: Int) : Parcelable
