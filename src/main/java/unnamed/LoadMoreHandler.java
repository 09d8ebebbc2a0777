/*
 * Fetches the next page of search results when the scroll listener asks for it.
 */
package unnamed;

public class LoadMoreHandler extends EndlessScrollListener {

  public final BaseImagesShareFragment owner;

  public LoadMoreHandler(BaseImagesShareFragment owner, int threshold, int startPage) {
    super(threshold, startPage);
    this.owner = owner;
  }

  @Override
  public void onLoadNext() {
    if (owner.adapter.mCanLoadMore && !owner.adapter.hasLoadingItem()) {
      owner.adapter.setLoadingItem(true);
      // The loading row just added is excluded, so 21 items including it give offset 20.
      int offset = owner.adapter.getItemCount() - 1;
      owner.searcher.loadMore(
          owner.searchQuery, offset, owner);
    }
  }

  @Override
  public void onLoadPrevious() {}
}
