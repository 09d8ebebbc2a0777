/*
 * Holds the views of a layout that puts a toolbar over a list, as a data binding whose four view
 * fields are final and are set once by the constructor.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

/**
 * Binding of a toolbar over a list; ToolbarListBinding binds it.
 */
public abstract class BaseToolbarListBinding extends ViewDataBinding {

	@NonNull
	public final ListRecyclerView listRecyclerView;

	@NonNull
	public final RelativeLayout rootLayout;

	@NonNull
	public final CustomToolbar toolbar;

	@NonNull
	public final View toolbarListView;

	/**
	 * The subclass passes in views it has already looked up; this constructor sets up the base
	 * binding with the root view and local field count first, then stores the views as given.
	 */
	protected BaseToolbarListBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount,
			ListRecyclerView listRecyclerView, RelativeLayout rootLayout, CustomToolbar toolbar, View toolbarListView) {
		super(bindingComponent, root, localFieldCount);
		this.listRecyclerView = listRecyclerView;
		this.rootLayout = rootLayout;
		this.toolbar = toolbar;
		this.toolbarListView = toolbarListView;
	}
}
