package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.ArrayList;
import java.util.List;

/**
 * Packs fullscreen and sound stickers into one string and back: the sticker database rows
 * ({@link StickerPackageCodec}) and the transferred stickers kept in the preferences
 * ({@link TransferredStickersHandler}) store them this way.
 *
 * The fields are joined with "_INTDIV_": packageId, id, preview path, file path, type, content type,
 * position (as {@link StickerPackageCodec} writes normal stickers), then for a fullscreen sticker
 * its v0 path, fullscreen url and charset ids (joined with ","), for a sound sticker its image and
 * audio file paths. A null value is written as "NONE" and read back as null.
 */
public final class StickerCreator {

  private static final String TAG = "StickerCreator";

  private static final String FIELD_DIVIDER = "_INTDIV_";

  private static final String NONE = "NONE";

  private static final int BASE_FIELDS = 7;

  private StickerCreator() {
  }

  @NonNull
  public static String makeFullscreenStickerAsString(@NonNull FullscreenSticker sticker) {
    if (TextUtils.isEmpty(sticker.stickerId)) {
      UiLog.error(TAG, "makeFullscreenStickerAsString", "invalid sticker id");
      return "";
    }
    StringBuilder charsets = new StringBuilder();
    if (sticker.charsetIds != null) {
      for (Integer charsetId : sticker.charsetIds) {
        if (charsets.length() > 0) {
          charsets.append(',');
        }
        charsets.append(charsetId);
      }
    }
    return joinBaseFields(sticker, "3") + FIELD_DIVIDER + orNone(sticker.v0Path) + FIELD_DIVIDER
        + orNone(sticker.fullScreenUrl) + FIELD_DIVIDER + orNone(charsets.toString());
  }

  @NonNull
  public static String makeSoundStickerAsString(@NonNull SoundSticker sticker) {
    if (TextUtils.isEmpty(sticker.stickerId)) {
      UiLog.error(TAG, "makeSoundStickerAsString", "invalid sticker id");
      return "";
    }
    return joinBaseFields(sticker, "4") + FIELD_DIVIDER + orNone(sticker.mImageFilePath) + FIELD_DIVIDER
        + orNone(sticker.mAudioFilePath);
  }

  /**
   * @return the sticker, or null when the string does not hold the ten fields of a fullscreen sticker
   */
  @Nullable
  public static FullscreenSticker parseFullscreenSticker(@Nullable String stickerString) {
    String[] fields = split(stickerString, BASE_FIELDS + 3, "parseFullscreenSticker");
    if (fields == null) {
      return null;
    }
    List<Integer> charsetIds = new ArrayList<>();
    String charsets = noneToNull(fields[9]);
    if (charsets != null) {
      for (String charsetId : charsets.split(",")) {
        Integer value = parseInteger(charsetId);
        if (value != null) {
          charsetIds.add(value);
        }
      }
    }
    return new FullscreenSticker(noneToNull(fields[0]), fields[1], new FileStorePath(noneToNull(fields[2])),
        new FileStorePath(noneToNull(fields[3])), 3, noneToNull(fields[5]), noneToNull(fields[7]),
        noneToNull(fields[8]), charsetIds, parseInteger(fields[6]));
  }

  /**
   * @return the sticker, or null when the string does not hold the nine fields of a sound sticker
   */
  @Nullable
  public static SoundSticker parseSoundSticker(@Nullable String stickerString) {
    String[] fields = split(stickerString, BASE_FIELDS + 2, "parseSoundSticker");
    if (fields == null) {
      return null;
    }
    return new SoundSticker(noneToNull(fields[0]), fields[1], new FileStorePath(noneToNull(fields[2])),
        new FileStorePath(noneToNull(fields[3])), 4, noneToNull(fields[5]), noneToNull(fields[7]),
        noneToNull(fields[8]), parseInteger(fields[6]));
  }

  /**
   * @return the number, or null when the string is empty or not a number
   */
  @Nullable
  public static Integer parseInteger(@Nullable String value) {
    if (TextUtils.isEmpty(value)) {
      return null;
    }
    try {
      return Integer.valueOf(value.trim());
    } catch (NumberFormatException e) {
      UiLog.error(TAG, "parseInteger", "not a number: " + value);
      return null;
    }
  }

  private static String joinBaseFields(Sticker sticker, String type) {
    return orNone(sticker.packageId) + FIELD_DIVIDER + sticker.stickerId + FIELD_DIVIDER
        + orNone(sticker.previewUrl != null ? sticker.previewUrl.getPath() : null) + FIELD_DIVIDER
        + orNone(sticker.url != null ? sticker.url.getPath() : null) + FIELD_DIVIDER + type + FIELD_DIVIDER
        + orNone(sticker.contentType) + FIELD_DIVIDER + (sticker.position != null ? sticker.position : 0);
  }

  @Nullable
  private static String[] split(@Nullable String stickerString, int count, String method) {
    if (TextUtils.isEmpty(stickerString)) {
      UiLog.error(TAG, method, "empty sticker information");
      return null;
    }
    String[] fields = stickerString.split(FIELD_DIVIDER, -1);
    if (fields.length != count || TextUtils.isEmpty(fields[1])) {
      UiLog.error(TAG, method, "Invalid sticker information");
      return null;
    }
    return fields;
  }

  private static String orNone(@Nullable String value) {
    return TextUtils.isEmpty(value) ? NONE : value;
  }

  @Nullable
  private static String noneToNull(String value) {
    return NONE.equals(value) ? null : value;
  }
}
