/*
 * Adapts a library CS call to the call UI contract. isSelectable picks the calls this handler
 * serves, and the text, icon and state getters read the WmcCsCall's role, holdability, isVideo
 * flag, the wrapped library call's state and media status, and the disconnect reason. The launch
 * methods start the shared helper's intents or post notifications. launchCallNotification and
 * dismissCallNotification share the notification slot (1, -800364373), so a dismiss finds the
 * posted item there by call id or peer. onCallEnded chooses a toast or the post-call notification
 * from the reason, the role and whether the call was established; apart from the static log tag,
 * no state is kept between calls.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.URI;

import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.calls.policy.CallsPolicyHelper;
import sg.caltevia.tpg4gvoice.calls.postcall.PostCallTypeResolver;
import sg.caltevia.tpg4gvoice.calls.ui.CallsActivity;
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils;
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;
import sg.caltevia.tpg4gvoice.utils.StringFormatter;
import unnamed.CallNotification2.CallNotificationType;
import unnamed.ChatNotification.SoundMode;

/**
 * Binds CS calls that the library runs itself (WmcCsCall) to the call UI. These are the calls of
 * devices where the app cannot take the native call role (the calls policy is unsupported), so the
 * native CS handlers decline them. The texts, icons and notifications are those of the other call
 * handlers, read from the library Call the WmcCsCall wraps. Every method except isSelectable casts
 * its CallBase to WmcCsCall without a check.
 */
public class LegacyCallUiHelperHandler implements ChatItemBinder {

    private static final String TAG = "LegacyCSCallUiHelperHandler";

    /**
     * Only incoming calls get a head-up, and not while the calls screen is in front or the
     * keyguard is locked on P or lower.
     */
    public static boolean shouldShowHeadUp(@NonNull WmcCsCall call) {
        // Role 1 counts as incoming here and in onCallEnded, so a call with any other role never
        // gets a head-up.
        if (call.getRole() != 1) {
            return false;
        }

        if (AppUtils.isCurrentActivity(CallsActivity.class)) {
            return false;
        }

        // A locked keyguard blocks the head-up only up to P: a locked device on P returns false, a
        // locked device on Q returns true.
        return !(DeviceUtils.isKeyguardLocked() && CompatUtils.isSdkAtMost(Build.VERSION_CODES.P));
    }

    @Override
    public boolean isEnabled() {
        // The handler is always enabled, and isSelectable decides call by call whether this
        // handler serves a call.
        return true;
    }

    @Override
    public boolean isSelectable(@NonNull CallBase call) {
        // State 2 (CS) library calls, only while the native call handlers cannot take them.
        if (2 != call.getState()) {
            return false;
        }

        if (!(call instanceof WmcCsCall)) {
            return false;
        }

        // The policy is checked on every call rather than cached, so a change in its support moves
        // later calls to or from the native handlers.
        return !CallsPolicyHelper.getInstance().isSupported(COMLibApp.getContext());
    }

    /**
     * Whole seconds since answeredTime, or 0 while answeredTime is still 0.
     */
    public int getCallDuration(@NonNull WmcCsCall call) {
        // A call never answered keeps answeredTime at 0, and subtracting 0 would give the seconds
        // since the epoch instead of a duration.
        if (call.answeredTime == 0L) {
            return 0;
        }

        // The millisecond difference is narrowed to int before dividing: answered 65400 ms ago
        // gives 65.
        return (int) (System.currentTimeMillis() - call.answeredTime) / 1000;
    }

    @NonNull
    @Override
    public CharSequence getTitle(@NonNull CallBase call) {
        // The title is the contact-styled name built by getCallName.
        return getCallName((WmcCsCall) call);
    }

    @NonNull
    @Override
    public String getSubtitle(@NonNull CallBase call) {
        // CS calls here have no subtitle or description, so both return an empty string to keep
        // the non-null contract.
        return "";
    }

    @NonNull
    @Override
    public String getDescription(@NonNull CallBase call) {
        return "";
    }

    @NonNull
    @Override
    public String getCallNumber(@NonNull CallBase item) {
        WmcCsCall call = (WmcCsCall) item;
        URI callUri = call.getUri();
        // The contact is found by the peer's original number and may be null when none matches,
        // while the label is built from that contact and the call URI.
        Contact3 contact = ContactUtils.getContactByNumber(call.getPeer().original);

        String callNumber = ContactUtils.getNumberDisplayLabel(COMLibApp.getContext(), contact, callUri);
        UiLog.debug(TAG, "getCallNumber", "callUri=" + callUri + " contact=" + contact + " call number=" + callNumber);
        return callNumber;
    }

