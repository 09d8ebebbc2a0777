/*
 * Binds an outgoing file-transfer chat row. It captures the layout's views, holds a
 * ChatMessageBalloonSize model, and sizes the balloon view from the model's width and height.
 * setViewModel and invalidateAll set dirty bits under the object's lock and request a rebind.
 * executeBindings later takes and clears those bits in one step, and applies the size only when
 * bit 1 or bit 2 is set.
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

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;
import sg.caltevia.tpg4gvoice.components.OverlayImageView;

/**
 * Binds ChatMessageBalloonSize to the balloon view's size. Flag bit 1 marks a new view model, and bit 2
 * marks a full invalidation.
 */
public class ChatMessageFileTransferOutgoingBindingImpl extends ViewDataBindingBase {
    /**
     * Maps layout view IDs to slots in the array that mapBindings fills. Slot 0 (root layout) and
     * slot 1 (balloon) are not listed here.
     */
    @Nullable
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    /**
     * Pending-change bits, where 0 means there is nothing to rebind. After construction they are
     * changed only inside synchronized(this).
     */
    public long mDirtyFlags;

    static {
        VIEW_ID_MAP.put(2131362361, 2);
        VIEW_ID_MAP.put(2131363120, 3);
        VIEW_ID_MAP.put(2131361955, 4);
        VIEW_ID_MAP.put(2131361954, 5);
        VIEW_ID_MAP.put(2131362655, 6);
        VIEW_ID_MAP.put(2131361957, 7);
        VIEW_ID_MAP.put(2131362541, 8);
        VIEW_ID_MAP.put(2131363115, 9);
        VIEW_ID_MAP.put(2131363173, 10);
        VIEW_ID_MAP.put(2131363170, 11);
        VIEW_ID_MAP.put(2131363171, 12);
        VIEW_ID_MAP.put(2131362293, 13);
        VIEW_ID_MAP.put(2131363167, 14);
    }

    public ChatMessageFileTransferOutgoingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the slot count, one more than 14, the highest index in VIEW_ID_MAP.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, null, VIEW_ID_MAP));
    }

    private ChatMessageFileTransferOutgoingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[5], (ImageView) bindings[4], (ImageView) bindings[7], (ImageView) bindings[13], (OverlayImageView) bindings[2], (LinearLayout) bindings[8], (ChatMessageBalloonView) bindings[1], (ProgressWheel) bindings[6], (RelativeLayout) bindings[0], (FontTextView) bindings[9], (FontTextView) bindings[3], (FontTextView) bindings[14], (ImageView) bindings[11], (WMCLottieView) bindings[12], (FontTextView) bindings[10]);
        // Starts with every bit set, but invalidateAll below replaces this with 2 before any
        // binding runs.
        this.mDirtyFlags = -1;
        this.balloon.setTag(null);
        this.rootLayout.setTag(null);
        // Once the balloon and root tags are cleared, setRootTag ties the root view to this
        // binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable ChatMessageBalloonSize ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // 3 is the view-model variable ID, the same one setVariable accepts.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        int paramHeight = 0;
        int paramWidth = 0;
        synchronized (this) {
            // The flags are copied and zeroed under the lock. A change that arrives while bindings
            // run sets fresh bits for the next pass and is not lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ChatMessageBalloonSize viewModel = this.viewModel;
        // With a null model, width and height stay 0. For example, flags 2 and no model lead to
        // bindSize(balloon, 0, 0).
        if ((3 & dirtyFlags) != 0 && viewModel != null) {
            paramWidth = viewModel.width;
            paramHeight = viewModel.height;
        }
        if ((3 & dirtyFlags) != 0) {
            LayoutBindingAdapters.bindSize(this.balloon, paramWidth, paramHeight);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only ID 3 is handled. Any other ID returns false, which tells the caller that this
        // layout has no such variable.
        if (3 != variableId) {
            variableSet = false;
        } else {
            setViewModel((ChatMessageBalloonSize) variable);
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so there is never a field change to apply.
        return false;
    }
}
