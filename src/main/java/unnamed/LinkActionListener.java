package unnamed;

import androidx.annotation.NonNull;

import java.net.URL;

import sg.caltevia.tpg4gvoice.chats.links.objects.LinkData;

/**
 * Listener for link events.
 */
public interface LinkActionListener {

    /**
     * Called when a link is selected.
     */
    void onLinkSelected(@NonNull LinkData link);

    /**
     * Called for an action on a URL.
     *
     * @param url             The url
     * @param correspondentId The id passed along with the url
     */
    void onUrlAction(URL url, int correspondentId);
}
