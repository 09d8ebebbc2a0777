/*
 * Binds a chatbot card layout to a CardModel and a selection flag. The setters store the value,
 * set a dirty bit and request a rebind. executeBindings later reads and clears the bits under the
 * object lock, then updates only the views whose inputs changed. Bit 0x1 marks the selection flag,
 * 0x2 the view model and 0x4 a full invalidation; mask 0x5 drives the container width and mask 0x6
 * the card texts, visibilities and balloon sizing.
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
import sg.caltevia.tpg4gvoice.components.OverlayImageView;

public class ChatbotMessageCardYoutubeWitBindingImpl extends ChatbotMessageCardYoutubeWitBinding {

    /**
     * Gives the two untagged views slots 4 and 5 in the bindings array; the four views whose tags
     * the constructor clears fill slots 0 to 3.
     */
    @Nullable
    public static final SparseIntArray VIEW_ID_MAP;
    static {
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(R.id.card_view, 4);
        VIEW_ID_MAP.put(R.id.list_recycler_view, 5);
    }

    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x4.
     */
    public long dirtyFlags = -1L;
    public ChatbotMessageCardYoutubeWitBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the bindings array size, matching the six views cast in the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, VIEW_ID_MAP));
    }
    private ChatbotMessageCardYoutubeWitBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ChatMessageBalloonView) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (FontTextView) bindings[3]
            , (OverlayImageView) bindings[4]
            , (ListRecyclerView) bindings[5]
            , (FontTextView) bindings[2]
            );
        this.balloonView.setTag(null);
        this.containerLayout.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        // After the root is tagged, invalidateAll schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigned rather than ORed, because 0x4 alone falls inside both masks, 0x5 and 0x6.
        synchronized(this) {
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only ids 5 and 1 are accepted; any other id returns false. A null value for id 5 throws
        // when it is unboxed to boolean.
        if (5 == variableId) {
            setMessageSelected((java.lang.Boolean) variable);
        }
        else if (1 == variableId) {
            setViewModel((CardModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable CardModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Marks only the content block (mask 0x6); id 1 matches the id setVariable maps to the
            // view model.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setMessageSelected(boolean MessageSelected) {
        this.mMessageSelected = MessageSelected;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing in the binding observes field changes, so no field change ever triggers a
        // rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a setter called during this pass sets
        // bits for a later pass rather than having them lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean messageSelected = false;
        CardModel viewModel = this.viewModel;
        int containerWidth = 0;
        int viewModelMarginTop = 0;
        int viewModelMarginStart = 0;
        boolean viewModelTitleEmpty = false;
        java.lang.CharSequence viewModelTitle = null;
        boolean viewModelSubtitleEmpty = false;
        java.lang.CharSequence viewModelSubtitle = null;
        int viewModelTitleEmptyViewGONEViewVISIBLE = 0;
        int viewModelSubtitleEmptyViewGONEViewVISIBLE = 0;

        messageSelected = this.mMessageSelected;

        if ((dirtyFlags & 0x5L) != 0) {
            if((dirtyFlags & 0x5L) != 0) {
                    if (messageSelected) {
                        // Bits 0x80 and 0x100 only record the chosen branch in the local copy;
                        // nothing below reads them.
                        dirtyFlags |= 0x100L;
                    }
                    else {
                        dirtyFlags |= 0x80L;
                    }
            }
                // MATCH_PARENT when selected, WRAP_CONTENT otherwise
                if (messageSelected) {
                    containerWidth = 0xffffffff;
                }
                else {
                    containerWidth = 0xfffffffe;
                }
        }

        if ((dirtyFlags & 0x6L) != 0) {


                // With a null view model the texts stay null and both margins stay 0, so both text
                // views become GONE and bindSize receives 0, 0.
                if (viewModel != null) {
                    viewModelTitle = viewModel.secondaryText;
                    viewModelMarginTop = viewModel.marginTop;
                    viewModelMarginStart = viewModel.marginStart;
                    viewModelSubtitle = viewModel.primaryText;
                }


                viewModelTitleEmpty = TextUtils.isEmpty(viewModelTitle);
                viewModelSubtitleEmpty = TextUtils.isEmpty(viewModelSubtitle);
            if((dirtyFlags & 0x6L) != 0) {
                if(viewModelTitleEmpty) {
                        // Like 0x80 and 0x100, bits 0x8 to 0x40 are set but never read.
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(viewModelSubtitleEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                viewModelTitleEmptyViewGONEViewVISIBLE = viewModelTitleEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
                viewModelSubtitleEmptyViewGONEViewVISIBLE = viewModelSubtitleEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
        }

        if ((dirtyFlags & 0x6L) != 0) {

                // A selection change alone skips this block. The title view shows secondaryText
                // and the subtitle view shows primaryText, as read above.
                LayoutBindingAdapters.bindSize(this.balloonView, (int) viewModelMarginStart, (int) viewModelMarginTop);
                TextViewBindingAdapter.setText(this.titleView, viewModelTitle);
                this.titleView.setVisibility(viewModelTitleEmptyViewGONEViewVISIBLE);
                TextViewBindingAdapter.setText(this.subtitleView, viewModelSubtitle);
                this.subtitleView.setVisibility(viewModelSubtitleEmptyViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // containerWidth is -1 (0xffffffff) when selected and -2 (0xfffffffe) otherwise, and
            // it is only computed and applied under mask 0x5.
            LayoutBindingAdapters.bindLayoutWidth(this.containerLayout, (int) containerWidth);
        }
    }
}
