/*
 * Data binding for a media card balloon that copies one CardModel onto its views: the balloon,
 * overlay image, item list and subtitle text get sizes, parent alignment, relative anchors, max
 * lines, text and visibility. setViewModel and invalidateAll set bits in mDirtyFlags under the
 * object's lock and request a rebind. executeBindings takes and clears those bits, derives each
 * view value from the model once, and applies the values only when bit 0x1 or 0x2 was set. A null
 * model binds zero sizes, no anchors and a hidden subtitle.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.calmetra.wmc.uicomponents.ProgressWheel;
import com.calmetra.wmc.uicomponents.font.FontTextView;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;
import sg.caltevia.tpg4gvoice.components.OverlayImageView;

public class ChatbotMessageCardMediaBindingImpl extends MessageBalloonBindingBase {
    /**
     * Maps layout view ids to binding slots 5 to 12; slots 0 to 4 hold the views that have no
     * entry here, 13 slots in all.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bit 0x1 marks a new view model and 0x2 a full invalidation; the initial -1 is replaced by
     * 0x2 when the constructor calls invalidateAll.
     */
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(2131362339, 5);
        sViewsWithIds.put(2131361988, 6);
        sViewsWithIds.put(2131362004, 7);
        sViewsWithIds.put(2131362005, 8);
        sViewsWithIds.put(2131362003, 9);
        sViewsWithIds.put(2131362006, 10);
        sViewsWithIds.put(2131362007, 11);
        sViewsWithIds.put(2131362012, 12);
    }

    public ChatbotMessageCardMediaBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    private ChatbotMessageCardMediaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Space) bindings[6]
            , (ChatMessageBalloonView) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (OverlayImageView) bindings[2]
            , (ImageView) bindings[9]
            , (ImageView) bindings[7]
            , (ProgressWheel) bindings[8]
            , (ImageView) bindings[10]
            , (FontTextView) bindings[11]
            , (ListRecyclerView) bindings[4]
            , (FontTextView) bindings[3]
            , (FontTextView) bindings[12]
            , (ImageView) bindings[5]
            );
        // Clears the tags mapBindings used to locate these views, then tags the root with this
        // binding and schedules a first full bind.
        this.balloonView.setTag(null);
        this.contentLayout.setTag(null);
        this.overlayImage.setTag(null);
        this.itemList.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable CardModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Set under the lock shared with executeBindings, so a model set during a bind pass
            // stays dirty for the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Flags are taken and zeroed in one locked step, and the model is read once into a
            // local, so a concurrent setViewModel cannot mix two models in one pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CardModel viewModel = this.viewModel;
        long changed = dirtyFlags & 0x3L;
        CharSequence subtitle;
        int imageHeight;
        int imageWidth;
        int balloonHeight;
        int listWidth;
        int balloonWidth;
        int startAnchorId;
        int subtitleHeight;
        int subtitleWidth;
        boolean alignStart;
        boolean alignEnd;
        int subtitleMaxLines;
        int subtitleAnchorId;
        int endAnchorId;
        int subtitleVisibility;
        int listHeight;
        if (changed != 0) {
            int alignment;
            int subtitleAlignment;
            // A null model binds zeros and a null subtitle. The subtitle length is then 0, so the
            // subtitle becomes GONE.
            // The values are the ones ChatbotGeneralCardMessage builds the model with, in its
            // constructor order: card (marginStart x marginTop), display mode (maxItems), media
            // (paddingStart x paddingTop), layout row (columnCount), card text
            // (contentDescription, itemWidth x itemHeight, spanCount lines) and suggestion list
            // (spacing x padding).
            if (viewModel != null) {
                alignment = viewModel.maxItems;
                imageWidth = viewModel.paddingStart;
                subtitleAlignment = viewModel.columnCount;
                imageHeight = viewModel.paddingTop;
                subtitleWidth = viewModel.itemWidth;
                balloonHeight = viewModel.marginTop;
                balloonWidth = viewModel.marginStart;
                listWidth = viewModel.spacing;
                subtitleMaxLines = viewModel.spanCount;
                subtitleHeight = viewModel.itemHeight;
                subtitle = viewModel.contentDescription;
                listHeight = viewModel.padding;
            } else {
                subtitle = null;
                subtitleMaxLines = 0;
                subtitleHeight = 0;
                alignment = 0;
                balloonWidth = 0;
                listWidth = 0;
                balloonHeight = 0;
                imageWidth = 0;
                subtitleAlignment = 0;
                imageHeight = 0;
                subtitleWidth = 0;
                listHeight = 0;
            }
            // maxItems selects the overlay alignment: 1 aligns it to the parent start and fills
            // only the start anchor, 2 aligns it to the end and fills only the end anchor, and any
            // other value leaves both false and 0. For maxItems 2 the item list gets endAnchorId
            // set to the resource id and startAnchorId 0.
            alignStart = alignment == 1;
            alignEnd = alignment == 2;
            boolean subtitleAnchored = subtitleAlignment == 1;
            if (changed != 0) {
                dirtyFlags |= alignStart ? 0x20L : 0x10L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= alignEnd ? 0x80L : 0x40L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= subtitleAnchored ? 0x8L : 0x4L;
            }
            // For example, a contentDescription of "Hi" gives length 2, so the subtitle is bound
            // with visibility 0 and stays shown.
            int subtitleLength = subtitle != null ? subtitle.length() : 0;
            startAnchorId = alignStart ? 2131362002 : 0;
            endAnchorId = alignEnd ? 2131362002 : 0;
            // columnCount 1 sets the same anchor id as a third argument for the subtitle only; the
            // item list passes 0 in that position.
            subtitleAnchorId = subtitleAnchored ? 2131362002 : 0;
            boolean subtitleEmpty = subtitleLength == 0;
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= subtitleEmpty ? 0x200L : 0x100L;
            }
            // 8 is View.GONE: the subtitle is hidden while it has no text
            subtitleVisibility = subtitleEmpty ? 8 : 0;
        } else {
            // With neither bit set these defaults only satisfy definite assignment, because the
            // binding block below is skipped.
            listHeight = 0;
            subtitleVisibility = 0;
            subtitleMaxLines = 0;
            balloonWidth = 0;
            alignEnd = false;
            endAnchorId = 0;
            listWidth = 0;
            balloonHeight = 0;
            imageWidth = 0;
            startAnchorId = 0;
            imageHeight = 0;
            subtitleHeight = 0;
            subtitleWidth = 0;
            subtitleAnchorId = 0;
            subtitle = null;
            alignStart = false;
        }
        // Every value is applied on each pass that has bit 0x1 or 0x2, so values that did not
        // change are rebound as well.
        if ((dirtyFlags & 0x3L) != 0) {
            LayoutBindingAdapters.bindSize(this.balloonView, balloonWidth, balloonHeight);
            LayoutBindingAdapters.bindAlignParent(this.overlayImage, alignStart, alignEnd, false, false);
            LayoutBindingAdapters.bindSize(this.overlayImage, imageWidth, imageHeight);
            LayoutBindingAdapters.bindRelativeTo(this.itemList, endAnchorId, startAnchorId, 0);
            LayoutBindingAdapters.bindSize(this.itemList, listWidth, listHeight);
            this.subtitleText.setMaxLines(subtitleMaxLines);
            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
            this.subtitleText.setVisibility(subtitleVisibility);
            // The subtitle shares the list's start and end anchors and adds its own third anchor.
            LayoutBindingAdapters.bindRelativeTo(this.subtitleText, endAnchorId, startAnchorId, subtitleAnchorId);
            LayoutBindingAdapters.bindSize(this.subtitleText, subtitleWidth, subtitleHeight);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags instead of ORing them; 0x2 alone is enough to make the next
                // executeBindings apply all values.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            // Only variable id 1 is accepted; the value is cast to CardModel, so another type
            // throws ClassCastException, and other ids return false.
            setViewModel((CardModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Reports no change for any field, since no observable field is registered.
        return false;
    }
}
