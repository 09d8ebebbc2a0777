package unnamed;

import java.util.regex.Pattern;

/**
 * The file name pattern that PatternFilenameFilter2 matches whole names against.
 */
public class FilePatterns {
    public Pattern pattern;
}
