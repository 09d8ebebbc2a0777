/*
 * Returns the entryId of a HistoryID, for use as a plain function value.
 */
package unnamed

import com.dortatra.wcl.HistoryID

object EntryIdSelector : Function1<HistoryID, Int> {
    override fun invoke(id: HistoryID): Int {
        return id.entryId
    }
}
