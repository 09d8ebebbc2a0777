package unnamed;

/**
 * What a TransferFileOperationHandler keeps for the file whose resize option the user picks; the
 * handler reads the captured pre-processor state back from it (ContactRestoreCallback).
 */
public interface TransferFileListener {
}
