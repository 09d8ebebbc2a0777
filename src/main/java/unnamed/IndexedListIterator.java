package unnamed;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * This class provides a skeletal implementation of the {@link ListIterator} interface across a
 * fixed number of elements that may be retrieved by position. It does not support
 * {@link #set} or {@link #add}.
 */

@Flagged
public abstract class IndexedListIterator extends UnmodifiableIterator
    implements ListIterator {
  public final int size;
  public int position;

  /**
   * position is the index next() reads. A position equal to size leaves nothing for next() and
   * everything for previous().
   */
  public IndexedListIterator(int size, int position) {
    IndexChecks.checkPositionIndex(position, size);
    this.size = size;
    this.position = position;
  }

  @Override
  public final boolean hasNext() {
    return position < size;
  }

  @Override
  public final Object next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    // Every subclass must be the type cast to here, or this throws ClassCastException.
    // Post-increment moves nextIndex() past the returned element.
    return ((com.google.common.collect.b.a) this).c.get(position++);
  }

  @Override
  public final int nextIndex() {
    return position;
  }

  @Override
  public final boolean hasPrevious() {
    return position > 0;
  }

  @Override
  public final Object previous() {
    if (!hasPrevious()) {
      throw new NoSuchElementException();
    }
    // Pre-decrement makes previous() right after next() return that same element.
    return ((com.google.common.collect.b.a) this).c.get(--position);
  }

  @Override
  public final int previousIndex() {
    // Gives -1 at the start, as the ListIterator contract requires.
    return position - 1;
  }

  /**
   * Guaranteed to throw an exception and leave the list unmodified.
   *
   * @throws UnsupportedOperationException always
   */

  @Override
  public final void set(Object e) {
    throw new UnsupportedOperationException();
  }

  /**
   * Guaranteed to throw an exception and leave the list unmodified.
   *
   * @throws UnsupportedOperationException always
   */

  @Override
  public final void add(Object e) {
    throw new UnsupportedOperationException();
  }
}
