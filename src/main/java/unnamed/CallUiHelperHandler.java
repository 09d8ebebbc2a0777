/*
 * Supplies the text, icons, labels, photos and notifications for calls shown through
 * ChatItemBinder. Each override casts the generic CallBase to CallListItem and reads its role,
 * call state, media status or disconnect reason. Labels are resolved from string resources through
 * the COMLibApp context. Photos are loaded by filling an ImageRequest builder and handing it to a
 * background launcher. Notifications are built as ChatNotification or CallHistoryItem objects and
 * passed to the NotificationHelper controller. onCallEnded is the main branching path, and
 * launchIngoingCallUi and getCallNotificationState both use shouldShowHeadUp to choose between a
 * heads-up notification and the full incoming screen.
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
import sg.caltevia.tpg4gvoice.calls.postcall.PostCallTypeResolver;
import sg.caltevia.tpg4gvoice.calls.ui.CallsActivity;
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils;
import sg.caltevia.tpg4gvoice.notifications.NotificationDefaults;
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;
import sg.caltevia.tpg4gvoice.utils.StringFormatter;

import unnamed.CallNotification2.CallNotificationType;
import unnamed.ChatNotification.SoundMode;

/**
 * The class has no fields, so every method works only from its arguments and static helpers. Every
 * CallBase passed to an override must be a CallListItem, or the cast at the top of that method
 * throws ClassCastException.
 */
