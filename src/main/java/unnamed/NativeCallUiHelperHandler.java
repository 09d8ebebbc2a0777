/*
 * Supplies the UI behaviour for CallData calls through the ChatItemBinder interface. Labels,
 * drawables, names, photos and participants are derived from the wrapped native call and its peer,
 * and the class also launches call screens, posts or dismisses notifications and reacts to a
 * call's end. Incoming-call launching and the choice of notification type both depend on
 * shouldShowHeadsUp. Elapsed time comes from callAnsweredTime through getCallDurationSecs, which
 * also feeds the unread count, the audio label and the established check in onCallEnded. The class
 * keeps no fields: its state lives in the call objects and in app-wide singletons.
 */
package unnamed;

import android.content.Intent;
import android.os.Build;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;

import java.util.List;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.calls.policy.CallsPolicyHelper;
import sg.caltevia.tpg4gvoice.calls.postcall.PostCallTypeResolver;
import sg.caltevia.tpg4gvoice.calls.ui.CallsActivity;
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils;
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;
import sg.caltevia.tpg4gvoice.utils.StringFormatter;

/**
 * Most methods cast the CallBase argument to CallData, so passing any other call type throws
 * ClassCastException.
 */
public class NativeCallUiHelperHandler implements ChatItemBinder {

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isSelectable(@NonNull CallBase call) {
        // The checks run cheapest first. The call must be in state 2, be a CallData and have a
        // non-null native URI before the calls policy is asked whether the app context is
        // supported.
        if (2 != call.getState()) {
            return false;
        }

        if (!(call instanceof CallData)) {
            return false;
        }

        CallData callData = (CallData)call;

        if (null == callData.call.getUri()) {
            return false;
        }

        return CallsPolicyHelper.getInstance().isSupported(COMLibApp.getContext());
    }

    @Override
    @StringRes
    public int getDefaultLabelRes() {
        return 2131887517;
    }

    @Override
    @StringRes
    public int getActionLabelRes(@NonNull CallBase call) {
        CallData callData = (CallData)call;
        return 2131886895;
    }

    public int getCallDurationSecs(@NonNull CallData callData) {
        // A callAnsweredTime of 0 means the call has not started, so the duration is 0 rather than the
        // time since the epoch.
        if (callData.callAnsweredTime == 0L) {
            return 0;
        }

        // The long difference is cast to int before dividing. For example, answered at 1,000,000
        // ms with now at 1,065,500 ms gives 65,500 / 1000 = 65 seconds, and the remainder is
        // dropped.
        return (int) (System.currentTimeMillis() - callData.callAnsweredTime) / 1000;
    }

    @Override
    @ColorInt
    public int getCallColor(@NonNull CallBase call) {
        CallData callData = (CallData)call;
        return 0;
    }

    @Override
    @DrawableRes
    public int getCallStateDrawable(@NonNull CallBase call) {
        CallData callData = (CallData)call;

        // Drawables are resolved as theme attributes through AttributeManager. The isVideo branch
        // always uses one attribute, and otherwise isHoldable picks between two.
        if (callData.isVideo()) {
            UiLog.debug("NativeCSCallUiHelperHandler", "getCallStateDrawable", "is answered");
            return AttributeManager.INSTANCE.getResourceId(2130968977);
        } else {
            boolean videoCall = callData.isHoldable();
            UiLog.debug("NativeCSCallUiHelperHandler", "getCallStateDrawable", "is video=" + videoCall);
            return AttributeManager.INSTANCE.getResourceId(videoCall ? 2130969776 : 2130969777);
        }
    }

