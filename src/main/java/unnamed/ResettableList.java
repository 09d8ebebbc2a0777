/*
 * Random-access list that adds reset, a fullness check, and take(number), which returns another
 * ResettableList.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public interface ResettableList<E> extends List<E>, RandomAccess {

    void reset();

    boolean isFull();

    ResettableList<E> take(int number);

}
