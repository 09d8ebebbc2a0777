/*
 * Walks a protobuf ByteString one byte at a time, returning each as a boxed Byte. The size is read
 * once in the constructor, so index runs from zero up to that size.
 */
package unnamed;

import com.google.protobuf.ByteString;
import java.util.Iterator;
import java.util.NoSuchElementException;

/** An iterator over the bytes of a byte sequence. */
public final class ByteArrayIterator implements Iterator {
    public final ByteString source;

    public int index;

    public final int size;

    public ByteArrayIterator(ByteString source) {
        this.source = source;
        index = 0;
        size = source.size();
    }

    @Override
    public final boolean hasNext() {
        return index < size;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object next() {
        // Boxing calls Byte.valueOf(byte), which does not instantiate.
        try {
            // index is advanced before byteAt runs, so a read past the end still moves it on. The
            // IndexOutOfBoundsException becomes the NoSuchElementException that Iterator callers
            // expect.
            return Byte.valueOf(source.byteAt(index++));
        } catch (IndexOutOfBoundsException e) {
            throw new NoSuchElementException(e.getMessage());
        }
    }
}
