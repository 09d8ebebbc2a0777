/*
 * Describes int arrays for an array pool: the label names the pool, indexOf returns an array's
 * length and newArray allocates one.
 */
package unnamed;

public final class IntArrayAdapter implements IndexedArrayProvider<int[]> {
  @Override
  public String getLabel() {
    return "IntegerArrayPool";
  }

  @Override
  public int size() {
    return 4;
  }

  @Override
  public int indexOf(int[] array) {
    return ((int[]) array).length;
  }

  @Override
  public int[] newArray(int length) {
    return new int[length];
  }
}
