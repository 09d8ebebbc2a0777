package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Helper class to inflate views with less boilerplate code.
 */
public final class ViewInflater {

    /**
     * Inflates a view with the layout inflater of the given view group's context.
     *
     * @param parent         The view group whose context is used for inflating.
     * @param layoutId       The layout resource of the new view.
     * @param root           The root to attach the new view to (if any).
     * @param attachToParent Whether the newly created view should be attached to the given root at
     *                       construction.
     * @return The newly inflated view.
     */
    public static View inflateView(ViewGroup parent, int layoutId, ViewGroup root,
                                   boolean attachToParent) {
        // Only parent's Context is used; the new view is attached to root, not to parent. When
        // attachToParent is true and root is non-null, inflate returns root instead of the new
        // view.
        return LayoutInflater.from(parent.getContext())
                .inflate(layoutId, root, attachToParent);
    }
}
