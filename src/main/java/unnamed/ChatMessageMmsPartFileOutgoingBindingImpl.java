/*
 * Data binding for an outgoing MMS file part layout that declares no variables. It maps three
 * views from the root, passes the two id-mapped ones to the parent binding, and keeps one dirty
 * bit that only records whether a rebind is pending.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

public class ChatMessageMmsPartFileOutgoingBindingImpl extends TitledAvatarBinding {

    /**
     * Maps view ids to slots 1 and 2 of the bindings array. Slot 0 holds the root balloon view.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mMessageBinding, 1);
        sViewsWithIds.put(R.id.mAttachmentAction, 2);
    }

    /**
     * Non-zero means bindings are pending. invalidateAll sets it to 1 during construction, and
     * executeBindings clears it.
     */
    public long mDirtyFlags = -1L;

    public ChatMessageMmsPartFileOutgoingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots match the root plus the two ids in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ChatMessageMmsPartFileOutgoingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (FontTextView) bindings[2]);
        ((ChatMessageBalloonView) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports every variable id as accepted without storing anything, since the layout has
        // nothing to set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Only the flag is cleared. No view is written here, so hasPendingBindings turns false
        // after the first execution.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
