/*
 * Supplies the call-screen and notification behaviour for conference calls: titles, labels,
 * drawables, photos, notification types and launching the call screens. Most methods cast the
 * CallBase argument to ConferenceCall, so those methods throw ClassCastException for any other
 * call type. For audio calls, the notification type comes from shouldShowHeadUpNotification; for
 * video calls, it comes from the conference audio media state. launchCallNotification posts a
 * muted notification under type 1 and a fixed ID, and dismissCallNotification removes it using the
 * same pair. Text and icons are resolved from string resources and from theme attributes through
 * AttributeManager.
 */
package unnamed;

import android.content.Intent;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ConferenceCallInfo;
import com.dortatra.wcl.URI;

import java.util.List;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.calls.ui.CallsActivity;
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

public class ConferenceCallUiHelperHandler implements ChatItemBinder {
    @Override
    public void onCallEnded(@NonNull CallBase call) {
    }

    @Override
    @NonNull
    public String getSubtitle(@NonNull CallBase call) {
        return "";
    }

    @Override
    @NonNull
    public String getDescription(@NonNull CallBase call) {
        return "";
    }

    @Override
    @StringRes
    public int getActionLabelRes(@NonNull CallBase call) {
        // If a network rating is found for the current Wi-Fi SSID, that decides the label.
        // Otherwise holdable and non-holdable conferences get different labels.
        ConferenceCall conferenceCall = (ConferenceCall) call;
        return VoWifiUtils.getNetworkRating(DeviceUtils.getWifiSsid()) != null ? 2131888351 : conferenceCall.isHoldable() ? 2131887356 : 2131887355;
    }

    @Override
    @NonNull
    public CharSequence getTitle(@NonNull CallBase call) {
        // Uses the conference subject unless logAndCheckEmpty returns true for it. In that case it
        // falls back to the participants' display names, or to a fixed string when there are no
        // participants.
        ConferenceCall conferenceCall = (ConferenceCall) call;
        String subject = conferenceCall.conferenceCallInfo.getSubject();
        if (LogUtils.logAndCheckEmpty("subject=", subject, "ConferenceCallUiHelperHandler", "getCallName", subject)) {
            List<CallParticipant> participants = conferenceCall.getParticipants(false);
            UiLog.debug("ConferenceCallUiHelperHandler", "getCallName",
                    StringBuilderUtils.builderOf("participants.size=").append(participants.size()).toString());
            if (participants.size() == 0) {
                boolean debugMode = WmcApplication.debugMode;
                subject = COMLibApp.getContext().getString(2131886811);
            } else {
                StringBuilder sb = new StringBuilder();
                for (CallParticipant callParticipant : participants) {
                    URI uri = PeerUtils.toUri(callParticipant.peer);
                    ContactDisplayNameFormatter.DisplayNameParams params = new ContactDisplayNameFormatter.DisplayNameParams();
                    params.peer = uri;
                    sb.append(ContactDisplayNameFormatter.formatDisplayName(params));
                    sb.append(", ");
                }
                String sb2 = sb.toString();
                // Each name is followed by ", ", so the last two characters are cut off. Example:
                // names A and B build "A, B, ", which becomes "A, B".
                subject = sb2.substring(0, sb2.length() - 2);
            }
        }
        return subject;
    }

    @Override
    public int getUnreadCount(@NonNull CallBase call) {
        return getCallDurationSeconds((ConferenceCall) call);
    }

    @Override
    public void launchIngoingCallUi(@NonNull CallBase call, boolean ignoreHeadUp, boolean hasPermissions) {
        ConferenceCall conferenceCall = (ConferenceCall) call;
        UiLog.debug("ConferenceCallUiHelperHandler", "launchIngoingCallUi", "call=" + conferenceCall + ", ignoreHeadUp=" + ignoreHeadUp);
        CallNotification2.CallNotificationType callNotificationType = CallNotification2.CallNotificationType.INCOMING_CALL_OR_CONFERENCE;
        CallNotification2.CallNotificationType callNotificationType2 = CallNotification2.CallNotificationType.INGOING_CALL_OR_CONFERENCE;
        if (ignoreHeadUp || !shouldShowHeadUpNotification(conferenceCall)) {
            UiLog.debug("ConferenceCallUiHelperHandler", "launchIngoingCallScreen", "Opening ingoing call screen");
            boolean debugMode = WmcApplication.debugMode;
            COMLibApp.getContext().startActivity(SharedHelperHolder.getHelper().createCallPermissionsIntent(hasPermissions));
            launchCallNotification(conferenceCall, callNotificationType2);
            return;
        }
        UiLog.debug("ConferenceCallUiHelperHandler", "launchIngoingCallUi", "show head up notification");
        launchCallNotification(conferenceCall, callNotificationType);
    }

