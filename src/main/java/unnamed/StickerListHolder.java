/*
 * Plain holder for a sticker list, storing the reference it is given.
 */
package unnamed;

import java.util.List;

public class StickerListHolder {
    public List<Sticker> items;

    public StickerListHolder(List<Sticker> items) {
        this.items = items;
    }
}
