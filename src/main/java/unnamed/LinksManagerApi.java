package unnamed;

import androidx.annotation.NonNull;

import java.net.URL;

import sg.caltevia.tpg4gvoice.chats.links.objects.LinkData;

/**
 * What LinksManager.getInstance() hands out; the callers reach the link previews through
 * LinksManagerImpl. The fetch of a preview reports its result here.
 */
public interface LinksManagerApi {

    /** The preview of url could not be loaded; code is the fetch's result. */
    void notifyLinkFailed(@NonNull URL url, int code);

    /** The preview of url was loaded. */
    void notifyLinkLoaded(@NonNull URL url, LinkData linkData);
}
