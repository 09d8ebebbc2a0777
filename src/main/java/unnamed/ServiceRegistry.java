/*
 * Keeps three process-wide lists of handler instances, filled once by the static initializer when
 * the class is first used.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry to hold component services.
 */
public class ServiceRegistry {

    /**
     * Public and mutable, so other code can add or remove handlers after initialization.
     */
    public static List<ThumbnailHandler> providers;
    public static List<MessageFilter2> observers;
    public static List<FileTransferOperationFactory> filters;

    static {
        // Each list keeps insertion order, so code walking a list meets the handlers in the order
        // they are added below.
        providers = new ArrayList<>();
        observers = new ArrayList<>();
        filters = new ArrayList<>();

        providers.add(new UrlThumbnailHandler());
        providers.add(new StickerFileLoader());
        providers.add(new ContentThumbnailHandler());
        providers.add(new ThumbnailGenerator());
        providers.add(new ImageThumbnailGenerator());
        providers.add(new LocalFileItemFactory());

        observers.add(new ConversationMessageFilter());
        observers.add(new FileThumbnailLoader());
        observers.add(new FileStorePathFactory());

        filters.add(new AttachmentOperationFactory());
        filters.add(new BroadcastFileSender());
        filters.add(new GroupMmsChatSenderHandler());
        filters.add(new ContactFileOperationFactory());
        filters.add(new SingleChatSenderHandler());
    }

}
