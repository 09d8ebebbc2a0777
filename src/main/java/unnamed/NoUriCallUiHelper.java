/*
 * Gives the call screen and the notification layer what they need for a WmcNativeConferenceCall:
 * labels, icons, participants, a photo request and notifications. It also starts the intents for
 * the ongoing-call and call-permissions screens. The class keeps no instance state, and most
 * results are fixed resource ids, some first passed through
 * AttributeManager.INSTANCE.getResourceId. The incoming flow runs from launchIngoingCallUi through
 * shouldShowHeadUpNotification to the typed launchCallNotification. That method posts under
 * NATIVE_NON_HD_STACK_ID and a fixed id, the same pair dismissCallNotification removes. Time-based
 * values come from getElapsedSeconds.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;

import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.calls.policy.CallsPolicyHelper;
import sg.caltevia.tpg4gvoice.calls.ui.CallsActivity;
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

/**
 * Binder for WmcNativeConferenceCall calls. Nearly every method casts base unconditionally, so any other
 * CallBase type throws ClassCastException even where the cast result goes unused. isSelectable is
 * the exception.
 */
public class NoUriCallUiHelper implements ChatItemBinder {

    @Override
    public void dismissCallNotification(@NonNull CallBase base) {
        WmcNativeConferenceCall call = (WmcNativeConferenceCall) base;

        MessageValidator so = new MessageValidator(call);
        // Uses the same stack id and fixed id that launchCallNotification posts under, so it
        // targets that notification.
        NotificationHelper.getController().dismissNotification(NATIVE_NON_HD_STACK_ID, -800364373, so);
    }

    @Override
    public void onCallEnded(@NonNull CallBase base) {
        WmcNativeConferenceCall call = (WmcNativeConferenceCall) base;
    }

    @Override
    public void launchOngoingCallUi(@NonNull CallBase base) {
        WmcNativeConferenceCall call = (WmcNativeConferenceCall) base;
        String handlerName = "NoUriNativeConferenceCallUiHelperHandler";
        UiLog.debug(handlerName, "launchOngoingCallUi", "");

        // The intent comes from the shared helper and is started from the application context, not
        // from an activity.
        Intent intent = SharedHelperHolder.getHelper().createOngoingCallIntent();

        COMLibApp.getContext().startActivity(intent);
    }

    @Override
    public void onOverlayFadedOut(@NonNull CallBase base) {
        WmcNativeConferenceCall call = (WmcNativeConferenceCall) base;
    }

    @Override
    public void launchCallUpgradeNotification(@NonNull CallBase base) {
        WmcNativeConferenceCall call = (WmcNativeConferenceCall) base;

        String handlerName = "NoUriNativeConferenceCallUiHelperHandler";
        UiLog.debug(handlerName, "launchCallUpgradeNotification", "callPeer=" + call.getPeer());
        // The small icon id is looked up through AttributeManager rather than used as a resource
        // id directly.
        int smallIconResID = AttributeManager.INSTANCE.getResourceId(2130968702);

        Intent intent = NotificationUtils.createIncomingUpgradeIntent(call.getPeer());


        // Uses first value 4 and an id from the conference id's hash, a pair separate from the one
        // dismissCallNotification uses, so each conference gets its own upgrade notification.
        CallNotification so = new CallNotification(4, call.conference.getId().hashCode(), call.conference.getId(), call.getPeer());

        // Plays sound and vibrates, unlike the state notifications from launchCallNotification,
        // which are posted muted.
        so.soundMode = ChatNotification.SoundMode.PLAY_SOUND_AND_VIBRATE;
        so.updateChannel(CallNotification2.CallNotificationType.UPGRADE_CALL_OR_CONFERENCE);
        so.setSmallIconID(smallIconResID);
        so.contentIntent = intent;
        so.setAlertOnUpdates(true);


        NotificationHelper.getController().createNotification(so);
    }

    @Override
    public boolean isCallUpgradable(@NonNull CallBase base) {
        WmcNativeConferenceCall call = (WmcNativeConferenceCall) base;

        // Never upgradable, whatever the call's state.
        return false;
    }

