/*
 * Scroll listener that asks a chat fragment to load more history when a scroll threshold is
 * reached. It loads downwards only if setupSubjectField() returns true, and upwards only if
 * hasValidPosition() returns true.
 */
package unnamed;

public class LoadMoreScrollListener extends EndlessScrollListener {
    public final BaseChatFragment fragment;

    public LoadMoreScrollListener(BaseChatFragment baseChatFragment,
                                  int i, int threshold) {
        // Both values go to EndlessScrollListener unchanged, and this class only keeps the
        // fragment.
        super(i, threshold);
        this.fragment = baseChatFragment;
    }

    // Direction codes passed to loadMoreHistory: 2 loads downwards, 1 loads upwards.
    @Override
    public void onLoadNext() {
        if (fragment.setupSubjectField()) {
            UiLog.debug(fragment.logTag, "createLoadDataScrollListener.onBottomRightThresholdReached",
                    "loadMoreHistory(LoadMoreDirection.DIRECTION_DOWN)");
            fragment.loadMoreHistory(2);
        }
    }

    @Override
    public void onLoadPrevious() {
        if (fragment.hasValidPosition()) {
            UiLog.debug(fragment.logTag, "createLoadDataScrollListener.onTopLeftThresholdReached",
                    "loadMoreHistory(LoadMoreDirection.DIRECTION_UP)");
            fragment.loadMoreHistory(1);
        }
    }
}
