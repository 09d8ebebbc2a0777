/*
 * Keeps an in-memory table of SimpleNotification objects keyed by type and id, posts them through
 * NotificationManagerCompat, and stores each shown one's restore JSON in private SharedPreferences
 * so it can be rebuilt later. Each public request method only posts a Message to one Handler. The
 * table, restoredKeys and the preferences are then read and changed in handleMessage on that
 * Handler's looper thread. Showing goes through findHandler, which picks the first
 * INotificationsHandler that accepts the notification and lets it build the content; types in
 * clusterTypes also get a group summary once two or more of them are stored. Delete intents, and
 * on releases before S also click intents, are wrapped so swipes and taps come back as messages
 * that update the table before the original PendingIntent is fired.
 */
package com.calmetra.libs.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.util.Pair;

import com.calmetra.libs.notifications.callbacks.IGetNotificationCallback;
import com.calmetra.libs.notifications.callbacks.IGetTypeNotificationsCallback;
import com.calmetra.libs.notifications.callbacks.INotificationsRestoreCallback;
import com.calmetra.libs.notifications.callbacks.IValidator;
import com.calmetra.libs.notifications.logger.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CollectionUtils2;
import unnamed.CompatUtils;

/**
 * Class to handle the creation and update of notifications based on SimpleNotification's
 */
public final class NotificationController implements Handler.Callback {
    /**
     * Used as the log tag and as the name of the HandlerThread started by newInstance.
     */
    private static final String logTag = "NotificationController";
    /**
     * Name of the preferences file; each entry maps the decimal string of Utils.combine(type, id)
     * to the notification's restore JSON, and restoreNotifications empties the whole file.
     */
    private static final String prefsName = "com_calmetra_libs_notifications_preferences";


