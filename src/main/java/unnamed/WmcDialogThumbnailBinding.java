/*
 * Data binding for a dialog thumbnail layout that exposes its icon image and font-styled label as
 * non-null views.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

public abstract class WmcDialogThumbnailBinding extends ViewDataBinding {

    @NonNull
    public final ImageView icon;

    @NonNull
    public final FontTextView label;

    public WmcDialogThumbnailBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon, FontTextView label) {
        // The base binding receives the component, root view and local field count before the two
        // views are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.label = label;
    }
}
