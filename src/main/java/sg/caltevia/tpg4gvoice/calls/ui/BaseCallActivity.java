/*
 * Base activity for call screens that manages picture-in-picture, screen wake-up and listener
 * registration across the lifecycle. resolvePipMode chooses between PIP (2), plain minimizing (1)
 * or nothing (0). enterPipMode acts on that choice, sizes the PIP window from the decor view and
 * attaches the microphone action from buildPipActions, which PIPActionsReceiver handles. The
 * CallStateListener callbacks are registered from onResume to onStop, while callListener is
 * registered only while the activity is stopped and finishes it once the last call ends. A static
 * wake lock shared by every instance briefly turns the screen on at creation.
 */
package sg.caltevia.tpg4gvoice.calls.ui;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Rational;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.CallDefinitions;
import com.calmetra.libs.notifications.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.calls.CallsManager;
import sg.caltevia.tpg4gvoice.calls.receiver.PIPActionsReceiver;
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils;
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;
import sg.caltevia.tpg4gvoice.overlays.engine.CallHeadService;
import sg.caltevia.tpg4gvoice.overlays.engine.OverlayService;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;
import sg.caltevia.tpg4gvoice.wizards.whatsnew.WhatsNewActivity;

import unnamed.BaseFragment;
import unnamed.CallBase;
import unnamed.CallCleanupTask;
import unnamed.CallOperationListener;
import unnamed.CallOrientationUtils;
import unnamed.CallStateListener;
import unnamed.CallUtils;
import unnamed.ChatNotification;
import unnamed.CompatUtils;
import unnamed.EmptyCallListener;
import unnamed.LogUtils;
import unnamed.NameSuffixes;
import unnamed.PeerUtils;
import unnamed.Peer;
import unnamed.PermissionUtils;
import unnamed.ProximityLockUtils;
import unnamed.SettingKey;
import unnamed.SettingsProvider;
import unnamed.StringBuilderUtils;
import unnamed.UiLog;

public abstract class BaseCallActivity extends BaseActivity implements CallStateListener {

    /**
     * Reference to Power Manager used for screen on/off
     */
    public PowerManager powerManager;

    /**
     * Wake lock to keep the screen turned on
     */
    public static PowerManager.WakeLock wakeLock;

    /**
     * Annotation to help identify UI modes of a call
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CallUiMode {
    }

    /**
     * Registered only while the activity is stopped (added in onStop, removed in onStart and
     * onDestroy); when a call ends and CallUtils reports no calls left, the screen closes itself.
     */
    public CallOperationListener callListener = new EmptyCallListener() {

        @Override
        public void onCallEnded(@NonNull CallBase call) {
            if (!CallUtils.hasCalls()) {
                finishActivity();
            }
        }
    };

    private void finishActivity() {
        // When CompatUtils.isActivityAlive reports false, only an info line is written instead of
        // calling finish.
        if (!CompatUtils.isActivityAlive(this)) {
            UiLog.info(tag, "finishActivity", "Activity finishing");
        } else {
            finish();
        }
    }

