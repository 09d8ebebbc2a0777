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

    /**
     * Fetches the extra data (animation, sound) of a fullscreen or sound sticker whose package is
     * not installed; the listeners hear onStickerUpdated once it is there, or onStickerChanged when
     * it failed.
     */
    void downloadStickerData(Sticker sticker);

    /** The sticker of that id: state 1 transferred then cached stickers, 2 transferred only, 3 cached only. */
    Sticker findSticker(String stickerId, int state);
}
