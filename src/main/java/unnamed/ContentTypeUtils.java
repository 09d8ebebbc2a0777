package unnamed;

import java.util.ArrayList;

/**
 * Sorts media exchange items by the technologies they can be forwarded over. Content that only
 * exists in RCS (chatbot content and enriched calling content) is forwarded to RCS contacts only;
 * files, images, videos, contacts and locations can go to any contact.
 */
public final class ContentTypeUtils {

    /** Content that any contact can receive. */
    public static final int CONTENT_TYPE_ANY = 0;

    /** Content that only RCS contacts can receive. */
    public static final int CONTENT_TYPE_RCS_ONLY = 3;

    private ContentTypeUtils() {
    }

    /**
     * The content type of a media exchange view type (see MediaExchangeUtils
     * getMediaExchangeViewType): chatbot types and the enriched calling types 13 to 15 are RCS only.
     */
    public static int getContentType(int viewType) {
        if (MediaExchangeUtils.isChatbotEntryType(viewType) || viewType == 13 || viewType == 14 || viewType == 15) {
            return CONTENT_TYPE_RCS_ONLY;
        }
        return CONTENT_TYPE_ANY;
    }

    /**
     * The contact technologies the contact picker offers for a content type, RCS first when the
     * content needs it.
     */
    public static ArrayList<ContactEntry> getCompatibleTechs(int contentType) {
        if (contentType == CONTENT_TYPE_RCS_ONLY) {
            return CollectionUtils2.singletonArrayList(ContactEntry.RCS);
        }
        return CollectionUtils2.singletonArrayList(ContactEntry.ALL);
    }
}
