/*
 * Wraps a map entry iterator so entries holding a LazyField come back as LazyFieldEntry wrappers,
 * while all other entries pass through unchanged; hasNext and remove delegate to the wrapped
 * iterator.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

/** Iterator over map entries that wraps entries whose value is a {@link LazyField}. */
public final class LazyEntryIterator<K> implements Iterator {
  public Iterator<Map.Entry<K, Object>> iterator;

  public LazyEntryIterator(Iterator<Map.Entry<K, Object>> iterator) {
    this.iterator = iterator;
  }

  @Override
  public final boolean hasNext() {
    return iterator.hasNext();
  }

  @Override
  public final Object next() {
    Map.Entry<K, Object> entry = iterator.next();
    if (entry.getValue() instanceof LazyField) {
      return new LazyFieldEntry<>(entry, null);
    }
    return entry;
  }

  @Override
  public final void remove() {
    iterator.remove();
  }
}
