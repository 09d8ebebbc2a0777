/*
 * Supplies plain byte arrays to a pool that indexes each array by its length, and reports a size
 * of one.
 */
package unnamed;

public final class ByteArrayPoolFactory implements IndexedArrayProvider<byte[]> {
    @Override public int indexOf(byte[] array) { return array.length; }
    @Override public byte[] newArray(int length) { return new byte[length]; }
    @Override public String getLabel() { return "ByteArrayPool"; }
    @Override public int size() { return 1; }
}
