package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

/**
 * Holds the list of a layout whose only bound view is a ListRecyclerView.
 */
public abstract class RecyclerViewBinding extends ViewDataBinding {
	@NonNull
	public final ListRecyclerView recyclerView;

	public RecyclerViewBinding(Object bindingComponent, View root, int localFieldCount, ListRecyclerView recyclerView) {
		super(bindingComponent, root, localFieldCount);
		this.recyclerView = recyclerView;
	}
}
