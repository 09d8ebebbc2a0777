package unnamed;

import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.util.List;

/**
 * Provides the methods necessary for a data model to be bound in a list.
 *
 * @param <T> The type used by the adapter. T extends {@link CallBase}.
 */
public interface ChatItemBinder<T extends CallBase> {
    /**
     * @param item chat item
     * @return avatar to be used
     * @see ChatItemBinder#loadAvatar(CallBase, ImageView, ImageSize)
     */
    @DrawableRes
    int getIconRes(@NonNull T item);

    /**
     * @param item      chat item
     * @param imageView object where avatar shall be used
     * @param imageSize size of the image or <code>null</code>
     */
    void loadAvatar(@NonNull T item, @NonNull ImageView imageView, @Nullable ImageSize imageSize);

    /**
     * @param item chat item
     * @return The background color to use.
     */
    @ColorInt
    int getBackgroundColor(@NonNull T item);

    /**
     * @return Resource Id of the text displayed when the list is empty.
     */
    @StringRes
    int getEmptyTextRes();

    /**
     * @param item chat item
     * @return Whether this is a pinned item or not.
     */
    boolean isPinned(@NonNull T item);

    /**
     * @param item          Model
     * @param selected      selection flag
     * @param recentChatBtn recent chat flag
     */
    void updateSelection(@NonNull T item, boolean selected, boolean recentChatBtn);

    /**
     * Method invoked when the user selects this item.
     *
     * @param item chat item
     */
    void onSelect(@NonNull T item);

    /**
     * @param item chat item
     * @return The title of the item
     */
    @NonNull
    String getTitle(@NonNull T item);

    /**
     * @param item chat item
     * @return The description shown on the list
     */
    @NonNull
    CharSequence getDescription(@NonNull T item);

    /**
     * @param item chat item
     * @return The resource identifier for the item's summary.
     */
    @StringRes
    int getSummaryRes(@NonNull T item);

    /**
     * @param item chat item
     * @return The text for the item's summary.
     */
    @NonNull
    String getSummary(@NonNull T item);

    /**
     * @param item chat item
     * @return The subtitle shown on the list
     */
    @NonNull
    String getSubtitle(@NonNull T item);

    /**
     * @param item chat item
     * @return The subject of the item.
     */
    @NonNull
    String getSubject(@NonNull T item);

    /**
     * @param item chat item
     * @return Resource Id of the action label.
     */
    @StringRes
    int getActionLabelRes(@NonNull T item);

    /**
     * @param item chat item
     * @return The counter shown.
     */
    int getUnreadCount(@NonNull T item);

    /**
     * @param item chat item
     * @return the objects of type {@link CallParticipant} of the item.
     */
    @NonNull
    List<CallParticipant> getParticipants(@NonNull T item);

    /**
     * @param item chat item
     * @return the notification type for <code>item</code> or <code>null</code>.
     */
    @Nullable
    CallNotification.NotificationType getNotificationType(@NonNull T item);

    /**
     * @param item chat item
     * @return {@link TabStyle} of the item.
     */
    @NonNull
    TabStyle getTabStyle(@NonNull T item);

    /**
     * @return <code>true</code> if this object is enabled
     */
    boolean isEnabled();

    /**
     * @param item chat item
     * @return The hint text of the item
     */
    @NonNull
    String getHint(@NonNull T item);

    /**
     * @param item chat item
     * @return the details of this item.
     */
    @NonNull
    String getDetail(@NonNull T item);

    /**
     * @param item chat item
     * @return Whether this is selectable item or not.
     */
    boolean isSelectable(@NonNull CallBase item);

    /**
     * Called when the item is bound.
     *
     * @param item chat item
     */
    void onBind(@NonNull T item);

    /**
     * Called when the item is recycled.
     *
     * @param item chat item
     * @see #onBind(CallBase)
     */
    void onRecycle(@NonNull T item);

    /**
     * Called when the item is clicked.
     *
     * @param item chat item
     */
    void onClick(@NonNull T item);

    /**
     * Called when the notification is changed.
     *
     * @param item             chat item
     * @param notificationType The type of notification.
     */
    void onNotificationChanged(@NonNull T item, @NonNull CallNotification.NotificationType notificationType);

    /**
     * Method invoked when the user deletes a item.
     *
     * @param item to delete
     */
    void onDelete(@NonNull T item);

    /**
     * Method called when the item has to be removed.
     *
     * @param item to remove
     */
    void onRemove(@NonNull T item);

    /**
     * Method invoked when the user mutes/unmutes this item.
     *
     * @param item  to mute
     * @param muted true if should mute, false otherwise
     */
    void setMuted(@NonNull T item, boolean muted);
}
