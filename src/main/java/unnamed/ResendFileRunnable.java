package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.io.File;

import sg.caltevia.tpg4gvoice.filetransfer.FileTransferManager;

/**
 * Resends the file of a failed transfer (ChatActionsController.sendFile, on a worker task): the stored
 * file becomes the transfer's resource and the transfer starts with the screen's callbacks for the entry.
 */
public final class ResendFileRunnable implements Runnable {
    public final ChatActionsController controller;
    public final MediaType fileType;
    public final FileTransferInfo info;
    public final int usedTech;
    public final FileStorePath source;
    public final FileTransferStartState.Builder ftParams;
    public final HistoryEntry entry;

    public ResendFileRunnable(@NonNull ChatActionsController controller, @NonNull MediaType fileType,
                              @NonNull FileTransferInfo info, int usedTech, @NonNull FileStorePath source,
                              @NonNull FileTransferStartState.Builder ftParams, @NonNull HistoryEntry entry) {
        this.controller = controller;
        this.fileType = fileType;
        this.info = info;
        this.usedTech = usedTech;
        this.source = source;
        this.ftParams = ftParams;
        this.entry = entry;
    }

    @Override
    public void run() {
        String path = FileStore.fullpath(source);
        // The file is read from storage here, off the UI thread; a file that is gone cannot be resent.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            UiLog.error(controller.logTag, "resendFileAction", "File not found! tech=" + usedTech
                    + " | " + ToStringUtils.describeFileStorePath(source));
            return;
        }
        SimpleResourceObject resource = new SimpleResourceObject(path, info.getFileName(), fileType.toString(2));
        ftParams.baseResources = ResourceFactory.createSimpleResources(CollectionUtils2.singletonArrayList(resource));
        FileTransferManager.getInstance().startFileTransfer(ftParams.build(),
                controller.callbackController.createFileEventCallbacks(entry));
    }
}
