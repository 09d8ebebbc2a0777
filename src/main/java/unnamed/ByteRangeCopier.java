/*
 * Implements BytesTransformer by copying a sub-range of an array, and also holds one lazily
 * created MediaManager shared through a static getter.
 */
package unnamed;

import java.util.Arrays;

public class ByteRangeCopier implements BytesTransformer
{

    public static volatile MediaManager instance;

    public ByteRangeCopier(int mode) {}

    public static MediaManager getInstance()
    {
        if (instance == null)
        {
            synchronized (ByteRangeCopier.class)
            {
                // The second null check inside the lock keeps two threads that both passed the
                // first check from creating two instances.
                if (instance == null)
                {
                    instance = new MediaManagerImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public byte[] transform(byte[] bytes, int offset, int length) {
        // Copies indices offset up to offset + length; an end past the array is zero-padded by
        // copyOfRange, and a negative length throws.
        return Arrays.copyOfRange(bytes, offset,(offset + length));
    }
}
