/*
 * Applies a loaded bitmap to one of three kinds of image target once a vCard photo load finishes.
 * Each constructor fixes kind together with the type of target, and onBitmapLoaded switches on
 * kind to cast target back to that type. For the item holder and the plain ImageView, a null
 * bitmap falls back to a drawable resolved through AttributeManager, while the attachment
 * thumbnail is left untouched.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sg.caltevia.tpg4gvoice.AttributeManager;

public final class BitmapImageSetter implements VCardPhotoCallback {
    public final int kind;
    @NonNull
    public final Object target;

    @Override
    public void onBitmapLoaded(@Nullable Bitmap bitmap) {
        // kind and target are always set together by one constructor, so each cast below matches
        // the stored object: 0 is an item holder, 1 an attachment holder and 2 a bare ImageView.
        switch (this.kind) {
            case 0: {
                ImageItemAdapter.ItemViewHolder holder = (ImageItemAdapter.ItemViewHolder) this.target;
                if (bitmap == null) {
                    holder.imageView.setImageResource(AttributeManager.INSTANCE.getResourceId(2130970196));
                } else {
                    holder.imageView.setImageBitmap(bitmap);
                }
                return;
            }
            case 1: {
                // A null bitmap leaves whatever the thumbnail already shows.
                if (bitmap != null) {
                    ((AttachmentAdapter.AttachmentViewHolder) this.target).thumbnail.setImageBitmap(bitmap);
                }
                return;
            }
            default: {
                ImageView imageView = (ImageView) this.target;
                int i = VCardTransferMessageBase.DEFAULT_SLOT;
                if (bitmap == null) {
                    imageView.setImageResource(AttributeManager.INSTANCE.getResourceId(2130970196));
                } else {
                    imageView.setImageBitmap(bitmap);
                }
                return;
            }
        }
    }

    public BitmapImageSetter(@NonNull ImageItemAdapter.ItemViewHolder view) {
        this.kind = 0;
        this.target = view;
    }

    public BitmapImageSetter(@NonNull AttachmentAdapter.AttachmentViewHolder view) {
        this.kind = 1;
        this.target = view;
    }

    public BitmapImageSetter(@NonNull ImageView imageView) {
        this.kind = 2;
        this.target = imageView;
    }
}
