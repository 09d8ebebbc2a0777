/*
 * Puts a loaded contact photo into a history row's icon and falls back to the default avatar image
 * when no bitmap arrives.
 */
package unnamed;

import android.graphics.Bitmap;

import sg.caltevia.tpg4gvoice.AttributeManager;

public final class HistoryRowPhotoCallback implements VCardPhotoCallback {

    public final HistoryRowAdapter.ItemViewHolder holder;

    public HistoryRowPhotoCallback(HistoryRowAdapter.ItemViewHolder itemViewHolder) {
        this.holder = itemViewHolder;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        HistoryRowAdapter.ItemViewHolder itemViewHolder = this.holder;
        if (bitmap == null) {
            // The default avatar is resolved from a theme attribute, so it follows the current
            // theme.
            itemViewHolder.iconView.setImageResource(AttributeManager.INSTANCE.getResourceId(R.attr.oxAvatarDefaultImage));
        } else {
            itemViewHolder.iconView.setImageBitmap(bitmap);
        }
    }
}