    @Override
    @NonNull
    public String getCallAudioStateLabel(@NonNull CallBase base) {
        WmcNativeConferenceCall call = (WmcNativeConferenceCall) base;
        int audioStatus = call.getAudioStatus();
        String handlerName = "NoUriNativeConferenceCallUiHelperHandler";
        UiLog.debug(handlerName, "getCallAudioStateLabel", "audioStatus=" + audioStatus);

        // Audio status 0 and 2 share one label and 3 has another. Any other value, such as 1,
        // falls through to the elapsed time: a call started 65 s ago gives
        // DateTimeUtils.formatDuration(65).
        switch (audioStatus) {
            case 2:
            case 0: {
                Context ctx = COMLibApp.getContext();
                return ctx.getString(2131886429);
            }
            case 3: {
                Context ctx = COMLibApp.getContext();
                return ctx.getString(2131886444);
            }
        }


        int seconds = getElapsedSeconds(call);
        String time = DateTimeUtils.formatDuration(seconds);
        return time;
    }

    @Override
    @NonNull
    public String getCallCountryInformation(@NonNull CallBase base) {
        WmcNativeConferenceCall call = (WmcNativeConferenceCall) base;
        String handlerName = "NoUriNativeConferenceCallUiHelperHandler";
        UiLog.debug(handlerName, "getCallCountryInformation", "call=" + call);

        // No country data exists for these calls; the call is only logged and an empty string
        // returned.
        return "";
    }

    @Override
    @NonNull
    public CharSequence getTitle(@NonNull CallBase base) {
        WmcNativeConferenceCall call = (WmcNativeConferenceCall) base;
        UiLog.debug("NoUriNativeConferenceCallUiHelperHandler", "getCallName", "");

        Context ctx = COMLibApp.getContext();
        // The title is one fixed string, independent of the call's peer or participants.
        return ctx.getString(2131886811);
    }

    @Override
    @NonNull
    public String getDescription(@NonNull CallBase base) {
        WmcNativeConferenceCall call = (WmcNativeConferenceCall) base;

        return "";
    }

    @Override
    @DrawableRes
    public int getCallStateDrawable(@NonNull CallBase base) {
        WmcNativeConferenceCall call = (WmcNativeConferenceCall) base;
        String handlerName = "NoUriNativeConferenceCallUiHelperHandler";
        // isVideo() is checked first and returns one drawable whatever the holdability. Otherwise
        // the local isVideoCall actually holds isHoldable(), which picks between the other two
        // drawables.
        if (call.isVideo()) {
            UiLog.debug(handlerName, "getCallStateDrawable", "is answered");
            return AttributeManager.INSTANCE.getResourceId(2130968977);
        }
        boolean isVideoCall = call.isHoldable();
        UiLog.debug(handlerName, "getCallStateDrawable", "is video=" + isVideoCall);
        return AttributeManager.INSTANCE.getResourceId(isVideoCall ? 2130969776 : 2130969777);
    }

    @Override
    @NonNull
    public String getCallNumber(@NonNull CallBase base) {
        WmcNativeConferenceCall call = (WmcNativeConferenceCall) base;
        String handlerName = "NoUriNativeConferenceCallUiHelperHandler";
        UiLog.debug(handlerName, "getCallNumber", "call=" + call);


        // Always empty; the call is only logged.
        return "";
    }

    @Override
    public boolean isSelectable(@NonNull CallBase base) {
        // The instanceof check must come before the cast below, so other call types return false
        // instead of throwing. Selection also requires state 4, a conference without a URI and policy
        // support.
        if (4 != base.getState()) {
            return false;
        }

        if (!(base instanceof WmcNativeConferenceCall)) {
            return false;
        }

        if (((WmcNativeConferenceCall) base).conference.getUri() != null) {
            return false;
        }

        return CallsPolicyHelper.getInstance().isSupported(COMLibApp.getContext());
    }

    @Override
    @NonNull
    public TabStyle getStatusStyle(@NonNull CallBase callBase) {
        WmcNativeConferenceCall call = (WmcNativeConferenceCall) callBase;

        // The same style, for type 0, is returned for every call.
        return TabStyle.forType(0);
    }


    @Override
    public int getDefaultLabelRes() {
        return 2131887517;
    }

    @Override
    @NonNull
    public List getCallParticipants(@NonNull CallBase base) {
        WmcNativeConferenceCall call = (WmcNativeConferenceCall) base;
        return call.getParticipants(false);
    }

