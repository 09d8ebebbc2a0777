/*
 * Builds sticker data from JSON. parsePackage turns a package description string into a
 * StickerCatalog with four sticker lists, one for each type code passed to createStickers.
 * parseSoundSticker and parseFullscreenSticker each read the sticker.json in one sticker's folder
 * and fill in file paths on that sticker. Problems are logged and leave the output null or
 * unchanged rather than throwing, except for Gson errors in parsePackage.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class StickerParser {
    @Nullable
    public static StorePackage parsePackage(@Nullable StorePackage storePackage, @Nullable String str) {
        // A null package, or a null or empty JSON string, returns null.
        if (storePackage == null || TextUtils.isEmpty(str)) {
            UiLog.error("StickerParser", "parsePackage", "store package or json file are invalid");
            return null;
        }
        // This call does not catch Gson parse exceptions, so malformed JSON propagates to the
        // caller.
        PackageSchema packageSchema = new Gson().fromJson(str, PackageSchema.class);
        // Gson returns null for input such as the JSON literal null.
        if (packageSchema == null) {
            UiLog.error("StickerParser", "parsePackage", "packageSchema is null");
            return null;
        }
        StickerCatalog stickerCatalog = new StickerCatalog(storePackage);
        PackageSchema.StickerSet stickerSet = packageSchema.getStickers();
        // A payload without a sticker set still returns the catalog, with its lists as the
        // StickerCatalog constructor left them.
        if (stickerSet == null) {
            UiLog.warn("StickerParser", "toPackage", "no stickers on json payload");
        } else {
            String packageId = stickerCatalog.packageId;
            // The type codes match createStickers: 1 is normal, 2 is selfie, 3 is fullscreen and 4
            // is sound.
            stickerCatalog.normalStickers = createStickers(packageId, 1, stickerSet.getNormalStickers());
            stickerCatalog.selfieStickers = createStickers(packageId, 2, stickerSet.getSelfieStickers());
            stickerCatalog.fullscreenStickers = createStickers(packageId, 3, stickerSet.getFullscreenStickers());
            stickerCatalog.soundStickers = createStickers(packageId, 4, stickerSet.getSoundStickers());
        }
        return stickerCatalog;
    }

    /**
     * The argument must be a SoundSticker, or the cast throws. If the file or its content is
     * missing, the sticker's paths are left unchanged.
     */
    public static void parseSoundSticker(@NonNull Sticker sticker) {
        String str;
        SoundSticker soundSticker = (SoundSticker) sticker;
        // A sticker without a package lives in the incoming folder under its stickerId; a packaged
        // one uses the path from StickerUtils.
        if (sticker.packageId == null) {
            str = StickerUtils.getIncomingFolder() + File.separator + sticker.stickerId;
        } else {
            str = StickerUtils.getSoundStickerPath(sticker);
        }
        String separator = File.separator;
        // The descriptor is always <folder>/sticker.json.
        File file = new File(StringConcat.concatStrings(StringBuilderUtils.builderOf(str), separator, "sticker.json"));
        try {
            Reader reader = new FileReader(file);
            MessagePayload messagePayload = null;
            try {
                messagePayload = new Gson().fromJson(reader, MessagePayload.class);
            } catch (JsonParseException e) {
                UiLog.error("StickerParser", "parseSoundSticker", "JsonParseException e = " + e.getMessage());
            }
            reader.close();
            // JsonParseException is caught above and leaves messagePayload null, so a bad file
            // ends here after the reader is closed.
            if (messagePayload == null || messagePayload.getContent() == null) {
                return;
            }
            // The names in the payload are relative to the sticker folder; an image "a.png"
            // becomes <folder>/a.png.
            soundSticker.mImageFilePath = str + separator + messagePayload.getContent().getImage();
            soundSticker.mAudioFilePath = str + separator + messagePayload.getContent().getAudio();
        } catch (FileNotFoundException e) {
            UiLog.error("StickerParser", "parseSoundSticker", "FileNotFoundException e = " + e.getMessage());
        } catch (IOException e) {
            UiLog.error("StickerParser", "parseSoundSticker", "IOException e = " + e.getMessage());
        }
    }

    /**
     * Same folder rules as parseSoundSticker, but the argument must be a FullscreenSticker. This
     * method also collects charset code points.
     */
    public static void parseFullscreenSticker(@NonNull Sticker sticker) {
        String str;
        FullscreenSticker fullscreenSticker = (FullscreenSticker) sticker;
        if (sticker.packageId == null) {
            str = StickerUtils.getIncomingFolder() + File.separator + sticker.stickerId;
        } else {
            str = StickerUtils.getFullscreenStickerPath(sticker);
        }
        String separator = File.separator;
        File file = new File(StringConcat.concatStrings(StringBuilderUtils.builderOf(str), separator, "sticker.json"));
        try {
            Reader reader = new FileReader(file);
            ContentInfo contentInfo = null;
            try {
                contentInfo = new Gson().fromJson(reader, ContentInfo.class);
            } catch (JsonParseException e) {
                UiLog.error("StickerParser", "parseFullscreenSticker", "JsonParseException e = " + e.getMessage());
            }
            reader.close();
            // If the content block is missing, neither path nor charset is set.
            if (contentInfo == null || contentInfo.content == null) {
                return;
            }
            // primaryValue fills v0Path and secondaryValue fills fullScreenUrl, each resolved
            // against the sticker folder.
            fullscreenSticker.v0Path = str + separator + contentInfo.content.primaryValue;
            fullscreenSticker.fullScreenUrl = str + separator + contentInfo.content.secondaryValue;
            // Charset entries are optional; the paths set above are kept either way.
            if (contentInfo.properties == null || contentInfo.properties.charset == null) {
                return;
            }
            for (String codePoint : contentInfo.properties.charset) {
                int intValue;
                try {
                    // Integer.decode accepts decimal, "0x" or "#" hex, and leading-zero octal, so
                    // "0x41" and "65" both give 65.
                    intValue = Integer.decode(codePoint);
                } catch (NumberFormatException e) {
                    UiLog.warn("StickerParser", "parseFullscreenSticker", "Malformed code point: " + codePoint);
                    continue;
                }
                // Values outside 0 to 0x10FFFF, such as -1, are logged and skipped, not added.
                if (!Character.isValidCodePoint(intValue)) {
                    UiLog.warn("StickerParser", "parseFullscreenSticker", "Invalid code point: " + intValue);
                    continue;
                }
                fullscreenSticker.charsetIds.add(Integer.valueOf(intValue));
            }
        } catch (FileNotFoundException e) {
            UiLog.error("StickerParser", "parseFullscreenSticker", "FileNotFoundException e = " + e.getMessage());
        } catch (IOException e) {
            UiLog.error("StickerParser", "parseFullscreenSticker", "IOException e = " + e.getMessage());
        }
    }

    /**
     * Returns a new, possibly empty list in input order. A null list gives an empty list.
     */
    @NonNull
    public static List<Sticker> createStickers(@NonNull String packageId, int i, @Nullable List<PackageSchema.StickerFiles> list) {
        ArrayList<Sticker> arrayList = new ArrayList<>();
        if (list == null) {
            return arrayList;
        }
        for (PackageSchema.StickerFiles stickerFiles : list) {
            Sticker sticker = null;
            // Codes 1 and 2 create plain Sticker objects, 3 creates a FullscreenSticker and 4 a
            // SoundSticker. All are built from the same id, path, content type and position
            // fields.
            if (i == 1) {
                sticker = new Sticker(packageId, stickerFiles.getStickerId(), new FileStorePath(stickerFiles.getThumbnailPath()),
                        new FileStorePath(stickerFiles.getFilePath()), 1, stickerFiles.getContentType(), stickerFiles.getPosition());
            } else if (i == 2) {
                sticker = new Sticker(packageId, stickerFiles.getStickerId(), new FileStorePath(stickerFiles.getThumbnailPath()),
                        new FileStorePath(stickerFiles.getFilePath()), 2, stickerFiles.getContentType(), stickerFiles.getPosition());
            } else if (i == 3) {
                sticker = new FullscreenSticker(packageId, stickerFiles.getStickerId(), new FileStorePath(stickerFiles.getThumbnailPath()),
                        new FileStorePath(stickerFiles.getFilePath()), 3, stickerFiles.getContentType(), stickerFiles.getPosition());
            } else if (i == 4) {
                sticker = new SoundSticker(packageId, stickerFiles.getStickerId(), new FileStorePath(stickerFiles.getThumbnailPath()),
                        new FileStorePath(stickerFiles.getFilePath()), 4, stickerFiles.getContentType(), stickerFiles.getPosition());
            }
            // Any other type code leaves sticker null, so every entry is logged and skipped.
            if (sticker == null) {
                UiLog.error("StickerParser", "getStickers", "invalid sticker");
            } else {
                arrayList.add(sticker);
            }
        }
        return arrayList;
    }
}
