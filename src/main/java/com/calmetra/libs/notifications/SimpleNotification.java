package com.calmetra.libs.notifications;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Base class representing a notification and containing its common attributes.
 */
public class SimpleNotification implements Comparable<SimpleNotification> {

    /*
     * _________________________________________________________________________________________________________________________________________
     *
     *	                                                          CONSTANT FIELDS
     * _________________________________________________________________________________________________________________________________________
     */


    public static final float BIG_PICTURE_RATIO = 1.79f;
    public static final int BIG_PICTURE_SIZE_WIDTH = 300;
    public static final int BIG_PICTURE_BOTTOM_PADDING = 70;

    /*
     * _________________________________________________________________________________________________________________________________________
     *
     *	                                                         LOCAL INFORMATION
     * _________________________________________________________________________________________________________________________________________
     */

    /**
     * A boolean that indicates if this notification should alert on updates.
     */
    private boolean alertOnUpdates = false;

    /**
     * The type of this notification.
     */
    private final int type;

    /**
     * The identifier of this notification.
     */
    private final int id;

    /**
     * The time stamp of this notification.
     */
    private long timeStamp;

    /*
    * _________________________________________________________________________________________________________________________________________
    *
    *                                                            NOTIFICATION INFORMATION
    * _________________________________________________________________________________________________________________________________________
    */

    /**
     * The big picture style of this notification.
     */
    private Bitmap bigPictureStyle;

    /**
     * An icon to be displayed as the big icon of this notification.
     */
    private Bitmap bigIcon;

    /**
     * The resource id of the small icon of this notification.
     */
    private int smallIconId;

    /**
     * The title of this notification.
     */
    private CharSequence title;

    /**
     * The text of this notification.
     */
    private String text;

    /**
     * The text to be displayed by the big style of this notification.
     */
    private CharSequence bigText;

    /**
     * The ticker text of this notification.
     */
    private String ticker;

    /**
     * The history of this notification.
     */
    private SpannableStringBuilder history;

    /**
     * The number of this notification.
     */
    private int number;

    /**
     * The progress of this notification.
     */
    private int progress;

    /**
     * <code>true</code> if this notification should be dismissed when the user taps in it, <code>false</code> otherwise.
     */
    private boolean autoCancel;

    /**
     * <code>true</code> if you are displaying an ongoing activity such as playing music, <code>false</code> otherwise.
     */
    private boolean ongoing;

    /**
     * <code>true</code> if this notification should be attached on the service, <code>false</code> otherwise.
     */
    private boolean attachOnService;

    /**
     * <code>true</code> if this notification was restored, <code>false</code> otherwise.
     */
    private boolean restored;

    /**
     * The time to display this notification before dismissal.
     */
    private int timeOut;

    /**
     * <code>true</code> if this notification should show the small icon, <code>false</code> otherwise.
     */
    private boolean showSmallIcon;

    /**
     * The delay of the notification display.
     */
    private int displayDelay;

    /**
     * A {@link ISelfUpdate} listener to allow dismissing or updating a notification after some external event.
     */
    private ISelfUpdate selfUpdateListener;

    /**
     * A boolean that indicates if the notification is resumed or not. <br>
     * It becomes resumed when {@link #attachSelfUpdate(ISelfUpdate)} is called and paused when {@link #detachSelfUpdate()} is called.
     *
     * @see #detachSelfUpdate()
     * @see #attachSelfUpdate(ISelfUpdate)
     */
    private boolean resumed;

    /**
     * Constructor of this class.
     *
     * @param NewType the type of the notification
     * @param NewID   the id of the notification
     */
    public SimpleNotification(int NewType, int NewID) {
        // type and id are final because equals, hashCode and the keys in
        // NotificationsDataStructure rely on them; a notification with another type or id must be
        // a new object.
        type = NewType;
        id = NewID;
        number = 0;
        progress = -1;
        timeOut = 0;
        showSmallIcon = true;
        // Construction time is the default order key for compareTo; setTimeStamp can replace it.
        timeStamp = System.currentTimeMillis();
    }

    /*
     * _________________________________________________________________________________________________________________________________________
     *
     * 		                                                        METHODS
     * _________________________________________________________________________________________________________________________________________
     */