    @Override
    public void setCallPhoto(@NonNull CallBase base, @NonNull ImageView photoView, @Nullable ImageSize imageSize) {
        WmcNativeConferenceCall call = (WmcNativeConferenceCall) base;
        String handlerName = "NoUriNativeConferenceCallUiHelperHandler";
        UiLog.debug(handlerName, "setCallPhoto", "");


        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
        builder.target = photoView;
        // Shape and placeholder style are both derived from the same value, 2130968980.
        builder.shape = AvatarShape.fromMask(2130968980);
        builder.placeholderStyle = EnumValues.findPlaceholderStyle(2130968980);
        // A placeholder drawable is set only for slot 0; every other slot passes 0.
        builder.placeholder = call.getSlot() == 0 ? AttributeManager.INSTANCE.getResourceId(2130969441) : 0;
        builder.circleCrop = true;


        // Without an imageSize the builder keeps its own default size.
        if (imageSize != null) {
            builder.size = imageSize;
        }


        // The builder is handed to BackgroundTaskLauncher.launch instead of being loaded on this
        // thread.
        BackgroundTaskLauncher.launch(builder);
    }

    @Override
    @ColorInt
    public int getCallColor(@NonNull CallBase base) {
        WmcNativeConferenceCall call = (WmcNativeConferenceCall) base;

        // No per-call color; 0 is returned for every call.
        return 0;
    }


    @Override
    @NonNull
    public String getCallStateLabel(@NonNull CallBase base) {
        WmcNativeConferenceCall call = (WmcNativeConferenceCall) base;
        UiLog.debug("NoUriNativeConferenceCallUiHelperHandler", "getCallStateLabel", "call=" + call);

        // For an incoming call, the label depends only on isHoldable. Call status is consulted only
        // for an outgoing one: 0–3 and 4–5 map to two labels, and anything else gives an
        // empty string.
        if (call.conference.isIncoming()) {
            Context ctx = COMLibApp.getContext();
            Resources resources = ctx.getResources();

            boolean isHoldable = call.isHoldable();


            String status = resources.getString(isHoldable ? 2131886382 : 2131886379);

            return status;
        }

        switch (call.getState3()) {
            case 2:
            case 1:
            case 3:
            case 0: {
                Context ctx = COMLibApp.getContext();
                Resources resources = ctx.getResources();
                String status = resources.getString(2131886370);

                return status;
            }
            case 4:
            case 5: {
                Context ctx = COMLibApp.getContext();
                Resources resources = ctx.getResources();
                String status = resources.getString(2131886376);

                return status;
            }
        }


        return "";
    }

    @Override
    @Nullable
    public CallNotification2.CallNotificationType getCallNotificationState(@NonNull CallBase base) {
        WmcNativeConferenceCall call = (WmcNativeConferenceCall) base;
        int audioStatus = call.getAudioStatus();
        String handlerName = "NoUriNativeConferenceCallUiHelperHandler";
        UiLog.debug(handlerName, "getCallNotificationState", "call=" + call + "mediaStatus=" + audioStatus);


        // When isVideo() is false, only the head-up test matters: INCOMING when a head-up would be
        // shown, INGOING otherwise. Audio status is read only when isVideo() is true.
        if (!call.isVideo()) {
            return shouldShowHeadUpNotification(call) ? CallNotification2.CallNotificationType.INCOMING_CALL_OR_CONFERENCE : CallNotification2.CallNotificationType.INGOING_CALL_OR_CONFERENCE;
        }

        // Status 0, 2 and 3 map to HOLD, and 1 and 4 map to ONGOING. Any other status returns
        // null, so callers must handle a null type. For example, isVideo true with status 4 gives
        // ONGOING.
        switch (audioStatus) {
            case 2:
            case 0:
            case 3:
                return CallNotification2.CallNotificationType.HOLD_CALL_OR_CONFERENCE;
            case 1:
                return CallNotification2.CallNotificationType.ONGOING_CALL_OR_CONFERENCE;
            case 4:
                return CallNotification2.CallNotificationType.ONGOING_CALL_OR_CONFERENCE;
        }


        return null;
    }


    @Override
    public void onCallMuteChanged(@NonNull CallBase base, boolean isMutting) {
        // Mute changes trigger nothing beyond the cast.
        WmcNativeConferenceCall call = (WmcNativeConferenceCall) base;
    }

    public void launchCallNotification(@NonNull WmcNativeConferenceCall call, @NonNull CallNotification2.CallNotificationType notificationState) {
        UiLog.debug("NoUriNativeConferenceCallUiHelperHandler", "launchCallNotification", "call=" + call + " callNotificationState=" + notificationState);

        int smallIconResID = AttributeManager.INSTANCE.getResourceId(2130968702);

        Intent intent = NotificationUtils.createCallIntent(notificationState);

        // Every conference call posts under this one fixed stack id and id pair, the pair
        // dismissCallNotification uses.
        CallNotification so = new CallNotification(NATIVE_NON_HD_STACK_ID, -800364373, call.conference.getId(), call.getPeer());

        so.soundMode = ChatNotification.SoundMode.MUTE;
        so.updateChannel(notificationState);
        so.setSmallIconID(smallIconResID);
        so.contentIntent = intent;
        so.setAlertOnUpdates(true);


        // Only the head-up incoming type also stores the content intent as deleteIntent.
        if (notificationState == CallNotification2.CallNotificationType.INCOMING_CALL_OR_CONFERENCE) {
            so.deleteIntent = intent;
        }


        NotificationHelper.getController().createNotification(so);
    }

