package sg.caltevia.tpg4gvoice.store.ui.stickersstore;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.store.ui.stickersstore.search.StoreSearchActivity;

import unnamed.FragmentListPagerAdapter;
import unnamed.StickersStoreFragment;
import unnamed.TabbedFragment;

/**
 * Displays the tabs of the Stickers Store: the top and the newest sticker packs (the
 * store_tab_top and store_tab_newest tab views), each a StickersStoreFragment of that store label,
 * under a toolbar whose search item opens StoreSearchActivity.
 */
public class StoreTabNavFragment extends TabbedFragment {

    /** Position 0 is the top stickers tab, the first one added in setupContent. */
    public static final int INITIAL_TAB_INDEX = 0;

    /**
     * These tags find tab fragments restored after recreation and are also passed to the pager
     * adapter.
     */
    private static final String TAB_TAG_TOP = "sg.caltevia.tpg4gvoiceSTICKERS_STORE_TOP_TAB_TAG";
    private static final String TAB_TAG_NEW = "sg.caltevia.tpg4gvoiceSTICKERS_STORE_NEW_TAB_TAG";

    @Override
    public void setupContent() {
        // The addTab calls, fragments and tags stay in the same order so that index i of each
        // refers to the same tab.
        ArrayList<Fragment> fragments = new ArrayList<>(2);
        ArrayList<String> tags = new ArrayList<>(2);
        FragmentManager fragmentManager = getChildFragmentManager();

        tabLayout.addTabView(R.layout.store_tab_top, TAB_TAG_TOP);
        fragments.add(findOrCreateTab(fragmentManager, TAB_TAG_TOP, "top"));
        tags.add(TAB_TAG_TOP);

        tabLayout.addTabView(R.layout.store_tab_newest, TAB_TAG_NEW);
        fragments.add(findOrCreateTab(fragmentManager, TAB_TAG_NEW, "new"));
        tags.add(TAB_TAG_NEW);

        FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(fragmentManager, fragments, tags);
        // keep all tab fragments as off-screen pages
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        setupSearchItem();
    }

    /** The store's search item opens the sticker search; on the main screen's toolbar, while this tab is shown. */
    private void setupSearchItem() {
        toolbar.inflateMenu(R.menu.menu_toolbar_search);
        toolbar.setOnMenuItemClickListener(item -> {
            startActivity(new Intent(getContext(), StoreSearchActivity.class));
            return true;
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            toolbar.clearMenu();
        } else {
            setupSearchItem();
        }
    }

    /**
     * The tab fragment the child fragment manager restored under tag, else a new sticker store
     * list for storeLabel.
     */
    @NonNull
    private static Fragment findOrCreateTab(@NonNull FragmentManager fragmentManager, @NonNull String tag, @NonNull String storeLabel) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new StickersStoreFragment();
            Bundle args = new Bundle(1);
            args.putString("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_STORE_LABEL", storeLabel);
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * Back to the store's initial state: action mode and search are closed and the initial tab is
     * shown again (TaskRunnable9 runs it when the store tab is refreshed).
     */
    public void showEmptyState2() {
        if (toolbar != null) {
            toolbar.finishActionMode();
            toolbar.collapseSearch();
        }
        if (tabLayout != null && viewPager != null && viewPager.getAdapter() != null) {
            selectTab(INITIAL_TAB_INDEX);
        }
    }
}
