/*
 * Finishes preparing one file transfer and starts it when run. run copies the given media type and
 * adds a detected charset for text files. It then resolves the file's path and stores a single
 * transfer item on the given start-state builder. Finally it builds the start state and passes it
 * to the transfer manager with the callbacks the controller returns for the history entry.
 */
package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import sg.caltevia.tpg4gvoice.filetransfer.FileTransferManager;
import sg.caltevia.tpg4gvoice.utils.FileStoreUtils;

public final class FileTransferTask4 implements Runnable {
    public final ChatActionsController controller;
    public final MediaType mediaType;
    public final FileTransferInfo fileTransferInfo;
    public final int transferType;
    public final FileStorePath fileStorePath;
    public final FileTransferStartState.Builder startStateBuilder;
    public final HistoryEntry historyEntry;

    public FileTransferTask4(ChatActionsController chatActionsController, MediaType mediaType, FileTransferInfo fileTransferInfo, int i, FileStorePath fileStorePath, FileTransferStartState.Builder builder, HistoryEntry historyEntry) {
        this.controller = chatActionsController;
        this.mediaType = mediaType;
        this.fileTransferInfo = fileTransferInfo;
        this.transferType = i;
        this.fileStorePath = fileStorePath;
        this.startStateBuilder = builder;
        this.historyEntry = historyEntry;
    }

    @Override
    public final void run() {
        MediaType.Builder mediaTypeBuilder = new MediaType.Builder(mediaType);
        // Text files get their detected charset as a media type parameter
        if (transferType == 4 && !NullChecks.isNull(fileTransferInfo.getFileType())
                && "text".equals(fileTransferInfo.getFileType().getMajortype())) {
            File file = new File(fileStorePath.getPath());
            Map<String, String> parameters = mediaTypeBuilder.getParameters();
            int charset = CharsetSniffer.detect(file);
            // A detected value of 106 adds no parameter; any other value is converted to a charset
            // name. If that conversion throws, the failure is only logged and the media type gets
            // no charset.
            if (charset != 106) {
                try {
                    parameters.put("charset", CharsetCodes.toCharsetName(charset));
                } catch (UnsupportedEncodingException e) {
                    LogUtils.logWithPrefix("Unsupported charset value: ", charset, "CharsetUtils", "addCharsetParamToMediaType");
                }
            }
        }
        MediaType type = mediaTypeBuilder.build();
        // Paths inside the file store are expanded to their full path; any other path is used as
        // given.
        String path = FileStoreUtils.isFileStorePath(fileStorePath) ? FileStore.fullpath(fileStorePath) : fileStorePath.getPath();
        // Replaces the builder's file list with exactly one item holding the path, an empty second
        // value, the temporary file name and the media type rendered by toString(2).
        startStateBuilder.files = ListWrappers.wrap(ItemLists.singleton(
                new FileTransferItem(path, "", fileStorePath.getTempFilename(), type.toString(2))));
        FileTransferHandler manager = FileTransferManager.getInstance();
        FileTransferStartState startState = startStateBuilder.build();
        ChatViewCallbacks fileSource = controller.fileSources.forHistoryEntry(historyEntry);
        ((FileTransferController) manager).startFileTransfer(startState, fileSource);
    }
}
