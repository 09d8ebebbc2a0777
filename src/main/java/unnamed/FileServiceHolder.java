package unnamed;

/**
 * The app's one {@link FileService}.
 */
public final class FileServiceHolder {

    public static final FileService service = new FileService();

    private FileServiceHolder() {
    }
}
