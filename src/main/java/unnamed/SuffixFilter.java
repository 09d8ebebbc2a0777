/*
 * Accepts a file name that ends with any of the given suffixes. Matching is case-sensitive, and an
 * empty suffix list accepts nothing.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public class SuffixFilter implements FilenameFilter {

    public String[] suffixes;

    public SuffixFilter(String... suffixes) {
        super();
        this.suffixes = suffixes;
    }

    @Override
    public boolean accept(File dir, String name) {
        for (String suffix : suffixes) {
            if (name.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
