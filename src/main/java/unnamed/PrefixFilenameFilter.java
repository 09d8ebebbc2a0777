package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filename filter that accept files matching a certain prefix
 */
public class PrefixFilenameFilter implements FilenameFilter {
    public final String prefix;

    public PrefixFilenameFilter(FileStorage outer, String prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File dir, String name) {
        // The match is case-sensitive, and the directory is ignored.
        return name.startsWith(prefix);
    }
}
