package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.stickers.db.DBStickerPackage;

/**
 * Helper util to converting from-database to Api sticker-model etc
 *
 */
public final class StickerPackageCodec {

  /**
   * Flattens a sticker event and its StickerCatalog into a database row. A category of any other
   * type fails the cast.
   */
  @NonNull
  public static DBStickerPackage toDbPackage(@NonNull EventRecord event) {
    StickerCatalog item = (StickerCatalog) event.category;
    TripleStringHolder restrictions = item.provider;
    String restrictionsString;
    // Missing restrictions are stored as an empty string. Otherwise the three parts are joined as
    // "a_INTDIV_b_INTDIV_c".
    if (restrictions == null) {
      restrictionsString = "";
    } else {
      restrictionsString = (String) restrictions.first + "_INTDIV_" + (String) restrictions.second + "_INTDIV_"
          + (String) restrictions.third;
    }
    return new DBStickerPackage(
        item.packageId,
        item.url,
        item.thumbnail,
        item.title,
        item.version,
        item.price,
        item.type,
        item.isNew,
        item.featuredImage,
        item.icon,
        item.description,
        item.isMandatoryUpdate,
            restrictionsString,
            event.priority,
        event.location,
        item.shareUntilDate,
        event.startDate,
        event.endDate,
        item.expirationDate,
        stickersToString(item.getNormalStickers()),
        stickersToString(item.getSelfieStickers()),
        stickersToString(item.getFullscreenStickers()),
        stickersToString(item.getSoundStickers()),
        item.isFullPackage,
        event.duration,
        event.active);
  }

  /**
   * Packs sticker data into a string so it can be stored to DB.
   *
   * @param stickers List with {@link Sticker} objects. Any class extending from {@link Sticker}
   *                 should work
   * @return string that depicts the data for all stickers in the list. If the list is empty the
   * string will also be empty.
   * @see #parseStickers(String, int) does the reverse operation of this method
   */
  @NonNull
  public static String stickersToString(@Nullable List<Sticker> stickers) {
    StringBuilder builder = new StringBuilder();
    if (CollectionUtils2.isEmptyCollection(stickers)) {
      return builder.toString();
    }


    // Every kept sticker is followed by _OUTDIV_, including the last, for example
    // "s1_OUTDIV_s2_OUTDIV_".
    for (Sticker sticker : stickers) {
      String stickerString = "";
      // An unknown type leaves the string empty, so that sticker is logged and dropped. The rest
      // are still written.
      switch (sticker.type) {
        case 1:
          stickerString = makeNormalStickerAsString(sticker);
          break;
        case 2:
          stickerString = makeSelfieStickerAsString(sticker);
          break;
        case 3:
          stickerString = StickerCreator.makeFullscreenStickerAsString((FullscreenSticker) sticker);
          break;
        case 4:
          stickerString = StickerCreator.makeSoundStickerAsString((SoundSticker) sticker);
          break;
      }
      if (TextUtils.isEmpty(stickerString)) {
        UiLog.error("DBStickerFactory", "toDBStickers", "stickersListToString. sticker data is invalid");
      } else {
        builder.append(stickerString);
        builder.append("_OUTDIV_");
      }
    }
    return builder.toString();
  }

  /**
   * Parses a database string with packed data from several stickers. This method does the reverse
   * operation of {@link #stickersToString(List)}
   *
   * @param stickersListAsString string with the information about several stickers of the same type
   * @param stickerType          type of the stickers we are parsing. Stickers within one string are
   *                             required to be of the same type.
   * @return a list with all stickers of the specified type. If the string is empty then an empty list
   * will be returned.
   * @see #stickersToString(List) does the reverse operation of this method
   */
  @NonNull
  public static List<Sticker> parseStickers(@Nullable String stickersListAsString, int stickerType) {
    List<Sticker> result = new ArrayList<>();
    if (TextUtils.isEmpty(stickersListAsString)) {
      return result;
    }

    Sticker newSticker;
    // split drops trailing empty strings, so the final _OUTDIV_ adds no empty entry.
    String[] stickerStrings = stickersListAsString.split("_OUTDIV_");
    for (String stickerString : stickerStrings) {
      // The type comes from the caller, not from the stored type field. An unknown type logs every
      // entry and returns an empty list.
      switch (stickerType) {
        case 1:
          newSticker = parseNormalSticker(stickerString);
          break;
        case 2:
          newSticker = parseSelfieSticker(stickerString);
          break;
        case 3:
          newSticker = StickerCreator.parseFullscreenSticker(stickerString);
          break;
        case 4:
          newSticker = StickerCreator.parseSoundSticker(stickerString);
          break;
        default:
          newSticker = null;
      }
      if (newSticker == null) {
        UiLog.error("DBStickerFactory", "toPackageStickers", "sticker of type = " + stickerType + " is null after parsing");
      } else {
        result.add(newSticker);
      }
    }
    // The list is passed to CollectionUtils2.sortList before it is returned.
    CollectionUtils2.sortList(result, null);
    return result;
  }

  private static String makeNormalStickerAsString(Sticker sticker) {
    if (TextUtils.isEmpty(sticker.stickerId)) {
      UiLog.error("StickerCreator", "makeNormalStickerAsString", "invalid sticker id");
      return "";
    }
    return joinStickerFields(sticker, "1");
  }

  private static String makeSelfieStickerAsString(Sticker sticker) {
    if (TextUtils.isEmpty(sticker.stickerId)) {
      UiLog.error("StickerCreator", "makeSelfieStickerAsString", "invalid sticker id");
      return "";
    }
    return joinStickerFields(sticker, "2");
  }

  /** Joins packageId, id, preview path, file path, type, content type and position with "_INTDIV_". */
  private static String joinStickerFields(Sticker sticker, String type) {
    // A null package id is written as "NONE", and parseSticker reads "NONE" back as null.
    String packageId = sticker.packageId != null ? sticker.packageId : "NONE";
    // Field order, indexes 0 to 6: packageId, id, preview path, file path, type, content type, position
    // (the order of Sticker's constructor, which parseSticker calls).
    return packageId + "_INTDIV_" + sticker.stickerId + "_INTDIV_" + sticker.previewUrl.getPath() + "_INTDIV_"
        + sticker.url.getPath() + "_INTDIV_" + type + "_INTDIV_" + sticker.contentType + "_INTDIV_"
        + sticker.position;
  }

  private static Sticker parseNormalSticker(String stickerString) {
    return parseSticker(stickerString, 1, "makeNormalSticker");
  }

  private static Sticker parseSelfieSticker(String stickerString) {
    return parseSticker(stickerString, 2, "makeSelfieSticker");
  }

  private static Sticker parseSticker(String stickerString, int type, String logMethod) {
    String[] fields = stickerString.split("_INTDIV_");
    Integer order;
    // Seven fields include the order. With six fields, the order defaults to 0. Any other count
    // rejects the entry.
    if (fields.length == 7) {
      order = StickerCreator.parseInteger(fields[6]);
    } else if (fields.length == 6) {
      order = 0;
    } else {
      UiLog.error("StickerCreator", logMethod, "Invalid sticker information");
      return null;
    }
    // fields[4], the stored type, is not read. The type argument is used instead.
    return new Sticker("NONE".equals(fields[0]) ? null : fields[0], fields[1], new FileStorePath(fields[2]),
        new FileStorePath(fields[3]), type, fields[5], order);
  }
}
