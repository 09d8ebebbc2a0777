/*
 * Base data-binding class holding typed references to the views of a form layout: a button, a text
 * input, a nested toolbar binding, a spinner and a label. A subclass supplies the views through
 * the constructor, and callers then reach the views through these fields.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontButton;
import com.calmetra.wmc.uicomponents.font.FontTextInputEditText;
import com.calmetra.wmc.uicomponents.font.FontTextView;

public abstract class FormBinding extends ViewDataBinding {
    @NonNull
    public final FontButton button;
    @NonNull
    public final FontTextInputEditText input;
    /**
     * The toolbar is a binding of its own, so its child views are reached through it instead of
     * directly from this class.
     */
    @NonNull
    public final ProgressFontBinding toolbar;
    @NonNull
    public final Spinner spinner;
    @NonNull
    public final FontTextView label;

    public FormBinding(Object bindingComponent, View root, int localFieldCount, FontButton button,
                       FontTextInputEditText input, ImageView progressIcon, ProgressFontBinding toolbar, Spinner spinner,
                       FontTextView hint, FontTextView label) {
        // The binding component, root view and local field count go unchanged to ViewDataBinding.
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.input = input;
        this.toolbar = toolbar;
        this.spinner = spinner;
        this.label = label;
    }
}
