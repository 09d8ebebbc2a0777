package com.calmetra.libs.notifications;

/**
 * Static class containing values used by notifications in this library.
 */
public class Values{

//    <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< FIELDS >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

    /**
     * Invalid value for extras.
     */
    public static final int INVALID_VALUE = -1;

    /**
     * Action to be executed when a clustered notification is dismissed.
     */
    public static final String ACTION_DISMISS_CLUSTERED = "ACTION_DISMISS_CLUSTERED";

    /**
     * Action to be executed when a single notification is dismissed.
     */
    public static final String ACTION_DISMISS_SINGLE = "ACTION_DISMISS_SINGLE";

    /**
     * Action for a click on a single {@link SimpleNotification}.
     */
    public static final String ACTION_SINGLE_NOTIFICATION_CLICK = "ACTION_SINGLE_NOTIFICATION_CLICK";

    /**
     * Action for a click on a clustered notification.
     */
    public static final String ACTION_CLUSTERED_NOTIFICATION_CLICK = "ACTION_CLUSTERED_NOTIFICATION_CLICK";

    /**
     * Indicates the type of the notification.
     */
    public static final String EXTRA_TYPE = "EXTRA_TYPE";

    /**
     * Indicates the id of the notification.
     */
    public static final String EXTRA_ID = "EXTRA_ID";

    /**
     * Indicates which notifications are clustered.
     */
    public static final String EXTRA_CLUSTER_IDS = "EXTRA_CLUSTER_IDS";

    /**
     * Indicates the pending intent stored in the notification.
     */
    public static final String EXTRA_PENDING_INTENT = "EXTRA_PENDING_INTENT";

    /**
     * Indicates whether the notification is cancelled after being clicked.
     */
    public static final String EXTRA_AUTO_CANCEL = "EXTRA_AUTO_CANCEL";

    /**
     * Indicates whether the notification is of the cluster type.
     */
    public static final String EXTRA_IS_CLUSTER_TYPE = "EXTRA_IS_CLUSTER_TYPE";

}
