/*
 * Abstract data-binding class for a layout whose only bound view is a FontCheckBox; the
 * constructor passes the binding arguments to ViewDataBinding and keeps the checkbox.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontCheckBox;

public abstract class CheckBoxBinding extends ViewDataBinding {

    @NonNull
    public final FontCheckBox checkBox;

    public CheckBoxBinding(Object _bindingComponent, View _root, int _localFieldCount,
                           FontCheckBox checkBox) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
    }
}
