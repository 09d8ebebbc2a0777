package com.dortatra.wcl.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class CryptUtils {
    private CryptUtils() {
    }

    /**
     * @return the SHA-1 digest of the data in upper-case hex, bytes separated by ':' (the form
     * of certificate fingerprints)
     */
    public static String getSHA1(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(data);
            StringBuilder sb = new StringBuilder(digest.length * 3);
            for (int i = 0; i < digest.length; i++) {
                if (i > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02X", digest[i]));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
