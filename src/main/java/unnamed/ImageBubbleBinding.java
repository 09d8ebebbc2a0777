/*
 * Data binding for a bubble layout whose root is a ChatMessageBalloonView holding one ImageView.
 * It maps the image into a two-slot array and passes it to AvatarBinding. There are no variables,
 * so binding only sets and clears a dirty flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

public class ImageBubbleBinding extends AvatarBinding {

    @Nullable
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();
    static {
        // Only the image is mapped, to slot 1. Slot 0 holds the root balloon.
        viewIdToIndex.put(R.id.image, 1);
    }

    public ImageBubbleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 2 is root slot 0 plus the image slot.
        this(bindingComponent, root, AvatarBinding.mapBindings(bindingComponent, root, 2, null, viewIdToIndex));
    }
    private ImageBubbleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            );
        ((ChatMessageBalloonView) bindings[0]).setTag(null);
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
        // Accepts any variable id without storing it.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // No expressions to evaluate, so executing only clears the dirty state.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
