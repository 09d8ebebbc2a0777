/*
 * Abstract data-binding holder exposing four view references: a floating action button, a sticker
 * media player view, a card and an image, all final and marked non-null.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.fab.CustomFab;

import sg.caltevia.tpg4gvoice.store.ui.components.StoreStickerExtraMediaPlayerView;

public abstract class StickerExtraBinding extends ViewDataBinding {
    @NonNull
    public final CustomFab fab;
    @NonNull
    public final StoreStickerExtraMediaPlayerView stickerPlayer;

    public StickerExtraBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               CustomFab fab, StoreStickerExtraMediaPlayerView stickerPlayer,
                               CardView card, ImageView image) {
        // ViewDataBinding is built first from the binding component, root and local field count;
        // each final view field is then assigned once.
        super(_bindingComponent, _root, _localFieldCount);
        this.fab = fab;
        this.stickerPlayer = stickerPlayer;
        this.card = card;
        this.image = image;
    }

    @NonNull
    public final CardView card;
    @NonNull
    public final ImageView image;
}
