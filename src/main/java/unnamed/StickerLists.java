/*
 * Holds five lists of store packages. getStickers and getPopular return a new empty list in place
 * of null, so callers can iterate without null checks.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class StickerLists
{
    public List<StorePackage> stickers;
    public List<StorePackage> emoji;
    public List<StorePackage> keywords;
    public List<StorePackage> banners;
    public List<StorePackage> popular;
    
    public StickerLists(final String status, final List<StorePackage> stickers, final List<StorePackage> emoji, final List<StorePackage> keywords, final List<StorePackage> banners, final List<StorePackage> popular) {
        this.stickers = stickers;
        this.emoji = emoji;
        this.keywords = keywords;
        this.banners = banners;
        this.popular = popular;
    }
    
    public List<StorePackage> getStickers() {
        // The empty list is not written back to the field, so items added to it are not kept.
        return (this.stickers == null) ? new ArrayList<StorePackage>() : this.stickers;
    }
    
    public List<StorePackage> getPopular() {
        return (this.popular == null) ? new ArrayList<StorePackage>() : this.popular;
    }
}
