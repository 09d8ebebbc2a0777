/*
 * Holds a DEFAULT_VALUE constant of 0 and compiles a ${...} placeholder pattern when the class
 * loads.
 */
package unnamed;

import java.util.regex.Pattern;

@ApiMarker3
@ExperimentalApi3
public class PlaceholderPatterns {

    public static final int DEFAULT_VALUE = 0;

    static {
        Pattern.compile("\\$\\{(.*?)\\}");
    }
}
