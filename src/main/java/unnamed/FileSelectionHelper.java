package unnamed;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils;

/**
 * The file-send pre-processor. ResizeTask groups the selected files by the resize state their
 * handler gives (2 send as is, 4/8 resizable, 64/128 resizable and past the warn size, 256 empty,
 * 512 past the warn size, 1024 too big; 8 and 128 with a size picked); the steps here ask the user
 * about empty, too big and big files and then report the files to send.
 */
public class FileSelectionHelper {

    private static final FileSelectionHelper INSTANCE = new FileSelectionHelper();

    /**
     * The handlers, asked in this order: the first one that supports a file is used, so the
     * sticker and group MMS (chat type 4) handlers come before the general ones, and the handler
     * of any file comes last.
     */
    public static List<RecipientPreProcessor> preProcessors = new ArrayList<>();

    static {
        preProcessors.add(new StickerFileTransferFilter());
        preProcessors.add(new TransferFlagProvider());
        preProcessors.add(new FileTransferPolicy());
        preProcessors.add(new FileTransferFlagsPolicy());
        preProcessors.add(new TransferNotificationFlags());
        preProcessors.add(new ChunkSizePolicy());
    }

    public static FileSelectionHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The requests that are sent past their warn size (the max image size of their tech): groups
     * 128 and 512 always; with a size picked, also the resizable requests (4 and 64) whose
     * transformation for that size is past it.
     */
    @NonNull
    public static List<SendRequest> getCompressableRequests(@NonNull SparseArray<List<SendRequest>> preProcessedFiles,
                                                            int resizeStates,
                                                            @Nullable SizedTransformation.SizeCategory sizeCategory) {
        List<SendRequest> compressable = new ArrayList<>();
        for (int state : new int[]{128, 512}) {
            if (Bits.intersects(resizeStates, state) && preProcessedFiles.get(state) != null) {
                compressable.addAll(preProcessedFiles.get(state));
            }
        }
        if (sizeCategory == null) {
            return compressable;
        }
        FileTransferConfigurationsImpl configurations = (FileTransferConfigurationsImpl) FileStoreHolder.getInstance();
        for (int state : new int[]{4, 64}) {
            List<SendRequest> requests = preProcessedFiles.get(state);
            if (!Bits.intersects(resizeStates, state) || requests == null) {
                continue;
            }
            for (SendRequest request : requests) {
                long estimatedSize = FileTransferUtils
                    .selectTransformationOrDefault(request.recipients, sizeCategory).mEstimatedSize;
                if (FileTransferUtils.isSizeExceeded(estimatedSize,
                    configurations.getMaxImageSize(request.conversationId.tech))) {
                    compressable.add(request);
                }
            }
        }
        UiLog.debug("PreProcessor", "getCompressableRequests", "size=" + sizeCategory + " compressable=" + compressable.size());
        return compressable;
    }

    /**
     * Asks the user about the empty files (when the window has some), then about the files past
     * the max size, then about the files past the warn size; each answer goes on to the next step
     * (DeferredSendTask, ResizeSendAction), and the last calls onStop of the callback to go on or
     * onStart to cancel.
     */
    public static void proceedAfterSizeCheck(@NonNull TimeWindow timeWindow, @NonNull RecipientStateListener listener,
                                             @NonNull SizeCheckCallback callback) {
        RecipientStateProcessor processor = (RecipientStateProcessor) listener;
        boolean isMultiFile = processor.operation.recipients.size() > 1;
        DeferredSendTask sizeCheck = new DeferredSendTask(listener, timeWindow.originTimestamp != -1L, timeWindow,
            isMultiFile, callback);
        UiLog.debug("PreProcessor", "proceedAfterSizeCheck", "withEmptyFiles=" + timeWindow.replyFlag
            + " maxFileSize=" + timeWindow.originTimestamp + " warnSize=" + timeWindow.latestTimestamp);
        if (timeWindow.replyFlag) {
            processor.handleInvalidFilesSelected(sizeCheck);
        } else {
            sizeCheck.execute();
        }
    }

    /**
     * Reports the files to send, every group but the empty (256) and too big (1024) ones, as the
     * operation's pre-processed state. With usePreferredSize (the path where the operation came
     * with a preferred size) that size is sent and wins over each file's own; otherwise the given
     * size applies to the files that have none.
     */
    public static void processSelection(@NonNull PreProcessorParams params, @NonNull SparseArray<List<SendRequest>> preProcessedFiles,
                                        int resizeStates, @NonNull SizedTransformation.SizeCategory sizeCategory,
                                        boolean usePreferredSize) {
        SizedTransformation.SizeCategory selectedSize = usePreferredSize && params.preferredSize != null
            ? params.preferredSize : sizeCategory;
        boolean forceSelectedSize = usePreferredSize;
        List<SendRequest> sendRequests = new ArrayList<>();
        for (int i = 0; i < preProcessedFiles.size(); i++) {
            int state = preProcessedFiles.keyAt(i);
            if (state != 256 && state != 1024) {
                sendRequests.addAll(preProcessedFiles.valueAt(i));
            }
        }
        UiLog.debug("PreProcessor", "processSelection", "resizeStates=" + resizeStates + " selectedSize=" + selectedSize
            + " force=" + forceSelectedSize + " files=" + sendRequests.size());
        RecipientStateProcessor processor = (RecipientStateProcessor) params.listener;
        RecipientOperationState operation = processor.operation;
        FtPreProcessedOperationState state = new FtPreProcessedOperationState(operation.type, operation.title,
            sendRequests, selectedSize, forceSelectedSize, operation.label);
        state.model = operation.model;
        processor.transferStateStore.updateState(state);
    }
}
