/*
 * Offers all stickers of a catalog as one group: normal, then full-screen, then sound stickers,
 * wrapped in a single holder; isAvailable always returns false.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ConversationItemsProvider implements Groupable {
    public StickerCatalog source;

    public ConversationItemsProvider(StickerCatalog source) {
        this.source = source;
    }

    @Override
    public List<?> getItems() {
        // The order of the addAll calls fixes the sticker order in the holder.
        ArrayList<Sticker> list = new ArrayList<>();
        list.addAll(source.getNormalStickers());
        list.addAll(source.getFullscreenStickers());
        list.addAll(source.getSoundStickers());
        return CollectionUtils2.singletonArrayList(new StickerListHolder(list));
    }

    @Override
    public boolean isAvailable() {
        return false;
    }
}