    /**
     * Create a list of custom actions for the PIP mode.
     * <p>
     * There is a single action that toggles the microphone.
     *
     * @param call for which to generate actions
     * @return valid list of actions for the given call instance
     */
    @SuppressLint("NewApi")
    @NonNull
    public final ArrayList<RemoteAction> buildPipActions(@NonNull final CallBase call) {
        // The list is returned empty, not null, when CallUtils.canTerminateCall is false, so PIP
        // then shows no custom action; onCallDisconnected relies on this to drop the microphone
        // button.
        final ArrayList<RemoteAction> actions = new ArrayList<>();

        if (!CallUtils.canTerminateCall(call)) {
            return actions;
        }

        //create mute audio action
        final Intent audioMuteIntent = new Intent(COMLibApp.getContext(), PIPActionsReceiver.class);
        // The action string and peer extra are exactly what PIPActionsReceiver checks; changing
        // either here requires the same change in the receiver.
        audioMuteIntent.setAction("call_action_pip_audio_mic");
        audioMuteIntent.putExtra("call_action_peer", call.getPeer());
        // Request code 0 with FLAG_ONE_SHOT merged into CompatUtils' default flags; a one-shot
        // PendingIntent can be sent only once.
        @Nullable final PendingIntent micMuteAction = PendingIntent.getBroadcast(getApplicationContext(),
                0,
                audioMuteIntent,
                CompatUtils.withDefaultFlags(PendingIntent.FLAG_ONE_SHOT));

        @NonNull final Icon actionIcon;
        // The icon follows the call's current muted flag, with each of the two resource ids
        // resolved through AttributeManager.
        if (call.muted) {
            actionIcon = Icon.createWithResource(getApplicationContext(), AttributeManager.INSTANCE.getResourceId(2130968966));
        } else {
            actionIcon = Icon.createWithResource(getApplicationContext(), AttributeManager.INSTANCE.getResourceId(2130968965));
        }
        // The same string is used for both the title and the content description.
        final RemoteAction audioMuteRemoteAction = new RemoteAction(actionIcon,
                getString(R.string.tag_call_mute_mic_btn),
                getString(R.string.tag_call_mute_mic_btn),
                micMuteAction);
        actions.add(audioMuteRemoteAction);

        return actions;
    }