    /**
     * Detaches the {@link ISelfUpdate} listener from this notification and calls {@link #onPause()} to stop whatever this notification is doing, if applicable.
     *
     * @see #attachSelfUpdate(ISelfUpdate)
     */
    final void detachSelfUpdate() {
        // Flags are cleared before onPause, so inside onPause isResumed is false and
        // dismissNotification and notifyNotificationChanged do nothing.
        resumed = false;
        selfUpdateListener = null;
        onPause();
    }

    /**
     * Attaches a {@link ISelfUpdate} listener to this notification and calls {@link #onResume()} to start whatever this notification is implementing, if applicable.
     *
     * @param selfUpdateListener the SelfUpdate to register
     * @see #detachSelfUpdate()
     */
    public final void attachSelfUpdate(ISelfUpdate selfUpdateListener) {
        // The listener and flag are set before onResume, so inside onResume isResumed is true and
        // dismiss or update calls reach the new listener.
        this.selfUpdateListener = selfUpdateListener;
        resumed = true;
        onResume();
    }

    /**
     * Executes any function that should occur when {@link #attachSelfUpdate(ISelfUpdate)} is called.<br>
     * If this notification isn't implementing anything that should run after a notification is restored, simply leave the body empty.
     */
    public void onResume() {
    }

    /**
     * Executes any function that should occur when {@link #detachSelfUpdate()} is called.<br>
     * If this notification isn't implementing anything that should stop after a notification is stopped, simply leave the body empty.
     */
    public void onPause() {
    }

    /**
     * Dismisses the notification with the correspondent selfUpdate listener.
     */
    public final void dismissNotification() {
        // The field is read once, so the null check and the call use the same listener even if it
        // is detached in between; with none attached the dismissal is dropped.
        ISelfUpdate listener = selfUpdateListener;
        if (listener != null) {
            listener.onSelfDismiss(this);
        }
    }

    /**
     * Updates this notification with the data of another notification. Does nothing by default.
     */
    public void updateWithOldNotification(@Nullable SimpleNotification newNotification) {

    }

    /**
     * Returns the JSON needed to restore this notification.<p>
     * Returns <code>null</code> unless a subclass implements it.
     *
     * @return the JSONObject with everything needed to recreate the notification.
     */
    @Nullable
    public JSONObject getJsonForRestore() {
        return null;
    }

    /**
     * Notify that the attributes of this notification have changed and should be updated.
     */
    public final void notifyNotificationChanged() {
        ISelfUpdate listener = selfUpdateListener;
        if (listener != null) {
            // Same single read of the listener as in dismissNotification; with none attached the
            // update is dropped.
            listener.onSelfUpdate(this);
        }
    }

    /**
     * Builds a text made of the bold title followed by ": " and the text, omitting empty parts.
     *
     * @return the {@link CharSequence} used to cluster notifications
     */
    public CharSequence getClusteredString() {

        // Example: title "Build", text "done" gives "Build: done" with "Build" in bold. Title only
        // gives "Build"; text only gives "done" with no bold and no separator; both empty give an
        // empty string.
        StringBuilder normalString = new StringBuilder(0);

        if (!TextUtils.isEmpty(getTitle())) {
            normalString.append(getTitle());
        }

        if (!TextUtils.isEmpty(getText())) {
            if (!TextUtils.isEmpty(normalString)) {
                normalString.append(": ");
            }
            normalString.append(getText());
        }

        // Only the characters of title are kept; any spans it carried are dropped by the
        // StringBuilder.
        SpannableString spannable = new SpannableString(normalString.toString());

        if (!TextUtils.isEmpty(getTitle())) {
            // The span starts at 0 because the title, when present, is always the start of the
            // string, so 0 to its length covers exactly the title.
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, getTitle().length(), 0);
        }

