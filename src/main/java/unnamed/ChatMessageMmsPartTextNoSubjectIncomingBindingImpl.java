/*
 * Data binding for an incoming message balloon whose layout includes a
 * "chat_message_tap_to_preview" layout as a nested binding. The static tables tell mapBindings
 * which slot of a five-entry array each view goes into. The public constructor fills that array,
 * and the private one casts the slots for the superclass, attaches the included binding and
 * schedules the first bind. mDirtyFlags records a full invalidation and changes reported by the
 * included binding, and every method that runs the binding also forwards to statusBinding.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

/**
 * {@link ChatMessageBalloonView} binding class
 */
public class ChatMessageMmsPartTextNoSubjectIncomingBindingImpl extends MmsIncomingItemBinding {

    @Nullable
    public static final IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIdMap;
    public long mDirtyFlags = -1L;

    static {
        // Sized to the same five binding slots that mapBindings fills in the constructor.
        includedLayouts = new IncludedLayouts(5);
        // The view in slot 0 holds the include, and its nested binding is stored in slot 1, which
        // the constructor casts to ChatMessageTapToPreviewBinding.
        includedLayouts.setIncludes(
                0,
                new String[]{"chat_message_tap_to_preview"},
                new int[]{1},
                new int[]{2131558564});
        // These ids go to slots 2, 3 and 4, which the private constructor casts to FrameLayout,
        // FontTextView and ImageView.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131362193, 2);
        viewIdMap.put(2131363175, 3);
        viewIdMap.put(2131362415, 4);
    }

    /**
     * @param bindingComponent - bindingComponent
     * @param root - root
     */
    public ChatMessageMmsPartTextNoSubjectIncomingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }

    private ChatMessageMmsPartTextNoSubjectIncomingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            Object[] bindings) {
        // One observed local field: the included statusBinding binding, reported as localFieldId 0.
        super(bindingComponent, root, 1,
                (FrameLayout) bindings[2],
                (ImageView) bindings[4],
                (ChatMessageTapToPreviewBinding) bindings[1],
                (FontTextView) bindings[3]);
        ((ChatMessageBalloonView) bindings[0]).setTag(null);
        // Attaches the included binding to this one, so its rebinds are handled through this
        // binding.
        setContainedBinding(statusBinding);
        setRootTag(root);
        // Sets the dirty flags, so the first executeBindings runs even though no variable is ever
        // set.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
        // This binding has no expressions of its own, so the work is done by running the included
        // binding after the flags are cleared.
        executeBindingsOn(statusBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work can be in either binding, so both are checked.
        return statusBinding.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any earlier bits with the full-invalidation bit, and also invalidates the
            // nested binding.
            mDirtyFlags = 2L;
        }
        statusBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // localFieldId 0 is the included statusBinding binding.
                return onChangeB((ChatMessageTapToPreviewBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeB(ChatMessageTapToPreviewBinding object, int fieldId) {
        // field id 0 stands for all fields of the included binding
        if (fieldId == 0) {
            synchronized (this) {
                // Records the nested change in bit 1 and returns true, so a rebind is requested.
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so that the included binding observes the same lifecycle.
        statusBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No need for a variable in this case
        return true;
    }
}
