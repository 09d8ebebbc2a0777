package unnamed;

import com.dortatra.wcl.HistoryEntryCallGroup;

import java.util.Comparator;

/**
 * Orders {@link HistoryEntryCallGroup}s by the history position of their last entry, in descending order,
 * with null groups and groups without a last entry at the end.
 */
public enum HistoryGroupComparator
    implements Comparator< HistoryEntryCallGroup > {
  INSTANCE;

  @Override
  public int compare(HistoryEntryCallGroup firstGroup, HistoryEntryCallGroup secondGroup) {
    // The resulting order is: groups with a last entry, then non-null groups without one, then
    // null groups.
    if (firstGroup == null && secondGroup == null) {
      return 0;
    } else if (secondGroup == null) {
      return -1;
    } else if (firstGroup == null) {
      return 1;
    } else if (firstGroup.getLastEntry() == null && secondGroup.getLastEntry() == null) {
      return 0;
    } else if (secondGroup.getLastEntry() == null) {
      return -1;
    } else if (firstGroup.getLastEntry() == null) {
      return 1;
    } else {
      // The operands are swapped, so a higher history position sorts first.
      return secondGroup.getLastEntry().getHistoryPosition().compareTo(firstGroup.getLastEntry().getHistoryPosition());
    }
  }
}
