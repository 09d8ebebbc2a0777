package unnamed;

import java.util.List;

public interface StickerManagerApi extends PackageListener {

    void putSticker(String stickerId, Sticker sticker);

    List<Sticker> getAllStickers();

    void addCatalogListener(StringIntCallback listener);

    void removeCatalogListener(StringIntCallback listener);

    void addListener(StickerUpdateListener listener);

    void removeListener(StickerUpdateListener listener);

    /** The packages whose install state is 5 (installed), as the cache holds them. */
    List<StorePackage> getInstalledPackages();
}
