package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Matcher;

/**
 * A class to help filtering files based on a provided pattern
 */
public final class MatcherFilter implements FilenameFilter {

    /**
     * A single Matcher is reset on every call, so concurrent accept calls on one filter must not
     * overlap.
     */
    public final Matcher matcher;

    public MatcherFilter(Matcher matcher) {
        this.matcher = matcher;
    }

    @Override public final boolean accept(File f, String newBackupKey) {
        // matches() requires the whole file name to match the pattern, not just part of it.
        return matcher.reset(newBackupKey).matches();
    }
}
