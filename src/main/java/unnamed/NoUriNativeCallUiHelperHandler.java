/*
 * Provides display text, icons and notifications for calls whose underlying call has no URI.
 * isSelectable decides whether a call belongs here: it needs state 2, a CallData, a null URI and
 * support from the calls policy. For incoming calls, launchIngoingCallUi uses isHeadsUpEligible to
 * choose between a heads-up notification alone and starting the call activity with an INGOING
 * notification. Both paths go through launchCallNotification. Elapsed time from
 * getCallDurationSeconds feeds onCallEnded, getUnreadCount and the audio state label.
 */
package unnamed;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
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
import sg.caltevia.tpg4gvoice.utils.StringFormatter;

/**
 * Call UI helper for calls whose native call has no uri. Every CallBase method here casts its
 * argument to CallData, so any other CallBase subtype throws ClassCastException. Only isSelectable
 * checks the type first.
 */
public class NoUriNativeCallUiHelperHandler implements ChatItemBinder {

    /**
     * Heads-up applies only to incoming calls while CallsActivity is not in front, and not when
     * the keyguard is locked and CompatUtils.isSdkAtMost(P) holds. For example, an incoming call
     * while CallsActivity is in front returns false.
     */
    public static boolean isHeadsUpEligible(@NonNull CallData call) {
        if (!call.call.isIncoming()) {
            return false;
        }

        if (AppUtils.isCurrentActivity(CallsActivity.class)) {
            return false;
        }
        if (DeviceUtils.isKeyguardLocked() && CompatUtils.isSdkAtMost(Build.VERSION_CODES.P)) {
            return false;
        }
        return true;
    }

    /**
     * Picks at most one toast from the disconnect reason and the established flag, and logs its
     * inputs first.
     */
    @Override
    public void onCallEnded(@NonNull CallBase bindCall) {
        CallData data = (CallData) bindCall;
        // A call counts as established only when it was answered, at least one whole second has
        // passed since callAnsweredTime, and CallUtils.hasCalls() returns false. A callAnsweredTime of 0 gives 0
        // seconds, so that call is never established.
        boolean established = data.isVideo()
                && getCallDurationSeconds(data) > 0
                && !CallUtils.hasCalls();
        boolean isIncoming = data.call.isIncoming();
        int disconnectReason = data.call.getDisconnectReason();
        UiLog.debug("NoUriNativeCSCallUiHelperHandler", "handleEndedCallReason", new StringBuilder().append("established=").append(established) .append(" isIncoming=").append(isIncoming).append(" disconnectReason=").append(disconnectReason).toString());
        // Reasons 0, 3 and 17 toast only for an established call, when CallsActivity is not in
        // front and the app is in the foreground. Reasons 6 and 12 to 15 toast only when
        // established. Reasons 1, 2, 7 to 11 and 16 show nothing, and any other reason is only
        // logged.
        switch (disconnectReason) {
            case 0:
            case 3:
            case 17:
                if (established && !AppUtils.isCurrentActivity(CallsActivity.class) && AppUtils.isApplicationInForeground()) {
                    MissedCallNotifier.showToast(2131886375);
                }
                break;
            case 1:
            case 2:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 16:
                break;
            // Example: an outgoing call ending with reason 5 toasts even if it was never
            // established, while an unestablished incoming one ends silently.
            case 5:
                if (!established && isIncoming) {
                    break;
                }
                MissedCallNotifier.showToast(2131886423);
                break;
            case 6:
            case 12:
            case 13:
            case 14:
            case 15:
                if (established) {
                    MissedCallNotifier.showToast(2131886482);
                }
                break;
            default:
                UiLog.debug("NoUriNativeCSCallUiHelperHandler", "handleEndedCallReason", "unknown call terminated reason=" + disconnectReason);
                break;
        }
    }

    /**
     * Every call gets an empty subtitle.
     */
    @NonNull
    @Override
    public String getSubtitle(@NonNull CallBase subtitle) {
        CallData data = (CallData) subtitle;
        return "";
    }

    /**
     * Every call gets an empty description.
     */
    @NonNull
    @Override
    public String getDescription(@NonNull CallBase title) {
        CallData data = (CallData) title;
        return "";
    }

