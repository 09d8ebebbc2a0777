package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * The image load callback received when the icon of single peer chat notification is ready or
 * cleared.
 */
public class NotificationIconCallback implements AvatarLoadCallback {

    /**
     * The <code>SinglePeerChatNotification</code> where the image was loaded.
     */
    public final SinglePeerChatNotification owner;

    /**
     * Constructor.
     *
     * @param owner The <code>SinglePeerChatNotification</code> where the image was loaded.
     */
    public NotificationIconCallback(SinglePeerChatNotification owner) {
        this.owner = owner;
    }

    @Override
    public void onDrawableReady(@NonNull Drawable drawable) {
        // The icon must be set before notifying, so that the rebuilt notification carries it.
        owner.setBigIconDrawable(drawable);
        owner.notifyNotificationChanged();
    }

    /**
     * Clearing leaves the icon already on the notification untouched.
     */
    @Override
    public void onCleared() {
    }
}
