/*
 * Searchable chatbot list that loads search results through a ChatbotsStoreController, 20 per
 * page, and attaches its adapter after the base views are set up.
 */
package unnamed;

public class LegacyStoreFragment extends SearchableListFragment {

    @Override
    public ChatService createController() {
        return new ChatbotsStoreController();
    }

    public void setupAdapter() {
        adapter = new StickerFeatureDelegate(this, false, true);
        recyclerView.setAdapter((StickerFeatureDelegate) adapter);
    }

    @Override
    public final void refreshSearch() {
        // Runs an empty-query search only while the adapter has no items; otherwise the shown
        // results stay.
        if (adapter.isEmpty()) {
            processSearchQuery("");
        }
    }

    @Override
    public int getPageSize() {
        int ignored = DimensionConstants.PADDING_DP_RAW;
        return 20;
    }

    /**
     * Offset picks the page: offset 40 with size 20 asks for the third page; the second search
     * argument is always null.
     */
    @Override
    public void loadSearchPage(int offset) {
        int ignored = DimensionConstants.PADDING_DP_RAW;
        ((ChatbotsStoreController) controller)
                .searchItems(searchQuery, null, offset, 20);
    }

    @Override
    public void initViews() {
        super.initViews();
        noResultsText.setText(R.string.sticker_store_no_search_result);
        setupAdapter();
    }

    @Override
    public int getPageSize2() {
        return DimensionConstants.PADDING_DP;
    }
}
