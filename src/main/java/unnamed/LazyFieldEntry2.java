/*
 * Map entry view over entries holding u86 fields. getKey passes through, getValue yields null only
 * for a missing field and otherwise throws, and setValue swaps in a new MessageSerializer.
 */
package unnamed;

import java.util.Map;

public final class LazyFieldEntry2<K> implements Map.Entry<K, Object> {
  public Map.Entry<K, u86> entry;

  /**
   * The access argument is not kept.
   */
  public LazyFieldEntry2(final Map.Entry<K, u86> entry, final LazyEntryAccess access) {
    this.entry = entry;
  }

  @Override
  public K getKey()   {
    return this.entry.getKey();
  }

  @Override
  public Object getValue() {
    u86 field = this.entry.getValue();
    if (field == null) {
      return null;
    }
    // Reading a present value is not supported here
    int marker = u86.c;
    throw new NoSuchMethodError();
  }

  @Override
  public Object setValue(final Object value) {
    if (!(value instanceof MessageSerializer)) {
      throw new IllegalArgumentException("LazyField now only used for MessageSet, and the value of MessageSet must be an instance of MessageLite");
    }
    LazyValueHolder field = this.entry.getValue();
    MessageSerializer newValue = (MessageSerializer) value;
    MessageSerializer oldValue = field.value;
    // cachedData is dropped so it does not outlive the value it came from; the previous value is
    // returned.
    field.cachedData = null;
    field.value = newValue;
    return oldValue;
  }
}
