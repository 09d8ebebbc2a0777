/*
 * Copies `to` bytes of the input, starting at index `from`, into a new array of exactly that
 * length.
 */
package unnamed;

public final class ByteArrayCopier implements ArrayCopier {
    public ByteArrayCopier(CopierConfig registry) {}

    @Override
    public final byte[] copy(byte[] input, int from, int to) {
		byte[] output = new byte[to];
		System.arraycopy(input, from, output, 0, to);
		return output;
	}
}