    /**
     * Every call gets the same action label resource.
     */
    @Override
    public int getActionLabelRes(@NonNull CallBase action) {
        CallData data = (CallData) action;
        return 2131886895;
    }

    /**
     * Posts a muted notification under the fixed pair (1, -800364373), the same pair
     * dismissCallNotification passes. The notification is marked active when the call is holdable
     * and alerts again on updates.
     */
    public void launchCallNotification(@NonNull CallData call, @NonNull CallNotification2.CallNotificationType notificationType) {
        UiLog.debug("NoUriNativeCSCallUiHelperHandler", "launchCallNotification",
                "call=" + call + " callNotificationState=" + notificationType);

        int smallIcon = AttributeManager.INSTANCE.getResourceId(2130968702);
        Intent contentIntent = NotificationUtils.createCallIntent(notificationType);

        CallHistoryItem notification = new CallHistoryItem(1, -800364373,
                call.call.getId(), call.getPeer());
        notification.soundMode = ChatNotification.SoundMode.MUTE;
        notification.updateChannel(notificationType);
        notification.setSmallIconID(smallIcon);
        notification.contentIntent = contentIntent;
        notification.active = call.isHoldable();
        notification.setAlertOnUpdates(true);

        // Only the heads-up type carries a delete intent, built with createCallPermissionsIntent(false).
        if (notificationType == CallNotification2.CallNotificationType.INCOMING_CALL_OR_CONFERENCE) {
            notification.deleteIntent = SharedHelperHolder.getHelper().createCallPermissionsIntent(false);
        }

        // The type-specific update runs before the notification is handed to the controller.
        NotificationUpdater.updateNotification(notification, notificationType);
        NotificationHelper.getController().createNotification(notification);
    }

    /**
     * Uses the formatted contact name for the peer's original number, and falls back to that
     * number when the name is null or empty; an unknown number therefore yields the number itself.
     */
    @NonNull
    @Override
    public CharSequence getTitle(@NonNull CallBase title) {
        CallData call = (CallData) title;
        Contact3 contact = ContactUtils.getContactByNumber(call.getPeer().original);
        UiLog.debug("NoUriNativeCSCallUiHelperHandler", "getCallName",
                "call=" + call + " contact=" + contact);

        ContactDisplayNameFormatter.DisplayNameParams params =
                new ContactDisplayNameFormatter.DisplayNameParams();
        params.contact = contact;
        params.withNameStyle(StringFormatter.TextStyle.styleFromMask(2130968926));
        CharSequence name = ContactDisplayNameFormatter.formatDisplayName(params);

        if (TextUtils.isEmpty(name)) {
            name = call.getPeer().original;
        }

        UiLog.debug("NoUriNativeCSCallUiHelperHandler", "getCallName", "call name=" + name);
        return name;
    }

    /**
     * Returns the elapsed whole seconds from getCallDurationSeconds, so the value grows while the
     * call lasts.
     */
    @Override
    public int getUnreadCount(@NonNull CallBase unreadCount) {
        CallData data = (CallData) unreadCount;
        return getCallDurationSeconds(data);
    }

    /**
     * When launchFromFcvs is true or the call is not heads-up eligible, this starts the call
     * activity with jumpFromNotif and posts an INGOING notification; otherwise it posts only the
     * heads-up notification.
     */
    @Override
    public void launchIngoingCallUi(@NonNull CallBase bindCall, boolean launchFromFcvs, boolean jumpFromNotif) {
        CallData call = (CallData) bindCall;
        UiLog.debug("NoUriNativeCSCallUiHelperHandler", "launchIngoingCallUi", "");

        if (!launchFromFcvs && isHeadsUpEligible(call)) {
            UiLog.debug("NoUriNativeCSCallUiHelperHandler", "launchIngoingCallUi", "show head up notification");
            launchCallNotification(call, CallNotification2.CallNotificationType.INCOMING_CALL_OR_CONFERENCE);
        } else {
            UiLog.debug("NoUriNativeCSCallUiHelperHandler", "launchIngoingCallScreen", "");
            COMLibApp.getContext().startActivity(SharedHelperHolder.getHelper().createCallPermissionsIntent(jumpFromNotif));
            launchCallNotification(call, CallNotification2.CallNotificationType.INGOING_CALL_OR_CONFERENCE);
        }
    }

