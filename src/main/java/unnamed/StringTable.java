package unnamed;

import android.graphics.Bitmap;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Small helpers of the image loading code: hex digits for cache keys, bitmap sizes, main-thread
 * checks, equality and listener snapshots.
 */
public final class StringTable {

    /** Lower-case hex digits, indexed by nibble value. */
    public static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();

    /** Shared buffer for a SHA-256 digest in hex: 32 bytes, two characters each. Lock it while in use. */
    public static final char[] SHA_256_BUFFER = new char[64];

    private StringTable() {
    }

    /** Bytes held by the bitmap's pixels; for a recycled bitmap this is its allocation size. */
    public static int getBitmapByteSize(@NonNull Bitmap bitmap) {
        return com.bumptech.glide.util.Util.getBitmapByteSize(bitmap);
    }

    /** Both sides positive, or Integer.MIN_VALUE (keep the original size). */
    public static boolean isValidDimensions(int width, int height) {
        return isValidDimension(width) && isValidDimension(height);
    }

    private static boolean isValidDimension(int dimen) {
        return dimen > 0 || dimen == Integer.MIN_VALUE;
    }

    public static void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
    }

    public static boolean bothNullOrEqual(@Nullable Object a, @Nullable Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean areEqual(@Nullable Object a, @Nullable Object b) {
        return bothNullOrEqual(a, b);
    }

    /**
     * A copy of the collection without nulls, so callers can iterate while the original changes.
     */
    @NonNull
    public static <T> List<T> getSnapshot(@NonNull Collection<T> other) {
        List<T> result = new ArrayList<>(other.size());
        for (T item : other) {
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    @NonNull
    public static <T> List<T> snapshot(@NonNull Collection<T> other) {
        return getSnapshot(other);
    }
}
