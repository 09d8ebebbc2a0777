package sg.caltevia.tpg4gvoice.chats.links.objects;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import unnamed.ChatDetails;

/**
 * A link preview with its fav icons. currentIndex is the fav icon being shown; the binder moves on
 * to the next one when an icon fails to load.
 */
public class LinkData extends LinkDataEntity {
    public List<FavIconData> favIcons = new ArrayList<>();
    public int currentIndex;

    public LinkData() {
    }

    /**
     * The preview of a loaded link (LinksManager's load result): LoadLinksWork puts the address
     * the request ended at in the subject, that address without its arguments in the status, the
     * page title in the type and the image addresses in the members. A link whose body was not
     * scraped as a page (an image or another file) has no key.
     */
    public LinkData(@NonNull URL url, @NonNull ChatDetails details) {
        this.url = url;
        this.originalUrl = url.toString();
        this.finalUrl = details.getSubject();
        this.canonicalUrl = details.getStatus();
        this.title = details.getType();
        List<String> images = details.getMembers();
        this.imageUrl = images == null || images.isEmpty() ? null : images.get(0);
        this.isFile = TextUtils.isEmpty(details.getKey());
        this.timestamp = System.currentTimeMillis();
    }

    /** The href of the current fav icon, null when none is left to try. */
    @Nullable
    public String getFavIconHref() {
        if (favIcons == null || currentIndex < 0 || currentIndex >= favIcons.size()) {
            return null;
        }
        return favIcons.get(currentIndex).href;
    }
}