    /**
     * Reasons 16, 10 and 1 have their own resources, and every other reason gets the default, the
     * same resource onCallEnded toasts for reasons 0, 3 and 17.
     */
    @Override
    public int getDisconnectReasonRes(@NonNull CallBase bindCall) {
        CallData call = (CallData) bindCall;
        switch (call.call.getDisconnectReason()) {
            case 16:
                return 2131886443;
            case 10:
                return 2131886436;
            case 1:
                return 2131886410;
            default:
                return 2131886375;
        }
    }

    /**
     * Returns the peer's original number only when a contact matches it and the boolean attribute
     * is set; otherwise it returns an empty string, including for numbers with no contact.
     */
    @NonNull
    @Override
    public String getCallNumber(@NonNull CallBase title) {
        CallData call = (CallData) title;
        String number = "";
        final Contact3 contact = ContactUtils.getContactByNumber(call.getPeer().original);
        if (contact != null && AttributeManager.INSTANCE.getBoolean(2130968677)) {
            Peer peer = call.getPeer();
            number = peer.original;
            UiLog.debug("NoUriNativeCSCallUiHelperHandler", "getCallNumber", "peer=" + peer + " call number=" + number);
        }
        return number;
    }

    /**
     * Posts a vibrating notification with category 4 and an id taken from the call id's hashCode,
     * unlike the fixed id launchCallNotification uses, then plays a beep.
     */
    @Override
    public void launchCallUpgradeNotification(@NonNull CallBase upNotification) {
        CallData call = (CallData) upNotification;
        UiLog.debug("NoUriNativeCSCallUiHelperHandler", "launchCallUpgradeNotification", "call=" + call);

        int smallIcon = AttributeManager.INSTANCE.getResourceId(2130968702);
        Intent contentIntent = NotificationUtils.createIncomingUpgradeIntent(call.getPeer());

        CallHistoryItem notification = new CallHistoryItem(4,
                call.call.getId().hashCode(),
                call.call.getId(), call.getPeer());
        notification.soundMode = ChatNotification.SoundMode.VIBRATE;
        notification.updateChannel(CallNotification2.CallNotificationType.UPGRADE_CALL_OR_CONFERENCE);
        notification.setSmallIconID(smallIcon);
        notification.contentIntent = contentIntent;
        notification.active = call.isHoldable();
        notification.setAlertOnUpdates(true);

        NotificationHelper.getController().createNotification(notification);
        CallSoundUtils.instance.playCallBeep();
    }

    /**
     * Casts and forwards to the CallData overload.
     */
    @Override
    public void launchCallNotification(@NonNull CallBase bindCall, @NonNull CallNotification2.CallNotificationType notificationState) {
        launchCallNotification((CallData) bindCall, notificationState);
    }

    /**
     * Every call gets status style type 0.
     */
    @NonNull
    @Override
    public TabStyle getStatusStyle(@NonNull CallBase callActions) {
        CallData data = (CallData) callActions;
        return TabStyle.forType(0);
    }

    /**
     * Starts the activity from createPhoneAccountCallIntent for this call's id, using the
     * application context.
     */
    @Override
    public void launchRequestPhoneAccountCallUi(@NonNull CallBase acCallUi) {
        final CallData call = (CallData) acCallUi;
        UiLog.debug("NoUriNativeCSCallUiHelperHandler", "launchRequestPhoneAccountCallUi", StringBuilderUtils.builderOf("CallId=").append(call.call.getId()).toString());
        COMLibApp.getContext().startActivity(SharedHelperHolder.getHelper().createPhoneAccountCallIntent(call.call.getId()));
    }

    /**
     * The intent is built without any call data.
     */
    @Override
    public void launchOngoingCallUi(@NonNull CallBase params) {
        CallData call = (CallData) params;
        UiLog.debug("NoUriNativeCSCallUiHelperHandler", "launchOngoingCallUi", "");
        COMLibApp.getContext().startActivity(SharedHelperHolder.getHelper().createOngoingCallIntent());
    }

