/*
 * Data binding for a layout with an icon image and a font text label; the constructor passes the
 * first three arguments to ViewDataBinding and keeps both views.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

public abstract class IconLabelBinding extends ViewDataBinding {

    @NonNull
    public final ImageView icon;

    @NonNull
    public final FontTextView label;

    public IconLabelBinding(Object obj, View view, int i, ImageView imageView, FontTextView fontTextView) {
        super(obj, view, i);
        this.icon = imageView;
        this.label = fontTextView;
    }
}
