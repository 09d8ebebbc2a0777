/*
 * Chains Glide bitmap transformations, feeding each one's output to the next. It recycles
 * intermediate bitmaps and identifies the chain by a string key. That key drives equals, hashCode
 * and the disk-cache digest, so it must be rebuilt after the list changes.
 */
package unnamed;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MultiBitmapTransformation implements Transformation<Bitmap> {

    /** The transformations available. */
    public final List<StringKey> transformations;
    /** The comparator of the transformations */
    public final Comparator<StringKey> comparator;
    /** Cache key of the transformation chain */
    public String cacheKey;

    public MultiBitmapTransformation(@NonNull Comparator<StringKey> comparator) {
        this.comparator = comparator;
        this.transformations = new ArrayList<>();

        // Building the key here means it is never null, even for an empty chain, where it is
        // "MultiBitmapTransformation[]".
        buildCacheKey();
    }

    @Override
    public @NonNull Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource,
                                               int outWidth, int outHeight) {
        Resource<Bitmap> result = resource;
        // With no transformations, the input resource is returned unchanged.
        if(transformations.isEmpty()) {
            SharedHolder.instance.logDebug("MultiBitmapTransformation", "transform", "No transformations available!");
        } else {
            // Apply all the transformations available in the order they are
            for (StringKey key : transformations) {
                // Each StringKey must also be a Transformation<Bitmap>, or this cast throws.
                Resource<Bitmap>  temp = ((Transformation<Bitmap>) key).transform(context, result, outWidth, outHeight);
                // Recycle the previous resource
                if (!result.equals(resource) && !result.equals(temp)) {
                    result.recycle();
                }

                result = temp;
            }
        }

        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Only the key string feeds the digest, so chains with equal keys share disk-cache
        // entries.
        messageDigest.update(cacheKey.getBytes());
    }

    public boolean isEmpty() {
        return transformations.isEmpty();
    }

    public int size() { return transformations.size(); }

    /**
     * Build cacheKey used by this Transformation.
     */
    public final void buildCacheKey() {
        StringBuilder builder = new StringBuilder("MultiBitmapTransformation");
        builder.append("[");
        for (int i = 0, size = transformations.size(); i < size; ++i) {
            // Two keys "a" and "b" give "MultiBitmapTransformation[a, b]", with no separator after
            // the last one.
            builder.append(transformations.get(i).getCacheKey());
            if(i != size - 1) {
                builder.append(", ");
            }
        }
        builder.append("]");
        cacheKey = builder.toString();
    }

    @Override
    public boolean equals(Object o) {
        // Two chains are equal exactly when their cache keys match, which keeps equals consistent
        // with hashCode.
        return o instanceof MultiBitmapTransformation && cacheKey.equals(((MultiBitmapTransformation)o).cacheKey);
    }

    @Override
    public int hashCode() {
        return cacheKey.hashCode();
    }
}
