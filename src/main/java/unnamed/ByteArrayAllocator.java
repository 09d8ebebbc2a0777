/*
 * Hands out byte arrays of a requested size, either freshly created or obtained from the optional
 * allocator when one is supplied.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ByteArrayAllocator implements jp1.a {

    public final ul source;
    @Nullable
    public final c6 allocator;

    public ByteArrayAllocator(ul source, @Nullable c6 allocator) {
        this.source = source;
        this.allocator = allocator;
    }

    @NonNull
    public byte[] a(int size) {
        // Without an allocator, each call creates a new zero-filled array of exactly size bytes.
        if (allocator == null) {
            return new byte[size];
        } else {
            return allocator.d(size, byte[].class);
        }
    }
}