    @Override
    @NonNull
    public String getCallStateLabel(@NonNull CallBase call) {
        String result = "";

        CallData callData = (CallData)call;
        UiLog.debug("NativeCSCallUiHelperHandler", "getCallStateLabel", "call=" + callData);

        NativeInCall nativeCall = callData.call;
        // Incoming calls are labelled only by isHoldable. Outgoing calls are labelled by
        // callState, and any state not listed leaves the label empty.
        if (true == nativeCall.isIncoming()) {
            int stringResId = callData.isHoldable() ? 2131886382 : 2131886379;
            result = COMLibApp.getContext().getString(stringResId);
        } else {
            switch (nativeCall.getCallState()) {
                case 1:
                case 2: {
                    result = COMLibApp.getContext().getString(2131886370);
                }
                break;

                case 3: {
                    result = COMLibApp.getContext().getString(2131886348);
                }
                break;

                case 4:
                case 5: {
                    result = COMLibApp.getContext().getString(2131886376);
                }
                break;

                case 6: {
                    // In state 6, disconnect reason 1 gets its own label and every other reason
                    // shares a second one.
                    final int id = 1 == callData.call.getDisconnectReason() ? 2131886424 : 2131886426;
                    result = COMLibApp.getContext().getString(id);
                }
                break;

                default:
                break;
            }
        }

        return result;
    }

    @Override
    @NonNull
    public String getCallNumber(@NonNull CallBase call) {
        CallData callData = (CallData)call;

        // The contact is looked up by the peer's original number. The display label is then built
        // from that contact together with the video call URI.
        Contact3 contact = ContactUtils.getContactByNumber(callData.getPeer().original);
        URI callUri = CallUtils.getVideoCallUri(callData);

        String callNumber = ContactUtils.getNumberDisplayLabel(COMLibApp.getContext(), contact, callUri);

        UiLog.debug("NativeCSCallUiHelperHandler", "getCallNumber", new StringBuilder().append("callUri=").append(callUri).append(" contact=").append(contact) .append(" call number=").append(callNumber).toString());

        return callNumber;
    }

    @Override
    @NonNull
    public String getCallCountryInformation(@NonNull CallBase call) {
        CallData callData = (CallData)call;
        // The country text is derived by MissedCallNotifier from the whole call data, not just the
        // number.
        String countryDisplayName = MissedCallNotifier.getCountryDisplayName(callData);
        UiLog.debug("NativeCSCallUiHelperHandler", "getCallCountryInformation", "country information=" + countryDisplayName);
        return countryDisplayName;
    }

    @NonNull
    public CharSequence getCallName(@NonNull CallData callData) {
        Contact3 contact = ContactUtils.getContactByNumber(callData.getPeer().original);
        URI callUri = CallUtils.getVideoCallUri(callData);

        UiLog.debug("NativeCSCallUiHelperHandler", "getCallName", "call=" + callData + " contact=" + contact);

        // The formatter receives the video call URI as the peer, the looked-up contact and a text
        // style built from a style mask.
        ContactDisplayNameFormatter.DisplayNameParams displayNameParams = new ContactDisplayNameFormatter.DisplayNameParams();
        displayNameParams.peer = callUri;
        displayNameParams.contact = contact;
        displayNameParams.setNameStyle(StringFormatter.TextStyle.styleFromMask(2130968926));

        CharSequence result = ContactDisplayNameFormatter.formatDisplayName(displayNameParams);

        UiLog.debug("NativeCSCallUiHelperHandler", "getCallName", "callUri=" + callUri + " call name=" + result);

        return result;
    }

    @Override
    @NonNull
    public TabStyle getStatusStyle(@NonNull CallBase call) {
        // The cast rejects other call types and requireNonNull rejects null. The returned style is
        // the same type 0 for every call.
        Objects.requireNonNull((CallData)call);
        return TabStyle.forType(0);
    }

    @Override
    @Nullable
    public CallNotification2.CallNotificationType getCallNotificationState(@NonNull CallBase call) {
        CallData callData = (CallData)call;

        UiLog.debug("NativeCSCallUiHelperHandler", "getCallNotificationState", "call=" + callData);

        CallNotification2.CallNotificationType callNotificationType;
        // Non-video calls get the incoming type when a heads-up applies and the ingoing type
        // otherwise. Video calls map callState 1 to ongoing, 0, 2 and 3 to hold, and any other
        // state to null. For example, a video call in state 2 yields HOLD_CALL_OR_CONFERENCE.
        if (!callData.isVideo()) {
            boolean showHeadsUp = shouldShowHeadsUp(callData);

            callNotificationType =
                    showHeadsUp ?
                            CallNotification2.CallNotificationType.INCOMING_CALL_OR_CONFERENCE :
                            CallNotification2.CallNotificationType.INGOING_CALL_OR_CONFERENCE;
        } else {
            switch (callData.getCallState()) {
                case 1: {
                    callNotificationType = CallNotification2.CallNotificationType.ONGOING_CALL_OR_CONFERENCE;
                }
                break;

                case 0:
                case 2:
                case 3: {
                    callNotificationType = CallNotification2.CallNotificationType.HOLD_CALL_OR_CONFERENCE;
                }
                break;

                default: {
                    callNotificationType = null;
                }
                break;
            }
        }

        return callNotificationType;
    }

