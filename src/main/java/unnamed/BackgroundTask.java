/*
 * Wraps twelve unrelated deferred actions in one Runnable, picking the action by taskType, which
 * each constructor fixes to its own value from 0 to 11. Each constructor stores its arguments in
 * the shared target, payload, data and intArg fields, and run() casts them back to the types that
 * constructor took. So the fields only make sense together with taskType. The actions cover
 * sending a voice note, refreshing call-detail and participant-state caches, reporting
 * scheduled-message deletions, opening chats or voice calls, showing the not-whitelisted dialog,
 * and reacting to session registration changes.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GenericFileTransferAPI;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCallFT;
import com.dortatra.wcl.sdk.platform.PlatformService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.caltevia.tpg4gvoice.AppStandbyBucketsAlarmReceiver;
import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ContactProfileFragment;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils;
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;
import sg.caltevia.tpg4gvoice.sharewith.ShareWithActionActivity;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;
import sg.caltevia.tpg4gvoice.utils.IntentCreator;

public final class BackgroundTask implements Runnable {

    /**
     * Selects the branch in run(). Values 0 to 10 each have their own case. Any other value
     * reaches the default branch, and only the ShareWithActionActivity constructor sets one (11).
     */
    public final int taskType;

    /**
     * Holds the object the action works on. Its real type depends on taskType, and a mismatch
     * would throw ClassCastException in run().
     */
    public final Object target;
    public final Object payload;
    public final Object data;
    /**
     * Its meaning changes per case: voice-note argument, adapter position, HistoryID part,
     * expected message count, reason code in the registration log, and so on.
     */
    public final int intArg;

    @Override
    public final void run() {
        switch (taskType) {
            case 0: {
                GenericFileTransferAPI.StateChangedCallback callback = (GenericFileTransferAPI.StateChangedCallback) target;
                String filePath = (String) payload;
                URI uri = (URI) data;
                // Removes the state-changed callback before sending, so later state events for the
                // transfer no longer reach it.
                COMLibApp.comLibInstance().apis().genericFileTransfer().unsubscribeStateChangedEventById(callback);
                // Integer division truncates the duration: 4999 becomes 4 seconds.
                int durationSeconds = AudioUtils.INSTANCE.getDuration(filePath) / 1000;
                COMLibApp.comLibInstance().apis().enrichedCalling().sendVoiceNote(null, uri, intArg, durationSeconds);
                return;
            }
            case 1: {
                CallDetailsFragment fragment = (CallDetailsFragment) target;
                List entries = (List) payload;
                CallDetailEnrichCallEntry entry = (CallDetailEnrichCallEntry) data;
                // Reads only the first history entry, so an empty list throws
                // IndexOutOfBoundsException. intArg is the adapter position refreshed next.
                entry.postCall = (EnrichedCallingPostCallFT) ((HistoryEntryData) entries.get(0)).getData();
                fragment.adapter.safeNotifyItemChanged(intArg);
                return;
            }
            case 2: {
                BroadcastParticipantsStatesCache cache = (BroadcastParticipantsStatesCache) target;
                URI participant = (URI) data;
                GroupChatMessage.ParticipantState state = (GroupChatMessage.ParticipantState) payload;
                // Locking the cache keeps the lookup, the check and the put consistent with other
                // code that locks on the same cache.
                synchronized (cache) {
                    // The key is built from the fixed value 1 and intArg.
                    HistoryID id = new HistoryID(1, intArg);
                    Map<URI, GroupChatMessage.ParticipantState> states = cache.messageParticipantStates.get(id);
                    if (states == null) {
                        UiLog.warn("BroadcastParticipantsStatesCache", "onMessageParticipantsStateChanged",
                                "Not found " + ToStringUtils.describeHistoryId(id));
                    } else if ((GroupChatMessage.ParticipantState) states.get(participant) == null) {
                        UiLog.warn("BroadcastParticipantsStatesCache", "onMessageParticipantsStateChanged",
                                "Not found uri=" + participant);
                    } else {
                        states.put(participant, state);
                        WmcTask.Builder builder = new WmcTask.Builder("BroadcastParticipantsStatesCache"
                                .concat(".onMessageParticipantsStateChanged"));
                        // Passes the same map it just changed, not a copy made here, and runs the
                        // follow-up on ThreadManager rather than on this thread.
                        builder.setRunnable(new ParticipantsStateTask(cache, id, states, 1));
                        ThreadManager.execute(builder.build());
                    }
                }
                return;
            }
            case 3: {
                ScheduleMessagesManagerImpl manager = (ScheduleMessagesManagerImpl) target;
                Map revokedByUri = (Map) payload;
                List messages = (List) data;
                // The silently-deleted set is emptied before any cancellation runs.
                manager.silentlyDeletedIds.clear();
                if (!revokedByUri.isEmpty()) {
                    for (URI uri : (Set<URI>) revokedByUri.keySet()) {
                        manager.cancelMessages((List) revokedByUri.get(uri), uri);
                    }
                }
                // Passes true only when the message count equals intArg: 3 of 3 gives true, 2 of 3
                // gives false.
                manager.notifyDeleteScheduledMessageCallbacks(messages.size() == intArg);
                // The two empty lists fill the first two slots; the deleted messages go in the
                // third.
                manager.notifyScheduledMessagesChanged(new ArrayList<>(), new ArrayList<>(), messages);
                return;
            }
            case 4: {
                BaseChatFragment fragment = (BaseChatFragment) target;
                // Cases 4, 7 and 10 and the default branch all make this same helper call and
                // differ only in the host fragment or activity.
                FileOperationHelper.showNotWhitelistedDialog(fragment, intArg, (List) payload, (DismissableAction) data);
                return;
            }
            case 5: {
                Fragment fragment = (HiddenConversationsFragment) target;
                GroupChatInfoWrapper groupInfo = (GroupChatInfoWrapper) data;
                String text = (String) payload;
                Intent intent = SharedHelperHolder.getHelper().getGroupChatIntent(fragment.getActivity(), groupInfo, intArg,
                        text, null, false);
                // Adds two extras to the group-chat intent: the thread mode is fixed at 3, and
                // show-as-dialog follows DeviceUtils.isTablet().
                intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CHAT_THREAD_MODE", 3);
                intent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", DeviceUtils.isTablet());
                fragment.startActivity(intent);
                return;
            }
            case 6: {
                SingleChatDetailsFragment fragment = (SingleChatDetailsFragment) target;
                fragment.startVoiceCallAction(intArg, (URI) data, (String) payload);
                return;
            }
            case 7: {
                SingleChatComposerFragment fragment = (SingleChatComposerFragment) target;
                FileOperationHelper.showNotWhitelistedDialog(fragment, intArg, (List) payload, (DismissableAction) data);
                return;
            }
            case 8: {
                ContactProfileFragment fragment = (ContactProfileFragment) target;
                fragment.startVoiceCall(intArg, (Peer) data, (String) payload);
                return;
            }
            case 9: {
                // Runs two independent switches on the same state, one before and one after the
                // log line, so every state passes through both.
                Session.SessionState state = (Session.SessionState) payload;
                Session.SessionRegistrationError error = (Session.SessionRegistrationError) data;
                switch (state) {
                    case REG_STATE_REGISTERED:
                        // The standby-bucket alarm is handled only on SDK 28 and above.
                        if (CompatUtils.isSdkAtLeast(28)) {
                            Context context = COMLibApp.getContext();
                            // Each of the three early checks breaks only out of the first switch,
                            // so the log line and the second switch still run.
                            if (PreferencesManager.getUserInstance(true)
                                    .getBoolean("battery_standby_buckets_notification_shown", false)) {
                                UiLog.debug("DeviceUtils", "checkStandbyBucketsAlarm", "Notification already shown");
                                break;
                            }
                            if (DeviceUtils.isIgnoringBatteryOptimizations()) {
                                UiLog.debug("DeviceUtils", "checkStandbyBucketsAlarm",
                                        "isIgnoringBatteryOptimization is true");
                                break;
                            }
                            Intent intent = new Intent(context, AppStandbyBucketsAlarmReceiver.class);
                            // Probes with the same request code 0 and the same intent used to
                            // create the alarm, so a non-null result means the alarm already
                            // exists.
                            if (PendingIntent.getBroadcast(COMLibApp.getContext(), 0, intent,
                                    CompatUtils.withDefaultFlags(536870912)) != null) {
                                UiLog.debug("DeviceUtils", "startStandbyBucketAlarm",
                                        "Discarding request. Alarm was already created.");
                                break;
                            }
                            UiLog.debug("DeviceUtils", "startStandbyBucketAlarm",
                                    "Create alarm to check if the app is in whitelist! trigger after: 7200000ms.");
                            // The first broadcast fires 7,200,000 ms after now, and that interval
                            // is also the repeat period.
                            int flags = CompatUtils.withDefaultFlags(134217728);
                            PendingIntent broadcast = PendingIntent.getBroadcast(COMLibApp.getContext(), 0, intent, flags);
                            // repeats every two hours
                            ((AlarmManager) context.getSystemService("alarm"))
                                    .setInexactRepeating(0, 7200000L + System.currentTimeMillis(), 7200000L, broadcast);
                        }
                        break;
                    case REG_STATE_IDLE: {
                        // Goes on only when the state is idle with a real error and the app is in
                        // the foreground. It then finishes the current activity, if there is one.
                        if (error == Session.SessionRegistrationError.REG_ERROR_NONE
                                || !PlatformService.getInstance().isAppForeground()) {
                            break;
                        }
                        BaseActivity activity = BaseActivity.currentActivity;
                        if (activity != null) {
                            UiLog.reportException(new RuntimeException("RCS team: We're trying find why this code is here. share what was happening"));
                            UiLog.debug(activity.tag, "terminateActivity", "");
                            activity.finish();
                        }
                        break;
                    }
                    case REG_STATE_PENDING:
                    case REG_STATE_REGISTERING:
                        break;
                    default:
                        UiLog.reportException(new RuntimeException("Invalid state - " + state));
                        break;
                }
                UiLog.debug("UserInput", "onEventRegistration",
                        "sessionState=" + state + "; errorCode=" + error + "; reasonCause=" + intArg);
                // Manages the configuration-update prompt. Registering or pending with a
                // credentials error shows it, and registered clears it.
                switch (state) {
                    case REG_STATE_REGISTERING:
                    case REG_STATE_PENDING:
                        if (error == Session.SessionRegistrationError.REG_ERROR_CREDENTIALS) {
                            // Locking on UserInputManager.class serializes the notification, the
                            // flag updates and the dialog with other code that uses the same lock.
                            synchronized (UserInputManager.class) {
                                // outside the app the user is told through a notification
                                if (!PlatformService.getInstance().isAppForeground()) {
                                    IntentCreator intentCreator = SharedHelperHolder.getHelper();
                                    Intent intent = intentCreator.createLaunchIntent(COMLibApp.getContext());
                                    // Uses the same id pair (12, 12) that the registered branch
                                    // dismisses.
                                    ChatNotification notification = new ChatNotification(12, 12,
                                            NotificationChannelUtils.getChannelIdForType(COMLibApp.getContext(),
                                            "GENERAL_NOTIFICATION_CHANNEL"));
                                    notification.setSmallIconID(AttributeManager.INSTANCE.getResourceId(2130968704));
                                    notification.setTicker(COMLibApp.getContext().getString(2131886951));
                                    notification.setTitle(COMLibApp.getContext().getString(2131887015));
                                    notification.setText(COMLibApp.getContext().getString(2131886951));
                                    notification.contentIntent = intent;
                                    notification.soundMode = ChatNotification.SoundMode.PLAY_SOUND_AND_VIBRATE;
                                    NotificationHelper.getController().createNotification(notification);
                                }
                                UiLog.debug("UserInput", "showConfigurationUpdateRequiredDialog",
                                        "show configuration update required dialog");
                                // Both flags are set before the dialog is shown.
                                UserInputManager.configUpdateRequired = true;
                                UserInputManager.configUpdateDialogPending = true;
                                // This dialog tag is the one the registered branch passes to
                                // dismissDialogs.
                                WmcDialog.DialogBuilders.Builder dialog = WmcDialog.builder("sg.caltevia.tpg4gvoice.USER_INPUT_CONFIG_UPDATE_REQUIRED");
                                dialog.setTitle(2131887015);
                                dialog.setMessage(2131886951);
                                // Neither back nor an outside touch closes the dialog, so its
                                // single positive button is the only way out.
                                dialog.cancelable = false;
                                dialog.cancelableOnTouchOutside = false;
                                DialogAction.Companion.Builder button = DialogAction.positive();
                                button.setTitleRes(2131887009);
                                dialog.addAction(button);
                                dialog.show(BaseActivity.currentActivity);
                            }
                        }
                        break;
                    case REG_STATE_REGISTERED:
                        // Once registration succeeds, the config-update dialog and its
                        // notification are both removed.
                        WmcDialogHelper.dismissDialogs(BaseActivity.currentActivity, "sg.caltevia.tpg4gvoice.USER_INPUT_CONFIG_UPDATE_REQUIRED");
                        NotificationHelper.getController().dismissNotification(12, 12);
                        break;
                    case REG_STATE_IDLE:
                        break;
                    default:
                        UiLog.error("UserInput", "onEventRegistration", "invalid session state");
                        break;
                }
                return;
            }
            case 10: {
                ChatMediaExchangeFragment fragment = (ChatMediaExchangeFragment) target;
                FileOperationHelper.showNotWhitelistedDialog(fragment, intArg, (List) payload, (DismissableAction) data);
                return;
            }
            default: {
                // Handles taskType 11, the only value no case names.
                ShareWithActionActivity activity = (ShareWithActionActivity) target;
                FileOperationHelper.showNotWhitelistedDialog(activity, intArg, (List) payload, (DismissableAction) data);
                return;
            }
        }
    }

    /**
     * The constructors take their parameters in different orders, but each one stores them into
     * fields whose roles match its case in run().
     */
    public BackgroundTask(GenericFileTransferAPI.StateChangedCallback target, String payload, URI data, int intArg) {
        this.taskType = 0;
        this.target = target;
        this.payload = payload;
        this.data = data;
        this.intArg = intArg;
    }

    public BackgroundTask(CallDetailsFragment target, List payload, CallDetailEnrichCallEntry data, int intArg) {
        this.taskType = 1;
        this.target = target;
        this.payload = payload;
        this.data = data;
        this.intArg = intArg;
    }

    public BackgroundTask(BroadcastParticipantsStatesCache target, int intArg, URI data, GroupChatMessage.ParticipantState payload) {
        this.taskType = 2;
        this.target = target;
        this.intArg = intArg;
        this.data = data;
        this.payload = payload;
    }

    public BackgroundTask(ScheduleMessagesManagerImpl target, Map payload, List data, int intArg) {
        this.taskType = 3;
        this.target = target;
        this.payload = payload;
        this.data = data;
        this.intArg = intArg;
    }

    public BackgroundTask(BaseChatFragment target, int intArg, List payload, DismissableAction data) {
        this.taskType = 4;
        this.target = target;
        this.intArg = intArg;
        this.payload = payload;
        this.data = data;
    }

    public BackgroundTask(HiddenConversationsFragment target, GroupChatInfoWrapper data, int intArg, String payload) {
        this.taskType = 5;
        this.target = target;
        this.data = data;
        this.intArg = intArg;
        this.payload = payload;
    }

    public BackgroundTask(SingleChatDetailsFragment target, int intArg, URI data, String payload) {
        this.taskType = 6;
        this.target = target;
        this.intArg = intArg;
        this.data = data;
        this.payload = payload;
    }

    public BackgroundTask(SingleChatComposerFragment target, int intArg, List payload, DismissableAction data) {
        this.taskType = 7;
        this.target = target;
        this.intArg = intArg;
        this.payload = payload;
        this.data = data;
    }

    public BackgroundTask(ContactProfileFragment target, int intArg, Peer data, String payload) {
        this.taskType = 8;
        this.target = target;
        this.intArg = intArg;
        this.data = data;
        this.payload = payload;
    }

    /**
     * Its Session state and error become payload and data, and intArg is the reason code shown in
     * the registration log.
     */
    public BackgroundTask(ControlManagerImpl target, Session.SessionState payload, Session.SessionRegistrationError data, int intArg) {
        this.taskType = 9;
        this.target = target;
        this.payload = payload;
        this.data = data;
        this.intArg = intArg;
    }

    public BackgroundTask(ChatMediaExchangeFragment target, int intArg, List payload, DismissableAction data) {
        this.taskType = 10;
        this.target = target;
        this.intArg = intArg;
        this.payload = payload;
        this.data = data;
    }

    public BackgroundTask(ShareWithActionActivity target, int intArg, List payload, DismissableAction data) {
        this.taskType = 11;
        this.target = target;
        this.intArg = intArg;
        this.payload = payload;
        this.data = data;
    }
}
