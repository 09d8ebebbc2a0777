/*
 * Data binding for a message balloon whose root includes a tap-to-preview layout and holds three
 * id-tagged views. Static tables tell mapBindings which of five slots each view fills. A single
 * dirty-flag word, guarded by this object's lock, records a full invalidation (0x2) or a change in
 * the included binding (0x1). executeBindings clears the flags and runs the included binding.
 * Invalidation, pending checks and lifecycle owners are all passed on to that included binding.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

/**
 * Message balloon databinding.
 *
 */
public class ChatMessageMmsPartTextNoSubjectOutgoingBindingImpl extends ChatMessageBindingBase  {

    /**
     * Slot 0, the root, holds one included layout that is bound into slot 1. The total of 5 slots
     * matches the count passed to mapBindings.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 2 to 4, which the constructor casts to the frame, the font text view
     * and the image.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0,
                new String[] {"chat_message_tap_to_preview"},
                new int[] {1},
                new int[] {2131558564});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362193, 2);
        sViewsWithIds.put(2131363175, 3);
        sViewsWithIds.put(2131362415, 4);
    }

    /**
     * Starts with all bits set. The constructor then calls invalidateAll, which replaces the value
     * with 0x2.
     */
    public long mDirtyFlags = -1L;

    public ChatMessageMmsPartTextNoSubjectOutgoingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ChatMessageMmsPartTextNoSubjectOutgoingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 1 is the number of observed local fields. Field 0 is the included binding that
        // onFieldChange checks.
        super(bindingComponent, root, 1
        , (FrameLayout) bindings[2]
        , (ImageView) bindings[4]
        , (ChatMessageTapToPreviewBinding) bindings[1]
        , (FontTextView) bindings[3]
        );
        ((ChatMessageBalloonView) bindings[0]).setTag(null);
        setContainedBinding(this.tapToPreview);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // invalidateAll also invalidates the included binding before asking for a rebind, so both
        // refresh on the next pass.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        tapToPreview.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending while this binding has any dirty bit or the included binding has work left.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (tapToPreview.hasPendingBindings()) {
            return true;
        }
        return false;
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is observed, so any other local field is not handled. Field ids other
        // than 0 on it are ignored as well.
        if (localFieldId != 0) {
            return false;
        }
        // Field 0 is the included tap-to-preview binding; fieldId 0 means all of its fields
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Flags are cleared under the lock before the included binding runs. A change that arrives
        // during execution sets its bit again and is picked up on the next pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(tapToPreview);
    }

    @Override
    public void setLifecycleOwner(@androidx.annotation.Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Keeps the included layout on the same lifecycle owner as this binding.
        tapToPreview.setLifecycleOwner(lifecycleOwner);
    }
}