    @Override
    public String getCallCountryInformation(@NonNull CallBase call) {
        // The country is resolved from the CallBase as given, with no cast.
        String countryName = MissedCallNotifier.getCountryDisplayName(call);
        UiLog.debug(TAG, "getCallCountryInformation", "country information=" + countryName);
        return countryName;
    }

    @NonNull
    public CharSequence getCallName(@NonNull WmcCsCall call) {
        URI callUri = call.getUri();
        Contact3 contact = ContactUtils.getContactByNumber(call.getPeer().original);

        ContactDisplayNameFormatter.DisplayNameParams displayNameParams = new ContactDisplayNameFormatter.DisplayNameParams();
        displayNameParams.peer = callUri;
        displayNameParams.contact = contact;
        // The name gets the text style that styleFromMask returns for this attribute value, and
        // the contact may be null when no contact matches the peer number.
        displayNameParams.withNameStyle(StringFormatter.TextStyle.styleFromMask(2130968926));
        CharSequence name = ContactDisplayNameFormatter.formatDisplayName(displayNameParams);

        UiLog.debug(TAG, "getCallName", "callUri=" + callUri + " contact=" + contact + " call name=" + name);
        return name;
    }

    @NonNull
    @Override
    public String getCallStateLabel(@NonNull CallBase item) {
        WmcCsCall call = (WmcCsCall) item;
        UiLog.debug(TAG, "getCallStateLabel", "call=" + call);

        Context context = COMLibApp.getContext();
        // Incoming calls are labelled by holdability only, outgoing ones by the library state.
        if (1 == call.getRole()) {
            return context.getString(call.isHoldable() ? 2131886382 : 2131886379);
        }

        // For other roles the wrapped library call's own state chooses the label, not the CallBase
        // state that isSelectable checks.
        switch (call.call.getState()) {
            case STATE_CALLING:
                return context.getString(2131886370);

            case STATE_CONNECTING:
                return context.getString(2131886362);

            case STATE_RINGING:
                return context.getString(2131886348);

            case STATE_CONNECTED:
                return context.getString(2131886376);

            case STATE_DISCONNECTED:
                // A declined disconnect has its own label, and every other reason shares one.
                return context.getString(Call.DisconnectedStateReason.REASON_DECLINED == call.getDisconnectReason()
                        ? 2131886424 : 2131886426);

            // Any library state not listed leaves the label empty.
            default:
                return "";
        }
    }

    @NonNull
    @Override
    public String getCallAudioStateLabel(@NonNull CallBase item) {
        WmcCsCall call = (WmcCsCall) item;
        Call.MediaStatus audioStatus = call.call.getAudioStatus();
        UiLog.debug(TAG, "getCallAudioStateLabel", "audioStatus=" + audioStatus);

        // With no media status yet, the running duration from getCallDuration is shown.
        if (audioStatus == null) {
            return DateTimeUtils.formatDuration(getCallDuration(call));
        }

        switch (audioStatus) {
            // No media and local hold share one label, remote hold has its own, and any other
            // status, such as active, shows the formatted duration.
            case MEDIASTATUS_NONE:
            case MEDIASTATUS_LOCAL_HOLD:
                return COMLibApp.getContext().getString(2131886429);

            case MEDIASTATUS_REMOTE_HOLD:
                return COMLibApp.getContext().getString(2131886444);

            default:
                return DateTimeUtils.formatDuration(getCallDuration(call));
        }
    }

    @Override
    public int getUnreadCount(@NonNull CallBase call) {
        // This slot reports the call duration in whole seconds, which stays 0 until the call is
        // answered.
        return getCallDuration((WmcCsCall) call);
    }

    @Override
    @StringRes
    public int getActionLabelRes(@NonNull CallBase call) {
        // The native CS handler's label: a CS call is never a Wi-Fi call.
        return 2131886895;
    }

    @Override
    @DrawableRes
    public int getCallStateDrawable(@NonNull CallBase item) {
        WmcCsCall call = (WmcCsCall) item;

        // isVideo picks the first icon whatever isHoldable says; only when it is false does
        // isHoldable choose between the other two attributes.
        if (call.isVideo()) {
            UiLog.debug(TAG, "getCallStateDrawable", "is answered");
            return AttributeManager.INSTANCE.getResourceId(2130968977);
        }

        boolean video = call.isHoldable();
        UiLog.debug(TAG, "getCallStateDrawable", "is video=" + video);
        return AttributeManager.INSTANCE.getResourceId(video ? 2130969776 : 2130969777);
    }