    public void launchCallNotification(@NonNull CallData callData, @NonNull CallNotification2.CallNotificationType callNotificationType) {
        UiLog.debug("NativeCSCallUiHelperHandler", "launchCallNotification", "call=" + callData + " callNotificationState=" + callNotificationType);

        final int smallIconResId = AttributeManager.INSTANCE.getResourceId(2130968702);
        Intent contentIntent = NotificationUtils.createCallIntent(callNotificationType);

        // Type 1 and id -800364373 match the pair that dismissCallNotification passes, so the
        // dismissal targets the notification posted here.
        CallHistoryItem notification = new CallHistoryItem(
                1,
                -800364373,
                callData.call.getId(),
                callData.getPeer());

        notification.soundMode = ChatNotification.SoundMode.MUTE;
        notification.updateChannel(callNotificationType);
        notification.setSmallIconID(smallIconResId);
        notification.contentIntent = contentIntent;
        // The notification's active flag follows whether the call can be held.
        notification.active = callData.isHoldable();
        notification.setAlertOnUpdates(true);

        // Only the heads-up incoming type gets a delete intent, built from the call permissions
        // intent without ignoring unlock confirmation.
        if (callNotificationType == CallNotification2.CallNotificationType.INCOMING_CALL_OR_CONFERENCE) {
            notification.deleteIntent = SharedHelperHolder.getHelper().createCallPermissionsIntent(false);
        }

        // Type-specific details are applied before the controller posts the notification, so the
        // posted notification already carries them.
        NotificationUpdater.updateNotification(notification, callNotificationType);

        NotificationHelper.getController().createNotification(notification);
    }

    @Override
    public void onOverlayFadedOut(@NonNull CallBase call) {
        CallData callData = (CallData)call;
    }

    @NonNull
    @Override
    public CharSequence getTitle(@NonNull CallBase call) {
        // The title is the formatted contact display name that getCallName builds.
        return getCallName((CallData)call);
    }

    @Override
    @NonNull
    public String getSubtitle(@NonNull CallBase call) {
        CallData callData = (CallData)call;
        return "";
    }

    @Override
    @NonNull
    public String getDescription(@NonNull CallBase call) {
        CallData callData = (CallData)call;
        return "";
    }

    @Override
    public @NonNull List<CallParticipant> getCallParticipants(@NonNull CallBase call) {
        CallData callData = (CallData)call;
        // A native call always has exactly one participant, its peer, wrapped in a one-element
        // list.
        CallParticipant callParticipant = new CallParticipant(callData.getPeer());
        UiLog.debug("NativeCSCallUiHelperHandler", "getCallParticipants", "participant=" + callParticipant);
        List<CallParticipant> list = CollectionUtils2.singletonArrayList(callParticipant);
        return list;
    }

    @Override
    public boolean isCallUpgradable(@NonNull CallBase call) {
        CallData callData = (CallData)call;
        return false;
    }

    @Override
    public @NonNull String getCallAudioStateLabel(@NonNull CallBase call) {
        CallData callData = (CallData)call;

        final int audioStatus = callData.getCallState();
        UiLog.debug("NativeCSCallUiHelperHandler", "getCallAudioStateLabel", "audioStatus=" + audioStatus);
        // Audio states 0 and 2 share one label and state 3 has its own. Every other state shows
        // the elapsed duration, which is "0" seconds' worth until callAnsweredTime is set.
        switch (audioStatus) {
            case 0:
            case 2: {
                return COMLibApp.getContext().getString(2131886429);
            }

            case 3: {
                return COMLibApp.getContext().getString(2131886444);
            }

            default: {
                int callDurationSecs = getCallDurationSecs(callData);
                return DateTimeUtils.formatDuration(callDurationSecs);
            }
        }
    }

