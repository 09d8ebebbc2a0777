/*
 * Runs one of two actions on a BaseChatFragment, chosen by kind: 0 reloads the chat history, and
 * any other value reports that file transfer delivery is not available. That report logs under the
 * fragment's tag and turns quick share off when a share container exists but is not shown. It then
 * builds a dialog with a title, a message and one positive action, and shows it through
 * WmcDialogHelper.
 */
package unnamed;

public final class FileTransferAction implements Runnable {
    public final int kind;
    public final BaseChatFragment fragment;

    @Override
    public final void run() {
        var action = this.kind;
        var target = this.fragment;
        switch(action) {
            case 0:
                target.reloadHistory();
                return;
            default:
                var tag = target.logTag;
                UiLog.debug(tag, "showFileTransferDeliveryNotAvailableDialog", "delivery is not available");
                var shareContainer = target.getShareContainer();
                // A null container skips the toggle, and the dialog is still shown.
                if (shareContainer != null && shareContainer.isShareContainerShown() == false) {
                    target.toggleQuickShare(false);
                }

                var dialogBuilder = WmcDialog.builder("sg.caltevia.tpg4gvoiceCHAT_FILE_TRANSFER_DELIVERY_NOT_AVAILABLE");
                dialogBuilder.setTitle(2131886613);
                dialogBuilder.setMessage(2131886612);
                var actionBuilder = DialogAction.positive();
                actionBuilder.setTitleRes(2131887009);
                dialogBuilder.addAction(actionBuilder);
                var dialog = dialogBuilder.build();
                WmcDialogHelper.showDialog(target, dialog);
                return;
        }
    }

    public FileTransferAction(BaseChatFragment baseChatFragment, int kind) {
        this.kind = kind;
        this.fragment = baseChatFragment;
    }
}
