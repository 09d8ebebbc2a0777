/*
 * A Runnable that shows a bitmap in one of two image holders on a content-share page and then
 * updates or hides that holder's progress wheel. Which constructor is used decides the holder.
 * Both paths look the holder up from the owner's current view, make it and its image visible, and
 * then check the item's transfer state. While the transfer is still running, the wheel is fed the
 * content share manager's progress for the item. In any other state the wheel is hidden.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dortatra.wcl.FileTransferInfo;
import com.calmetra.wmc.uicomponents.ProgressWheel;

import sg.caltevia.tpg4gvoice.contentshare.ContentShareManager;
import sg.caltevia.tpg4gvoice.contentshare.ContentShareManagerImpl;

public final class ImageShareRunnable implements Runnable {
    /**
     * 0 or 1, set only by the constructor; run() sends every value other than 0 down the mode-1
     * path.
     */
    public final int mode;
    public final ContentSharePageFragment owner;
    public final Bitmap bitmap;
    public final ImageShareItem imageShare;

    public ImageShareRunnable(final ContentSharePageFragment owner, final Bitmap bitmap, final ImageShareItem imageShare) {
        this.mode = 0;
        this.owner = owner;
        this.bitmap = bitmap;
        this.imageShare = imageShare;
    }

    /**
     * Takes the same arguments as the other constructor in swapped order, and that order alone
     * selects mode 1.
     */
    public ImageShareRunnable(final ContentSharePageFragment owner, final ImageShareItem imageShare, final Bitmap bitmap) {
        this.mode = 1;
        this.owner = owner;
        this.imageShare = imageShare;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        final int mode = this.mode;
        switch (mode) {
            default: {
                final ContentSharePageFragment owner = this.owner;
                final ImageShareItem imageShare = this.imageShare;
                final Bitmap bitmap = this.bitmap;
                UiLog.debug(owner.logTag, "setLargeHolder.runnable.runOnUiThread", "Applying changes. imageShare=" + imageShare);
                // owner.getView() is dereferenced without a check, so this must run while the
                // fragment's view exists.
                final View viewById = owner.getView().findViewById(2131362481);
                // 0 is View.VISIBLE; the 8 used for the wheel below is View.GONE.
                viewById.setVisibility(0);
                final ImageView imageView = (ImageView)viewById.findViewById(2131362432);
                imageView.setImageBitmap(bitmap);
                imageView.setVisibility(0);
                final ProgressWheel progressWheel2 = (ProgressWheel)viewById.findViewById(2131362698);
                // In the transferring state the wheel shows the manager's progress for this item's
                // id, and the method returns before the wheel can be hidden.
                if (imageShare.mFileTransferInfo.getState() == FileTransferInfo.State.FT_STATE_TRANSFERRING) {
                    owner.updateProgressWheel(progressWheel2, ((ContentShareManagerImpl)ContentShareManager.getInstance()).getImageShareProgress(imageShare.getId()));
                    return;
                }
                progressWheel2.setVisibility(8);
                return;
            }
            case 0: {
                final ContentSharePageFragment owner2 = this.owner;
                final Bitmap bitmap2 = this.bitmap;
                final ImageShareItem imageShare2 = this.imageShare;
                // Mode 0 uses a different holder id but the same child ids for the image and the
                // wheel as mode 1.
                final View viewById2 = owner2.getView().findViewById(2131362862);
                viewById2.setVisibility(0);
                final ImageView imageView2 = (ImageView)viewById2.findViewById(2131362432);
                imageView2.setImageBitmap(bitmap2);
                imageView2.setVisibility(0);
                final ProgressWheel progressWheel3 = (ProgressWheel)viewById2.findViewById(2131362698);
                if (imageShare2.mFileTransferInfo.getState() == FileTransferInfo.State.FT_STATE_TRANSFERRING) {
                    owner2.updateProgressWheel(progressWheel3, ((ContentShareManagerImpl)ContentShareManager.getInstance()).getImageShareProgress(imageShare2.getId()));
                    return;
                }
                progressWheel3.setVisibility(8);
            }
        }
    }
}
