/*
 * Holds a mutable offset and count that can be passed in a Parcelable. Equality and hash are
 * computed from both values. Because both fields are mutable, an instance used as a hash key
 * changes its hash after either field changes.
 */
package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Simple class to hold info on next search offset. */
@Parcelize
class HistoryOffsetData(var offset: Int = 0, var count: Int = 0) : Parcelable {

    /** Decrements [count] by one. */
    fun decrementCount() {
        // There is no lower bound, so calling this at zero makes count negative.
        count -= 1
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "HistoryOffsetData{" +
            "offset=" +
            offset +
            ", count=" +
            count +
            "}"
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is HistoryOffsetData) return false

        return if (offset != o.offset) false else count == o.count
    }

    override fun hashCode(): Int {
        var result = offset
        // For example, offset 2 and count 3 give 31 * 2 + 3 = 65.
        result = 31 * result + count
        return result
    }
}
