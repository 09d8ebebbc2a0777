/*
 * Keeps int keys and MessageStub values in parallel arrays, with size counting the live entries at
 * the front. Only the first size positions count for clone, equals and hashCode, which compare key
 * and value pairs position by position, so the same entries in another order are unequal.
 */
package unnamed;

import java.util.ArrayList;

public final class SparseObjectArray2 implements Cloneable {
  public int[] keys = null;

  public MessageStub[] values = null;

  public int size = 0;

  static {
    new ArrayList<>();
  }

  public SparseObjectArray2() {
    this(10);
  }

  public SparseObjectArray2(int initialCapacity) {
    // For the default 10: 10<<2 = 40, the first (1<<i)-12 not below 40 is 52 at i = 6, and 52/4
    // gives 13 slots.
    initialCapacity = initialCapacity << 2;
    for (int i = 4; i < 32; i++) {
      int val = (1 << i) - 12;
      if (initialCapacity <= val) {
        initialCapacity = val;
        break;
      }
    }

    initialCapacity = initialCapacity / 4;

    keys = new int[initialCapacity];
    values = new MessageStub[initialCapacity];
    size = 0;
  }

  /**
   * Returns true if the array contains no entries.
   */
  public final boolean isEmpty() {
    return size == 0;
  }

  @Override
  public final Object clone() throws CloneNotSupportedException {
    int length = size;
    // The copy is sized from size, not from the old capacity, and shares the same MessageStub
    // objects.
    SparseObjectArray2 clone = new SparseObjectArray2(length);
    System.arraycopy(this.keys, 0, clone.keys, 0, length);
    System.arraycopy(this.values, 0, clone.values, 0, length);
    clone.size = length;
    return clone;
  }

  @Override
  public final boolean equals(Object o) {
    // Check if it is the same object
    if (o == this) {
      return true;
    }

    // Cast object
    if (!(o instanceof SparseObjectArray2)) {
      return false;
    }
    SparseObjectArray2 other = (SparseObjectArray2) o;

    // Check keys
    boolean isEqual = true;
    if (this.size == other.size) {
      int[] keys = this.keys;
      int[] otherKeys = other.keys;
      for (int i = 0, length = this.size; i < length; i++) {
        if (keys[i] != otherKeys[i]) {
          isEqual = false;
          break;
        }
      }
    } else {
      isEqual = false;
    }

    // Check values
    if (isEqual) {
      MessageStub[] nodes = this.values;
      MessageStub[] otherNodes = other.values;

      for (int i = 0, length = this.size; i < length; i++) {
        if (!nodes[i].equals(otherNodes[i])) {
          isEqual = false;
          break;
        }
      }
    }
    return isEqual;
  }

  @Override
  public final int hashCode() {
    // Mixes each key, then its value, in position order, so equal arrays give equal hashes.
    int hashCode = 17;
    for (int i = 0, length = size; i < length; i++) {
      hashCode = 31 * hashCode + keys[i];
      hashCode = 31 * hashCode + values[i].hashCode();
    }
    return hashCode;
  }

}
