/*
 * A store package with four sticker lists. The constructor copies the base fields from a given
 * StorePackage, and each typed getter returns its list, or a new empty list when the field is
 * unset. getAllStickers merges all four into one sorted list, and toString adds the four list
 * sizes to the base text.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public final class StickerCatalog extends StorePackage {
    public List<Sticker> normalStickers;
    public List<Sticker> selfieStickers;
    public List<Sticker> fullscreenStickers;
    public List<Sticker> soundStickers;

    /**
     * Fields are copied one by one, so a field added to StorePackage is not carried over unless it
     * is added here. The four sticker lists start as null.
     */
    public StickerCatalog(@NonNull StorePackage storePackage) {
        super.packageId = storePackage.packageId;
        super.thumbnail = storePackage.thumbnail;
        super.title = storePackage.title;
        super.url = storePackage.url;
        super.version = storePackage.version;
        super.price = storePackage.price;
        super.type = storePackage.type;
        super.isNew = storePackage.isNew;
        super.featuredImage = storePackage.featuredImage;
        super.expirationDate = storePackage.expirationDate;
        super.icon = storePackage.icon;
        super.description = storePackage.description;
        super.isMandatoryUpdate = storePackage.isMandatoryUpdate;
        super.provider = storePackage.provider;
        super.isFullPackage = storePackage.isFullPackage;

        super.type = storePackage.type;
        super.icon = storePackage.icon;
    }

    @NonNull
    public List<Sticker> getAllStickers() {
        // Builds a fresh list on each call, so changing the result leaves the fields untouched.
        // Null lists are skipped.
        List<Sticker> allStickers = new ArrayList<>();

        if (normalStickers != null) {
            allStickers.addAll(normalStickers);
        }

        if (selfieStickers != null) {
            allStickers.addAll(selfieStickers);
        }

        if (fullscreenStickers != null) {
            allStickers.addAll(fullscreenStickers);
        }

        if (soundStickers != null) {
            allStickers.addAll(soundStickers);
        }

        // Sorted by CollectionUtils2.sortList with a null second argument; the resulting order is
        // decided there.
        CollectionUtils2.sortList(allStickers, null);
        return allStickers;
    }

    @NonNull
    public List<Sticker> getFullscreenStickers() {
        // When set, the field itself is returned, so callers' changes affect this catalog. When
        // unset, a new empty list is returned and not stored, so anything added to it is lost.
        return fullscreenStickers == null ? new ArrayList<>() : fullscreenStickers;
    }

    @NonNull
    public List<Sticker> getNormalStickers() {
        return normalStickers == null ? new ArrayList<>() : normalStickers;
    }

    @NonNull
    public List<Sticker> getSelfieStickers() {
        return selfieStickers == null ? new ArrayList<>() : selfieStickers;
    }

    @NonNull
    public List<Sticker> getSoundStickers() {
        return soundStickers == null ? new ArrayList<>() : soundStickers;
    }

    @Override
    public String toString() {
        // The counts go through the getters, so an unset list shows 0.
        return super.toString() + "\n"
                + "Stickers { \n"
                + " # mNormalStickers = " + getNormalStickers().size() + "\n"
                + " # mSelfieStickers = " + getSelfieStickers().size() + "\n"
                + " # mFullscreenStickers = " + getFullscreenStickers().size() + "\n"
                + " # mSoundStickers = " + getSoundStickers().size() + "\n"
                + "}";
    }

}