        return TextUtils.concat(spannable);
    }

    /**
     * Two notifications are equal when their type and id are equal.
     */
    @Override
    public boolean equals(Object obj) {
        // Only type and id count, matching the NotificationsDataStructure keys; text, time stamp
        // and other mutable fields are ignored.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SimpleNotification)) {
            return false;
        }
        SimpleNotification notification = (SimpleNotification) obj;
        return type == notification.type && id == notification.id;
    }

    /**
     * Build the hash code according to the notification type and id.
     */
    @Override
    public int hashCode() {
        // Uses the same fields as equals. Example: type 2, id 5 gives 31 * 2 + 5 = 67.
        int result = type;
        result = 31 * result + id;
        return result;
    }

    /**
     * Gets the big icon of this notification.
     *
     * @return the big icon of this notification
     */
    public Bitmap getBigIcon() {
        return this.bigIcon;
    }

    /**
     * Returns th big picture style of this notification.
     *
     * @return the big picture style of this notification
     */
    public Bitmap getBigPictureStyle() {
        return this.bigPictureStyle;
    }

    /**
     * Returns the big text of the notification.
     *
     * @return the big text
     */
    public CharSequence getBigText() {
        return this.bigText;
    }

    /**
     * Returns the delay of the notification display.
     *
     * @return the display delay
     */
    public int getDisplayDelay() {
        return this.displayDelay;
    }

    /**
     * Returns the history of this notification.
     *
     * @return the history of this notification
     */
    public SpannableStringBuilder getHistory() {
        return this.history;
    }

    /**
     * Returns the id of this notification.
     *
     * @return the id
     */
    public int getId() {
        return this.id;
    }

    /**
     * Returns the number of this notification.
     *
     * @return the number of this notification
     */
    public int getNumber() {
        return this.number;
    }

    /**
     * Returns the progress of this notification.
     *
     * @return the progress of this notification
     */
    public int getProgress() {
        return this.progress;
    }

    /**
     * Returns the small icon id of this notification.
     *
     * @return the small icon id
     */
    public @IdRes
    int getSmallIconID() {
        return this.smallIconId;
    }

    /**
     * Returns the text of this notification
     *
     * @return the text of this notification
     */
    public String getText() {
        return this.text;
    }

    /**
     * Returns the ticker-text of this notification.
     *
     * @return the ticker-text
     */
    public String getTicker() {
        return this.ticker;
    }

    /**
     * Returns the time out of this notification.
     *
     * @return the time of display before dismiss the notification.
     */
    public int getTimeOut() {
        return this.timeOut;
    }


    /**
     * Returns the time stamp of this notification.
     *
     * @return the time stamp
     */
    public final long getTimeStamp() {
        return this.timeStamp;
    }

    /**
     * Returns the title of the notification.
     *
     * @return the title of the notification
     */
    public CharSequence getTitle() {
        return this.title;
    }

    /**
     * Returns the type of the notification.
     *
     * @return the type of the notification
     */
    public int getType() {
        return this.type;
    }

    /**
     * Returns if the notification should be dismissed when the user taps in it.
     *
     * @return <code>true</code> if the notification should be dismissed after a click and <code>false</code> otherwise
     */
    public boolean isAutoCancel() {
        return this.autoCancel;
    }

    /**
     * Returns if this notification should be attached on the service.
     *
     * @return <code>true</code> if the notification should be attached on the service and <code>false</code> otherwise
     */
    public boolean isAttachOnService() {
        return this.attachOnService;
    }

    /**
     * Returns if you are displaying an ongoing activity such as playing music.
     *
     * @return <code>true</code> if you are displaying an ongoing notification
     */
    public boolean isOngoing() {
        return this.ongoing;
    }

    /**
     * Returns if this notification was restored.
     *
     * @return <code>true</code> if this is a recreated notification
     */
    public boolean isRestoredNotification() {
        return this.restored;
    }

    /**
     * Return whether the notification is resumed or not.<br>
     * A notification is paused when {@link #detachSelfUpdate()} is called<br>
     *
     * @return {@code true} if this notification is resumed, {@code false} otherwise
     */
    public boolean isResumed() {
        // true only between attachSelfUpdate and detachSelfUpdate; a new notification starts
        // paused.
        return resumed;
    }

    /**
     * Returns if this notification should alert on updates.
     *
     * @return true if this notification should alert on updates and false otherwise
     */
    public boolean shouldAlertOnUpdates() {
        return this.alertOnUpdates;
    }

    /**
     * Returns if the small icon should be displayed in this notification.
     *
     * @return true if the small icon should be displayed and false otherwise
     */
    public boolean shouldShowSmallIcon() {
        return this.showSmallIcon;
    }


    /**
     * Set whether this notification should alert on updates.
     *
     * @param alertOnUpdates true if the notification should alert on updates and false otherwise
     */
    public void setAlertOnUpdates(boolean alertOnUpdates) {
        this.alertOnUpdates = alertOnUpdates;
    }


    /**
     * Allows you to set if this notification should be attached on the service.
     */
    public void setAttachOnService(boolean attachOnService) {
        this.attachOnService = attachOnService;
    }

    /**
     * Allows you to set if this notification should be dismissed when the user taps in it.
     *
     * @param autoCancel <code>true</code> if you want to set the notification dismissable after a click
     */
    public void setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    /**
     * Set the big icon of this notification.
     */
    public void setBigIcon(Bitmap bigicon) {
        this.bigIcon = bigicon;
    }

    /**
     * Set the big picture of this notification.
     */
    public void setBigPictureStyle(Bitmap bigPictureStyle) {
        this.bigPictureStyle = bigPictureStyle;
    }

    /**
     * Allows you to set the text to be displayed by the big text style.
     */
    public void setBigText(CharSequence bigText) {
        this.bigText = bigText;
    }

    /**
     * Allows you to set the time that this notification can wait before being displayed to the user.
     *
     * @param delay the delay
     */
    public void setDisplayDelay(int delay) {
        this.displayDelay = delay;
    }

    /**
     * Allows you to set the history of this notification.
     */
    public void setHistory(SpannableStringBuilder history) {
        this.history = history;
    }

    /**
     * Allows you to tell if this is a notification recreated or not.
     *
     * @param restore <code>true</code> to set as restored
     */
    public void setIsRestored(boolean restore) {
        this.restored = restore;
    }

    /**
     * Set the number of this notification.
     */
    public void setNumber(int num) {
        this.number = num;
    }

    /**
     * Allows you to set if you are displaying an ongoing activity such as playing music.
     */
    public void setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
    }

    /**
     * Set the progress of this notification.
     */
    public void setProgress(int pro) {
        this.progress = pro;
    }

    /**
     * Allows you to set if the small icon should be displayed in this notification.
     */
    public void setShowSmallIcon(boolean showSmallIcon) {
        this.showSmallIcon = showSmallIcon;
    }

    /**
     * Set the icon of this notification.
     */
    public void setSmallIconID(@IdRes int smallIcon) {
        this.smallIconId = smallIcon;
    }

    /**
     * Set the text of this notification.
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Set the ticker-text of this notification.
     */
    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    /**
     * Allows you to set the timeout of this notification.
     *
     * @param time the time that it should be displayed
     */
    public void setTimeOut(int time) {
        this.timeOut = time;
    }

    /**
     * Set the time stamp of this notification.
     */
    public final void setTimeStamp(long timeStamp) {
        // final, like compareTo, so subclasses cannot change how notifications are ordered;
        // changing the time stamp of a stored notification changes its place in any later sort.
        this.timeStamp = timeStamp;
    }

    /**
     * Set the title of this notification.
     */
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    /**
     * Leaves out bigIcon, bigText, history and the flags; the keys are labels and do not all match
     * field names.
     */
    @Override
    public String toString() {
        return "SimpleNotification{" +
                "mType=" + type +
                ", mID=" + id +
                ", mBigPicureStyle=" + bigPictureStyle +
                ", title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", mTicker='" + ticker + '\'' +
                ", number=" + number +
                ", progress=" + progress +
                ", timeStamp=" + timeStamp +
                ", showSmallIcon=" + showSmallIcon +
                ", displayDelay=" + displayDelay +
                ", timeOut=" + timeOut +
                '}';
    }

    /**
     * Compares notifications by their timestamp so that the most recent ones come first.
     *
     * @param notification the notification to compare this instance with
     * @return a negative value if this notification is more recent than the given one, a positive value if it is older and {@code 0} if both have the same timestamp
     */
    @Override
    public final int compareTo(@NonNull SimpleNotification notification) {
        // Arguments are swapped to put newer first: this at 2000 and the other at 1000 gives
        // Long.compare(1000, 2000) = -1, so this sorts first. Long.compare avoids the overflow a
        // subtraction could hit. Ordering uses only the time stamp while equals uses type and id,
        // so unequal notifications with the same time stamp compare as 0; sorted sets or maps
        // would treat them as one.
        return Long.compare(notification.timeStamp, this.timeStamp);
    }


}
