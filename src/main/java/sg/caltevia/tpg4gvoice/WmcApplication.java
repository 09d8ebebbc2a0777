package sg.caltevia.tpg4gvoice;

import android.app.Application;
import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.LowMemoryListener;

/**
 * The application.
 */
public class WmcApplication extends Application {

    public static WmcApplication instance;

    public static final boolean debugMode = false;

    public static boolean initialized;

    public final List<LowMemoryListener> lowMemoryListeners = new CopyOnWriteArrayList<>();

    public static Context getContext() {
        return instance.getApplicationContext();
    }
}