    /**
     * Message type for Handler
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MessageType {

        /**
         * Message type to add a new notification
         */
        int ADD_NOTIFICATION = 0;
        /**
         * Message type to add a new notification with a custom validator
         */
        int ADD_NOTIFICATION_WITH_VALIDATION = 1;
        /**
         * Message type to update a notification by its own request
         */
        int SELF_UPDATE_NOTIFICATION = 2;
        /**
         * Message type to dismiss a notification by its own request
         */
        int SELF_DISMISS_NOTIFICATION = 3;
        /**
         * Message type to dismiss a notification
         */
        int DISMISS_NOTIFICATION = 4;
        /**
         * Message type to dismiss a notification by type
         */
        int DISMISS_NOTIFICATION_BY_TYPE = 5;
        /**
         * Message type to dismiss all notifications
         */
        int DISMISS_ALL_NOTIFICATION = 6;
        /**
         * Message type to notify that a notification is being deleted/dismissed (non-clustered type)
         */
        int DELETE_INTENT_NOTIFICATION = 7;
        /**
         * Message type to notify that a notification is being deleted/dismissed (clustered type)
         */
        int DELETE_INTENT_CLUSTERED_NOTIFICATION_TYPE = 8;
        /**
         * Message type to notify that a single (non-clustered type) notification received a click
         */
        int SINGLE_NOTIFICATION_CLICK = 9;
        /**
         * Message type to notify that a clustered notification received a click
         */
        int CLUSTERED_NOTIFICATION_CLICK = 10;
        /**
         * Message type to get a notification
         */
        int GET_NOTIFICATION = 11;
        /**
         * Message type to get a list of notifications from a specific type
         */
        int GET_NOTIFICATIONS_FROM_TYPE = 12;
        /**
         * Message type to force dismiss a notification
         */
        int FORCE_DISMISS_NOTIFICATION = 13;
        /**
         * Message type to restore persisted notifications
         */
        int RESTORE_NOTIFICATIONS = 14;
    }

    /**
     * Map with all notifications
     */
    private final NotificationsDataStructure notifications;
    /**
     * List of notifications handlers
     */
    private final List<INotificationsHandler> handlers;
    /**
     * The Handler to process all messages requests
     */
    private final Handler handler;
    /**
     * NotificationManagerCompat object to show and cancel from notification bar
     */
    private final NotificationManagerCompat compatManager;
    /**
     * NotificationManager object used to get notification channels
     */
    private final NotificationManager systemManager;
    /**
     * ISelfUpdate to implement automatically self update of notifications
     */
    private final ISelfUpdate selfUpdateListener;
    /**
     * The application context
     */
    private final Context context;
    /**
     * SharedPreferences private to this controller
     */
    private final SharedPreferences preferences;
    /**
     * Singleton to get the instance from other modules
     */
    private static WeakReference<NotificationController> instance;
    /**
     * Notification types that are shown clustered
     */
    private final Set<Integer> clusterTypes;
    /**
     * Set to true after {@link #startNotificationsRestoration(INotificationsRestoreCallback)} is called
     */
    private volatile boolean restorationStarted;
    /**
     * Contains all keys expected to be restored
     */
    private Set<Long> restoredKeys;

    /**
     * Constructor with the Looper to be used by the internal Handler
     *
     * @param context  Application context
     * @param looper   The Looper to be used by internal Handler
     * @param handlers List with notifications handlers to process each type notification
     */
    public NotificationController(@NonNull Context context,
                           @NonNull Looper looper,
                           @NonNull List<INotificationsHandler> handlers,
                           @NonNull Set<Integer> clusterTypes) {
        // Besides this constructor, only code run from handleMessage reads or changes
        // notifications, restoredKeys and the preferences, which keeps that state on the looper's
        // thread.
        this.context = context;
        this.handlers = handlers;
        this.clusterTypes = clusterTypes;

        this.notifications = new NotificationsDataStructure();
        this.compatManager = NotificationManagerCompat.from(context);
        this.systemManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This object is the Handler.Callback, so every Message sent through handler ends up in
        // handleMessage on the given looper.
        this.handler = new Handler(looper, this);
        this.preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Holds keys read from preferences during restoration that have not yet been shown again
        // or removed; isValidRestoredNotification consults it.
        this.restoredKeys = new HashSet<>();

        // Given to each shown notification through attachSelfUpdate; both callbacks only post
        // messages, so the actual redraw or dismissal still runs on the looper.
        selfUpdateListener = new ISelfUpdate() {
            @Override
            public void onSelfUpdate(SimpleNotification notification) {
                // hasMessages matches by what and by the same obj instance, so several update
                // requests for one notification that arrive before the first is handled collapse
                // into a single redraw.
                if (!handler.hasMessages(MessageType.SELF_UPDATE_NOTIFICATION, notification)) {
                    handler.sendMessage(handler.obtainMessage(MessageType.SELF_UPDATE_NOTIFICATION, notification));
                }
            }

            @Override
            public void onSelfDismiss(SimpleNotification notification) {
                // A pending dismiss or delayed timeout for this object is replaced, so the request
                // is not held back until the timeout fires.
                handler.removeMessages(MessageType.SELF_DISMISS_NOTIFICATION, notification);
                // Jumps ahead of everything queued; updates for the same object that run
                // afterwards find it gone from the table and are dropped.
                handler.sendMessageAtFrontOfQueue(handler.obtainMessage(MessageType.SELF_DISMISS_NOTIFICATION, notification));
            }
        };

        // Each construction replaces the static reference, so getInstance returns the most
        // recently constructed controller, and only while something else still holds it strongly.
        NotificationController.instance = new WeakReference<>(this);
    }

    /**
     * Handles a click on a clustered notification.
     *
     * @param intent click intent
     */
    private void handleClusteredClick(int type, @NonNull Intent intent) {
        // The original content intent carried in the extra is fired first, whether or not the
        // click can be matched to stored state.
        if (!sendPendingIntent(intent)) {
            Logger.get().logDebug(logTag, "onClusteredClick", "No PendingIntent defined");
        }

        // Holds whether the built summary had FLAG_AUTO_CANCEL, which createClusteredNotification
        // cleared before posting on R and below.
        final boolean shouldCancel = intent.getBooleanExtra("EXTRA_AUTO_CANCEL", false);
        if (!processClusteredClick(type, shouldCancel)) {
            Logger.get().logError(logTag, "onClusteredClick", "An error occur processing clustered click event. AutoCancel=" + shouldCancel);

            // Fallback when the table does not match a cluster: the summary posted with the type
            // as id is cancelled and the ids captured in the intent when it was built lose their
            // persisted entries, while the in-memory table is left unchanged.
            if (shouldCancel) {
                compatManager.cancel(type);

                int[] ids = intent.getIntArrayExtra("EXTRA_CLUSTER_IDS");
                for (int id : ids) {
                    removePersisted(type, id);
                }
            }
        }
    }

    /**
     * Handles a click on a single notification.
     *
     * @param notification click intent
     */
    private void handleSingleClick(int type, int id, @NonNull Intent notification) {
        // Read before firing the original intent; it decides both the normal dismissal in
        // processSingleClick and the fallback cancel below.
        final boolean shouldCancel = notification.getBooleanExtra("EXTRA_AUTO_CANCEL", false);
        if (!sendPendingIntent(notification)) {
            Logger.get().logDebug(logTag, "onSingleClick", "No pending intent!");
        }

        if (!processSingleClick(type, id, shouldCancel)) {
            Logger.get().logError(logTag, "onSingleClick", "An error occur processing single click event. AutoCancel=" + shouldCancel);

            // Fallback when the table cannot resolve the click, such as a child of a cluster that
            // still has two or more members or an id no longer stored: the posted entry is
            // cancelled and its persistence dropped, but the table is not changed.
            if (shouldCancel) {
                cancelSingleNotification(type, id, notification);
            }
        }
    }

    /**
     * @param shouldCancel true to cancel this notification
     * @return true if this event was processed successfully
     */
    private boolean processClusteredClick(int type, boolean shouldCancel) {
        // A summary click is only accepted while the type is clustered and at least two of it are
        // stored; otherwise false is returned and handleClusteredClick falls back to cancelling by
        // type.
        if (!clusterTypes.contains(type) || notifications.getCount(type) < 2) {
            Logger.get().logError(logTag, "onClusteredClick", "type=" + type + " is not a cluster notification");
            return false;
        }

        // The handler is looked up only to confirm that some INotificationsHandler still accepts
        // this type, checked through the first stored notification; none of its methods are called
        // here.
        INotificationsHandler handler = findHandler(notifications.getListOfType(type).get(0));
        if (handler == null) {
            return false;
        }

        if (shouldCancel) {
            // Removes every stored notification of the type and cancels each entry and the summary
            // slot.
            dismissTypeNotifications(type);
        }

        return true;
    }

    /**
     * @param shouldCancel true to cancel this notification
     * @return true if this event was processed successfully
     */
    private boolean processSingleClick(int type, int id, boolean shouldCancel) {
        // A cluster type with two or more stored is shown as a summary plus children, and a click
        // on one child is refused here so handleSingleClick falls back to
        // cancelSingleNotification. Example: type 5 in clusterTypes with ids 1 and 2 stored gives
        // count 2, so a click on id 1 returns false.
        if (clusterTypes.contains(type)
                && notifications.getCount(type) > 1) {
            Logger.get().logError(logTag, "onSingleClick",
                    "type=" + type + " is a cluster notification, not single notification");
            return false;
        }

        SimpleNotification notification = notifications.get(type, id);
        if (notification == null) {
            return false;
        }

        // Only the presence of an accepting handler is required before acting.
        INotificationsHandler handler = findHandler(notification);
        if (handler == null) {
            return false;
        }

        if (shouldCancel) {
            // Removes it from the table and the status bar, and reposts what remains of a cluster
            // if anything does.
            dismissSingleNotification(type, id);
        }
        return true;
    }

    /**
     * Removes the persisted entry from memory and preferences.
     */
    private void removePersisted(int type, int id) {
        // The same combined key serves restoredKeys and, as a decimal string, the preference
        // entry, so both forget this notification together; apply writes asynchronously, and
        // removing an absent key changes nothing.
        long key = Utils.combine(type, id);
        restoredKeys.remove(key);
        preferences.edit().remove(Long.toString(key)).apply();
    }

    /**
     * If notification is persisted, removes persistence meta.
     */
    private void forgetNotification(@NonNull SimpleNotification notification) {
        // Only called from dismissal paths for notifications that had self update attached.
        removePersisted(notification.getType(), notification.getId());
    }

    /**
     * Runs from the RESTORE_NOTIFICATIONS message. The whole preference file is read and then
     * emptied before anything is shown, so entries survive only if restoreNotificationsIntoMemory
     * shows and persists them again. With a null callback the stored data is simply discarded.
     */
    private void restoreNotifications(@Nullable INotificationsRestoreCallback callback) {
        Map<String, ?> mapValues = preferences.getAll();

        // Cleared before the callback runs, so entries skipped below, such as non-string values or
        // text that is not valid JSON, are gone once this returns.
        preferences.edit().clear().apply();
        if (callback == null) {
            return;
        }

        ArrayList<NotificationToRestore> toRestore = new ArrayList<>(mapValues.size());
        for (Map.Entry<String, ?> entry : mapValues.entrySet()) {
            if (!(entry.getValue() instanceof String)) {
                continue;
            }

            JSONObject json;
            try {
                json = new JSONObject((String) entry.getValue());
            } catch (JSONException e) {
                Logger.get().logError(logTag, "restoreNotifications", "failed to parse json=" + e);
                continue;
            }

            // The key is the decimal form written by persistNotification, and getHighInt and
            // getLowInt split it back into the type and id that were combined.
            long key = Long.parseLong(entry.getKey());
            int type = Utils.getHighInt(key);
            int id = Utils.getLowInt(key);

            // Marks the key as awaiting restore; isValidRestoredNotification later rejects
            // restored notifications whose key is not in this set.
            restoredKeys.add(key);
            toRestore.add(new NotificationToRestore(type, id, json));
        }

        // Blocks this looper thread until the callback reports its result, so every message queued
        // meanwhile waits until restoration ends.
        List<Pair<SimpleNotification /* to restore */, IValidator /* to validate */>> results = awaitRestoreResult(toRestore, callback);
        // A null result, either passed as such or left when the wait is interrupted, or an empty
        // list ends restoration here.
        if (CollectionUtils2.isEmptyCollection(results)) {
            return;
        }

        restoreNotificationsIntoMemory(results);
    }

    /**
     * Works in two passes: first every accepted pair is placed in the table, then each accepted
     * notification is shown, taken out of restoredKeys and persisted again. Because the table
     * already holds the restored object when showNotification runs, the create methods see it as
     * its own old value and skip persisting, which is why persistNotification is called here
     * explicitly.
     */
    private void restoreNotificationsIntoMemory(List<Pair<SimpleNotification, IValidator>> list) {
        ArrayList<SimpleNotification> showable = new ArrayList<>(list.size());
        for (Pair<SimpleNotification, IValidator> element : list) {
            SimpleNotification toRestore = element.first;
            // Null entries and restored notifications whose key is no longer awaited, because it
            // was removed or already restored, are skipped.
            if (toRestore == null || !isValidRestoredNotification(toRestore)) {
                continue;
            }

            IValidator validator = element.second;

            // The validator is asked about what is stored now for the key, which may be null, not
            // about the restored object; a false answer keeps the stored one untouched.
            SimpleNotification current = notifications.get(toRestore.getType(), toRestore.getId());
            // check if valid
            if (validator != null && !validator.isValid(current)) {
                Logger.get().logDebug(logTag, "restoreNotificationsIntoMemory", "Invalid notification=" + current);
                continue;
            }

            showable.add(toRestore);


            // cancel resume (if we're overwriting for other self updatable)
            if (current != null && current != toRestore && current.isResumed()) {
                // Only a stored object being replaced by a different instance loses its self
                // update, so it can no longer post updates for this key.
                current.detachSelfUpdate();
            }

            // add restored & incorporate newer content

            notifications.add(toRestore);
            // Called after add with the previous stored object or null, so the restored one can
            // take over content from what was already in memory.
            toRestore.updateWithOldNotification(current);
        }

        for (SimpleNotification notification : showable) {
            showNotification(notification);

            long key = Utils.combine(notification.getType(), notification.getId());
            // Removed after showing, so a second restored copy of the same key arriving later
            // through createNotification fails isValidRestoredNotification.
            restoredKeys.remove(key);
            persistNotification(notification);
        }
    }

    /**
     * A null JSON from getJsonForRestore means nothing is written and any existing entry for the
     * key stays as it was; otherwise the entry under the combined key is overwritten.
     */
    private void persistNotification(@NonNull SimpleNotification notification) {
        JSONObject json = notification.getJsonForRestore();
        if (json == null) {
            return;
        }

        long key = Utils.combine(notification.getType(), notification.getId());
        preferences.edit().putString(Long.toString(key), json.toString()).apply();
    }

    /**
     * Handle accordingly to the type of notification.
     *
     * @param notification to process
     */
    private void showNotification(@NonNull SimpleNotification notification) {
        // Without an accepting handler nothing is stored, shown or scheduled.
        INotificationsHandler handler = findHandler(notification);
        if (handler == null) {
            return;
        }


        // Read before add so the value being replaced is still available to
        // updateWithOldNotification and the create methods, where receiving the same object as old
        // means a self update and persistence is skipped.
        SimpleNotification currentNotification = notifications.get(notification.getType(), notification.getId());
        SimpleNotification oldNotification = currentNotification;

        notifications.add(notification);

        // remove remain resume self (when overwriting with different one).
        if (currentNotification != null && currentNotification != notification && currentNotification.isResumed()) {
            currentNotification.detachSelfUpdate();
        }

        // incorporate data from old notification into new update replacement
        notification.updateWithOldNotification(oldNotification);

        // attach resume self
        if (!notification.isResumed()) {
            // Attached on every show unless already attached, so self updates and self dismisses
            // flow back as messages.
            notification.attachSelfUpdate(selfUpdateListener);
        }


        final boolean isClusterType = (clusterTypes.contains(notification.getType()));
        // With two or more stored of a cluster type, a group summary is posted with the type as id
        // and the single entry below is still posted as a child of the same group. Example: a
        // third notification of clustered type 7 posts the summary with id 7, and on releases
        // after KITKAT the child with tag "7" and its own id.
        if (isClusterType && notifications.getCount(notification.getType()) > 1) {
            createClusteredNotification(notifications.getListOfType(notification.getType()), notification, oldNotification, handler);
        } // single or clustered should show as simple

        // Posted in every case; for non-cluster types this is the only entry.
        createSingleNotification(notification, oldNotification, handler, isClusterType, false);
    }

    /**
     * Start this notification as foreground
     *
     * @param notification
     */
    private void startForegroundNotification(int id, @NonNull Notification notification) {
        // Uses the notification id, the same id passed to compatManager.notify for notifications
        // attached to the service.
        ForegroundManager.INSTANCE.create(context, id, notification);
    }

    private Notification buildNotification(@NonNull SimpleNotification notification, @NonNull NotificationCompat.Builder builder) {
        Notification result = builder.build();
        // When the notification asks not to show its small icon, framework icon views in the built
        // RemoteViews are hidden after build.
        if (!notification.shouldShowSmallIcon()) {
            hideRightIcon(result);
        }

        return result;
    }

    /**
     * Cancel single notification and removes ids from service
     *
     * @param type
     * @param id
     * @param notification
     */
    private void cancelSingleNotification(int type, int id, @NonNull Intent notification) {
        // Records whether the type was clustered when the intent was built; the summary slot under
        // the type is only cancelled if the table holds none of that type.
        boolean wasClusterType = notification.getBooleanExtra("EXTRA_IS_CLUSTER_TYPE", false);
        if (wasClusterType && notifications.getCount(type) == 0) {
            compatManager.cancel(type);
        }

        // Removed from ForegroundManager whether or not it was attached, before the status bar
        // entry is cancelled.
        ForegroundManager.INSTANCE.remove(context, id);

        SimpleNotification simpleNotification = notifications.get(type, id);
        // The id-only form matches how notifications attached to the service are posted; all
        // others are posted with the type as tag.
        if (simpleNotification != null && simpleNotification.isAttachOnService()) {
            compatManager.cancel(id);
        } else {
            compatManager.cancel(String.valueOf(type), id);
        }

        removePersisted(type, id);
    }

    /**
     * Creates a delayed message to timeout the notification
     *
     * @param notification to timeout
     */
    private void scheduleTimeout(@NonNull SimpleNotification notification) {
        // A timeout of zero or less schedules nothing. Each show schedules a new delayed
        // SELF_DISMISS; ones that fire after the object was removed or replaced are ignored in
        // handleMessage, and onSelfDismiss removes pending ones for the same object.
        if (notification.getTimeOut() > 0) {
            Message msg = this.handler.obtainMessage(MessageType.SELF_DISMISS_NOTIFICATION, notification);
            this.handler.sendMessageDelayed(msg, notification.getTimeOut());
        }
    }

    /**
     * Creates a clustered notification
     *
     * @param notificationList list of notifications (must be higher than 2, and from same type)
     * @param latest           latest notification received
     * @param oldDummy         dummy notification model of what was in memory before (nullable)
     * @param handler          handler to process notifications
     */
    @SuppressWarnings("deprecation")
    private void createClusteredNotification(@NonNull List<SimpleNotification> notificationList,
                                             @NonNull SimpleNotification latest,
                                             @Nullable SimpleNotification oldDummy,
                                             @NonNull INotificationsHandler handler) {
        // The type string is the group key, so children posted by createSingleNotification with
        // the same key are grouped under this summary.
        NotificationCompat.Builder clusterBuilder = handler.getClusteredNotification(notificationList, latest, oldDummy)
                .setGroup(Integer.toString(latest.getType()))
                .setGroupSummary(true);

        if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.N)) {
            // GROUP_ALERT_CHILDREN keeps the summary silent so only the child posted for the same
            // update alerts.
            clusterBuilder.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN);
        }

        // Icon hiding follows the first notification of the list, not the latest one.
        Notification notification = buildNotification(notificationList.get(0), clusterBuilder);

        // The auto-cancel flag is remembered before clearing it on R and below, so the wrapped
        // click intent can dismiss through the table; on S and up the flag stays and the original
        // content intent is used unchanged.
        boolean shouldLiftDismiss = (notification.flags & Notification.FLAG_AUTO_CANCEL) != 0;
        if (CompatUtils.isSdkAtMost(Build.VERSION_CODES.R)) {
            notification.flags &= ~Notification.FLAG_AUTO_CANCEL;
        }


        // update pending intents with id and other overridden data
        int[] ids = extractIds(notificationList);

        // Ids follow list order and go into both intents so the receiver paths know which
        // persisted entries belong to this summary.
        notification.deleteIntent = clusteredDeleteIntent(latest.getType(), ids, notification.deleteIntent);
        notification.contentIntent = clusteredContentIntent(latest.getType(), ids, shouldLiftDismiss, notification.contentIntent);

        // persist latest item of group
        if (latest != oldDummy) {
            // Skipped when latest is the stored object itself, as when dismissSingleNotification
            // rebuilds the summary after a removal.
            persistNotification(latest);
        }

        // Persistence has already happened here, so an entry can be stored even when the channel
        // check fails and nothing is posted.
        if (isChannelValid(notification)) {
            // The summary uses the type as id with no tag, distinct from children, which use the
            // type as tag.
            compatManager.notify(latest.getType(), notification);
            scheduleTimeout(latest);
        } else {
            Logger.get().logWarning(logTag, "createClusteredNotification", "Notification channel not valid for notification: " + notification.toString());
        }
    }

    /**
     * Creates a single notification
     *
     * @param simpleNotification
     * @param handler            should be used instead of requesting
     * @param groupAlert         should be used in SDKs with cluster support
     */
    @SuppressWarnings("deprecation")
    private void createSingleNotification(@NonNull SimpleNotification simpleNotification,
                                          @Nullable SimpleNotification oldDummy,
                                          @NonNull INotificationsHandler handler,
                                          boolean isClusterType, boolean groupAlert) {
        // oldDummy lets the handler compare with what was shown before; it is the notification
        // itself on self updates and reposts.
        NotificationCompat.Builder builder = handler.getNotification(simpleNotification, oldDummy);

        // groupAlert is true only when dismissSingleNotification reposts the last remaining one
        // before N, where GROUP_ALERT_SUMMARY keeps that repost from alerting as a child.
        if (isClusterType && CompatUtils.isSdkAtLeast(Build.VERSION_CODES.KITKAT_WATCH)) {
            builder.setGroup(Integer.toString(simpleNotification.getType()));
            if (groupAlert) {
                builder.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY);
            }
        }

        Notification notification = buildNotification(simpleNotification, builder);

        // If FLAG_AUTO_CANCEL is present, remove it, but keep it to add it the click intent
        boolean shouldLiftDismiss = (notification.flags & Notification.FLAG_AUTO_CANCEL) != 0;
        if (CompatUtils.isSdkAtMost(Build.VERSION_CODES.R)) {
            notification.flags &= ~Notification.FLAG_AUTO_CANCEL;
        }

        notification.deleteIntent = singleDeleteIntent(simpleNotification.getType(), simpleNotification.getId(), notification.deleteIntent);
        // The click intent also records whether the type is clustered, which
        // cancelSingleNotification reads to decide about the summary slot.
        notification.contentIntent = singleContentIntent(simpleNotification.getType(), simpleNotification.getId(), shouldLiftDismiss, isClusterType, notification.contentIntent);

        // persist latest item of group
        if (simpleNotification != oldDummy) {
            persistNotification(simpleNotification);
        }

        if (isChannelValid(notification)) {
            // Three posting keys: notifications attached to the service use the id alone after
            // being handed to ForegroundManager; cluster types on KITKAT and below use the type as
            // id, the same slot as the summary; all others use the type as tag with the id.
            if (simpleNotification.isAttachOnService()) {
                startForegroundNotification(simpleNotification.getId(), notification);
                compatManager.notify(simpleNotification.getId(), notification);
            } else if (isClusterType && CompatUtils.isSdkAtMost(Build.VERSION_CODES.KITKAT)) {
                compatManager.notify(simpleNotification.getType(), notification);
            } else {
                compatManager.notify(String.valueOf(simpleNotification.getType()), simpleNotification.getId(), notification);
            }

            scheduleTimeout(simpleNotification);
        } else {
            Logger.get().logWarning(logTag, "createSingleNotification", "Notification channel not valid for notification: " + notification.toString());
        }
    }

    /**
     * Dismiss a single notification
     *
     * @param type type of message (can be clustered)
     * @param id   unique id to be identified
     * @return true if a notification was dismissed
     */
    private boolean dismissSingleNotification(int type, int id) {
        // Removal from the table comes first; an unknown key returns false with nothing cancelled,
        // which forceDismiss relies on.
        SimpleNotification notification = notifications.remove(type, id);
        if (notification == null) {
            return false;
        }

        // Only notifications with self update attached lose their persisted entry here.
        if (notification.isResumed()) {
            notification.detachSelfUpdate();

            forgetNotification(notification);
        }

        final boolean isClusterType = clusterTypes.contains(type);

        // handle remaining notification of that type
        if (isClusterType && notifications.getCount(type) > 0) {
            SparseArray<SimpleNotification> lastNotifications = this.notifications.getByType(type);
            INotificationsHandler handler = findHandler(notification);
            if (handler == null) {
                return false;
            }

            // One left: from N on only this child is cancelled; before N the summary slot is
            // cancelled and the remaining one is reposted as a single, passing itself as old so it
            // is not persisted again, with groupAlert set.
            if (lastNotifications.size() == 1) {
                if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.N)) {
                    compatManager.cancel(String.valueOf(type), id);
                } else {
                    compatManager.cancel(type);
                    createSingleNotification(lastNotifications.valueAt(0), lastNotifications.valueAt(0), handler, true, true);
                }
                return true;
            } else if (lastNotifications.size() > 1) {
                // handles clustered notification correctly to match replacement id
                if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.N)) {
                    compatManager.cancel(String.valueOf(type), id);
                }

                List<SimpleNotification> list = notifications.getListOfType(type);

                // The summary is rebuilt with the first remaining element as both latest and old,
                // so nothing is persisted again. Example: ids 1, 2 and 3 of type 4, dismissing 2
                // leaves ids 1 and 3 and reposts the summary with id 4 carrying those two ids.
                createClusteredNotification(list, list.get(0), list.get(0), handler);
                return true;
            }
        }

        // cancel cluster entry
        if (isClusterType) {
            // Reached when no others of the type remain or the type is not clustered; cancelling
            // an id with nothing posted has no effect.
            compatManager.cancel(type);
        }

        ForegroundManager.INSTANCE.remove(context, id);
        if (notification.isAttachOnService()) {
            compatManager.cancel(id);
        } else {
            // cancel other entry
            compatManager.cancel(String.valueOf(type), id);
        }

        return true;
    }

    /**
     * Cancels all current notifications
     */
    private void cancelAllNotifications() {
        // Only notifications with self update attached are detached and lose their persisted entry
        // before the table is emptied.
        SparseArray<SparseArray<SimpleNotification>> map = notifications.getAll();
        for (int i = 0; i < map.size(); i++) {
            SparseArray<SimpleNotification> inner = map.valueAt(i);
            if (inner != null) {

                for (int j = 0; j < inner.size(); j++) {
                    SimpleNotification notification = inner.valueAt(j);

                    if (notification.isResumed()) {
                        notification.detachSelfUpdate();

                        forgetNotification(notification);
                    }
                }
            }
        }

        notifications.clear();
        // cancelAll removes every notification this app has posted, including entries the table
        // does not hold.
        compatManager.cancelAll();
    }

    /**
     * Dismiss all notifications with same type
     *
     * @param type type of message (preferred to be clustered)
     */
    private void dismissTypeNotifications(int type) {
        // The whole type leaves the table at once; null or empty means nothing was stored and
        // nothing is cancelled.
        SparseArray<SimpleNotification> notificationList = notifications.removeType(type);
        if (notificationList != null && notificationList.size() > 0) {
            final boolean isClusterType = clusterTypes.contains(type);

            for (int j = 0; j < notificationList.size(); j++) {
                SimpleNotification notification = notificationList.valueAt(j);

                if (notification.isResumed()) {
                    notification.detachSelfUpdate();
                    forgetNotification(notification);
                }

                // Each entry is cancelled under the key it was posted with, then the summary slot
                // under the type for clustered types.
                ForegroundManager.INSTANCE.remove(context, notification.getId());

                if (notification.isAttachOnService()) {
                    compatManager.cancel(notification.getId());
                } else {
                    compatManager.cancel(String.valueOf(notification.getType()), notification.getId());
                }
            }

            if (isClusterType) {
                compatManager.cancel(type);
            }
        }
    }

    /**
     * Force dismiss a notification
     *
     * @param type type of message
     * @param id   sub id
     */
    private void forceDismiss(int type, int id) {
        // When the table does not know the key, the entry is still cancelled under the type tag
        // and id, and the summary slot is cleared if the cluster type has none left.
        if (!dismissSingleNotification(type, id)) {
            final boolean isClusterType = clusterTypes.contains(type);

            if (isClusterType && notifications.getCount(type) == 0) {
                compatManager.cancel(type);
            }

            compatManager.cancel(String.valueOf(type), id);

            Logger.get().logDebug(logTag, "forceDismiss", "Cancelled notification. Type: " + type + " Id: " + id + " isClusterType: " + isClusterType);
        } else {
            Logger.get().logDebug(logTag, "forceDismiss", "Notification dismissed normally.");
        }
    }

    /**
     * Before S the click goes to NotificationReceiver with the action that onBroadcastReceived
     * maps to CLUSTERED_NOTIFICATION_CLICK; the original intent rides along in
     * EXTRA_PENDING_INTENT and sendPendingIntent fires it later.
     */
    private PendingIntent clusteredContentIntent(int type, @NonNull int[] ids, boolean shouldLiftDismiss, @Nullable PendingIntent pending) {
        // On Android S and up the original content intent is used directly.
        if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.S)) {
            return pending;
        }

        final String stringType = Integer.toString(type);

        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction("ACTION_CLUSTERED_NOTIFICATION_CLICK");
        // setType makes the intent differ per type when PendingIntents are matched, and the
        // request code is the hash of the same string: type 5 gives "5".hashCode(), which is 53.
        intent.setType(stringType);

        intent.putExtra("EXTRA_TYPE", type);
        intent.putExtra("EXTRA_AUTO_CANCEL", shouldLiftDismiss);
        intent.putExtra("EXTRA_CLUSTER_IDS", ids);

        if (pending != null) {
            intent.putExtra("EXTRA_PENDING_INTENT", pending);
        }

        intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        // FLAG_CANCEL_CURRENT, combined by CompatUtils.withDefaultFlags, replaces any earlier
        // PendingIntent with the same intent and code, so extras such as the id list reflect the
        // latest build.
        int flag = CompatUtils.withDefaultFlags(PendingIntent.FLAG_CANCEL_CURRENT);

        return PendingIntent.getBroadcast(context, stringType.hashCode(), intent, flag);
    }

    /**
     * Same scheme keyed by type and id; for type 5 and id 3 the string "5:3" gives the request
     * code 53*961 + 58*31 + 51 = 52782.
     */
    private PendingIntent singleContentIntent(int type, int id, boolean shouldLiftDismiss, boolean isClusterType, @Nullable PendingIntent pending) {
        // On Android S and up the original content intent is used directly.
        if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.S)) {
            return pending;
        }

        final String stringType = Integer.toString(type) + ':' + Integer.toString(id);

        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction("ACTION_SINGLE_NOTIFICATION_CLICK");
        intent.setType(stringType);

        intent.putExtra("EXTRA_TYPE", type);
        intent.putExtra("EXTRA_ID", id);
        intent.putExtra("EXTRA_AUTO_CANCEL", shouldLiftDismiss);
        intent.putExtra("EXTRA_IS_CLUSTER_TYPE", isClusterType);

        if (pending != null) {
            intent.putExtra("EXTRA_PENDING_INTENT", pending);
        }

        intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        int flag = CompatUtils.withDefaultFlags(PendingIntent.FLAG_CANCEL_CURRENT);

        return PendingIntent.getBroadcast(context, stringType.hashCode(), intent, flag);
    }

    /**
     * @return a new instance of NotificationController
     */
    @NonNull
    public static NotificationController newInstance(@NonNull Context context, @NonNull List<INotificationsHandler> handlers, @NonNull Set<Integer> clusterTypes) {
        // Each call starts a new HandlerThread named after logTag, and its looper serves only the
        // new controller.
        HandlerThread handlerThread = new HandlerThread(logTag);
        handlerThread.start();

        return new NotificationController(context, handlerThread.getLooper(), handlers, clusterTypes);
    }

    /**
     * Gets the singleton instance of NotificationController
     */
    public static NotificationController getInstance() {
        // Null before any controller has been constructed or once the last one has been garbage
        // collected.
        return NotificationController.instance != null ? NotificationController.instance.get() : null;
    }

    /**
     * Creates a delete PendingIntent for a single notification
     *
     * @param type           notification type
     * @param id             notification id
     * @param originalIntent of {@link Notification#deleteIntent}
     * @return a valid PendingIntent for ACTION_DISMISS_SINGLE
     */
    private PendingIntent singleDeleteIntent(int type, int id, @Nullable PendingIntent originalIntent) {
        // Delete intents are wrapped on every release, unlike content intents, so a swipe always
        // reaches DELETE_INTENT_NOTIFICATION; the type:id string keeps intent and request code
        // distinct per notification.
        final String stringType = Integer.toString(type) + ':' + Integer.toString(id);

        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction("ACTION_DISMISS_SINGLE");
        intent.setType(stringType);

        intent.putExtra("EXTRA_TYPE", type);
        intent.putExtra("EXTRA_ID", id);

        if (originalIntent != null) {
            intent.putExtra("EXTRA_PENDING_INTENT", originalIntent);
        }

        intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        int flag = CompatUtils.withDefaultFlags(PendingIntent.FLAG_CANCEL_CURRENT);

        return PendingIntent.getBroadcast(context, stringType.hashCode(), intent, flag);
    }

    /**
     * Creates a delete PendingIntent for a clustered notification
     *
     * @param type           notification type
     * @param ids            notification ids
     * @param originalIntent of {@link Notification#deleteIntent}
     * @return a valid PendingIntent for ACTION_DISMISS_CLUSTERED
     */
    private PendingIntent clusteredDeleteIntent(int type, @NonNull int[] ids, @Nullable PendingIntent originalIntent) {
        // Keyed by type alone, like the summary, so rebuilding the summary replaces its delete
        // intent and the newest id list wins.
        final String stringType = Integer.toString(type);

        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction("ACTION_DISMISS_CLUSTERED");
        intent.setType(stringType);

        intent.putExtra("EXTRA_TYPE", type);
        intent.putExtra("EXTRA_CLUSTER_IDS", ids);

        if (originalIntent != null) {
            intent.putExtra("EXTRA_PENDING_INTENT", originalIntent);
        }

        intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        int flag = CompatUtils.withDefaultFlags(PendingIntent.FLAG_CANCEL_CURRENT);

        return PendingIntent.getBroadcast(context, stringType.hashCode(), intent, flag);
    }

    /**
     * Finds a handler for this notification
     *
     * @param notification used to get handler information
     * @return the handler or null if no handlers are found
     */
    private INotificationsHandler findHandler(@NonNull SimpleNotification notification) {
        // List order decides: the first handler whose canHandle accepts is returned. With none, an
        // IllegalStateException is passed to the logger and callers treat null as nothing to do.
        for (INotificationsHandler el : handlers) {
            if (el.canHandle(notification)) {
                return el;
            }
        }

        Logger.get().logRuntimeException(new IllegalStateException("No handler available for type=" + notification.getType()));
        return null;
    }

    /**
     * @param notificationList valid notification list with at least size 1
     * @return the corresponding Notification Ids to type list
     */
    private int[] extractIds(@NonNull List<SimpleNotification> notificationList) {
        // Ids keep list order; an empty list gives an empty array.
        int[] ids = new int[notificationList.size()];
        for (int i = 0; i < notificationList.size(); ++i) {
            ids[i] = notificationList.get(i).getId();
        }

        return ids;
    }

    /**
     * Returns false only when EXTRA_PENDING_INTENT is absent; a PendingIntent that was cancelled
     * is logged and still counts as sent.
     */
    private boolean sendPendingIntent(@NonNull Intent data) {
        PendingIntent intentToSend = data.getParcelableExtra("EXTRA_PENDING_INTENT");
        if (intentToSend == null) {
            return false;
        }

        try {
            intentToSend.send();
        } catch (PendingIntent.CanceledException e) {
            Logger.get().logError(logTag, "handlePendingIntent", "DELETE_INTENT_NOTIFICATION. PendingIntent CanceledException=" + e.toString());
        }

        return true;
    }

    /**
     * Hide a right icon view on the notification if it is set!
     *
     * @param notification
     */
    private void hideRightIcon(@NonNull Notification notification) {
        // Framework view ids are looked up by name in the android package at run time;
        // getIdentifier returns 0 when a name is not found, which the rightIconId check below
        // guards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // WARNING: There is no public API to hide the right_icon id
            // This means that this code will most likely break if Lollipop + changes the layout definition
            final int rightIconId = context.getResources().getIdentifier(
                    "right_icon",
                    "id",
                    android.R.class.getPackage().getName()
            );

            // WARNING: There is no public API to hide the right_icon_group id
            // This means that this code will most likely break if Lollipop + changes the layout definition
            final int groupIconId = context.getResources().getIdentifier(
                    "icon_group/right_icon",
                    "id",
                    android.R.class.getPackage().getName()
            );

            if (rightIconId > 0) {
                RemoteViews view = notification.contentView;
                // The collapsed view is only changed when a content intent is set; the heads-up
                // and expanded views are changed whenever present.
                if (notification.contentIntent != null && view != null) {
                    view.setViewVisibility(rightIconId, View.INVISIBLE);
                    view.setViewVisibility(groupIconId, View.INVISIBLE);
                }

                view = notification.headsUpContentView;
                if (view != null) {
                    view.setViewVisibility(rightIconId, View.INVISIBLE);
                    view.setViewVisibility(groupIconId, View.INVISIBLE);
                }

                view = notification.bigContentView;
                if (view != null) {
                    view.setViewVisibility(rightIconId, View.INVISIBLE);
                    view.setViewVisibility(groupIconId, View.INVISIBLE);
                }
            }

        } else {
            // Before Lollipop only the collapsed view's right icon is looked up and hidden.
            final int rightIconId = context.getResources().getIdentifier(
                    "right_icon",
                    "id",
                    android.R.class.getPackage().getName()
            );

            // WARNING: There is no public API to hide the right_icon id
            if (rightIconId > 0) {
                RemoteViews view = notification.contentView;
                if (notification.contentIntent != null && view != null) {
                    view.setViewVisibility(rightIconId, View.INVISIBLE);
                }
            }
        }
    }

    /**
     * @return true if there is a valid channel. unless if on SDK below Oreo
     */
    private boolean isChannelValid(@NonNull Notification notification) {
        // Before O there are no channels, so posting is always allowed.
        if (!CompatUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
            return true;
        }

        String id = NotificationCompat.getChannelId(notification);
        // getNotificationChannel returns null for an id that was never created, and the caller
        // then skips posting and the timeout.
        NotificationChannel channel = systemManager.getNotificationChannel(id);

        return channel != null;
    }

    /**
     * @return true if a restored notification was restored and not duplicated.
     */
    private boolean isValidRestoredNotification(@NonNull SimpleNotification notification) {
        // Notifications not flagged as restored always pass. A restored one passes only while its
        // key is in restoredKeys, so before restoration runs, or after the key was shown or
        // removed, it is rejected. Example: restored type 2, id 9 was dismissed, removePersisted
        // dropped its key, so a late restored copy is dropped.
        if (notification.isRestoredNotification()) {
            long key = Utils.combine(notification.getType(), notification.getId());
            if (!restoredKeys.contains(key)) {
                Logger.get().logDebug(logTag, "isValidRestoredNotification", "Restored notification not valid. notification=" + notification);
                return false;
            }
        }

        return true;
    }

    /**
     * Stores the result and releases the blocked thread
     */
    private static void setRestoreResult(StrongReference<List<Pair<SimpleNotification, IValidator>>> ref,
                                         CountDownLatch latch, List<Pair<SimpleNotification, IValidator>> result) {
        // The result is stored before counting down so the waiting thread sees it once await
        // returns.
        ref.set(result);
        latch.countDown();
    }

    /**
     * Blocks message thread
     */
    @Nullable
    private List<Pair<SimpleNotification /* to restore */, IValidator /* to validate */>> awaitRestoreResult(@NonNull List<NotificationToRestore> data, @NonNull INotificationsRestoreCallback callback) {
        // A latch of one waits for a single result. If the callback answers synchronously, the
        // count is already zero and await returns at once; an interrupt ends the wait early with
        // the result possibly still null.
        CountDownLatch latch = new CountDownLatch(1);
        StrongReference<List<Pair<SimpleNotification, IValidator>>> reference = new StrongReference<>();

        // The lambda can be called from any thread; until it is called, this looper thread stays
        // blocked.
        callback.onNotificationToRestore(data, result -> setRestoreResult(reference, latch, result));
        try {
            latch.await();
        } catch (InterruptedException e) {
            Logger.get().logError(logTag, "notifyRestoreAndWaitForResult", "error=" + e);
        }

        return reference.get();
    }


    /**
     * Translates receiver actions into messages posted at the front of the queue, so swipes and
     * clicks are applied before pending adds and updates. Missing extras read as -1, cluster
     * actions carry -1 as id, and unknown actions are ignored. The Intent travels as obj so its
     * extras reach the handling code.
     */
    public void onBroadcastReceived(@NonNull Intent data) {
        final int type = data.getIntExtra("EXTRA_TYPE", -1);
        final int id = data.getIntExtra("EXTRA_ID", -1);

        Logger.get().logDebug(logTag, "onBroadcastReceived", "type=" + type + " | id=" + id + " | intent=" + data);

        if ("ACTION_DISMISS_CLUSTERED".equals(data.getAction())) {
            this.handler.sendMessageAtFrontOfQueue(this.handler.obtainMessage(MessageType.DELETE_INTENT_CLUSTERED_NOTIFICATION_TYPE, type, -1, data));
        } else if ("ACTION_DISMISS_SINGLE".equals(data.getAction())) {
            this.handler.sendMessageAtFrontOfQueue(this.handler.obtainMessage(MessageType.DELETE_INTENT_NOTIFICATION, type, id, data));
        } else if ("ACTION_SINGLE_NOTIFICATION_CLICK".equals(data.getAction())) {
            this.handler.sendMessageAtFrontOfQueue(this.handler.obtainMessage(MessageType.SINGLE_NOTIFICATION_CLICK, type, id, data));
        } else if ("ACTION_CLUSTERED_NOTIFICATION_CLICK".equals(data.getAction())) {
            this.handler.sendMessageAtFrontOfQueue(this.handler.obtainMessage(MessageType.CLUSTERED_NOTIFICATION_CLICK, type, -1, data));
        }
    }

    /**
     * Null is ignored. A display delay above zero posts the ADD message that many milliseconds
     * later; zero or negative posts it right away.
     */
    public void createNotification(@Nullable SimpleNotification notification) {
        if (notification == null) {
            return;
        }

        if (notification.getDisplayDelay() > 0) {
            // send message with delay
            this.handler.sendMessageDelayed(this.handler.obtainMessage(MessageType.ADD_NOTIFICATION, notification),
                    notification.getDisplayDelay());
        } else {
            this.handler.sendMessage(this.handler.obtainMessage(MessageType.ADD_NOTIFICATION, notification));
        }
    }

    /**
     * Runs on the looper thread for every message and returns true for each, including unknown
     * what values, which do nothing.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final boolean handleMessage(@NonNull Message msg) {
        Logger.get().logDebug(logTag, "handleMessage", "msg=" + msg);

        switch (msg.what) {
            case MessageType.ADD_NOTIFICATION: {
                SimpleNotification notification = (SimpleNotification) msg.obj;
                // Restored notifications whose key is no longer awaited are dropped; all others
                // are shown.
                if (isValidRestoredNotification(notification)) {
                    showNotification(notification);
                }
            }
            break;
            case MessageType.SELF_UPDATE_NOTIFICATION: {
                SimpleNotification notification = (SimpleNotification) msg.obj;
                SimpleNotification current = notifications.get(notification.getType(), notification.getId());

                // remove if old
                if (current != notification) {
                    // The object was replaced by a newer one for the same key, or removed, so this
                    // stale update is dropped instead of showing it again.
                    return true;
                }

                showNotification(current);
            }
            break;
            case MessageType.SELF_DISMISS_NOTIFICATION: {
                SimpleNotification notification = (SimpleNotification) msg.obj;
                SimpleNotification current = notifications.get(notification.getType(), notification.getId());

                // remove if old
                if (current != notification) {
                    // Timeouts scheduled on earlier shows also land here and are ignored once the
                    // object is gone or replaced.
                    return true;
                }

                dismissSingleNotification(notification.getType(), notification.getId());
            }
            break;
            case MessageType.DISMISS_NOTIFICATION:
                // A validator is optional; without one the stored entry is dismissed. With one, a
                // missing entry or a false answer leaves everything as it is.
                Object object = msg.obj;
                if (object instanceof IValidator) {
                    IValidator validator = (IValidator) object;

                    SimpleNotification current = notifications.get(msg.arg1, msg.arg2);
                    if (current == null) {
                        return true;
                    }

                    if (!validator.isValid(current)) {
                        Logger.get().logDebug(logTag, "handleMessage", "DISMISS_NOTIFICATION: Invalid notification=" + current);
                        return true;
                    }

                }
                dismissSingleNotification(msg.arg1, msg.arg2);
                break;
            case MessageType.DISMISS_NOTIFICATION_BY_TYPE:
                dismissTypeNotifications(msg.arg1);
                break;
            case MessageType.DISMISS_ALL_NOTIFICATION:
                cancelAllNotifications();
                break;

            case MessageType.DELETE_INTENT_NOTIFICATION:
                // A swipe of one entry: the original delete intent is forwarded and persistence
                // removed even if the table no longer holds it.
                sendPendingIntent((Intent) msg.obj);
                removePersisted(msg.arg1, msg.arg2);

                SimpleNotification notification = notifications.remove(msg.arg1, msg.arg2);
                if (notification != null) {
                    // Cancel if self update
                    if (notification.isResumed()) {
                        notification.detachSelfUpdate();
                    }

                    // For a cluster type the summary slot is cleared only once the last one of the
                    // type is gone; remaining ones are not reposted here.
                    if (clusterTypes.contains(notification.getType()) && notifications.getCount(notification.getType()) == 0) {
                        compatManager.cancel(notification.getType());
                    }

                    ForegroundManager.INSTANCE.remove(context, notification.getId());

                    if (notification.isAttachOnService()) {
                        compatManager.cancel(notification.getId());
                    } else {
                        compatManager.cancel(String.valueOf(notification.getType()), notification.getId());
                    }
                }
                break;
            case MessageType.DELETE_INTENT_CLUSTERED_NOTIFICATION_TYPE:
                Intent data = (Intent) msg.obj;

                // The ids recorded when the summary was built decide which persisted entries are
                // removed, independent of what the table holds now.
                int[] ids = data.getIntArrayExtra("EXTRA_CLUSTER_IDS");
                sendPendingIntent(data);
                for (int id : ids) {
                    removePersisted(msg.arg1, id);
                }
                // The type is removed before the check; the check only decides whether self
                // updates are detached and the summary slot cancelled.
                SparseArray<SimpleNotification> removedPendingNotifications = notifications.removeType(msg.arg1);
                if (removedPendingNotifications == null || removedPendingNotifications.size() < 2 || !clusterTypes.contains(msg.arg1)) {
                    Logger.get().logError(logTag, "handleMessage", "This is not a cluster notification");
                    return true;
                }

                for (int i = 0; i < removedPendingNotifications.size(); ++i) {
                    SimpleNotification notificationToRemove = removedPendingNotifications.valueAt(i);

                    // remove self update on dismiss
                    if (notificationToRemove.isResumed()) {
                        notificationToRemove.detachSelfUpdate();

                        forgetNotification(notificationToRemove);
                    }
                }
                compatManager.cancel(msg.arg1);
                break;
            case MessageType.SINGLE_NOTIFICATION_CLICK:
                handleSingleClick(msg.arg1, msg.arg2, (Intent) msg.obj);
                break;
            case MessageType.CLUSTERED_NOTIFICATION_CLICK:
                handleClusteredClick(msg.arg1, (Intent) msg.obj);
                break;
            case MessageType.ADD_NOTIFICATION_WITH_VALIDATION: {
                // The pair is built by the two-argument createNotification, which only sends this
                // message with a non-null validator.
                Pair<SimpleNotification, IValidator> pair = (Pair<SimpleNotification, IValidator>) msg.obj;

                SimpleNotification pending = pair.first;
                SimpleNotification current = notifications.get(pending.getType(), pending.getId());
                IValidator validator = pair.second;

                // The restore check runs first; then the validator sees the stored notification
                // for the key, possibly null, and decides whether the pending one is shown.
                if (!isValidRestoredNotification(pending)) {
                    return true;
                }

                if (validator.isValid(current)) {
                    showNotification(pending);
                } else {
                    Logger.get().logDebug(logTag, "handleMessage", "ADD_NOTIFICATION_WITH_VALIDATION: Invalid notification=" + current);
                }
            }
            break;
            case MessageType.GET_NOTIFICATION: {
                // Queries answer through their callback on the looper thread, reflecting the table
                // after the messages handled before this one.
                SimpleNotification element = this.notifications.get(msg.arg1, msg.arg2);
                IGetNotificationCallback callback = (IGetNotificationCallback) msg.obj;
                callback.onNotification(element);
            }
            break;

            case MessageType.GET_NOTIFICATIONS_FROM_TYPE: {
                List<SimpleNotification> list = this.notifications.getListOfType(msg.arg1);
                IGetTypeNotificationsCallback callback = (IGetTypeNotificationsCallback) msg.obj;
                callback.onNotifications(list);
            }
            break;

            case MessageType.FORCE_DISMISS_NOTIFICATION:
                forceDismiss(msg.arg1, msg.arg2);
                break;
            case MessageType.RESTORE_NOTIFICATIONS:
                Logger.get().logDebug(logTag, "handleMessage", "RESTORE_NOTIFICATIONS started");
                // Blocks this thread until the restore callback answers; see awaitRestoreResult.
                restoreNotifications((INotificationsRestoreCallback) msg.obj);
                Logger.get().logDebug(logTag, "handleMessage", "RESTORE_NOTIFICATIONS completed");
                break;
        }
        return true;
    }

    /**
     * The synchronized check of the volatile flag lets only the first call post
     * RESTORE_NOTIFICATIONS; later calls are ignored even with another callback.
     */
    public synchronized void startNotificationsRestoration(@NonNull INotificationsRestoreCallback callback) {
        if (restorationStarted) {
            return;
        }

        restorationStarted = true;
        this.handler.sendMessage(this.handler.obtainMessage(MessageType.RESTORE_NOTIFICATIONS, callback));
    }

    /**
     * Every queued message is removed first, including delayed adds, timeouts, pending queries and
     * a restore not yet handled, so their callbacks are not called; then the dismiss-all runs on
     * the looper.
     */
    public void dismissAllNotifications() {
        this.handler.removeCallbacksAndMessages(null);
        this.handler.sendEmptyMessage(MessageType.DISMISS_ALL_NOTIFICATION);
    }

    /**
     * Without a validator the entry for the key is dismissed whenever it is stored.
     */
    public void dismissNotification(int type, int id) {
        this.handler.sendMessage(this.handler.obtainMessage(MessageType.DISMISS_NOTIFICATION, type, id));
    }

    /**
     * arg2 is not read for this message and is set to -1.
     */
    public void dismissTypeNotification(int type) {
        this.handler.sendMessage(this.handler.obtainMessage(MessageType.DISMISS_NOTIFICATION_BY_TYPE, type, -1));
    }

    /**
     * Unlike dismissNotification, this also cancels the status bar entry when the table has no
     * such key.
     */
    public void forceDismissNotification(int type, int id) {
        this.handler.sendMessage(this.handler.obtainMessage(MessageType.FORCE_DISMISS_NOTIFICATION, type, id));
    }

    /**
     * The validator is asked on the looper thread about the stored notification; only a true
     * answer lets the dismissal go ahead.
     */
    public void dismissNotification(int type, int id, IValidator validator) {
        this.handler.sendMessage(this.handler.obtainMessage(MessageType.DISMISS_NOTIFICATION, type, id, validator));
    }

    /**
     * A null validator falls back to the plain createNotification; otherwise the pair travels as
     * obj of ADD_NOTIFICATION_WITH_VALIDATION with the same delay rule.
     */
    public void createNotification(@Nullable SimpleNotification notification, @Nullable IValidator validator) {
        if (validator == null) {
            createNotification(notification);
            return;
        }

        if (notification == null) {
            return;
        }

        if (notification.getDisplayDelay() > 0) {
            // send message with delay
            this.handler.sendMessageDelayed(this.handler.obtainMessage(MessageType.ADD_NOTIFICATION_WITH_VALIDATION, new Pair<>(notification, validator)),
                    notification.getDisplayDelay());
        } else {
            this.handler.sendMessage(this.handler.obtainMessage(MessageType.ADD_NOTIFICATION_WITH_VALIDATION, new Pair<>(notification, validator)));
        }
    }

    /**
     * A null callback sends nothing; otherwise the callback is called on the looper thread with
     * the stored notification or null.
     */
    public void getNotification(int type, int id, @Nullable IGetNotificationCallback callback) {
        if (callback == null) {
            return;
        }

        this.handler.sendMessage(this.handler.obtainMessage(MessageType.GET_NOTIFICATION, type, id, callback));
    }

    /**
     * A null callback sends nothing; otherwise it receives the list getListOfType produces for the
     * type, on the looper thread.
     */
    public void getNotificationsFromType(int type, @Nullable IGetTypeNotificationsCallback callback) {
        if (callback == null) {
            return;
        }

        this.handler.sendMessage(this.handler.obtainMessage(MessageType.GET_NOTIFICATIONS_FROM_TYPE, type, -1, callback));
    }
}
