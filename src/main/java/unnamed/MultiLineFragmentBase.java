/*
 * Sets up the Multi-line screen's toolbar and list when the activity is created, and reloads the
 * list contents on every resume. onActivityCreated must run before onResume, because onResume
 * writes into the adapter that onActivityCreated creates. The code casts itself to
 * MultiLineFragment and casts the manager singleton to DisabledMultiLineManager, so it works only
 * with that subclass and that manager.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.multiline.MultiLineManager;

/**
 * Base fragment for the Multi-line screen.
 */
public abstract class MultiLineFragmentBase extends BaseFragment implements MultiLineCallbacks {
	/* ---------------------------------------------------------------------------------------------
     * -------------------------------------- Constructor ------------------------------------------
     * ---------------------------------------------------------------------------------------------
     */

	/**
	 * Constructor of the MultiLineFragmentBase
	 *
	 */
	public MultiLineFragmentBase() {
		super();

		// Assigned after super(), so this value is the one in place once construction finishes.
		logTag = "MultiLineFragmentBase";
	}

	/* ---------------------------------------------------------------------------------------------
	 * --------------------------------------- UI Modules -----------------------------------------
	 * ---------------------------------------------------------------------------------------------
	 */

	public ListRecyclerView recyclerView;

	/* ---------------------------------------------------------------------------------------------
	 * ------------------------------------------ Data --------------------------------------------
	 * ---------------------------------------------------------------------------------------------
	 */

	public MultiLineAdapter adapter;

	/* ---------------------------------------------------------------------------------------------
	 * --------------------------------- Fragment lifecycle callbacks ----------------------------
	 * ---------------------------------------------------------------------------------------------
	 */

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// getView() is read here, so the fragment's view must already exist when this runs; the
		// toolbar is looked up inside that view.
		final CustomToolbar toolbar = (CustomToolbar)((MultiLineFragment) this).getView().findViewById(R.id.toolbar);
		toolbar.setTitle(2131887958);
		ClickHandler3 clickListener = new ClickHandler3(((MultiLineFragment) this));
		toolbar.setBackActionIcon(0);
		toolbar.setNavigationOnClickListener(clickListener);
		recyclerView = (ListRecyclerView) getView().findViewById(R.id.multi_line_list);
		// The adapter starts with an empty list, and the real items arrive in onResume.
		adapter = new MultiLineAdapter(new ArrayList<>(), this);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Fetches the lines fresh from the manager on every resume, passing 15, and replaces the
		// adapter's item list wholesale before refreshing it.
		final List<SharedUriItem> multiLinesList = ((DisabledMultiLineManager) MultiLineManager.getInstance()).getLinesList(15);
		adapter.items = multiLinesList;
		adapter.refresh();
	}
}
