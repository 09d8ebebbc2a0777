package unnamed;

/**
 * The logger of the dialogs (WmcDialogHelper), set by LoggerRegistry.setLogger.
 */
public final class DialogLoggerHolder {

    public static Logger2 instance;

    private DialogLoggerHolder() {
    }
}
