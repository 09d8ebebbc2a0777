/*
 * Base data-binding class that exposes a custom text input layout and its edit text as non-null
 * fields; the constructor passes the binding component, root view and local field count to
 * ViewDataBinding.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.CustomTextInputLayout;
import com.calmetra.wmc.uicomponents.font.FontTextInputEditText;

public abstract class TextInputBinding extends ViewDataBinding {

    @NonNull
    public final CustomTextInputLayout inputLayout;
    @NonNull
    public final FontTextInputEditText inputEditText;

    public TextInputBinding(Object bindingComponent, View root, int localFieldCount, CustomTextInputLayout inputLayout, FontTextInputEditText inputEditText) {
        super(bindingComponent, root, localFieldCount);
        this.inputLayout = inputLayout;
        this.inputEditText = inputEditText;
    }
}
