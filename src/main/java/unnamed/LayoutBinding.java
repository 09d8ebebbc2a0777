/*
 * Abstract data binding that keeps final references to the views of one layout: a root relative
 * layout, a checkbox, an icon, a progress wheel, title, message and footer texts, and a frame
 * container. The constructor hands the binding component, root view and local field count to
 * ViewDataBinding and then stores each view.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.ProgressWheel;
import com.calmetra.wmc.uicomponents.font.FontCheckBox;
import com.calmetra.wmc.uicomponents.font.FontTextView;

/**
 * Data binding for a layout with a checkbox, an icon, a progress wheel and text views.
 */
public abstract class LayoutBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final FontCheckBox checkBox;

    @NonNull
    public final AppCompatImageView iconView;

    @NonNull
    public final ProgressWheel progressWheel;

    @NonNull
    public final FontTextView titleView;

    @NonNull
    public final FontTextView messageView;

    @NonNull
    public final FontTextView footerView;

    @NonNull
    public final FrameLayout container;

    /**
     * Views arrive in a different order from the field declarations, so callers must follow this
     * parameter list rather than the field order.
     */
    public LayoutBinding(final Object bindingComponent,
                  final View root,
                  final int localFieldCount,
                  final RelativeLayout rootLayout,
                  final FontTextView titleView,
                  final AppCompatImageView iconView,
                  final ProgressWheel progressWheel,
                  final FrameLayout container,
                  final FontTextView messageView,
                  final FontCheckBox checkBox,
                  final FontTextView footerView,
                  final LinearLayout layout) {
        // The binding component, root and local field count go to ViewDataBinding first, and the
        // view fields are assigned only afterwards.
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.iconView = iconView;
        this.progressWheel = progressWheel;
        this.container = container;
        this.messageView = messageView;
        this.checkBox = checkBox;
        this.footerView = footerView;
    }
}