    @Override
    public void setCallPhoto(@NonNull CallBase call, @NonNull ImageView imageView, @Nullable ImageSize imageSize) {
        CallData callData = (CallData)call;
        UiLog.debug("NativeCSCallUiHelperHandler", "setCallPhoto", "");

        URI callUri = CallUtils.getVideoCallUri(callData);

        // The image cache key comes from the video call URI, while the placeholder style and image
        // are resolved from theme attributes.
        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
        builder.target = imageView;
        builder.key = ImageKeys.forUri(callUri, true);
        builder.placeholderStyle = EnumValues.findPlaceholderStyle(2130968980);
        builder.placeholder = AttributeManager.INSTANCE.getResourceId(2130968749);

        Contact3 contact = ContactUtils.getContactByNumber(callData.getPeer().original);

        // With a matching contact, the photo is requested by contact id instead of by URI.
        if (contact != null) {
            builder.contactId = contact.id;
        } else {
            // without a contact the photo is looked up by the call's uri
            URI uri = callData.call.getUri();
            builder.uris.add(uri);
        }

        // The builder's size is overridden only when a size is given.
        if (null != imageSize) {
            builder.size = imageSize;
        }

        // The request is handed to BackgroundTaskLauncher, so the image is loaded off the calling
        // thread.
        BackgroundTaskLauncher.launch(builder);
    }

    @Override
    public void onCallMuteChanged(@NonNull CallBase call, boolean mute) {
        CallData callData = (CallData)call;
    }

    @Override
    public int getUnreadCount(@NonNull CallBase call) {
        // The unread count is the call's elapsed seconds: a call answered 90 seconds ago reports
        // 90, and an unanswered call reports 0.
        return getCallDurationSecs((CallData)call);
    }

