/*
 * Data binding for an outgoing message layout with chatbot avatar, sender name, status and loading
 * views. It maps eleven child views plus the root RelativeLayout into a twelve-slot array and
 * passes them to the superclass. No variables exist, so binding is limited to a dirty flag that
 * executeBindings clears.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class MessageBubbleBinding extends ChatMessageLocationOutgoingBinding {

    @Nullable
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();
    static {
        viewIdToIndex.put(R.id.status_icon, 1);
        viewIdToIndex.put(R.id.chat_bot_avatar, 2);
        viewIdToIndex.put(R.id.chat_bot_sender_name, 3);
        // This entry is keyed by a numeric id rather than an R.id constant. Its view fills slot 4,
        // which the constructor casts to a ProgressWheel.
        viewIdToIndex.put(2131362655, 4);
        viewIdToIndex.put(R.id.chat_bot_avatar_image, 5);
        viewIdToIndex.put(R.id.chat_bot_avatar_container, 6);
        viewIdToIndex.put(R.id.translation_attribution, 7);
        viewIdToIndex.put(R.id.favorite_star, 8);
        viewIdToIndex.put(R.id.lottie_loading_animation, 9);
        viewIdToIndex.put(R.id.chat_bot_avatar_text, 10);
        viewIdToIndex.put(R.id.contact_photo, 11);
    }

    public MessageBubbleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 12 is root slot 0 plus slots 1 to 11.
        this(bindingComponent, root, ChatMessageLocationOutgoingBinding.mapBindings(bindingComponent, root, 12, null, viewIdToIndex));
    }
    private MessageBubbleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the superclass's parameter order, not index order. For example, slot 5
        // (chat_bot_avatar_image) is passed first and slot 0 (root) seventh. Reordering these
        // casts would misassign views or throw ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView) bindings[1]
            , (com.calmetra.wmc.uicomponents.ProgressWheel) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.calmetra.wmc.uicomponents.font.FontTextView) bindings[3]
            , (com.calmetra.wmc.uicomponents.font.FontTextView) bindings[11]
            , (android.widget.ImageView) bindings[8]
            , (com.calmetra.wmc.lottiewrapper.components.WMCLottieView) bindings[9]
            , (com.calmetra.wmc.uicomponents.font.FontTextView) bindings[7]
            );
        // The root's tag is cleared before setRootTag stores this binding on the root view.
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Single dirty bit. Setting it marks the binding as pending.
                mDirtyFlags = 0x1L;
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
        // Reports success for any variable id without storing anything.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Nothing to evaluate, so executing only resets the flag.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
