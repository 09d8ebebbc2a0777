/*
 * Holds lists of ViewDataBinding objects keyed by int in a SparseArray.
 */
package unnamed;

import android.util.SparseArray;

import androidx.databinding.ViewDataBinding;

import java.util.List;

public class BindingCache {

    public SparseArray<List<ViewDataBinding>> bindings = new SparseArray<>();
}
