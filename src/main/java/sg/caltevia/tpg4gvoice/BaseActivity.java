package sg.caltevia.tpg4gvoice;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.dortatra.wcl.api.COMLibCore;

import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;

import unnamed.BundleParcel;
import unnamed.ImageActionListener;
import unnamed.MessageCallback3;
import unnamed.PermissionUtils;
import unnamed.UiLog;

/**
 * Base class of the app's activities.<br>
 * Keeps track of the activity in the foreground, applies the theme of the subclass and owns the
 * dialogs shown on it: a dialog result reaches {@link #processDialogResult}.
 * The allows/needs methods let a subclass opt out of the app-wide checks.
 */
public abstract class BaseActivity extends AppCompatActivity implements MessageCallback3, ImageActionListener {

    /** The activity in the foreground, or null when none of the app's activities is resumed */
    public static BaseActivity currentActivity;

    /** Logging tag, set by each subclass */
    public String tag = "BaseActivity";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        int theme = getThemeOverride();
        // 0 keeps the theme of the manifest.
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        UiLog.debug(tag, "onCreate", "savedInstanceState=" + savedInstanceState);
        // The app's process may start for this activity (a link, a share) instead of the launcher's splash
        // screen: COMLib is asked to start here, as the app's other entries ask for it (the wake-up receiver,
        // a push notification's click), once the permissions are granted. A start that stopped on databases it can't
        // decrypt is taken up again from the database configuration screen (ControlRunnable opens it) alone.
        ControlManagerImpl controlManager = (ControlManagerImpl) ControlManager.getInstance();
        if (controlManager.isComLibIdle() && !PermissionUtils.needsPermissionRequest()
                && controlManager.comLibCoreState != COMLibCore.State.ErrorDBCrypt) {
            controlManager.initialize(false, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        currentActivity = this;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (currentActivity == this) {
            currentActivity = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (currentActivity == this) {
            currentActivity = null;
        }
    }

    /**
     * @return whether this activity is resumed (in the foreground)
     */
    public boolean isActivityResumed() {
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    /**
     * @return the theme of this activity, 0 for the manifest's
     */
    @StyleRes
    public int getThemeOverride() {
        return 0;
    }

    /** Called when the content scrolls away or loads: the activity may hide its floating button */
    public void onAfterResume() {
    }

    /** Called when the content is back or loaded: the activity may show its floating button again */
    public void onPrepare() {
    }

    /** Called when the default SMS app changes */
    public void onSmsAppChanged() {
    }

    /** Recreates the activity, e.g. after a theme or language change */
    public void recreateActivity() {
        recreate();
    }

    /**
     * @return whether the activity was started to be shown as a dialog
     */
    public boolean isShowAsDialog() {
        return getIntent() != null && getIntent().getBooleanExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", false);
    }

    public boolean allowsPasscodeCheck() {
        return true;
    }

    public boolean allowsFcdScreen() {
        return true;
    }

    public boolean allowsBackupRedirect() {
        return true;
    }

    public boolean canRestartApp() {
        return true;
    }

    public boolean needsStorageSpace() {
        return true;
    }

    /**
     * @return whether the notifications of the provisioning may play sound over this activity
     */
    public boolean isActivityWhiteListedOnProvisioning() {
        return true;
    }

    /** Called when a pending request for the cellular network can go on */
    public void handlePendingCellularNetworkRequest() {
    }

    /** Called when the provisioning over Wi-Fi has to stop */
    public void terminateWifiProvisioning() {
    }

    /** Called when the screen has to stop the service it runs and close (the provisioning screen) */
    public void terminateActivityService() {
    }

    /**
     * @return whether the app's provisioning state is checked over this activity; the provisioning
     * screen itself says no
     */
    public boolean shouldCheckProvisioning() {
        return true;
    }

    /**
     * @return whether the given action (a dialog, a media action, a permission) may run on this activity
     */
    @Override
    public boolean isAllowed(@NonNull String action) {
        return true;
    }

    /**
     * Handles the result of a dialog owned by this activity.
     *
     * @return true when the result was handled
     */
    public boolean processDialogResult(@NonNull String id, @NonNull String actionId, @NonNull BundleParcel data) {
        return false;
    }

    /**
     * @return whether this activity handles the results of the overlay with this id
     */
    @Override
    public boolean handleFileRequest(@NonNull String overlayId) {
        return false;
    }

    /**
     * Handles the result of an overlay shown on this activity.
     *
     * @return true when the result was handled
     */
    public boolean handleOverlayResult(@NonNull String overlayId, @NonNull String actionId, @NonNull BundleParcel data) {
        return false;
    }

    @Override
    public void onResultReady(@NonNull String overlayId, @NonNull String actionId, @NonNull BundleParcel data) {
        UiLog.debug(tag, "onOverlayResult", "overlayId=" + overlayId + " actionId=" + actionId);
        handleOverlayResult(overlayId, actionId, data);
    }

    @Override
    public void onSessionUpdate(@NonNull String dialogId, @NonNull String actionId, @NonNull BundleParcel data) {
        UiLog.debug(tag, "onDialogResult", "dialogId=" + dialogId + " actionId=" + actionId);
        processDialogResult(dialogId, actionId, data);
    }

    @NonNull
    @Override
    public String getOwnerId() {
        return tag;
    }
}
