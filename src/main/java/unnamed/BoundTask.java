/*
 * Defers a max-size-reached notice so it can run later as a Runnable. Each constructor stores one
 * screen, a timestamp and a callback, and fixes kind to a value from 0 to 3 by the screen's type.
 * run() casts target back to that type and passes all three values to
 * FileOperationHelper.showMaxSizeReached. The share activity case hides its forward loading first.
 */
package unnamed;

import sg.caltevia.tpg4gvoice.sharewith.ShareWithActionActivity;

public final class BoundTask implements Runnable {
    // Selects which target type run() dispatches on.
    public final int kind;
    /**
     * Stored without a null check and handed unchanged to showMaxSizeReached.
     */
    public final DismissableAction callback;
    public final Object target;
    public final long timestamp;

    /**
     * Each constructor's kind must match the cast in the matching run() case, or run() throws
     * ClassCastException.
     */
    public BoundTask(SingleChatComposerFragment singleChatComposerFragment, long j, DismissableAction dismissableAction) {
        this.kind = 1;
        this.target = singleChatComposerFragment;
        this.timestamp = j;
        this.callback = dismissableAction;
    }

    public BoundTask(ChatMediaExchangeFragment chatMediaExchangeFragment, long j, DismissableAction dismissableAction) {
        this.kind = 2;
        this.target = chatMediaExchangeFragment;
        this.timestamp = j;
        this.callback = dismissableAction;
    }

    public BoundTask(BaseChatFragment baseChatFragment, long j, DismissableAction dismissableAction) {
        this.kind = 0;
        this.target = baseChatFragment;
        this.timestamp = j;
        this.callback = dismissableAction;
    }

    public BoundTask(ShareWithActionActivity shareWithActionActivity, long j, DismissableAction dismissableAction) {
        this.kind = 3;
        this.target = shareWithActionActivity;
        this.timestamp = j;
        this.callback = dismissableAction;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                FileOperationHelper.showMaxSizeReached((BaseChatFragment) this.target, this.timestamp, this.callback);
                return;
            case 1:
                FileOperationHelper.showMaxSizeReached((SingleChatComposerFragment) this.target, this.timestamp, this.callback);
                return;
            case 2:
                FileOperationHelper.showMaxSizeReached((ChatMediaExchangeFragment) this.target, this.timestamp, this.callback);
                return;
            // Reached for kind 3, the only value the share activity constructor sets. The forward
            // loading is hidden before the notice is shown.
            default:
                ShareWithActionActivity shareWithActionActivity = (ShareWithActionActivity) this.target;
                long j = this.timestamp;
                DismissableAction dismissableAction = this.callback;
                int i = ShareWithActionActivity.DEFAULT_STATE;
                shareWithActionActivity.hideForwardLoading();
                FileOperationHelper.showMaxSizeReached(shareWithActionActivity, j, dismissableAction);
                return;
        }
    }
}
