package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * View references for the app guide overlay (overlay_app_guide_screen): its root is the container
 * the guide's pages are added to.
 */
public abstract class SubscriptionDialogBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;

    public SubscriptionDialogBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout container) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
    }
}
