package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up the handler for a set of recipients and creates the conversations with it.
 */
public class RecipientHandlers {
    /**
     * The available handlers, asked in this order.
     */
    public static List<ConversationService> handlers = new ArrayList<>();

    static {
        // Order matters: findHandler returns the first handler that accepts, so earlier entries
        // take precedence.
        handlers.add(new BroadcastChatRecipientHandler());
        handlers.add(new MultiSingleChatRecipientHandler());
        handlers.add(new GroupChatRecipientHandler());
        handlers.add(new GroupMmsRecipientHandler());
        handlers.add(new ChatbotRecipientHandler());
        handlers.add(new SingleChatRecipientHandler());
    }

    /**
     * Find the first {@link ConversationService} which handles the list of {@code uris}
     *
     * @param chatType     The chat type of the {@code uris}
     * @param recipientUris The list of uris
     * @return The matching {@link ConversationService}, or null if none matches
     */
    public static ConversationService findHandler(final int chatType, final List<URI> recipientUris) {
        for (ConversationService handler : handlers) {
            // A true result from removeUris selects this handler.
            if (handler.removeUris(chatType, recipientUris)) {
                return handler;
            }
        }
        // null means no handler accepted; processRecipients then logs and skips that recipient.
        return null;
    }

    /**
     * Creates a conversation for each raw recipient that has a handler and reports the result,
     * or the error, to the dependencies of the callback.
     *
     * @param rawRecipients        the raw recipients
     * @param simSlotId            the sim slot id used for recipients without their own
     * @param contactListsCallback the callback to report back to
     */
    public static void processRecipients(@NonNull final List<RawRecipient> rawRecipients, int simSlotId, @NonNull ContactListCallback contactListsCallback) {
        // Any exception is dispatched as an error state instead of propagating, and the refs built
        // before it are dropped.
        try {
            List<RecipientResult> conversationRefs = new ArrayList<>();
            for (RawRecipient recipient : rawRecipients) {
                //find a handler available for the list of uris
                final ConversationService handler = findHandler(recipient.chatType, recipient.recipients);
                if (handler != null) {
                    //create the conversation using the specified handler; -1 means the recipient has no sim slot of its own
                    conversationRefs.add(handler.createConversation(contactListsCallback.host, recipient, recipient.simSlotId != -1 ? recipient.simSlotId : simSlotId));
                } else {
                    UiLog.warn("RecipientHandler", "processRecipients", "no recipientHandler available for raw recipient=" + recipient);
                }
            }
            // The list is dispatched even when it is empty because no recipient had a handler.
            UiLog.debug("RecipientHandler", "processRecipients", "recipients=" + conversationRefs);
            //broadcast the list of conversation for creation
            TransferDependencies chatDependencies = (TransferDependencies) contactListsCallback.dependencies;
            RecipientRequest request = chatDependencies.settingsStore;
            RecipientOperationState state = new RecipientOperationState(
                    request.type,
                    request.title,
                    conversationRefs, request.preferredSize,
                    request.label
            );
            // The request's view callbacks are set on the state before dispatch.
            state.model = (ChatViewCallbacks) request.model;
            chatDependencies.contactStore.updateState(state);
        } catch (final Exception e) {
            UiLog.warn("RecipientHandler", "processRecipients", StringBuilderFactory.create("exception: ").append(e.getMessage()).toString());
            TransferDependencies chatDependencies = (TransferDependencies) contactListsCallback.dependencies;
            chatDependencies.contactStore.updateState(ErrorFileOperationState.wrapError(chatDependencies.settingsStore, e));
        }
    }
}
