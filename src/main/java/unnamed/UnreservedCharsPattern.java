package unnamed;

import java.util.regex.Pattern;

/**
 * Only the constant 0 is kept; first use of the class runs the static block.
 */
public class UnreservedCharsPattern {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        // compiled on class load, the result is not kept
        Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");
    }
}
