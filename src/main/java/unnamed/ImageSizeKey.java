package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Cache signature for an image loaded at a given size and rotation: the same file requested at
 * another size or rotation is a different cache entry.
 */
public final class ImageSizeKey implements Key {
    public final int width;
    public final int height;
    public final int rotation;

    public ImageSizeKey(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ByteBuffer.allocate(12).putInt(width).putInt(height).putInt(rotation).array());
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (!(o instanceof ImageSizeKey)) {
            return false;
        }
        ImageSizeKey other = (ImageSizeKey) o;
        return width == other.width && height == other.height && rotation == other.rotation;
    }

    @Override
    public int hashCode() {
        return (width * 31 + height) * 31 + rotation;
    }
}
