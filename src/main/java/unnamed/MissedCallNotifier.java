package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.HistoryDefinitions;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.calls.CountryCodeResolver;
import sg.caltevia.tpg4gvoice.notifications.NotificationDefaults;
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;

/**
 * Helpers for the missed-call notification and for the country label shown beside a history call.
 */
public class MissedCallNotifier {
    /**
     * Get the country display name of the call's peer when it is not the user's country
     *
     * @param call the history call item
     * @return the country display name with country emoji included, or an empty string
     */
    @NonNull
    public static String getCountryDisplayName(@NonNull CallBase call) {
        String result = "";
        // Only calls with role 1 can get a country label. Any other role, an anonymous peer, a
        // missing URI or a saved contact leaves the result empty.
        if (call.getRole() == 1) {
            Peer peer = call.getPeer();
            if (!PeerUtils.isAnonymous(peer)) {
                URI uri = CallUtils.getVideoCallUri(call);
                if (uri != null) {
                    //check if the number is saved in contacts
                    Contact3 contact = ContactUtils.getContactByUri(uri);
                    // A number saved in contacts never gets a country label; only unsaved numbers
                    // do.
                    if (contact == null) {
                        //check country code
                        String countryCode = CountryCodeResolver.INSTANCE.resolveCountryCode(uri);
                        if (!TextUtils.isEmpty(countryCode)) {
                            String appCountryCode = CountryCodeResolver.INSTANCE.getCountryCode();
                            // If the app's own country code is unknown, nothing is shown. The
                            // match ignores case, so "sg" and "SG" count as the same country and
                            // get no label.
                            if (!TextUtils.isEmpty(appCountryCode) &&
                                    !appCountryCode.equalsIgnoreCase(countryCode)) {
                                //perform check if the display is overseas
                                Locale countryLocale = new Locale("", countryCode);
                                if (!TextUtils.isEmpty(countryLocale.getDisplayCountry())) {
                                    // The flag is added only on API 23 or later and only for a
                                    // two-letter country code. In every other case the plain
                                    // country name is used.
                                    if (CompatUtils.isSdkAtLeast(23) &&
                                            !TextUtils.isEmpty(countryLocale.getCountry()) &&
                                            countryLocale.getCountry().length() == 2) {

                                        //see if we can get country emoji
                                        String flagCodePoints = EmojiProcessor.toEmojiCodePoints(countryLocale.getCountry());

                                        // If no emoji can be built, this falls back to the name
                                        // alone. Otherwise the result is the flag, one space, then
                                        // the name.
                                        result = TextUtils.isEmpty(flagCodePoints) ?
                                                countryLocale.getDisplayCountry() :
                                                flagCodePoints + " " + countryLocale.getDisplayCountry();
                                    } else {
                                        result = countryLocale.getDisplayCountry();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Get the peers of the call participants
     *
     * @param call the callbase
     * @return the participants
     */
    @NonNull
    public static List<Peer> getParticipants(@NonNull CallBase call) {
        List<CallParticipant> allParticipants = call.getParticipants(false);
        List<Peer> allParticipantPeers;

        // Always returns a list and never null. There is no participant, or none is found, it is
        // an empty list.
        if (CollectionUtils2.isEmptyCollection(allParticipants)) {
            allParticipantPeers = new ArrayList<>(0);
        } else {
            allParticipantPeers = new ArrayList<>();
            for (CallParticipant participant : allParticipants) {
                allParticipantPeers.add(participant.peer);
            }
        }

        return allParticipantPeers;
    }

    /**
     * create a call missed notification
     *
     * @param currentWmcCall      the current call
     * @param notificationContext the notification context
     */
    public static void showMissedCallNotification(@NonNull WmcCsCall currentWmcCall,
                                                  @Nullable NotificationContext notificationContext) {
        int icon = AttributeManager.INSTANCE.getResourceId(R.attr.app_ic_notification_missed_call);
        CallNotification2.CallNotificationType type = CallNotification2.CallNotificationType.MISSED_CS_CALL;
        final Intent intent = NotificationUtils.createCallIntent(type);

        currentWmcCall.getPeer();

        final String newCallId = currentWmcCall.getCallId();
        Peer curPeer = currentWmcCall.getPeer();

        CallHistoryItem notification = new CallHistoryItem(2, 0,
                newCallId, curPeer);
        // The notification is muted. It is set up in full here, before the silent settings and the
        // interceptor see it.
        notification.soundMode = ChatNotification.SoundMode.MUTE;
        notification.updateChannel(type);
        notification.setSmallIconID(icon);
        notification.contentIntent = intent;
        notification.video = CallUtils.isVideoCallType(currentWmcCall.getCallType());
        // The display delay equals the notification animation duration.
        notification.setDisplayDelay(NotificationDefaults.animDuration);
        notification.historyId = currentWmcCall.call.getId();
        notification.setTimeStamp(currentWmcCall.call.getHistoryTimestampMilliseconds());

        // The count is always 1 because each missed call gets its own notification.
        notification.setNumber(1);

        // Without a context, no silent settings are applied and no interceptor runs; the
        // notification is dispatched straight away.
        if (notificationContext != null) {
            SilentNotificationApplier.applySilentSettings(COMLibApp.getContext(), notification,
                    notificationContext);

            // A true result takes over the notification and skips the dispatch.
            if (notificationContext.interceptor.onRetrieve(notification, null)) {
                return;
            }
        }

        NotificationHelper.dispatch(notification);
    }

    /**
     * show a missed call notification
     *
     * @param call                the call base
     * @param notificationContext the notification context
     */
    public static void launchCallMissedNotification(@NonNull CallListItem call,
                                                    @Nullable NotificationContext notificationContext) {
        UiLog.debug("UiHelperUtils", "launchCallMissedNotification", "call=" + call);
        // Only ON_CALL_END relations are loaded, with a count of 1, so at most one missed-call
        // entry for this remote URI comes back.
        HistoryFilter filter = new HistoryFilter();
        ArrayList<HistoryDefinitions.RelationType> relationTypes = new ArrayList<>();
        relationTypes.add(HistoryDefinitions.RelationType.ON_CALL_END);
        filter.setRelationTypes(relationTypes);
        filter.setFlags(2);
        filter.setCount(1L);
        URI remoteUri = CallUtils.getVideoCallUri(call);

        // The result goes to the MissedCallEntryCallback built here, which holds both the call and the
        // notification context.
        HistoryApiProvider.getHistoryApi().loadCalls(
                new MissedCallEntryCallback(call, notificationContext),
                remoteUri,
                HistoryDefinitions.CallsFilter.MISSED,
                filter);
    }

    /**
     * show toast
     */
    public static void showToast(int resourceId) {
        String message = COMLibApp.getContext().getString(resourceId);
        // The message is resolved on the calling thread and then posted to the main looper. This
        // lets callers on any thread use it.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ShowToastRunnable(message, 0));
    }
}
