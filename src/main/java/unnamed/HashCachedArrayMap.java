package unnamed;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

/**
 * An {@link ArrayMap} that caches the {@link #hashCode()} and invalidates the cache
 * whenever the map is modified through {@link #put(Object, Object)}, {@link #putAll},
 * {@link #removeAt(int)}, {@link #setValueAt(int, Object)} or {@link #clear()}.
 */
public final class HashCachedArrayMap<K, V> extends ArrayMap<K, V> {
  // Cached hash code; 0 means it has not been computed yet.
  public int hashCode;

  @Override
  public void clear() {
    // Since 0 means "not computed", a map whose real hash is 0, such as an empty one, recomputes
    // on every call.
    hashCode = 0;
    super.clear();
  }

  @Override
  public int hashCode() {
    if (hashCode == 0) {
      hashCode = super.hashCode();
    }

    return hashCode;
  }

  @Override
  public V put(K key, V value) {
    // The cache is cleared before delegating, so a hashCode call made during the mutation sees it
    // as uncomputed.
    hashCode = 0;
    return super.put(key, value);
  }

  @Override
  public void putAll(SimpleArrayMap<? extends K, ? extends V> array) {
    hashCode = 0;
    super.putAll(array);
  }

  @Override
  public V removeAt(int index) {
    hashCode = 0;
    return super.removeAt(index);
  }

  @Override
  public V setValueAt(int index, V value) {
    hashCode = 0;
    return super.setValueAt(index, value);
  }
}
