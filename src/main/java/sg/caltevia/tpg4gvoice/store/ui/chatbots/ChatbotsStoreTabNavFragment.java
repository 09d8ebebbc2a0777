/*
 * Builds a three-tab pager for the chatbots store: base catalogue, categories and my bots. When
 * the fragment runs outside a TabNavActivity it manages its own lifecycle. onResume registers it
 * as a configuration listener and shows the empty view, and onPause unregisters it and closes
 * toolbar action mode and search. Inside a TabNavActivity those steps are left to the tab
 * navigation framework. The empty view is inflated lazily from a stub and hides either the tab bar
 * or the tab layout and pager. Several paths set discoveryAvailable to false, and configuration
 * changes post a runnable back to the UI thread.
 */
package sg.caltevia.tpg4gvoice.store.ui.chatbots;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.Configuration;
import com.calmetra.wmc.uicomponents.font.FontButton;

import java.util.ArrayList;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.TabNavActivity;
import sg.caltevia.tpg4gvoice.components.fab.CustomFabContainer;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.store.ui.chatbots.categories.ChatbotCategoriesFragment;

import unnamed.ActionRunnable15;
import unnamed.BaseFragment;
import unnamed.ChatbotBaseCatalogueFragment;
import unnamed.ChatFileView;
import unnamed.ClickHandler5;
import unnamed.DebugLog;
import unnamed.FragmentListPagerAdapter;
import androidx.annotation.Keep;
import unnamed.MyBotsFragment;
import unnamed.StringBuilderUtils;
import unnamed.TabbedFragment;
import unnamed.TabToolbarHost;
import unnamed.UiLog;

/**
 * Displays tabs for the Chatbots Store
 */
@Keep
public class ChatbotsStoreTabNavFragment extends TabbedFragment implements ChatFileView, ConfigurationCache.ConfigChangeListener {

    public static final int DEFAULT_TAB_POSITION = 0;

    /**
     * These tags name each tab and its fragment in the child fragment manager, so they must stay
     * stable across recreation for restored fragments to be found.
     */
    private static final String TAB_TAG_BASE_CATALOG = "sg.caltevia.tpg4gvoiceCHATBOT_STORE_BASE_CATALOGUE_TAB_TAG";
    private static final String TAB_TAG_CATEGORIES = "sg.caltevia.tpg4gvoiceCHATBOT_STORE_CATEGORIES_TAB_TAG";
    private static final String TAB_TAG_MY_CATALOG = "sg.caltevia.tpg4gvoiceCHATBOT_STORE_MY_BOTS_TAB_TAG";

