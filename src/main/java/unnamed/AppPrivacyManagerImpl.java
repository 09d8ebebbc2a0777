/*
 * Keeps the app's passcode lock state and tells listeners when it changes. When a passcode exists,
 * startPasscodeLocker creates a main-looper handler and a lock runnable, and adds this object to
 * the app state manager's listener list. From then on, going to background either locks at once or
 * posts the runnable after lockDelay milliseconds. Returning to foreground cancels anything
 * pending and resets the delay. A successful authentication notifies the auth callbacks and then
 * unlocks. Lock changes reach each SessionListener as onOpen (locked) or onClose (unlocked).
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.caltevia.tpg4gvoice.appstate.AppStateManager;
import sg.caltevia.tpg4gvoice.appstate.AppStateManagerImpl;
import sg.caltevia.tpg4gvoice.privacy.AppPrivacyManager;

/**
 * Holds the app lock state. It registers itself as an app state listener only while a passcode
 * exists, and it locks the app when the app state manager calls onBackgroundState.
 */
public class AppPrivacyManagerImpl implements AppPrivacyManager, AppStateListener {

    private static final String TAG = "AppPrivacyManagerImpl";

    /**
     * A copy-on-write list, so a listener that subscribes or unsubscribes from inside onOpen or
     * onClose does not disturb the loop that is calling it.
     */
    public final List<SessionListener> lockStateListeners;

    public FingerprintController authenticator;
    /**
     * Created lazily on the first subscribe, so it stays null until a callback is added.
     */
    public List<PageCallbacks> authCallbacks;
    public boolean pendingUnlock;
    public boolean locked;
    public Handler handler;
    public Runnable lockRunnable;
    /**
     * Delay in milliseconds for the next background lock, where 0 means lock at once. lockApp and
     * onForegroundState both reset it to 0, so a non-zero value covers only one background
     * transition.
     */
    public long lockDelay;

    public AppPrivacyManagerImpl() {
        UiLog.debug(TAG, "AppPrivacyManagerImpl", "Module initialized!");

        lockStateListeners = new CopyOnWriteArrayList<>();

        // With a stored passcode the app starts out locked and begins watching app state straight
        // away.
        if (PasscodeUtils.hasPasscode()) {
            // set default locked state
            locked = true;

            startPasscodeLocker();
        }
    }

    @Override
    public void onBackgroundState() {
        // Example: after setNextLockEventDelay(30000), leaving the app posts the runnable for 30
        // s; coming back after 10 s cancels it in onForegroundState.
        if (lockDelay == 0) {
            lockApp();
        } else {
            // The delay is in milliseconds and runs on the main looper. onForegroundState cancels the
            // pending lock if it fires first.
            boolean posted = handler.postDelayed(lockRunnable, lockDelay);

            UiLog.debug(TAG, "onBackgroundState", "Scheduling runnable! Delay=" + lockDelay + " | success=" + posted);
        }
    }

    @Override
    public void onForegroundState() {
        UiLog.debug(TAG, "onForegroundState", "");

        // Resetting here makes the next background transition lock at once unless a delay is set
        // again.
        setNextLockEventDelay(0);

        // A null token removes every callback and message on this handler, including a pending
        // lockRunnable.
        handler.removeCallbacksAndMessages(null);
    }

    public final void lockApp() {
        UiLog.debug(TAG, "handleBackgroundState", "App will be locked! Delay=" + lockDelay);

        // Clears any delay so the next background transition starts from an immediate lock.
        setNextLockEventDelay(0);

        locked = true;

        UiLog.debug(TAG, "onAppLocked", "App is now locked!");
        for (SessionListener lockStateListener : lockStateListeners) {
            if (lockStateListener != null) {
                lockStateListener.onOpen();
            }
        }
    }

    /**
     * Forwards the error code unchanged to each non-null callback's onIndexChanged.
     */
    public final void notifyAuthenticationError(int errorStatusCode) {
        UiLog.debug(TAG, "onAppAuthenticationError", "Error=" + errorStatusCode);

        for (PageCallbacks authCallback : authCallbacks) {
            if (authCallback != null) {
                authCallback.onIndexChanged(errorStatusCode);
            }
        }
    }

    public final void notifyAuthenticationSucceeded() {
        UiLog.debug(TAG, "onAppAuthenticationSucceeded", "");

        for (PageCallbacks authCallback : authCallbacks) {
            if (authCallback != null) {
                authCallback.onReset();
            }
        }

        // Callbacks run before unlockApp, so they still see locked as true.
        unlockApp();
    }

