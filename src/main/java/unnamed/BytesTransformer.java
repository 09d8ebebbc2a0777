/*
 * Produces a byte array from the range start to end of the input.
 */
package unnamed;

public interface BytesTransformer {

	byte[] transform(byte[] bytes, int start, int end);
}
