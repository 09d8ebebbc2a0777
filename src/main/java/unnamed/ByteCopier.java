package unnamed;

/**
 * A {@link BytesTransformer}
 * that copies the requested range of the source into a new array.
 */
public final class ByteCopier implements BytesTransformer {

    /**
     * The iterator is not kept.
     */
    public ByteCopier(ByteArrayIterator iter) {
        // Do nothing.
    }

    @Override
    public final byte[] transform(byte[] source, int srcIndex, int length) {
        // A negative length throws here; arraycopy throws if srcIndex plus length passes the
        // source end.
        byte[] result = new byte[length];
        System.arraycopy(source, srcIndex, result, 0, length);
        return result;
    }
}