    @Override
    public void onCallEnded(@NonNull CallBase call) {
        final CallData callData = (CallData)call;

        // A call counts as established only when isVideo holds, at least one whole second has
        // passed since it was answered, and CallUtils reports no remaining calls.
        boolean established = callData.isVideo() && getCallDurationSecs(callData) > 0 && !CallUtils.hasCalls();

        final boolean incoming = callData.call.isIncoming();

        int reason = callData.call.getDisconnectReason();
        UiLog.debug("NativeCSCallUiHelperHandler", "handleEndedCallReason", new StringBuilder().append("established=").append(established).append(" isIncoming=").append(incoming) .append(" disconnectReason=").append(reason).toString());

        // Reasons 0, 3 and 17 may show a toast. Reasons 1 and 2 may post a post-call notification.
        // Reason 5 toasts when the call was established or outgoing, and 6 and 12 to 15 toast only
        // when established. Reasons 7 to 11 and 16 do nothing, and any other reason is logged as a
        // warning.
        switch (reason) {
            case 0:
            case 3:
            case 17: {
                // The toast appears only while the app is in the foreground and CallsActivity is
                // not the current activity.
                if (established && !AppUtils.isCurrentActivity(CallsActivity.class) && AppUtils.isApplicationInForeground()) {
                    MissedCallNotifier.showToast(2131886375);
                }
            }
            break;

            case 1:
            case 2: {
                // an outgoing call that never connected may get a post-call notification
                if (!incoming && !established) {
                    Peer peer = callData.getPeer();

                    boolean postCallEnabled = false;
                    // A post-call prompt needs the post-call feature, the user's post-call setting
                    // and no connected Bluetooth headset. If any of these is missing, nothing is
                    // posted.
                    if (CallSettings.isPostCallEnabled()) {
                        SettingsManagerImpl settings = (SettingsManagerImpl) SettingsManager.getInstance();
                        if (settings.getCurrentValue(SettingKey.CALL_POST_CALL).booleanValue()) {
                            postCallEnabled = !DeviceUtils.isBluetoothHeadsetConnected();
                        }
                    }

                    // Calling equals on the literal means a null serviceCode does not throw.
                    if (postCallEnabled && !"31".equals(peer.serviceCode)) {

                        URI callUri = CallUtils.getVideoCallUri(callData);
                        // A missing video call URI or a NONE post-call type skips the notification
                        // entirely.
                        if (callUri != null) {
                            PostCallTypeResolver.PostCallType postCallType = PostCallTypeResolver.getPostCallType(callUri);
                            if (postCallType != PostCallTypeResolver.PostCallType.NONE) {
                                CharSequence callName = getCallName(callData);
                                String text = COMLibApp.getContext().getString(2131886437, callName);

                                // The reason is read again here, and inside this case it can only
                                // be 1 or 2. Reason 2 and the default branch share one message, so
                                // only reason 1 differs.
                                final int reason2 = callData.call.getDisconnectReason();
                                final int messageResId;
                                switch (reason2) {
                                    case 1: {
                                        messageResId = 2131886481;
                                    }
                                    break;

                                    case 2: {
                                        messageResId = 2131886425;
                                    }
                                    break;

                                    default: {
                                        messageResId = 2131886425;
                                    }
                                    break;
                                }
                                String message = COMLibApp.getContext().getString(messageResId);

                                final Intent intent = SharedHelperHolder.getHelper().createCallIntent(COMLibApp.getContext(), callUri);

                                // The post-call notification uses type 15 with a fixed id on the
                                // incoming-calls channel, and tapping it starts a call intent to
                                // the same URI.
                                ChatNotification chatNotification = new ChatNotification(15, -1964254020,
                                        NotificationChannelUtils.getChannelIdForType(COMLibApp.getContext(), "INCOMING_CALLS_NOTIFICATION_CHANNEL"));
                                unnamed.NotificationHelper.applyNotification(AttributeManager.INSTANCE, 2130968704, chatNotification, message, message);
                                chatNotification.setText(text);
                                chatNotification.contentIntent = intent;
                                // Posting is delayed and the notification times out on its own, so
                                // the prompt appears briefly after the call ends and clears
                                // itself. Auto-cancel also removes it once it is tapped.
                                chatNotification.setTimeOut(10000);
                                chatNotification.soundMode = NotificationUtils.getSoundBehavior();
                                chatNotification.setAutoCancel(true);
                                chatNotification.setDisplayDelay(4500);
                                NotificationHelper.getController().createNotification(chatNotification);
                            }
                        }
                    }
                }
            }
            break;

            case 5: {
                if (established || !incoming) {
                    MissedCallNotifier.showToast(2131886423);
                }
            }
            break;

            case 6:
            case 12:
            case 13:
            case 14:
            case 15: {
                if (established) {
                    MissedCallNotifier.showToast(2131886482);
                }
            }
            break;

            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 16:
            break;

            default: {
                UiLog.warn("NativeCSCallUiHelperHandler", "handleEndedCallReason", "unknown call terminated reason=" + reason);
            }
            break;
        }
    }

    @Override
    public void launchCallNotification(@NonNull CallBase call, @NonNull CallNotification2.CallNotificationType callNotificationType) {
        launchCallNotification((CallData)call, callNotificationType);
    }

    @Override
    public void launchIngoingCallUi(@NonNull CallBase call, boolean autoAccept, boolean ignoreUnlockConfirmation) {
        CallData callData = (CallData)call;

        UiLog.debug("NativeCSCallUiHelperHandler", "launchIngoingCallUi", "");

        // autoAccept always takes the full-screen path. Otherwise a heads-up is shown whenever
        // shouldShowHeadsUp allows it.
        if (!autoAccept && shouldShowHeadsUp(callData)) {
            UiLog.debug("NativeCSCallUiHelperHandler", "launchIngoingCallUi", "show head up notification");
            launchCallNotification(callData, CallNotification2.CallNotificationType.INCOMING_CALL_OR_CONFERENCE);
        } else {
            UiLog.debug("NativeCSCallUiHelperHandler", "launchIngoingCallScreen", "");

            // The permissions activity is started first, and then an ingoing notification is
            // posted alongside it.
            COMLibApp.getContext().startActivity(SharedHelperHolder.getHelper().createCallPermissionsIntent(ignoreUnlockConfirmation));
            launchCallNotification(callData, CallNotification2.CallNotificationType.INGOING_CALL_OR_CONFERENCE);
        }
    }

