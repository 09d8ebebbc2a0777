/*
 * Wraps an inflated layout for view binding, holding its root ConstraintLayout and a FontButton as
 * fields so callers reach them directly; getRoot hands back the root for attaching to a parent.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calmetra.wmc.uicomponents.font.FontButton;
import com.calmetra.wmc.uicomponents.font.FontTextView;

/**
 * View binding for a layout holding a button.
 */
public final class ButtonLayoutBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final FontButton button;

    public ButtonLayoutBinding(@NonNull ConstraintLayout rootLayout,
                               @NonNull FontButton button,
                               @NonNull FontTextView hiddenText) {
        this.rootLayout = rootLayout;
        this.button = button;
    }

    /**
     * Meets the ViewBinding contract by returning the same ConstraintLayout passed to the
     * constructor.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
