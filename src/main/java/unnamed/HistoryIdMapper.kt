/*
 * Predicate that is true for history IDs identifying call entries.
 */
package unnamed

import com.dortatra.wcl.HistoryID

object HistoryIdMapper : Function1<HistoryID, Boolean> {
  override fun invoke(p1: HistoryID) = HistoryEntryUtils2.isCallEntry(p1)
}
