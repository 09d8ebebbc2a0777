/*
 * Click listener for a message row's accept button. It captures the row's BaseMessageItem,
 * position, a view, file transfer info, progress wheel and action view when it is built, and
 * forwards them all to onAcceptButtonClick on each click. The clicked view v is ignored, and the
 * captured view field is passed instead.
 */
package unnamed;

import android.view.View;

import com.dortatra.wcl.FileTransferInfo;
import com.calmetra.wmc.uicomponents.ProgressWheel;

import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;

public final class AcceptButtonClickListener implements View.OnClickListener {
    public final BaseMessageItem activity;
    public final int position;
    public final View view;
    public final FileTransferInfo transferInfo;
    public final ProgressWheel progressWheel;
    public final View actionView;

    public AcceptButtonClickListener(BaseMessageItem activity, int position, View view, FileTransferInfo fileTransferInfo, ProgressWheel progressWheel, View actionView) {
        this.activity = activity;
        this.position = position;
        this.view = view;
        this.transferInfo = fileTransferInfo;
        this.progressWheel = progressWheel;
        this.actionView = actionView;
    }

    @Override
    public final void onClick(View v) {
        activity.onAcceptButtonClick(this.position, this.view, this.transferInfo, this.progressWheel, this.actionView);
    }
}
