package sg.caltevia.tpg4gvoice.chats.links;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import unnamed.LinkMatch;
import unnamed.LinkifyUtils;
import unnamed.LinksManagerApi;
import unnamed.LinksManagerImpl;
import unnamed.UiLog;

/**
 * Holder of the link preview manager, and the web links of a text as URLs.
 */
public final class LinksManager {
    private static volatile LinksManagerApi instance;

    private LinksManager() {
    }

    @NonNull
    public static LinksManagerApi getInstance() {
        if (instance == null) {
            synchronized (LinksManager.class) {
                if (instance == null) {
                    instance = new LinksManagerImpl();
                }
            }
        }
        return instance;
    }

    /**
     * @return the web links of the text, in text order, and whether some of its links could not
     * be read as a URL and were left out
     */
    @NonNull
    public static Pair<ArrayList<URL>, Boolean> extractUrls(@NonNull CharSequence text) {
        final ArrayList<URL> urls = new ArrayList<>();
        boolean skipped = false;
        for (LinkMatch link : LinkifyUtils.extractLinks(text)) {
            try {
                urls.add(new URL(link.url));
            } catch (MalformedURLException e) {
                UiLog.warn("LinksManager", "extractUrls", "invalid url " + link.url);
                skipped = true;
            }
        }
        return new Pair<>(urls, skipped);
    }
}
