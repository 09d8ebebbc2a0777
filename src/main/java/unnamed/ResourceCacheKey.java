/*
 * Cache key built from a source key, a signature, a size, an optional transformation, a decoded
 * resource class and options. updateDigest feeds these into a message digest in a fixed order.
 * equals and hashCode cover the same fields and allow the transformation to be null. A static LRU
 * shared by all keys keeps the UTF-8 bytes of each class name.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

/**
 * A cache key for combinations of keys and dimensions used to load resources with
 * transformations.
 */
public final class ResourceCacheKey implements CacheKey {
  /**
   * Holds up to 50 class-to-name-bytes entries, so digesting many keys of the same resource class
   * encodes the name only once.
   */
  public static final LruCache2<Class<?>, byte[]> classNameBytesCache = new LruCache2<>(50L);
  public final ArrayPool arrayPool;
  public final CacheKey sourceKey;
  public final CacheKey signature;
  public final int height;
  public final int width;
  public final Class<?> resourceClass;
  public final ImageTransformation<?> transformation;
  public final RequestOptions options;

  public ResourceCacheKey(
      ArrayPool arrayPool,
      CacheKey sourceKey,
      CacheKey signature,
      int width,
      int height,
      ImageTransformation<?> transformation,
      Class<?> resourceClass,
      RequestOptions options) {
    this.arrayPool = arrayPool;
    this.sourceKey = sourceKey;
    this.signature = signature;
    this.width = width;
    this.height = height;
    this.transformation = transformation;
    this.resourceClass = resourceClass;
    this.options = options;
  }

  @Override
  public void updateDigest(@NonNull MessageDigest messageDigest) {
    // Borrows an 8-byte buffer from the pool and writes width then height as big-endian ints. For
    // example, 100 by 50 gives 00 00 00 64 00 00 00 32. The pooled array may be longer, so only
    // the first 8 bytes are digested, and the buffer is returned at the end.
    byte[] dimensions = arrayPool.get(8, byte[].class);
    ByteBuffer.wrap(dimensions).putInt(width).putInt(height).array();
    // The order signature, source, size, transformation, options, class defines the digest.
    // Reordering these steps changes the digest of every key.
    signature.updateDigest(messageDigest);
    sourceKey.updateDigest(messageDigest);
    messageDigest.update(dimensions, 0, 8);
    // A null transformation adds no bytes to the digest.
    if (transformation != null) {
      transformation.updateDigest(messageDigest);
    }

    options.updateDigest(messageDigest);

    byte[] resourceClassBytes = classNameBytesCache.get(resourceClass);
    if (resourceClassBytes == null) {
      resourceClassBytes = resourceClass.getName().getBytes(CHARSET_UTF8);
      classNameBytesCache.put(resourceClass, resourceClassBytes);
    }
    messageDigest.update(resourceClassBytes);
    arrayPool.put(dimensions);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ResourceCacheKey) {
      ResourceCacheKey other = (ResourceCacheKey) o;
      // The transformation may be null and is compared through StringTable.areEqual. Every other
      // field is dereferenced directly, so those fields are expected to be non-null.
      return height == other.height
          && width == other.width
          && StringTable.areEqual(transformation, other.transformation)
          && resourceClass.equals(other.resourceClass)
          && sourceKey.equals(other.sourceKey)
          && signature.equals(other.signature)
          && options.equals(other.options);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds each field in with a multiplier of 31. A null transformation is skipped, matching how
    // equals and updateDigest treat it.
    int result = sourceKey.hashCode();
    result = 31 * result + signature.hashCode();
    result = 31 * result + width;
    result = 31 * result + height;
    if (transformation != null) {
      result = 31 * result + transformation.hashCode();
    }
    result = 31 * result + resourceClass.hashCode();
    result = 31 * result + options.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return StringBuilderUtils.builderOf("ResourceCacheKey{sourceKey=").append(sourceKey)
        .append(", signature=").append(signature)
        .append(", width=").append(width)
        .append(", height=").append(height)
        .append(", decodedResourceClass=").append(resourceClass)
        .append(", transformation='").append(transformation).append('\'')
        .append(", options=").append(options)
        .append('}')
        .toString();
  }
}
