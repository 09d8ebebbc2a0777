/*
 * RandomAccess List that also declares isFrozen, freeze and slice(int).
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public interface ExtendedList<E> extends List<E>, RandomAccess {
   boolean isFrozen();

   void freeze();

   ExtendedList<E> slice(int index);
}
