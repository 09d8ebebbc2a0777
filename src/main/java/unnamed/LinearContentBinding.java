/*
 * Declares an abstract data binding that exposes a linear layout and a font text view as final
 * fields, which the constructor sets after passing the component, root and field count to
 * ViewDataBinding.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

public abstract class LinearContentBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout container;
    @NonNull
    public final FontTextView label;

    public LinearContentBinding(Object _bindingComponent, View _root, 
        int localFieldCount, LinearLayout container, FontTextView label) {
        super(_bindingComponent, _root, localFieldCount);
        this.container = container;
        this.label = label;
    }
}
