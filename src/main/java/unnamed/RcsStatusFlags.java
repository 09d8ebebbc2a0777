package unnamed;

/**
 * The switch of this build for the RCS status response of the backup API
 * (BackupRestoreReceiver): whether the response also carries an error code and message
 * (INTERNAL_ERROR) next to the status.
 */
public final class RcsStatusFlags {

    /** The RCS status alone tells the requester what it needs; no error is added. */
    private static final boolean INCLUDE_ERROR_INFO = false;

    private RcsStatusFlags() {
    }

    public static boolean includeErrorInfo() {
        return INCLUDE_ERROR_INFO;
    }
}
