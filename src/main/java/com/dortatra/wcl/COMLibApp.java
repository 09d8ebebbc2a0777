package com.dortatra.wcl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.dortatra.wcl.api.COMLib;
import com.dortatra.wcl.api.COMLibCore;
import com.dortatra.wcl.api.COMLibURICtx;
import com.dortatra.wcl.api.settings.AppSettingsInterface;
import com.dortatra.wcl.api.settings.CoreSettingsInterface;
import com.dortatra.wcl.api.settings.GlobalSettingsInterface;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.IFileIO;
import com.dortatra.wcl.sdk.platform.PlatformService;

import java.util.concurrent.Executor;

/**
 * Entry point of the SDK. The application calls init once, from its onCreate: that keeps the
 * application context and the settings that the engine reads back, starts the SDK's own looper
 * thread, makes the core configuration and the platform (on the main thread, whose looper its
 * phone state listeners take). Once the application has filled the core
 * configuration, setup() opens the core and makes the engine instance on top of it; they are
 * then handed out by comLibCoreInstance() and comLibInstance(). Every other SDK class reaches the
 * context, the looper and the engine through here.
 * <p>
 * The engine library is loaded once, when this class is first used. Where it is missing
 * (isCOMLibLoaded() false), the Java side still works and the engine's operations are left to
 * whatever provides the native methods.
 */
public final class COMLibApp {
    private static final String TAG = "COMLib.App";
    private static final String ENGINE_LIBRARY = "wcl";

    private static final boolean sCOMLibLoaded = loadEngine();

    private static Context sContext;
    private static HandlerThread sThread;
    private static Executor sExecutor;
    private static CoreConfig sCoreConfig;
    private static AppSettingsInterface sAppSettings;
    private static GlobalSettingsInterface sGlobalSettings;
    private static CoreSettingsInterface sCoreSettings;
    private static COMLibCore sCore;
    private static COMLib sInstance;
    private static UserInputInterface sUserInput;

    private COMLibApp() {
    }

    private static boolean loadEngine() {
        try {
            System.loadLibrary(ENGINE_LIBRARY);
            return true;
        } catch (UnsatisfiedLinkError | SecurityException e) {
            ReportManagerAPI.warn(TAG, "loadEngine | engine library not loaded | " + e.getMessage());
            return false;
        }
    }

    /**
     * @param context        any context of the application; its application context is kept
     * @param appSettings    answers the engine's application settings queries
     * @param globalSettings answers the SMS and MMS settings queries
     * @param coreSettings   answers the core's settings queries
     */
    public static synchronized void init(Context context, AppSettingsInterface appSettings,
                                         GlobalSettingsInterface globalSettings, CoreSettingsInterface coreSettings) {
        Context appContext = context.getApplicationContext();
        sContext = appContext != null ? appContext : context;
        sAppSettings = appSettings;
        sGlobalSettings = globalSettings;
        sCoreSettings = coreSettings;
        startThread();
        if (sCoreConfig == null) {
            sCoreConfig = new CoreConfig();
        }
        PlatformService.getInstance();
        ReportManagerAPI.info(TAG, "init | isCOMLibLoaded=" + sCOMLibLoaded);
    }

    public static boolean isCOMLibLoaded() {
        return sCOMLibLoaded;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Starts the SDK's own thread, once: at init, or at the first use of its looper before init.
     */
    private static synchronized void startThread() {
        if (sThread == null) {
            sThread = new HandlerThread("COMLib");
            sThread.start();
            final Handler handler = new Handler(sThread.getLooper());
            sExecutor = new Executor() {
                @Override
                public void execute(Runnable command) {
                    handler.post(command);
                }
            };
        }
    }

    /**
     * The looper of the SDK's own thread, where platform events are handled.
     */
    public static Looper getLooper() {
        startThread();
        return sThread.getLooper();
    }

    /**
     * Runs commands on the SDK's looper thread.
     */
    public static Executor getExecutor() {
        startThread();
        return sExecutor;
    }

    public static CoreConfig getCoreConfig() {
        return sCoreConfig;
    }

    public static AppSettingsInterface getAppSettings() {
        return sAppSettings;
    }

    public static GlobalSettingsInterface getGlobalSettings() {
        return sGlobalSettings;
    }

    public static CoreSettingsInterface getCoreSettings() {
        return sCoreSettings;
    }

    /**
     * The file store of the application, as COMLibCore.setFileStore set it.
     */
    public static IFileIO getFileIO() {
        return FileStore.getFileIO();
    }

    /**
     * Opens the core with the core configuration and makes the engine instance on top of it,
     * each unless it is already there (after comLibCoreInstance(null), both are made again).
     */
    public static synchronized void setup() {
        if (sCore == null) {
            sCore = new COMLibCore(sCoreConfig, sCoreSettings);
        }
        if (sInstance == null) {
            sInstance = new COMLib(sCore, sAppSettings);
        }
    }

    /**
     * The application's side of what the engine asks of the user (terms, phone number, one-time
     * code during provisioning); the engine asks through it once it is started.
     */
    public static synchronized void setUserInputInterface(UserInputInterface userInput) {
        sUserInput = userInput;
    }

    public static synchronized UserInputInterface getUserInputInterface() {
        return sUserInput;
    }

    /**
     * The core, null before setup().
     */
    public static synchronized COMLibCore comLibCoreInstance() {
        return sCore;
    }

    /**
     * Replaces the core. Null clears it, and with it the engine instance made on top of it; the
     * caller releases the old core.
     */
    public static synchronized void comLibCoreInstance(COMLibCore core) {
        sCore = core;
        sInstance = null;
    }

    /**
     * The engine instance, null before setup().
     */
    public static synchronized COMLib comLibInstance() {
        return sInstance;
    }

    /**
     * Resets the engine's account data: with clearProfileOnly only the profile, else everything
     * the reset flags name.
     *
     * @return whether the reset succeeded
     */
    public static boolean comLibInstanceReset(int resetFlags, boolean clearProfileOnly) {
        return comLibInstance().reset(resetFlags, clearProfileOnly);
    }

    /**
     * The URI context of the engine instance.
     */
    public static COMLibURICtx uri() {
        return comLibInstance().uri();
    }

    /**
     * The phone number rules of the engine instance's URI context.
     */
    public static PhoneNumberHelper phoneHelper() {
        return comLibInstance().uri().phoneHelper();
    }

    /**
     * Registers a receiver on the application context, delivering on the SDK's looper. A null
     * receiver only reads the current sticky broadcast of the filter.
     *
     * @return the sticky broadcast of the filter, if any
     */
    public static Intent register(BroadcastReceiver receiver, IntentFilter filter) {
        Handler handler = receiver == null ? null : new Handler(getLooper());
        if (Build.VERSION.SDK_INT >= 33) {
            return sContext.registerReceiver(receiver, filter, null, handler, Context.RECEIVER_EXPORTED);
        }
        return sContext.registerReceiver(receiver, filter, null, handler);
    }

    /**
     * Unregisters a receiver that register added; one that is not registered is logged and
     * ignored.
     */
    public static void unregister(BroadcastReceiver receiver) {
        try {
            sContext.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            ReportManagerAPI.warn(TAG, "unregister | receiver not registered | receiver=" + receiver);
        }
    }
}
