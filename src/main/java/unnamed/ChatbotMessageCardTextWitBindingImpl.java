/*
 * Binds a CardModel and an expanded flag into a chat message card: the model's two texts and
 * margins, and the width of the card layout. Each setter stores its value, sets a bit in
 * dirtyFlags under the instance lock and requests a rebind. executeBindings then takes and clears
 * the flags, recomputes only the groups whose bits are set and pushes them to the views. Bit 0x1
 * marks the expanded flag, 0x2 the view model, and 0x4 a full invalidation that refreshes both
 * groups.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.calmetra.wmc.uicomponents.font.FontTextView;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

public class ChatbotMessageCardTextWitBindingImpl extends ChatbotMessageCardTextWitBinding {

    /**
     * Maps the content view id to slot 4 of the bindings array that mapBindings fills; the
     * constructor casts that slot to ListRecyclerView.
     */
    @Nullable
    public static final SparseIntArray viewIndexes = new SparseIntArray();

    static {
        viewIndexes.put(R.id.content, 4);
    }

    /**
     * Pending-change bits, read and written only under synchronized(this). Bits 0x8 to 0x100 are
     * set only on the local copy inside executeBindings, never on this field.
     */
    public long dirtyFlags = -1L;

    public ChatbotMessageCardTextWitBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, 0 to 4, matching the five views handed to the superclass constructor below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, viewIndexes));
    }

    private ChatbotMessageCardTextWitBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 0 passed here is the count of observed local fields, which is why onFieldChange has
        // nothing to handle.
        super(bindingComponent, root, 0
                , (ChatMessageBalloonView) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (FontTextView) bindings[3]
                , (ListRecyclerView) bindings[4]
                , (FontTextView) bindings[2]
        );
        // Clears the layout tags that mapBindings used to find these four views; the content view
        // in slot 4 was found by id instead.
        this.balloon.setTag(null);
        this.layout.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x4 so that the first executeBindings writes every view.
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable CardModel viewModel) {
        // The value is stored before its dirty bit is set, so a bind that sees the bit also sees
        // the new model.
        this.mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        // 1 is the same variable id that setVariable routes to this setter.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.mExpanded = expanded;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // 5 is the variable id that setVariable routes to setExpanded.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copies the flags and resets them in one locked step, so a setter that runs during
            // the bind marks a new pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        boolean expanded = this.mExpanded;
        CardModel viewModel = this.mViewModel;
        // Mask 0x5 means the expanded bit or a full invalidation. For example, setExpanded(true)
        // leaves 0x1, so the width becomes -1 (ViewGroup.LayoutParams.MATCH_PARENT). False gives
        // -2 (WRAP_CONTENT).
        long expandedDirty = dirtyFlags & 0x5L;
        int layoutWidth;
        if (expandedDirty != 0L) {
            if (expandedDirty != 0L) {
                dirtyFlags |= expanded ? 0x100L : 0x80L;
            }
            layoutWidth = expanded ? -1 : -2;
        } else {
            layoutWidth = 0;
        }
        // Mask 0x6 means the view model bit or a full invalidation.
        long viewModelDirty = dirtyFlags & 0x6L;
        CharSequence viewModelSecondaryText = null;
        int viewModelMarginBottom;
        int viewModelMarginTop;
        int viewModelSecondaryTextVisibility;
        CharSequence viewModelPrimaryText;
        int viewModelPrimaryTextVisibility;
        if (viewModelDirty != 0L) {
            // A null model yields null texts and zero margins, and both text views become GONE
            // because TextUtils.isEmpty(null) is true.
            if (viewModel != null) {
                viewModelSecondaryText = viewModel.secondaryText;
                viewModelMarginBottom = viewModel.marginBottom;
                viewModelMarginTop = viewModel.marginTop;
                viewModelPrimaryText = viewModel.primaryText;
            } else {
                viewModelPrimaryText = null;
                viewModelMarginTop = 0;
                viewModelMarginBottom = 0;
            }
            boolean viewModelSecondaryTextEmpty = TextUtils.isEmpty(viewModelSecondaryText);
            boolean viewModelPrimaryTextEmpty = TextUtils.isEmpty(viewModelPrimaryText);
            if (viewModelDirty != 0L) {
                dirtyFlags |= viewModelSecondaryTextEmpty ? 0x40L : 0x20L;
            }
            if ((dirtyFlags & 0x6L) != 0L) {
                dirtyFlags |= viewModelPrimaryTextEmpty ? 0x10L : 0x8L;
            }
            // The title shows secondaryText and the subtitle shows primaryText. An empty or null
            // text hides its view: secondaryText "" makes the title GONE.
            viewModelSecondaryTextVisibility = viewModelSecondaryTextEmpty ? View.GONE : View.VISIBLE;
            viewModelPrimaryTextVisibility = viewModelPrimaryTextEmpty ? View.GONE : View.VISIBLE;
        } else {
            // These placeholders are never applied, because the 0x6 block below is skipped when
            // this branch runs.
            viewModelPrimaryText = null;
            viewModelPrimaryTextVisibility = 0;
            viewModelMarginTop = 0;
            viewModelSecondaryTextVisibility = 0;
            viewModelMarginBottom = 0;
        }
        if ((dirtyFlags & 0x6L) != 0L) {
            // Margins go on the balloon view, not on the outer layout.
            LayoutBindingAdapters.bindMargins(this.balloon, viewModelMarginTop, viewModelMarginBottom);
            TextViewBindingAdapter.setText(this.title, viewModelSecondaryText);
            this.title.setVisibility(viewModelSecondaryTextVisibility);
            TextViewBindingAdapter.setText(this.subtitle, viewModelPrimaryText);
            this.subtitle.setVisibility(viewModelPrimaryTextVisibility);
        }
        if ((dirtyFlags & 0x5L) != 0L) {
            // The width goes on the root ConstraintLayout, from the value computed above.
            LayoutBindingAdapters.bindLayoutWidth(this.layout, layoutWidth);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x4 rather than OR-ing it in; 0x4 alone passes both the 0x5 and the 0x6
            // checks, so every view is rewritten.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (5 == variableId) {
            setExpanded((boolean) variable);
        } else if (1 == variableId) {
            setViewModel((CardModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever leads to a rebind.
        return false;
    }
}
