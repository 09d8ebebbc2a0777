/*
 * Abstract data binding for a dialog's two-button row, holding both buttons and their layout for a
 * generated subclass to supply.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontButton;

public abstract class DialogButtonsBinding extends ViewDataBinding {

    @NonNull
    public final FontButton firstButton;
    @NonNull
    public final FontButton secondButton;
    @NonNull
    public final LinearLayout container;

    /**
     * Each view is assigned once here, and the other arguments go to ViewDataBinding.
     */
    public DialogButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                FontButton firstButton, FontButton secondButton, LinearLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.container = container;
    }

}
