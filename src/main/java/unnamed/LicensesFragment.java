/*
 * Builds a list screen from theme resources. onCreateView inflates the layout. onActivityCreated
 * sets up the toolbar's back action, then resolves a theme attribute to a typed array whose
 * entries each point to a two-string array. Each pair becomes a KeyValuePair in a
 * TitleSubtitleAdapter attached to the recycler view. The adapter is kept in a field and reused if
 * the view is built again.
 */
package unnamed;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

import java.util.ArrayList;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

public class LicensesFragment extends BaseFragment {

    public static final int DEFAULT_OPTION = 0;

    public TitleSubtitleAdapter adapter;

    public LicensesFragment() {
        logTag = "SettingsLicensesFragment";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // All setup needs the inflated view, so nothing happens if onCreateView returned none.
        if (getView() != null) {
            if (getView() != null) {
                CustomToolbar toolbar = getView().findViewById(R.id.custom_toolbar);
                toolbar.setTitle(2131887947);
                ClickDispatcher5 listener = new ClickDispatcher5(this);
                toolbar.setBackActionIcon(DEFAULT_OPTION);
                toolbar.setNavigationOnClickListener(listener);
            }
            // get the list recycler view
            ListRecyclerView lrv = getView().findViewById(R.id.recyclerView);

            // check if any prior adapter exists
            if (adapter == null) {
                // An adapter from an earlier view is reused rather than replaced.
                adapter = new TitleSubtitleAdapter();
            }

            ArrayList<KeyValuePair> items = new ArrayList<>();

            // 0 means the attribute did not resolve. The adapter is then attached still holding
            // whatever items it had, or none.
            int resourceId = AttributeManager.INSTANCE.getResourceId(2130970315);
            if (resourceId == 0) {
                UiLog.debug(logTag, "buildAdapter", "showLicenses | invalid array id");
            } else {
                boolean debug = WmcApplication.debugMode;
                Resources resources = COMLibApp.getContext().getResources();
                TypedArray licenses = resources.obtainTypedArray(resourceId);

                for (int i = 0; i < licenses.length(); i++) {
                    // -1 is the fallback for entries that are not resource references, and those
                    // entries are skipped.
                    int id = licenses.getResourceId(i, -1);
                    if (id != -1) {
                        TypedArray array = resources.obtainTypedArray(id);

                        // Each entry must hold exactly two strings, used as title and subtitle. An
                        // entry of three is logged and left out.
                        if (array.length() != 2) {
                            UiLog.debug(logTag, "buildAdapter", "showLicenses | invalid license data");
                        } else {
                            items.add(new KeyValuePair(array.getString(0), array.getString(1)));
                            array.recycle();
                        }
                    }
                }
                // Released only after the loop, which reads from it on every pass.
                licenses.recycle();
                // The new list replaces earlier items, so a rebuilt view shows no duplicates.
                adapter.items = items;
            }
            // set the adapter in the recycler view
            lrv.setAdapter(adapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131558839, container, false);
    }

}
