/*
 * Defines the app-scoped strings for the backup and restore intent protocol: two permission names,
 * action names, and the extra keys that go with them. It also defines five integer status codes.
 * Each string is built at class load by StringConcat5.concat from the running app's package name
 * and a fixed suffix, so two apps with different package names never produce equal actions or
 * keys. The class depends on its static initialisers running in textual order: the application
 * class is touched first, then PACKAGE_NAME is read from the library context, then every other
 * string constant is derived from it.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;

import sg.caltevia.tpg4gvoice.WmcApplication;

/**
 * Acts only as a namespace: there are no instance fields or methods, so all state lives in the
 * static constants and callers never need an instance.
 */
public final class BackupConstants {
    /**
     * INSTANCE is created before the static block runs and before PACKAGE_NAME is set. That order
     * is harmless only because the class has no instance state that could read those fields.
     */
    @androidx.annotation.NonNull
    public static final BackupConstants INSTANCE = new BackupConstants();

    static {
        // Forces the application class to initialise first
        boolean debugMode = WmcApplication.debugMode;
    }

    /**
     * Must stay above every constant that uses it, because static fields initialise top to bottom;
     * moved lower, it would hand StringConcat5.concat a null package name. If COMLibApp has no
     * context when this class first loads, getPackageName cannot be called and the class fails to
     * initialise.
     */
    public static final String PACKAGE_NAME = COMLibApp.getContext().getPackageName();

    /**
     * Permission for the backup actions
     */
    @androidx.annotation.NonNull
    public static final String PERMISSION_BACKUP_ACTION = StringConcat5.concat(PACKAGE_NAME, ".permission.backup_action");

    /**
     * Permission for the backup data
     */
    @androidx.annotation.NonNull
    public static final String PERMISSION_BACKUP_DATA = StringConcat5.concat(PACKAGE_NAME, ".permission.backup_data");

    /**
     * Built from the same suffix as PERMISSION_BACKUP_DATA, so the two names hold equal strings
     * and compare equal wherever either is checked.
     */
    @androidx.annotation.NonNull
    public static final String PERMISSION_BACKUP_DATA_ALT = StringConcat5.concat(PACKAGE_NAME, ".permission.backup_data");

    /**
     * Request for RCS status intent action.
     */
    @androidx.annotation.NonNull
    public static final String ACTION_GET_RCS_STATUS = StringConcat5.concat(PACKAGE_NAME, ".action.GET_RCS_STATUS");
    /**
     * Response for the RCS status request.
     */
    @androidx.annotation.NonNull
    public static final String ACTION_RESPONSE_RCS_STATUS = StringConcat5.concat(PACKAGE_NAME, ".action.RESPONSE_RCS_STATUS");

    /**
     * Request for the room list intent action.
     */
    @androidx.annotation.NonNull
    public static final String ACTION_GET_ROOM_LIST = StringConcat5.concat(PACKAGE_NAME, ".action.GET_ROOM_LIST");
    /**
     * Response for the room list request.
     */
    @androidx.annotation.NonNull
    public static final String ACTION_RESPONSE_ROOM_LIST = StringConcat5.concat(PACKAGE_NAME, ".action.RESPONSE_ROOM_LIST");

    /**
     * Request for export intent action.
     */
    @androidx.annotation.NonNull
    public static final String ACTION_REQUEST_EXPORT = StringConcat5.concat(PACKAGE_NAME, ".action.REQUEST_EXPORT");
    /**
     * Export response intent action.
     */
    @androidx.annotation.NonNull
    public static final String ACTION_RESPONSE_EXPORT = StringConcat5.concat(PACKAGE_NAME, ".action.RESPONSE_EXPORT");


    /**
     * Cancel export intent action.
     */
    @androidx.annotation.NonNull
    public static final String ACTION_CANCEL_EXPORT = StringConcat5.concat(PACKAGE_NAME, ".action.CANCEL_EXPORT");
    /**
     * Cancel export response intent action.
     */
    @androidx.annotation.NonNull
    public static final String ACTION_RESPONSE_CANCEL_EXPORT = StringConcat5.concat(PACKAGE_NAME, ".action.RESPONSE_CANCEL_EXPORT");


