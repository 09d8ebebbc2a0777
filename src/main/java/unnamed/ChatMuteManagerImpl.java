package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.chats.mute.ChatMuteAlarmReceiver;
import sg.caltevia.tpg4gvoice.chats.mute.objects.ChatMute;
import sg.caltevia.tpg4gvoice.chats.mute.objects.MuteValue;
import sg.caltevia.tpg4gvoice.db.WmcDatabase;

/**
 * This class keeps track of the mute state for every single chat. In order to do it,
 * the class maintains a list of currently muted chats, schedules chat muting state changes
 * using {@link AlarmManager} and notifies clients waiting for such updates.
 * <p>
 * Chat mute state can be changed using {@link #mute(URI, ChatMute)}, {@link #unmute(URI, boolean)}
 * methods. Corresponding mute state can be queried using {@link #getChatMuteFinishTimestamp(URI)},
 * {@link #isChatMuted(URI)} methods. Clients can subscribe and unsubscribe to the state changes
 * using {@link #subscribeChatMuteStateChanged(PeerCallback)}
 * and {@link #unsubscribeChatMuteStateChanged(PeerCallback)} respectively.
 */
public class ChatMuteManagerImpl implements ResolvedUri, MuteStateRefresher {

    private static final String TAG = "ChatMuteManager";

    public final List<PeerCallback> listeners;

    /**
     * Cache of mute modes
     */
    public List<MuteValue> muteModes = null;

