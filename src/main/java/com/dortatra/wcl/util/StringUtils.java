package com.dortatra.wcl.util;

public final class StringUtils {
    private StringUtils() {
    }

    /**
     * Null-safe equality: two nulls are equal, a null and a string are not.
     */
    public static boolean equals(String a, String b) {
        return equals(a, b, false);
    }

    public static boolean equals(String a, String b, boolean ignoreCase) {
        if (a == null || b == null) {
            return a == b;
        }
        return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
    }
}
