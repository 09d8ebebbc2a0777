package unnamed;

import java.util.regex.Pattern;

/**
 * Text forms a boolean flag value may take in the Gservices settings provider (matched case
 * insensitively against the whole value).
 */
public final class FlagPatterns {
    public static final Pattern TRUE_PATTERN = Pattern.compile("^(1|true|t|on|yes|y)$", Pattern.CASE_INSENSITIVE);
    public static final Pattern FALSE_PATTERN = Pattern.compile("^(0|false|f|off|no|n)$", Pattern.CASE_INSENSITIVE);

    private FlagPatterns() {
    }
}
