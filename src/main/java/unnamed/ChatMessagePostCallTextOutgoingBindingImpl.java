/*
 * Generated-style data binding for the outgoing post-call text message layout. It maps five child
 * views plus the root container into a six-slot array and hands them to the superclass. The layout
 * has no variables, so binding only tracks a dirty flag that executeBindings clears.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class ChatMessagePostCallTextOutgoingBindingImpl extends ChatMessagePostCallTextOutgoingBinding {

    @Nullable
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();
    static {
        viewIdToIndex.put(R.id.status_icon, 1);
        viewIdToIndex.put(R.id.rich_text_content, 2);
        viewIdToIndex.put(R.id.translation_attribution, 3);
        viewIdToIndex.put(R.id.favorite_star, 4);
        viewIdToIndex.put(R.id.lottie_loading_animation, 5);
    }

    public ChatMessagePostCallTextOutgoingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 6 is root slot 0 plus the five mapped slots.
        this(bindingComponent, root, ChatMessagePostCallTextOutgoingBinding.mapBindings(bindingComponent, root, 6, null, viewIdToIndex));
    }
    private ChatMessagePostCallTextOutgoingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass's parameter order, not index order. For example, the
        // balloon view from slot 1 comes first and the root from slot 0 comes second.
        super(bindingComponent, root, 0
            , (sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[4]
            , (com.calmetra.wmc.lottiewrapper.components.WMCLottieView) bindings[5]
            , (com.calmetra.wmc.uicomponents.font.FontTextView) bindings[2]
            , (com.calmetra.wmc.uicomponents.font.FontTextView) bindings[3]
            );
        container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only dirty bit. Setting it makes the next pass treat the binding as
                // pending.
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
        boolean variableSet = true;
            // Accepts any variable id without storing anything.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Nothing is bound, so executing only marks the binding clean, and hasPendingBindings then
        // returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