    @Override
    @ColorInt
    public int getCallColor(@NonNull CallBase call) {
        return 0;
    }

    @Override
    @StringRes
    public int getDefaultLabelRes() {
        return 2131887517;
    }

    @Override
    @StringRes
    public int getDisconnectReasonRes(@NonNull CallBase item) {
        WmcCsCall call = (WmcCsCall) item;
        // Declined calls get their own reason text, and every other reason, including null, gets
        // the second one.
        if (Call.DisconnectedStateReason.REASON_DECLINED == call.getDisconnectReason()) {
            return 2131886410;
        }
        return 2131886375;
    }

    @Override
    public boolean isCallUpgradable(@NonNull CallBase call) {
        return false;
    }

    @NonNull
    @Override
    public TabStyle getStatusStyle(@NonNull CallBase call) {
        // Every CS call gets the status style of type 0.
        return TabStyle.forType(0);
    }

    @NonNull
    @Override
    public List<CallParticipant> getCallParticipants(@NonNull CallBase item) {
        WmcCsCall call = (WmcCsCall) item;
        // The list always holds exactly one participant, built from the peer.
        CallParticipant participant = new CallParticipant(call.getPeer());
        UiLog.debug(TAG, "getCallParticipants", "participant=" + participant);
        return CollectionUtils2.singletonArrayList(participant);
    }

    @Override
    public void setCallPhoto(@NonNull CallBase item, @NonNull ImageView imageView, @Nullable ImageSize imageSize) {
        WmcCsCall call = (WmcCsCall) item;
        UiLog.debug(TAG, "setCallPhoto", "");

        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
        builder.target = imageView;
        builder.key = ImageKeys.forUri(call.getUri(), true);
        builder.placeholderStyle = EnumValues.findPlaceholderStyle(2130968980);
        builder.placeholder = AttributeManager.INSTANCE.getResourceId(2130968749);

        Contact3 contact = ContactUtils.getContactByNumber(call.getPeer().original);
        // A matched contact loads the photo by contact id, and without a match the call URI is
        // added as the image source.
        if (contact != null) {
            builder.contactId = contact.id;
        } else {
            builder.uris.add(call.getUri());
        }

        // With no size given, the builder keeps the size it already has.
        if (imageSize != null) {
            builder.size = imageSize;
        }
        BackgroundTaskLauncher.launch(builder);
    }

    @Override
    public void launchIngoingCallUi(@NonNull CallBase item, boolean forceHeadUpNotification, boolean isMuted) {
        WmcCsCall call = (WmcCsCall) item;
        UiLog.debug(TAG, "launchIngoingCallUi", "call=" + call + ", ignoreHeadUp=" + forceHeadUpNotification);

        // When the flag is set or no head-up is allowed, the helper's permissions intent is
        // started and the INGOING notification is posted. Otherwise only the INCOMING head-up is
        // posted and no activity starts. Example: an incoming call with the calls screen not in
        // front, the device unlocked and the flag false gets the head-up only.
        if (forceHeadUpNotification || !shouldShowHeadUp(call)) {
            COMLibApp.getContext().startActivity(SharedHelperHolder.getHelper().createCallPermissionsIntent(isMuted));
            launchCallNotification(call, CallNotificationType.INGOING_CALL_OR_CONFERENCE);
        } else {
            UiLog.debug(TAG, "launchIngoingCallUi", "show head up notification");
            launchCallNotification(call, CallNotificationType.INCOMING_CALL_OR_CONFERENCE);
        }
    }

    @Override
    public void launchOngoingCallUi(@NonNull CallBase call) {
        UiLog.debug(TAG, "launchOngoingCallUi", "");
        // Only the helper's ongoing call intent is started; no notification is posted here.
        COMLibApp.getContext().startActivity(SharedHelperHolder.getHelper().createOngoingCallIntent());
    }

