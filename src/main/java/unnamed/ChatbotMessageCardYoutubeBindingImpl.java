/*
 * Data binding for a chatbot card layout. It finds the views once, keeps a bit set of pending
 * changes, and on executeBindings pushes the bound CardModel's title, margins, paddings, size and
 * column anchors into the views. setItem and invalidateAll mark the bits and request a rebind.
 * executeBindings takes and clears the bits under the same lock and applies values only when bit
 * 0x1 (item changed) or 0x2 (invalidate all) was set.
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

import com.calmetra.wmc.uicomponents.font.FontTextView;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;
import sg.caltevia.tpg4gvoice.components.OverlayImageView;

public class ChatbotMessageCardYoutubeBindingImpl extends ChatbotMessageCardYoutubeBinding {

    /**
     * Maps layout view ids to binding slots 5 to 7. mapBindings uses it to fill those array slots
     * alongside the tagged views in slots 0 to 4.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.horizontalBarrier, 5);
        sViewsWithIds.put(R.id.leftSpace, 6);
        sViewsWithIds.put(R.id.rightSpace, 7);
    }

    /**
     * Bit 0x1 means the item changed and bit 0x2 means everything is invalid. The constructor's
     * invalidateAll sets it to 0x2 before the first binding pass.
     */
    public long mDirtyFlags = -1L;

    public ChatbotMessageCardYoutubeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots, 0 to 7, match the highest index read by the private constructor below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private ChatbotMessageCardYoutubeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Space) bindings[6]
                , (ChatMessageBalloonView) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (OverlayImageView) bindings[2]
                , (ListRecyclerView) bindings[4]
                , (FontTextView) bindings[3]
                , (FontTextView) bindings[7]
                , (ImageView) bindings[5]
        );
        // Clears the tags that mapBindings used to find these views, then marks the whole layout
        // dirty so the first pass binds every value.
        this.messageBalloon.setTag(null);
        this.rootContainer.setTag(null);
        this.overlayImage.setTag(null);
        this.recyclerView.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending item bit is replaced by the
                // invalidate-all bit, which still passes the 0x3 test in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any setItem or invalidateAll until the next executeBindings clears
            // the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the only one this layout accepts. Any other id returns false and leaves
        // the binding unchanged.
        if (1 == variableId) {
            setItem((CardModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable CardModel Item) {
        this.viewModel = Item;
        synchronized(this) {
            // Only marks the item as changed and schedules a rebind. The views update later, in
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Reading and clearing under the lock means a setItem that arrives during this pass
            // sets fresh bits and gets its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CardModel item = viewModel;
        // Only the two low bits decide whether any view is touched in this pass.
        long changedFlags = dirtyFlags & 0x3L;
        CharSequence itemTitle;
        int itemPaddingTop;
        int itemPaddingStart;
        int itemMarginTop;
        int itemPaddingEnd;
        int itemMarginStart;
        int singleColumnAnchorId;
        int itemHeight;
        int itemWidth;
        boolean singleColumn;
        boolean twoColumns;
        int itemTitleLineCount;
        int singleItemAnchorId;
        int twoColumnsAnchorId;
        int titleVisibility;
        int itemPaddingBottom;

        if (changedFlags != 0) {
            int itemColumnCount;
            int itemMaxItems;
            // A null item binds zeros and a null title, so the title is hidden and neither column
            // condition holds.
            if (item != null) {
                itemColumnCount = item.columnCount;
                itemPaddingStart = item.paddingStart;
                itemMaxItems = item.maxItems;
                itemPaddingTop = item.paddingTop;
                itemWidth = item.itemWidth;
                itemMarginTop = item.marginTop;
                itemMarginStart = item.marginStart;
                itemPaddingEnd = item.paddingEnd;
                itemTitleLineCount = item.titleLineCount;
                itemHeight = item.itemHeight;
                itemTitle = item.title;
                itemPaddingBottom = item.paddingBottom;
            } else {
                itemTitle = null;
                itemTitleLineCount = 0;
                itemHeight = 0;
                itemColumnCount = 0;
                itemMarginStart = 0;
                itemPaddingEnd = 0;
                itemMarginTop = 0;
                itemPaddingStart = 0;
                itemMaxItems = 0;
                itemPaddingTop = 0;
                itemWidth = 0;
                itemPaddingBottom = 0;
            }
            // Example: columnCount 2, maxItems 1, title "Hi" gives singleColumn false, twoColumns
            // true and singleItem true. twoColumnsAnchorId and singleItemAnchorId become
            // R.id.label_text_one_column, singleColumnAnchorId becomes 0, and the title is
            // VISIBLE.
            singleColumn = itemColumnCount == 1;
            boolean titleEmpty = true;
            twoColumns = itemColumnCount == 2;
            boolean singleItem = itemMaxItems == 1;
            if (changedFlags != 0) {
                // The bits from 0x4 upward record which branch of each condition was taken. The
                // view updates below test only the low two bits.
                dirtyFlags |= singleColumn ? 0x20L : 0x10L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= twoColumns ? 0x80L : 0x40L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= singleItem ? 0x8L : 0x4L;
            }
            // A null title counts as length 0, so null and empty titles both give GONE.
            int titleLength = itemTitle != null ? itemTitle.length() : 0;
            singleColumnAnchorId = singleColumn ? R.id.label_text_one_column : 0;
            twoColumnsAnchorId = twoColumns ? R.id.label_text_one_column : 0;
            singleItemAnchorId = singleItem ? R.id.label_text_one_column : 0;
            if (titleLength != 0) {
                titleEmpty = false;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= titleEmpty ? 0x200L : 0x100L;
            }
            titleVisibility = titleEmpty ? View.GONE : View.VISIBLE;
        } else {
            // Placeholder values for the case with no item or invalidate bit. The update block
            // below tests the same bits and is skipped.
            itemPaddingBottom = 0;
            titleVisibility = 0;
            itemTitleLineCount = 0;
            itemMarginStart = 0;
            twoColumns = false;
            twoColumnsAnchorId = 0;
            itemPaddingEnd = 0;
            itemMarginTop = 0;
            itemPaddingStart = 0;
            singleColumnAnchorId = 0;
            itemPaddingTop = 0;
            itemHeight = 0;
            itemWidth = 0;
            singleItemAnchorId = 0;
            itemTitle = null;
            singleColumn = false;
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // The margin values feed the balloon, the paddings feed the overlay image and
                // list, and the item width and height feed the title, each through the same
                // bindSize adapter.
                LayoutBindingAdapters.bindSize(this.messageBalloon, itemMarginStart, itemMarginTop);
                LayoutBindingAdapters.bindAlignParent(this.overlayImage, singleColumn, twoColumns, false, false);
                LayoutBindingAdapters.bindSize(this.overlayImage, itemPaddingStart, itemPaddingTop);
                LayoutBindingAdapters.bindRelativeTo(this.recyclerView, twoColumnsAnchorId, singleColumnAnchorId, 0);
                LayoutBindingAdapters.bindSize(this.recyclerView, itemPaddingEnd, itemPaddingBottom);
                this.titleText.setMaxLines(itemTitleLineCount);
                TextViewBindingAdapter.setText(this.titleText, itemTitle);
                this.titleText.setVisibility(titleVisibility);
                LayoutBindingAdapters.bindRelativeTo(this.titleText, twoColumnsAnchorId, singleColumnAnchorId, singleItemAnchorId);
                LayoutBindingAdapters.bindSize(this.titleText, itemWidth, itemHeight);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a field change never triggers a rebind.
        return false;
    }
}
