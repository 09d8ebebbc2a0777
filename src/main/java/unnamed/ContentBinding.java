/*
 * Declares a data binding whose layout exposes a frame container, a linear actions row and two
 * font text views for title and subtitle, each handed in through the constructor and kept final.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

public abstract class ContentBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final LinearLayout actions;

    @NonNull
    public final FontTextView title;

    @NonNull
    public final FontTextView subtitle;

    public ContentBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout container, LinearLayout actions, FontTextView title, FontTextView subtitle) {
        // The base ViewDataBinding receives the binding component, root view and count of observed
        // local fields before the views are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.actions = actions;
        this.title = title;
        this.subtitle = subtitle;
    }
}