    /**
     * Mute changes cause no action here.
     */
    @Override
    public void onCallMuteChanged(@NonNull CallBase callMuteChanged, boolean isMute) {
        CallData call = (CallData) callMuteChanged;
    }

    /**
     * No action is taken when the overlay fades out.
     */
    @Override
    public void onOverlayFadedOut(@NonNull CallBase callUpdated) {
        CallData call = (CallData) callUpdated;
    }

    /**
     * The state check runs first, and instanceof then guards the cast that reads the URI. A
     * CallData in state 2 with a null URI is accepted only when CallsPolicyHelper reports support.
     */
    @Override
    public boolean isSelectable(@NonNull CallBase selectable) {
        if (2 != selectable.getState()) {
            return false;
        }

        if (!(selectable instanceof CallData)) {
            return false;
        }

        // only calls without an external URI are handled here
        if (((CallData) selectable).call.getUri() != null) {
            return false;
        }

        return CallsPolicyHelper.getInstance().isSupported(COMLibApp.getContext());
    }

    /**
     * Always returns a single participant built from the peer.
     */
    @NonNull
    @Override
    public List getCallParticipants(@NonNull CallBase data) {
        CallData call = (CallData) data;
        CallParticipant participant = new CallParticipant(call.getPeer());
        UiLog.debug("NoUriNativeCSCallUiHelperHandler", "getCallParticipants", "participant=" + participant);
        return CollectionUtils2.singletonArrayList(participant);
    }

    /**
     * Always enabled; whether a call is handled is decided by isSelectable.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * States 0 and 2 share one label, and state 3 has its own. Any other state shows the elapsed
     * time: for example, state 1 with 65 seconds elapsed passes 65 to
     * DateTimeUtils.formatDuration.
     */
    @NonNull
    @Override
    public String getCallAudioStateLabel(@NonNull CallBase audioState) {
        CallData call = (CallData) audioState;
        int audioStatus = call.getCallState();
        LogUtils.logWithPrefix("audioStatus=", audioStatus,
                "NoUriNativeCSCallUiHelperHandler",
                "getCallAudioStateLabel");

        switch (audioStatus) {
            case 0:
            case 2:
                return COMLibApp.getContext().getString(2131886429);
            case 3:
                return COMLibApp.getContext().getString(2131886444);
            default:
                return DateTimeUtils.formatDuration(getCallDurationSeconds(call));
        }
    }

    /**
     * Gets the country name from MissedCallNotifier and logs it.
     */
    @NonNull
    @Override
    public String getCallCountryInformation(@NonNull CallBase info) {
        CallData call = (CallData) info;
        String country = MissedCallNotifier.getCountryDisplayName(call);
        UiLog.debug("NoUriNativeCSCallUiHelperHandler", "getCallCountryInformation", "country information=" + country);

        return country;
    }

    /**
     * Upgrades are never offered for these calls.
     */
    @Override
    public boolean isCallUpgradable(@NonNull CallBase upgradable) {
        CallData call = (CallData) upgradable;
        return false;
    }

    /**
     * For an incoming call, isHoldable chooses between two labels and the call state is not
     * checked. For other calls, states 1 and 2 share a label, 4 and 5 share one, and 3 has its
     * own. State 6 depends on whether the disconnect reason is 1, and any other state gives an
     * empty string.
     */
    @NonNull
    @Override
    public String getCallStateLabel(@NonNull CallBase state) {
        CallData call = (CallData) state;
        UiLog.debug("NoUriNativeCSCallUiHelperHandler", "getCallStateLabel", "call=" + call);
        if (true == call.call.isIncoming()) {
            return COMLibApp.getContext().getString(call.isHoldable() ? 2131886382 : 2131886379);
        }
        switch (call.call.getCallState()) {
            case 3: {
                return COMLibApp.getContext().getString(2131886348);
            }
            case 1:
            case 2: {
                return COMLibApp.getContext().getString(2131886370);
            }
            case 4:
            case 5: {
                return COMLibApp.getContext().getString(2131886376);
            }
            case 6: {
                return COMLibApp.getContext().getString(1 == call.call.getDisconnectReason()
                        ? 2131886424 : 2131886426);
            }
            default:
                return "";
        }
    }

