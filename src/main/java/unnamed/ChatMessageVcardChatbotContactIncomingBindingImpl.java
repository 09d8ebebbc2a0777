/*
 * Binds a chat-row layout whose only observed part is an included contact row. The static tables
 * tell mapBindings which of the 20 view slots each view fills, and the constructor passes those
 * views to the superclass and links the included binding. After that, state is tracked in
 * mDirtyFlags: invalidateAll, or a change reported for the included binding, sets a flag and leads
 * to a rebind. executeBindings clears the flags, and its only work is rebinding the included
 * layout.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import sg.caltevia.tpg4gvoice.BR;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

public class ChatMessageVcardChatbotContactIncomingBindingImpl extends FileTransferItemBinding {

    /**
     * Describes the include: the view in slot 1 holds one included layout, whose binding is placed
     * in slot 2.
     */
    @Nullable
    public static final IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 3 to 19 of the bindings array, so mapBindings can place views that no
     * expression binds.
     */
    @Nullable
    public static final SparseIntArray  sViewsWithIds;
    /**
     * Bit 0 (0x1) marks a change in the included contact binding and bit 1 (0x2) a full
     * invalidation. Starting at -1 sets every bit; the constructor's invalidateAll then narrows it
     * to 0x2.
     */
    public long mDirtyFlags = -1L;

    static {
        // Capacity 20 matches the slot count passed to mapBindings; index 1 in setIncludes below
        // is the slot of the view that contains the include.
        sIncludes = new IncludedLayouts(20);
        String[] incLayouts = new String[] {"chat_message_row_vcard_chatbot_contact"};
        int[] incIds = new int[] {2};
        int[] incLayoutRes = new int[] {R.layout.chat_message_row_vcard_chatbot_contact};
        sIncludes.setIncludes(1,incLayouts,incIds,incLayoutRes);
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_status, 3);
        sViewsWithIds.put(R.id.play_button, 4);
        sViewsWithIds.put(R.id.tv_attachment_name, 5);
        sViewsWithIds.put(R.id.tv_attachment_extension, 6);
        sViewsWithIds.put(R.id.icloudIcon, 7);
        sViewsWithIds.put(R.id.icloudText, 8);
        sViewsWithIds.put(R.id.tv_attachment_size, 9);
        sViewsWithIds.put(R.id.transferTypeIcon, 10);
        sViewsWithIds.put(R.id.tv_duration, 11);
        sViewsWithIds.put(R.id.status, 12);
        sViewsWithIds.put(R.id.tv_status, 13);
        sViewsWithIds.put(R.id.tv_filesize, 14);
        sViewsWithIds.put(R.id.attachment_wrapper, 15);
        sViewsWithIds.put(R.id.attachment_icon, 16);
        sViewsWithIds.put(R.id.typing_dots, 17);
        sViewsWithIds.put(R.id.tv_filename, 18);
        sViewsWithIds.put(R.id.tv_attachment_name_end, 19);
    }

    public ChatMessageVcardChatbotContactIncomingBindingImpl(@Nullable DataBindingComponent bindingComponent,
                           @NonNull View root) {
        // mapBindings walks the root view tree once and returns an array of 20 views indexed by
        // the slots in the static tables.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ChatMessageVcardChatbotContactIncomingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields, matching the single case in
        // onFieldChange. The slot indices below must stay in step with the static tables and with
        // the order of the superclass constructor's parameters.
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[9]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[6]
                , (unnamed.ChatMessageRowVcardChatbotContactBinding) bindings[2]
                , (android.widget.LinearLayout) bindings[13]
                , (sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView) bindings[5]
                , (android.widget.LinearLayout) bindings[1]
                , (com.calmetra.wmc.uicomponents.ProgressWheel) bindings[11]
                , (android.widget.RelativeLayout) bindings[0]
                , (com.calmetra.wmc.uicomponents.font.FontTextView) bindings[14]
                , (com.calmetra.wmc.uicomponents.font.FontTextView) bindings[15]
                , (com.calmetra.wmc.uicomponents.font.FontTextView) bindings[4]
                , (com.calmetra.wmc.uicomponents.font.FontTextView) bindings[19]
                , (android.widget.ImageView) bindings[17]
                , (com.calmetra.wmc.lottiewrapper.components.WMCLottieView) bindings[16]
                , (com.calmetra.wmc.uicomponents.font.FontTextView) bindings[18]
                , (com.calmetra.wmc.uicomponents.font.FontTextView) bindings[8]
                , (com.calmetra.wmc.uicomponents.font.FontTextView) bindings[7]
                );
        // Registers the included binding as contained in this one, so its rebind requests are
        // routed through this binding.
        setContainedBinding(this.includedContact);
        // Clears the tags on these views once mapBindings has read them.
        this.rootView.setTag(null);
        this.root.setTag(null);
        setRootTag(root);
        // Sets the initial dirty state and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 stands for a full rebind; assigning rather than OR-ing drops a pending
                // contact flag, which executeBindings would clear anyway.
                mDirtyFlags = 0x2L;
        }
        // The included binding is invalidated too, because this binding's executeBindings only
        // forwards to it.
        includedContact.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Work is pending if either this binding or the included one still has flags set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedContact.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id without storing the value; nothing in this class reads a bound
        // variable.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding observes the same lifecycle.
        includedContact.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the included contact binding; any other id returns false, so no
                // rebind is scheduled.
                return onChangeContact((unnamed.ChatMessageRowVcardChatbotContactBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContact(unnamed.ChatMessageRowVcardChatbotContactBinding Contact, int fieldId) {
        // Only a change of every field (BR._all) marks flag 0; returning true lets the framework
        // schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Flags are cleared before binding, so a change reported while binding sets a new flag
            // and is not lost.
            mDirtyFlags = 0;
        }
        // No expressions are bound here; the only work is running the included binding's pending
        // bindings.
        executeBindingsOn(includedContact);
    }
    /* flag mapping
        flag 0 (0x1L): contact
        flag 1 (0x2L): null
    flag mapping end*/
}