    @Override
    public int getDisconnectReasonRes(@NonNull CallBase call) {
        ConferenceCall conferenceCall = (ConferenceCall) call;
        return 2131886375;
    }

    @Override
    @NonNull
    public String getCallNumber(@NonNull CallBase call) {
        UiLog.debug("ConferenceCallUiHelperHandler", "getCallNumber", "call=" + ((ConferenceCall) call));
        return "";
    }

    @Override
    public void launchCallUpgradeNotification(@NonNull CallBase call) {
        ConferenceCall conferenceCall = (ConferenceCall) call;
        UiLog.debug("ConferenceCallUiHelperHandler", "launchCallUpgradeNotification",
                StringBuilderUtils.builderOf("callPeer=").append(conferenceCall.getPeer()).toString());
        int resourceId = AttributeManager.INSTANCE.getResourceId(2130968702);
        Intent createIncomingUpgradeIntent = NotificationUtils.createIncomingUpgradeIntent(conferenceCall.getPeer());
        CallNotification callNotification = new CallNotification(4, conferenceCall.getCallId().hashCode(), conferenceCall.getCallId(), conferenceCall.getPeer());
        callNotification.soundMode = ChatNotification.SoundMode.PLAY_SOUND_AND_VIBRATE;
        CallNotification2.CallNotificationType callNotificationType = CallNotification2.CallNotificationType.UPGRADE_CALL_OR_CONFERENCE;
        callNotification.updateChannel(callNotificationType);
        callNotification.setSmallIconID(resourceId);
        callNotification.contentIntent = createIncomingUpgradeIntent;
        callNotification.setAlertOnUpdates(true);
        NotificationUpdater.updateNotification(callNotification, callNotificationType);
        NotificationHelper.getController().createNotification(callNotification);
    }

    @Override
    public void launchCallNotification(@NonNull CallBase call, @NonNull CallNotification2.CallNotificationType state) {
        launchCallNotification((ConferenceCall) call, state);
    }

    @Override
    public void launchOngoingCallUi(@NonNull CallBase call) {
        ConferenceCall conferenceCall = (ConferenceCall) call;
        UiLog.debug("ConferenceCallUiHelperHandler", "launchOngoingCallUi", "");
        boolean debugMode = WmcApplication.debugMode;
        COMLibApp.getContext().startActivity(SharedHelperHolder.getHelper().createOngoingCallIntent());
    }

    @Override
    @NonNull
    public TabStyle getStatusStyle(@NonNull CallBase call) {
        Objects.requireNonNull((ConferenceCall) call);
        return TabStyle.forType(0);
    }

    @Override
    public void onCallMuteChanged(@NonNull CallBase call, boolean isMuted) {
        ConferenceCall conferenceCall = (ConferenceCall) call;
    }

    @Override
    public void dismissCallNotification(@NonNull CallBase call) {
        ConferenceCall conferenceCall = (ConferenceCall) call;
        // Dismisses using the same type 1 and fixed ID that launchCallNotification posts under,
        // filtered to this conference.
        NotificationHelper.getController().dismissNotification(1, -800364373, new NotificationFilter2(conferenceCall));
    }

    @Override
    public void setCallPhoto(@NonNull CallBase call, @NonNull ImageView into, @Nullable ImageSize size) {
        ConferenceCall conferenceCall = (ConferenceCall) call;
        UiLog.debug("ConferenceCallUiHelperHandler", "setCallPhoto", "");
        int i = 0;
        List<URI> uriList = PeerUtils.toUriList(MissedCallNotifier.getParticipants(conferenceCall));
        ImageRequest.ImageRequestBuilder imageRequestBuilder = new ImageRequest.ImageRequestBuilder();
        imageRequestBuilder.target = into;
        imageRequestBuilder.shape = AvatarShape.fromMask(2130968980);
        imageRequestBuilder.placeholderStyle = EnumValues.findPlaceholderStyle(2130968980);
        if (uriList.size() == 0) {
            i = AttributeManager.INSTANCE.getResourceId(2130969441);
        }
        imageRequestBuilder.placeholder = i;
        imageRequestBuilder.setUris(uriList);
        imageRequestBuilder.circleCrop = true;
        if (size != null) {
            imageRequestBuilder.size = size;
        }
        BackgroundTaskLauncher.launch(imageRequestBuilder);
    }

