/*
 * Runnable whose behaviour depends on taskType. For type 0 it runs each selected file through the
 * first RecipientPreProcessor that supports it and groups the resulting SendRequests by the
 * returned resize state. It ORs those states into one mask and picks the next step: invalid files,
 * size limit exceeded, a preferred size, no resize, a single common size, or asking the chat UI to
 * choose a resize option. Any other type records a cancellation error. Every error path stores an
 * ErrorFileOperationState through the listener's transferStateStore, which requires
 * params.listener to be a RecipientStateProcessor.
 */
package unnamed;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils;
import unnamed.SizedTransformation.SizeCategory;

public final class ResizeTask implements Runnable {

    /**
     * 0 selects preprocessing. Every other value takes the cancellation branch.
     */
    public final int taskType;

    public final PreProcessorParams params;

    @Override
    public final void run() {
        switch (taskType) {
        case 0:
            PreProcessorParams params = this.params;
            final List<RecipientResult> recipients = params.recipients;

            // Keys are the resize states returned by process, and each value holds the requests
            // that produced that state.
            SparseArray<List<SendRequest>> preProcessedFiles = new SparseArray<>();
            SizeCategory automaticSize = null;
            SizeCategory preselectedSize = params.preferredSize;
            try {
                RecipientResult preProcessEntry;
                ChatRecipient recipient;
                AssetData senderResourceData;
                RecipientPreProcessor foundHandler;
                // For each entry, the first handler in FileSelectionHelper.preProcessors whose
                // isSupported returns true is used, so the order of that list decides which handler
                // wins.
                for (Iterator iterator = recipients.iterator(); iterator.hasNext(); ) {
                    preProcessEntry = (RecipientResult) iterator.next();
                    recipient = preProcessEntry.baseRecipient;
                    senderResourceData = preProcessEntry.senderResourceData;
                    UiLog.debug("PreProcessor", "doStart",
                        "preProcessFiles.  recipient=" + recipient + "resourceData=" + senderResourceData);

                    foundHandler = null;
                    for (RecipientPreProcessor preProcessor : FileSelectionHelper.preProcessors) {
                        if (preProcessor.isSupported(senderResourceData, recipient)) {
                            foundHandler = preProcessor;
                            break;
                        }
                    }
                    if (foundHandler == null) {
                        UiLog.warn("PreProcessor", "doStart",
                            "no handler available for resourceData=" + senderResourceData + " for recipient=" + recipient);
                        continue;
                    }
                    UiLog.debug("PreProcessor", "doStart", "preProcessFiles. selected Handler=" + foundHandler);

                    List<SizedTransformation> transformations = foundHandler.getSupportedTransformations(senderResourceData, recipient);

                    automaticSize = foundHandler.getDefaultTransformation();
                    // A preferred size from params overrides each handler's default. A null
                    // preferred size falls back to the handler's getDefaultTransformation.
                    SizeCategory preSelectedSize = preselectedSize != null ? preselectedSize : automaticSize;

                    UiLog.debug("PreProcessor", "doStart", "preProcessFiles. preSelectedSize=" + preSelectedSize);

                    int resizeState = foundHandler
                        .process(senderResourceData, recipient, transformations, preSelectedSize);
                    UiLog.debug("PreProcessor", "doStart",
                        "preProcessFiles. resizeState=" + resizeState + " transformations.size="
                            + transformations + " automatic size=" + automaticSize);
                    // The request stores the handler default (automaticSize), not the preselected
                    // size that was passed to process.
                    SendRequest sendRequest = new SendRequest(recipient, senderResourceData, transformations,
                        automaticSize);
                    List<SendRequest> sendlist = preProcessedFiles.get(resizeState);
                    if (sendlist == null) {
                        sendlist = new ArrayList<>();
                    }
                    // The check uses SendRequest.equals, so equal requests within one state are
                    // kept only once.
                    if (sendlist.contains(sendRequest)) {
                        continue;
                    }
                    sendlist.add(sendRequest);
                    preProcessedFiles.put(resizeState, sendlist);
                }
            } catch (Exception e) {
                RecipientStateProcessor recipientStateProcessor = (RecipientStateProcessor) params.listener;
                BaseItem baseItem = recipientStateProcessor.operation;
                ContactRepository asyncFileTransferRepository = recipientStateProcessor.transferStateStore;

                ErrorFileOperationState errorFileOperationState = ErrorFileOperationState.wrapError(baseItem, e);
                asyncFileTransferRepository.updateState(errorFileOperationState);
                return;
            }
            UiLog.debug("PreProcessor", "doStart",
                "preProcessFiles. preProcessedFiles size =" + preProcessedFiles
                    .size());

            // Example: keys 4 and 256 give 260. So the equality checks against 256 and 1024 below
            // hold only when no other key adds bits.
            int resizeStates = 0;
            for (int i = 0; i < preProcessedFiles.size(); i++) {
                resizeStates |= preProcessedFiles.keyAt(i);
            }
            UiLog.debug("PreProcessor", "processResizeOptions", "resizeStates=" + resizeStates);
            SizeCategory preferredSize = params.preferredSize;
            List<SendRequest> sendRequestsTooBig = preProcessedFiles.get(1024);

            List<SendRequest> sendRequestsCompressable = FileSelectionHelper.getCompressableRequests(preProcessedFiles, resizeStates, null);

            List<SendRequest> emptyFiles = preProcessedFiles.get(256);

            long maxFileSize;
            // Without requests under key 1024 the limit is -1. Otherwise it is the smallest
            // positive getMaxFileSize among their conversation techs. Example: limits 0, 5000 and
            // 3000 give 3000. If no limit is positive, it stays Long.MAX_VALUE.
            if (CollectionUtils2.isEmptyCollection(sendRequestsTooBig)) {
                maxFileSize = -1L;
            } else {
                maxFileSize = Long.MAX_VALUE;

                SendRequest sendRequest;

                for (Iterator tooBigIterator = sendRequestsTooBig.iterator(); tooBigIterator.hasNext(); ) {
                    sendRequest = (SendRequest) tooBigIterator.next();
                    long tmpMaxSize = ((FileTransferConfigurationsImpl) FileStoreHolder.getInstance())
                        .getMaxFileSize(sendRequest.conversationId.tech);
                    if (tmpMaxSize > 0L && tmpMaxSize < maxFileSize) {
                        maxFileSize = tmpMaxSize;
                    }
                }
            }

            boolean withCompressableFiles = !CollectionUtils2.isEmptyCollection(sendRequestsCompressable);
            long minTime = TimeWindow.minPositiveDelay(sendRequestsCompressable);
            boolean withEmptyFiles = !CollectionUtils2.isEmptyCollection(emptyFiles);
            TimeWindow timeWindow = new TimeWindow(maxFileSize, minTime, withCompressableFiles, withEmptyFiles);
            // The branches are tested in this order, so a preferred size is honoured only after
            // the mask has been shown to be neither exactly 256 nor exactly 1024.
            if (resizeStates == 256) {
                UiLog.debug("PreProcessor", "processResizeOptions", "only empty files have been selected");
                RecipientStateProcessor preProcessEntry = (RecipientStateProcessor) params.listener;
                preProcessEntry.handleInvalidFilesSelected(new ObjectCallbackHandler(params));
            } else if (resizeStates == 1024) {
                UiLog.debug("PreProcessor", "processResizeOptions", "only too big files have been selected");
                RecipientStateListener stateListener = params.listener;
                long startTime = timeWindow.originTimestamp;
                RecipientStateProcessor recipientStateProcessor = (RecipientStateProcessor) stateListener;
                recipientStateProcessor.handleResizeMaxExceeded(startTime, new UiCallbackDispatcher(params));
            } else if (preferredSize != null) {
                UiLog.debug("PreProcessor", "processResizeOptions", "preferred size selected=" + preferredSize.name());
                FileSelectionHelper.proceedAfterSizeCheck(timeWindow, params.listener, new ResizeOptionsProcessor(
                    params, preProcessedFiles, resizeStates));
            } else if (!Bits.intersects((long) resizeStates, 4L) && !Bits.intersects((long) resizeStates, 64L)) {
                UiLog.debug("PreProcessor", "processResizeOptions", "no resize needed");
                FileSelectionHelper.proceedAfterSizeCheck(timeWindow, params.listener, new ResizeOptionsProcessor2(
                    params, preProcessedFiles, resizeStates));
            } else {
                ArrayList<SendRequest> resizableRequests = new ArrayList<>();
                if (Bits.intersects((long) resizeStates, 4L)) {
                    resizableRequests.addAll(preProcessedFiles.get(4));
                }

                if (Bits.intersects((long) resizeStates, 64L)) {
                    resizableRequests.addAll(preProcessedFiles.get(64));
                }

                // This collects every distinct SizeCategory across the resizable requests' lists
                // in first-seen order, then sorts it with CollectionUtils2.sortList.
                ArrayList<SizeCategory> commonTransformations = new ArrayList<>();

                Iterator requestIterator = resizableRequests.iterator();

                while (requestIterator.hasNext()) {
                    SendRequest sendRequest = (SendRequest) requestIterator.next();
                    Iterator transformationIterator = sendRequest.recipients.iterator();

                    while (transformationIterator.hasNext()) {
                        SizedTransformation transformation = (SizedTransformation) transformationIterator.next();
                        SizeCategory transformationSize = transformation.size;
                        if (!commonTransformations.contains(transformationSize)) {
                            commonTransformations.add(transformationSize);
                        }
                    }
                }

                UiLog.trace("PreProcessor", "getCommonTransformations", "commonSizes=" + commonTransformations);
                CollectionUtils2.sortList(commonTransformations, null);
                // No common size means there is nothing to offer, so an IllegalStateException is
                // recorded as the operation's error state.
                if (commonTransformations.isEmpty()) {
                    UiLog.warn("PreProcessor", "processResizeOptions", "commonsSizes is empty, some error occurred");
                    RecipientStateListener stateListener = params.listener;
                    Exception exception = new IllegalStateException("commonsSizes is empty");
                    RecipientStateProcessor stateProcessor = (RecipientStateProcessor) stateListener;
                    BaseItem operation = stateProcessor.operation;
                    ContactRepository asyncFileTransferRepository = stateProcessor.transferStateStore;

                    asyncFileTransferRepository
                        .updateState(ErrorFileOperationState.wrapError(operation, exception));
                } else {
                    UiLog.debug("PreProcessor", "processResizeOptions",
                        "commonsSizes.size" + commonTransformations.size());
                    // With exactly one common size, processing goes on with that size and the user
                    // is not asked.
                    if (commonTransformations.size() == 1) {
                        SizeCategory commonSize = (SizeCategory) commonTransformations.get(0);
                        FileSelectionHelper.proceedAfterSizeCheck(timeWindow, params.listener, new ResizeTask2(
                            params, preProcessedFiles, resizeStates, commonSize));
                    } else {
                        // Image requests add type 1 and video requests add type 2, and the set
                        // keeps each type once. Other MIME types are logged and contribute
                        // nothing.
                        HashSet<Integer> resizableFileTypes = new HashSet<>();

                        SendRequest resizableRequest;
                        for (Iterator resizableIterator = resizableRequests.iterator(); resizableIterator.hasNext(); ) {
                            resizableRequest = (SendRequest) resizableIterator.next();
                            MimeType mimeType = FileTransferUtils.getMimeType(resizableRequest.accountInfo);
                            if (MediaTypes.isImageMime(mimeType)) {
                                resizableFileTypes.add(1);
                            } else if (MediaTypes.isVideoMime(mimeType)) {
                                resizableFileTypes.add(2);
                            } else {
                                UiLog.warn("PreProcessor", "getResizableTypes", "invalid fileType=" + mimeType);
                            }
                        }

                        UiLog.debug("PreProcessor", "getResizableTypes", "types=" + resizableFileTypes.size());
                        RecipientStateProcessor stateProcessor = (RecipientStateProcessor) params.listener;
                        ContactRestoreCallback restoreCallback = new ContactRestoreCallback(timeWindow, preProcessedFiles,
                            resizeStates, params);
                        BaseItem operation = stateProcessor.operation;
                        String title = operation.title;
                        // The pending operation is registered under the operation's title before
                        // the UI is asked. The handler receives the same title together with the
                        // callback that resumes processing.
                        stateProcessor.transferStateStore.startPendingOperation(title, operation);
                        ((ChatViewCallbacks) stateProcessor.operation.model).onResizeOptionNeeded(resizableFileTypes
                            , commonTransformations
                            , new TransferFileOperationHandler(stateProcessor, title, restoreCallback));
                    }
                }
            }
            break;
        // Every nonzero taskType reports a cancellation by recording a RuntimeException as the
        // operation's error state.
        default:
            RecipientStateListener listener = this.params.listener;
            RuntimeException runtimeException = new RuntimeException(
                "User canceled the operation, because of some files are greater than the warn size");
            RecipientStateProcessor recipientStateProcessor = (RecipientStateProcessor) listener;
            BaseItem transferOperation = recipientStateProcessor.operation;
            ContactRepository returnStateStore = (recipientStateProcessor).transferStateStore;
            ErrorFileOperationState errorFileOperationState3 = ErrorFileOperationState
                .wrapError(transferOperation, runtimeException);
            returnStateStore.updateState(errorFileOperationState3);
        }
    }

    public ResizeTask(PreProcessorParams params, int taskType) {
        this.taskType = taskType;
        this.params = params;
    }
}
