/*
 * The fields are filled once, in the constructor, by findViewById on the given root, so each holds
 * null if its id is not inside root. With nothing to bind, invalidateAll requests no rebind and
 * hasPendingBindings is always false.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import sg.caltevia.tpg4gvoice.R;

/**
 * Binding for the sketch screen's options bar (R.id.sketch_options_bar): a row of three option
 * buttons. It has no variables, so rebinding does nothing.
 */
public class SketchOptionsBarBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton firstOption;
    @NonNull
    public final ImageButton secondOption;
    @NonNull
    public final ImageButton thirdOption;

    public SketchOptionsBarBinding(@Nullable Object bindingComponent, @NonNull LinearLayout root) {
        super(bindingComponent, root, 0);
        this.firstOption = root.findViewById(R.id.sketch_option_first);
        this.secondOption = root.findViewById(R.id.sketch_option_second);
        this.thirdOption = root.findViewById(R.id.sketch_option_third);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so no change triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Returning false tells the caller that no variable id is accepted.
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
        // Never pending, so executing pending bindings finds no work.
        return false;
    }
}
