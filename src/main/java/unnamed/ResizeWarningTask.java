package unnamed;

import sg.caltevia.tpg4gvoice.sharewith.ShareWithActionActivity;

/**
 * Runnable that shows the resize warning (FileOperationHelper.showSizeWarning) on the UI thread for
 * a chat view's onResizeWarningExceed. The constructor used fixes kind, and run() relies on kind to
 * cast target back to the type that constructor stored.
 */
public final class ResizeWarningTask implements Runnable {
    // Selects which target type run() dispatches on.
    public final int kind;
    public final Object target;
    public final long selectedSize;
    public final boolean shouldConfirmSend;
    public final MessageActionListener listener;

    public ResizeWarningTask(ChatMediaExchangeFragment chatMediaExchangeFragment, long selectedSize,
                             boolean shouldConfirmSend, MessageActionListener listener) {
        this.kind = 0;
        this.target = chatMediaExchangeFragment;
        this.selectedSize = selectedSize;
        this.shouldConfirmSend = shouldConfirmSend;
        this.listener = listener;
    }

    public ResizeWarningTask(ShareWithActionActivity shareWithActionActivity, long selectedSize,
                             boolean shouldConfirmSend, MessageActionListener listener) {
        this.kind = 1;
        this.target = shareWithActionActivity;
        this.selectedSize = selectedSize;
        this.shouldConfirmSend = shouldConfirmSend;
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.kind == 0) {
            FileOperationHelper.showSizeWarning((ChatMediaExchangeFragment) this.target, this.selectedSize,
                    this.shouldConfirmSend, this.listener);
            return;
        }
        // The share screen hides its forward loading indicator before the warning is shown, as it
        // does for its other prompts.
        ShareWithActionActivity shareWithActionActivity = (ShareWithActionActivity) this.target;
        shareWithActionActivity.hideForwardLoading();
        FileOperationHelper.showSizeWarning(shareWithActionActivity, this.selectedSize, this.shouldConfirmSend, this.listener);
    }
}
