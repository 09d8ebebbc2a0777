package unnamed;

/**
 * Marks the owner argument of {@link FileInfo}'s constructor. Every caller passes null and
 * FileInfo does not store it, so this type has no members.
 */
public final class FileInfoFactory {
    private FileInfoFactory() {
    }
}
