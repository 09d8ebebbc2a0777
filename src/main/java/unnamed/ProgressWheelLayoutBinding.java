package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.ProgressWheel;

/**
 * Class that holds instances of the graphical interface elements.
 */
public abstract class ProgressWheelLayoutBinding extends ViewDataBinding {

    /**
     * Container of the progress wheel
     */
    @NonNull
    public final FrameLayout container;

    /**
     * ProgressWheel instance.
     */
    @NonNull
    public final ProgressWheel progressWheel;

    /**
     * Constructor.
     */
    public ProgressWheelLayoutBinding(Object dataBindingComponent, View root, int localFieldCount, FrameLayout frameLayout, ProgressWheel progress) {
        // The base class tracks localFieldCount observable fields for this binding.
        super(dataBindingComponent, root, localFieldCount);

        // Both views are fixed at construction and marked non-null, so callers must pass real
        // views.
        this.container = frameLayout;
        this.progressWheel = progress;
    }
}
