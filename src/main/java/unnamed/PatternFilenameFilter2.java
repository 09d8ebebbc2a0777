/*
 * Filename filter that accepts a name only when the whole name matches the shared pattern; the
 * directory argument is ignored.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class PatternFilenameFilter2 implements FilenameFilter {
    public final FilePatterns filePatterns;

    public PatternFilenameFilter2(FilePatterns filePatterns) {
        this.filePatterns = filePatterns;
    }

    @Override
    public final boolean accept(File file, String str) {
        return this.filePatterns.pattern.matcher(str).matches();
    }
}