    /**
     * Reads every stored chat mute on the calling thread. It re-arms alarms for chats that are
     * still muted, deletes rows that have expired, then re-checks the group chat mute.
     */
    public ChatMuteManagerImpl() {
        // getMuteModes assigns the cache itself. A null load is replaced by an empty list, so
        // muteModes is non-null after this call and findMuteModeByKey can iterate it.
        muteModes = getMuteModes();

        // Copy-on-write, so the notify loops iterate a snapshot while listeners subscribe or
        // unsubscribe at the same time.
        listeners = new CopyOnWriteArrayList<>();

        // Get all stored muted chats from database
        ChatMuteDao dao = (ChatMuteDao) WmcDatabase.getInstance().getChatMuteDao();
        Objects.requireNonNull(dao);
        // The query has no bind arguments. It is released in the finally block together with the
        // cursor, even if a column lookup throws.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CHAT_MUTE", 0);
        dao.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.__db, query, false, null);
        List<ChatMute> muted;
        try {
            // Throws if the table lacks any of these columns, so a schema rename must be mirrored
            // here.
            int uriCleanIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uriClean");
            int uriCompleteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uriComplete");
            int isGroupChatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isGroupChat");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int muteDurationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "muteDuration");
            int isForeverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isForever");
            int uniqueIdentifierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uniqueIdentifier");
            muted = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ChatMute chat = new ChatMute();
                chat.identifier = cursor.getString(uriCleanIndex);
                chat.uriComplete = cursor.getString(uriCompleteIndex);
                // Booleans are stored as integers; any non-zero value reads as true.
                chat.isGroupChat = cursor.getInt(isGroupChatIndex) != 0;
                chat.timestamp = cursor.getLong(timestampIndex);
                chat.muteDuration = cursor.getLong(muteDurationIndex);
                chat.isForever = cursor.getInt(isForeverIndex) != 0;
                chat.uniqueIdentifier = cursor.getString(uniqueIdentifierIndex);
                muted.add(chat);
            }
        } finally {
            cursor.close();
            query.release();
        }
        List<ChatMute> mutedExpired = new ArrayList<>();

        // Check if any chats have expired mute timeout, otherwise
        // add to "mutedChats" and reschedule alarm
        for (int index = 0; index < muted.size(); index++) {
            ChatMute chat = muted.get(index);
            // Chats that are no longer muted are never placed in activeMutes. Their alarm is
            // cancelled and they are deleted below.
            if (chat.isMuted()) {
                // Chat is still muted, add to mutedChats
                activeMutes.add(chat);
                scheduleChatMuteStateAlarm(chat.identifier, chat.getExpiryTime());
            } else {
                // Cancel alarms for expired chats
                unscheduleChatMuteStateAlarm(chat.identifier);
                mutedExpired.add(chat);
            }
        }

        // Now, delete chats that have expired timeouts
        if (!mutedExpired.isEmpty()) {
            ChatMuteDao expiredDao = (ChatMuteDao) WmcDatabase.getInstance().getChatMuteDao();
            expiredDao.__db.assertNotSuspendingTransaction();
            // All expired rows are deleted in one transaction, so either all of them are removed
            // or none are.
            expiredDao.__db.beginTransaction();
            try {
                expiredDao.__deletionAdapterOfChatMute.handleMultiple(mutedExpired);
                expiredDao.__db.setTransactionSuccessful();
            } finally {
                expiredDao.__db.endTransaction();
            }
        }

        // Runs last, so the app-wide group chat mute is re-armed or switched off after the
        // per-chat state has been restored.
        updateGroupChatsMuteState();
    }

    /**
     * List of chats currently on mute
     */
    public final List<ChatMute> activeMutes = new ArrayList<>();

    /**
     * Refreshes the registered mute state for chat given its global identifier
     *
     * @param uri the chat URI
     */
    @Override
    public void updateChatMuteState(final String uri) {
        WmcTask.Builder builder = new WmcTask.Builder(TAG + ".updateChatMuteState");
        builder.setRunnable(new Runnable() {
            @Override
            public void run() {
                ChatMute chatMute = WmcDatabase.getInstance().getChatMuteDao().getChatMute(uri);
                // A chat with no stored mute row is ignored, and no listener is notified.
                if (chatMute == null) {
                    return;
                }

                // Check mute state
                if (chatMute.isMuted()) {
                    scheduleChatMuteStateAlarm(uri, chatMute.getExpiryTime());
                } else {
                    unscheduleChatMuteStateAlarm(uri);

                    // Remove from mute chat list if the unmute timestamp has passed and cascade to db
                    synchronized (activeMutes) {
                        ChatMuteManagerImpl.this.activeMutes.remove(chatMute);
                    }
                    WmcDatabase.getInstance().getChatMuteDao().deleteMute(chatMute);
                }

                // Listeners get the state just computed: still muted with its alarm moved, or
                // unmuted after removal from the list and the database.
                notifyChatStateChanged(UriUtils3.parseUri(uri), chatMute.isMuted());
            }
        });
        ThreadManager.execute2(builder.build());

    }

    /**
     * Updates the Group Chats Mute state using the new "app wide" Mute setting.
     */
    @Override
    public void updateGroupChatsMuteState() {
        UiLog.d(TAG, "updateGroupChatsMuteState", "");

        // Retrieve current state
        MuteValue muteMode = findMuteModeByKey(
                PreferencesManager.getUserInstance(false).getPreferences().getString(
                        "group_chat_mute_mode", ""));

        // Muted from before...
        if (!muteMode.isOff() && !muteMode.isIndefinite()) {

            long startTime = PreferencesManager.getUserInstance(false).getLong(
                    "group_chat_mute_start_time", -1);
            long muteDuration = PreferencesManager.getUserInstance(false).getLong(
                    "group_chat_mute_duration_time", -1);

            // Example: a start of 1,000,000 and a duration of 3,600,000 give a finish time of
            // 4,600,000 ms.
            long finishTime = muteDuration + startTime;

            // Muted from before but time not yet reached...
            if (finishTime > System.currentTimeMillis()) {
                // Reschedule mute
                scheduleGroupChatMuteStateAlarm(finishTime);
            } else {
                // The expired mute is stored as Off with start and duration set to -1, and group
                // listeners are notified. After this, hasGroupChatMute returns false.
                applyGroupChatMuteMode(MuteValue.createOff());
            }
        }
    }

    /**
     * Check if the user has applied a Group Chat Mute mode in the Settings.
     *
     * @return true if a Group Chat Mute has been applied from the Settings,
     * false otherwise.
     */
    public boolean hasGroupChatMute() {

        // Any key not found among the mute modes resolves to Off.
        String groupChatsMuteMode = PreferencesManager.getUserInstance(false).getPreferences().getString(
                "group_chat_mute_mode", "");

        MuteValue muteMode = findMuteModeByKey(groupChatsMuteMode);

        return !muteMode.isOff();
    }

    /**
     * Checks if there are mute modes available.
     *
     * @return True if mute modes are available,
     * <p>
     * False otherwise.
     */
    public boolean hasMuteModes() {
        return !CollectionUtils2.isEmptyCollection(getMuteModes());
    }

    /**
     * Get finish mute timestamp for the chat uri
     *
     * @param uri chat global identifier
     * @return timestamp when the chat mute will be finished, -1 if chat is not muted
     */
    public long getChatMuteFinishTimestamp(URI uri) {

        // For group chats the app-wide mute takes precedence. Per-chat entries are checked only
        // when no group mute remains active after the re-check.
        if (GroupChatUtils.isGroupChatURI(uri)) {
            if (hasGroupChatMute()) {
                // Re-check the app wide mute state, rescheduling its alarm if still set
                updateGroupChatsMuteState();

                // Checked a second time because updateGroupChatsMuteState may have just switched
                // an expired mute to Off.
                if (hasGroupChatMute()) {
                    long startTime = PreferencesManager.getUserInstance(false).getLong(
                            "group_chat_mute_start_time", -1);
                    long muteDuration = PreferencesManager.getUserInstance(false).getLong(
                            "group_chat_mute_duration_time", -1);
                    long finishTime = startTime + muteDuration;

                    return finishTime;
                } else {
                    UiLog.w(TAG, "getChatMuteFinishTimestamp",
                            "inconsistent state - alarm event was not trigger by android");
                }
            }
        }

        // This null check runs after isGroupChatURI, which has already received the uri.
        if (uri == null) {
            return -1;
        }

        // Look up current mute state for chat with global identifier `uri`
        String uriClean = uri.toString(1);
        synchronized (activeMutes) {
            for (ChatMute chat : activeMutes) {
                if (TextUtils.equals(chat.identifier, uriClean)) {

                    if (chat.isMuted()) {
                        return chat.getExpiryTime();
                    } else {
                        UiLog.w(TAG, "getChatMuteFinishTimestamp",
                                "inconsistent state - Chat mute alarm event was not trigger by android");
                        // A stale entry whose expiry passed without its alarm firing is unmuted
                        // asynchronously with notification. This call still returns -1.
                        unmute(uri, true);
                    }
                    break;
                }
            }

        }
        return -1;
    }

    /**
     * Get the Mute value for this peer.
     *
     * @param uri The peer whose Mute value shall be retrieved.
     * @return The retrieved mute value or a off mute value if no mute value is found.
     */
    @NonNull
    public MuteValue getChatMute(URI uri) {
        return getChatMuteValue(uri, true);
    }

    /**
     * Gets the mute state for chat with global identifier `uri`
     *
     * @param uri               chat global identifier
     * @param checkGroupChatURI TRUE if we should also check whether the URI belongs to a Group
     *                          Chat - The user may have a Mute set on all Group Chats in the
     *                          Settings. FALSE if we should only check whether the specific chat uri
     *                          has a mute associated to it.
     * @return the active MuteValue, Off if the chat is NOT muted.
     */
    @NonNull
    public MuteValue getChatMuteValue(URI uri, boolean checkGroupChatURI) {
        // Same order as getChatMuteFinishTimestamp: app-wide group mute first, then the per-chat
        // entry.
        if (checkGroupChatURI && GroupChatUtils.isGroupChatURI(uri)) {
            // Check if user has mute set in Settings
            boolean hasGroupChatMute = hasGroupChatMute();
            if (hasGroupChatMute) {
                // Re-check the app wide mute state, rescheduling its alarm if still set
                updateGroupChatsMuteState();

                if (hasGroupChatMute()) {
                    String groupChatMuteMode = PreferencesManager.getUserInstance(false).getPreferences().getString(
                            "group_chat_mute_mode", "");

                    return findMuteModeByKey(groupChatMuteMode);
                } else {
                    UiLog.w(TAG, "getChatMuteValue", "inconsistent state - alarm event was not trigger by android");
                }
            }
        }

        if (uri == null) {
            return MuteValue.createOff();
        }

        // Look up current mute state for chat with global identifier `uri`
        String cleanUri = uri.toString(1);
        synchronized (activeMutes) {
            for (ChatMute chat : activeMutes) {
                if (TextUtils.equals(chat.identifier, cleanUri)) {

                    if (chat.isMuted()) {
                        // A per-chat mute is resolved through its uniqueIdentifier. An identifier
                        // missing from the mute modes gives Off, even though the chat stays in
                        // activeMutes.
                        return findMuteModeByKey(chat.uniqueIdentifier);
                    } else {
                        UiLog.w(TAG, "getChatMuteValue", "inconsistent state - Chat mute alarm event was not trigger by android");
                        unmute(uri, true);
                    }
                    break;
                }
            }
        }

        return MuteValue.createOff();
    }

    /**
     * Retrieves the Mute Finish Timestamp for the General Mute feature.
     * <p>
     * Note: only one General Mute can be applied to all Group Chats, so there
     * is no way to retrieve individual Group Chat mutes.
     *
     * @return The time which describes the End of the General Mute, -1 if there is none.
     */
    public long getGroupChatMuteFinishTimestamp() {

        if (!hasGroupChatMute()) {
            return -1;
        } else {
            long startTime = PreferencesManager.getUserInstance(false).getLong(
                    "group_chat_mute_start_time", -1);
            long muteDuration = PreferencesManager.getUserInstance(false).getLong(
                    "group_chat_mute_duration_time", -1);
            long finishTime = startTime + muteDuration;

            return finishTime;
        }
    }

    public MuteValue getGroupChatMuteValue() {
        String groupChatMuteMode = PreferencesManager.getUserInstance(false).getPreferences().getString(
                "group_chat_mute_mode", "");

        return findMuteModeByKey(groupChatMuteMode);
    }

    /**
     * Attempts to find a mute mode based on the first parameter provided. If no mute mode is found, Off is returned.
     *
     * @param muteKey Matched only against the unique identifier field of mute modes.
     * @return The mute value, if found, Off otherwise.
     */
    public final MuteValue findMuteModeByKey(String muteKey) {
        // The first mode with an equal identifier wins. muteKey must not be null, because equals
        // is called on it.
        for (MuteValue muteMode : muteModes) {
            if (muteKey.equals(muteMode.uniqueIdentifier)) {
                return muteMode;
            }
        }

        return MuteValue.createOff();
    }

    /**
     * Returns all possible mute modes.
     */
    public List<MuteValue> getMuteModes() {
        // Loaded only while the cache is null, so later calls reuse the first non-null load.
        if (muteModes == null) {
            muteModes = NetworkDateFormatter.loadMuteModes();
        }
        return muteModes == null ? new ArrayList<MuteValue>() : muteModes;
    }

    /**
     * Get global identifiers for the currently muted chats
     *
     * @return List of global identifiers
     */
    @NonNull
    public List<URI> getMutedUris() {
        // The list is built under the lock and returned as a fresh copy. Chats whose uriComplete
        // does not parse are left out.
        synchronized (activeMutes) {
            List<URI> muted = new ArrayList<>();
            for (ChatMute chat : activeMutes) {
                URI uri = buildChatUri(chat);
                if (uri != null) {
                    muted.add(uri);
                }
            }
            return muted;
        }
    }

    /**
     * Check if the chat uri is currently muted.
     * Conversations will be muted if:
     * a) They are in an Active Mute list (single chat mute), OR
     * b) The user has applied a Group Chat Mute mode in the Settings
     *
     * @param uri chat uri
     * @return true if chat is muted
     */
    public boolean isChatMuted(URI uri) {

        // uri is dereferenced below without a null check, so callers must pass a non-null uri.
        if (GroupChatUtils.isGroupChatURI(uri)) {
            // Check if user has mute set in Settings
            boolean hasGroupChatMute = hasGroupChatMute();
            if (hasGroupChatMute) {
                // Re-check the app wide mute state, rescheduling its alarm if still set
                updateGroupChatsMuteState();

                if (hasGroupChatMute()) {
                    return true;
                } else {
                    UiLog.w(TAG, "isChatMuted", "inconsistent state - alarm event was not trigger by android");
                }
            }
        }

        // Get latest mute state for `uri`
        String cleanUri = uri.toString(1);
        synchronized (activeMutes) {
            for (ChatMute chat : activeMutes) {
                if (TextUtils.equals(chat.identifier, cleanUri)) {

                    if (chat.isMuted()) {
                        return true;
                    } else {
                        UiLog.w(TAG, "isChatMuted", "inconsistent state - Chat mute alarm event was not trigger by android");
                        unmute(uri, true);
                    }
                    break;
                }
            }

        }

        return false;
    }

    /**
     * Builds the uri from the complete uri of the chat
     */
    @Nullable
    public final URI buildChatUri(@NonNull ChatMute chat) {
        UriFormatter uriHelper = PhoneHelperHolder.getUriHelper();
        String uriComplete = chat.uriComplete;
        URI.Builder builder = ((UriBuilderProvider) uriHelper).newUriBuilder(uriComplete);
        // An unparseable uriComplete is logged as an assertion and yields null, which callers must
        // handle.
        if (!builder.isValid()) {
            UiLog.logAssertException(new RuntimeException("Failed getting URI from " + chat.uriComplete));
            return null;
        }

        return builder.build();
    }

    /**
     * Mutes chat with global identifier `uri` and schedules
     * an alarm for the moment the mute expires.
     *
     * @param uri  chat global identifier
     * @param chat Mute for chat
     */
    public void mute(@NonNull final URI uri, @NonNull final ChatMute chat) {

        WmcTask.Builder builder = new WmcTask.Builder(TAG + ".mute");
        builder.priority = 10;
        builder.setRunnable(new Runnable() {
            @Override
            public void run() {
                // Schedule alarm to unmute the chat
                scheduleChatMuteStateAlarm(uri.toString(1), chat.getExpiryTime());
                // Add chat to the mutedChats
                synchronized (activeMutes) {
                    activeMutes.add(chat);
                }

                WmcDatabase.getInstance().getChatMuteDao().insertMute(chat);

                // Listeners are always told true here, whatever the chat's expiry time.
                notifyChatStateChanged(uri, true);
            }
        });
        ThreadManager.execute2(new WmcTask(builder));

    }

    /**
     * Trigger a state change for the given Mute Chat.
     *
     * @param uri       The UI URI describing the chat for which to trigger a mute state change.
     * @param chatMuted The new, current state of the Chat Mute.
     */
    public final void notifyChatStateChanged(URI uri, boolean chatMuted) {

        // async notification
        WmcTask.Builder builder = new WmcTask.Builder(TAG + ".notifyChatStateChanged");
        builder.setRunnable(new Runnable() {
            @Override
            public void run() {

                for (PeerCallback listener : listeners) {
                    // Null entries are skipped, although subscribe never adds null.
                    if (listener != null) {
                        listener.onPeerStateChanged(uri, chatMuted);
                    }
                }
            }
        });
        ThreadManager.execute2(new WmcTask(builder));
    }

    /**
     * Trigger a notification that the Group Chat Mute state has changed, describing whether we
     * should Mute Group Chats - e.g. if the user has selected a Mute setting in the Preferences
     */
    public final void notifyGroupChatsStateChanged() {
        // async notification
        WmcTask.Builder builder = new WmcTask.Builder(TAG + ".notifyGroupChatsStateChanged");
        builder.setRunnable(new Runnable() {
            @Override
            public void run() {
                for (PeerCallback listener : listeners) {
                    if (listener != null) {
                        listener.onDisconnected();
                    }
                }
            }
        });
        ThreadManager.execute2(builder.build());
    }

    /**
     * Schedules an alarm that will check the state of the mute for specific chat identifier.
     * {@link ChatMuteAlarmReceiver} listens for that alarm and updates the current mute state for given chat
     *
     * @param uriClean      The UI URI in URI format describing the chat for which to schedule an alarm.
     * @param alarmDuration Time in milliseconds at which the alarm will expire.
     */
    public final void scheduleChatMuteStateAlarm(String uriClean, long alarmDuration) {
        UiLog.i(TAG, "scheduleChatMuteStateAlarm", "Scheduling alarm for chat uri=" + uriClean);

        boolean useBroadcastManager = WmcApplication.debugMode;
        Context context = COMLibApp.getContext();
        Intent intent = new Intent(context, ChatMuteAlarmReceiver.class);

        // Set a unique intent between each chat to prevent
        // interference between chats.
        intent.putExtra("uri_clean_format", uriClean);

        int flags = CompatUtils.withDefaultFlags(PendingIntent.FLAG_UPDATE_CURRENT);
        // FLAG_UPDATE_CURRENT updates an existing matching PendingIntent, so scheduling the same
        // chat again replaces its alarm. Chats whose uriClean values have equal hash codes share
        // one alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(COMLibApp.getContext(), uriClean.hashCode(), intent, flags);
        // RTC takes an absolute wall-clock time in milliseconds and does not wake the device.
        CompatUtils.setAlarm(COMLibApp.getContext(), AlarmManager.RTC, alarmDuration, pendingIntent);
    }

    /**
     * Schedules an alarm that will check the state of the mute for the Group Chats.
     * {@link ChatMuteAlarmReceiver} listens for that alarm and updates the current mute state for the
     * 'groups chats' category. (using the new, "app wide" pass-through via the Setting Preferences)
     *
     * @param alarmDuration Time in milliseconds at which the alarm will expire.
     */
    public final void scheduleGroupChatMuteStateAlarm(long alarmDuration) {
        UiLog.i(TAG, "scheduleGroupChatMuteStateAlarm", "Scheduling next group chat mute alarm");

        boolean useBroadcastManager = WmcApplication.debugMode;
        Context context = COMLibApp.getContext();
        Intent intent = new Intent(context, ChatMuteAlarmReceiver.class);

        int flags = CompatUtils.withDefaultFlags(PendingIntent.FLAG_UPDATE_CURRENT);
        // The group alarm is identified by request code 0 with no extras. The cancel in
        // applyGroupChatMuteMode builds the same intent and code so that it matches this alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(COMLibApp.getContext(), 0, intent, flags);
        CompatUtils.setAlarm(COMLibApp.getContext(), AlarmManager.RTC, alarmDuration, pendingIntent);

    }

    /**
     * Applies a certain Mute mode. This one change is applied to every Group Chat as per the
     * "Manage Group Chat Mute" setting in the Preferences.
     *
     * @param muteMode The mute mode to apply to Group Chats.
     */
    public void applyGroupChatMuteMode(@NonNull MuteValue muteMode) {

        // Save change in preferences
        PreferencesManager preferences = PreferencesManager.getUserInstance(false);
        String muteKey = muteMode.uniqueIdentifier;
        SharedPreferences.Editor editor = preferences.getEditor();
        editor.putString("group_chat_mute_mode", muteKey);
        // apply writes asynchronously. The in-memory preferences already hold the new key, so the
        // reads that follow see it.
        editor.apply();
        preferences.notifyListeners("group_chat_mute_mode", muteKey);

        // Set some parameters we will need to create the alarm
        long currentTime = System.currentTimeMillis();

        // Computed before the Off check, then overwritten with -1 for Off.
        long muteDuration = muteMode.computeMuteDuration(currentTime);

        // Off is stored as -1 start and -1 duration, the same values the readers use as defaults.
        if (muteMode.isOff()) {
            currentTime = -1;
        }
        if (muteMode.isOff()) {
            muteDuration = -1;
        }

        // Update current time and duration
        PreferencesManager.getUserInstance(false).putLong(
                "group_chat_mute_start_time", currentTime);

        PreferencesManager.getUserInstance(false).putLong(
                "group_chat_mute_duration_time", muteDuration);

        // Off and indefinite modes have no end, so any pending group alarm is cancelled instead of
        // rearmed.
        if (muteMode.isOff() || muteMode.isIndefinite()) {
            UiLog.i(TAG, "unscheduleGroupChatMuteStateAlarm", "");

            boolean useBroadcastManager = WmcApplication.debugMode;
            Context context = COMLibApp.getContext();
            Intent intent = new Intent(context, ChatMuteAlarmReceiver.class);

            int flags = CompatUtils.withDefaultFlags(PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(COMLibApp.getContext(), 0, intent, flags);
            ((AlarmManager) COMLibApp.getContext().getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
        } else {
            // Schedule alarm to unmute the chat
            scheduleGroupChatMuteStateAlarm(currentTime + muteDuration);
        }

        // There has been a change on the value of the Group Chat value, notify our listeners.
        notifyGroupChatsStateChanged();
    }

    /**
     * Restores a temporary mute for the group chats using the timestamp and duration
     * of a previous mute
     *
     * @param muteMode     The mute mode to apply to Group Chats.
     * @param muteTimeStamp the time at which the mute began.
     * @param muteDuration mute duration
     */
    public void restoreGroupChatMute(@NonNull MuteValue muteMode, long muteTimeStamp, long muteDuration) {

        // We only expect temporary GC Mute modes to be triggered from outside
        if (muteMode.isOff() || muteMode.isIndefinite()) {
            ErrorReporter2.reportError("This method only sets temporary GC Mute Modes");
            return;
        }

        PreferencesHelper.savePreference(PreferencesManager.getUserInstance(false), "group_chat_mute_mode", muteMode.uniqueIdentifier, "group_chat_mute_mode", muteMode.uniqueIdentifier);

        // Update current time and duration
        PreferencesManager.getUserInstance(false).putLong(
                "group_chat_mute_start_time", muteTimeStamp);
        PreferencesManager.getUserInstance(false).putLong(
                "group_chat_mute_duration_time", muteDuration);

        // The end time is not compared with the current time here, unlike
        // updateGroupChatsMuteState.
        scheduleGroupChatMuteStateAlarm(muteTimeStamp + muteDuration);

        notifyGroupChatsStateChanged();
    }

    /**
     * Subscribes on chat state change notifications
     */
    public void subscribeChatMuteStateChanged(PeerCallback listener) {
        UiLog.d(TAG, "subscribeChatMuteStateChanged", "");
        // Null and already registered listeners are ignored, so each listener is called once per
        // event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * unmutes chat with global identifier `uri`
     * and cancels "scheduled" alarm if any was set
     *
     * @param uri         chat global identifier
     * @param notifyRxers whether to notify the listeners
     */
    public void unmute(@NonNull final URI uri, final boolean notifyRxers) {

        WmcTask.Builder builder = new WmcTask.Builder(TAG + ".unmute");
        builder.priority = 10;
        builder.setRunnable(new Runnable() {
            @Override
            public void run() {
                String uriClean = uri.toString(1);
                boolean isGroupChat = GroupChatUtils.isGroupChatURI(uri);

                // The alarm is cancelled even when no entry for the chat is listed.
                unscheduleChatMuteStateAlarm(uriClean);

                // Remove chat from the mute list then update database
                synchronized (activeMutes) {
                    Iterator<ChatMute> iter = activeMutes.iterator();
                    while (iter.hasNext()) {
                        ChatMute chat = iter.next();
                        // Only the first matching entry is removed. The database delete is keyed
                        // on uriClean and the group chat flag.
                        if (TextUtils.equals(chat.identifier, uriClean)) {
                            iter.remove();
                            break;
                        }
                    }
                }
                WmcDatabase.getInstance().getChatMuteDao().deleteChatMute(uriClean, isGroupChat);

                if (notifyRxers) {
                    notifyChatStateChanged(uri, false);
                }
            }
        });
        ThreadManager.execute2(new WmcTask(builder));
    }

    /**
     * Cancels the alarm scheduled for the chat with global identifier `uriClean`
     *
     * @param uriClean global chat identifier
     */
    public final void unscheduleChatMuteStateAlarm(String uriClean) {
        UiLog.i(TAG, "unscheduleChatMuteStateAlarm", "uri=" + uriClean);

        boolean useBroadcastManager = WmcApplication.debugMode;
        Context context = COMLibApp.getContext();
        Intent intent = new Intent(context, ChatMuteAlarmReceiver.class);

        // Define a unique intent between each chat to prevent
        // interference between chats
        intent.putExtra("uri_clean_format", uriClean);

        int flags = CompatUtils.withDefaultFlags(PendingIntent.FLAG_UPDATE_CURRENT);
        // Must match the scheduling call in target class and request code to cancel that alarm.
        // The extra plays no part in the match.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(COMLibApp.getContext(), uriClean.hashCode(), intent, flags);
        ((AlarmManager) COMLibApp.getContext().getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
    }

    /**
     * Unsubscribes from chat state change notifications
     */
    public void unsubscribeChatMuteStateChanged(PeerCallback listener) {
        UiLog.d(TAG, "unsubscribeChatMuteStateChanged", "");
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

}
