/*
 * Abstract data-binding class for an empty-list layout holding a Lottie animation view, a
 * container and a title text; the constructor passes the binding arguments to ViewDataBinding and
 * stores the three views.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;
import com.calmetra.wmc.uicomponents.font.FontTextView;

public abstract class ListEmptyStateBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    @NonNull
    public final WMCLottieView lottieView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final FontTextView titleText;

    static {
        // DEFAULT_VALUE is fixed at 0 in the static initializer.
        DEFAULT_VALUE = 0;
    }

    public ListEmptyStateBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             WMCLottieView lottieView, LinearLayout container, FontTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lottieView = lottieView;
        this.container = container;
        this.titleText = titleText;
    }
}
