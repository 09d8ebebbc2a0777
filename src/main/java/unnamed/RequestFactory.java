package unnamed;

import java.util.ArrayList;

/**
 * Helper that appends values to a list and creates an item.
 */
public final class RequestFactory {

  /** Appends the three values to the list and creates an item with the given text */
  public static SectionListItem create(int index, ArrayList list, int x, int y, String s) {
    // Appended in the order index, x, y; the raw list stores them as boxed Integers.
    list.add(index);
    list.add(x);
    list.add(y);
    return new SectionListItem<>(s);
  }
}
