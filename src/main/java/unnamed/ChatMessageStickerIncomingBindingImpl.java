/*
 * Binds the incoming-sticker message layout by collecting its views into an array and passing them
 * to the superclass constructor. It declares no binding variables, so a rebind only clears the
 * dirty flags.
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

import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;
import com.calmetra.wmc.uicomponents.ProgressWheel;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

public class ChatMessageStickerIncomingBindingImpl extends ChatMessageStickerIncomingBinding {

    /**
     * Maps each view id to its slot in the array mapBindings fills. Slot 0 is left for the root,
     * so the twelve ids use slots 1 to 12.
     */
    @Nullable
    public static final  SparseIntArray sViewIdIndexes;

    static {
        sViewIdIndexes = new  SparseIntArray();
        sViewIdIndexes.put(R.id.avatar, 1);
        sViewIdIndexes.put(R.id.content_chat_unread, 2);
        sViewIdIndexes.put(R.id.dateBottomStatus, 3);
        sViewIdIndexes.put(R.id.dateTopStatus, 4);
        sViewIdIndexes.put(R.id.dateTopStatusView, 5);
        sViewIdIndexes.put(R.id.dateTopStatusView2, 6);
        sViewIdIndexes.put(R.id.errorBottomStatus, 7);
        sViewIdIndexes.put(R.id.errorBottomStatusTextView, 8);
        sViewIdIndexes.put(R.id.infoText, 9);
        sViewIdIndexes.put(R.id.lockIcon, 10);
        sViewIdIndexes.put(R.id.lottieIcon, 11);
        sViewIdIndexes.put(R.id.rootContainer, 12);
    }

    public ChatMessageStickerIncomingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array size: the root slot plus the twelve indexed views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, sViewIdIndexes));
    }

    private ChatMessageStickerIncomingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The casts follow the superclass parameter order, not slot order. A layout change must
        // keep both the slot table and this list in step, or a cast fails.
        super(bindingComponent, root, 0, (ImageView) bindings[5], (ImageView) bindings[6], (ImageView) bindings[1], (ImageView) bindings[4], (LinearLayout) bindings[8], (ChatMessageBalloonView) bindings[3], (ProgressWheel) bindings[7], (RelativeLayout) bindings[0], (FontTextView) bindings[2], (FontTextView) bindings[12], (ImageView) bindings[10], (WMCLottieView) bindings[9], (FontTextView) bindings[11]);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A value of 1 marks a pending full rebind, and requestRebind schedules
                // executeBindings.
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
        // Accepts any variable id and reports success without storing anything.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Binding only resets the flags, so hasPendingBindings is false again afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
