package unnamed;

/**
 * The logger of the dialogs (WmcDialogHelper), set by LoggerRegistry.setLogger.
 */
public final class LoggerHolder2 {

    public static Logger2 instance;

    private LoggerHolder2() {
    }
}