    @Override
    public void launchCallUpgradeNotification(@NonNull CallBase item) {
        WmcCsCall call = (WmcCsCall) item;
        UiLog.debug(TAG, "launchCallUpgradeNotification", "callPeer=" + call.getPeer());

        Intent contentIntent = NotificationUtils.createIncomingUpgradeIntent(call.getPeer());
        // Kind 4 with the call id's hash gives each upgrade its own slot apart from the shared
        // call slot; two ids with the same hash land in the same slot.
        CallHistoryItem notification = new CallHistoryItem(4, call.getCallId().hashCode(), call.getCallId(), call.getPeer());
        // It vibrates, while the call notification from launchCallNotification is muted.
        notification.soundMode = SoundMode.VIBRATE;
        CallNotificationType type = CallNotificationType.UPGRADE_CALL_OR_CONFERENCE;
        notification.updateChannel(type);
        notification.setSmallIconID(AttributeManager.INSTANCE.getResourceId(2130968702));
        notification.contentIntent = contentIntent;
        notification.active = call.isHoldable();
        notification.setAlertOnUpdates(true);
        // The same intent runs on tap and on delete.
        notification.deleteIntent = contentIntent;

        // NotificationUpdater fills the item for its type before the controller creates it, and
        // the beep plays after posting.
        NotificationUpdater.updateNotification(notification, type);
        NotificationHelper.getController().createNotification(notification);
        CallSoundUtils.instance.playCallBeep();
    }

    @Override
    public void dismissCallNotification(@NonNull CallBase item) {
        WmcCsCall call = (WmcCsCall) item;
        // The same slot as launchCallNotification; like NotificationFilter for IP calls, the call
        // notification in it matches on call id first and then on peer.
        NotificationHelper.getController().dismissNotification(1, -800364373, notification -> {
            if (notification instanceof CallHistoryItem) {
                CallHistoryItem historyItem = (CallHistoryItem) notification;
                if (call.getCallId().equals(historyItem.title2)) {
                    return true;
                }
                return call.getPeer().equals(historyItem.callInfo);
            }
            return false;
        });
    }

    /**
     * Posts the call notification in the shared (1, -800364373) call slot.
     */
    public void launchCallNotification(@NonNull WmcCsCall call, @NonNull CallNotificationType callNotificationType) {
        UiLog.debug(TAG, "launchCallNotification", "call=" + call + " callNotificationState=" + callNotificationType);

        Intent contentIntent = NotificationUtils.createCallIntent(callNotificationType);
        // The fixed slot holds one call notification at a time, and dismissCallNotification looks
        // for it there.
        CallHistoryItem notification = new CallHistoryItem(1, -800364373, call.getCallId(), call.getPeer());
        notification.soundMode = SoundMode.MUTE;
        notification.updateChannel(callNotificationType);
        notification.setSmallIconID(AttributeManager.INSTANCE.getResourceId(2130968702));
        notification.contentIntent = contentIntent;
        notification.active = call.isHoldable();
        notification.setAlertOnUpdates(true);

        // Only the head-up type reuses the content intent as its delete intent, so swiping it away
        // runs the same intent; the other types get no delete intent here.
        if (callNotificationType == CallNotificationType.INCOMING_CALL_OR_CONFERENCE) {
            notification.deleteIntent = contentIntent;
        }

        NotificationUpdater.updateNotification(notification, callNotificationType);
        NotificationHelper.getController().createNotification(notification);
    }

    @Override
    public void launchCallNotification(@NonNull CallBase call, @NonNull CallNotificationType notificationType) {
        // The interface entry casts the call and delegates to the typed overload above.
        launchCallNotification((WmcCsCall) call, notificationType);
    }

    @Nullable
    @Override
    public CallNotificationType getCallNotificationState(@NonNull CallBase item) {
        WmcCsCall call = (WmcCsCall) item;
        UiLog.debug(TAG, "getCallNotificationState", "call=" + call);

        // When isVideo is false, the head-up rule alone chooses: an outgoing call always gets
        // INGOING, because shouldShowHeadUp requires role 1.
        if (!call.isVideo()) {
            return shouldShowHeadUp(call)
                    ? CallNotificationType.INCOMING_CALL_OR_CONFERENCE
                    : CallNotificationType.INGOING_CALL_OR_CONFERENCE;
        }

        // When isVideo is true, the audio status picks hold or ongoing, and a missing or unlisted
        // status returns null.
        Call.MediaStatus audioStatus = call.call.getAudioStatus();
        if (audioStatus == null) {
            return null;
        }
        switch (audioStatus) {
            case MEDIASTATUS_NONE:
            case MEDIASTATUS_LOCAL_HOLD:
            case MEDIASTATUS_REMOTE_HOLD:
                return CallNotificationType.HOLD_CALL_OR_CONFERENCE;

            case MEDIASTATUS_ACTIVE:
                return CallNotificationType.ONGOING_CALL_OR_CONFERENCE;

            default:
                return null;
        }
    }

