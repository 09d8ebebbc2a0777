/*
 * A stateless CacheKey singleton that writes nothing into the digest it is given and reports a
 * fixed name from toString.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public final class EmptySignature implements CacheKey {

    public static final EmptySignature INSTANCE = new EmptySignature();

    @Override
    public void updateDigest(@NonNull MessageDigest digest) {
        // Do nothing.
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
