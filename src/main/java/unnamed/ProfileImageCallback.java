/*
 * Routes a loaded profile or group image to one of five chat screens, picked by the constructor
 * that set mode and target. Three modes hand the drawable to a UiTaskRunnable through the
 * fragment's runOnUiThread, and the details mode sets the background view directly. The
 * image-share mode also toggles menu items and may start a background save. For a real image, that
 * path counts down the fragment's saveLatch whenever it starts no save task.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.utils.BitmapUtils;

/**
 * Callback called by image loader to inform that the image is loaded
 */
public final class ProfileImageCallback implements DrawableCallback {
    /**
     * Set by the constructor: 0 for SingleChatFragment, 1 for SingleChatDetailsFragment, 2 for
     * ImageShareFragment, 3 for GroupChatFragment, 4 for GroupMmsChatFragment (the group photo as
     * their toolbar logo).
     */
    public final int mode;
    /**
     * Holds the fragment whose type matches mode; each constructor sets both together, so the
     * casts below agree with them.
     */
    public final Object target;

    @Override
    public final void onDrawableLoaded(Drawable drawable, boolean placeholder) {
        switch (mode) {
            case 0:
                SingleChatFragment singleChatFragment = (SingleChatFragment) target;
                singleChatFragment.runOnUiThread(new UiTaskRunnable(singleChatFragment, drawable));
                break;
            case 1:
                SingleChatDetailsFragment singleChatDetailsFragment = (SingleChatDetailsFragment) target;
                // A placeholder image cannot be tapped; the view becomes clickable only once a
                // real image arrives.
                singleChatDetailsFragment.backgroundImage.setClickable(!placeholder);
                singleChatDetailsFragment.backgroundImage.setImageDrawable(drawable);
                break;
            case 3:
                GroupChatFragment groupChatFragment = (GroupChatFragment) target;
                groupChatFragment.runOnUiThread(new UiTaskRunnable(groupChatFragment, drawable));
                break;
            case 4:
                GroupMmsChatFragment groupMmsChatFragment = (GroupMmsChatFragment) target;
                groupMmsChatFragment.runOnUiThread(new UiTaskRunnable(groupMmsChatFragment, drawable));
                break;
            // Mode 2, the image-share fragment, is handled here as the default.
            default:
                ImageShareFragment imageShareFragment = (ImageShareFragment) target;
                // For a placeholder, the default group avatar is taken from the theme attribute
                // and both menu items are disabled; no save is attempted and saveLatch is not
                // counted down.
                if (placeholder) {
                    UiLog.debug(imageShareFragment.logTag, "loadProfileImage.setCallback", "Image is placeholder!");
                    imageShareFragment.avatarView.setImageResource(AttributeManager.INSTANCE.getResourceId(R.attr.chatbox_default_group_avatar));
                    imageShareFragment.toolbar.setMenuItemEnabled(R.id.image_share_menu_recent_images, false);
                    imageShareFragment.toolbar.setMenuItemEnabled(R.id.image_share_menu_exit, false);
                } else {
                    imageShareFragment.toolbar.setMenuItemEnabled(R.id.image_share_menu_recent_images, true);
                    imageShareFragment.toolbar.setMenuItemEnabled(R.id.image_share_menu_exit, true);
                    // The placeholder flag is cleared before updateViews runs.
                    imageShareFragment.placeholder = false;
                    imageShareFragment.avatarView.setImageDrawable(drawable);
                    imageShareFragment.updateViews();
                    // A non-empty photoFileId means the image is already saved, so the latch is
                    // counted down straight away.
                    if (!TextUtils.isEmpty(imageShareFragment.photoFileId)) {
                        imageShareFragment.saveLatch.countDown();
                        UiLog.debug(imageShareFragment.logTag, "saveTemporarilyImage", "Image already saved!");
                    } else {
                        // The drawable is converted to a square bitmap of targetSize on each side
                        // before the save task gets it.
                        Bitmap bitmap = BitmapUtils.getBitmapFromDrawable(drawable, new ImageSize(imageShareFragment.targetSize, imageShareFragment.targetSize));
                        if (bitmap != null) {
                            WmcTask.Builder builder = new WmcTask.Builder(imageShareFragment.logTag + ".saveTemporarilyImage");
                            // The save runs as a WmcTask with priority 6 on ThreadManager instead
                            // of inside this callback.
                            builder.priority = 6;
                            builder.setRunnable(new ActionRunnable18(imageShareFragment, bitmap));
                            ThreadManager.execute2(new WmcTask(builder));
                        } else {
                            // A null bitmap still counts the latch down, as the already-saved path
                            // does, and only logs a warning.
                            imageShareFragment.saveLatch.countDown();
                            UiLog.warn(imageShareFragment.logTag, "saveTemporarilyImage", "Invalid bitmap!");
                        }
                    }
                }
        }
    }

    public ProfileImageCallback(SingleChatDetailsFragment target) {
        this.mode = 1;
        this.target = target;
    }

    public ProfileImageCallback(ImageShareFragment target) {
        this.mode = 2;
        this.target = target;
    }

    public ProfileImageCallback(SingleChatFragment target) {
        this.mode = 0;
        this.target = target;
    }

    public ProfileImageCallback(GroupChatFragment target) {
        this.mode = 3;
        this.target = target;
    }

    public ProfileImageCallback(GroupMmsChatFragment target) {
        this.mode = 4;
        this.target = target;
    }
}
