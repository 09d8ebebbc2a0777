/*
 * Data Binding adapters that set a view's size and its RelativeLayout rules from layout attributes
 * in binding expressions. Each adapter changes the view's existing layout params and assigns them
 * back with setLayoutParams so the change takes effect.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Dimension;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.databinding.BindingAdapter;

public final class LayoutBindingAdapters {

    /**
     * The view must already have layout params, since the width is written into the object
     * returned by getLayoutParams.
     */
    @BindingAdapter("layout_bind_width")
    public static void bindLayoutWidth(@NonNull View view, @Dimension int width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }

    /** Sets the view's top and bottom margins, in pixels; the view's layout params must be margin params. */
    public static void bindMargins(@NonNull View view, @Dimension int top, @Dimension int bottom) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.topMargin = top;
        layoutParams.bottomMargin = bottom;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Rules 16, 17 and 3 are RelativeLayout.START_OF, END_OF and BELOW, matching the three
     * attributes in order. Because requireAll is false, an attribute left out arrives as 0.
     */
    @SuppressLint({"ResourceType"})
    @BindingAdapter(
            requireAll = false,
            value = {"android:layout_toStartOf", "android:layout_toEndOf", "android:layout_below"}
    )
    public static void bindRelativeTo(@NonNull View view, @IdRes int toStartOf, @IdRes int toEndOf, @IdRes int below) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
        // Each rule is removed before it is re-added, so binding 0 clears an anchor set earlier.
        // For example, toEndOf going from an id to 0 leaves no END_OF rule.
        layoutParams.removeRule(16);
        // Resource ids are positive, so only a real id adds the rule.
        if (toStartOf > 0) {
            layoutParams.addRule(16, toStartOf);
        }

        layoutParams.removeRule(17);
        if (toEndOf > 0) {
            layoutParams.addRule(17, toEndOf);
        }

        layoutParams.removeRule(3);
        if (below > 0) {
            layoutParams.addRule(3, below);
        }

        view.setLayoutParams(layoutParams);
    }

    /**
     * Rules 20, 21, 10 and 12 are ALIGN_PARENT_START, ALIGN_PARENT_END, ALIGN_PARENT_TOP and
     * ALIGN_PARENT_BOTTOM. An omitted attribute arrives as false and removes its rule.
     */
    @BindingAdapter(
            requireAll = false,
            value = {"android:layout_alignParentStart", "android:layout_alignParentEnd", "android:layout_alignParentTop", "android:layout_alignParentBottom"}
    )
    public static void bindAlignParent(@NonNull View view, boolean alignStart, boolean alignEnd, boolean alignTop, boolean alignBottom) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
        if (alignStart) {
            layoutParams.addRule(20);
        } else {
            layoutParams.removeRule(20);
        }

        if (alignEnd) {
            layoutParams.addRule(21);
        } else {
            layoutParams.removeRule(21);
        }

        if (alignTop) {
            layoutParams.addRule(10);
        } else {
            layoutParams.removeRule(10);
        }

        if (alignBottom) {
            layoutParams.addRule(12);
        } else {
            layoutParams.removeRule(12);
        }

        view.setLayoutParams(layoutParams);
    }

    /**
     * With requireAll false, a dimension left out arrives as 0 and sets that side to zero pixels,
     * not to wrap_content or match_parent.
     */
    @BindingAdapter(
            requireAll = false,
            value = {"android:layout_width", "android:layout_height"}
    )
    public static void bindSize(@NonNull View view, @Dimension int width, @Dimension int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }
}
