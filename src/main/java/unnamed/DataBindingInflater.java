package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Utility class used to inflate data binding layouts.
 *
 */
public final class DataBindingInflater {

    /**
     * Inflates layout using data binding.
     *
     * @param parent The parent view group
     * @param layoutId The id of the layout to be inflated
     * @param root The root layout
     * @param attach True to attach the inflated layout to parent group
     * @return The view data binding inflated layout
     */
    public static ViewDataBinding inflateBinding(ViewGroup parent, int layoutId,
                                                 ViewGroup root, boolean attach) {
        // The context comes from parent, but root decides the layout params and, when attach is
        // true, where the view is added.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return DataBindingUtil.inflate(inflater, layoutId, root, attach);
    }
}
