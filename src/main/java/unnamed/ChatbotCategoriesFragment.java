/*
 * Store screen that lists chatbots and searches them, optionally limited to one category. The
 * filter starts as the all-categories id, is restored from saved state in onActivityCreated and
 * replaced when the launching intent carries both a category name and id. onResume shows that
 * category as the toolbar subtitle once. loadSearchPage reads the filter to choose between an
 * unfiltered and a category search, and onSaveInstanceState writes it back so it survives
 * recreation.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.store.ui.chatbots.categories.ChatbotsCategoriesActivity;
import sg.caltevia.tpg4gvoice.utils.IntentCreator;

public class ChatbotCategoriesFragment extends LegacyStoreFragment implements Toolbar.OnMenuItemClickListener {
    /**
     * Sentinel that loadSearchPage and onResume compare against to mean no filter.
     */
    public String mFilterCategoryId = "CHATBOT_ALL_CATEGORIES_ID"; // Default to ALL categories

    public static final int DEFAULT_POSITION = 0;

    public String mStoreCategoryName = "";
    public boolean mHasStoreCategory = false;

    @Override
    public void onSearchCleared() {
        // Clearing a search puts the scan entry back at position 0, replacing whatever item is
        // there or inserting it.
        final String scanItemTitle = getString(2131886760);
        final int scanItemIcon = AttributeManager.INSTANCE.getResourceId(2130969072);
        final ChatbotScanStoreItem scanItem = new ChatbotScanStoreItem(scanItemIcon, scanItemTitle);
        adapter.replaceOrInsertItem(scanItem, DEFAULT_POSITION);
    }

    @Override
    public void loadSearchPage(int currentPage) {
        // If the first row has view type 8 and a later page is asked for, the page number drops by
        // one; e.g. currentPage 3 becomes 2, while page 0 is never reduced.
        if (currentPage > DEFAULT_POSITION && adapter.getItemViewType(DEFAULT_POSITION) == 8) {
            currentPage--;
        }
        final int pageSize = 20;

        // No category filter, search in all categories
        if ("CHATBOT_ALL_CATEGORIES_ID".equals(mFilterCategoryId)) {
            ((ChatbotsStoreController) controller).searchItems(searchQuery, null, currentPage, pageSize);
        } else {
            ((ChatbotsStoreController) controller).searchItems(searchQuery, mFilterCategoryId, currentPage, pageSize);
        }
    }

    @Override
    public void setupToolbar() {
        toolbar.inflateMenu(2131623952);
        toolbar.setTitle(2131886321);
        toolbar.setOnMenuItemClickListener(this);
        final ViewClickHandler2 backClickListener = new ViewClickHandler2(this);
        toolbar.setBackActionIcon(0);
        toolbar.setNavigationOnClickListener(backClickListener);
        toolbar.setMenuItemVisibility(R.id.menu_item_search, false);
        // Hide category filter in case there are no categories
        if (ConfigurationCache.INSTANCE.getChatbotStoreCategories().isEmpty()) {
            toolbar.setMenuItemVisibility(R.id.menu_item_category, false);
        }
    }

    @Override
    public void setupSearchView() {
        toolbar.setupSearch(getActivity(), true, this, this);
    }

    @Override
    public void setupAdapter() {
        final StoreAdapter storeAdapter = (StoreAdapter) (adapter = new StoreAdapter(this));
        recyclerView.setAdapter(storeAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved state is read first and the intent check runs after it, so a category from the
        // intent overrides the restored one.
        if (savedInstanceState != null) {
            mFilterCategoryId = savedInstanceState.getString("SAVED_INSTANCE_FILTERING_CATEGORY_ID", "CHATBOT_ALL_CATEGORIES_ID");
        }

        Intent intent = getActivity().getIntent();
        // Both extras must be present; with only one, the filter and subtitle flag stay unchanged.
        if (intent != null
                && intent.hasExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_STORE_CATEGORY_NAME")
                && intent.hasExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_STORE_CATEGORY_ID")) {
            mHasStoreCategory = true;
            mStoreCategoryName = intent.getStringExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_STORE_CATEGORY_NAME");
            mFilterCategoryId = intent.getStringExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_STORE_CATEGORY_ID");
        }
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {

        // Clicks arriving when the fragment is no longer usable are logged and reported as
        // unhandled.
        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.warn(logTag, "onMenuItemClick", "Discarded. view not available anymore");
            return false;
        }

        switch (item.getItemId()) {
            case R.id.menu_item_search:
                item.expandActionView();
                return true;
            case R.id.menu_item_category:
                if (getContext() != null) {
                    final IntentCreator intentCreator = SharedHelperHolder.getHelper();
                    final Context context = getContext();
                    // requireNonNull throws NullPointerException when SharedHelperHolder has no
                    // helper, before the categories screen is started.
                    Objects.requireNonNull(intentCreator);
                    startActivity(new Intent(context, ChatbotsCategoriesActivity.class));
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared first, so the subtitle and hidden category item are applied only on
        // the first resume after the intent was read.
        if (mHasStoreCategory) {
            mHasStoreCategory = false;
            toolbar.collapseSearch();

            // The all-categories id gives an empty subtitle; any other id shows the name taken
            // from the intent.
            final String subtitle = mFilterCategoryId.equals("CHATBOT_ALL_CATEGORIES_ID") ? "" : mStoreCategoryName;
            toolbar.setSubtitle(subtitle);
            toolbar.setMenuItemVisibility(R.id.menu_item_category, false);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        // Lets onActivityCreated restore the filter when the fragment is recreated.
        outState.putString("SAVED_INSTANCE_FILTERING_CATEGORY_ID", mFilterCategoryId);
        super.onSaveInstanceState(outState);
    }
}
