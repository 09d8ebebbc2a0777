/*
 * Holds the container, icon and title views of an item layout for data-binding subclasses, which
 * find the views and pass them in; the binding component, root view and local field count go
 * unchanged to ViewDataBinding.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

public abstract class ItemBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final AppCompatImageView iconView;

    @NonNull
    public final FontTextView titleView;


    public ItemBinding(final Object bindingComponent, final View itemView, final int localFieldCount,
                     final FrameLayout container, final AppCompatImageView icon, final FontTextView title) {
        super(bindingComponent, itemView, localFieldCount);
        this.container = container;
        this.iconView = icon;
        this.titleView = title;
    }
}
