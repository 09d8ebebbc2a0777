package unnamed;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by name, greatest first: of names that carry their creation time
 * ("database_<time>_<user>"), the most recent comes first.
 */
public final class FileNameComparator implements Comparator<File> {

    @Override
    public int compare(File first, File second) {
        return second.getName().compareTo(first.getName());
    }
}