    @Override
    public void onCallEnded(@NonNull CallBase item) {
        WmcCsCall call = (WmcCsCall) item;
        // Example: isVideo true, answered 3 s ago and no calls left gives established true; any of
        // the three missing gives false.
        boolean established = call.isVideo() && getCallDuration(call) > 0 && !CallUtils.hasCalls();
        boolean isIncoming = call.getRole() == 1;
        Call.DisconnectedStateReason reason = call.getDisconnectReason();
        UiLog.debug(TAG, "handleEndedCallReason",
                "established=" + established + " isIncoming=" + isIncoming + " disconnectReason=" + reason);

        switch (reason) {
            case REASON_TERMINATED_LOCALLY:
            case REASON_TERMINATED_REMOTELY:
            case REASON_CANCELED:
                // The ended toast is skipped while the calls screen is in front.
                if (established && !AppUtils.isCurrentActivity(CallsActivity.class)) {
                    MissedCallNotifier.showToast(2131886375);
                }
                break;

            case REASON_DECLINED:
            case REASON_TIMEOUT:
                // An outgoing call that never connected may get a post-call notification.
                if (!isIncoming && !established) {
                    launchPostCallNotification(call, reason);
                }
                break;

            case REASON_SERVICE_UNAVAILABLE:
            case REASON_CONNECTION_ERROR:
            case REASON_TEMPORARILY_UNAVAILABLE:
            case REASON_INTERNAL_ERROR:
            case REASON_INVALID:
                // These error reasons show a toast only for established calls.
                if (established) {
                    MissedCallNotifier.showToast(2131886482);
                }
                break;

            case REASON_CONNECTION_LOST:
                // A lost connection shows a toast for every outgoing call, and for an incoming
                // call only when it was established.
                if (established || !isIncoming) {
                    MissedCallNotifier.showToast(2131886423);
                }
                break;

            default:
                break;
        }
    }

    /**
     * The post-call notification of the other call handlers: the feature, no Bluetooth headset, no
     * MMI code and a post-call type other than NONE.
     */
    public final void launchPostCallNotification(@NonNull WmcCsCall call, @NonNull Call.DisconnectedStateReason reason) {
        URI remoteUri = call.getUri();
        // A connected Bluetooth headset turns the post-call notification off for this call even
        // when the setting is on.
        boolean isPostCallEnabled = CallSettings.isPostCallEnabled() && !DeviceUtils.isBluetoothHeadsetConnected();
        if (!isPostCallEnabled || !TextUtils.isEmpty(remoteUri.getExtraParameter("mmi"))) {
            return;
        }
        if (PostCallTypeResolver.getPostCallType(remoteUri) == PostCallTypeResolver.PostCallType.NONE) {
            return;
        }

        Context context = COMLibApp.getContext();
        // This method is reached only for declined or timed-out calls, so the second text is the
        // one for timeouts. The ticker embeds the styled name from getCallName.
        String ticker = context.getString(2131886437, getCallName(call));
        String text = context.getString(Call.DisconnectedStateReason.REASON_DECLINED == reason ? 2131886481 : 2131886425);

        // Slot (15, -1964254020) on the incoming calls channel, separate from the call slot.
        ChatNotification notification = new ChatNotification(15, -1964254020,
                NotificationChannelUtils.getChannelIdForType(context, "INCOMING_CALLS_NOTIFICATION_CHANNEL"));
        unnamed.NotificationHelper.applyNotification(AttributeManager.INSTANCE, 2130968704, notification, text, text);
        // setText runs after applyNotification, so the ticker is the last text set on the
        // notification.
        notification.setText(ticker);
        notification.contentIntent = SharedHelperHolder.getHelper().createCallIntent(context, remoteUri);
        // A timeout of 10000 and a display delay of 4500 are set, and the notification is marked
        // auto-cancel.
        notification.setTimeOut(10000);
        notification.soundMode = NotificationUtils.getSoundBehavior();
        notification.setAutoCancel(true);
        notification.setDisplayDelay(4500);
        NotificationHelper.getController().createNotification(notification);
    }

    /**
     * Mute changes, phone account requests and overlay fade-outs need nothing from this handler,
     * so all three do nothing.
     */
    @Override
    public void onCallMuteChanged(@NonNull CallBase call, boolean muted) {
    }

    @Override
    public void launchRequestPhoneAccountCallUi(@NonNull CallBase call) {
    }

    @Override
    public void onOverlayFadedOut(@NonNull CallBase call) {
    }
}
