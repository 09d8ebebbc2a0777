package sg.caltevia.tpg4gvoice.chats.links.objects;

import java.net.URL;

/**
 * A row of LINK_DATA: the preview of one link found in a message, keyed by the link as written.
 */
public class LinkDataEntity {
    public String originalUrl;
    public URL url;
    public String finalUrl;
    public String canonicalUrl;
    public String title;
    public String imageUrl;
    public boolean isFile;
    /** When the preview was stored; older rows are cleared by timestamp. */
    public long timestamp;

    public LinkDataEntity() {
    }
}
