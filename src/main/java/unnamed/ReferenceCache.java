package unnamed;

import java.util.HashMap;

/**  A reference counting cache. */
public abstract class ReferenceCache<K, V> {
  /**
   * refCount counts successful get calls for this key.
   */
  public static class Entry<V> {
    public V value;
    public int refCount;
  }

  public final HashMap<K, Entry<V>> mEntries = new HashMap<>();

  /**
   * Get the entry for the specified key.
   * @return The value associated with the key, or null if the key is not
   * found. The refCount will be incremented before returning.
   */
  public V get(K key) {
    V value = null;
    // A null key returns null without a lookup.
    if (null != key) {
      Entry<V> entry = mEntries.get(key);
      if (null != entry) {
        entry.refCount++;
        value = entry.value;
      }
    }
    return value;
  }

  /**
   * Remove the entry for a given key.
   * @return The value associated with the key, or null if the key is not found.
   */
  public V remove(K key) {
    V value = null;
    // Removes the entry whatever its refCount.
    Entry<V> entry = mEntries.remove(key);
    if (null != entry) {
      value = entry.value;
    }
    return value;
  }
}
