package unnamed;

import android.view.View;

import com.dortatra.wcl.FileTransferInfo;

import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;

/**
 * The cancel button of a running file transfer (BaseMessageItem.bindCancelButton): a click hides the
 * button and the progress wheel and cancels the transfer. The cancelled state the engine then reports
 * rebinds the row.
 */
public final class CancelTransferClickListener implements View.OnClickListener {
    public final BaseMessageItem item;
    public final View progressWheel;
    public final FileTransferInfo transferInfo;

    public CancelTransferClickListener(BaseMessageItem item, View progressWheel, FileTransferInfo fileTransferInfo) {
        this.item = item;
        this.progressWheel = progressWheel;
        this.transferInfo = fileTransferInfo;
    }

    @Override
    public void onClick(View v) {
        item.hideIfPresent(v);
        item.hideProgress(progressWheel);
        item.rejectFileTransfer(transferInfo);
    }
}
