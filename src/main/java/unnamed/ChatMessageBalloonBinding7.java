/*
 * Data binding for a chat balloon layout whose container holds three included child bindings:
 * leftIcon, centerIcon and rightIcon. The public constructor maps the root's eleven views into an
 * array and hands them to the ChatMessageBinding4 constructor. It then registers the children and
 * schedules a first bind. mDirtyFlags is a bit mask of pending work: bits 1, 2 and 4 are set by
 * onFieldChange for local field ids 0, 1 and 2, and bit 8 is set by invalidateAll. executeBindings
 * clears the mask and runs each child's pending bindings, and the other overrides likewise forward
 * to all three children.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

public class ChatMessageBalloonBinding7 extends ChatMessageBinding4  {

    /**
     * Include table sized for eleven bindings; the static block fills slot 1 with three included
     * layouts placed at binding indices 2, 3 and 4.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(11);
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    // dirty flag
    public long mDirtyFlags = -1L;

    static {
        // the three included vCard rows (chat_message_row_vcard) inside the container at index 1
        sIncludes.setIncludes(1, 
            new String[] {"chat_message_row_vcard", "chat_message_row_vcard", "chat_message_row_vcard"},
            new int[] {2, 3, 4},
            new int[] {2131558557, 2131558557, 2131558557});
        // Maps view ids to fixed slots 5 through 10 of the bindings array, so mapBindings can
        // place the plain views; the constructor's casts rely on these slot numbers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131363265, 5);
        sViewsWithIds.put(2131362469, 6);
        sViewsWithIds.put(2131362574, 7);
        sViewsWithIds.put(2131363260, 8);
        sViewsWithIds.put(2131363262, 9);
        sViewsWithIds.put(2131363261, 10);
    }

    public ChatMessageBalloonBinding7(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and returns an eleven-entry array indexed by the slots set up
        // in sIncludes and sViewsWithIds, with index 0 holding the root itself.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ChatMessageBalloonBinding7(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The local field count is 3, matching the three field ids onFieldChange handles; the
        // indices used here must stay in step with the static tables, or a cast fails or the wrong
        // view is wired.
        super(bindingComponent, root, 3,
            (ImageView) bindings[6],
            (PrimaryCallItemBinding) bindings[2],
            (PrimaryCallItemBinding) bindings[4],
            (PrimaryCallItemBinding) bindings[3],
            (LinearLayout) bindings[7],
            (LinearLayout) bindings[1],
            (FontTextView) bindings[8],
            (FontTextView) bindings[10],
            (FontTextView) bindings[9],
            (FontTextView) bindings[5]);
        // Makes this binding the containing binding of each child before invalidateAll touches all
        // three.
        setContainedBinding(leftIcon);
        setContainedBinding(rightIcon);
        setContainedBinding(centerIcon);
        // Tags read during mapping are reset to null, and the root is then tagged with this
        // binding so the binding can be found from the view.
        rightContainer.setTag(null);
        ((ChatMessageBalloonView) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets the mask to 8 and requests a rebind, so the children get their first bind without
        // waiting for a field change.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The mask is cleared under the lock before the children run, so a change flagged
            // while they execute sets a fresh bit and is not lost.
            mDirtyFlags = 0L;
        }
        androidx.databinding.ViewDataBinding.executeBindingsOn(leftIcon);
        androidx.databinding.ViewDataBinding.executeBindingsOn(centerIcon);
        androidx.databinding.ViewDataBinding.executeBindingsOn(rightIcon);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This binding's own bits are checked first, under the lock; the children are then
            // checked outside it, left, center, then right, stopping at the first that has work.
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        if (leftIcon.hasPendingBindings()) {
            return true;
        }
        if (centerIcon.hasPendingBindings()) {
            return true;
        }
        if (rightIcon.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so a mask of 3 becomes 8 and the per-child bits are
            // dropped; each child is invalidated directly below instead.
            mDirtyFlags = 8L;
        }
        leftIcon.invalidateAll();
        centerIcon.invalidateAll();
        rightIcon.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // Chooses the bit by local field id: 0 sets bit 1, 1 sets bit 2, 2 sets bit 4, and any
        // other id returns false. Only fieldId 0 marks anything dirty. Example: localFieldId 1
        // with fieldId 0 turns a mask of 8 into 10 and returns true, while fieldId 5 leaves the
        // mask unchanged and returns false.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    return false;
                }
                PrimaryCallItemBinding binding = (PrimaryCallItemBinding) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 4L;
                        changed = true;
                    }
                }
                return changed;
            }
            PrimaryCallItemBinding binding = (PrimaryCallItemBinding) object;
            if (fieldId == 0) {
                synchronized (this) {
                    mDirtyFlags |= 2L;
                    changed = true;
                }
            }
            return changed;
        }
        PrimaryCallItemBinding binding = (PrimaryCallItemBinding) object;
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        leftIcon.setLifecycleOwner(lifecycleOwner);
        centerIcon.setLifecycleOwner(lifecycleOwner);
        rightIcon.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every variable id and returns true without storing the value.
        return true;
    }
}