    /**
     * Request for restore intent action.
     */
    @androidx.annotation.NonNull
    public static final String ACTION_REQUEST_RESTORE = StringConcat5.concat(PACKAGE_NAME, ".action.REQUEST_RESTORE");
    /**
     * Restore response intent action.
     */
    @androidx.annotation.NonNull
    public static final String ACTION_RESPONSE_RESTORE = StringConcat5.concat(PACKAGE_NAME, ".action.RESPONSE_RESTORE");


    /**
     * Cancel restore intent action.
     */
    @androidx.annotation.NonNull
    public static final String ACTION_CANCEL_RESTORE = StringConcat5.concat(PACKAGE_NAME, ".action.CANCEL_RESTORE");
    /**
     * Cancel restore response intent action.
     */
    @androidx.annotation.NonNull
    public static final String ACTION_RESPONSE_CANCEL_RESTORE = StringConcat5.concat(PACKAGE_NAME, ".action.RESPONSE_CANCEL_RESTORE");


    /**
     * Finish export intent action.
     */
    @androidx.annotation.NonNull
    public static final String ACTION_FINISH_EXPORT = StringConcat5.concat(PACKAGE_NAME, ".action.FINISH_EXPORT");
    /**
     * Finish restore intent action.
     */
    @androidx.annotation.NonNull
    public static final String ACTION_FINISH_RESTORE = StringConcat5.concat(PACKAGE_NAME, ".action.FINISH_RESTORE");
    /**
     * Progress update intent action.
     */
    @androidx.annotation.NonNull
    public static final String ACTION_NOTIFY_PROGRESS = StringConcat5.concat(PACKAGE_NAME, ".action.NOTIFY_PROGRESS");


    /**
     * Restart the backup
     */
    @androidx.annotation.NonNull
    public static final String ACTION_RESTART_BACKUP = StringConcat5.concat(PACKAGE_NAME, ".action.RESTART_BACKUP");

    /**
     * Restart the restore
     */
    @androidx.annotation.NonNull
    public static final String ACTION_RESTART_RESTORE = StringConcat5.concat(PACKAGE_NAME, ".action.RESTART_RESTORE");

    /**
     * Resume the upload
     */
    @androidx.annotation.NonNull
    public static final String ACTION_RESUME_UPLOAD = StringConcat5.concat(PACKAGE_NAME, ".action.RESUME_UPLOAD");

    /**
     * Resume the download
     */
    @androidx.annotation.NonNull
    public static final String ACTION_RESUME_DOWNLOAD = StringConcat5.concat(PACKAGE_NAME, ".action.RESUME_DOWNLOAD");

    /**
     * Unlike the GET, REQUEST and CANCEL actions above, this response name has no paired request
     * constant in this class.
     */
    @androidx.annotation.NonNull
    public static final String ACTION_RESPONSE_START_ACTIVITY = StringConcat5.concat(PACKAGE_NAME, ".action.RESPONSE_START_ACTIVITY");

    /**
     * The OPEN_* names share one suffix pattern and, like every action here, stay unique per
     * installed package because of the PACKAGE_NAME prefix.
     */
    @androidx.annotation.NonNull
    public static final String ACTION_OPEN_BACKUP = StringConcat5.concat(PACKAGE_NAME, ".action.OPEN_BACKUP");

    @androidx.annotation.NonNull
    public static final String ACTION_OPEN_BACKUP_LIST = StringConcat5.concat(PACKAGE_NAME, ".action.OPEN_BACKUP_LIST");

    @androidx.annotation.NonNull
    public static final String ACTION_OPEN_RESTORE = StringConcat5.concat(PACKAGE_NAME, ".action.OPEN_RESTORE");

