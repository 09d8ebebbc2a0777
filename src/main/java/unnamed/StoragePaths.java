package unnamed;

import com.dortatra.wcl.COMLibApp;

import java.io.File;

/**
 * Fixed folders: the COMLib core's data root under the files dir (deleting it leaves the
 * preferences), the core's databases and logs folders in it, and the app's cache folder.
 * Read once, when the class is first used (after COMLibApp has its context).
 */
public final class StoragePaths {
    public static final String dataRoot = new File(COMLibApp.getContext().getFilesDir(), "comlib").getAbsolutePath();

    public static final String dbDir = new File(dataRoot, "databases").getAbsolutePath();

    public static final String logDir = new File(dataRoot, "logs").getAbsolutePath();

    public static final String cachePath = COMLibApp.getContext().getCacheDir().getAbsolutePath();

    private StoragePaths() {
    }
}
