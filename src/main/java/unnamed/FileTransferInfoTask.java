/*
 * A runnable that, when run, asks the library's conversation API for the info of one transfer id,
 * passing the default mode constant.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;

public final class FileTransferInfoTask implements Runnable {
    public final int transferId;

    @Override
    public final void run() {
        int transferId = this.transferId;
        COMLibApp.comLibInstance().apis().conversation().getFileTransferInfo(ConditionalFileCallback.MODE_DEFAULT, transferId);
    }

    public FileTransferInfoTask(int transferId) {
        this.transferId = transferId;
    }
}
