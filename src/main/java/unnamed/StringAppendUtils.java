/*
 * Appends an int and then a suffix to the caller's builder, which keeps both, and returns the
 * builder's whole text.
 */
package unnamed;

public final class StringAppendUtils {

    public static String appendIntAndString(StringBuilder sb,
                                            int value,
                                            String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }
}