    /**
     * A start time of 0 means the call has not started, so the result is 0. Otherwise the elapsed
     * milliseconds are cast to int and then divided by 1000. Example: a call started 65,400 ms ago
     * gives 65.
     */
    public int getCallDurationSeconds(@NonNull ConferenceCall call) {
        if (call.getStartTime() == 0L) {
            return 0;
        }
        return (int) (System.currentTimeMillis() - call.getStartTime()) / 1000;
    }

    @Override
    public void onOverlayFadedOut(@NonNull CallBase call) {
        ConferenceCall conferenceCall = (ConferenceCall) call;
    }

    @Override
    @NonNull
    public List getCallParticipants(@NonNull CallBase call) {
        return ((ConferenceCall) call).getParticipants(false);
    }

    @Override
    @StringRes
    public int getDefaultLabelRes() {
        return 2131886429;
    }

    @Override
    @ColorInt
    public int getCallColor(@NonNull CallBase call) {
        ConferenceCall conferenceCall = (ConferenceCall) call;
        return 0;
    }

    @Override
    @Nullable
    public CallNotification2.CallNotificationType getCallNotificationState(@NonNull CallBase call) {
        ConferenceCall conferenceCall = (ConferenceCall) call;
        UiLog.debug("ConferenceCallUiHelperHandler", "getCallNotificationState", "call=" + conferenceCall);
        if (!conferenceCall.isVideo()) {
            return shouldShowHeadUpNotification(conferenceCall) ? CallNotification2.CallNotificationType.INCOMING_CALL_OR_CONFERENCE : CallNotification2.CallNotificationType.INGOING_CALL_OR_CONFERENCE;
        }
        switch (conferenceCall.conferenceCallInfo.getAudioState()) {
            case CC_MEDIA_STATE_INACTIVE:
            case CC_MEDIA_STATE_LOCAL_HOLD:
            case CC_MEDIA_STATE_REMOTE_HOLD:
                return CallNotification2.CallNotificationType.HOLD_CALL_OR_CONFERENCE;
            case CC_MEDIA_STATE_ACTIVE:
                return CallNotification2.CallNotificationType.ONGOING_CALL_OR_CONFERENCE;
            default:
                return null;
        }
    }

    @Override
    public boolean isSelectable(@NonNull CallBase call) {
        // Only state 3 counts as selectable. This check works on any CallBase and needs no cast.
        return 3 == call.getState();
    }

    @Override
    @NonNull
    public String getCallAudioStateLabel(@NonNull CallBase call) {
        String str;
        ConferenceCall conferenceCall = (ConferenceCall) call;
        ConferenceCallInfo.ConferenceCallMediaState audioState = conferenceCall.conferenceCallInfo.getAudioState();
        UiLog.debug("ConferenceCallUiHelperHandler", "getCallAudioStateLabel", "audioStatus=" + audioState);
        switch (audioState) {
            case CC_MEDIA_STATE_INACTIVE:
            case CC_MEDIA_STATE_LOCAL_HOLD: {
                boolean debugMode = WmcApplication.debugMode;
                str = COMLibApp.getContext().getString(2131886429);
                break;
            }
            case CC_MEDIA_STATE_REMOTE_HOLD: {
                boolean debugMode = WmcApplication.debugMode;
                str = COMLibApp.getContext().getString(2131886444);
                break;
            }
            default:
                str = DateTimeUtils.formatDuration(getCallDurationSeconds(conferenceCall));
                break;
        }
        return str;
    }

    @Override
    @NonNull
    public String getCallCountryInformation(@NonNull CallBase call) {
        UiLog.debug("ConferenceCallUiHelperHandler", "getCallCountryInformation", "call=" + ((ConferenceCall) call));
        return "";
    }

