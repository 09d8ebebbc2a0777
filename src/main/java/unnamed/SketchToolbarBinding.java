/*
 * Wraps an already inflated CustomToolbar: bind builds the binding with no binding component, the
 * constructor finds the five buttons by id inside the toolbar, and getRoot hands the toolbar back
 * with its own type. SketchActionClickListener and SketchColorClickListener reach the toolbar's
 * menu and view through getRoot.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

/**
 * Binding for the sketch screen's toolbar (R.id.toolbar): the CustomToolbar root and
 * the action buttons inside it. It has no variables, so rebinding does nothing.
 */
public class SketchToolbarBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton toolboxToggleButton;
    @NonNull
    public final ImageButton doneButton;
    @NonNull
    public final ImageButton undoButton;
    @NonNull
    public final ImageButton colorButton;
    @NonNull
    public final ImageButton penButton;

    public SketchToolbarBinding(@Nullable Object bindingComponent, @NonNull CustomToolbar root) {
        super(bindingComponent, root, 0);
        // The buttons are searched only inside the toolbar, so a button outside it leaves its
        // field null.
        this.toolboxToggleButton = root.findViewById(R.id.hide_show_toolbox);
        this.doneButton = root.findViewById(R.id.sketch_toolbar_done);
        this.undoButton = root.findViewById(R.id.sketch_toolbar_undo);
        this.colorButton = root.findViewById(R.id.sketch_toolbar_color);
        this.penButton = root.findViewById(R.id.sketch_toolbar_pen);
    }

    @NonNull
    public static SketchToolbarBinding bind(@NonNull CustomToolbar root) {
        // Each call makes a new binding; no existing one is reused.
        return new SketchToolbarBinding(null, root);
    }

    @NonNull
    @Override
    public CustomToolbar getRoot() {
        // The cast cannot fail, since the constructor accepts only a CustomToolbar as root.
        return (CustomToolbar) super.getRoot();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // No bindings are ever pending, and invalidateAll above requests none.
        return false;
    }
}
