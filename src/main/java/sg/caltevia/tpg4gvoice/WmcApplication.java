package sg.caltevia.tpg4gvoice;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.LowMemoryListener;

/**
 * The application.
 * COMLib itself is set up and started later, by ControlManagerImpl (see {@link #setupCOMLib()}).
 * What onCreate starts (task threads, the libraries' loggers, COMLibApp.init with the app's settings,
 * the app state and foreground managers) uses classes that are not in the build yet; it is added
 * when they land (/work/notes/wip-restored.patch holds it).
 */
public class WmcApplication extends Application {

    public static WmcApplication instance;

    /** Debug build flag; off in this build */
    public static final boolean debugMode = false;

    /** Whether onCreate has finished */
    public static boolean initialized;

    /** Told when the system runs low on memory */
    public final List<LowMemoryListener> lowMemoryListeners = new CopyOnWriteArrayList<>();

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    /**
     * Opens the COMLib core and makes the COMLib instance on top of it.
     */
    public void setupCOMLib() {
        COMLibApp.setup();
    }

    public void addLowMemoryListener(@NonNull LowMemoryListener listener) {
        if (!lowMemoryListeners.contains(listener)) {
            lowMemoryListeners.add(listener);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (LowMemoryListener listener : lowMemoryListeners) {
            listener.onLowMemory();
        }
    }
}
