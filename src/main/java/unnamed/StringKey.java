/*
 * Base for cache keys whose identity is one string. Equality and hash code come from getCacheKey,
 * and the disk-cache digest is fed its bytes.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

/**
 * Base class for keys identified by a string.
 */
public abstract class StringKey extends DigestKey {

    public abstract @NonNull
    String getCacheKey();

    @Override
    public int getDigestSize() {
        return 16;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // getBytes uses the platform default charset, so the digest of non-ASCII keys depends on
        // that charset.
        messageDigest.update(getCacheKey().getBytes());
    }

    @Override
    public boolean equals(Object object) {
        return (object instanceof StringKey) && getCacheKey().equals(((StringKey) object).getCacheKey());
    }

    @Override
    public int hashCode() {
        return getCacheKey().hashCode();
    }
}
