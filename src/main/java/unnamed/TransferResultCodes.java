/*
 * Fixed table of result codes for file transfer, backup and restore operations, each a Pair of a
 * numeric code and an English message. Codes are grouped by thousands. 0–2 report operation
 * progress, and the 1000s cover problems with the file or device storage. The 2000s cover chat
 * ids, locations and the backup count, and the 3000s cover restore checks. The 4000s are
 * conditions inside the app, and the 5000s are server responses. Every pair is created once in the
 * static initializer.
 */
package unnamed;

import kotlin.Pair;

public final class TransferResultCodes {

    @androidx.annotation.NonNull
    public static final TransferResultCodes INSTANCE;

    @androidx.annotation.NonNull
    public static final Pair<Integer, String> SUCCESS;

    @androidx.annotation.NonNull
    public static final Pair<Integer, String> OPERATION_RESUMED;

    @androidx.annotation.NonNull
    public static final Pair<Integer, String> OPERATION_STOPPED;

    /**
     * 1000–1005: the file or storage on the device cannot be used as requested.
     */
    @androidx.annotation.NonNull
    public static final Pair<Integer, String> INSUFFICIENT_STORAGE;

    @androidx.annotation.NonNull
    public static final Pair<Integer, String> INVALID_URI;

    @androidx.annotation.NonNull
    public static final Pair<Integer, String> FILE_NOT_EXIST;

    @androidx.annotation.NonNull
    public static final Pair<Integer, String> MISSING_PERMISSIONS;

    @androidx.annotation.NonNull
    public static final Pair<Integer, String> MAX_FILE_SIZE_REACHED;

    @androidx.annotation.NonNull
    public static final Pair<Integer, String> FILE_ALREADY_EXISTS;

    /**
     * 2000–2003: invalid chat ids or location type, an unreachable file, or too many backups.
     */
    @androidx.annotation.NonNull
    public static final Pair<Integer, String> INVALID_CHAT_ID;

    @androidx.annotation.NonNull
    public static final Pair<Integer, String> INVALID_LOCATION_TYPE;

    @androidx.annotation.NonNull
    public static final Pair<Integer, String> FILE_NOT_REACHABLE;

    @androidx.annotation.NonNull
    public static final Pair<Integer, String> MAX_BACKUPS_REACHED;

    /**
     * 3000–3004: checks made on the data or location when restoring.
     */
    @androidx.annotation.NonNull
    public static final Pair<Integer, String> INVALID_DATA;

    @androidx.annotation.NonNull
    public static final Pair<Integer, String> RESTORE_LOCATION_TYPE_INVALID;

    @androidx.annotation.NonNull
    public static final Pair<Integer, String> RESTORE_FILE_UNREACHABLE;

    @androidx.annotation.NonNull
    public static final Pair<Integer, String> COMPATIBILITY_ERROR;

    /**
     * 4000–4009: conditions inside the app, such as a busy or locked application, a wrong passcode
     * or a missing permission.
     */
    @androidx.annotation.NonNull
    public static final Pair<Integer, String> INTERNAL_ERROR;

    @androidx.annotation.NonNull
    public static final Pair<Integer, String> DUPLICATED_REQUEST;

    @androidx.annotation.NonNull
    public static final Pair<Integer, String> APPLICATION_BUSY;

    @androidx.annotation.NonNull
    public static final Pair<Integer, String> INVALID_PASSCODE;

    @androidx.annotation.NonNull
    public static final Pair<Integer, String> OPERATION_CANCELLED;

    @androidx.annotation.NonNull
    public static final Pair<Integer, String> NO_ACTION;

    @androidx.annotation.NonNull
    public static final Pair<Integer, String> MISSING_APP_PERMISSION;

    @androidx.annotation.NonNull
    public static final Pair<Integer, String> IMPORT_ONGOING;

    /**
     * 5000–5010: errors reported by the server side, from an internal error to an unavailable
     * backup server.
     */
    @androidx.annotation.NonNull
    public static final Pair<Integer, String> SERVER_INTERNAL_ERROR;

    @androidx.annotation.NonNull
    public static final Pair<Integer, String> NOT_IMPLEMENTED;

    @androidx.annotation.NonNull
    public static final Pair<Integer, String> SERVER_BUSY;

    @androidx.annotation.NonNull
    public static final Pair<Integer, String> SERVER_TIMEOUT;

    @androidx.annotation.NonNull
    public static final Pair<Integer, String> BACKUP_NOT_FOUND;

