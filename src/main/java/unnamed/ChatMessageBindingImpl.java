/*
 * Data binding that copies a CardModel's sizes, title text, title line limit and title visibility
 * onto a chat card's balloon, suggestion list and title views. setState or setVariable stores the
 * model, marks a dirty bit and asks for a rebind. executeBindings later reads and clears the dirty
 * bits under the instance lock and applies every value in one pass. mDirtyFlags is shared between
 * the setters and the binding pass, hence the synchronized blocks around it.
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

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

public class ChatMessageBindingImpl extends ChatbotMessageCardTextBinding {

    /**
     * Maps the ids of views that have no binding expression to their slots in the bindings array;
     * slots 0 to 3 are the tagged views whose tags the constructor clears.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(sg.caltevia.tpg4gvoice.R.id.orientation_end, 4);
        sViewsWithIds.put(sg.caltevia.tpg4gvoice.R.id.message_start_space, 5);
        sViewsWithIds.put(sg.caltevia.tpg4gvoice.R.id.text_chat_message_sender_name, 6);
    }

    public ChatMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the number of slots in the bindings array, the highest slot index 6 plus one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private ChatMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked, which matches onFieldChange always
        // returning false.
        super(bindingComponent, root, 0
            , (Space) bindings[5]
            , (ChatMessageBalloonView) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (ListRecyclerView) bindings[3]
            , (FontTextView) bindings[2]
            , (FontTextView) bindings[6]
            , (ImageView) bindings[4]
            );
        this.messageBalloon.setTag(null);
        this.container.setTag(null);
        this.messageList.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Schedules the first full bind; if no state is set before it runs, every size and max
        // lines are 0 and the title is hidden.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x2 alone, which the 0x3 mask in executeBindings
                // still treats as a full rebind.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setState((CardModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setState(@Nullable CardModel State) {
        this.mState = State;
        synchronized(this) {
            // OR keeps other pending bits; 0x1 alone passes the 0x3 test in executeBindings, so
            // every view is rewritten.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing inside the lock means a setState during this pass sets a fresh
            // bit and causes another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CardModel state = this.mState;
        CharSequence stateTitle = null;
        int stateTitleMaxLines = 0;
        int stateTitleWidth = 0;
        int stateTitleHeight = 0;
        int stateListWidth = 0;
        int stateListHeight = 0;
        int stateBalloonWidth = 0;
        int stateBalloonHeight = 0;
        int stateTitleVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // With null state every size and the max lines stay 0, and the title is null, so
                // it ends up hidden.
                // The sizes are the ones ChatbotGeneralCardMessage builds the model with: card
                // (marginStart x marginTop), text (contentDescription, itemWidth x itemHeight,
                // spanCount lines) and suggestion list (spacing x padding).
                if (state != null) {
                    stateTitleHeight = state.itemHeight;
                    stateTitle = state.contentDescription;
                    stateTitleWidth = state.itemWidth;
                    stateBalloonHeight = state.marginTop;
                    stateBalloonWidth = state.marginStart;
                    stateListWidth = state.spacing;
                    stateListHeight = state.padding;
                    stateTitleMaxLines = state.spanCount;
                }


                // 1 when the title is null or empty
                stateTitleVisibility = ((stateTitle != null ? stateTitle.length() : 0) == 0) ? 1 : 0;
            if((dirtyFlags & 0x3L) != 0) {
                if(stateTitleVisibility != 0) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // Turns the 1/0 flag into View.GONE (8) or View.VISIBLE (0); e.g. a title "Menu"
                // has length 4, so the flag is 0 and the title is VISIBLE.
                stateTitleVisibility = ((stateTitleVisibility) != (0)) ? (8) : (0);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            LayoutBindingAdapters.bindSize(this.messageBalloon, stateBalloonWidth, stateBalloonHeight);
            LayoutBindingAdapters.bindSize(this.messageList, stateListWidth, stateListHeight);
            this.titleText.setMaxLines(stateTitleMaxLines);
            TextViewBindingAdapter.setText(this.titleText, stateTitle);
            this.titleText.setVisibility(stateTitleVisibility);
            LayoutBindingAdapters.bindSize(this.titleText, stateTitleWidth, stateTitleHeight);
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x2.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): state
        flag 1 (0x2L): null
        flag 2 (0x4L): state.title empty ? 0x8L : 0x4L == false
        flag 3 (0x8L): state.title empty ? 0x8L : 0x4L == true
    flag mapping end*/
}
