/*
 * Shows a loaded contact photo bitmap in an ImageView, or a fallback icon resource when the bitmap
 * is null. The constructor that is called fixes mode, which onBitmapLoaded uses to pick how target
 * is cast and which fallback icon to ask for.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class ImageBitmapCallback implements VCardPhotoCallback {
    // Fields section -------------------------------------------------------------------------------------------------
    public final int mode;
    public final ImageView imageView;
    /**
     * Held as Object so one field serves both constructors; mode records which type to cast it
     * back to.
     */
    public final Object target;

    // Constructor section --------------------------------------------------------------------------------------------

    public ImageBitmapCallback(ContactFileTransferItem target, ImageView imageView) {
        mode = 0;
        this.target = target;
        this.imageView = imageView;
    }

    public ImageBitmapCallback(VCardPreviewPageFragment target, ImageView imageView) {
        mode = 1;
        this.target = target;
        this.imageView = imageView;
    }

    // Public methods section -----------------------------------------------------------------------------------------

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        switch (mode) {
            case 0: {
                final ContactFileTransferItem contactFileTransferItem = ((ContactFileTransferItem) target);
                final ImageView imageView = this.imageView;
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setImageResource(contactFileTransferItem.getContactIconRes(contactFileTransferItem.isGroup));
                }
                return;
            }
            // Any mode other than 0 lands here, so only mode 1 from the second constructor is
            // expected. Its fallback always asks for the icon with false, while mode 0 passes the
            // item's isGroup flag.
            default: {
                final VCardPreviewPageFragment vCardPreviewPageFragment = ((VCardPreviewPageFragment) target);
                final ImageView imageView = this.imageView;
                if (bitmap == null) {
                    imageView.setImageResource(vCardPreviewPageFragment.getViewIconRes(false));
                } else {
                    imageView.setImageBitmap(bitmap);
                }
                return;
            }
        }
    }

}