    @androidx.annotation.NonNull
    public static final Pair<Integer, String> FILE_TOO_LARGE;

    @androidx.annotation.NonNull
    public static final Pair<Integer, String> UNAUTHORIZED;

    @androidx.annotation.NonNull
    public static final Pair<Integer, String> FORBIDDEN;

    @androidx.annotation.NonNull
    public static final Pair<Integer, String> DEFAULT_SERVER_ERROR;

    @androidx.annotation.NonNull
    public static final Pair<Integer, String> FILE_NOT_FOUND_RETRY;

    /** The app is locked by its passcode, so the request can't be served now. */
    @androidx.annotation.NonNull
    public static final Pair<Integer, String> APPLICATION_LOCKED;

    /** The backup server can't be used as a backup location. */
    @androidx.annotation.NonNull
    public static final Pair<Integer, String> SERVER_NOT_AVAILABLE;

    static {
        // INSTANCE is set first. No code depends on another, so the order of the assignments that
        // follow doesn't change any value.
        INSTANCE = new TransferResultCodes();
        SUCCESS = new Pair<>(0, "Success");
        OPERATION_RESUMED = new Pair<>(1, "Operation resumed");
        OPERATION_STOPPED = new Pair<>(2, "Operation stopped");
        INSUFFICIENT_STORAGE = new Pair<>(1000, "Insufficient storage");
        INVALID_URI = new Pair<>(1001, "Invalid Uri");
        FILE_NOT_EXIST = new Pair<>(1002, "File does not exist");
        MISSING_PERMISSIONS = new Pair<>(1003, "Missing read and/or write permissions");
        MAX_FILE_SIZE_REACHED = new Pair<>(1004, "Maximum file size reached");
        FILE_ALREADY_EXISTS = new Pair<>(1005, "File already exists");
        INVALID_CHAT_ID = new Pair<>(2000, "Invalid chat id\u2019s");
        INVALID_LOCATION_TYPE = new Pair<>(2001, "Invalid location type");
        FILE_NOT_REACHABLE = new Pair<>(2002, "File not reachable");
        MAX_BACKUPS_REACHED = new Pair<>(2003, "Max backups reached");
        INVALID_DATA = new Pair<>(3000, "Invalid data");
        new Pair<>(3001, "Restore data mismatch");
        // 3002 and 3003 reuse the messages of 2001 and 2002, so callers must compare the numeric
        // first element to tell restore errors from backup errors.
        RESTORE_LOCATION_TYPE_INVALID = new Pair<>(3002, "Invalid location type");
        RESTORE_FILE_UNREACHABLE = new Pair<>(3003, "File not reachable");
        COMPATIBILITY_ERROR = new Pair<>(3004, "Compatibility error");
        INTERNAL_ERROR = new Pair<>(4000, "Internal error");
        new Pair<>(4001, "No account defined");
        DUPLICATED_REQUEST = new Pair<>(4002, "Duplicated request");
        APPLICATION_BUSY = new Pair<>(4003, "Application busy");
        INVALID_PASSCODE = new Pair<>(4004, "Invalid passcode");
        OPERATION_CANCELLED = new Pair<>(4005, "Operation cancelled");
        NO_ACTION = new Pair<>(4006, "No action");
        MISSING_APP_PERMISSION = new Pair<>(4007, "Missing application permission");
        IMPORT_ONGOING = new Pair<>(4008, "Import ongoing");
        // Assigned among the 4000s as code 4009, right after IMPORT_ONGOING, although its field is
        // declared last.
        APPLICATION_LOCKED = new Pair<>(4009, "Application locked");
        SERVER_INTERNAL_ERROR = new Pair<>(5000, "Internal server error");
        NOT_IMPLEMENTED = new Pair<>(5001, "Not implemented");
        SERVER_BUSY = new Pair<>(5002, "Server busy");
        SERVER_TIMEOUT = new Pair<>(5003, "Server timeout");
        BACKUP_NOT_FOUND = new Pair<>(5004, "Backup not found");
        FILE_TOO_LARGE = new Pair<>(5005, "File too large");
        UNAUTHORIZED = new Pair<>(5006, "Unauthorized");
        FORBIDDEN = new Pair<>(5007, "Forbidden");
        DEFAULT_SERVER_ERROR = new Pair<>(5008, "Default server error");
        FILE_NOT_FOUND_RETRY = new Pair<>(5009, "File not found retry");
        // 5010 follows 5009, closing the server range.
        SERVER_NOT_AVAILABLE = new Pair<>(5010, "Server not available");
    }
}
