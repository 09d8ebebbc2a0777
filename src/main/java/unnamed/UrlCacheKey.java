/*
 * A cache key built from either a URL or a non-empty URL string, plus a Headers signature.
 * Equality and hashing use the URL's string form together with the signature, so a key made from a
 * URL equals one made from the same text. The hash, the UTF-8 bytes fed to the digest and the
 * encoded URL are each computed on first use and kept.
 */
package unnamed;

import com.bumptech.glide.load.model.Headers;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.URL;
import java.security.MessageDigest;
import java.util.Objects;

/**
 * A cache key for a URL.
 */
public class UrlCacheKey implements CacheKey {
    @Nullable
    public final URL url;
    @Nullable
    public final String stringUrl;
    public final Headers signature;
    @Nullable
    public String encodedUrl;
    @Nullable
    public URL parsedUrl;
    public int hashCache;
    @Nullable
    public volatile byte[] bytesCache;

    /**
     * Creates a cache key with the default signature.
     */
    public UrlCacheKey(URL url) {
        // Keys built from a plain URL always carry Headers.DEFAULT.
        Headers signature = Headers.DEFAULT;
        this.url = Objects.requireNonNull(url, "Argument must not be null");
        this.stringUrl = null;
        this.signature = Objects.requireNonNull(signature, "Argument must not be null");
    }

    /**
     * Creates a cache key with an additional signature.
     */
    public UrlCacheKey(String stringUrl, Headers signature) {
        this.url = null;
        // A null or empty string throws IllegalArgumentException.
        if (TextUtils.isEmpty(stringUrl)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.stringUrl = stringUrl;
        this.signature = Objects.requireNonNull(signature, "Argument must not be null");
    }

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        // The bytes are computed on the first digest. Concurrent first calls may both compute
        // them, with the same result.
        if (bytesCache == null) {
            bytesCache = getStringUrl().getBytes(CacheKey.CHARSET_UTF8);
        }
        messageDigest.update(bytesCache);
    }

    public String getStringUrl() {
        if (stringUrl == null) {
            return Objects.requireNonNull(url, "Argument must not be null").toString();
        }
        return stringUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UrlCacheKey) {
            UrlCacheKey other = (UrlCacheKey) o;
            return getStringUrl().equals(other.getStringUrl())
                    && signature.equals(other.signature);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Zero marks a hash not yet computed; a hash that really is zero is recomputed on each
        // call.
        if (hashCache == 0) {
            hashCache = getStringUrl().hashCode();
            hashCache = 31 * hashCache + signature.hashCode();
        }
        return hashCache;
    }

    @Override
    public String toString() {
        return getStringUrl();
    }

    @NonNull
    public final String getEncodedUrl() {
        if (TextUtils.isEmpty(encodedUrl)) {
            // Uri.encode leaves these listed characters as they are and escapes all others.
            String unsafeChars = "@#&=*+-_.,:!?()/~'%;$";
            String strUrl = stringUrl;
            if (TextUtils.isEmpty(strUrl)) {
                strUrl = Objects.requireNonNull(url, "Argument must not be null").toString();
            }
            encodedUrl = Uri.encode(strUrl, unsafeChars);
        }
        return encodedUrl;
    }

}
