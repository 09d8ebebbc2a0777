package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Matcher;

/**
 * Just a simple form of {@link FilenameFilter} that checks a single matching pattern.
 */
public final class PatternFilenameFilter implements FilenameFilter {
    public final Matcher matcher;

    public PatternFilenameFilter(Matcher matcher) {
        this.matcher = matcher;
    }

    @Override
    public boolean accept(File dir, String name) {
        // Resets the single shared matcher for each name; the whole name must match the pattern.
        return matcher.reset(name).matches();
    }
}
