package sg.caltevia.tpg4gvoice;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.calmetra.libs.notifications.ForegroundManager;
import com.calmetra.libs.notifications.IForegroundManagerListener;
import com.calmetra.libs.notifications.NotificationsLibrary;
import com.dortatra.wcl.COMLibApp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.caltevia.tpg4gvoice.appstate.AppStateManager;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.device.DeviceSupportManager;
import sg.caltevia.tpg4gvoice.settings.AppSettings;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.ConfigUtils;

import unnamed.ContextUtils;
import unnamed.AppCoreSettings;
import unnamed.AssetProvider;
import unnamed.CoreUtils;
import unnamed.CpuCount;
import unnamed.DeviceSupportManagerImpl;
import unnamed.ForegroundManagerProvider;
import unnamed.LogBridge;
import unnamed.LogConfigurator;
import unnamed.LoggerConfig;
import unnamed.LoggerInstaller;
import unnamed.LoggerRegistry;
import unnamed.AppLoggerRegistry;
import unnamed.LowMemoryListener;
import unnamed.NetworkConfigHolder;
import unnamed.OndemandForegroundManager;
import unnamed.ThreadManager;
import unnamed.UserInputController;

/**
 * The application.
 * onCreate starts the task threads, hands the app's logger (LogBridge) to the libraries, calls
 * COMLibApp.init with the app's settings and starts the app state and foreground managers.
 * COMLib itself is set up and started later, by ControlManagerImpl (see {@link #setupCOMLib()}).
 */
public class WmcApplication extends Application implements IForegroundManagerListener {

    /** Number of threads that run the background tasks */
    private static final int TASK_THREADS = CpuCount.CPU_COUNT;

    /** Milliseconds a queued task waits before its priority is raised */
    private static final int MAX_TASK_AGE = 5000;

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

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();

        // The task threads come first: the settings and managers below queue their work on them.
        ThreadManager.initialize(TASK_THREADS, MAX_TASK_AGE, debugMode, LogBridge.INSTANCE);

        // The libraries log through the app's logger.
        NotificationsLibrary.initialize(LogBridge.INSTANCE);
        NetworkConfigHolder.initialize(LogBridge.INSTANCE, new AssetProvider());
        LoggerRegistry.setLogger(LogBridge.INSTANCE);
        AppLoggerRegistry.setLogger(LogBridge.INSTANCE);
        LoggerInstaller.setLogger(LogBridge.INSTANCE);
        LogConfigurator.setLogger(LogBridge.INSTANCE);
        LoggerConfig.setLogger(LogBridge.INSTANCE);

        // AppSettings answers both the application and the SMS/MMS settings queries.
        AppSettings appSettings = new AppSettings();
        COMLibApp.init(this, appSettings, appSettings, new AppCoreSettings());
        // What the engine asks of the user (terms, phone number, one-time code) goes through the
        // user input controller, which turns it into the provisioning screens and dialogs.
        COMLibApp.setUserInputInterface(new UserInputController());

        // The attribute manager resolves against COMLibApp's context, so it is handed over after init.
        CoreUtils.setLoggers(LogBridge.INSTANCE, AttributeManager.INSTANCE);
        // An application context starts with the platform's default theme: it takes the app's
        // theme, whose attributes the attribute manager reads.
        ContextUtils.prepare(this);

        // Tracks the foreground state from the first activity on.
        AppStateManager.getInstance();

        // The on-demand foreground manager is used until a configuration enables the sticky one.
        ForegroundManager.INSTANCE.initialize(this, new OndemandForegroundManager(),
                ForegroundManagerProvider.createForegroundManager(), this);
        ConfigurationCache.INSTANCE.addListener((configuration, isLocal) ->
                ForegroundManager.INSTANCE.onConfigurationUpdated(this));

        initialized = true;
    }

    @Override
    public boolean isFullConfigAvailable() {
        return ConfigurationCache.INSTANCE.hasFullConfig;
    }

    @Override
    public boolean isDeviceSupportLoaded() {
        return ((DeviceSupportManagerImpl) DeviceSupportManager.getInstance()).initialized;
    }

    @Override
    public boolean isPushNotificationsEnabled() {
        return AppUtils.isPushNotificationsEnabled();
    }

    /**
     * Fills the core configuration (file store, configuration file, databases and their keys),
     * then opens the COMLib core and makes the COMLib instance on top of it.
     */
    public void setupCOMLib() {
        ConfigUtils.setBaseCoreConfig(this, COMLibApp.getCoreConfig(), false);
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
