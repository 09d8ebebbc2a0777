package unnamed;

/**
 * Holds the callback type of the file-send pre-processor's prompts.
 */
public final class ResizeProcessor {

    /**
     * What the pre-processor runs once the user confirms a prompt about the selected files; the
     * same step as InvalidFilesAction, under the name its implementers list.
     */
    public interface Callback extends InvalidFilesAction {
    }
}