    /**
     * Whether the discovery service is available
     */
    public boolean discoveryAvailable = true;
    /**
     * The content container layout
     */
    public View contentContainer;
    /**
     * The empty list view (inflated on demand)
     */
    public View emptyView;
    /**
     * The tab navigation bar view
     */
    public View tabBar;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both views are looked up after the view exists; showEmptyView later relies on them, so
        // it must not run before this.
        tabBar = getView().findViewById(R.id.tabs_layout);
        contentContainer = getView().findViewById(R.id.main_container);
        // On recreation the discovery flag is not reset here, and only first creation logs and
        // clears it.
        if (savedInstanceState == null) {
            // setup initial discovery state
            markDiscoveryUnavailable();
        }
    }

    @Override
    @NonNull
    public String getScreenName() {
        return "Chatbots";
    }

    @Override
    public void setupContent() {
        // The fragments and tags lists are filled in the same order, so index 0, 1 and 2 in each
        // always describe the same tab.
        ArrayList<Fragment> fragments = new ArrayList<>(3);
        ArrayList<String> tags = new ArrayList<>(3);
        FragmentManager fragmentManager = getChildFragmentManager();

        // 1st tab - the base catalog
        tabLayout.addTabView(R.layout.tab_chatbot_store_base_catalog, TAB_TAG_BASE_CATALOG);
        // A fragment restored by the child fragment manager after recreation is reused, so no
        // second instance is created for the same tab.
        Fragment fragmentOfPosition0 = fragmentManager.findFragmentByTag(TAB_TAG_BASE_CATALOG);
        if (fragmentOfPosition0 == null) {
            fragmentOfPosition0 = new ChatbotBaseCatalogueFragment();
        }
        fragments.add(fragmentOfPosition0);
        tags.add(TAB_TAG_BASE_CATALOG);
        // 2nd tab - the categories tab
        tabLayout.addTabView(R.layout.tab_chatbot_store_categories, TAB_TAG_CATEGORIES);
        Fragment tabFragmentOfPosition1 = fragmentManager.findFragmentByTag(TAB_TAG_CATEGORIES);
        if (tabFragmentOfPosition1 == null) {
            // Arguments are set only on a newly created fragment; a restored one keeps the
            // arguments it was saved with.
            tabFragmentOfPosition1 = new ChatbotCategoriesFragment();
            Bundle args = new Bundle(1);
            args.putInt("BUNDLE_ARG_TYPE", 0);
            tabFragmentOfPosition1.setArguments(args);
        }
        fragments.add(tabFragmentOfPosition1);
        tags.add(TAB_TAG_CATEGORIES);
        // 3rd tab - my catalog tab
        tabLayout.addTabView(R.layout.tab_chatbot_store_my_bots, TAB_TAG_MY_CATALOG);
        Fragment tabFragmentOfPosition2 = fragmentManager.findFragmentByTag(TAB_TAG_MY_CATALOG);
        if (tabFragmentOfPosition2 == null) {
            tabFragmentOfPosition2 = new MyBotsFragment();
        }
        fragments.add(tabFragmentOfPosition2);
        tags.add(TAB_TAG_MY_CATALOG);

        // setup pager
        FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(fragmentManager, fragments, tags);

        // keep all tab fragments as off-screen pages
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // The limit equals the page count, 3 here, so every tab fragment stays alive when another
        // tab is selected.
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void showProgress() {
        // do nothing, tabs fragment do the progress
    }

    @Override
    public void showEmptyState() {
        // remove config change listener
        ConfigurationCache.INSTANCE.listeners.remove(this);

        // hide all interactive ui
        toolbar.finishActionMode();
        toolbar.collapseSearch();
    }

    @Override
    public void hideProgress() {
        // do nothing, tabs fragment will handle this scenario
    }

    @Override
    public void setFabContainer(@Nullable CustomFabContainer fab) {
        // handle FAB visibility
        if ((fab != null) && (fab.getParams() != null)) {
            // The FAB is closed and hidden only when it has params; a null container or one
            // without params is left untouched.
            fab.close(null);
            fab.fab.hide();
        }
    }

    @Override
    public void refreshList() {
        // add config change listener
        ConfigurationCache.INSTANCE.listeners.add(this);

        // display the empty state view
        showEmptyView();
    }

    @Override
    public void clearSelection() {
        // Only a selected tab that implements TabToolbarHost gets the release call; other tabs are
        // skipped.
        BaseFragment selectedTabFragment = getTabFragment(getCurrentTabPosition());
        if (selectedTabFragment instanceof TabToolbarHost) {
            ((TabToolbarHost) selectedTabFragment).onReleaseToolbar();
        }
        markDiscoveryUnavailable();
    }

    @Override
    public void setToolbar(@Nullable CustomToolbar toolbar) {
        // The toolbar is stored here before being forwarded, because showEmptyState and
        // showEmptyView use this field directly.
        this.toolbar = toolbar;

        BaseFragment selectedTabFragment = getTabFragment(getCurrentTabPosition());
        if (selectedTabFragment instanceof TabToolbarHost) {
            ((TabToolbarHost) selectedTabFragment).setToolbar(toolbar);
        }
    }

    @Nullable
    @Override
    public RecyclerView getRecyclerView() {
        return null;
    }

    @Override
    public void onConfigChanged(@NonNull final Configuration configuration, boolean isMasterSwitchToggled) {
        UiLog.debug(logTag, "onConfigurationUpdated", "Updating availability ui");
        // The update is posted through runOnUiThread so any view work happens on the UI thread,
        // whichever thread delivers the change.
        runOnUiThread(new ActionRunnable15(this));
    }

    @Override
    public void onPause() {
        // Inside a TabNavActivity the framework drives these calls, so the fragment only tears
        // itself down when hosted elsewhere.
        if (getActivity() instanceof TabNavActivity) {
            // tab navigation fw handles this
        } else {
            showEmptyState();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Mirrors onPause: listener registration and the empty view happen here only outside a
        // TabNavActivity, and after super.onResume.
        if (getActivity() instanceof TabNavActivity) {
            // ui is controlled by the tab navigation fw
        } else {
            refreshList();
        }
    }

    /**
     * Mark the current chats discovery service as unavailable.
     */
    public final void markDiscoveryUnavailable() {
        // The log records the flag value before it is overwritten below.
        DebugLog.debugWithFlag(StringBuilderUtils.builderOf("Discover not available! mHasDiscoveryAvailable="),
                this.discoveryAvailable, logTag, "markNewContentAsSeen");
        // mark current discovery service as not available
        this.discoveryAvailable = false;
    }

    /**
     * Display chat empty view, hide the tabs layout
     */
    @UiThread
    public final void showEmptyView() {
        // inflate the view, if required
        if (this.emptyView == null) {
            // A ViewStub replaces itself in the hierarchy when inflated, so the null check ensures
            // the inflate happens once and the stub is never looked up again.
            ViewStub stub = (ViewStub) this.getView().findViewById(R.id.empty_view_stub);
            this.emptyView = stub.inflate();
        }

        // show view
        this.emptyView.setVisibility(View.VISIBLE);

        // setup the icon and texts
        ImageView icon = (ImageView) this.emptyView.findViewById(R.id.no_bots_icon);
        icon.setImageResource(AttributeManager.INSTANCE.getResourceId(R.attr.ic_no_discovery));

        TextView title = (TextView) this.emptyView.findViewById(R.id.no_bots_title);
        title.setText(R.string.store_no_chatbots);

        TextView description = (TextView) this.emptyView.findViewById(R.id.no_bots_description);
        description.setText(R.string.no_internet_connection);

        FontButton retry = (FontButton) this.emptyView.findViewById(R.id.no_bots_retry);
        retry.setText(R.string.analytics_retry);
        retry.setOnClickListener(new ClickHandler5(this));
        // The retry button is hidden when the master switch is enabled and shown otherwise.
        retry.setVisibility((((ControlManagerImpl) ControlManager.getInstance()).masterSwitchEnabled) ? View.GONE : View.VISIBLE);

        // clear toolbar menu
        this.toolbar.clearMenu();
        // Any open action mode is ended so its menu does not sit over the empty view.
        this.toolbar.finishActionMode();

        // if running in tab nav, hide the tabs bar
        if (getActivity() instanceof TabNavActivity) {
            // In tab navigation only the tab bar is hidden; the pager and layout behaviour are
            // left to the host.
            this.tabBar.setVisibility(View.GONE);
        } else {
            // hide the tab layout
            tabLayout.setVisibility(View.GONE);

            // hide the pager
            viewPager.setVisibility(View.INVISIBLE);

            // remove the scroll behaviour in the content container
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) this.contentContainer.getLayoutParams();
            // Removing the behaviour stops the content container from scrolling with the
            // coordinator layout while the empty view shows.
            params.setBehavior(null);
        }

        // force the discovery service flag as we have an empty ui
        this.discoveryAvailable = false;
    }
}
