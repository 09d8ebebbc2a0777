/*
 * Abstract base for screens that show a tab strip over a ViewPager and share one toolbar among the
 * tab fragments. onActivityCreated finds the views and the toolbar and lets the subclass fill the
 * pager through setupContent. It then selects the saved tab, a tab requested by argument, or the
 * current one. Tab and page changes both go through selectTab, which asks TabToolbarHost fragments
 * to release or set up the toolbar before the tab layout's current tab changes. Listeners are
 * attached only between onResume and onPause, and the tab layout observes the lifecycle from
 * onActivityCreated until onDestroyView.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.TabNavActivity;
import sg.caltevia.tpg4gvoice.components.CustomTabLayout;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

public abstract class TabbedFragment extends BaseFragment
    implements TabLayout.OnTabSelectedListener, QueryCallback, ViewPager.OnPageChangeListener {

    public CustomTabLayout tabLayout;

    public ViewPager viewPager;

    public CustomToolbar toolbar;

    public final int getCurrentTabPosition() {
        return tabLayout.getCurrentTabPosition();
    }

    @Nullable
    public final BaseFragment getTabFragment(int position) {
        // A position with no tab returns null before either adapter list is indexed.
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab == null) {
            return null;
        }

        Fragment fragment = null;

        PagerAdapter adapter = viewPager.getAdapter();

        // Only the two fragment list adapters are recognised, and any other adapter type yields
        // null. The cast below requires every fragment in those lists to be a BaseFragment.
        if (adapter instanceof FragmentListPagerAdapter) {
            fragment = ((FragmentListPagerAdapter) viewPager.getAdapter()).fragments.get(position);
        } else if (adapter instanceof FragmentListPagerAdapter3) {
            fragment = ((FragmentListPagerAdapter3) viewPager.getAdapter()).fragments.get(position);
        }

        BaseFragment baseFragment = null;
        if (fragment != null) {
            baseFragment = (BaseFragment) fragment;
        }
        return baseFragment;
    }

    public final void selectTab(int position) {
        // If the fragment at the requested position is attached and hosts the toolbar, the shared
        // toolbar's action mode, expanded search and soft keyboard are closed, and then that
        // fragment is told to release the toolbar.
        BaseFragment fragment = getTabFragment(position);
        if (fragment != null && fragment.isAdded() && fragment instanceof TabToolbarHost) {
            toolbar.finishActionMode();
            toolbar.collapseSearch();
            SoftKeyboardUtils.hideKeyboard(tabLayout);
            ((TabToolbarHost) fragment).onReleaseToolbar();
        }
        // if this tab is different
        int currentTabPosition = getCurrentTabPosition();
        // At this point the tab layout still reports the old tab, because setCurrentTab runs last.
        // If the old tab differs from the requested one, its fragment gets onSetupToolbar.
        if (currentTabPosition != position) {
            fragment = getTabFragment(currentTabPosition);
            if (fragment != null && fragment.isAdded() && fragment instanceof TabToolbarHost) {
                ((TabToolbarHost) fragment).onSetupToolbar();
            }
        }
        tabLayout.setCurrentTab(position);
    }

    @CallSuper
    public void initViews() {
        // Needs getView() to be non-null, so this must run after onCreateView has inflated the
        // layout.
        viewPager = getView().findViewById(R.id.viewpager);
        tabLayout = getView().findViewById(R.id.tabs);

        CustomToolbar toolbar = getView().findViewById(R.id.toolbar);
        Activity activity = getActivity();
        if (activity instanceof TabNavActivity) {
            // if container activity has a toolbar, then hide this one
            // and use the other (tab_container's main_content)
            toolbar.setVisibility(View.GONE);
            toolbar = activity.findViewById(R.id.main_content);
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }
        this.toolbar = toolbar;

        // setupContent runs after viewPager, tabLayout and toolbar are assigned, so subclasses can
        // use all three there.
        setupContent();

        if (DeviceUtils.isTablet()) {
            // On tablets a UiTaskRunnable2 is queued on the view's message queue to run after the
            // current pass.
            getView().post(new UiTaskRunnable2(this));
        }
    }

    @Override
    public boolean hasContent() {
        // Reports content only while the shared toolbar exists and its search is expanded.
        return toolbar != null && toolbar.isSearchExpanded();
    }

    @Override
    public boolean onQuerySubmitted(@NonNull String query) {
        // Compares the query with the current tab's tag, so a submission counts as handled only
        // when the text equals that tag.
        return query.equals(tabLayout.getCurrentTabTag());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
        // The tab layout is added as an observer only after initViews has assigned it, and it is
        // removed again in onDestroyView.
        getLifecycle().addObserver(tabLayout);

        // retrieve last saved tab and select it
        if (savedInstanceState != null) {
            // Saved state takes precedence over arguments, and the index defaults to 0 when the
            // key is missing.
            selectTab(savedInstanceState.getInt("sg.caltevia.tpg4gvoice.intent.action.EXTRA_SELECTED_TAB", 0));
            return;
        }

        // The requested tab is named by a tag string. The pager is moved to that tab's position,
        // and the selectTab call below then handles the toolbar.
        if (getArguments() != null && getArguments().containsKey("sg.caltevia.tpg4gvoice.intent.action.ACTION_GO_TO_TAB")) {
            // if a specific tab was requested, go for it
            tabLayout.setCurrentTab(getArguments().getString("sg.caltevia.tpg4gvoice.intent.action.ACTION_GO_TO_TAB"));
            viewPager.setCurrentItem(getCurrentTabPosition());
        }

        selectTab(getCurrentTabPosition());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tabbed, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        getLifecycle().removeObserver(tabLayout);
        super.onDestroyView();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tabLayoutTab) {
        // Passing false makes the pager jump straight to the tab's page without a scroll
        // animation.
        viewPager.setCurrentItem(tabLayoutTab.getPosition(), false);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tabLayoutTab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A swipe goes through selectTab first, and then the matching tab in the strip is marked
        // selected.
        selectTab(position);
        tabLayout.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Listeners are detached while the fragment is paused, so tab and page events do not call
        // back into it; onResume adds them again.
        tabLayout.removeOnTabSelectedListener(TabbedFragment.this);
        viewPager.removeOnPageChangeListener(TabbedFragment.this);
    }

    @Override
    public void onResume() {
        super.onResume();

        tabLayout.addOnTabSelectedListener(TabbedFragment.this);
        viewPager.addOnPageChangeListener(TabbedFragment.this);

        // in case this tab has already an initiated fragment, select it to properly notify
        // the fragment for the current tab
        Fragment fragment = getTabFragment(getCurrentTabPosition());
        if (fragment != null && fragment.isAdded()) {
            if (tabLayout.getCurrentTabTag() == null || !tabLayout.getCurrentTabTag().equals(tabLayout.getCurrentTabTag())) {
                selectTab(getCurrentTabPosition());
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // save which tab is current to be able to retrieve it later
        outState.putInt("sg.caltevia.tpg4gvoice.intent.action.EXTRA_SELECTED_TAB", getCurrentTabPosition());

        super.onSaveInstanceState(outState);
    }

    public abstract void setupContent();
}
