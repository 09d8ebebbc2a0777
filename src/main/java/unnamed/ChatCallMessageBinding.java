/*
 * Connects a toolbar-and-scroll layout to its views and hands all binding work to one included
 * search binding. The static tables map view ids to slots of a 23-entry array. The public
 * constructor fills that array through ViewDataBinding.mapBindings, and the private one passes the
 * slots to the superclass in a fixed order. mDirtyFlags records pending work under this object's
 * lock: invalidateAll and onFieldChange set bits, hasPendingBindings reads them, and
 * executeBindings clears them. Invalidation, rebinds and lifecycle owner changes are all passed on
 * to includedContent, since executeBindings updates no views of its own.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.calmetra.wmc.uicomponents.ProgressWheel;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.components.ClippedCornersImageView;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

public class ChatCallMessageBinding extends ToolbarScrollBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    // variables
    public long mDirtyFlags = -1L;

    static {
        // The array has 23 slots: 0 and 1 for the two RelativeLayouts, 2 for the included binding,
        // and 3 to 22 for the views with ids.
        sIncludes = new ViewDataBinding.IncludedLayouts(23);
        // The layout in slot 1 holds one included layout whose binding lands in slot 2, which the
        // constructor reads as the ChatSearchBinding.
        sIncludes.setIncludes(1, new String[]{"enriched_call_messages"},
                new int[]{2}, new int[]{2131558672});
        // Each entry maps a view id to its slot. For example, the view under the first id lands in
        // slot 3 and is later passed to the superclass as the CustomToolbar.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362994, 3);
        sViewsWithIds.put(2131362538, 4);
        sViewsWithIds.put(2131362160, 5);
        sViewsWithIds.put(2131362693, 6);
        sViewsWithIds.put(2131362287, 7);
        sViewsWithIds.put(2131363073, 8);
        sViewsWithIds.put(2131363101, 9);
        sViewsWithIds.put(2131362545, 10);
        sViewsWithIds.put(2131362431, 11);
        sViewsWithIds.put(2131362695, 12);
        sViewsWithIds.put(2131362189, 13);
        sViewsWithIds.put(2131362396, 14);
        sViewsWithIds.put(2131363162, 15);
        sViewsWithIds.put(2131362694, 16);
        sViewsWithIds.put(2131362468, 17);
        sViewsWithIds.put(2131362467, 18);
        sViewsWithIds.put(2131363282, 19);
        sViewsWithIds.put(2131362764, 20);
        sViewsWithIds.put(2131362401, 21);
        sViewsWithIds.put(2131363163, 22);
    }

    public ChatCallMessageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and returns the filled 23-slot array that the
        // private constructor consumes.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }

    private ChatCallMessageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The casts must follow the superclass constructor's parameter order; a slot read as the
        // wrong type fails with ClassCastException when this binding is built.
        super(bindingComponent, root, 1, (FrameLayout) bindings[5], (RelativeLayout) bindings[13], (ImageView) bindings[7],
                (ClippedCornersImageView) bindings[14], (ImageView) bindings[21], (ClippedCornersImageView) bindings[11],
                (ClippedCornersImageView) bindings[18], (FrameLayout) bindings[17], (NestedScrollView) bindings[4],
                (LinearLayout) bindings[10], (ChatSearchBinding) bindings[2], (ProgressWheel) bindings[6],
                (ProgressWheel) bindings[16], (ProgressWheel) bindings[12], (RelativeLayout) bindings[20],
                (CustomToolbar) bindings[3], (FontTextView) bindings[8], (FontTextView) bindings[9],
                (FontTextView) bindings[15], (FontTextView) bindings[22], (View) bindings[19]);
        ((RelativeLayout) bindings[0]).setTag(null);
        ((RelativeLayout) bindings[1]).setTag(null);
        // The included binding is registered as a child before invalidateAll, which calls into
        // includedContent.
        setContainedBinding(includedContent);
        setRootTag(root);
        // Runs last, once every slot and the include are in place, so the first requested rebind
        // covers the whole layout.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flags are written under this object's lock, but the included binding is invalidated
        // outside it.
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        includedContent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending if any flag bit is set here, or if the included binding still has work of
            // its own.
            if (mDirtyFlags != 0) return true;
        }
        if (includedContent.hasPendingBindings()) return true;
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        boolean changed = false;
        if (localFieldId != 0) {
            return false;
        }
        ChatSearchBinding incContent = (ChatSearchBinding) obj;
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // The flags are cleared before the included bindings run, so a change reported during
            // that run sets a bit again and waits for the next pass.
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(includedContent);
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding observes the same lifecycle owner as this one.
        includedContent.setLifecycleOwner(lifecycleOwner);
    }
}
