/*
 * Tracks whether the process is in the foreground and how many activities are resumed, and
 * forwards these changes to registered listeners. The constructor hooks the instance into the
 * application's activity callbacks and the process lifecycle. Process onStart and onStop flip
 * mIsAppInBackground and notify AppStateListeners. Activity pause and resume adjust
 * mResumedActivitiesCount and notify the ActivityStateListeners whose tracked name matches the
 * activity class.
 */
package sg.caltevia.tpg4gvoice.appstate;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.caltevia.tpg4gvoice.WmcApplication;

import unnamed.ActivityStateListener;
import unnamed.AppStateHandler;
import unnamed.AppStateListener;
import unnamed.ErrorReporter;
import unnamed.LifecycleObserverHelper;
import unnamed.UiLog;

public class AppStateManagerImpl implements AppStateHandler, Application.ActivityLifecycleCallbacks,
        DefaultLifecycleObserver {
    /**
     * Copy-on-write lists let code add or remove listeners during a dispatch. Each loop iterates a
     * snapshot, so a listener added mid-dispatch misses that event.
     */
    public final List<AppStateListener> appStateListeners = new CopyOnWriteArrayList<>();
    public final List<ActivityStateListener> activityListeners = new CopyOnWriteArrayList<>();

    /**
     * Starts true because the process counts as background until the first onStart; onStart
     * reports an error if the flag is already false.
     */
    public boolean mIsAppInBackground = true;
    /**
     * Raised on each resume and lowered on each pause, with no lower bound; onStop expects it to
     * be 0.
     */
    public int mResumedActivitiesCount;

    /**
     * When a source is null, only an error is reported and that registration is skipped, so the
     * object can exist without receiving those events. Adding an observer to the process lifecycle
     * must happen on the main thread and brings the observer up to the current state, so onStart
     * can run inside this constructor.
     */
    public AppStateManagerImpl() {
        Application context = WmcApplication.instance;
        if (context == null) {
            ErrorReporter.reportError("Invalid application instance!");
        } else {
            context.registerActivityLifecycleCallbacks(this);
        }

        LifecycleOwner processLifecycleOwner = ProcessLifecycleOwner.get();
        if (processLifecycleOwner == null) {
            ErrorReporter.reportError("Invalid lifecycleOwner instance!");
        } else {
            processLifecycleOwner.getLifecycle().addObserver(this);
        }
    }

    @NonNull
    public final String getActivityName(@Nullable Activity activity) {
        if (activity == null) {
            ErrorReporter.reportError("Invalid activity!");
            return "";
        }

        String activityName = activity.getClass().getName();
        if (TextUtils.isEmpty(activityName)) {
            UiLog.logAssertException(new RuntimeException("Invalid activity name!Activity=" + activity));
            return "";
        }

        return activityName;
    }

    // A listener without a tracked activity name matches every activity.
    public final boolean matchesActivityName(@NonNull ActivityStateListener listener, @NonNull String activityName) {
        // TextUtils.isEmpty accepts null, and the check short-circuits, so a listener returning
        // null never reaches equalsIgnoreCase.
        String activityNameToTrack = listener.getTrackedActivityName();
        // Compares the full class name without regard to case, e.g.
        // "sg.caltevia.tpg4gvoice.blacklist.ui.ManageBlockedActivity".
        return TextUtils.isEmpty(activityNameToTrack) || activityNameToTrack.equalsIgnoreCase(activityName);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activityListeners.isEmpty()) {
            return;
        }

        String activityName = getActivityName(activity);
        for (ActivityStateListener stateListener : activityListeners) {
            if (!matchesActivityName(stateListener, activityName)) {
                continue;
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activityListeners.isEmpty()) {
            return;
        }

        String activityName = getActivityName(activity);
        for (ActivityStateListener stateListener : activityListeners) {
            if (!matchesActivityName(stateListener, activityName)) {
                continue;
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The count changes before the empty-list check, so it stays accurate even when no
        // activity listeners are registered.
        mResumedActivitiesCount--;
        if (activityListeners.isEmpty()) {
            return;
        }

        String activityName = getActivityName(activity);
        for (ActivityStateListener stateListener : activityListeners) {
            if (!matchesActivityName(stateListener, activityName)) {
                continue;
            }

            stateListener.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Balances the decrement in onActivityPaused. For example, resume then pause of one
        // activity returns the count to 0, which onStop expects.
        mResumedActivitiesCount++;
        if (activityListeners.isEmpty()) {
            return;
        }

        String activityName = getActivityName(activity);
        for (ActivityStateListener stateListener : activityListeners) {
            if (!matchesActivityName(stateListener, activityName)) {
                continue;
            }

            stateListener.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (activityListeners.isEmpty()) {
            return;
        }

        String activityName = getActivityName(activity);
        for (ActivityStateListener stateListener : activityListeners) {
            if (!matchesActivityName(stateListener, activityName)) {
                continue;
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activityListeners.isEmpty()) {
            return;
        }

        String activityName = getActivityName(activity);
        for (ActivityStateListener stateListener : activityListeners) {
            if (!matchesActivityName(stateListener, activityName)) {
                continue;
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activityListeners.isEmpty()) {
            return;
        }

        String activityName = getActivityName(activity);
        for (ActivityStateListener stateListener : activityListeners) {
            if (!matchesActivityName(stateListener, activityName)) {
                continue;
            }
        }
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        // A duplicate onStart is reported and dropped, so AppStateListeners never get two
        // foreground calls in a row.
        if (!mIsAppInBackground) {
            ErrorReporter.reportError("Application was not in background!");
            return;
        }

        UiLog.debug("AppStateManagerImpl", "onStart", "App is now in foreground!");
        mIsAppInBackground = false;
        long foregroundAt = System.currentTimeMillis();
        for (AppStateListener listener : appStateListeners) {
            // The list accepts null entries, so each one is checked before it is called.
            if (listener != null) {
                listener.onForegroundState();
            }
        }
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        UiLog.debug("AppStateManagerImpl", "onStop", "Application is now in background!");
        // An inconsistent state is only logged. For example, onStop with one resumed activity
        // still sets the flag and notifies every listener.
        if (mIsAppInBackground || mResumedActivitiesCount > 0) {
            UiLog.logAssertException(new RuntimeException("Invalid background event! mIsAppInBackground="
                    + mIsAppInBackground + ", mResumedActivitiesCount=" + mResumedActivitiesCount));
        }

        mIsAppInBackground = true;

        for (AppStateListener listener : appStateListeners) {
            if (listener != null) {
                listener.onBackgroundState();
            }
        }
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        // The remaining process lifecycle events are each handed to LifecycleObserverHelper
        // together with this instance and the owner.
        LifecycleObserverHelper.attachObserver(this, owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        LifecycleObserverHelper.detachObserver(this, owner);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        LifecycleObserverHelper.bindObserver(this, owner);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        LifecycleObserverHelper.unbindObserver(this, owner);
    }
}
