/*
 * An abstract byte sequence that caches its hash code. The static factory h runs a range of a byte
 * array through the shared transformer c and wraps the result in a v56. Subclasses supply the
 * size, element access, the hash step, equality and the charset decoding.
 */
package unnamed;

import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.Iterator;

public abstract class ByteString implements Serializable, Iterable<Byte> {

  public static final ByteString b = new v56(ByteArrays.EMPTY);

  /**
   * Chosen once at class load, depending on PlatformSupport.isSupported().
   */
  public static final BytesTransformer c = PlatformSupport.isSupported()
      ? new ByteCopier(null) : new RangeCopier(null);

  /**
   * Cached hash code; 0 means it has not been computed yet.
   */
  public int a = 0;

  public static ByteString h(
      byte[] bytes,
      int offset,
      int size) {
    return new v56(c.transform(bytes, offset, size));
  }

  public abstract void c(ByteWriter output) throws IOException;

  @Override
  public final int hashCode() {
    int h = a;

    if (h == 0) {
      int size = size();
      h = a(size, 0, size);
      // A computed 0 is stored as 1, so the cache never looks empty after it has been filled.
      if (h == 0) {
        h = 1;
      }
      a = h;
    }
    return h;
  }

  public abstract int a(int h, int offset, int length);

  public abstract byte i(int index);

  @Override
  public Iterator iterator() {
    return new ByteArrayIterator(this);
  }

  public abstract int size();

  public abstract boolean f();

  @Override
  public abstract boolean equals(Object o);

  public abstract String b(Charset charset);

  /**
   * Shows the identity hash and the size, never the bytes.
   */
  @Override
  public final String toString() {
    return String.format("<ByteString@%s size=%d>",
        Integer.toHexString(System.identityHashCode(this)), size());
  }
}
