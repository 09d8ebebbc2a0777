/*
 * Declares an abstract data binding that exposes a frame layout and a font text view as final
 * fields, which the constructor sets after passing the component, root and field count to
 * ViewDataBinding.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

public abstract class FrameLayoutFontBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout frame;
    @NonNull
    public final FontTextView label;

    public FrameLayoutFontBinding(Object _bindingComponent, View _root, 
        int localFieldCount, FrameLayout frame, FontTextView label) {
        super(_bindingComponent, _root, localFieldCount);
        this.frame = frame;
        this.label = label;
    }
}
