package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

/**
 * Builds the plain stickers that are made from one picture file.
 */
public final class BaseStickerFactory {

    private BaseStickerFactory() {
    }

    /**
     * A normal (type 1) sticker whose image and preview are both the given file. Its content type
     * comes from the file name.
     */
    @NonNull
    public static Sticker createBaseSticker(@NonNull FileStorePath path, @Nullable String packageId, @NonNull String stickerId) {
        return new Sticker(packageId, stickerId, path, path, 1, MediaTypes.getMimeType(path.getPath()), 0);
    }

    /**
     * A selfie (type 2) sticker of the given file, under the selfie sticker's package id.
     */
    @NonNull
    public static Sticker createSelfieSticker(@NonNull FileStorePath path, @Nullable String packageId, @NonNull String stickerId) {
        return new Sticker(packageId, stickerId, path, path, 2, MediaTypes.getMimeType(path.getPath()), 0);
    }
}
