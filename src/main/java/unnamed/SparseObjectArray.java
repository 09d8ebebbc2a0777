package unnamed;

public final class SparseObjectArray implements Cloneable {
  public static final TaggedFieldSet DELETED =
      new TaggedFieldSet();

  /**
   * The keys, kept in sorted order.
   */
  public int[] keys;
  public TaggedFieldSet[] values;

  /**
   * The number of mappings in this object. Entries in keys[] and values[]
   * beyond size should be ignored.
   */
  public int size;

  /**
   * Creates a new SparseObjectArray containing no mappings.
   */
  public SparseObjectArray() {
    this(10);
  }

  /**
   * Creates a new SparseObjectArray containing no mappings that will not
   * require any additional memory allocation to store the specified
   * number of mappings.
   */
  public SparseObjectArray(int initialCapacity) {
    // Capacity is rounded up by idealIntArraySize, so it can exceed initialCapacity. The default
    // of 10 becomes 13.
    initialCapacity = idealIntArraySize(initialCapacity);
    keys = new int[initialCapacity];
    values = new TaggedFieldSet[initialCapacity];
    size = 0;
  }

  /**
   * Rounds need * 4 bytes up to a power of two minus 12 and returns that as an element count. 10
   * gives 40 bytes, then 52, so 13. 0 gives 1.
   */
  public static int idealIntArraySize(int need) {
    int byteSize = need << 2;
    for (int i = 4; i < 32; i++) {
      if (byteSize <= (1 << i) - 12) {
        byteSize = (1 << i) - 12;
        break;
      }
    }
    return byteSize / 4;
  }


  @Override
  public Object clone() throws CloneNotSupportedException {
    int size = this.size;
    // Keys are copied and each non-null value is cloned, so the copy shares no values with this
    // array.
    SparseObjectArray clone = new SparseObjectArray(size);
    System.arraycopy(keys, 0, clone.keys, 0, size);
    for (int i = 0; i < size; i++) {
      if (values[i] != null) {
        clone.values[i] = (TaggedFieldSet) values[i].clone();
      }
    }
    clone.size = size;

    return clone;
  }


  public boolean
  isEmpty() {
    return size == 0;
  }


  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof SparseObjectArray)) {
      return false;
    }
    SparseObjectArray other = (SparseObjectArray) obj;
    if (size != other.size) {
      return false;
    }
    // We have to test each element.
    int[] thisKeys = this.keys;
    int[] otherKeys = other.keys;
    // Entries are compared by position, which matches mappings only because keys are kept sorted.
    for (int i = 0, size = this.size; i < size; i++) {
      if (thisKeys[i] != otherKeys[i]) {
        return false;
      }
    }
    TaggedFieldSet[] thisValues = this.values;
    TaggedFieldSet[] otherValues = other.values;
    for (int i = 0, size = this.size; i < size; i++) {
        if (!thisValues[i].equals(otherValues[i])) {
          return false;
        }
    }
    return true;
  }


  @Override
  public int hashCode() {
    int result = 17;
    for (int i = 0; i < size; i++) {
      result = 31 * result + keys[i];
      result = 31 * result + values[i].hashCode();
    }
    return result;
  }

  /**
   * Searches the key array using binary search.
   *
   * @param key
   *          the key to search for
   * @return the index of the key if it is found, otherwise
   *         {@code (-(insert position) - 1)}
   */
  public int indexOfKey(int key) {
    // Searches only the first size keys, which must be ascending. With keys 2, 5, 9, key 6 returns
    // ~2, that is -3.
    int lo = 0;
    int hi = size - 1;

    while (lo <= hi) {
      final int mid = (lo + hi) >>> 1;
      final int midVal = keys[mid];

      if (midVal < key) {
        lo = mid + 1;
      } else if (midVal > key) {
        hi = mid - 1;
      } else {
        return mid;  // value found
      }
    }
    return ~lo;  // value not present
  }
}