    @Override
    public void launchOngoingCallUi(@NonNull CallBase call) {
        CallData callData = (CallData)call;

        UiLog.debug("NativeCSCallUiHelperHandler", "launchOngoingCallUi", "");

        COMLibApp.getContext().startActivity(SharedHelperHolder.getHelper().createOngoingCallIntent());
    }

    @Override
    public void launchRequestPhoneAccountCallUi(@NonNull CallBase call) {
        CallData callData = (CallData)call;

        UiLog.debug("NativeCSCallUiHelperHandler", "launchRequestPhoneAccountCallUi", StringBuilderUtils.builderOf("CallId=").append(callData.call.getId()).toString());

        // The phone-account screen is keyed by the native call id.
        COMLibApp.getContext().startActivity(SharedHelperHolder.getHelper().createPhoneAccountCallIntent(callData.call.getId()));
    }

    @Override
    public void dismissCallNotification(@NonNull CallBase call) {
        CallData callData = (CallData)call;

        // This uses the same type 1 and fixed id as launchCallNotification, with a validator built
        // from this call's data.
        NotificationHelper.getController().dismissNotification(1, -800364373,
                new NotificationValidator3(callData));
    }

    @Override
    public void launchCallUpgradeNotification(@NonNull CallBase call) {
        CallData callData = (CallData)call;

        UiLog.debug("NativeCSCallUiHelperHandler", "launchCallUpgradeNotification", StringBuilderUtils.builderOf("callPeer=").append(callData.getPeer()).toString());

        final int smallIconResId = AttributeManager.INSTANCE.getResourceId(2130968702);

        Intent contentIntent = NotificationUtils.createIncomingUpgradeIntent(callData.getPeer());

        // Type 4 with the call id's hashCode as the notification id gives each call's upgrade
        // notification its own id, unlike the fixed id used for regular call notifications.
        CallHistoryItem notification = new CallHistoryItem(
                4,
                callData.call.getId().hashCode(),
                callData.call.getId(),
                callData.getPeer());

        notification.soundMode = ChatNotification.SoundMode.VIBRATE;
        final CallNotification2.CallNotificationType callNotificationType = CallNotification2.CallNotificationType.UPGRADE_CALL_OR_CONFERENCE;
        notification.updateChannel(callNotificationType);
        notification.setSmallIconID(smallIconResId);
        notification.contentIntent = contentIntent;
        notification.active = callData.isHoldable();
        notification.setAlertOnUpdates(true);
        // The delete intent is the same upgrade intent that is used for the content intent.
        notification.deleteIntent = contentIntent;

        NotificationUpdater.updateNotification(notification, callNotificationType);

        NotificationHelper.getController().createNotification(notification);

        // The beep plays after the notification has been handed to the controller.
        CallSoundUtils.instance.playCallBeep();
    }

    @Override
    public int getDisconnectReasonRes(@NonNull CallBase call) {
        final CallData callData = (CallData)call;

        final int resId;
        // Disconnect reasons 1, 10 and 16 have their own strings. Every other reason falls back to
        // the resource that onCallEnded also toasts for reasons 0, 3 and 17.
        switch (callData.call.getDisconnectReason()) {
            case 1: {
                resId = 2131886410;
            }
            break;

            case 10: {
                resId = 2131886436;
            }
            break;

            case 16: {
                resId = 2131886443;
            }
            break;

            default: {
                resId = 2131886375;
            }
            break;
        }

        return resId;
    }

    /**
     * A heads-up is shown only for an incoming call while CallsActivity is not current. It is also
     * suppressed when the keyguard is locked on an SDK level at or below P (API 28). For example,
     * a locked device on API 30 with an incoming call still gets a heads-up.
     */
    public static boolean shouldShowHeadsUp(@NonNull CallData callData) {

        if (!callData.call.isIncoming()) {
            return false;
        }

        final boolean inCallUiRunning = AppUtils.isCurrentActivity(CallsActivity.class);
        if (inCallUiRunning) {
            return false;
        }

        if (DeviceUtils.isKeyguardLocked() && CompatUtils.isSdkAtMost(Build.VERSION_CODES.P)) {
            return false;
        }

        return true;
    }
}
