package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding base that exposes one FrameLayout; obj, view and i go unchanged to ViewDataBinding.
 */
public abstract class FrameLayoutDataBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    @NonNull
    public final FrameLayout frameLayout;

    static {
        DEFAULT_VALUE = 0;
    }

    public FrameLayoutDataBinding(Object obj, View view, int i,
                                  FrameLayout frameLayout) {
        super(obj, view, i);
        this.frameLayout = frameLayout;
    }

}