    /**
     * A null callback is accepted here; the notify loops skip null entries.
     */
    public void subscribeAppAuthenticationEvents(PageCallbacks callback) {
        if (authCallbacks == null) {
            authCallbacks = new CopyOnWriteArrayList<>();
        }

        authCallbacks.add(callback);
    }

    /**
     * Before any subscribe the list is null, so this only logs an error and returns.
     */
    public void unsubscribeAppAuthenticationEvents(PageCallbacks callback) {
        if (authCallbacks == null) {
            UiLog.error(TAG, "unsubscribeAppAuthenticationEvents", "Invalid callbacks list!");
            return;
        }

        authCallbacks.remove(callback);
    }

    /**
     * Null listeners are rejected here, unlike subscribeAppAuthenticationEvents.
     */
    public void subscribeOnAppLockStateChanged(SessionListener listener) {
        if (listener == null) {
            UiLog.error(TAG, "subscribeOnAppLockStateChanged", "Invalid listener");
            return;
        }

        lockStateListeners.add(listener);
    }

    public void unsubscribeOnAppLockStateChanged(SessionListener listener) {
        if (listener == null) {
            UiLog.error(TAG, "unsubscribeOnAppLockStateChanged", "Invalid listener");
            return;
        }

        lockStateListeners.remove(listener);
    }

    public final void unlockApp() {
        locked = false;

        UiLog.debug(TAG, "onAppUnlocked", "App is now unlocked!");
        for (SessionListener lockStateListener : lockStateListeners) {
            if (lockStateListener != null) {
                lockStateListener.onClose();
            }
        }
    }

    /**
     * Pending posts are cleared before the handler is nulled, so no queued lock can fire later.
     * The stored passcode is then set to null, the preference flag is set to false, this object is
     * removed from the app state listeners, and listeners are finally told the app is unlocked.
     */
    public void removeAppPasscode() {
        UiLog.debug(TAG, "removeAppPasscode", "Removing app passcode!");

        handler.removeCallbacksAndMessages(null);

        handler = null;

        lockRunnable = null;

        savePasscode(null);

        PreferencesManager.getDefaultInstance().putBoolean("has_app_passcode_defined", false);

        ((AppStateManagerImpl) AppStateManager.getInstance()).appStateListeners.remove(this);

        unlockApp();
    }

    public final void savePasscode(String passcode) {
        UiLog.debug(TAG, "saveAppPasscode", "Saving new passcode!");

        PreferencesHelper.savePreference(PreferencesManager.getDefaultInstance(), "preference_passcode_key", passcode, "preference_passcode_key", passcode);
    }

    /**
     * A null or empty passcode is rejected. The locker is started and the flag is set only when no
     * passcode existed before; a change of passcode just overwrites the stored value.
     */
    public void setAppPasscode(String passcode) {
        if (TextUtils.isEmpty(passcode)) {
            UiLog.error(TAG, "setAppPasscode", "Invalid passcode!");
            return;
        }

        if (PasscodeUtils.hasPasscode()) {
            UiLog.debug(TAG, "setAppPasscode", "Changing current passcode!");
        } else {
            startPasscodeLocker();

            PreferencesManager.getDefaultInstance().putBoolean("has_app_passcode_defined", true);
        }

        savePasscode(passcode);
    }

    /**
     * An unchanged value returns early, so only real changes are logged.
     */
    public void setNextLockEventDelay(long nextLockDelay) {

        if (nextLockDelay == lockDelay) {
            return;
        }

        UiLog.debug(TAG, "setNextLockEventDelay", "Current delay=" + lockDelay + " | new delay=" + nextLockDelay);

        lockDelay = nextLockDelay;
    }

    /**
     * Binding the handler to the main looper runs the delayed runnable on the UI thread.
     * Registration with the app state manager is what makes onBackgroundState and
     * onForegroundState get called at all.
     */
    public final void startPasscodeLocker() {
        lockDelay = 0;
        UiLog.debug(TAG, "startPasscodeLocker", "Starting passcode locker!");

        handler = new Handler(Looper.getMainLooper());
        lockRunnable = new TaskRunnable11(this);

        ((AppStateManagerImpl) AppStateManager.getInstance()).appStateListeners.add(this);
    }
}
