package unnamed;

/**
 * Hears of a sticker of an installed package that changed (by id) or was updated.
 */
public interface StickerUpdateListener {

    void onStickerChanged(String stickerId);

    void onStickerUpdated(Sticker sticker);
}