    /**
     * When isVideo is true, one attribute resource is used; otherwise isHoldable chooses between
     * two. Each is resolved through AttributeManager.
     */
    @DrawableRes
    @Override
    public int getCallStateDrawable(@NonNull CallBase stateDrawable) {
        CallData call = (CallData) stateDrawable;
        int resId;
        if (call.isVideo()) {
            UiLog.debug("NoUriNativeCSCallUiHelperHandler", "getCallStateDrawable", "is answered");
            resId = AttributeManager.INSTANCE.getResourceId(2130968977);
        } else {
            boolean isIncoming = call.isHoldable();
            LogHelper.log("is video=", isIncoming, "NoUriNativeCSCallUiHelperHandler", "getCallStateDrawable");
            resId =  AttributeManager.INSTANCE.getResourceId(isIncoming ? 2130969776 : 2130969777);
        }
        return resId;
    }

    /**
     * When isVideo is false, isHeadsUpEligible chooses between the heads-up and INGOING types.
     * Otherwise states 0, 2 and 3 give HOLD, state 1 gives ONGOING, and any other state returns
     * null.
     */
    @Nullable
    @Override
    public CallNotification2.CallNotificationType getCallNotificationState(@NonNull CallBase notificationType) {
        CallData call = (CallData) notificationType;
        UiLog.debug("NoUriNativeCSCallUiHelperHandler", "getCallNotificationState", "call=" + call);
        if (!call.isVideo()) {
            return isHeadsUpEligible(call) ? CallNotification2.CallNotificationType.INCOMING_CALL_OR_CONFERENCE
                    : CallNotification2.CallNotificationType.INGOING_CALL_OR_CONFERENCE;
        }

        switch (call.getCallState()) {
            case 3:
            case 2:
            case 0: {
                return CallNotification2.CallNotificationType.HOLD_CALL_OR_CONFERENCE;
            }
            case 1: {
                return CallNotification2.CallNotificationType.ONGOING_CALL_OR_CONFERENCE;
            }
        }

        return null;
    }

    /**
     * Returns 0 for every call.
     */
    @ColorInt
    @Override
    public int getCallColor(@NonNull CallBase callBackgroundColor) {
        CallData call = (CallData) callBackgroundColor;
        return 0;
    }

    /**
     * Cancels using the same (1, -800364373) pair launchCallNotification posts under, and
     * NotificationValidator3 receives the call.
     */
    @Override
    public void dismissCallNotification(@NonNull CallBase dismiss) {
        CallData call = (CallData) dismiss;
        NotificationHelper.getController().dismissNotification(1, -800364373,
                new NotificationValidator3(call));
    }

    /**
     * Whole seconds since callAnsweredTime, rounded down. A call started 2500 ms ago gives 2. An unset
     * callAnsweredTime of 0 gives 0.
     */
    public int getCallDurationSeconds(@NonNull CallData call) {
        return call.callAnsweredTime == 0 ? 0 : (int) (System.currentTimeMillis() - call.callAnsweredTime) / 1000;
    }

    /**
     * Takes the shape, placeholder style and placeholder from attributes. The contact id is set
     * only when a contact matches the peer's number, and the size only when one is given; the
     * request then runs through BackgroundTaskLauncher.
     */
    @Override
    public void setCallPhoto(@NonNull CallBase call, @NonNull ImageView imageView, @Nullable ImageSize imageSize) {
        CallData callData = (CallData) call;
        UiLog.debug("NoUriNativeCSCallUiHelperHandler", "setCallPhoto",
                "");

        final ImageRequest.ImageRequestBuilder request = new ImageRequest.ImageRequestBuilder();
        request.target = imageView;
        request.shape = AvatarShape.fromMask(2130968980);
        request.placeholderStyle = EnumValues.findPlaceholderStyle(2130968980);
        request.placeholder = AttributeManager.INSTANCE.getResourceId(2130968749);
        Contact3 contact = ContactUtils.getContactByNumber(callData.getPeer().original);
        if (contact != null) {
            request.contactId = contact.id;
        }
        if (imageSize != null) {
            request.size = imageSize;
        }
        BackgroundTaskLauncher.launch(request);
    }

    /**
     * Returns one fixed label resource.
     */
    @Override
    public int getDefaultLabelRes() {
        return 2131887517;
    }
}
