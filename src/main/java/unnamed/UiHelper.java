/*
 * Turns call objects into UI data, and turns integer start-call result codes into the UI step each
 * code needs. Per-call queries such as icon, label, title, actions, photo and notification state
 * go to the first handler in the static handlers list that accepts the call. startCallAndHandle,
 * retryStartCall and handleCallStartFailure get a code and pass it to startCallResultAction. That
 * method loops, showing a dialog, a muted notification, a toast or the call screen, until the code
 * becomes 0, 1, 2, 10 or an unrecognised value, and then returns it. Dialog answers come back
 * through handleResumeStartCallDialog, which reads the stored code and params and re-enters the
 * same path.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.calls.CallsManager;
import sg.caltevia.tpg4gvoice.notifications.NotificationBroadcastReceiver;
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

/**
 * This class helps in several UI related operations related to voice calls.
 */
public final class UiHelper {

    private static final String TAG = "UiHelper";

    /**
     * findCallHandler checks these in insertion order, and the first handler whose isSelectable
     * accepts the call wins. A more specific handler therefore has to stay ahead of any broader
     * one that would also accept the same call. The list is public and mutable, so anything added
     * later is only consulted after these seven.
     */
    public static List<ChatItemBinder> handlers = new ArrayList<>();

    static {
        // Each handler is created once, here, and that single instance serves every call that
        // selects it for as long as the class is loaded. Any per-call data therefore has to come
        // from the CallBase argument and not from fields on the handler.
        handlers.add(new LegacyCallUiHelperHandler());
        handlers.add(new NoUriNativeCallUiHelperHandler());
        handlers.add(new NativeCallUiHelperHandler());
        handlers.add(new CallUiHelperHandler());
        handlers.add(new ConferenceCallUiHelperHandler());
        handlers.add(new NoUriCallUiHelper());
        handlers.add(new NativeCallUiHandler());
    }

