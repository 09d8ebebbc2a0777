/*
 * Data-binding class for the call display layout. Its static tables tell mapBindings which view
 * fills each of the five binding slots and that slot 1 is the included enriched-call layout. The
 * constructor hands those views to the superclass, registers the included binding as contained and
 * forces a first bind. Dirty flags are read and written only under the instance lock, and binding,
 * pending checks, invalidation and lifecycle owner are all forwarded to includedToolbar.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import sg.caltevia.tpg4gvoice.components.OverlayImageView;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

public class CallDisplayLayoutBinding extends ToolbarOverlayBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewsIdMap;
    public long dirtyFlags;

    static {
        // Five slots: 0 is the root container, 1 the included layout, and 2 to 4 the overlay, hold
        // icon and toolbar views mapped below.
        includedLayouts = new ViewDataBinding.IncludedLayouts(5);
        includedLayouts.setIncludes(0, new String[]{"enriched_call_display_view"}, new int[]{1}, new int[]{R.layout.enriched_call_display_view});
        viewsIdMap = new SparseIntArray();
        viewsIdMap.put(R.id.call_display_overlay, 2);
        viewsIdMap.put(R.id.call_display_hold_icon, 3);
        viewsIdMap.put(R.id.call_display_toolbar, 4);
    }

    public CallDisplayLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns an array indexed by those slot numbers, which the private
        // constructor casts per slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewsIdMap));
    }

    // Views are mapped once and handed to the superclass
    private CallDisplayLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 1 is the count of observed local fields, matching onFieldChange, which only handles
        // field id 0.
        super(bindingComponent, root, 1,
                (EnrichedCallBinding) bindings[1],
                (OverlayImageView) bindings[3],
                (RelativeLayout) bindings[0],
                (CustomToolbar) bindings[4],
                (View) bindings[2]);
        // All bits start set, and invalidateAll then replaces them with 2 and schedules a rebind.
        this.dirtyFlags = -1L;
        setContainedBinding(this.includedToolbar);
        this.container.setTag(null);
        // setRootTag ties the root view to this binding after the container's own tag has been
        // cleared.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // No variables are bound here, so execution only clears the flags and runs the
            // included binding.
            this.dirtyFlags = 0L;
        }
        ViewDataBinding.executeBindingsOn(this.includedToolbar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending means either this binding has dirty bits or the included binding still has
            // work queued.
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        if (this.includedToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        this.includedToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int fieldId, Object object, int changedFieldId) {
        // Bit 1 marks a change of the observed field, bit 2 a full invalidation; other field or
        // change ids report no change.
        if (fieldId != 0) {
            return false;
        }
        EnrichedCallBinding binding = (EnrichedCallBinding) object;
        if (changedFieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        this.includedToolbar.setLifecycleOwner(owner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is accepted and discarded, since this layout declares none.
        return true;
    }
}
