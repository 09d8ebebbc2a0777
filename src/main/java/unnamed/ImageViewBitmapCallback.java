/*
 * Puts a loaded vCard photo into an ImageView. When the bitmap is null, it shows the resource that
 * AttributeManager resolves for the user placeholder attribute instead.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import sg.caltevia.tpg4gvoice.AttributeManager;

public final class ImageViewBitmapCallback implements VCardPhotoCallback {
    public final ImageView imageView;

    public ImageViewBitmapCallback(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap == null) {
            imageView.setImageResource(AttributeManager.INSTANCE.getResourceId(R.attr.user_placeholder));
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

}
