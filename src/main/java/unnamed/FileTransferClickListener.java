package unnamed;

import android.view.View;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.BaseActivity;

/**
 * File transfer item accept/cancel button click event listener.
 */
public final class FileTransferClickListener implements View.OnClickListener {
    // 0: accept, anything else: cancel
    public final int listenerType;
    public final CallDetailEnrichCallEntry callEntryController;
    public final FileTransferInfo fileTransferInfo;
    // The MMS file part opened by listenerType 2; null for the accept and cancel listeners.
    public final FileTransferEntry fileEntry;

    /**
     * File transfer item accept and cancel button click event listener.
     * @param callEntryController call details message controller
     * @param fileTransferInfo file transfer information
     * @param listenerType click event listener type (0 accepts, any other value cancels)
     */
    public FileTransferClickListener(CallDetailEnrichCallEntry callEntryController, FileTransferInfo fileTransferInfo, int listenerType){
        this.listenerType = listenerType;
        this.callEntryController = callEntryController;
        this.fileTransferInfo = fileTransferInfo;
        this.fileEntry = null;
    }

    /**
     * Opens a transferred file part of an MMS from the chat it is shown in (listenerType 2).
     * @param fileEntry the file part entry that was clicked
     */
    public FileTransferClickListener(FileTransferEntry fileEntry) {
        this.listenerType = 2;
        this.callEntryController = null;
        this.fileTransferInfo = fileEntry.mFileTransfer;
        this.fileEntry = fileEntry;
    }
    @Override
    public final void onClick(View view) {
      CallDetailEnrichCallEntry callDetailsEntryController = this.callEntryController ;
      FileTransferInfo fileTransferInfo = this.fileTransferInfo ;

        switch (listenerType) {
            case 0: {
                // Accepting fails fast on a null controller. The cancel path has no such check.
                Objects.requireNonNull(callDetailsEntryController);
                // Without storage permission the transfer is not accepted here.
                // DispatchRunnable10 (the accept action) is passed with request code 62 instead.
                if (!PermissionUtils.hasPermissions("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    PermissionUtils.requestPermissionsWithAction(62, BaseActivity.currentActivity,
                            new DispatchRunnable10(callDetailsEntryController, fileTransferInfo),
                            "android.permission.WRITE_EXTERNAL_STORAGE");
                } else {
                    callDetailsEntryController.hideAttachmentIcon();
                    // Progress is reset and the cancel icon shown unless an MMS-type file goes over
                    // xMS tech.
                    if (!MediaTypes.isMmsType(fileTransferInfo.getFileType())
                            || !TechUtils.isXmsTech(fileTransferInfo.getTech())) {
                        callDetailsEntryController.showProgressBar(0);
                        callDetailsEntryController.showActionIcon(fileTransferInfo);
                    }
                    String msg = "acceptFileTransfer id=" + fileTransferInfo.getId() + ";path=" + fileTransferInfo.getFilePath();
                    UiLog.debug(callDetailsEntryController.tag, "acceptClickListener", msg);
                    // The accept is sent only after onAcceptClicked and the progress update.
                    COMLibApp.comLibInstance().apis().genericFileTransfer().accept(fileTransferInfo.getId());
                    if (ChatFileTransferUtils.shouldAutoAcceptTransfer(fileTransferInfo)) {
                        ChatFileTransferUtils.showAutoAcceptNotice(callDetailsEntryController.callback);
                    }
                }
                return;
            }
            case 2: {
                // The click is dropped when the chat showing the part is gone.
                BaseChatFragment chatEntryFragment = ChatUtils2.getChatEntryFragment(fileEntry.mController, view);
                if (!CompatUtils.isFragmentAlive(chatEntryFragment)) {
                    return;
                }
                MediaExchangeUtils.openFileFromChat(chatEntryFragment, fileEntry.entry, chatEntryFragment.getMaxSelectableCount());
                return;
            }
            default: {
                // Any listenerType other than 0 rejects the transfer, with no permission check.
                callDetailsEntryController.hideSecondIcon();
                String msg = "terminate ft id=" + fileTransferInfo.getId();
                UiLog.debug(callDetailsEntryController.tag, "cancelClickListener", msg);
                COMLibApp.comLibInstance().apis().genericFileTransfer().reject(fileTransferInfo.getId());
                return;
            }
        }
    }
}
