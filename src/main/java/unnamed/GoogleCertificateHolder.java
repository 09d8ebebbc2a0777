/*
 * Holds a certificate whose identity is the Arrays hash of a 25-byte array given to the
 * constructor, while subclasses return the actual bytes from getCertificateBytes. equals accepts
 * any p instance: it compares that object's h() value with the stored hash first and, only when
 * they match, unwraps its S0() bytes and compares them element by element. A RemoteException from
 * the other object is logged and makes equals return false. h() and hashCode() both return the
 * stored hash, and S0() wraps getCertificateBytes() in a new ObjectWrapper.
 */
package unnamed;

import android.os.RemoteException;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public abstract class GoogleCertificateHolder extends com.google.android.gms.common.internal.r {
    public int bytesHash;

    public GoogleCertificateHolder(byte[] allbytes) {
        // The array must be exactly 25 bytes long; its hash is computed once here and never
        // updated later.
        Preconditions2.checkArgument(allbytes.length == 25);
        bytesHash = Arrays.hashCode(allbytes);
    }

    public static byte[] stringToBytes(String str) {
        try {
            // ISO-8859-1 turns each char up to U+00FF into one byte, so the result has the same
            // length as the string; other chars become '?'.
            return str.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            // Impossible
            throw new AssertionError(e);
        }
    }

    public abstract byte[] getCertificateBytes();

    /**
     * Equality checks the underlying byte arrays for equality.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof com.google.android.gms.common.internal.p)) {
            return false;
        }

        try {
            com.google.android.gms.common.internal.p otherCert = (com.google.android.gms.common.internal.p) obj;
            // The cheap hash comparison runs first, so bytes are only unwrapped and compared when
            // the hashes already match.
            if (otherCert.h() != bytesHash) {
                return false;
            }

            IObjectWrapper wrappedCert = otherCert.S0();
            if (wrappedCert == null) {
                return false;
            }

            byte[] otherCertBytes = (byte[]) ObjectWrapper.unwrap(wrappedCert);
            return Arrays.equals(getCertificateBytes(), otherCertBytes);
        } catch (RemoteException e) {
            Log.e("GoogleCertificates", "Failed to get Google certificates from remote", e);
            return false;
        }
    }

    @Override
    public final int h() {
        return bytesHash;
    }

    @Override
    public int hashCode() {
        return bytesHash;
    }

    @Override
    public final IObjectWrapper S0() {
        return new ObjectWrapper<>(getCertificateBytes());
    }
}
