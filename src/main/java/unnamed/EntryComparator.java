/*
 * Orders items by their date, placing null items after all non-null ones.
 */
package unnamed;

import java.util.Comparator;

public class EntryComparator implements Comparator {

  @Override
  public int compare(Object obj, Object obj1) {
    HistoryItem4 one = (HistoryItem4) obj;
    HistoryItem4 two = (HistoryItem4) obj1;
    if (one == null && two == null) {
      return 0;

    }
    // A null second item sorts after the first, and a null first item sorts after the second.
    if (two == null) {
      return -1;
    }
    if (one == null) {
      return 1;
    }
    return one.date.compareTo(two.date);
  }
}