    @Override
    public boolean isCallUpgradable(@NonNull CallBase call) {
        ConferenceCall conferenceCall = (ConferenceCall) call;
        return false;
    }

    @Override
    @NonNull
    public String getCallStateLabel(@NonNull CallBase call) {
        String str;
        ConferenceCall conferenceCall = (ConferenceCall) call;
        UiLog.debug("ConferenceCallUiHelperHandler", "getCallStateLabel", "call=" + conferenceCall);
        if (conferenceCall.getRole() == 1) {
            boolean debugMode = WmcApplication.debugMode;
            return COMLibApp.getContext().getResources().getString(conferenceCall.isHoldable() ? 2131886382 : 2131886379);
        }
        switch (conferenceCall.conferenceCallInfo.getState()) {
            case CC_STATE_NONE:
            case CC_STATE_INVITED:
            case CC_STATE_INVITING: {
                boolean debugMode = WmcApplication.debugMode;
                str = COMLibApp.getContext().getResources().getString(2131886370);
                break;
            }
            case CC_STATE_CONNECTING:
            case CC_STATE_CONNECTED: {
                boolean debugMode = WmcApplication.debugMode;
                str = COMLibApp.getContext().getResources().getString(2131886376);
                break;
            }
            default:
                str = "";
                break;
        }
        return str;
    }

    @Override
    @DrawableRes
    public int getCallStateDrawable(@NonNull CallBase call) {
        int i;
        ConferenceCall conferenceCall = (ConferenceCall) call;
        if (conferenceCall.isVideo()) {
            UiLog.debug("ConferenceCallUiHelperHandler", "getCallStateDrawable", "is answered");
            i = AttributeManager.INSTANCE.getResourceId(2130968977);
        } else {
            boolean isHoldable = conferenceCall.isHoldable();
            UiLog.debug("ConferenceCallUiHelperHandler", "getCallStateDrawable", "is video=" + isHoldable);
            i = AttributeManager.INSTANCE.getResourceId(isHoldable ? 2130969776 : 2130969777);
        }
        return i;
    }

    @Override
    public void launchRequestPhoneAccountCallUi(@NonNull CallBase call) {
        ConferenceCall conferenceCall = (ConferenceCall) call;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    /**
     * Returns false for role 0 or while CallsActivity is in front. Otherwise it returns true
     * unless the keyguard is locked on SDK 28 or lower. Example: a locked device on SDK 30 gives
     * true, and on SDK 28 gives false.
     */
    public static boolean shouldShowHeadUpNotification(@NonNull ConferenceCall call) {
        boolean z = false;
        if (call.getRole() == 0) {
            return false;
        }
        if (AppUtils.isCurrentActivity(CallsActivity.class)) {
            return false;
        }
        if (!DeviceUtils.isKeyguardLocked() || !CompatUtils.isSdkAtMost(28)) {
            z = true;
        }
        return z;
    }

    /**
     * Builds a muted notification under type 1 and the fixed ID, with the content intent chosen by
     * the notification type, and lets it alert again on updates.
     */
    public void launchCallNotification(@NonNull ConferenceCall call, @NonNull CallNotification2.CallNotificationType callNotificationState) {
        UiLog.debug("ConferenceCallUiHelperHandler", "launchCallNotification", "callUri=" + call.getUri() + " callNotificationState=" + callNotificationState);
        int resourceId = AttributeManager.INSTANCE.getResourceId(2130968702);
        Intent createContentIntent = NotificationUtils.createCallIntent(callNotificationState);
        CallNotification callNotification = new CallNotification(1, -800364373, call.getCallId(), call.getPeer());
        callNotification.soundMode = ChatNotification.SoundMode.MUTE;
        callNotification.updateChannel(callNotificationState);
        callNotification.setSmallIconID(resourceId);
        callNotification.contentIntent = createContentIntent;
        callNotification.setAlertOnUpdates(true);
        // Only the incoming type gets a full-screen intent, and it reuses the content intent.
        if (callNotificationState == CallNotification2.CallNotificationType.INCOMING_CALL_OR_CONFERENCE) {
            callNotification.fullScreenIntent = createContentIntent;
        }
        NotificationUpdater.updateNotification(callNotification, callNotificationState);
        NotificationHelper.getController().createNotification(callNotification);
    }
}
