/*
 * Holds the counts for loading more history when scrolling up or down, and is parcelable through
 * the Parcelize plugin. updateCounts sets one or both counts from a flag and a total, and equals,
 * hashCode and toString use both counts.
 */
package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class HistoryLoadMoreData(var countScrollUp: Int, var countScrollDown: Int) : Parcelable {


	constructor() : this(0,0)


	@Synchronized
	fun updateCounts (flags: Int, countAll: Int): Unit {

		// no flags: count upwards only and reset the downward count
		if (flags == 0) {
			this.countScrollUp      = countAll
			this.countScrollDown    = 0
		}

		else {
			// Only the exact values 1 and 2 match, so a combined value such as 3 leaves both
			// counts unchanged.
			when (flags) {
				1 shl 0 -> this.countScrollUp = countAll
				1 shl 1 -> this.countScrollDown = countAll
			}
		}
	}


	override fun describeContents(): Int {
		return 0
	}


	override fun toString(): String {
		return "HistoryLoadMoreData{" +
			"countScrollUp=" + countScrollUp +
			", countScrollDown=" + countScrollDown +
			'}'
	}


	override fun equals(other: Any?): Boolean {
		if (this === other)
			return true
		if (other !is HistoryLoadMoreData)
			return false

		return (this.countScrollUp == other.countScrollUp) && this.countScrollDown == other.countScrollDown
	}


	override fun hashCode(): Int {
		// 0x1F is 31, so countScrollUp 2 and countScrollDown 5 give 67.
		return this.countScrollUp * 0x1F + countScrollDown
	}
}
