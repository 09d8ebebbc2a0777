package unnamed;

/**
 * The logger of the dialogs (WmcDialogHelper), set by LoggerRegistry.setLogger.
 */
public final class DialogLoggerHolder {

    public static LibraryLogger instance;

    private DialogLoggerHolder() {
    }
}