public class CallUiHelperHandler implements ChatItemBinder {
    /**
     * A call with role 0 never gets a heads-up. For any other role, the heads-up is suppressed
     * while CallsActivity is the current activity. It is also suppressed when the keyguard is
     * locked on SDK level P or lower. Otherwise the method returns true.
     */
    public static boolean shouldShowHeadUp(@NonNull CallListItem call) {
        if (call.getRole() != 0) {
            if (AppUtils.isCurrentActivity(CallsActivity.class)) {
                return false;
            }

            if (DeviceUtils.isKeyguardLocked() && CompatUtils.isSdkAtMost(Build.VERSION_CODES.P)) {
                return false;
            }

            return true;
        }

        return false;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * Returns whole seconds since answeredTime, or 0 while answeredTime is still 0. For example,
     * 90,500 ms elapsed gives 90.
     */
    public int getCallDuration(@NonNull CallListItem call) {
        // A zero answeredTime means the answer time was never set, so the duration stays 0 instead
        // of being measured from the epoch.
        if (call.answeredTime == 0L) {
            return 0;
        }

        return (int) (System.currentTimeMillis() - call.answeredTime) / 1000;
    }

    @Override
    public @NonNull CharSequence getTitle(@NonNull CallBase item) {
        return getCallName((CallListItem) item);
    }

    @Override
    public @NonNull String getSubtitle(@NonNull CallBase item) {
        CallListItem call = (CallListItem) item;
        UriColorUtils.getUriText(call.getUserIdentity());

        return !TextUtils.isEmpty("") ? " - " : "";
    }

    @Override
    public int getUnreadCount(@NonNull CallBase item) {
        // Returns the call's elapsed seconds from getCallDuration rather than a message count. For
        // example, a call answered 90 seconds ago yields 90.
        return getCallDuration((CallListItem) item);
    }

    @Override
    public @NonNull TabStyle getStatusStyle(@NonNull CallBase item) {
        CallListItem call = (CallListItem) item;
        // The style is chosen only by the call's callQuality value, through TabStyle.forType.
        return TabStyle.forType(call.callQuality);
    }

    @Override
    public boolean isSelectable(@NonNull CallBase item) {
        // Only an item whose state equals 1 can be selected.
        return 1 == item.getState();
    }

    @Override
    @DrawableRes
    public int getCallStateDrawable(@NonNull CallBase item) {
        // The attribute ids below are theme attributes; AttributeManager turns each one into the
        // drawable resource of the current theme.
        int resId;

        CallListItem call = (CallListItem) item;

        // A video call has a single icon. Any other call picks one of two icons depending on
        // isHoldable.
        if (call.isVideo()) {
            UiLog.debug("IPCallUiHelperHandler", "getCallStateDrawable", "is answered");

            resId = AttributeManager.INSTANCE.getResourceId(2130968977);
        } else {
            boolean isCircuitCall = call.isHoldable();
            LogHelper.log("is video=", isCircuitCall, "IPCallUiHelperHandler", "getCallStateDrawable");
            resId = AttributeManager.INSTANCE.getResourceId(isCircuitCall ? 2130969776 : 2130969777);
        }

        return resId;
    }

    @Override
    @StringRes
    public int getActionLabelRes(@NonNull CallBase item) {
        CallListItem call = (CallListItem) item;
        // When VoWifiUtils has a network rating for the current Wi-Fi SSID, one fixed label is
        // returned for every call. Otherwise the label depends on isHoldable.
        if (VoWifiUtils.getNetworkRating(DeviceUtils.getWifiSsid()) != null) {
            return 2131888351;
        }

        int actionLabel = call.isHoldable() ? 2131887356 : 2131887355;
        return actionLabel;
    }

    @Override
    public @NonNull String getDescription(@NonNull CallBase item) {
        CallListItem call = (CallListItem) item;
        UriColorUtils.getUriText(call.getUserIdentity());
        return "";
    }

    @Override
    public @NonNull String getCallNumber(@NonNull CallBase item) {
        CallListItem call = (CallListItem) item;
        URI callUri = call.getUri();
        // The contact is looked up by the peer's original number. The display label is then built
        // from that contact together with the call URI.
        Contact3 contact = ContactUtils.getContactByNumber(call.getPeer().original);

        Context context = COMLibApp.getContext();
        String callNumber = ContactUtils.getNumberDisplayLabel(context, contact, callUri);

        LogHelper.appendAndLog(new StringBuilder() //
                        .append("callUri=") //
                        .append(callUri) //
                        .append(" contact=") //
                        .append(contact) //
                        .append(" call number="), //
                callNumber, //
                "IPCallUiHelperHandler", //
                "getCallNumber");

        return callNumber;
    }

    @NonNull
    @Override
    public String getCallCountryInformation(@NonNull CallBase item) {
        CallListItem call = (CallListItem) item;
        // The country name comes from MissedCallNotifier and is logged before it is returned.
        String countryName = MissedCallNotifier.getCountryDisplayName(call);
        UiLog.debug("IPCallUiHelperHandler", "getCallCountryInformation", "country information=" + countryName);
        return countryName;
    }

    public final void showAlternativeServicesNotification(@NonNull Context context, @Nullable String reasonDescription) {
        // The method returns before building anything when logAndCheckEmpty returns true for
        // reasonDescription.
        if (LogUtils.logAndCheckEmpty("reasonDescription=", reasonDescription, "IPCallUiHelperHandler", "showAlternativeServicesNotification", reasonDescription)) {
            return;
        }

        // Type 25 and the id are constants, so every alternative-services notification is posted
        // under the same identity on the incoming-calls channel.
        ChatNotification notification = new ChatNotification(25, 1918517198, NotificationChannelUtils.getChannelIdForType(context, "INCOMING_CALLS_NOTIFICATION_CHANNEL"));

        notification.setSmallIconID(AttributeManager.INSTANCE.getResourceId(2130968704));

        // The ticker and the title use the same string. The body text formats reasonDescription
        // into a second string.
        notification.setTicker(context.getString(2131886131));

        notification.setTitle(context.getString(2131886131));
        notification.setText(context.getString(2131886130, reasonDescription));

        // Tapping the notification runs the intent from the shared helper's createServicesIntent.
        notification.contentIntent = SharedHelperHolder.getHelper().createServicesIntent(context);

        // The sound comes from the shared notification sound behaviour. Auto-cancel removes the
        // notification once it is tapped.
        notification.soundMode = NotificationUtils.getSoundBehavior();
        notification.setAutoCancel(true);
        NotificationHelper.getController().createNotification(notification);
    }

    @Override
    @ColorInt
    public int getCallColor(@NonNull CallBase item) {
        CallListItem call = (CallListItem) item;
        UriColorUtils.getUriColor(call.getUserIdentity());
        return 0;
    }

    @Override
    public @StringRes int getDefaultLabelRes() {
        return 2131886429;
    }

    @NonNull
    @Override
    public String getCallStateLabel(@NonNull CallBase item) {
        CallListItem call = (CallListItem) item;
        UiLog.debug("IPCallUiHelperHandler", "getCallStateLabel", "call=" + call);

        String value;
        // For role 1, the label depends only on isHoldable and the call state is never read. Every
        // other role takes its label from getState2.
        if (1 == call.getRole()) {
            value = COMLibApp.getContext().getString(call.isHoldable() ? 2131886382 : 2131886379);
        } else {
            Call.State callState = call.getState2();
            switch (callState) {
                case STATE_CALLING:
                    Context cxt = COMLibApp.getContext();
                    value = cxt.getString(2131886370);
                    break;

                case STATE_CONNECTING:
                    value = COMLibApp.getContext().getString(2131886362);
                    break;

                case STATE_RINGING:
                    Context context = COMLibApp.getContext();
                    boolean ringingRemotely = false;
                    // The ringing reason is read only when the underlying Call object exists. The
                    // three waiting reasons select the remote-ringing label. Any other reason, or
                    // a missing Call object, selects the plain ringing label.
                    if (call.call != null && call.getState2() == Call.State.STATE_RINGING) {
                        UiLog.debug("WmcIPCall", "showRingingState",
                                "state ringing reason: " + call.call.getStateRingingReason());
                        switch (call.call.getStateRingingReason()) {
                            case REASON_WAITING_MEDIA:
                            case REASON_WAITING_MEDIA_DISABLED:
                            case REASON_WAITING_RINGING:
                                ringingRemotely = true;
                                break;

                            default:
                                break;
                        }
                    }

                    value = context.getString(ringingRemotely ? 2131886445 : 2131886348);
                    break;

                case STATE_CONNECTED:
                    value = COMLibApp.getContext().getString(2131886376);
                    break;

                case STATE_DISCONNECTED:
                    Context disconnectedContext = COMLibApp.getContext();
                    // REASON_DECLINED gets its own label, and every other disconnect reason shares
                    // a single label.
                    Call.DisconnectedStateReason disconnectReason = call.call.getStateDisconnectedReason();
                    value = disconnectedContext.getString(
                            Call.DisconnectedStateReason.REASON_DECLINED == disconnectReason ? 2131886424 : 2131886426);
                    break;

                default:
                    // Any state not listed here, for example an idle state, gives an empty label.
                    value = "";
                    break;
            }
        }

        return value;
    }

    @NonNull
    @Override
    public List getCallParticipants(@NonNull CallBase item) {
        CallListItem call = (CallListItem) item;
        // The list always has exactly one participant, built from the call's peer.
        CallParticipant participant = new CallParticipant(call.getPeer());
        UiLog.debug("IPCallUiHelperHandler", "getCallParticipants", "participant=" + participant);

        return CollectionUtils2.singletonArrayList(participant);
    }

    @Override
    public boolean isCallUpgradable(@NonNull CallBase item) {
        CallListItem call = (CallListItem) item;
        return false;
    }

    @NonNull
    @Override
    public String getCallAudioStateLabel(@NonNull CallBase item) {
        CallListItem call = (CallListItem) item;
        Call.MediaStatus audioStatus = call.getAudioStatus();

        UiLog.debug("IPCallUiHelperHandler", "getCallAudioStateLabel", "audioStatus=" + call.getAudioStatus());

        String audioStateLabel;
        // The null check runs first because a Java switch on a null enum throws
        // NullPointerException. A null status falls back to the formatted duration; for example,
        // 90 seconds is passed as formatDuration(90).
        if (null == audioStatus) {
            // Default to call duration
            audioStateLabel = DateTimeUtils.formatDuration(getCallDuration(call));
        } else {
            switch (call.getAudioStatus()) {
                case MEDIASTATUS_NONE:
                case MEDIASTATUS_LOCAL_HOLD:
                    Context context = COMLibApp.getContext();
                    // This is the same string resource as getDefaultLabelRes, so an unheld call
                    // with no media and a local hold read the same.
                    audioStateLabel = context.getString(2131886429);
                    break;

                // An active call shows the running duration, so the label changes each time it is
                // read.
                case MEDIASTATUS_ACTIVE:
                    audioStateLabel = DateTimeUtils.formatDuration(getCallDuration(call));
                    break;

                // A remote hold gets its own label, while a local hold shares the label used for
                // no media.
                case MEDIASTATUS_REMOTE_HOLD:
                    Context remoteContext = COMLibApp.getContext();
                    audioStateLabel = remoteContext.getString(2131886444);
                    break;

                default:
                    // Default to call duration
                    audioStateLabel = DateTimeUtils.formatDuration(getCallDuration(call));
                    break;
            }
        }
        return audioStateLabel;
    }

    @Override
    public void setCallPhoto(@NonNull CallBase item,
                             @NonNull ImageView imageView,
                             @Nullable ImageSize dimension) {
        CallListItem call = (CallListItem) item;
        UiLog.debug("IPCallUiHelperHandler", "setCallPhoto", "");

        // The builder targets the given ImageView, keyed by the call URI. A placeholder style and
        // a placeholder drawable, both from theme attributes, are used until the photo loads.
        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
        builder.target = imageView;
        builder.key = ImageKeys.forUri(call.getUri(), true);
        builder.placeholderStyle = EnumValues.findPlaceholderStyle(2130968980);
        builder.placeholder = AttributeManager.INSTANCE.getResourceId(2130968749);

        Contact3 contact = ContactUtils.getContactByNumber(call.getPeer().original);
        // When a contact is found, the photo is loaded by contact id. Otherwise the call URI is
        // added to the builder's URI list so the image can be resolved from it.
        if (contact != null) {
            builder.contactId = contact.id;
        } else {
            URI uri = call.getUri();
            builder.uris.add(uri);
        }

        // With a null dimension, the builder keeps its own default size.
        if (dimension != null) {
            builder.size = dimension;

        }
        // The request runs in the background, so the ImageView may still show the placeholder when
        // this method returns.
        BackgroundTaskLauncher.launch(builder);
    }

    /**
     * Builds the display name from the call URI and the contact, which may be null, using a name
     * style from the 2130968926 mask. The name is logged both before and after formatting.
     * getTitle and the post-call notification ticker in onCallEnded both rely on this method.
     */
    public @NonNull CharSequence getCallName(@NonNull CallListItem call) {
        URI callUri = call.getUri();
        Contact3 contact = ContactUtils.getContactByNumber(call.getPeer().original);

        UiLog.debug("IPCallUiHelperHandler", "getCallName", "callUri=" + callUri
                + " contact=" + contact);

        ContactDisplayNameFormatter.DisplayNameParams displayNameParams = new ContactDisplayNameFormatter.DisplayNameParams();
        displayNameParams.peer = callUri;
        displayNameParams.contact = contact;
        displayNameParams.withNameStyle(StringFormatter.TextStyle.styleFromMask(2130968926));
        CharSequence name = ContactDisplayNameFormatter.formatDisplayName(displayNameParams);

        UiLog.debug("IPCallUiHelperHandler", "getCallName", "callUri=" + callUri
                + " contact=" + contact + " call name=" + name);

        return name;
    }

    @Override
    public void onOverlayFadedOut(@NonNull CallBase item) {
        CallListItem call = (CallListItem) item;
    }

    @Override
    public void launchRequestPhoneAccountCallUi(@NonNull CallBase item) {
        CallListItem call = (CallListItem) item;
    }

    @Override
    public void onCallMuteChanged(@NonNull CallBase item, boolean isOnHold) {
        CallListItem call = (CallListItem) item;
    }

    @Override
    public void onCallEnded(@NonNull CallBase item) {
        CallListItem call = (CallListItem) item;
        // The flag is true only for a video call with a positive duration while CallUtils reports
        // no other calls. For example, a video call answered 5 seconds before it ended, with no
        // other calls, sets it to true. It is logged under the label established.
        boolean showGsmConferenceNotification =
                call.isVideo() && getCallDuration(call) > 0 && !CallUtils.hasCalls();
        boolean isIncoming = call.getRole() == 1;
        UiLog.debug("IPCallUiHelperHandler", "handleEndedCallReason"
                , "established=" + showGsmConferenceNotification
                        + " isIncoming=" + isIncoming
                        + " disconnectReason=" + call.getDisconnectReason());

        // The first switch picks the immediate feedback, a toast or a notification, for the
        // disconnect reason. The role check further down runs separately afterwards, so one call
        // can trigger both.
        switch (call.getDisconnectReason()) {
            case REASON_TERMINATED_LOCALLY:
            case REASON_TERMINATED_REMOTELY:
            case REASON_CANCELED:
                // For normal endings, the toast is shown only when the flag is set and
                // CallsActivity is not the current activity.
                if (showGsmConferenceNotification
                        && !AppUtils.isCurrentActivity(CallsActivity.class)) {
                    MissedCallNotifier.showToast(2131886375);
                }
                break;

            case REASON_DECLINED:
            case REASON_TIMEOUT:
                // The post-call path runs only when the role is not 1 and the flag is false. It
                // also needs the post-call setting on, no Bluetooth headset connected, no
                // non-empty mmi parameter on the URI, and a resolved post-call type other than
                // NONE.
                if (!isIncoming && !showGsmConferenceNotification) {
                    URI remoteUri = call.getUri();

                    boolean isPostCallEnabled = CallSettings.isPostCallEnabled()
                            && !DeviceUtils.isBluetoothHeadsetConnected();

                    boolean isAMmiCallUri = !TextUtils.isEmpty(remoteUri.getExtraParameter("mmi"));
                    boolean hasToShowNotification = isPostCallEnabled && !isAMmiCallUri;
                    if (hasToShowNotification) {
                        PostCallTypeResolver.PostCallType postCallType = PostCallTypeResolver.getPostCallType(call.getUri());
                        if (postCallType != PostCallTypeResolver.PostCallType.NONE) {
                            CharSequence contactName = getCallName(call);
                            String ticker = COMLibApp.getContext().getString(2131886437, contactName);

                            String reason;
                            // The reason text is chosen by the disconnect reason; REASON_TIMEOUT
                            // and the default branch use the same string.
                            switch (call.getDisconnectReason()) {
                                case REASON_DECLINED:
                                    reason = COMLibApp.getContext().getString(2131886481);
                                    break;

                                case REASON_TIMEOUT:
                                    reason = COMLibApp.getContext().getString(2131886425);
                                    break;

                                default:
                                    reason = COMLibApp.getContext().getString(2131886425);
                                    break;
                            }

                            // Tapping the notification opens the post-call note to the same URI.
                            Intent intent = SharedHelperHolder.getHelper().createCallIntent(COMLibApp.getContext(), call.getUri());

                            // Type 15 and the id are constants for this post-call notification.
                            // applyNotification sets the icon from the attribute and receives the
                            // reason string in both of its text arguments.
                            ChatNotification notification = new ChatNotification(15, -1964254020, NotificationChannelUtils.getChannelIdForType(COMLibApp.getContext(), "INCOMING_CALLS_NOTIFICATION_CHANNEL"));
                            unnamed.NotificationHelper.applyNotification(AttributeManager.INSTANCE, 2130968704, notification, reason, reason);

                            // The body text is the ticker string, which carries the contact name
                            // from getCallName.
                            notification.setText(ticker);

                            notification.contentIntent = intent;

                            // The timeout and display delay are passed as 10000 and 4500 to the
                            // notification, which is then posted on the incoming-calls channel.
                            notification.setTimeOut(10000);

                            notification.soundMode = NotificationUtils.getSoundBehavior();

                            notification.setAutoCancel(true);
                            notification.setDisplayDelay(4500);

                            NotificationHelper.getController().createNotification(notification);
                        }

                    }
                }
                break;

            case REASON_SERVICE_UNAVAILABLE:
            case REASON_CONNECTION_ERROR:
            case REASON_TEMPORARILY_UNAVAILABLE:
            case REASON_INTERNAL_ERROR:
            case REASON_INVALID:
                // For these error reasons, the toast appears only when the flag is set.
                if (showGsmConferenceNotification) {
                    MissedCallNotifier.showToast(2131886482);
                }
                break;

            case REASON_CONNECTION_LOST:
                // A lost connection shows the toast when the flag is set, or for any role other
                // than 1, even a call that was never established.
                if (showGsmConferenceNotification || !isIncoming) {
                    MissedCallNotifier.showToast(2131886423);
                }
                break;

            case REASON_REDIRECTION: {
                Call callModel = call.call;
                // A missing Call object gives an empty description, which is passed on to
                // showAlternativeServicesNotification.
                String reasonDescription = callModel != null ? callModel.getReasonDescription() : "";
                call.getUri();
                call.isHoldable();
                Context context = COMLibApp.getContext();
                showAlternativeServicesNotification(context, reasonDescription);
                break;
            }

            case REASON_NOT_FOUND:
            case REASON_DETACHED:
            case REASON_CLEANUP:
            case REASON_CANCELED_PICKED_UP_SOMEWHERE_ELSE:
            case REASON_CANCELED_DECLINED_SOMEWHERE_ELSE:
                // These reasons get no immediate feedback. The two somewhere-else reasons are
                // handled by the role switch below.
                break;

            default:
                // Any reason not listed above is only logged as a warning.
                UiLog.warn("IPCallUiHelperHandler", "handleEndedCallReason", "unknown call terminated reason="
                        + call.getDisconnectReason());
                break;
        }

        // Multi-device and missed call notifications
        if (call.getRole() != 0) {
            // This switch runs for every role other than 0, no matter what the first switch did.
            // For example, REASON_CONNECTION_LOST with role 1 can show a toast above and also a
            // missed-call notification here.
            switch (call.getDisconnectReason()) {
                case REASON_CANCELED_PICKED_UP_SOMEWHERE_ELSE:
                    launchMultiDeviceNotification(call, CallNotificationType.ANSWERED_ON_SECONDARY_DEVICE);
                    break;

                case REASON_CANCELED_DECLINED_SOMEWHERE_ELSE:
                    launchMultiDeviceNotification(call, CallNotificationType.REJECTED_ON_SECONDARY_DEVICE);
                    break;

                case REASON_TERMINATED_LOCALLY:
                case REASON_TERMINATED_REMOTELY:
                case REASON_CANCELED:
                case REASON_CONNECTION_ERROR:
                case REASON_CONNECTION_LOST:
                case REASON_TIMEOUT:
                    // A missing Call object counts as not displayed, so the missed-call
                    // notification is still launched in that case.
                    boolean isNotificationDisplayed = call.call != null && call.call.getDisplayed();
                    if (!isNotificationDisplayed) {
                        MissedCallNotifier.launchCallMissedNotification(call, null);
                    }
                    break;

                default:
                    break;
            }

        }

    }

    @Override
    @StringRes
    public int getDisconnectReasonRes(@NonNull CallBase item) {
        @StringRes int descriptionRes;
        CallListItem call = (CallListItem) item;
        // Maps the disconnect reason to a description resource. The default resource is the same
        // string that onCallEnded shows as a toast for terminated or canceled calls.
        switch (call.getDisconnectReason()) {
            case REASON_CANCELED_PICKED_UP_SOMEWHERE_ELSE:
                descriptionRes = 2131886436;
                break;

            case REASON_CANCELED_DECLINED_SOMEWHERE_ELSE:
                descriptionRes = 2131886443;
                break;

            case REASON_DECLINED:
                descriptionRes = 2131886410;
                break;

            default:
                descriptionRes = 2131886375;
                break;
        }

        return descriptionRes;
    }

    /**
     * Launches the Call notification.
     *
     * @param call                 - Current Call.
     * @param callNotificationType - UI State of notification.
     */
    public void launchCallNotification(@NonNull CallListItem call, @NonNull CallNotificationType callNotificationType) {
        // Type 1 and the id are the same constants that dismissCallNotification uses, so that
        // method removes the notification posted here. The sound is always muted, the channel
        // follows the notification type, and the active flag mirrors isHoldable.
        UiLog.debug("IPCallUiHelperHandler", "launchCallNotification"
                , "call=" + call + " callNotificationState=" + callNotificationType);

        int iconId = AttributeManager.INSTANCE.getResourceId(2130968702);
        Intent contentIntent = NotificationUtils.createCallIntent(callNotificationType);

        CallHistoryItem chatCallNotification = new CallHistoryItem(1, -800364373, call.getCallId(), call.getPeer());

        SoundMode alertType = SoundMode.MUTE;
        chatCallNotification.soundMode = alertType;

        chatCallNotification.updateChannel(callNotificationType);
        chatCallNotification.setSmallIconID(iconId);
        chatCallNotification.contentIntent = contentIntent;
        chatCallNotification.active = call.isHoldable();

        chatCallNotification.setAlertOnUpdates(true);

        // Only the incoming heads-up type sets a delete intent. It is the same intent as the
        // content intent, so dismissing the heads-up fires it as well.
        if (callNotificationType == CallNotificationType.INCOMING_CALL_OR_CONFERENCE) {
            chatCallNotification.deleteIntent = contentIntent;
        }

        // NotificationUpdater fills in the type-specific content before the controller posts the
        // notification.
        NotificationUpdater.updateNotification(chatCallNotification, callNotificationType);
        NotificationHelper.getController().createNotification(chatCallNotification);
    }

    /**
     * Launches a notification for a call that has been picked up or rejected on another device.
     *
     * @param call         - Current Call.
     * @param notification - Answered or rejected on another device.
     */
    public final void launchMultiDeviceNotification(@NonNull CallListItem call, @NonNull CallNotificationType notification) {
        UiLog.debug("IPCallUiHelperHandler", "launchCallMultiDeviceNotification"
                , "launchCallMissedNotification. call=" + call + " callNotificationState=" + notification);

        // The notification is silent while CallsActivity is the current activity; otherwise it
        // uses MUTE_WITH_TICKER.
        SoundMode alertType = AppUtils.isCurrentActivity(CallsActivity.class) ? SoundMode.MUTE : SoundMode.MUTE_WITH_TICKER;

        int iconId = AttributeManager.INSTANCE.getResourceId(2130968702);
        Intent contentIntent = NotificationUtils.createCallIntent(notification);

        // The id is the call id's hashCode, so each call gets its own notification of type 3,
        // separate from the type 1 call notification.
        CallHistoryItem notificationItem = new CallHistoryItem(3, call.getCallId().hashCode(), call.getCallId(), call.getPeer());


        notificationItem.soundMode = alertType;

        notificationItem.updateChannel(notification);
        notificationItem.setSmallIconID(iconId);
        notificationItem.contentIntent = contentIntent;
        notificationItem.active = call.isHoldable();
        // The display delay uses the shared animation duration, and the timeout is passed as 2000.
        notificationItem.setDisplayDelay(NotificationDefaults.animDuration);
        notificationItem.setTimeOut(2000);

        notificationItem.setAlertOnUpdates(true);

        NotificationUpdater.updateNotification(notificationItem, notification);
        NotificationHelper.getController().createNotification(notificationItem);
    }

    @Override
    public void launchOngoingCallUi(@NonNull CallBase item) {
        CallListItem call = (CallListItem) item;
        UiLog.debug("IPCallUiHelperHandler", "launchOngoingCallUi", "");

        Context context = COMLibApp.getContext();
        // The activity is started from the application context with the intent built by the shared
        // helper.
        Intent intent = SharedHelperHolder.getHelper().createOngoingCallIntent();
        context.startActivity(intent);

    }

    /**
     * Shows the notification for an incoming call upgrade.
     *
     * @param item          - Current ingoing Call Upgrade.
     */
    @Override
    public void launchCallUpgradeNotification(@NonNull CallBase item) {
        CallListItem call = (CallListItem) item;
        UiLog.debug("IPCallUiHelperHandler", "launchCallUpgradeNotification",  "callPeer=" + call.getPeer());
        int iconId = AttributeManager.INSTANCE.getResourceId(2130968702);
        Intent contentIntent = NotificationUtils.createIncomingUpgradeIntent(call.getPeer());

        // Type 4 and an id from the call id's hashCode keep each call's upgrade notification
        // separate. The notification vibrates, and a call beep plays after it is posted.
        CallHistoryItem notificationItem = new CallHistoryItem(4, call.getCallId().hashCode(), call.getCallId(), call.getPeer());

        notificationItem.soundMode = SoundMode.VIBRATE;

        CallNotificationType notification = CallNotificationType.UPGRADE_CALL_OR_CONFERENCE;
        notificationItem.updateChannel(notification);
        notificationItem.setSmallIconID(iconId);
        notificationItem.contentIntent = contentIntent;
        notificationItem.active = call.isHoldable();

        notificationItem.setAlertOnUpdates(true);
        NotificationUpdater.updateNotification(notificationItem, notification);
        NotificationHelper.getController().createNotification(notificationItem);
        CallSoundUtils.instance.playCallBeep();
    }

    @Override
    public void launchCallNotification(@NonNull CallBase item, @NonNull CallNotificationType callNotificationType) {
        CallListItem call = (CallListItem) item;
        launchCallNotification(call, callNotificationType);
    }

    @Override
    public void launchIngoingCallUi(@NonNull CallBase item, boolean forceHeadUpNotification, boolean isMuted) {
        CallListItem call = (CallListItem) item;
        UiLog.debug("IPCallUiHelperHandler", "launchIngoingCallUi"
                , "call=" + call + ", ignoreHeadUp="
                        + forceHeadUpNotification);

        // When forceHeadUpNotification is true, or no heads-up is allowed, the full incoming
        // screen opens, built with isMuted, alongside an INGOING notification. Otherwise only the
        // INCOMING heads-up notification is posted.
        if (forceHeadUpNotification || !shouldShowHeadUp(call)) {
            UiLog.debug("IPCallUiHelperHandler", "launchIngoingCallScreen", "Opening ingoing call screen");

            Context context = COMLibApp.getContext();
            Intent intent = SharedHelperHolder.getHelper().createCallPermissionsIntent(isMuted);
            context.startActivity(intent);

            CallNotificationType callNotificationState = CallNotificationType.INGOING_CALL_OR_CONFERENCE;
            launchCallNotification(call, callNotificationState);
        } else {
            UiLog.debug("IPCallUiHelperHandler", "launchIngoingCallUi", "show head up notification");

            CallNotificationType callNotificationState = CallNotificationType.INCOMING_CALL_OR_CONFERENCE;
            launchCallNotification(call, callNotificationState);
        }

    }

    @Override
    @Nullable
    public CallNotificationType getCallNotificationState(@NonNull CallBase item) {
        CallListItem call = (CallListItem) item;
        UiLog.debug("IPCallUiHelperHandler", "getCallNotificationState", "call=" + call);

        CallNotificationType callNotificationState = null;
        // A non-video call uses the same heads-up test as launchIngoingCallUi. A video call is
        // mapped by audio status: any hold state or no media gives HOLD, and active gives ONGOING.
        // Any other status leaves the result null.
        if (!call.isVideo()) {
            callNotificationState = shouldShowHeadUp(call) ?
                    CallNotificationType.INCOMING_CALL_OR_CONFERENCE :
                    CallNotificationType.INGOING_CALL_OR_CONFERENCE;
        } else {
            Call.MediaStatus audioStatus = call.getAudioStatus();
            switch (audioStatus) {
                case MEDIASTATUS_NONE:
                case MEDIASTATUS_LOCAL_HOLD:
                case MEDIASTATUS_REMOTE_HOLD:
                    callNotificationState = CallNotificationType.HOLD_CALL_OR_CONFERENCE;
                    break;

                case MEDIASTATUS_ACTIVE:
                    callNotificationState = CallNotificationType.ONGOING_CALL_OR_CONFERENCE;
                    break;

                default:
                    break;
            }
        }

        return callNotificationState;
    }

    @Override
    public void dismissCallNotification(@NonNull CallBase item) {
        CallListItem call = (CallListItem) item;
        // Uses type 1 and the same id as launchCallNotification, filtered to this call, so only
        // the notification posted there is dismissed.
        NotificationHelper.getController().dismissNotification(1, -800364373, new NotificationFilter(call));
    }


}
