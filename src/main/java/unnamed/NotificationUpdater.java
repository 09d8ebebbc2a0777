/*
 * Fills in a call notification for one state by branching on the state's ordinal. Each branch
 * marks the notification ongoing or auto-cancelling, may rewrite the body text and may attach
 * broadcast actions. Each action is a PendingIntent aimed at NotificationBroadcastReceiver. Its
 * intent carries an action string, the peer's string form as type, the item's title2 as id and the
 * peer itself. Whether the item is a CallHistoryItem or a CallNotification chooses call or
 * conference actions. The title and text read at the start are written back at the end, except for
 * an unknown state.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.notifications.NotificationBroadcastReceiver;

public class NotificationUpdater {

    /**
     * Both arguments must be non-null. Because the branch is chosen by ordinal, reordering the
     * enum's constants changes which branch runs.
     */
    public static void updateNotification(@NonNull CallNotification2 callNotification, @NonNull CallNotification2.CallNotificationType callNotificationState) {
        CharSequence title = callNotification.getTitle();
        String text = callNotification.getText();

        // Ordinals 0 and 1 share one branch, 5 falls through into 2, and 4 shares with 9. Any
        // other ordinal logs and returns.
        switch (callNotificationState.ordinal()) {
            case 0:
            case 1:
                // This is set before the type checks, so a notification with no current call, or
                // of neither subtype, stays ongoing with no actions.
                callNotification.setOngoing(true);
                if (callNotification instanceof CallHistoryItem) {
                    CallHistoryItem callHistoryItem = (CallHistoryItem) callNotification;
                    CallBase call = CallUtils.getCurrentCall();
                    // With no current call the switch breaks here, yet title and text are still
                    // written back below.
                    if (call == null) {
                        break;
                    }
                    // Role 1 gets reject and answer actions; any other role falls through to the
                    // single end-call action after this block.
                    if (call.getRole() == 1) {
                        CallBase currentCall = CallUtils.getCurrentCall();
                        // The current call is read again; if it is now null, only a debug line is
                        // logged and no action is added.
                        if (currentCall == null) {
                            UiLog.debug("CallsNotificationUtils", "addIncomingCallNotificationButtons", "Call already terminated for uri " + callHistoryItem.callInfo);
                            break;
                        }
                        boolean initialized = WmcApplication.initialized;
                        Context context = COMLibApp.getContext();
                        Intent answerCallIntent = new Intent(context, NotificationBroadcastReceiver.class);
                        answerCallIntent.setAction("notification_voip_answer_call");
                        // Setting the peer's string form as the intent type keeps intents for
                        // different peers with the same action from matching as one PendingIntent.
                        answerCallIntent.setType(callHistoryItem.callInfo.toString());
                        answerCallIntent.putExtra("notification_voip_call_id", callHistoryItem.title2);
                        answerCallIntent.putExtra("notification_voip_call_peer", callHistoryItem.callInfo);
                        // The answer intent stores the state as a plain ordinal int, while the
                        // reject intent below stores it through putEnumExtra.
                        answerCallIntent.putExtra("notification_call_state", callHistoryItem.listener.ordinal());
                        Context rejectContext = COMLibApp.getContext();
                        Intent rejectCallIntent = new Intent(rejectContext, NotificationBroadcastReceiver.class);
                        rejectCallIntent.setAction("notification_voip_reject_call");
                        rejectCallIntent.setType(callHistoryItem.callInfo.toString());
                        rejectCallIntent.putExtra("notification_voip_call_id", callHistoryItem.title2);
                        rejectCallIntent.putExtra("notification_voip_call_peer", callHistoryItem.callInfo);
                        // The int returned here becomes the flags for both the answer and the
                        // reject PendingIntents.
                        int flags = IntentUtils.putEnumExtra(callHistoryItem.listener, rejectCallIntent, "notification_call_state", 134217728);
                        // The request code is the millisecond clock cast to int, which keeps only
                        // its low 32 bits and may be negative.
                        PendingIntent answerCallPendingIntent = PendingIntent.getBroadcast(COMLibApp.getContext(), (int) System.currentTimeMillis(), answerCallIntent, flags);
                        PendingIntent rejectCallPendingIntent = PendingIntent.getBroadcast(COMLibApp.getContext(), (int) System.currentTimeMillis(), rejectCallIntent, flags);
                        AttributeManager attributeManager = AttributeManager.INSTANCE;
                        // Reject is added first, so it comes before any answer button. When the
                        // item is silent, the button is added with a null intent.
                        callHistoryItem.addAction(attributeManager.getResourceId(2130969492), COMLibApp.getContext().getString(2131886962), callHistoryItem.silent ? null : rejectCallPendingIntent);
                        // Voice calls get one answer action; video calls get answer-as-voice and
                        // then answer.
                        if (!currentCall.isVideo()) {
                            callHistoryItem.addAction(attributeManager.getResourceId(2130968680), COMLibApp.getContext().getString(2131886342), callHistoryItem.silent ? null : answerCallPendingIntent);
                            break;
                        }
                        // On SDK 23 or higher both video answer actions carry icon resources;
                        // below that the same two actions are added with icon 0.
                        if (CompatUtils.isSdkAtLeast(23)) {
                            Context voiceContext = COMLibApp.getContext();
                            Intent answerAsVoiceIntent = new Intent(voiceContext, NotificationBroadcastReceiver.class);
                            answerAsVoiceIntent.setAction("notification_voip_answer_call_as_voice");
                            answerAsVoiceIntent.setType(callHistoryItem.callInfo.toString());
                            answerAsVoiceIntent.putExtra("notification_voip_call_id", callHistoryItem.title2);
                            answerAsVoiceIntent.putExtra("notification_voip_call_peer", callHistoryItem.callInfo);
                            int voiceFlags = IntentUtils.putEnumExtra(callHistoryItem.listener, answerAsVoiceIntent, "notification_call_state", 134217728);
                            PendingIntent answerAsVoicePendingIntent = PendingIntent.getBroadcast(COMLibApp.getContext(), (int) System.currentTimeMillis(), answerAsVoiceIntent, voiceFlags);
                            callHistoryItem.addAction(attributeManager.getResourceId(2130968680), COMLibApp.getContext().getString(2131886343), callHistoryItem.silent ? null : answerAsVoicePendingIntent);
                            callHistoryItem.addAction(attributeManager.getResourceId(2130968681), COMLibApp.getContext().getString(2131886342), callHistoryItem.silent ? null : answerCallPendingIntent);
                            break;
                        }
                        Context voiceContext = COMLibApp.getContext();
                        Intent answerAsVoiceIntent = new Intent(voiceContext, NotificationBroadcastReceiver.class);
                        answerAsVoiceIntent.setAction("notification_voip_answer_call_as_voice");
                        answerAsVoiceIntent.setType(callHistoryItem.callInfo.toString());
                        answerAsVoiceIntent.putExtra("notification_voip_call_id", callHistoryItem.title2);
                        answerAsVoiceIntent.putExtra("notification_voip_call_peer", callHistoryItem.callInfo);
                        // The answer-as-voice intent gets its own flags from putEnumExtra, while
                        // the answer action reuses the PendingIntent built above.
                        int voiceFlags = IntentUtils.putEnumExtra(callHistoryItem.listener, answerAsVoiceIntent, "notification_call_state", 134217728);
                        PendingIntent answerAsVoicePendingIntent = PendingIntent.getBroadcast(COMLibApp.getContext(), (int) System.currentTimeMillis(), answerAsVoiceIntent, voiceFlags);
                        callHistoryItem.addAction(0, COMLibApp.getContext().getString(2131886343), callHistoryItem.silent ? null : answerAsVoicePendingIntent);
                        callHistoryItem.addAction(0, COMLibApp.getContext().getString(2131886342), callHistoryItem.silent ? null : answerCallPendingIntent);
                        break;
                    }
                    // A call of any other role gets one end-call action, which uses the same icon
                    // attribute as reject.
                    boolean initialized = WmcApplication.initialized;
                    Context context = COMLibApp.getContext();
                    Intent endCallIntent = new Intent(context, NotificationBroadcastReceiver.class);
                    endCallIntent.setAction("notification_voip_end_call");
                    endCallIntent.setType(callHistoryItem.callInfo.toString());
                    endCallIntent.putExtra("notification_voip_call_id", callHistoryItem.title2);
                    endCallIntent.putExtra("notification_voip_call_peer", callHistoryItem.callInfo);
                    // As in the other branches, the call state goes onto the intent and the
                    // returned int becomes the PendingIntent flags.
                    int flags = IntentUtils.putEnumExtra(callHistoryItem.listener, endCallIntent, "notification_call_state", 134217728);
                    PendingIntent endCallPendingIntent = PendingIntent.getBroadcast(COMLibApp.getContext(), (int) System.currentTimeMillis(), endCallIntent, flags);
                    callHistoryItem.addAction(AttributeManager.INSTANCE.getResourceId(2130969492), COMLibApp.getContext().getString(2131886344), callHistoryItem.silent ? null : endCallPendingIntent);
                    break;
                }
                // Conference items use conference action strings and conference id/peer extra keys
                // instead of the call ones.
                if (callNotification instanceof CallNotification) {
                    CallNotification conferenceNotification = (CallNotification) callNotification;
                    // Like the call branch, this breaks with no actions when there is no current
                    // call.
                    CallBase call = CallUtils.getCurrentCall();
                    if (call == null) {
                        break;
                    }
                    // Role 1 gets only a reject-conference action; no answer action is built for
                    // conferences.
                    if (call.getRole() == 1) {
                        boolean initialized = WmcApplication.initialized;
                        Context context = COMLibApp.getContext();
                        Intent rejectConferenceIntent = new Intent(context, NotificationBroadcastReceiver.class);
                        rejectConferenceIntent.setAction("notification_voip_reject_conference");
                        rejectConferenceIntent.setType(conferenceNotification.callInfo.toString());
                        rejectConferenceIntent.putExtra("notification_voip_conference_id", conferenceNotification.title2);
                        rejectConferenceIntent.putExtra("notification_voip_conference_peer", conferenceNotification.callInfo);
                        int flags = IntentUtils.putEnumExtra(conferenceNotification.listener, rejectConferenceIntent, "notification_call_state", 134217728);
                        PendingIntent rejectConferencePendingIntent = PendingIntent.getBroadcast(COMLibApp.getContext(), (int) System.currentTimeMillis(), rejectConferenceIntent, flags);
                        conferenceNotification.addAction(AttributeManager.INSTANCE.getResourceId(2130969492), COMLibApp.getContext().getString(2131886962), conferenceNotification.silent ? null : rejectConferencePendingIntent);
                        break;
                    }
                    // Other roles get a single end-conference action with its own label string.
                    boolean initialized = WmcApplication.initialized;
                    Context context = COMLibApp.getContext();
                    Intent endConferenceIntent = new Intent(context, NotificationBroadcastReceiver.class);
                    endConferenceIntent.setAction("notification_voip_end_conference");
                    endConferenceIntent.setType(conferenceNotification.callInfo.toString());
                    endConferenceIntent.putExtra("notification_voip_conference_id", conferenceNotification.title2);
                    endConferenceIntent.putExtra("notification_voip_conference_peer", conferenceNotification.callInfo);
                    int flags = IntentUtils.putEnumExtra(conferenceNotification.listener, endConferenceIntent, "notification_call_state", 134217728);
                    PendingIntent endConferencePendingIntent = PendingIntent.getBroadcast(COMLibApp.getContext(), (int) System.currentTimeMillis(), endConferenceIntent, flags);
                    conferenceNotification.addAction(AttributeManager.INSTANCE.getResourceId(2130969492), COMLibApp.getContext().getString(2131886818), conferenceNotification.silent ? null : endConferencePendingIntent);
                }
                break;
            case 5: {
                // Ordinal 5 replaces the body text, then falls through so it also gets the end
                // action of ordinal 2.
                boolean initialized = WmcApplication.initialized;
                text = COMLibApp.getContext().getString(2131886429);
            }
            // falls through
            case 2:
                // Unlike ordinals 0 and 1, this branch doesn't look up a current call, ignores
                // silent, stores no call-state extra and leaves the ongoing flag as it was.
                if (callNotification instanceof CallHistoryItem) {
                    boolean initialized = WmcApplication.initialized;
                    Context context = COMLibApp.getContext();
                    Intent endCallIntent = new Intent(context, NotificationBroadcastReceiver.class);
                    endCallIntent.setAction("notification_voip_end_call");
                    endCallIntent.setType(callNotification.callInfo.toString());
                    endCallIntent.putExtra("notification_voip_call_id", callNotification.title2);
                    endCallIntent.putExtra("notification_voip_call_peer", callNotification.callInfo);
                    // The action label depends on the item's video flag; the conference branch
                    // below picks between its own two strings the same way.
                    int actionTitle = callNotification.video ? 2131886345 : 2131886344;
                    // Flags here come from CompatUtils.withDefaultFlags rather than from
                    // putEnumExtra.
                    int flags = CompatUtils.withDefaultFlags(134217728);
                    PendingIntent endCallPendingIntent = PendingIntent.getBroadcast(COMLibApp.getContext(), (int) System.currentTimeMillis(), endCallIntent, flags);
                    callNotification.addAction(AttributeManager.INSTANCE.getResourceId(2130969492), COMLibApp.getContext().getString(actionTitle), endCallPendingIntent);
                } else if (callNotification instanceof CallNotification) {
                    boolean initialized = WmcApplication.initialized;
                    Context context = COMLibApp.getContext();
                    Intent endConferenceIntent = new Intent(context, NotificationBroadcastReceiver.class);
                    endConferenceIntent.setAction("notification_voip_end_conference");
                    endConferenceIntent.setType(callNotification.callInfo.toString());
                    endConferenceIntent.putExtra("notification_voip_conference_id", callNotification.title2);
                    endConferenceIntent.putExtra("notification_voip_conference_peer", callNotification.callInfo);
                    int actionTitle = callNotification.video ? 2131886819 : 2131886818;
                    int flags = CompatUtils.withDefaultFlags(134217728);
                    PendingIntent endConferencePendingIntent = PendingIntent.getBroadcast(COMLibApp.getContext(), (int) System.currentTimeMillis(), endConferenceIntent, flags);
                    callNotification.addAction(AttributeManager.INSTANCE.getResourceId(2130969492), COMLibApp.getContext().getString(actionTitle), endConferencePendingIntent);
                }
                break;
            case 3: {
                // Ordinal 3 only swaps the text and makes the notification non-ongoing and
                // auto-cancelling; no action is added.
                boolean initialized = WmcApplication.initialized;
                text = COMLibApp.getContext().getString(2131887525);
                callNotification.setOngoing(false);
                callNotification.setAutoCancel(true);
                break;
            }
            case 4:
            case 9: {
                // If the peer has no URI, the unread count stays 0 and the title keeps no counter.
                URI peerURI = PeerUtils.toUri(callNotification.callInfo);
                int unreadMissedCalls = 0;
                if (peerURI != null) {
                    unreadMissedCalls = COMLibApp.comLibCoreInstance().apis().history().getURIEntryTypeUnreadCount(peerURI, 136);
                }
                // The count shows only above 1: with 3 unread entries a title T becomes "T (3)",
                // while a count of 1 leaves it unchanged.
                if (unreadMissedCalls > 1) {
                    title = callNotification.getTitle() + " (" + unreadMissedCalls + ")";
                }

                // A null or empty channel name adds nothing to the text.
                final String formatTitle = callNotification.channelName;
                boolean initialized = WmcApplication.initialized;
                // The text is a symbol, two spaces and a video or voice label, then a suffix. When
                // muted, the suffix is ":  ", a second symbol and, if a channel name exists, two
                // spaces plus that name. When not muted, the suffix is ":  " plus the channel
                // name, and only when the name is non-empty. For example, unmuted with channel
                // "Work" gives symbol, "  ", label, ":  Work".
                text = new String(Character.toChars(10060)) + "  " + COMLibApp.getContext().getString(callNotification.video ? 2131886415 : 2131886417)
                        + (callNotification.muted ? ":  " + new String(Character.toChars(10071)) + (!TextUtils.isEmpty(formatTitle) ? "  " + formatTitle : "") : (!TextUtils.isEmpty(formatTitle) ? ":  " + formatTitle : "") + "");
                // Like ordinals 3, 6 and 7, this makes the notification dismissible and
                // auto-cancelling.
                callNotification.setOngoing(false);
                callNotification.setAutoCancel(true);

                int iconResId;
                String callAction;
                // The video flag picks both the icon attribute and the call-back action string.
                if (callNotification.video) {
                    iconResId = 2130969776;
                    callAction = "notification_voip_make_video_call";
                } else {
                    iconResId = 2130969777;
                    callAction = "notification_voip_make_voice_call";
                }
                Context context = COMLibApp.getContext();
                Intent callIntent = new Intent(context, NotificationBroadcastReceiver.class);
                callIntent.setAction(callAction);
                callIntent.setType(callNotification.callInfo.toString());
                callIntent.putExtra("notification_voip_call_id", callNotification.title2);
                callIntent.putExtra("notification_voip_call_peer", callNotification.callInfo);
                // This branch passes a different base flag value to putEnumExtra than the call
                // branches do; the returned int is the PendingIntent flags.
                int flags = IntentUtils.putEnumExtra(callNotification.listener, callIntent, "notification_call_state", 268435456);
                PendingIntent callPendingIntent = PendingIntent.getBroadcast(COMLibApp.getContext(), (int) System.currentTimeMillis(), callIntent, flags);
                // The call-back intent is attached whether or not the item is silent, unlike the
                // actions for ordinals 0 and 1.
                callNotification.addAction(AttributeManager.INSTANCE.getResourceId(iconResId), COMLibApp.getContext().getString(2131886346), callPendingIntent);
                break;
            }
            case 6: {
                // Ordinals 6 and 7 differ only in the string placed after this symbol and the two
                // spaces.
                String icon = new String(Character.toChars(128242));
                boolean initialized = WmcApplication.initialized;
                text = icon + "  " + COMLibApp.getContext().getString(2131886436);
                callNotification.setOngoing(false);
                callNotification.setAutoCancel(true);
                break;
            }
            case 7: {
                String icon = new String(Character.toChars(128242));
                boolean initialized = WmcApplication.initialized;
                text = icon + "  " + COMLibApp.getContext().getString(2131886443);
                callNotification.setOngoing(false);
                callNotification.setAutoCancel(true);
                break;
            }
            default:
                // Returning here skips the write-back, so the notification's title and text stay
                // as they were.
                UiLog.debug("CallsNotificationUtils", "handleStateAndAddAction", "Unknown notification state | state=" + callNotificationState);
                return;
        }
        // The title may have gained a counter in ordinals 4 and 9; the text may have been replaced
        // in 3, 4, 5, 6, 7 and 9.
        callNotification.setTitle(title);
        callNotification.setText(text);
    }
}
