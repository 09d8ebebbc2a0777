/*
 * Shows a share screen with two tabs, Composer at position 0 and Chat at position 1. Each tab is
 * backed by a child fragment page in a ViewPager. Tabs and adapter items are added in the same
 * order, so a tab index is also a page index. Tab and pager are kept in step through listeners
 * that are registered in onResume and removed in onPause. currentTabPosition is saved and
 * restored, and it starts at 1 so that Chat opens first.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.components.CustomTabLayout;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

public class ShareWithTabsFragment extends BaseFragment implements ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener {
    public CustomTabLayout tabLayout;
    public ViewPager viewPager;
    public CustomToolbar toolbar;
    /**
     * Starts at 1 (Chat); updated by onPageSelected and written to the saved state.
     */
    public int currentTabPosition;

    public ShareWithTabsFragment() {
        logTag = "ShareWithFragment";
        currentTabPosition = 1;
    }

    /**
     * Looks up an existing child by fragmentClass rather than by tag, and reuses it only if its
     * class name matches. This keeps a child restored by the fragment manager from being
     * duplicated. Otherwise it creates a new page carrying this fragment's arguments, result
     * target and request code. An unrecognised tag returns null.
     */
    public final BaseFragment createShareFragment(String tag, String fragmentClass) {
        UiLog.debug(logTag, "createShareFragment", "tag=" + tag);

        // devo controllare sempre se è già stato creato un fragment con lo stesso tag
        Fragment existing = getChildFragmentManager().findFragmentByTag(fragmentClass);
        UiLog.debug(logTag, "createShareFragment", "createFragment. found fragment=" + existing);
        if (existing != null && existing.getClass().getName().equals(fragmentClass)) {
            return (BaseFragment) existing;
        }
        BaseFragment fragment;
        Bundle arguments = getArguments();
        switch (tag) {
            case "Chat":
                fragment = new ShareWithFragment();
                fragment.setArguments(arguments);
                fragment.setTargetFragment(getResultTarget(), getResultRequestCode());
                break;
            case "Composer":
                fragment = new ShareWithComposerFragment();
                fragment.setArguments(arguments);
                fragment.setTargetFragment(getResultTarget(), getResultRequestCode());
                break;
            default:
                fragment = null;
                break;
        }
        return fragment;
    }

    /**
     * Returns null when the tab layout has no tab at position. Otherwise it takes the first
     * element of the adapter's pair for that position, and requires the pager's adapter to be a
     * FragmentTabAdapter.
     */
    public BaseFragment getPageFragment(int position) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab == null) {
            return null;
        }
        FragmentTabAdapter adapter = (FragmentTabAdapter) viewPager.getAdapter();
        Fragment fragment = null;
        Pair pageInfo = adapter.items.get(position);
        if (pageInfo != null) {
            fragment = (Fragment) pageInfo.first;
        }
        return fragment != null ? (BaseFragment) fragment : null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Phones are locked to portrait; tablets can rotate.
        if (!DeviceUtils.isTablet()) {
            AppUtils.lockPortrait(getActivity());
        }

        // Restored before setCurrentItem below, so the previously shown tab comes back.
        if (savedInstanceState != null) {
            currentTabPosition = savedInstanceState.getInt("current_tab_position");
        }

        toolbar = getView().findViewById(R.id.main_toolbar);
        viewPager = getView().findViewById(R.id.view_pager);
        tabLayout = getView().findViewById(R.id.tab_layout);

        FragmentTabAdapter adapter = new FragmentTabAdapter(getChildFragmentManager());

        // Composer fragment
        tabLayout.addTabView(R.layout.ic__composer, "Composer");
        String composerFragmentName = ShareWithComposerFragment.class.getName();
        adapter.addItem(createShareFragment("Composer", composerFragmentName), composerFragmentName);

        // Chat fragment
        tabLayout.addTabView(R.layout.ic__chat, "Chat");
        String chatFragmentName = ShareWithFragment.class.getName();
        adapter.addItem(createShareFragment("Chat", chatFragmentName), chatFragmentName);

        // The limit equals the page count (2), which keeps both pages alive while switching tabs.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
        // Must follow setAdapter, or there are no pages to select.
        viewPager.setCurrentItem(currentTabPosition);

        // Paired with removeObserver in onDestroyView.
        getLifecycle().addObserver(tabLayout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_share_with, container, false);
    }

    @Override
    public void onDestroyView() {
        getLifecycle().removeObserver(tabLayout);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // View references are dropped here so the destroyed views are not kept alive.
        tabLayout = null;
        viewPager = null;
        toolbar = null;
        super.onDestroy();
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Acts only once the page has fully settled, meaning a zero pixel offset.
        if (positionOffsetPixels != 0) {
            return;
        }
        Fragment fragment = getPageFragment(position);
        // Entering a ChatFileView page ends the action mode, collapses search, hides the keyboard
        // and clears the selection.
        if (fragment != null && fragment.isAdded() && fragment instanceof ChatFileView) {
            ChatFileView chatFileView = (ChatFileView) fragment;
            toolbar.finishActionMode();
            toolbar.collapseSearch();
            SoftKeyboardUtils.hideKeyboard(tabLayout);
            chatFileView.clearSelection();
        }

        // The tab layout still shows the old position here, so the page being left is found before
        // the tab is updated.
        int prevPosition = tabLayout.getCurrentTabPosition();
        if (prevPosition != position) {
            Fragment prevFragment = getPageFragment(prevPosition);
            if (prevFragment != null && prevFragment.isAdded() && prevFragment instanceof ChatFileView) {
                ((ChatFileView) prevFragment).showEmptyState();
            }
        }

        // Syncs the tab strip to the settled page.
        tabLayout.setCurrentTab(position);
        tabLayout.getTabAt(position).select();
    }

    @Override
    public void onPageSelected(int position) {
        // Recorded so onSaveInstanceState stores the latest page.
        currentTabPosition = position;
        tabLayout.setCurrentTab(position);
        tabLayout.getTabAt(position).select();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume, so listeners never fire while the fragment is paused.
        tabLayout.removeOnTabSelectedListener(this);
        viewPager.removeOnPageChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        tabLayout.addOnTabSelectedListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("current_tab_position", currentTabPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Jumps without animation; the pager then calls onPageSelected, which updates
        // currentTabPosition.
        viewPager.setCurrentItem(tab.getPosition(), false);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