    /**
     * Open the passcode page
     */
    @androidx.annotation.NonNull
    public static final String ACTION_OPEN_PASSCODE = StringConcat5.concat(PACKAGE_NAME, ".action.OPEN_PASSCODE");

    /**
     * Open the download progress page
     */
    @androidx.annotation.NonNull
    public static final String ACTION_OPEN_DOWNLOAD_PROGRESS = StringConcat5.concat(PACKAGE_NAME, ".action.OPEN_DOWNLOAD_PROGRESS");

    /**
     * An action name with no paired response constant, so any answer to it cannot use a RESPONSE_*
     * name from this class.
     */
    @androidx.annotation.NonNull
    public static final String ACTION_START_BACKUP_SERVICE = StringConcat5.concat(PACKAGE_NAME, ".action.START_BACKUP_SERVICE");

    /**
     * Intent extras
     */
    @androidx.annotation.NonNull
    public static final String EXTRA_PACKAGE_NAME = StringConcat5.concat(PACKAGE_NAME, ".EXTRA_PACKAGE_NAME");

    /**
     * Three response-related keys for status, error message and error code. Each is prefixed with
     * the package name, so the same suffix in another app yields a different key.
     */
    @androidx.annotation.NonNull
    public static final String EXTRA_RESPONSE_STATUS = StringConcat5.concat(PACKAGE_NAME, ".EXTRA_RESPONSE_STATUS");
    @androidx.annotation.NonNull
    public static final String EXTRA_RESPONSE_ERROR_MSG = StringConcat5.concat(PACKAGE_NAME, ".EXTRA_RESPONSE_ERROR_MSG");
    @androidx.annotation.NonNull
    public static final String EXTRA_RESPONSE_ERROR_CODE = StringConcat5.concat(PACKAGE_NAME, ".EXTRA_RESPONSE_ERROR_CODE");

    /**
     * The suffixes of these two keys mirror the GET_ROOM_LIST and GET_RCS_STATUS action pairs
     * defined above.
     */
    @androidx.annotation.NonNull
    public static final String EXTRA_ROOM_LIST = StringConcat5.concat(PACKAGE_NAME, ".EXTRA_ROOM_LIST");
    @androidx.annotation.NonNull
    public static final String EXTRA_RCS_STATUS = StringConcat5.concat(PACKAGE_NAME, ".EXTRA_RCS_STATUS");

    /**
     * Three URI keys plus the location type that differ only in suffix. Changing one suffix
     * creates a new key that any code still using the old string will not find.
     */
    @androidx.annotation.NonNull
    public static final String EXTRA_URI_BACKUP_FILE = StringConcat5.concat(PACKAGE_NAME, ".EXTRA_URI_BACKUP_FILE");
    @androidx.annotation.NonNull
    public static final String EXTRA_URI_EXPORT_FILE = StringConcat5.concat(PACKAGE_NAME, ".EXTRA_URI_EXPORT_FILE");
    @androidx.annotation.NonNull
    public static final String EXTRA_URI_RESTORE_FILE = StringConcat5.concat(PACKAGE_NAME, ".EXTRA_URI_RESTORE_FILE");
    @androidx.annotation.NonNull
    public static final String EXTRA_LOCATION_TYPE = StringConcat5.concat(PACKAGE_NAME, ".EXTRA_LOCATION_TYPE");

    /**
     * Key whose value is itself an action name; receivers compare that value against the ACTION_*
     * strings of the same package.
     */
    @androidx.annotation.NonNull
    public static final String EXTRA_REQUEST_ACTION = StringConcat5.concat(PACKAGE_NAME, ".EXTRA_REQUEST_ACTION");

    @androidx.annotation.NonNull
    public static final String EXTRA_LAUNCH_ACTIVITY = StringConcat5.concat(PACKAGE_NAME, ".EXTRA_LAUNCH_ACTIVITY");

