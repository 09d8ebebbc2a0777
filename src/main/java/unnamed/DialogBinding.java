/*
 * Data binding for a dialog layout with a title, a scrolling message, an option list and up to
 * four action buttons; it binds no variables and only tracks whether a rebind is pending. The
 * constructor maps the 14 views once, hands them to PanelLayoutBinding and schedules a first
 * rebind.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

public class DialogBinding extends PanelLayoutBinding {
    @Nullable
    public static final SparseIntArray viewIdIndices = new SparseIntArray();

    /**
     * Starts at -1 so all bits are set, becomes 1 on invalidateAll and 0 once bindings execute;
     * any nonzero value means a rebind is pending.
     */
    public long dirtyFlags = -1;

    public DialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapViews(bindingComponent, root));
    }

    // the views are looked up once and handed to the super constructor
    private DialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] views) {
        // Each slot is cast to the type the super constructor takes, so a layout view of another
        // type fails here with ClassCastException.
        super(bindingComponent, root, 0
                , (FontTextView) views[13]
                , (FontTextView) views[10]
                , (FontTextView) views[11]
                , (FontTextView) views[12]
                , (LinearLayout) views[9]
                , (LinearLayout) views[0]
                , (FontTextView) views[6]
                , (LinearLayout) views[5]
                , (NestedScrollView) views[4]
                , (View) views[8]
                , (View) views[3]
                , (ListRecyclerView) views[7]
                , (FontTextView) views[2]
                , (View) views[1]);
        this.contentContainer.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and asks for the first rebind, which only resets the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The same lock guards dirtyFlags in every method that touches it.
        synchronized (this) {
            dirtyFlags = 1L;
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
        // Reports every variable as handled and stores none.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    private static Object[] mapViews(DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the slot count, indices 0 through 13, matching the casts in the constructor.
        return ViewDataBinding.mapBindings(bindingComponent, root, 14, null, viewIdIndices);
    }

    static {
        // Indices 1 to 13 match the casts in the constructor; for example, the positive action at
        // 12 becomes a FontTextView.
        viewIdIndices.put(R.id.wmc_dialog_width_force, 1);
        viewIdIndices.put(R.id.wmc_dialog_title, 2);
        viewIdIndices.put(R.id.wmc_dialog_no_title_margin, 3);
        viewIdIndices.put(R.id.wmc_dialog_message_scroll_view, 4);
        viewIdIndices.put(R.id.wmc_dialog_message_container, 5);
        viewIdIndices.put(R.id.wmc_dialog_message, 6);
        viewIdIndices.put(R.id.wmc_dialog_options, 7);
        viewIdIndices.put(R.id.wmc_dialog_no_action_margin, 8);
        viewIdIndices.put(R.id.wmc_dialog_actions_container, 9);
        viewIdIndices.put(R.id.wmc_dialog_action_negative, 10);
        viewIdIndices.put(R.id.wmc_dialog_action_neutral, 11);
        viewIdIndices.put(R.id.wmc_dialog_action_positive, 12);
        viewIdIndices.put(R.id.wmc_dialog_action_destructive, 13);
    }
}