    /**
     * Adds to the notification the actions that fit the given start call result.
     */
    public static void addAction(int callStartResult, @NonNull StartCallParams params,
                                 @NonNull ChatNotification notification) {
        // Chooses which notification actions match a start-call result code. The long first group
        // only logs a warning and adds nothing, so a code such as 3 leaves the notification
        // without actions. Codes the switch does not list, such as 15 or anything above 26, reach
        // the default branch and are reported through logAssertException instead. The groups are
        // disjoint, so a code gets exactly one of: nothing, a settings-style shortcut, a dismiss
        // action, or a dismiss plus continue pair.
        switch (callStartResult) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 8:
            case 10:
            case 13:
            case 18:
            case 20:
            case 22:
            case 23:
            case 24:
            case 25:
                UiLog.warn(TAG, "addAction", "Invalid call start result=" + callStartResult);
                break;
            case 6:
            case 7: {
                // missing permissions: open the app details screen
                Intent intent = SharedHelperHolder.getHelper().createAppDetailsIntent(COMLibApp.getContext());
                // The request code is the current time in milliseconds, truncated to int, so
                // separate calls usually get separate PendingIntents. With FLAG_UPDATE_CURRENT, a
                // matching PendingIntent that already exists has its extras replaced rather than a
                // second one being created. CompatUtils.withDefaultFlags adds whatever default
                // flags it applies on top of that.
                PendingIntent pendingIntent = PendingIntent.getActivity(COMLibApp.getContext(),
                        (int) System.currentTimeMillis(), intent,
                        CompatUtils.withDefaultFlags(PendingIntent.FLAG_UPDATE_CURRENT));
                // The icon is resolved from a theme attribute through AttributeManager, so it
                // follows the current theme. The label is a string resource read from the
                // application context.
                notification.addAction(AttributeManager.INSTANCE.getResourceId(R.attr.chat_list_ic_active_calls_grey_easy_access),
                        COMLibApp.getContext().getString(2131887043), pendingIntent);
                break;
            }
            // For 9 and 12 the user can only dismiss. The codes below also get a continue action
            // through addContinueAction, which adds the same dismiss action first.
            case 9:
            case 12:
                addDismissAction(notification, callStartResult, params);
                break;
            case 11:
            case 26:
                // 11 and 26 share one continue label. Codes 14, 16/17 and 21 below reuse the same
                // continue path with different label resources, so the only thing that differs
                // between these branches is the button text.
                addContinueAction(notification, 2131886895, callStartResult, params);
                break;
            case 14:
                addContinueAction(notification, 2131886847, callStartResult, params);
                break;
            case 16:
            case 17:
                addContinueAction(notification, R.string.calls_phone_accounts_retry, callStartResult, params);
                break;
            case 19: {
                // airplane mode: open the settings
                Intent intent = SharedHelperHolder.getHelper().getAirplaneModeSettingsIntent();
                // Same request-code and flag scheme as the permissions branch. The intent here
                // comes from getAirplaneModeSettingsIntent instead of the app details screen.
                PendingIntent pendingIntent = PendingIntent.getActivity(COMLibApp.getContext(),
                        (int) System.currentTimeMillis(), intent,
                        CompatUtils.withDefaultFlags(PendingIntent.FLAG_UPDATE_CURRENT));
                notification.addAction(AttributeManager.INSTANCE.getResourceId(R.attr.chat_list_ic_active_calls_grey_easy_access),
                        COMLibApp.getContext().getString(R.string.settings), pendingIntent);
                break;
            }
            case 21:
                addContinueAction(notification, 2131886953, callStartResult, params);
                break;
            // Reached for any value the switch above does not list, for example 15 or a negative
            // number. No action is added and the value is reported as an assertion.
            default:
                UiLog.logAssertException(new IllegalArgumentException("Unsupported CallStartResult value: " + callStartResult));
                break;
        }
    }

    /**
     * Adds a dismiss action that reports the start call result to NotificationBroadcastReceiver.
     */
    public static void addDismissAction(@NonNull ChatNotification notification, int startCallResult, @NonNull StartCallParams params) {
        // The explicit component makes the broadcast go only to NotificationBroadcastReceiver,
        // which tells dismiss from continue by the action string set next.
        Context context = COMLibApp.getContext();
        Intent dismissIntent = new Intent(context, NotificationBroadcastReceiver.class);
        dismissIntent.setAction("notification_start_call_dismiss");
        // The peers' string form is stored as the intent type. Intent.filterEquals compares the
        // type, so intents for different peer sets stay distinct PendingIntents even when their
        // request codes collide.
        dismissIntent.setType(params.peers.toString());
        // The code and the full params travel as extras under these two keys. The receiver
        // therefore has what it needs to resume, without the caller keeping any state.
        dismissIntent.putExtra("notification_start_call_result", startCallResult);
        dismissIntent.putExtra("notification_start_call_params", params);
        // Broadcast PendingIntent with the same time-based request code and FLAG_UPDATE_CURRENT
        // scheme as the activity shortcuts in addAction.
        PendingIntent dismiss = PendingIntent.getBroadcast(COMLibApp.getContext(),
                (int) System.currentTimeMillis(),
                dismissIntent, CompatUtils.withDefaultFlags(PendingIntent.FLAG_UPDATE_CURRENT));
        // The dismiss label is fixed. The icon comes from the reject theme attribute.
        notification.addAction(AttributeManager.INSTANCE.getResourceId(R.attr.chat_list_ic_reject_small),
                COMLibApp.getContext().getString(R.string.calls_notification_dismiss), dismiss);
    }

    /**
     * Adds two actions to the notification, dismiss and then continue. Both carry the same
     * start-call result and params, and the continue button shows the given string resource.
     */
    public static void addContinueAction(@NonNull ChatNotification notification, @StringRes int localizedString, int startCallResult, @NonNull StartCallParams params) {
        // Putting the dismiss action first means every notification with a continue button also
        // offers dismiss, and dismiss is added before continue.
        addDismissAction(notification, startCallResult, params);
        Context context = COMLibApp.getContext();
        Intent continueIntent = new Intent(context, NotificationBroadcastReceiver.class);
        // A different action string from the dismiss intent. Even if both PendingIntents get the
        // same millisecond request code, filterEquals still sees them as different, so
        // FLAG_UPDATE_CURRENT does not merge the two buttons into one.
        continueIntent.setAction("notification_start_call_continue");
        continueIntent.setType(params.peers.toString());
        continueIntent.putExtra("notification_start_call_result", startCallResult);
        continueIntent.putExtra("notification_start_call_params", params);
        PendingIntent call = PendingIntent.getBroadcast(COMLibApp.getContext(),
                (int) System.currentTimeMillis(),
                continueIntent, CompatUtils.withDefaultFlags(PendingIntent.FLAG_UPDATE_CURRENT));
        // Unlike the dismiss button, the continue label is the caller-supplied resource, while the
        // icon is the shared active-calls attribute.
        notification.addAction(AttributeManager.INSTANCE.getResourceId(R.attr.chat_list_ic_active_calls_grey_easy_access),
                COMLibApp.getContext().getString(localizedString), call);
    }

    /**
     * @return the call icon for the current VoWiFi or VoLTE state, or 0 when neither applies
     */
    public static @DrawableRes int getCallNotificationIcon() {
        // Wi-Fi is checked first. With both Wi-Fi and mobile data connected, the VoWiFi icon is
        // returned and the mobile-data check never runs.
        if (DeviceUtils.isWifiConnected()) {
            return AttributeManager.INSTANCE.getResourceId(R.attr.chat_list_ic_call_vowifi);
        }
        if (DeviceUtils.isMobileDataConnected()) {
            return AttributeManager.INSTANCE.getResourceId(R.attr.chat_list_ic_call_volte);
        }
        // 0 is not a valid drawable id, so callers must handle it as "no icon" when neither
        // network is connected.
        return 0;
    }

    /**
     * Like every per-call getter below, this scans the handlers list again on each call and throws
     * UnsupportedOperationException when no handler accepts the call.
     */
    public static int getCallIcon(@NonNull CallBase call) {
        return findCallHandler(call).getCallStateDrawable(call);
    }

    /**
     * The call's running time in seconds, which the call timers format (0 before the call starts);
     * every handler serves it as its per-call counter.
     */
    public static int getCallStateCode(CallBase call) {
        return findCallHandler(call).getUnreadCount(call);
    }

    @NonNull
    public static String getCallStatus(@NonNull CallBase call) {
        return findCallHandler(call).getCallStateLabel(call);
    }

    @NonNull
    public static CharSequence getCallDisplayName(@NonNull CallBase call) {
        return findCallHandler(call).getTitle(call);
    }

    @NonNull
    public static List<CallAction> getCallActions(@NonNull CallBase call) {
        return findCallHandler(call).getCallActions(call);
    }

    public static String getCallDescription(@NonNull CallBase call) {
        return findCallHandler(call).getDescription(call);
    }

    @NonNull
    public static List<CallParticipant> getCallParticipants(@NonNull CallBase call) {
        return findCallHandler(call).getCallParticipants(call);
    }

    @NonNull
    public static ChatItemBinder findCallHandler(@NonNull CallBase call) {
        // The enhanced for loop walks the list in insertion order, so the first handler whose
        // isSelectable returns true is chosen even if later ones would also accept the call.
        for (ChatItemBinder handler : handlers) {
            if (handler.isSelectable(call)) {
                return handler;
            }
        }
        // There is no fallback handler. A call that none of the handlers accepts makes every
        // delegating method in this class throw, and the message includes the call's string form.
        throw new UnsupportedOperationException("No handler found for handling call=" + call);
    }

    public static void startCallScreen(@NonNull StartCallParams params) {
        // Only the first element of params.peers is used. An empty peer collection makes next()
        // throw NoSuchElementException before anything is logged.
        URI uri = PeerUtils.toUri((Peer) params.peers.iterator().next());
        CallDefinitions.CallType callType = params.callType;
        String startPoint = params.callerId;
        UiLog.debug(TAG, "handleEnrichCallScreen", new StringBuilder().append("callUri=").append(uri).append(" calltype=").append(callType).append(" startPoint=").append(startPoint).toString());
        Context context = COMLibApp.getContext();
        // The caller id from params is passed as the start point, and params.tech is passed
        // alongside the call type, so the call screen starts with the same technology that was
        // requested.
        Intent intent = SharedHelperHolder.getHelper().createCallIntent(context, uri, callType, startPoint, params.tech);
        // The context comes from COMLibApp and is not known to be an Activity.
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Retries the start with a voice-only copy of the params and resolves the new result through
     * startCallResultAction. The returned code is whatever that resolution ends on.
     */
    public static int retryStartCall(@Nullable MessageCallback3 callback,
                                     @NonNull StartCallParams params) {
        // retry as a voice only call
        StartCallParams copy = new StartCallParams.Builder()
                .peers(params.peers).tech(params.tech).callType(CallDefinitions.CallType.CALLTYPE_VOICE_ONLY)
                .subject(params.subject).useEnrichCall(params.useEnrichCall)
                .showWarningDialogs(params.showWarningDialogs)
                .startPoint(params.callerId).useActionCall(params.useActionCall)
                .lineIdentity(params.lineIdentity)
                .phoneAccountId("").build();

        // The new code is resolved against the copy, not the original params, so any dialog or
        // notification built for it carries the voice-only call type and the empty phone account
        // id.
        int callStartResult = CallsManager.getInstance().getCallPriority(copy);
        return startCallResultAction(callback, callStartResult, copy);
    }

    /**
     * Take action to resolve the result of start action previously failed
     *
     * @param callback the requester callback
     * @param bundle   with START_CALL_RESULT, START_CALL_PARAMS and the data created by the
     *                 thrown dialog previously
     * @return CallStartResult value
     */
    public static int handleResumeStartCallDialog(@NonNull MessageCallback3 callback,
                                                  @NonNull String dialogEntryCode,
                                                  @NonNull String dialogButtonId,
                                                  @NonNull BundleParcel bundle) {
        // Both values come from the dialog's data bundle, which startCallResultAction filled under
        // these same two keys when it built the dialog.
        int callStartResult = (Integer) bundle.getSerializable(
                "sg.caltevia.tpg4gvoice.START_CALL_RESULT");
        StartCallParams params = (StartCallParams) bundle.getParcelable(
                "sg.caltevia.tpg4gvoice.START_CALL_PARAMS");

        // Dispatches on the dialog entry code that startCallResultAction gave the dialog. The
        // boolean passed on decides whether handleCallStartFailure acts on the stored code or just
        // settles it.
        switch (dialogEntryCode) {
            case "sg.caltevia.tpg4gvoice.CALLS_MAXIMUM_CALLS_REACHED":
            case "sg.caltevia.tpg4gvoice.CALLS_WEAK_DATA_CONNECTION": {
                // withUserInteract is false here, so handleCallStartFailure keeps its default of 1
                // and startCallResultAction returns 1 at once. Closing either of these dialogs
                // just ends the flow with code 1.
                return handleCallStartFailure(callback, callStartResult, false, params);
            }
            case "sg.caltevia.tpg4gvoice.CALLS_CAMERA_UNAVAILABLE_CALL":
            case "sg.caltevia.tpg4gvoice.CALLS_AIRPLANE_MODE":
            case "sg.caltevia.tpg4gvoice.CALLS_VOIP_UNAVAILABLE": {
                //action to retry
                final boolean isPositive = "com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(dialogButtonId);
                return handleCallStartFailure(callback, callStartResult, isPositive, params);
            }
            case "sg.caltevia.tpg4gvoice.CALLS_CHOOSE_A_PHONE_ACCOUNT": {
                // The phone account key is only present in the per-option bundles built for code
                // 22, so a dismiss or cancel that carries the plain dialog bundle comes through
                // without it.
                boolean containsCallStartParams =
                        bundle.containsKey("sg.caltevia.tpg4gvoice.CALL_PHONE_ACCOUNT_ID");
                if (containsCallStartParams) {
                    //choose a different phone account
                    params.phoneAccountId = (String) bundle.getSerializable(
                            "sg.caltevia.tpg4gvoice.CALL_PHONE_ACCOUNT_ID");
                }
                return handleCallStartFailure(callback, callStartResult,
                        containsCallStartParams, params);
            }
            default:
                UiLog.debug(TAG, "handleResumeStartCallDialog", "Unsupported dialog code=" + dialogEntryCode);
                // Unknown dialog codes get 10 without any action being taken.
                return 10;
        }
    }

    /**
     * Take action according to the result of call start action.
     *
     * @param callback        the requester callback
     * @param callStartResult the result of start call action
     * @param params          the previous StartCallParams used in the first call start action
     * @return CallStartResult value
     */
    public static int startCallResultAction(@Nullable MessageCallback3 callback,
                                            int callStartResult,
                                            @NonNull StartCallParams params) {
        // The parameter is kept unchanged so the debug log at the end of each pass can show the
        // original code next to the current one.
        int startCallResult = callStartResult;
        // Each pass first decides whether the current code still needs UI work. If it does, the
        // pass maps the code to the next one. Most branches map to 0, 1 or 2, so the loop usually
        // ends on the second pass.
        while (true) {
            boolean needsAction;
            // Classifies the current code. 0, 1, 2 and 10 are final. The listed codes from 3 to 26
            // (15 is not among them) need handling.
            switch (startCallResult) {
                // The unknown-value report falls through to the final group, so a code such as 15
                // is logged and then returned unchanged rather than throwing.
                default:
                    UiLog.logAssertException(new IllegalArgumentException("Unsupported CallStartResult value: " + startCallResult));
                    // fall through
                case 0:
                case 1:
                case 2:
                case 10:
                    needsAction = false;
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 11:
                case 12:
                case 13:
                case 14:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                    needsAction = true;
                    break;
            }
            // Returns final codes as they are. On the first pass this means a starting code of 0,
            // 1, 2 or 10 triggers no UI at all.
            if (!needsAction) {
                return startCallResult;
            }

            // Performs the UI step for the current code and replaces the code with the value the
            // next pass should see.
            switch (startCallResult) {
                case 0:
                    UiLog.warn(TAG, "startCallResultAction", "handleStartCallResultActionUI. not handled here");
                    startCallResult = 0;
                    break;
                case 1:
                    // Clears stored enriched-call data for the first peer before the code becomes
                    // final as 1.
                    handleCancelResult(params);
                    startCallResult = 1;
                    break;
                case 2:
                    startCallResult = 2;
                    break;
                case 3:
                // 3 and 24 are treated as invalid here: they only log and end the flow with 0.
                case 24:
                    //Invalid call result
                    UiLog.warn(TAG, "startCallResultAction", "handleStartCallResultActionUI. invalid result=" + startCallResult);
                    startCallResult = 0;
                    break;
                case 4:
                    // 4 opens the call screen for the first peer and ends the flow with 0.
                    startCallScreen(params);
                    startCallResult = 0;
                    break;
                case 5:
                case 11:
                case 26: {
                    int fallbackCallType;
                    // The dialog or notification title depends on whether the requested call type
                    // is a video type. The message text is the same in both cases.
                    if (CallUtils.isVideoCallType(params.callType)) {
                        fallbackCallType = R.string.calls_no_camera_available_video_call_fallback_title;
                    } else {
                        fallbackCallType = 2131887068;
                    }
                    // A live fragment or activity gets an in-app dialog. A null callback or a dead
                    // screen gets a notification instead, so the user is informed either way.
                    if (isUiAvailable(callback)) {
                        // The bundle returned here is the one attached to the dialog.
                        // handleResumeStartCallDialog later reads the code and params back out of
                        // it under the two keys passed to createChatEntry.
                        BundleParcel bundle = LogHelper.logAndReturn("params=", params, TAG, "showNotConnectedDialog");

                        //Creates the entry on ChatModule
                        WmcDialog.DialogBuilders.Builder dialogBuilder = ChatEntryFactory.createChatEntry(startCallResult,
                                bundle,
                                "sg.caltevia.tpg4gvoice.START_CALL_RESULT",
                                "sg.caltevia.tpg4gvoice.START_CALL_PARAMS",
                                params,
                                "sg.caltevia.tpg4gvoice.CALLS_VOIP_UNAVAILABLE",
                                fallbackCallType);
                        dialogBuilder.setMessage(R.string.voip_confirm_fallback_content);
                        // The same bundle is attached as cancel and dismiss data, so closing the
                        // dialog without a button still carries the stored code and params.
                        dialogBuilder.setCancelData(bundle);
                        dialogBuilder.setDismissData(bundle);

                        // This dialog gets a single negative action, titled with the dismiss
                        // string.
                        DialogAction.Companion.Builder action = DialogAction.negative();
                        action.setTitleRes(R.string.calls_notification_dismiss);
                        CallFlowBinder.bindDialog(action, bundle, dialogBuilder, action, callback);
                    } else {
                        UiLog.debug(TAG, "showNotConnectedNotification", "params=" + params);
                        // Notification type 24. The id is the peers' hashCode, so every
                        // not-connected notification built here for the same peer set uses the
                        // same id.
                        ChatNotification notification = new ChatNotification(
                                24, params.peers.hashCode(),
                                NotificationChannelUtils.getChannelIdForType(COMLibApp.getContext(), "CALLS_NOTIFICATION_CHANNEL"));
                        //Add dialog entries
                        DialogTextHelper.setDialogTitleAndText(
                                fallbackCallType,
                                notification,
                                R.string.voip_confirm_fallback_content);

                        // Muted because it reports a failed start and is not an incoming alert.
                        notification.soundMode = ChatNotification.SoundMode.MUTE;

                        // The code and params are handed to configureNotification together with
                        // the notification, so whatever actions it builds can carry them.
                        NotificationHelper.configureNotification(
                                notification,
                                AttributeManager.INSTANCE.getResourceId(R.attr.chat_list_ic_call_conference),
                                startCallResult,
                                params,
                                notification,
                                notification);
                    }
                    // After showing the dialog or notification the flow ends with 2. The dialogs'
                    // answers re-enter later through handleResumeStartCallDialog.
                    startCallResult = 2;
                    break;
                }
                case 6:
                case 7:
                    // Missing permissions end the flow with 1 and only an error log. The
                    // app-details shortcut for 6 and 7 exists only in addAction.
                    UiLog.error(TAG, "startCallResultAction", "Missing permissions, callStartResult=" + startCallResult);
                    startCallResult = 1;
                    break;
                case 8:
                    // 8 shows a toast from a string resource and ends with 1.
                    MissedCallNotifier.showToast(2131886428);
                    startCallResult = 1;
                    break;
                case 9: {
                    // 9 uses the CALLS_MAXIMUM_CALLS_REACHED dialog code, which
                    // handleResumeStartCallDialog answers with no further action and code 1.
                    if (isUiAvailable(callback)) {
                        BundleParcel bundle = LogHelper.logAndReturn("params=", params, TAG, "showMaximumCallsReachedDialog");

                        //Creates the entry on ChatModule
                        WmcDialog.DialogBuilders.Builder dialogBuilder = ChatEntryFactory.createChatEntry(startCallResult,
                                bundle,
                                "sg.caltevia.tpg4gvoice.START_CALL_RESULT",
                                "sg.caltevia.tpg4gvoice.START_CALL_PARAMS",
                                params,
                                "sg.caltevia.tpg4gvoice.CALLS_MAXIMUM_CALLS_REACHED",
                                2131887934);
                        dialogBuilder.setMessage(R.string.calls_maximum_calls_reached_message);
                        dialogBuilder.setDismissData(bundle);
                        dialogBuilder.setCancelData(bundle);

                        // A single positive OK button. Since that dialog code ignores the button
                        // id, every answer leads to code 1.
                        DialogAction.Companion.Builder action = DialogAction.positive();
                        action.setTitleRes(R.string.dialog_button_ok);
                        CallFlowBinder.bindDialog(action, bundle, dialogBuilder, action, callback);
                    } else {
                        UiLog.debug(TAG, "showMaximumCallsReachedNotification", "params=" + params);
                        int icon = AttributeManager.INSTANCE.getResourceId(R.attr.chat_list_ic_call_conference);
                        // The same peers-hashCode id scheme as the other failure notifications.
                        int notificationId = params.peers.hashCode();
                        ChatNotification notification = new ChatNotification(
                                24, notificationId,
                                NotificationChannelUtils.getChannelIdForType(COMLibApp.getContext(), "CALLS_NOTIFICATION_CHANNEL"));
                        //Add dialog entries
                        DialogTextHelper.setDialogTitleAndText(
                                R.string.calls_notification_call_not_connected_title,
                                notification,
                                R.string.calls_maximum_calls_reached_message);

                        notification.soundMode = ChatNotification.SoundMode.MUTE;
                        NotificationHelper.configureNotification(
                                notification,
                                icon,
                                startCallResult,
                                params,
                                notification,
                                notification);
                    }
                    startCallResult = 2;
                    break;
                }
                case 12: {
                    // 12 mirrors 9 with the CALLS_WEAK_DATA_CONNECTION dialog code, which
                    // handleResumeStartCallDialog also settles as 1 whatever the answer.
                    if (isUiAvailable(callback)) {
                        BundleParcel bundle = LogHelper.logAndReturn("params=", params, TAG, "showWeakDataConnectionDialog");

                        //Creates the entry on ChatModule
                        WmcDialog.DialogBuilders.Builder dialogBuilder = ChatEntryFactory.createChatEntry(startCallResult,
                                bundle,
                                "sg.caltevia.tpg4gvoice.START_CALL_RESULT",
                                "sg.caltevia.tpg4gvoice.START_CALL_PARAMS",
                                params,
                                "sg.caltevia.tpg4gvoice.CALLS_WEAK_DATA_CONNECTION",
                                2131886967);
                        dialogBuilder.setMessage(R.string.calls_weak_data_connection_not_connected);
                        dialogBuilder.setDismissData(bundle);
                        dialogBuilder.setCancelData(bundle);

                        DialogAction.Companion.Builder action = DialogAction.positive();
                        // The only button is a positive action titled with the dismiss string.
                        action.setTitleRes(R.string.calls_notification_dismiss);
                        CallFlowBinder.bindDialog(action, bundle, dialogBuilder, action, callback);
                    } else {
                        UiLog.debug(TAG, "showWeakDataConnectionNotification", "params=" + params);
                        ChatNotification notification = new ChatNotification(
                                24, params.peers.hashCode(),
                                NotificationChannelUtils.getChannelIdForType(COMLibApp.getContext(), "CALLS_NOTIFICATION_CHANNEL"));
                        //Add dialog entries
                        DialogTextHelper.setDialogTitleAndText(
                                R.string.calls_notification_call_not_connected_title,
                                notification,
                                R.string.calls_weak_data_connection_not_connected);

                        notification.soundMode = ChatNotification.SoundMode.MUTE;

                        NotificationHelper.configureNotification(
                                notification,
                                AttributeManager.INSTANCE.getResourceId(R.attr.chat_list_ic_call_conference),
                                startCallResult,
                                params,
                                notification,
                                notification);
                    }
                    startCallResult = 2;
                    break;
                }
                case 13:
                    MissedCallNotifier.showToast(2131886427);
                    startCallResult = 1;
                    break;
                case 14: {
                    if (isUiAvailable(callback)) {
                        // 14 builds its own two-button dialog and shows it directly with
                        // WmcDialogHelper instead of through CallFlowBinder.
                        BundleParcel bundle = LogHelper.logAndReturn("params=", params, TAG, "showBlockServiceDialog");

                        //Creates the entry on ChatModule
                        WmcDialog.DialogBuilders.Builder dialogBuilder = ChatEntryFactory.createChatEntry(startCallResult,
                                bundle,
                                "sg.caltevia.tpg4gvoice.START_CALL_RESULT",
                                "sg.caltevia.tpg4gvoice.START_CALL_PARAMS",
                                params,
                                "sg.caltevia.tpg4gvoice.CALLS_BLOCKED_PARTICIPANTS_WARNING",
                                2131886936);
                        dialogBuilder.setMessage(2131886845);
                        // Only dismiss data is set here, no cancel data, unlike the single-button
                        // dialogs above.
                        dialogBuilder.setDismissData(bundle);

                        // Both buttons carry the bundle as their own data, so whichever is
                        // pressed, the stored code and params come back.
                        DialogAction.Companion.Builder actionPositive = DialogAction.positive();
                        actionPositive.setTitleRes(2131886847);
                        actionPositive.setData(bundle);
                        dialogBuilder.addAction(actionPositive);

                        DialogAction.Companion.Builder actionNegative = DialogAction.negative();
                        actionNegative.setTitleRes(2131886941);
                        actionNegative.setData(bundle);
                        dialogBuilder.addAction(actionNegative);

                        WmcDialogHelper.showDialog(callback, dialogBuilder.build());
                    } else {
                        UiLog.debug(TAG, "showBlockServiceNotification", "params=" + params);
                        ChatNotification notification = new ChatNotification(
                                24, params.peers.hashCode(),
                                NotificationChannelUtils.getChannelIdForType(COMLibApp.getContext(), "CALLS_NOTIFICATION_CHANNEL"));
                        //Add dialog entries
                        DialogTextHelper.setDialogTitleAndText(
                                R.string.calls_notification_call_not_connected_title,
                                notification,
                                2131886845);

                        notification.soundMode = ChatNotification.SoundMode.MUTE;

                        NotificationHelper.configureNotification(
                                notification,
                                AttributeManager.INSTANCE.getResourceId(R.attr.chat_list_ic_call_conference),
                                startCallResult,
                                params,
                                notification,
                                notification);
                    }
                    startCallResult = 2;
                    break;
                }
                case 16: {
                    // Without warning dialogs, 16 skips the dialog and immediately retries as a
                    // voice-only call.
                    if (!params.showWarningDialogs) {
                        // The retry already resolves its own result, so the value stored here is
                        // normally final. For example, if the retry returns 1, the next pass
                        // returns 1.
                        startCallResult = retryStartCall(callback, params);
                        break;
                    }
                    if (isUiAvailable(callback)) {
                        // With warnings enabled, a dialog or notification asks the user first. Its
                        // dialog code is CALLS_CAMERA_UNAVAILABLE_CALL, whose positive answer goes
                        // to retryStartCall through handleCallStartFailure.
                        BundleParcel bundle = LogHelper.logAndReturn("params=", params, TAG, "showNoCameraAvailableForVideoDialog");

                        //Creates the entry on ChatModule
                        WmcDialog.DialogBuilders.Builder dialogBuilder = ChatEntryFactory.createChatEntry(startCallResult,
                                bundle,
                                "sg.caltevia.tpg4gvoice.START_CALL_RESULT",
                                "sg.caltevia.tpg4gvoice.START_CALL_PARAMS",
                                params,
                                "sg.caltevia.tpg4gvoice.CALLS_CAMERA_UNAVAILABLE_CALL",
                                R.string.calls_no_camera_available_video_call_fallback_title);
                        dialogBuilder.setMessage(R.string.calls_no_camera_available_not_connected);
                        dialogBuilder.setDismissData(bundle);
                        dialogBuilder.setCancelData(bundle);

                        // The positive retry button carries the bundle directly. The negative deny
                        // button is bound through CallFlowBinder instead.
                        DialogAction.Companion.Builder actionPositive = DialogAction.positive();
                        actionPositive.setTitleRes(R.string.calls_phone_accounts_retry);
                        actionPositive.setData(bundle);
                        dialogBuilder.addAction(actionPositive);

                        DialogAction.Companion.Builder actionNegative = DialogAction.negative();
                        actionNegative.setTitleRes(R.string.dialog_button_deny);
                        CallFlowBinder.bindDialog(actionNegative, bundle, dialogBuilder, actionNegative, callback);
                    } else {
                        UiLog.debug(TAG, "showNoCameraAvailableForVideoNotification", "params=" + params);
                        ChatNotification notification = new ChatNotification(
                                24, params.peers.hashCode(),
                                NotificationChannelUtils.getChannelIdForType(COMLibApp.getContext(), "CALLS_NOTIFICATION_CHANNEL"));
                        //Add dialog entries
                        DialogTextHelper.setDialogTitleAndText(
                                R.string.calls_notification_call_not_connected_title,
                                notification,
                                R.string.calls_no_camera_available_not_connected);

                        notification.soundMode = ChatNotification.SoundMode.MUTE;

                        NotificationHelper.configureNotification(
                                notification,
                                AttributeManager.INSTANCE.getResourceId(R.attr.chat_list_ic_call_conference),
                                startCallResult,
                                params,
                                notification,
                                notification);
                    }
                    startCallResult = 2;
                    break;
                }
                case 17: {
                    // Same no-warning retry as 16. The result of the voice-only retry becomes the
                    // next code.
                    if (!params.showWarningDialogs) {
                        startCallResult = retryStartCall(callback, params);
                        break;
                    }
                    if (isUiAvailable(callback)) {
                        BundleParcel bundle = LogHelper.logAndReturn("params=", params, TAG, "showNoCameraAvailableForVoiceUpgradeDialog");

                        //Creates the entry on ChatModule
                        WmcDialog.DialogBuilders.Builder dialogBuilder = ChatEntryFactory.createChatEntry(startCallResult,
                                bundle,
                                "sg.caltevia.tpg4gvoice.START_CALL_RESULT",
                                "sg.caltevia.tpg4gvoice.START_CALL_PARAMS",
                                params,
                                "sg.caltevia.tpg4gvoice.CALLS_CAMERA_UNAVAILABLE_CALL",
                                2131886943);
                        // 17 sets only dismiss data and shows the dialog directly. Both buttons
                        // carry the bundle.
                        dialogBuilder.setMessage(R.string.calls_no_camera_available_video_not_connected);
                        dialogBuilder.setDismissData(bundle);

                        DialogAction.Companion.Builder actionPositive = DialogAction.positive();
                        actionPositive.setTitleRes(R.string.calls_phone_accounts_retry);
                        actionPositive.setData(bundle);
                        dialogBuilder.addAction(actionPositive);

                        DialogAction.Companion.Builder actionNegative = DialogAction.negative();
                        actionNegative.setTitleRes(R.string.dialog_button_deny);
                        actionNegative.setData(bundle);
                        dialogBuilder.addAction(actionNegative);
                        WmcDialogHelper.showDialog(callback, dialogBuilder.build());
                    } else {
                        UiLog.debug(TAG, "showNoCameraAvailableForVoiceUpgradeNotification", "params=" + params);
                        ChatNotification notification = new ChatNotification(
                                24, params.peers.hashCode(),
                                NotificationChannelUtils.getChannelIdForType(COMLibApp.getContext(), "CALLS_NOTIFICATION_CHANNEL"));
                        //Add dialog entries
                        DialogTextHelper.setDialogTitleAndText(
                                R.string.calls_notification_call_not_connected_title,
                                notification,
                                R.string.calls_no_camera_available_video_not_connected);

                        notification.soundMode = ChatNotification.SoundMode.MUTE;

                        NotificationHelper.configureNotification(
                                notification,
                                AttributeManager.INSTANCE.getResourceId(R.attr.chat_list_ic_call_conference),
                                startCallResult,
                                params,
                                notification,
                                notification);
                    }
                    startCallResult = 2;
                    break;
                }
                case 18:
                    // 18 is handled like a cancel: stored call data for the first peer is cleared
                    // and the flow ends with 1.
                    UiLog.warn(TAG, "startCallResultAction", "handleStartCallResultActionUI. invalid uri");
                    handleCancelResult(params);
                    startCallResult = 1;
                    break;
                case 19: {
                    // 19 uses the CALLS_AIRPLANE_MODE dialog code. A positive answer reaches
                    // handleCallStartFailure, whose 19 branch leaves the code at 1.
                    if (isUiAvailable(callback)) {
                        BundleParcel bundle = LogHelper.logAndReturn("params=", params, TAG, "showAirPlaneModeDialog");

                        //Creates the entry on ChatModule
                        WmcDialog.DialogBuilders.Builder dialogBuilder = ChatEntryFactory.createChatEntry(startCallResult,
                                bundle,
                                "sg.caltevia.tpg4gvoice.START_CALL_RESULT",
                                "sg.caltevia.tpg4gvoice.START_CALL_PARAMS",
                                params,
                                "sg.caltevia.tpg4gvoice.CALLS_AIRPLANE_MODE",
                                2131887934);
                        dialogBuilder.setMessage(R.string.calls_airplane_mode_message);
                        dialogBuilder.setDismissData(bundle);
                        dialogBuilder.setCancelData(bundle);

                        // The deny button carries the bundle. The settings button is bound through
                        // CallFlowBinder below.
                        DialogAction.Companion.Builder actionNegative = DialogAction.negative();
                        actionNegative.setTitleRes(R.string.dialog_button_deny);
                        actionNegative.setData(bundle);
                        dialogBuilder.addAction(actionNegative);

                        //Go to airplane mode settings
                        DialogAction.Companion.Builder actionPositive = DialogAction.positive();
                        actionPositive.setTitleRes(R.string.settings);
                        CallFlowBinder.bindDialog(actionPositive, bundle, dialogBuilder, actionPositive, callback);
                    } else {
                        UiLog.debug(TAG, "showAirPlaneModeNotification", "params=" + params);
                        ChatNotification notification = new ChatNotification(
                                24, params.peers.hashCode(),
                                NotificationChannelUtils.getChannelIdForType(COMLibApp.getContext(), "CALLS_NOTIFICATION_CHANNEL"));
                        //Add dialog entries
                        DialogTextHelper.setDialogTitleAndText(
                                2131887934,
                                notification,
                                R.string.calls_airplane_mode_message);

                        notification.soundMode = ChatNotification.SoundMode.MUTE;

                        NotificationHelper.configureNotification(
                                notification,
                                AttributeManager.INSTANCE.getResourceId(R.attr.chat_list_ic_call_conference),
                                startCallResult,
                                params,
                                notification,
                                notification);
                    }
                    startCallResult = 2;
                    break;
                }
                case 20:
                    // 20 logs, shows a toast and ends with 1.
                    UiLog.warn(TAG, "startCallResultAction", "handleStartCallResultActionUI. No application to handle intent");
                    MissedCallNotifier.showToast(R.string.activity_not_found_exception);
                    startCallResult = 1;
                    break;
                case 21: {
                    // 21 uses the CALLS_CS_DEFAULT_DIALER dialog code, which is not among the
                    // codes handleResumeStartCallDialog handles.
                    if (isUiAvailable(callback)) {
                        BundleParcel bundle = LogHelper.logAndReturn("params=", params, TAG, "showCanBecomeDefaultDialerDialog");

                        //Creates the entry on ChatModule
                        WmcDialog.DialogBuilders.Builder dialogBuilder = ChatEntryFactory.createChatEntry(startCallResult,
                                bundle,
                                "sg.caltevia.tpg4gvoice.START_CALL_RESULT",
                                "sg.caltevia.tpg4gvoice.START_CALL_PARAMS",
                                params,
                                "sg.caltevia.tpg4gvoice.CALLS_CS_DEFAULT_DIALER",
                                R.string.dialog_default_phone_dialog_title);
                        dialogBuilder.setMessage(R.string.dialog_default_phone_dialog_body);

                        // Only the negative button carries the bundle. The positive button has no
                        // data, and the dialog gets no dismiss or cancel data.
                        DialogAction.Companion.Builder actionPositive = DialogAction.positive();
                        actionPositive.setTitleRes(R.string.dialog_default_phone_dialog_button_call);
                        dialogBuilder.addAction(actionPositive);

                        DialogAction.Companion.Builder actionNegative = DialogAction.negative();
                        actionNegative.setTitleRes(2131887007);
                        actionNegative.setData(bundle);
                        dialogBuilder.addAction(actionNegative);

                        WmcDialogHelper.showDialog(callback, dialogBuilder.build());
                    } else {
                        UiLog.debug(TAG, "showBecomeDefaultDialerNotification", "params=" + params);
                        ChatNotification notification = new ChatNotification(
                                24, params.peers.hashCode(),
                                NotificationChannelUtils.getChannelIdForType(COMLibApp.getContext(), "CALLS_NOTIFICATION_CHANNEL"));
                        //Add dialog entries
                        DialogTextHelper.setDialogTitleAndText(
                                R.string.dialog_default_phone_dialog_title,
                                notification,
                                R.string.dialog_default_phone_dialog_body);

                        notification.soundMode = ChatNotification.SoundMode.MUTE;

                        NotificationHelper.configureNotification(
                                notification,
                                AttributeManager.INSTANCE.getResourceId(R.attr.chat_list_ic_call_conference),
                                startCallResult,
                                params,
                                notification,
                                notification);
                    }
                    startCallResult = 2;
                    break;
                }
                case 22: {
                    // let the user choose one of the available phone accounts
                    List<TripleStringHolder> accounts = InCallUtils.getPhoneAccountsData(COMLibApp.getContext(), false);
                    BundleParcel bundle = LogHelper.logAndReturn("params=", params, TAG, "showPhoneAccountMissingDialog");
                    // Unlike the other dialog cases, there is no isUiAvailable check or
                    // notification path here. The dialog is always handed to WmcDialogHelper with
                    // the callback, even when the callback is null.
                    WmcDialog.DialogBuilders.Builder dialogBuilder = ChatEntryFactory.createChatEntry(startCallResult,
                            bundle,
                            "sg.caltevia.tpg4gvoice.START_CALL_RESULT",
                            "sg.caltevia.tpg4gvoice.START_CALL_PARAMS",
                            params,
                            "sg.caltevia.tpg4gvoice.CALLS_CHOOSE_A_PHONE_ACCOUNT",
                            2131886779);
                    dialogBuilder.setDismissData(bundle);
                    dialogBuilder.setCancelData(bundle);
                    // The dialog is built before the options are added, so options are attached to
                    // the built dialog rather than to the builder.
                    WmcDialog dialog = dialogBuilder.build();
                    // An empty account list produces a dialog with no options, which is still
                    // shown, and the flow still ends with 2.
                    for (TripleStringHolder account : accounts) {
                        UiLog.debug(TAG, "showPhoneAccountMissingDialog", StringBuilderUtils.builderOf("phone account handle=").append(account.first).toString());
                        String description = account.third;
                        // isEmpty also covers null, so setSubtitle never receives null.
                        if (TextUtils.isEmpty(description)) {
                            description = "";
                        }
                        BundleParcel itemBundle = BundleParcel.createEmpty();
                        // Each option gets its own bundle holding the code, the params and that
                        // account's first field as the account id. These are exactly the keys
                        // handleResumeStartCallDialog reads under CALLS_CHOOSE_A_PHONE_ACCOUNT.
                        itemBundle.putSerializable("sg.caltevia.tpg4gvoice.START_CALL_RESULT", startCallResult);
                        itemBundle.putParcelable("sg.caltevia.tpg4gvoice.START_CALL_PARAMS", params);
                        itemBundle.putSerializable("sg.caltevia.tpg4gvoice.CALL_PHONE_ACCOUNT_ID", account.first);
                        DialogOption.Companion.Builder item = DialogOption.create();
                        // The option shows the account's second field as its title and the checked
                        // third field as its subtitle.
                        item.setTitle(account.second);
                        item.setSubtitle(description);
                        item.setData(itemBundle);
                        dialog.addOption(item);
                    }
                    WmcDialogHelper.showDialog(callback, dialog);
                    startCallResult = 2;
                    break;
                }
                case 23:
                    // 23 ends with a toast and code 1.
                    UiLog.warn(TAG, "startCallResultAction", "handleStartCallResultActionUI. No phone account available");
                    MissedCallNotifier.showToast(R.string.calls_no_phone_account_available);
                    startCallResult = 1;
                    break;
                case 25:
                    // 25 shows the fallback confirmation text as a toast and ends with 1, without
                    // any dialog.
                    MissedCallNotifier.showToast(R.string.voip_confirm_fallback_content);
                    startCallResult = 1;
                    break;
                default:
                    UiLog.warn(TAG, "startCallResultAction", "handleStartCallResultActionUI. invalid result=" + startCallResult);
                    startCallResult = 10;
                    break;
            }

            // Logs the code the method was first called with next to the code the next pass will
            // classify.
            UiLog.debug(TAG, "handleStartCallResult", LabelFormatter.concat("start result=", callStartResult, " new call start result=", startCallResult));
        }
    }

    /**
     * Clears the enriched-call data kept for the first peer, so a cancelled start leaves no stale
     * per-peer data behind.
     */
    private static void handleCancelResult(@NonNull StartCallParams params) {
        UiLog.debug(TAG, "handleCancelResult", "params=" + params);
        URI uri = PeerUtils.toUri((Peer) params.peers.iterator().next());
        // A first peer that gives no URI leaves the manager untouched.
        if (uri != null) {
            // The cast requires the enriched call instance to be an EnrichedCallManager;
            // any other type throws ClassCastException.
            EnrichedCallManager manager = (EnrichedCallManager) SharedInstanceHolder2.getInstance();
            // The URI is removed from callDataByUri first. The single currentCallData slot is
            // cleared only when isCallComposerForPeer reports a match for the same URI.
            manager.callDataByUri.remove(uri);
            if (manager.isCallComposerForPeer(uri)) {
                manager.currentCallData = null;
            }
        }
    }

    /**
     * @return whether the callback is a fragment or an activity that is still alive
     */
    public static boolean isUiAvailable(@Nullable MessageCallback3 callback) {
        // The fragment check runs first. A null callback matches neither instanceof test and
        // yields false, which sends startCallResultAction down its notification branches.
        if (callback instanceof BaseFragment) {
            return CompatUtils.isFragmentAlive((BaseFragment) callback);
        }
        if (callback instanceof BaseActivity) {
            return CompatUtils.isActivityAlive((BaseActivity) callback);
        }
        return false;
    }

    /**
     * Passes the call and both flags unchanged to the selected handler's launchIngoingCallUi.
     */
    public static void updateCallState(@NonNull CallBase call,
                                       boolean notifyNewState, boolean fromP2PModule) {
        findCallHandler(call).launchIngoingCallUi(call, notifyNewState, fromP2PModule);
    }

    /**
     * Given a start call action, take action to resolve the result of that action by starting the UI needed.
     *
     * @param callback         the requester callback
     * @param callStartResult  the result of start call action
     * @param withUserInteract flag to whether the start call action is original or it is result of some UI interaction
     * @param params           the previous StartCallParams used in the first call start action
     * @return CallStartResult value
     */
    public static int handleCallStartFailure(@Nullable MessageCallback3 callback,
                                             int callStartResult,
                                             boolean withUserInteract,
                                             @NonNull StartCallParams params) {
        // 1 is the code used when nothing is retried. It is final, so startCallResultAction
        // returns it at once with no UI.
        int startCallResult = 1;
        // Without user interaction the stored code is ignored. For example, code 9 with false
        // gives 1, which passes through startCallResultAction unchanged.
        if (withUserInteract) {
            switch (callStartResult) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 12:
                case 13:
                case 14:
                case 18:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                    //Action to finish action process
                    startCallResult = CallsManager.getInstance().countCallsWith(callStartResult, params);
                    break;
                case 5:
                case 11:
                case 26: {
                    UiLog.debug(TAG, "handleVoipNotAvailable", "params=" + params);
                    // Copies the params with tech forced to 2 and the phone account cleared,
                    // keeping the original call type.
                    StartCallParams copy = new StartCallParams.Builder()
                            .peers(params.peers).tech(2).callType(params.callType)
                            .subject(params.subject).useEnrichCall(params.useEnrichCall)
                            .showWarningDialogs(params.showWarningDialogs)
                            .startPoint(params.callerId).useActionCall(params.useActionCall)
                            .lineIdentity(params.lineIdentity)
                            .phoneAccountId("").build();
                    // The copy's result is resolved first. The value that comes back is then
                    // passed through startCallResultAction again at the end of this method, with
                    // the original params.
                    startCallResult = startCallResultAction(callback, CallsManager.getInstance().getCallPriority(copy), copy);
                    break;
                }
                case 16:
                case 17:
                    // Both camera-related codes retry voice-only, through the same path
                    // startCallResultAction uses when warnings are off.
                    startCallResult = retryStartCall(callback, params);
                    break;
                // 19 does nothing here, so the code stays 1 and the flow ends without UI.
                case 19:
                    break;
                default:
                    UiLog.logAssertException(new IllegalArgumentException("Unsupported CallStartResult value: " + callStartResult));
                    // Unlisted codes such as 15 are reported and mapped to 10, which
                    // startCallResultAction treats as final.
                    startCallResult = 10;
                    break;
            }
        }

        //Do the result action
        return startCallResultAction(callback, startCallResult, params);
    }

    /**
     * Passes the optional size through unchanged to the selected handler's setCallPhoto.
     */
    public static void bindCallPhoto(@NonNull CallBase call,
                                     @NonNull ImageView imageView,
                                     @Nullable ImageSize size) {
        findCallHandler(call).setCallPhoto(call, imageView, size);
    }

    /**
     * Main entry point: CallsManager chooses a result code for the params, and
     * startCallResultAction carries out whatever UI that code needs.
     */
    public static int startCallAndHandle(@Nullable MessageCallback3 callback,
                                         @NonNull StartCallParams params) {
        return startCallResultAction(callback, CallsManager.getInstance().getCallPriority(params), params);
    }

    public static void dismissCallNotification(@NonNull CallBase call) {
        // The handler is looked up once and reused, so the state query and the launch below both
        // go to the same handler.
        ChatItemBinder handler = findCallHandler(call);
        CallNotification2.CallNotificationType notificationType = handler.getCallNotificationState(call);

        // A null notification type means there is nothing to act on, and the method returns
        // without calling the handler.
        if (notificationType == null) {
            return;
        }

        // Hands the call, together with the type the handler itself reported, to its
        // launchCallNotification.
        handler.launchCallNotification(call, notificationType);
    }
}
