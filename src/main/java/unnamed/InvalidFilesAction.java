package unnamed;

/**
 * What a file send does once the user has accepted the warning about the selected files (empty
 * files, or files over the resize limit); RecipientStateProcessor runs it when its dialog is
 * confirmed while the operation is still pending.
 */
public interface InvalidFilesAction {

    void execute();
}
