package com.calmetra.libs.notifications;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils2;

/**
 * Class used to store notifications organized by their type and, within each type, by their id.
 */
public class NotificationsDataStructure {

    /*
     * _________________________________________________________________________________________________________________________________________
     *
     *		                                                                   DATA
     * _________________________________________________________________________________________________________________________________________
     */

    /**
     * Notifications grouped by type and then by id.
     */
    private final SparseArray<SparseArray<SimpleNotification>> notificationsByType = new SparseArray<>();

    /*
     * _________________________________________________________________________________________________________________________________________
     *
     *		                                                                   METHODS
     * _________________________________________________________________________________________________________________________________________
     */

    /**
     * Add a new notification to the map.
     *
     * @param notificationToAdd the notification object to add to the map
     */
    public void add(SimpleNotification notificationToAdd) {
        // Inner arrays are created lazily per type and are dropped only by removeType or clear,
        // never by remove.
        SparseArray<SimpleNotification> notificationsWithType = notificationsByType.get(notificationToAdd.getType());
        if (notificationsWithType == null) {
            notificationsWithType = new SparseArray<>();
            notificationsByType.put(notificationToAdd.getType(), notificationsWithType);
        }
        // An entry with the same type and id is replaced, so each pair holds at most one
        // notification.
        notificationsWithType.put(notificationToAdd.getId(), notificationToAdd);
    }

    /**
     * Clear this data structure
     */
    public void clear() {
        notificationsByType.clear();
    }

    /**
     * Checks if there's a notification with the same id and type.
     *
     * @param notificationType the type of the notification to find
     * @param notificationID   the ID of the notification to find
     */
    public boolean contains(int notificationType, int notificationID) {
        SparseArray<SimpleNotification> notificationsWithType = notificationsByType.get(notificationType);
        if (notificationsWithType == null) {
            return false;
        }
        return notificationsWithType.indexOfKey(notificationID) >= 0;
    }

    /**
     * Get a notification object with the passed arguments.
     *
     * @param notificationType the type of the notification to find
     * @param notificationID   the ID of the notification to find
     * @return the notification if exists and <code>null</code> otherwise
     */
    public SimpleNotification get(int notificationType, int notificationID) {

        SparseArray<SimpleNotification> notificationsWithType = notificationsByType.get(notificationType);
        if (notificationsWithType == null) {
            return null;
        }
        return notificationsWithType.get(notificationID);
    }

    /**
     * Returns a {@link SparseArray} containing the notifications which type is the same as the parameter.
     *
     * @param notificationType the type of the notifications to return
     */
    public SparseArray<SimpleNotification> getByType(int notificationType) {
        // Returns the stored array itself, not a copy, so changes to it change this structure;
        // null if the type has no array.
        return notificationsByType.get(notificationType);
    }

    /**
     * Returns a sorted {@link List} containing the notifications which type is the same as the parameter.
     *
     * @param notificationType the type of the notifications to return
     * @return the ordered {@link List} containing the notifications, or <code>null</code> if there are none of that type
     */
    public List<SimpleNotification> getListOfType(int notificationType) {
        // null means the type was never added or was removed with removeType; an empty list means
        // its notifications were all removed one by one, since remove keeps the empty inner array.
        SparseArray<SimpleNotification> notificationsWithType = notificationsByType.get(notificationType);
        if (notificationsWithType == null) {
            return null;
        }
        if (notificationsWithType.size() <= 0) {
            return new ArrayList<>();
        }
        List<SimpleNotification> sortedNotifications = new ArrayList<>(notificationsWithType.size());
        // Values arrive in ascending id order, the key order of SparseArray, before the sort.
        for (int i = 0; i < notificationsWithType.size(); i++) {
            sortedNotifications.add(notificationsWithType.valueAt(i));
        }
        CollectionUtils2.sortList(sortedNotifications, null);
        return sortedNotifications;
    }

    /**
     * Returns a {@link SparseArray} containing all the existing notifications.
     *
     * @return a SparseArray representing all the existing notifications
     */
    public SparseArray<SparseArray<SimpleNotification>> getAll() {
        // The live outer array; callers changing it change this structure.
        return notificationsByType;
    }

    /**
     * Remove and return a notification.
     *
     * @param notificationType the type of the notification to remove
     * @param notificationID   the ID of the notification to remove
     * @return the notification removed if successful and <code>null</code> otherwise
     */
    public SimpleNotification remove(int notificationType, int notificationID) {
        SparseArray<SimpleNotification> notificationsWithType = notificationsByType.get(notificationType);
        if (notificationsWithType == null) {
            return null;
        }

        // Looks up the index once so valueAt and removeAt use it without a second search.
        int indexToRemove = notificationsWithType.indexOfKey(notificationID);

        if (indexToRemove < 0) {
            return null;
        }

        SimpleNotification notificationToRemove = notificationsWithType.valueAt(indexToRemove);
        // The inner array is kept even when this empties it.
        notificationsWithType.removeAt(indexToRemove);
        return notificationToRemove;
    }

    /**
     * Remove and return all notifications mapped to the specified type.
     *
     * @param notificationType the notifications type to remove
     * @return a SparseArray containing all the notifications removed
     */
    public SparseArray<SimpleNotification> removeType(int notificationType) {
        // null when the type has no array; afterwards getListOfType returns null and getCount 0
        // for it.
        SparseArray<SimpleNotification> notificationsToRemove = notificationsByType.get(notificationType);
        notificationsByType.remove(notificationType);
        return notificationsToRemove;
    }

    /**
     * Returns the number of notifications stored by type.
     *
     * @param notificationType the type to count notifications for
     * @return the number of notifications that were added for the specified {@code notificationType}
     */
    public int getCount(int notificationType) {

        // 0 both for an unknown type and for one whose notifications were all removed.
        SparseArray<SimpleNotification> notificationArray = notificationsByType.get(notificationType);
        if (notificationArray == null) {
            return 0;
        }
        return notificationArray.size();
    }
}
