/*
 * Keeps list elements as String, ByteString2 or byte[] in one backing list and produces a String
 * when an element is read. get writes the decoded String back in place when the value round-trips,
 * so later reads skip decoding. set and remove return the old element as a String through
 * toStringValue. Every mutator calls ensureMutable first, and structural changes bump modCount.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

/**
 * A {@link LazyStringList2} that holds strings, {@link ByteString2} values or UTF-8 byte arrays and
 * decodes them to strings on access.
 */
public final class LazyStringArrayList extends AbstractLazyList
    implements LazyStringList2, RandomAccess {

  static {
    new LazyStringArrayList(10).isMutable = false;
  }

  /**
   * Mixed element storage. The list passed to the second constructor is used as is, not copied.
   */
  public final List<Object> values;

  public LazyStringArrayList(int initialCapacity) {
    this(new ArrayList<>(initialCapacity));
  }

  public LazyStringArrayList(ArrayList<Object> portals) {
    this.values = portals;
  }

  /**
   * Turns any stored element into a String without caching it. Anything that is neither String nor
   * ByteString2 is cast to byte[], so other types throw ClassCastException.
   */
  public static String toStringValue(Object value) {
    if (value instanceof String) {
      return (String) value;
    } else if (value instanceof ByteString2) {
      ByteString2 byteString = (ByteString2) value;
      return byteString.size() == 0 ? "" : byteString.decode(HashUtilsExtras.UTF_8);
    } else {
      return new String((byte[]) value, HashUtilsExtras.UTF_8);
    }
  }

  @Override
  public boolean addAll(int index, Collection c) {
    ensureMutable();
    // Another LazyStringList2 hands over its raw elements, so ByteString2 and byte[] values are
    // copied still encoded rather than decoded through get.
    Collection collection = c instanceof LazyStringList2 ? ((LazyStringList2) c).getBackingList() : c;
    boolean b = values.addAll(index, collection);
    modCount++;
    return b;
  }

  @Override
  public Object get(int index) {
    Object o = values.get(index);
    if (o instanceof String) {
      return (String) o;
    } else if (o instanceof ByteString2) {
      ByteString2 entry = (ByteString2) o;
      String s = entry.size() == 0 ? "" : entry.decode(HashUtilsExtras.UTF_8);
      // Only cache the decoded form when it can be decoded without loss
      if (entry.canCacheString()) {
        values.set(index, s);
      }
      return s;
    } else {
      // Invalid UTF-8 still comes back decoded, with replacement characters, but stays stored as
      // bytes, so the next read decodes it again.
      byte[] bytes = (byte[]) o;
      String s = new String(bytes, HashUtilsExtras.UTF_8);
      // A final state of 0 means the bytes are well-formed UTF-8
      if (Utf8Validator.INSTANCE.partialValidate(0, bytes, 0, bytes.length) == 0) {
        values.set(index, s);
      }
      return s;
    }
  }

  @Override
  public int size() {
    return values.size();
  }

  @Override
  public Object set(int index, Object element) {
    // Only a String can be stored through set and add; any other type throws ClassCastException.
    // Replacing an element leaves modCount unchanged.
    String s = (String) element;
    ensureMutable();
    Object o = values.set(index, s);
    return toStringValue(o);
  }

  @Override
  public void add(int index, Object element) {
    String s = (String) element;
    ensureMutable();
    values.add(index, s);
    modCount++;
  }

  @Override
  public boolean addAll(Collection c) {
    // Appends at the end by delegating to the indexed addAll.
    return addAll(size(), c);
  }

  @Override
  public void addByteString(ByteString2 element) {
    ensureMutable();
    values.add(element);
    modCount++;
  }

  @Override
  public Object remove(int index) {
    ensureMutable();
    Object o = values.remove(index);
    modCount++;
    return toStringValue(o);
  }

  @Override
  public void clear() {
    ensureMutable();
    values.clear();
    modCount++;
  }

  @Override
  public List<?> getBackingList() {
    // Read-only view of the raw stored elements, with no decoding.
    return Collections.unmodifiableList(values);
  }

  @Override
  public LazyStringList2 asStringList() {
    return isMutable ? new ReadOnlyStringList(this) : this;
  }

  @Override
  public Object getRawElement(int index) {
    return values.get(index);
  }

  @Override
  public ExtendedList copyFrom(int size) {
    // size is the capacity of the copy and must be at least the current element count; for
    // example, copyFrom(5) on a list of 7 throws. The copy shares the element objects.
    if (size < size()) {
      throw new IllegalArgumentException();
    }
    ArrayList<Object> portals = new ArrayList<>(size);
    portals.addAll(values);
    return new LazyStringArrayList(portals);
  }
}
