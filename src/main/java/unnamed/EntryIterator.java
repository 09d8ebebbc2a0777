package unnamed;

import java.util.Iterator;
import java.util.Map;

/**
 * Implementation of {@link Iterator} to wrap a {@code Iterator<Map.Entry<K, Object>>}; entries holding a
 * {@link LazyField} are returned wrapped in a {@link LazyFieldEntry}.
 */
public final class EntryIterator<K> implements Iterator {

  public Iterator<Map.Entry<K, Object>> iterator;

  public EntryIterator(
      final Iterator<Map.Entry<K, Object>> iterator) {
    this.iterator = iterator;
  }

  @Override
  public boolean hasNext() {
    return iterator.hasNext();
  }

  @Override
  public Object next() {
    final Map.Entry<K, Object> entry = iterator.next();
    // Values holding a LazyField are wrapped in a LazyFieldEntry, and every other entry is
    // returned as is.
    return entry.getValue() instanceof LazyField
        ? new LazyFieldEntry<>(entry, null)
        : entry;
  }

  @Override
  public void remove() {
    // Removal goes straight to the wrapped iterator.
    iterator.remove();
  }
}
