/*
 * Delivers a loaded drawable to one of two targets, chosen by which constructor ran: the group
 * chat details background image or a call history item's large icon.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

/**
 * Callback called by image loader to inform that the image is loaded
 */
public final class ImageLoadCallback3 implements DrawableCallback {
    /**
     * 0 selects the group chat details fragment; 1, set by the CallHistoryItem constructor, falls
     * through to the default branch.
     */
    public final int mode;
    public final Object target;

    @Override
    public final void onDrawableLoaded(Drawable drawable, boolean placeholder) {
        switch (mode) {
            case 0:
                GroupChatDetailsFragment fragment = (GroupChatDetailsFragment) target;
                fragment.backgroundImage.setImageDrawable(drawable);
                ImageView avatarView = fragment.backgroundImage;
                GroupChatInfoWrapper groupChatInfoWrapper;
                FileStorePath picture;
                // Clickable only for a real image of a group whose picture path is non-empty; the
                // short-circuit chain assigns each local only after the check before it passes.
                avatarView.setClickable(!placeholder && (groupChatInfoWrapper = fragment.groupChatInfo) != null
                        && (picture = groupChatInfoWrapper.picture) != null && !TextUtils.isEmpty(picture.getPath()));
                break;
            default:
                CallHistoryItem callHistoryItem = (CallHistoryItem) target;
                callHistoryItem.setBigIconDrawable(drawable);
                callHistoryItem.notifyNotificationChanged();
                break;
        }
    }

    public ImageLoadCallback3(CallHistoryItem target) {
        this.mode = 1;
        this.target = target;
    }

    public ImageLoadCallback3(GroupChatDetailsFragment target) {
        this.mode = 0;
        this.target = target;
    }
}
