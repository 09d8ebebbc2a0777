/*
 * Binds a card layout to a CardModel and an incoming flag through dirty bits: each setter stores
 * its value, sets its bit under the instance lock and requests a rebind, and executeBindings later
 * takes and clears the bits and writes only the views those bits affect. Bit 1 marks the incoming
 * flag, bit 2 the model, and bit 4, set by invalidateAll, stands for everything. The constructor
 * resolves the layout's views into a twelve-slot array through mapBindings and hands them to the
 * base class.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.calmetra.wmc.uicomponents.ProgressWheel;
import com.calmetra.wmc.uicomponents.font.FontTextView;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;
import sg.caltevia.tpg4gvoice.components.OverlayImageView;

public class ChatbotMessageCardMediaWitBindingImpl extends ChatbotMessageCardMediaWitBinding {

    /**
     * Maps view ids to slots 4 to 11 of the bindings array; slots 0 to 3 are the views whose tags
     * the constructor clears.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    /**
     * Starts with every bit set, and the invalidateAll call in the constructor then narrows it to
     * bit 4.
     */
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362002, 4);
        sViewsWithIds.put(2131362009, 5);
        sViewsWithIds.put(2131361997, 6);
        sViewsWithIds.put(2131362004, 7);
        sViewsWithIds.put(2131362005, 8);
        sViewsWithIds.put(2131362003, 9);
        sViewsWithIds.put(2131362006, 10);
        sViewsWithIds.put(2131362010, 11);
    }

    public ChatbotMessageCardMediaWitBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private ChatbotMessageCardMediaWitBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[6], (ChatMessageBalloonView) bindings[1],
                (ConstraintLayout) bindings[0], (FontTextView) bindings[3], (OverlayImageView) bindings[4],
                (ImageView) bindings[9], (ImageView) bindings[7], (ProgressWheel) bindings[8],
                (ImageView) bindings[10], (View) bindings[5], (ListRecyclerView) bindings[11],
                (FontTextView) bindings[2]);
        this.balloonView.setTag(null);
        this.rootLayout.setTag(null);
        this.timeText.setTag(null);
        this.senderName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable CardModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        // Property id 1 is the same id that setVariable uses for the model.
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setIncoming(boolean isIncoming) {
        this.incoming = isIncoming;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and zeroing the flags under the lock means a setter called during this pass
            // sets fresh bits and gets another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            mDirtyFlags = 0L;
        }

        boolean isIncoming = this.incoming;
        int rootWidth = 0;
        CardModel viewModel = this.viewModel;
        CharSequence richContent = null;
        int viewModelWidth = 0;
        int viewModelHeight = 0;
        CharSequence primaryText = null;
        int viewModelPrimaryViz = 0;
        int viewModelRichViz = 0;
        long modelDirty;
        modelDirty = dirtyFlags & 5L;
        if (modelDirty != 0L) {
            if (modelDirty != 0L) {
                if (isIncoming) {
                    dirtyFlags |= 256L;
                } else {
                    dirtyFlags |= 128L;
                }
            }

            // Incoming cards get -1 and all others -2, the values of the Android layout constants
            // MATCH_PARENT and WRAP_CONTENT.
            if (isIncoming) {
                rootWidth = -1;
            } else {
                rootWidth = -2;
            }
        }

        modelDirty = dirtyFlags & 6L;
        if (modelDirty != 0L) {
            // With a null model the texts stay null and both sizes stay 0, so both texts are
            // cleared and both views hidden.
            if (viewModel != null) {
                richContent = viewModel.secondaryText;
                viewModelWidth = viewModel.marginTop;
                viewModelHeight = viewModel.marginStart;
                primaryText = viewModel.primaryText;
            }

            // primaryEmpty tests secondaryText and decides the visibility of timeText, while
            // richEmpty tests primaryText and decides the visibility of senderName.
            boolean primaryEmpty = TextUtils.isEmpty(richContent);
            boolean richEmpty = TextUtils.isEmpty(primaryText);
            if (modelDirty != 0L) {
                if (primaryEmpty) {
                    dirtyFlags |= 64L;
                } else {
                    dirtyFlags |= 32L;
                }
            }

            if ((dirtyFlags & 6L) != 0L) {
                if (richEmpty) {
                    dirtyFlags |= 16L;
                } else {
                    dirtyFlags |= 8L;
                }
            }

            // 8 is View.GONE and 0 is View.VISIBLE, so an empty text removes its view from the
            // layout.
            viewModelRichViz = primaryEmpty ? 8 : 0;
            viewModelPrimaryViz = richEmpty ? 8 : 0;
        }

        modelDirty = dirtyFlags & 6L;
        if (modelDirty != 0L) {
            // bindSize receives marginStart first and marginTop second.
            LayoutBindingAdapters.bindSize(this.balloonView, viewModelHeight, viewModelWidth);
            TextViewBindingAdapter.setText(this.timeText, richContent);
            this.timeText.setVisibility(viewModelRichViz);
            TextViewBindingAdapter.setText(this.senderName, primaryText);
            this.senderName.setVisibility(viewModelPrimaryViz);
        }

        // The width depends only on the incoming flag, so it is rewritten only when bit 1 or bit 4
        // is dirty.
        if ((dirtyFlags & 5L) != 0L) {
            LayoutBindingAdapters.bindLayoutWidth(this.rootLayout, rootWidth);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean handled = true;
        // Any id other than 5 or 1 returns false, so the caller learns that the variable does not
        // belong to this layout.
        if (5 == variableId) {
            this.setIncoming(((Boolean) value).booleanValue());
        } else if (1 == variableId) {
            this.setViewModel((CardModel) value);
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false tells the binding framework that a field change never needs a rebind
        // here.
        return false;
    }
}
