package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

import sg.caltevia.tpg4gvoice.R;

/**
 * Binding of chatbot_message_general_card: the chatbot header (an included chatbot_message_header),
 * the bot name with its spacer, the message text, the card list and the footer.
 * ChatbotGeneralCardMessage binds every view itself; the one variable is incoming.
 */
public class ChatbotGeneralCardBinding extends ViewDataBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root, slot 1 the included header; the plain views follow.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[] {"chatbot_message_header"}, new int[] {1},
                new int[] {R.layout.chatbot_message_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.chatbot_general_card_bot_name_space, 2);
        sViewsWithIds.put(R.id.chatbot_general_card_bot_name, 3);
        sViewsWithIds.put(R.id.chatbot_general_card_message, 4);
        sViewsWithIds.put(R.id.chatbot_general_card_list, 5);
        sViewsWithIds.put(R.id.chatbot_general_card_footer, 6);
    }

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ContactRowBinding header;

    @NonNull
    public final Space botNameSpace;

    @NonNull
    public final FontTextView botName;

    @NonNull
    public final FontTextView messageView;

    @NonNull
    public final ListRecyclerView cardList;

    @NonNull
    public final FontTextView footer;

    /**
     * Written through setIncoming.
     */
    @Bindable
    public boolean incoming;

    /**
     * Bit 1 marks incoming, bit 2 a full rebind. The constructor's invalidateAll sets it to 2.
     */
    public long mDirtyFlags = -1L;

    public ChatbotGeneralCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ChatbotGeneralCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.header = (ContactRowBinding) bindings[1];
        this.botNameSpace = (Space) bindings[2];
        this.botName = (FontTextView) bindings[3];
        this.messageView = (FontTextView) bindings[4];
        this.cardList = (ListRecyclerView) bindings[5];
        this.footer = (FontTextView) bindings[6];
        this.rootLayout.setTag(null);
        // The header's changes reach this binding through the contained binding link.
        setContainedBinding(this.header);
        setRootTag(root);
        invalidateAll();
    }

    public void setIncoming(boolean isIncoming) {
        this.incoming = isIncoming;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Property id 5, as in the other message bindings' setIncoming.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return header.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (5 == variableId) {
            setIncoming((Boolean) variable);
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // No expressions of its own; the included header runs its bindings.
        ViewDataBinding.executeBindingsOn(header);
    }
}
