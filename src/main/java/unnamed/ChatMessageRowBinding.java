/*
 * Binds a chat message row layout that embeds an included chatbot vCard contact layout and exposes
 * its views through the parent binding class. The static tables tell mapBindings which view lands
 * in which of the 19 binding slots, and the constructor casts those slots into the superclass
 * fields. The row declares no variables of its own. Its dirty flags track only invalidation and
 * changes of the included binding, and each bind, invalidate and lifecycle call is also passed on
 * to that included binding.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;
import com.calmetra.wmc.uicomponents.ProgressWheel;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

public class ChatMessageRowBinding extends VCardChatbotContactOutBinding {

    public static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS;
    public static final SparseIntArray SPARSE_VIEW_IDS;
    public long dirtyFlags;

    static {
        // There are 19 slots: 0 is the root, 1 holds the include, 2 holds the included binding,
        // and 3 to 18 are the views found by id in the table below.
        INCLUDED_LAYOUTS = new ViewDataBinding.IncludedLayouts(19);
        // Places the chatbot contact layout inside the view in slot 1 and stores its binding in
        // slot 2.
        INCLUDED_LAYOUTS.setIncludes(1, new String[]{"chat_message_row_vcard_chatbot_contact"}, new int[]{2}, new int[]{2131558558});
        SPARSE_VIEW_IDS = new SparseIntArray();
        SPARSE_VIEW_IDS.put(2131362542, 3);
        SPARSE_VIEW_IDS.put(2131362788, 4);
        SPARSE_VIEW_IDS.put(2131362470, 5);
        SPARSE_VIEW_IDS.put(2131363264, 6);
        SPARSE_VIEW_IDS.put(2131363263, 7);
        SPARSE_VIEW_IDS.put(2131361954, 8);
        SPARSE_VIEW_IDS.put(2131361955, 9);
        SPARSE_VIEW_IDS.put(2131362655, 10);
        SPARSE_VIEW_IDS.put(2131361957, 11);
        SPARSE_VIEW_IDS.put(2131362541, 12);
        SPARSE_VIEW_IDS.put(2131363115, 13);
        SPARSE_VIEW_IDS.put(2131363173, 14);
        SPARSE_VIEW_IDS.put(2131363170, 15);
        SPARSE_VIEW_IDS.put(2131363171, 16);
        SPARSE_VIEW_IDS.put(2131362293, 17);
        SPARSE_VIEW_IDS.put(2131363167, 18);
    }

    public ChatMessageRowBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View root) {
        this(dataBindingComponent, root, ChatMessageRowBinding.bindings(dataBindingComponent, root));
    }

    // The view bindings are mapped once and shared by all constructor arguments.
    private ChatMessageRowBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View root, Object[] bindings) {
        // The 1 tells the base class there is one observable local field, the included binding,
        // which is why onFieldChange handles only id 0.
        super(dataBindingComponent, root, 1, (ImageView) bindings[8],
                (ImageView) bindings[9],
                (ImageView) bindings[11],
                (ImageView) bindings[17],
                (ImageView) bindings[5],
                (ChatMessageRowVcardChatbotContactBinding) bindings[2],
                (LinearLayout) bindings[12],
                (ChatMessageBalloonView) bindings[3],
                (LinearLayout) bindings[1],
                (ProgressWheel) bindings[10],
                (RelativeLayout) bindings[0],
                (RelativeLayout) bindings[4],
                (FontTextView) bindings[13],
                (FontTextView) bindings[18],
                (ImageView) bindings[15],
                (WMCLottieView) bindings[16],
                (FontTextView) bindings[14],
                (FontTextView) bindings[7],
                (FontTextView) bindings[6]);
        this.dirtyFlags = -1L;
        // Links the included binding to this one so that its changes are reported back through
        // onFieldChange.
        this.setContainedBinding(this.chatbotContactBinding);
        this.contentLayout.setTag(null);
        this.header.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    private static Object[] bindings(DataBindingComponent dataBindingComponent, View root) {
        return ViewDataBinding.mapBindings(dataBindingComponent, root, 19, INCLUDED_LAYOUTS, SPARSE_VIEW_IDS);
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Flags are cleared under the lock before the included binding runs, so a change that
            // arrives during the run sets a flag again and is not lost.
            this.dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.chatbotContactBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Own flags are checked first; only when they are clear does the answer depend on the
        // included binding.
        return this.chatbotContactBinding.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 2 marks this row stale; invalidation then cascades into the include before a
            // rebind is scheduled.
            this.dirtyFlags = 2;
        }
        this.chatbotContactBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeChatbotContact((ChatMessageRowVcardChatbotContactBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeChatbotContact(ChatMessageRowVcardChatbotContactBinding viewDataBindingBase22, int n) {
        // Only field id 0 counts: it sets bit 1, so flags of 0 become 1 and true is returned. Any
        // other id leaves the flags alone and returns false.
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner down so that the included binding observes with the same lifecycle.
        this.chatbotContactBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are stored; every id is reported as handled.
        return true;
    }

}
