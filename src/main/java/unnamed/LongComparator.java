/*
 * Orders values by their long content for use as a raw Comparator; INSTANCE is one shared instance
 * with no state.
 */
package unnamed;

import java.util.Comparator;

import sg.caltevia.tpg4gvoice.components.bottombar.BottomBar;

public final class LongComparator implements Comparator {

   @Override
   public final int compare(Object first, Object second) {
      // A non-Long argument throws ClassCastException and a null one throws NullPointerException
      // on unboxing; compare(5L, 9L) gives -1.
      Long firstLong = (Long)first;
      Long secondLong = (Long)second;
      int none = BottomBar.NONE;
      long firstValue = firstLong;
      long secondValue = secondLong;
      int result;
      if (firstValue == secondValue) {
         result = 0;
      } else if (firstValue > secondValue) {
         result = 1;
      } else {
         result = -1;
      }

      return result;
   }

   public static final LongComparator INSTANCE = new LongComparator();
}