    @androidx.annotation.NonNull
    public static final String EXTRA_FINISH_ACTIVITY = StringConcat5.concat(PACKAGE_NAME, ".EXTRA_FINISH_ACTIVITY");

    @androidx.annotation.NonNull
    public static final String EXTRA_SUPPORTS_START_ACTIVITY = StringConcat5.concat(PACKAGE_NAME, ".EXTRA_SUPPORTS_START_ACTIVITY");

    /**
     * The three EXTRA_START_ACTIVITY_* keys differ only in their final ACTION, EXTRAS and FLAGS
     * words and are meant to be read together.
     */
    @androidx.annotation.NonNull
    public static final String EXTRA_START_ACTIVITY_ACTION = StringConcat5.concat(PACKAGE_NAME, ".EXTRA_START_ACTIVITY_ACTION");
    @androidx.annotation.NonNull
    public static final String EXTRA_START_ACTIVITY_EXTRAS = StringConcat5.concat(PACKAGE_NAME, ".EXTRA_START_ACTIVITY_EXTRAS");
    @androidx.annotation.NonNull
    public static final String EXTRA_START_ACTIVITY_FLAGS = StringConcat5.concat(PACKAGE_NAME, ".EXTRA_START_ACTIVITY_FLAGS");

    @androidx.annotation.NonNull
    public static final String EXTRA_URI_ROOM_LIST = StringConcat5.concat(PACKAGE_NAME, ".EXTRA_URI_ROOM_LIST");

    /**
     * Thread count and estimated size keys, placed apart from the progress group below.
     */
    @androidx.annotation.NonNull
    public static final String EXTRA_TOTAL_THREADS = StringConcat5.concat(PACKAGE_NAME, ".EXTRA_TOTAL_THREADS");
    @androidx.annotation.NonNull
    public static final String EXTRA_ESTIMATED_SIZE = StringConcat5.concat(PACKAGE_NAME, ".EXTRA_ESTIMATED_SIZE");

    /**
     * Extras for the progress update
     */
    @androidx.annotation.NonNull
    public static final String EXTRA_TOTAL_COUNT = StringConcat5.concat(PACKAGE_NAME, ".EXTRA_TOTAL_COUNT");
    /**
     * EXTRA_TOTAL_DONE pairs with EXTRA_TOTAL_COUNT for the overall figures, and the THREAD_* keys
     * below repeat that count/done pair for the thread named by EXTRA_THREAD.
     */
    @androidx.annotation.NonNull
    public static final String EXTRA_TOTAL_DONE = StringConcat5.concat(PACKAGE_NAME, ".EXTRA_TOTAL_DONE");
    @androidx.annotation.NonNull
    public static final String EXTRA_THREAD = StringConcat5.concat(PACKAGE_NAME, ".EXTRA_THREAD");
    @androidx.annotation.NonNull
    public static final String EXTRA_THREAD_TOTAL_COUNT = StringConcat5.concat(PACKAGE_NAME, ".EXTRA_THREAD_TOTAL_COUNT");
    @androidx.annotation.NonNull
    public static final String EXTRA_THREAD_TOTAL_DONE = StringConcat5.concat(PACKAGE_NAME, ".EXTRA_THREAD_TOTAL_DONE");

    /**
     * Unlike the strings above, these are compile-time constants that get copied into calling
     * classes; changing a value means recompiling every user.
     * They are the RCS statuses of the ACTION_RESPONSE_RCS_STATUS response (EXTRA_RCS_STATUS):
     * 2000 available, 2001 busy with a backup or restore, 2002 not registered, 2003 not configured
     * yet, 2004 locked by the app's passcode.
     */
    public static final int CODE_2000 = 2000;
    /**
     * The five codes are consecutive from 2000 and do not depend on PACKAGE_NAME, so unlike the
     * strings above they are identical in every app build.
     */
    public static final int CODE_2001 = 2001;
    public static final int CODE_2002 = 2002;
    public static final int CODE_2003 = 2003;
    public static final int CODE_2004 = 2004;

}
