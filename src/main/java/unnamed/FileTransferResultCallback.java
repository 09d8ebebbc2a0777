/*
 * Connects a file-fetch listener to a chat fragment. State changes go straight to the fragment's
 * downloading dialog, and events go to its chat error display. A finished item list is turned into
 * resources and packed into a FileTransferStartState, which the FileTransferManager singleton then
 * starts on behalf of the fragment. The fragment and predefinedTech passed at construction are the
 * only state, and every callback reads them.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.filetransfer.FileTransferManager;
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils;

/**
 * Forwards listener callbacks to a {@link BaseChatFragment} and starts the file transfer once the resources are resolved.
 */
public class FileTransferResultCallback implements GetFileListener {

    public final BaseChatFragment fragment;
    /**
     * Passed unchanged into each start state built by onItemsUpdated.
     */
    public final int predefinedTech;

    public FileTransferResultCallback(BaseChatFragment fragment, int predefinedTech) {
        this.fragment = fragment;
        this.predefinedTech = predefinedTech;
    }

    @Override
    public void onStateChanged(boolean state, @NonNull DismissableAction action) {
        fragment.showDownloadingDialog(state, action);
    }

    @Override
    public void onEvent(@NonNull MessageActionListener event) {
        fragment.showChatError(event);
    }

    @Override
    public void onItemsUpdated(boolean deleted, @NonNull List<SimpleResourceObject> items) {
        // An empty result only logs an error, and no transfer is started.
        if (CollectionUtils2.isEmptyCollection(items)) {
            UiLog.error(fragment.logTag, "handleFileTransferUrisToSend.onOperationFinish", "onOperationFinish: failed to get resources");
        } else {
            UiLog.debug(fragment.logTag, "handleFileTransferUrisToSend.onOperationFinish", StringBuilderUtils.builderOf("size=").append(items.size()).toString());

            List<ValueHolder2> baseResources = ResourceFactory.createSimpleResources(items);
            // The fragment's max selectable count is what fills the start state's chatType.
            int chatType = fragment.getMaxSelectableCount();
            new ArrayList<>();
            new ArrayList<>();
            int predefinedSlotId = -1;
            int predefinedTech = this.predefinedTech;
            List<URI> chatUris = CollectionUtils2.singletonArrayList(fragment.chatUri);
            // The hash is taken only when the recipient list holds exactly one URI. Otherwise the
            // chat hash stays an empty string.
            String chatHash = !CollectionUtils2.isEmptyCollection(chatUris) && chatUris.size() <= 1 ? FileTransferUtils.getUriHash(chatUris.get(0)) : "";
            boolean shouldPromptUser = true;
            String extraInfo = "";

            FileTransferStartState state = new FileTransferStartState(0, chatHash, "");
            state.chatType = chatType;
            state.recipientUris = chatUris;
            state.predefinedSlotId = predefinedSlotId;
            state.predefinedTech = predefinedTech;
            state.baseResources = baseResources;
            state.outputDataType = 2;
            state.predefinedSize = null;
            state.shouldPromptUser = shouldPromptUser;
            state.extraInfo = extraInfo;

            ((FileTransferManagerImpl) FileTransferManager.getInstance()).startFileTransfer(state, fragment);
        }
    }
}
