/*
 * Cache-key contract: implementers write their identifying bytes into a MessageDigest through
 * updateDigest and define equals and hashCode alongside it. CHARSET_UTF8 is a shared UTF-8 charset
 * for converting strings to bytes.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Interface for cache keys.
 */
public interface CacheKey {
    Charset CHARSET_UTF8 = Charset.forName("UTF-8");

    void updateDigest(@NonNull MessageDigest messageDigest);

    @Override
    boolean equals(Object o);

    @Override
    int hashCode();
}
