package sg.caltevia.tpg4gvoice.chats.links.objects;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A link preview with its fav icons. currentIndex is the fav icon being shown; the binder moves on
 * to the next one when an icon fails to load.
 */
public class LinkData extends LinkDataEntity {
    public List<FavIconData> favIcons = new ArrayList<>();
    public int currentIndex;

    public LinkData() {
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
