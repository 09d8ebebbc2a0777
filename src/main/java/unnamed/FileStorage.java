package unnamed;

/**
 * The storage whose files PrefixFilenameFilter picks by name prefix; the filter reads nothing of it.
 */
public class FileStorage {
}
