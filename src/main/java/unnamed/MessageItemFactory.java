package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.Location;

import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils;

/**
 * Builds the message list item of one history entry of a chat, by the entry's type (the
 * HistoryEntryFlags bits): a text message (1), a file transfer (2; a received MMS, a sent sticker and a vCard file have their own rows), a location (0x4000), a chatbot's message (0x100, its rich card), a call
 * (8, 16, 32) or a conversation action (0x100000). Null for an entry type the list has no item for.
 */
public final class MessageItemFactory {

    private MessageItemFactory() {
    }

    public static BaseMessageItem create(@NonNull Context context, @NonNull BaseChatFragment fragment, @NonNull HistoryEntry entry) {
        final Object data = entry instanceof HistoryEntryData ? ((HistoryEntryData<?>) entry).getData() : null;
        switch (entry.getHistoryId().getEntryType()) {
            case 1:
                if (data instanceof ChatMessage && ((ChatMessage) data).getIncoming()) {
                    return new IncomingTextMessageItem(context, fragment, entry);
                }
                return new OutgoingTextMessageItem(context, fragment, entry);
            case 2:
                if (data instanceof FileTransferInfo && ((FileTransferInfo) data).isIncoming()
                        && TechUtils.isXmsTech(((FileTransferInfo) data).getTech())) {
                    return new MmsIncomingMessageItem(context, fragment, entry);
                }
                if (data instanceof FileTransferInfo && !((FileTransferInfo) data).isIncoming()
                        && MediaTypes.isStickerType(((FileTransferInfo) data).getFileType())) {
                    return new StickerOutgoingItem(context, fragment, entry);
                }
                if (data instanceof FileTransferInfo && MediaTypes.isVcardType(((FileTransferInfo) data).getFileType())) {
                    if (((FileTransferInfo) data).isIncoming()) {
                        return new GroupFragment(context, fragment, entry);
                    }
                    return new ChatVCardOutgoingItem(context, fragment, entry);
                }
                if (data instanceof FileTransferInfo && ((FileTransferInfo) data).isIncoming()
                        && FileTransferUtils.isImageFile((FileTransferInfo) data)) {
                    // FileTransferUtils.isImageFile is an audio check (type or name)
                    return new IncomingAudioMessageItem(context, fragment, entry);
                }
                if (data instanceof FileTransferInfo && ((FileTransferInfo) data).isIncoming()) {
                    return new ChatFileTransferIncomingMessage(context, fragment, entry);
                }
                return new ChatFileTransferOutgoingItem(context, fragment, entry);
            case 8:
            case 16:
            case 32:
                return new CallSeparatorItem(context, fragment, entry);
            case 0x4000:
                if (data instanceof Location && ((Location) data).isIncoming()) {
                    return new LocationIncomingMessage(context, fragment, entry);
                }
                return new OutgoingLocationMessageView(context, fragment, entry);
            case 0x100: {
                // A chatbot's message: the rich card (or carousel) its content's JSON describes
                ChatMessage content = (ChatMessage) ((HistoryEntryData<?>) HistoryEntryUtils.getChatbotContentEntry(entry)).getData();
                return new ChatbotGeneralCardMessage(context, fragment, entry,
                        ChatbotChatMessageCache.getInstance().getGeneralCard(content.getContent()), ChatbotGeneralCardMessage.DEFAULT_ROW);
            }
            case 0x100000:
                return new ChatMessageActionItem(context, fragment, entry);
            default:
                UiLog.debug("MessageItemFactory", "create", "no item for entry type " + entry.getHistoryId().getEntryType());
                return null;
        }
    }
}
