package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.fab.CustomFab;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.store.ui.components.StoreStickerExtraMediaPlayerView;

/**
 * Binding of overlay_sticker_media, the sticker preview overlay (StickerPreviewDialog): the sticker
 * image in a card, the player of its extra media (video or sound) and the fab.
 */
public class OverlayStickerMediaBinding extends StickerExtraBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the array built by mapBindings; slot 0 holds the root,
        // whose tag is cleared in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.overlay_sticker_media_card, 1);
        sViewsWithIds.put(R.id.overlay_sticker_media_image, 2);
        sViewsWithIds.put(R.id.overlay_sticker_media_player, 3);
        sViewsWithIds.put(R.id.overlay_sticker_media_fab, 4);
    }

    public long mDirtyFlags = -1L;

    public OverlayStickerMediaBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private OverlayStickerMediaBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CustomFab) bindings[4], (StoreStickerExtraMediaPlayerView) bindings[3], (CardView) bindings[1], (ImageView) bindings[2]);
        ((FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // There are no expressions to evaluate, so a pass only clears the pending flag.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
