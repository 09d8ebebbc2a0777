/*
 * Data-binding base for a widget layout that exposes its icon and badge images and its font label
 * as final view fields, all set at construction.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

public abstract class WidgetDataBinding extends ViewDataBinding {

    @NonNull
    public final ImageView badge;
    @NonNull
    public final FontTextView label;
    @NonNull
    public final ImageView icon;

    /**
     * The parameters come in the order icon, badge, label, which differs from the order the fields
     * are declared in.
     */
    public WidgetDataBinding(Object bindingComponent, View root, int localFieldCount, ImageView icon, ImageView badge, FontTextView label) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.badge = badge;
        this.label = label;
    }
}
