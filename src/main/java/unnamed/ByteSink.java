/*
 * Abstract destination that takes length bytes of buffer starting at offset and may throw
 * IOException.
 */
package unnamed;

import java.io.IOException;

public abstract class ByteSink
{
    public abstract void write(final byte[] buffer, final int offset, final int length) throws IOException;
}
