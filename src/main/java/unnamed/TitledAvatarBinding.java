/*
 * Base data-binding class that exposes a layout's avatar ImageView and title FontTextView as final
 * fields, assigned once from the views a subclass passes to the constructor.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

public abstract class TitledAvatarBinding extends ViewDataBinding {
    @NonNull
    public final ImageView avatarView;
    @NonNull
    public final FontTextView titleView;

    public TitledAvatarBinding(Object bindingComponent, View view, int i, ImageView imageView, FontTextView fontTextView) {
        super(bindingComponent, view, i);
        this.avatarView = imageView;
        this.titleView = fontTextView;
    }
}
