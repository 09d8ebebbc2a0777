/*
 * Returns an unfinished StringBuilder holding prefix, the decimal value and suffix, so callers can
 * keep appending; a null string is appended as "null".
 */
package unnamed;

public final class StringUtils6 {
     public static StringBuilder concat(String prefix, long value, String suffix) {
        return  (new StringBuilder()).append(prefix).append(value).append(suffix);
    }
}
