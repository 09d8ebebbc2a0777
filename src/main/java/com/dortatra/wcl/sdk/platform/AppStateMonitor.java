package com.dortatra.wcl.sdk.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.dortatra.wcl.ReportManagerAPI;

import java.util.ArrayList;

/**
 * Follows whether the application has an activity started (foreground) through the activity
 * lifecycle of the Application, tells the engine on every change and fans the change out to the
 * Java subscribers.
 */
public class AppStateMonitor implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "COMLib.AppStateMonitor";

    public interface AppStateChangedCallback {
        void onAppStateChanged(boolean isForeground);

        void onAppResumed();
    }

    /**
     * The window in which a push received in background is handled: the network may be used
     * although the application is in background.
     */
    public interface AppStatePushHandleCallback {
        void onStartHandlePushBackgroundTime();

        void onStopHandlePushBackgroundTime();
    }

    private final ArrayList<AppStateChangedCallback> mAppStateCallbacks = new ArrayList<>();
    private final ArrayList<AppStatePushHandleCallback> mPushHandleCallbacks = new ArrayList<>();
    private int mStartedActivities;

    /**
     * @param context the application context; when it is the Application, its activities are
     *                followed from now on
     */
    public AppStateMonitor(Context context) {
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(this);
        } else {
            ReportManagerAPI.warn(TAG, "new | no Application, the state stays background");
        }
    }

    public synchronized boolean isForeground() {
        return mStartedActivities > 0;
    }

    /**
     * A callback already subscribed is not added twice.
     */
    public void subscribeAppStateChanged(AppStateChangedCallback callback) {
        synchronized (mAppStateCallbacks) {
            if (!mAppStateCallbacks.contains(callback)) {
                mAppStateCallbacks.add(callback);
            }
        }
    }

    public void subscribeAppStatePushHandleCallback(AppStatePushHandleCallback callback) {
        synchronized (mPushHandleCallbacks) {
            if (!mPushHandleCallbacks.contains(callback)) {
                mPushHandleCallbacks.add(callback);
            }
        }
    }

    private void onAppStateChanged(boolean isForeground) {
        ReportManagerAPI.debug(TAG, "onAppStateChanged | foreground=" + isForeground);
        JniPlatformService.onApplicationStateChanged(isForeground);
        synchronized (mAppStateCallbacks) {
            for (AppStateChangedCallback callback : mAppStateCallbacks) {
                callback.onAppStateChanged(isForeground);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean changed;
        synchronized (this) {
            changed = mStartedActivities++ == 0;
        }
        if (changed) {
            onAppStateChanged(true);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        boolean changed;
        synchronized (this) {
            // A stop without its start (the monitor came after the activity started) is ignored.
            if (mStartedActivities == 0) {
                return;
            }
            changed = --mStartedActivities == 0;
        }
        if (changed) {
            onAppStateChanged(false);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        synchronized (mAppStateCallbacks) {
            for (AppStateChangedCallback callback : mAppStateCallbacks) {
                callback.onAppResumed();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