    @Override
    public void launchCallNotification(@NonNull CallBase base, @NonNull CallNotification2.CallNotificationType notificationState) {
        // Bridges the interface overload to the typed one, so both paths build the notification
        // the same way.
        launchCallNotification((WmcNativeConferenceCall) base, notificationState);
    }

    @Override
    public void launchIngoingCallUi(@NonNull CallBase base, boolean fromPush, boolean isPickupIntent) {
        WmcNativeConferenceCall call = (WmcNativeConferenceCall) base;

        String handlerName = "NoUriNativeConferenceCallUiHelperHandler";
        UiLog.debug(handlerName, "launchIngoingCallUi", "");


        // Calls that arrive from a push always take the screen path. Otherwise a head-up case
        // posts only the INCOMING notification and opens no activity.
        if (!fromPush && shouldShowHeadUpNotification(call)) {
            UiLog.debug(handlerName, "launchIngoingCallUi", "show head up notification");
            launchCallNotification(call, CallNotification2.CallNotificationType.INCOMING_CALL_OR_CONFERENCE);
        } else {
            UiLog.debug(handlerName, "launchIngoingCallScreen", "Opening ingoing call screen");
            Context ctx = COMLibApp.getContext();


            // isPickupIntent is passed straight to the shared helper. The activity is started
            // before the INGOING notification is posted.
            Intent intent = SharedHelperHolder.getHelper().createCallPermissionsIntent(isPickupIntent);

            ctx.startActivity(intent);

            launchCallNotification(call, CallNotification2.CallNotificationType.INGOING_CALL_OR_CONFERENCE);
        }
    }

    public static boolean shouldShowHeadUpNotification(@NonNull WmcNativeConferenceCall call) {
        // Head-up requires an incoming call and CallsActivity not being current. It is also refused
        // when the keyguard is locked while isSdkAtMost(28) holds.
        if (!call.conference.isIncoming()) {
            return false;
        }
        if (AppUtils.isCurrentActivity(CallsActivity.class)) {
            return false;
        }
        if (DeviceUtils.isKeyguardLocked() && CompatUtils.isSdkAtMost(28)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isEnabled() {
        // Reports this binder as disabled.
        return false;
    }
    /**
     * The stack id shared by launchCallNotification and dismissCallNotification, so they address
     * the same notification.
     */
    private static final int NATIVE_NON_HD_STACK_ID = 1;

    @Override
    public int getDisconnectReasonRes(@NonNull CallBase base) {
        WmcNativeConferenceCall call = (WmcNativeConferenceCall) base;


        // Every call gets the same disconnect-reason string.
        return 2131886895;
    }

    @Override
    @NonNull
    public String getSubtitle(@NonNull CallBase base) {
        WmcNativeConferenceCall call = (WmcNativeConferenceCall) base;
        return "";
    }

    @Override
    public int getUnreadCount(@NonNull CallBase base) {
        // The count returned here is the call's elapsed seconds from getElapsedSeconds.
        return getElapsedSeconds((WmcNativeConferenceCall) base);
    }

    @Override
    public int getActionLabelRes(@NonNull CallBase base) {
        WmcNativeConferenceCall call = (WmcNativeConferenceCall) base;

        // A single fixed action label, whatever the call's state.
        return 2131886375;
    }

    @Override
    public void launchRequestPhoneAccountCallUi(@NonNull CallBase base) {
        // No phone-account UI is launched; only the cast runs.
        WmcNativeConferenceCall call = (WmcNativeConferenceCall) base;
    }

    /**
     * A callTimestamp of 0 means no start time and gives 0. Otherwise the int cast applies to the
     * millisecond difference, and integer division by 1000 truncates: 65,400 ms gives 65.
     */
    public int getElapsedSeconds(@NonNull WmcNativeConferenceCall call) {
        if (call.callTimestamp == 0L) {
            return 0;
        }
        return (int) (System.currentTimeMillis() - call.callTimestamp) / 1000;
    }
}
