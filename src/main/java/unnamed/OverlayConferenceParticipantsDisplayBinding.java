/*
 * Data binding for the conference participants overlay: a LinearLayout root holding a
 * CustomToolbar and a RecyclerView. Construction maps the views into a three-slot array, stores
 * the toolbar and list, clears the root's tag and schedules a first rebind. With no variables or
 * expressions, the binding cycle only sets and clears a single dirty flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

/**
 * Binding of the conference participants overlay (overlay_conference_participants_display): its
 * toolbar and the participants list. It has no variables.
 */
public class OverlayConferenceParticipantsDisplayBinding extends ViewDataBinding {

    /**
     * Maps each view id to its slot in the array built by mapBindings. Slot 0 is left for the
     * root.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.toolbar, 1);
        viewIdMap.put(R.id.recyclerView, 2);
    }

    @NonNull
    public final CustomToolbar toolbar;
    @NonNull
    public final RecyclerView recyclerView;
    public long dirtyFlags = -1L;

    public OverlayConferenceParticipantsDisplayBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // The slot count of 3 must exceed the highest slot in viewIdMap, which is 2. Otherwise
        // mapBindings would have no room for the list.
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, null, viewIdMap));
    }

    private OverlayConferenceParticipantsDisplayBinding(@Nullable DataBindingComponent component, @NonNull View view,
                                                        Object[] bindings) {
        // The 0 is the number of observed local fields. None exist here, so onFieldChange is never
        // needed.
        super(component, view, 0);
        this.toolbar = (CustomToolbar) bindings[1];
        this.recyclerView = (RecyclerView) bindings[2];
        ((LinearLayout) bindings[0]).setTag(null);
        // Tags the root so the binding can be found again from its view.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks bindings as pending. The flag stays 1 until executeBindings
            // runs.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is reported as handled, but nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Never reports a change, since no observable fields are bound.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so a pass only clears the pending flag.
            dirtyFlags = 0L;
        }
    }
}
