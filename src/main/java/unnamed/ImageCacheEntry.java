/*
 * Cache record pairing an optional bitmap thumbnail with two string keys and a mutable int state.
 * Equality depends only on the two keys, so the thumbnail and state can change without affecting
 * equals.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ImageCacheEntry {
    public final String primaryKey;
    public Bitmap thumbnail;
    @StateFlag
    public int state = 0;
    public final String secondaryKey;

    public @interface StateFlag {
    }

    public ImageCacheEntry(@NonNull String primaryKey, @NonNull String secondaryKey) {
        this.primaryKey = primaryKey;
        this.thumbnail = null;
        this.secondaryKey = secondaryKey;
    }

    public void clear() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ImageCacheEntry that = (ImageCacheEntry) o;
        // Both keys must match, so two entries with the same primaryKey but different secondaryKey
        // are distinct.
        return secondaryKey.equals(that.secondaryKey) && primaryKey.equals(that.primaryKey);
    }

    @Override
    public int hashCode() {
        int result = state;
        result = 31 * result + (primaryKey != null ? primaryKey.hashCode() : 0);
        result = 31 * result + (secondaryKey != null ? secondaryKey.hashCode() : 0);
        result = 31 * result + (thumbnail != null ? thumbnail.hashCode() : 0);
        return result;
    }

    public ImageCacheEntry(@NonNull String primaryKey, @NonNull String secondaryKey, @Nullable Bitmap bitmap) {
        this.primaryKey = primaryKey;
        this.thumbnail = bitmap;
        this.secondaryKey = secondaryKey;
    }
}