    /**
     * Resolves which pip mode should this activity have based on the requirements for
     * starting PIP.
     * <p>
     * Requirements:
     * - ANDROID API >= 26
     * - PIP enabled for application
     * - There is an active call
     *
     * @return 2 to enter PIP mode, 1 to minimize the activity, 0 if neither can be done
     */
    public final int resolvePipMode(@Nullable CallBase call, boolean fromOutsideActivityActions) {
        // Checks run in order and the first match wins; an ongoing permission request returns 0
        // before anything else is looked at.
        if (PermissionUtils.requestInProgress) {
            return 0;
        }

        // Below API 26 there is no picture-in-picture, so only minimizing is offered.
        if (!CompatUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
            return 1;
        }

        boolean isAppAllowedSdkPip = true;
        if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
            final AppOpsManager appOps = (AppOpsManager) COMLibApp.getContext().getSystemService(Context.APP_OPS_SERVICE);
            final int mode;
            // replace checkOpNoThrow to unsafeCheckOpNoThrow on API > 28
            if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.Q)) {
                mode = appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                        android.os.Process.myUid(),
                        "sg.caltevia.tpg4gvoice");
            } else {
                mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                        android.os.Process.myUid(),
                        "sg.caltevia.tpg4gvoice");
            }

            // Only MODE_ALLOWED counts; any other mode such as MODE_IGNORED or MODE_DEFAULT is
            // treated as PIP not permitted.
            isAppAllowedSdkPip = mode == AppOpsManager.MODE_ALLOWED;
        }

        // With PIP switched off for the app, a notification leading to its PIP settings is posted
        // and minimizing is chosen; this happens even for a null call, because the null check
        // comes later.
        if (!isAppAllowedSdkPip) {
            showPermissionToEnterPipModeNeededNotification(getApplicationContext());
            return 1;
        }

        if (call == null) {
            return 0;
        }

        // Example: a holdable video call checked with fromOutsideActivityActions true while not
        // yet in PIP gives 2; the same call checked from onPause, which passes false, gives 1
        // unless the activity is already in PIP.
        if (!isInPictureInPictureMode() && callUiRequestsPipMode(call, fromOutsideActivityActions)) {
            return 2;
        }

        if (isInPictureInPictureMode()) {
            return 2;
        }

        return 1;
    }

    /**
     * Shows a notification that leads the user to the PIP settings of the app.
     */
    private static void showPermissionToEnterPipModeNeededNotification(@NonNull Context context) {
        UiLog.debug("PermissionUtils", "showPermissionToEnterPIPModeNeededNotification",
                "Showing notification: permission to enter on PIP mode needed");
        final String channelId = NotificationChannelUtils.getChannelIdForType(COMLibApp.getContext(), "GENERAL_NOTIFICATION_CHANNEL");
        // Tapping the notification opens the system PIP settings for this package, and the
        // notification is silent, not ongoing and cancels itself on tap.
        final ChatNotification notification = new ChatNotification(0, 2058685132, channelId);
        notification.setSmallIconID(AttributeManager.INSTANCE.getResourceId(2130968704));
        notification.setTicker(context.getString(2131887631));
        notification.setTitle(context.getString(2131887631));
        notification.setText(String.format(context.getString(2131887632), context.getString(R.string.app_name)));
        final Uri uri = Uri.parse(StringBuilderUtils.builderOf("package:").append(context.getPackageName()).toString());
        notification.contentIntent = new Intent("android.settings.PICTURE_IN_PICTURE_SETTINGS", uri);
        notification.soundMode = ChatNotification.SoundMode.MUTE;
        notification.setOngoing(false);
        notification.setAutoCancel(true);
        NotificationHelper.getController().createNotification(notification);
    }

    /**
     * @param call                      for which to check the PIP conditions
     * @param fromOutsideActivityAction true when called while trying to enter PIP mode
     * @return true if the ui can enter PIP mode
     */
    private boolean callUiRequestsPipMode(@NonNull final CallBase call, final boolean fromOutsideActivityAction) {
        // All three conditions must hold, so an audio-only or non-holdable call, or any check made
        // from inside the activity, makes this false.
        return fromOutsideActivityAction && call.isHoldable() && call.isVideo();
    }

    /**
     * Tries to entering PIP mode only if is requests it.
     *
     * @return true if it entered PIP mode, false otherwise
     */
    public final boolean enterPipMode() {
        // Resolved for the current call with fromOutsideActivityActions true, so a holdable video
        // call can request PIP here.
        final CallBase call = CallUtils.getCurrentCall();
        final int pipMode = resolvePipMode(call, true);
        if (pipMode == 2) {
            final Display display = getWindow().getDecorView().getDisplay();
            final int rotation = display.getRotation();
            final boolean isVideoResizeLocked = CallOrientationUtils.INSTANCE.isVideoLandscapeOrientationLocked();

            LogUtils.logWithPrefix("Current device rotation ", rotation, tag, "enterPipMode");

            int videoWidth = 0;
            int videoHeight = 0;

            // Example: in ROTATION_0 with a 1080x2160 decor view and no landscape lock the ratio
            // is 1080:2160, and with the lock it is 2160:1080; in ROTATION_90 with a 2160x1080
            // decor view and no lock, the sides are swapped, giving 1080:2160 again.
            if (Surface.ROTATION_0 == rotation || Surface.ROTATION_180 == rotation) {
                videoWidth = isVideoResizeLocked ? getWindow().getDecorView().getHeight() : getWindow().getDecorView().getWidth();
                videoHeight = isVideoResizeLocked ? getWindow().getDecorView().getWidth() : getWindow().getDecorView().getHeight();
            } else {
                videoWidth = isVideoResizeLocked ? getWindow().getDecorView().getWidth() : getWindow().getDecorView().getHeight();
                videoHeight = isVideoResizeLocked ? getWindow().getDecorView().getHeight() : getWindow().getDecorView().getWidth();
            }

            final Rational rational = new Rational(videoWidth, videoHeight);
            // The actions come from buildPipActions, so a call that cannot be terminated enters
            // PIP without the microphone button.
            final PictureInPictureParams params = new PictureInPictureParams.Builder()
                    .setAspectRatio(rational)
                    .setActions(buildPipActions(call))
                    .build();
            // The platform's result is returned as is; false lets callers such as onBackPressed
            // carry on with their normal handling.
            final boolean enteredPipMode = enterPictureInPictureMode(params);
            UiLog.debug(tag, "enterPipMode", "enter in Pip Mode success=" + enteredPipMode);
            return enteredPipMode;
        } else if (pipMode == 1 || pipMode == 0) {

            return false;
        } else {
            //trying to use an un-supported flag
            UiLog.logAssertException(new IllegalArgumentException(NameSuffixes.appendIndex("Unsupported MinimizeViewMode. viewMode=", pipMode)));
            return false;
        }
    }

    /**
     * Reads the call head setting for the current connected, non anonymous call.
     */
    @SuppressLint("NewApi")
    public final void persistAudioSetting() {
        // Acts only on a current call that is connected and whose peer is not anonymous; the cast
        // requires SettingsManager.getInstance to return a SettingsManagerImpl, or a
        // ClassCastException is thrown.
        final CallBase call = CallUtils.getCurrentCall();
        if (call != null && !PeerUtils.isAnonymous(call.getPeer()) && call.isConnected()) {
            final SettingsProvider settings = SettingsManager.getInstance();
            ((SettingsManagerImpl) settings).getCurrentValue(SettingKey.ALLOW_CS_CALL_HEAD).booleanValue();
        }
    }

    @Override
    public void finish() {
        // From API 21, finishAndRemoveTask also removes the call task from the recents list; older
        // versions use plain finish.
        if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            super.finishAndRemoveTask();
        } else {
            super.finish();
        }
    }

    @Override
    public boolean isAllowed(@NonNull String mediaAction) {
        // Returns false for the two app-rating and two app-upgrade actions, and for every action
        // when this instance is a WhatsNewActivity; all other combinations are allowed.
        return !("sg.caltevia.tpg4gvoice.APP_RATING_RATE_ME".equals(mediaAction) || "sg.caltevia.tpg4gvoice.APP_RATING_USER_EXPERIENCE".equals(mediaAction) || "sg.caltevia.tpg4gvoice.APP_UPGRADE_MANDATORY".equals(mediaAction) || "sg.caltevia.tpg4gvoice.APP_UPGRADE_OPTIONAL".equals(mediaAction)) && !((Object) this instanceof WhatsNewActivity);
    }

    @Override
    public void onAttachedToWindow() {
        // FLAG_SHOW_WHEN_LOCKED lets the call screen show above the keyguard, and
        // FLAG_IGNORE_CHEEK_PRESSES filters touches that look like a cheek against the screen.
        super.onAttachedToWindow();
        //Turn on the screen in case it was off
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    @Override
    public void onBackPressed() {
        // Back first tries PIP, and the visible fragment gets a chance to consume back only if
        // that fails.
        if (enterPipMode()) {
            return;
        }
        //if the fragment is not handling back pressed, back will be performed
        final BaseFragment fragmentVisible = (BaseFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        // A visible fragment whose hasContent is true consumes back, so nothing more happens.
        if (fragmentVisible != null && fragmentVisible.hasContent()) {
            return;
        }
        // As task root, the task goes to the background instead of being destroyed, so the call
        // screen stays in its task.
        if (isTaskRoot()) {
            moveTaskToBack(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CompatUtils.setStatusBarColor(this, AttributeManager.INSTANCE.getResourceId(2130971099));
        // Kept for the screen-interactive check in onPause.
        powerManager = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // The wake lock is static, so while a lock from any call-screen instance is still held no
        // second one is created.
        if (wakeLock != null && wakeLock.isHeld()) {
            UiLog.debug(tag, "getScreenLock", "[DISCARD] screen sensor already held");
            return;
        }
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, "sg.caltevia.tpg4gvoice:WakeLock");
        // The 3000 ms timeout releases the lock automatically; ACQUIRE_CAUSES_WAKEUP turns the
        // screen on at once, and ON_AFTER_RELEASE keeps it on a little longer after release.
        wakeLock.acquire(3000L);
    }

    /**
     * Call screens opt out of the passcode check, Fcd screen, backup redirect and app restart that
     * BaseActivity consults.
     */
    @Override
    public boolean allowsPasscodeCheck() {
        return false;
    }

    @Override
    public boolean allowsFcdScreen() {
        return false;
    }

    @Override
    public boolean allowsBackupRedirect() {
        return false;
    }

    @Override
    public boolean canRestartApp() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Also removed here because onStop registers the listener when not finishing, and the
        // activity can still be destroyed afterwards.
        CallsManager.getInstance().removeCallEventListener(callListener);
        // The proximity lock is released here only when no calls remain.
        if (!CallUtils.hasCalls()) {
            ProximityLockUtils.removeProximityLock();
        }
        // Clears FLAG_KEEP_SCREEN_ON from this window so that it does not outlive the activity.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only a still-alive activity drops the proximity lock and rereads the call head setting
        // on detach.
        if (CompatUtils.isActivityAlive(this)) {
            ProximityLockUtils.removeProximityLock();
            persistAudioSetting();
        }
    }

    @Override
    public void onPause() {
        // Removed only while the screen is interactive, so a screen switched off by the proximity
        // sensor during the call keeps its lock.
        if (CompatUtils.isScreenInteractive(powerManager)) {
            //Remove proximity sensor when app moves to the background (by other activity or home screen)
            ProximityLockUtils.removeProximityLock();
        }
        // Reached when focus is lost and resolvePipMode, checked with fromOutsideActivityActions
        // false, picks minimizing rather than PIP.
        if (!hasWindowFocus() && resolvePipMode(CallUtils.getCurrentCall(), false) == 1) {
            persistAudioSetting();
            // Left during a call without picture-in-picture: once this screen is no longer in
            // front, the call head shows over what is.
            getWindow().getDecorView().post(CallCleanupTask.overlayTask);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Call state callbacks arrive only between onResume and onStop.
        CallsManager.getInstance().addCallStateListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Call endings are not watched while visible; callListener is added back in onStop.
        CallsManager.getInstance().removeCallEventListener(callListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        CallsManager.getInstance().removeCallStateListener(this);
        // A finishing activity skips registration, since it is closing anyway.
        if (!isFinishing()) {
            CallsManager.getInstance().addCallEventListener(callListener);
        }
    }

    /**
     * Override onUserLeaveHint to handle pressing home button.
     */
    @SuppressLint({"NewApi", "MissingSuperCall"})
    @Override
    public void onUserLeaveHint() {
        // Pressing home tries PIP before the default handling, and the result is ignored because
        // the activity is leaving either way.
        enterPipMode();
        super.onUserLeaveHint();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            //Hides the overlay if it's shown
            if (OverlayService.visibleOverlays.get(2)) {
                OverlayService.hideOverlay(CallHeadService.class, 2);
            }
        } else if (resolvePipMode(CallUtils.getCurrentCall(), false) == 1) {
            persistAudioSetting();
        }
    }

    @Override
    public boolean needsStorageSpace() {
        return false;
    }

    @Override
    public void onCallAdded(@NonNull Peer peer, @NonNull CallBase call, boolean replaces) {

    }

    @Override
    public void onCallModified(@NonNull CallBase newCall, @NonNull CallDefinitions.ModifyCallType modifyType, boolean forceUiUpdate) {

    }

    @Override
    public void onCallHeld(@NonNull CallBase call, boolean isMerge) {

    }

    @Override
    public void onCallResumed(@NonNull CallBase call, boolean isUnmerge) {

    }

    @Override
    public void onCallMuted(@NonNull CallBase call, boolean muted, boolean isMerge) {

    }

    @Override
    public void onCallRinging(@NonNull CallBase call, boolean isSwitchingCall) {

    }

    @SuppressLint("NewApi")
    @Override
    public void onCallDisconnected(@NonNull CallBase call, boolean isMerge, boolean isSwitchingCall) {
        // Only while in PIP, the params are rebuilt, and buildPipActions returns an empty list
        // once the call can no longer be terminated, which removes the microphone button.
        if (isInPictureInPictureMode()) {
            //re-build actions
            final PictureInPictureParams.Builder builder = new PictureInPictureParams.Builder();
            final int width = getWindow().getDecorView().getWidth();
            final int height = getWindow().getDecorView().getHeight();
            // Here the ratio is the decor view's width:height as is, without the rotation and lock
            // swap done in enterPipMode.
            final Rational rational = new Rational(width, height);
            final PictureInPictureParams params = builder.setAspectRatio(rational).setActions(buildPipActions(call)).build();
            setPictureInPictureParams(params);
        }
    }

    @Override
    public void onCallConnected(@NonNull CallBase call, boolean isMerge, boolean isSwitchingCall) {

    }
}
