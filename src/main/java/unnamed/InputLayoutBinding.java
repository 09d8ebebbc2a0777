package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.CustomTextInputLayout;
import com.calmetra.wmc.uicomponents.font.FontTextInputEditText;

/**
 * Data binding base for the dialog's text input layout (wmc_dialog_input): the input layout and
 * the edit text inside it.
 */
public abstract class InputLayoutBinding extends ViewDataBinding {

    @NonNull
    public final CustomTextInputLayout textInput;

    @NonNull
    public final FontTextInputEditText textInputEdit;

    public InputLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              CustomTextInputLayout textInput, FontTextInputEditText textInputEdit) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textInput = textInput;
        this.textInputEdit = textInputEdit;
    }
}
