package unnamed;

import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;

import java.util.Currency;
import java.util.Date;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.locale.LocaleManager;
import sg.caltevia.tpg4gvoice.stickers.StickerManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public final class StoreItemsUtils {

  /**
   * @param date - The date to format.
   * @return Returns the formatted date, or an empty string if the date is null.
   */
  @NonNull
  public static String formatDate(@Nullable Date date) {
    if (date == null) {
      return "";
    }

    return DateTimeUtils.formatDayLabel(COMLibApp.getContext(), date);
  }

  /**
   * @param itemRecord - The item to evaluate.
   * @return Returns a string representing the price of the specified package.
   */
  public static String getPriceText(@NonNull ItemRecord itemRecord) {
    // A price of exactly 0 shows a fixed string instead of a number.
    if (itemRecord.request.price == 0) {
      return COMLibApp.getContext().getString(2131888235);
    }

    // Price and the locale's ISO 4217 code are joined with no separator, e.g. an integral 3 in a
    // US locale gives "3USD". Currency.getInstance throws if the locale has no supported country.
    return String.valueOf(itemRecord.request.price) + (Currency
        .getInstance(((LocaleManagerImpl) LocaleManager.getInstance()).getLocale()));
  }

  /**
   * @param itemRecord - The item to evaluate.
   * @return Returns the badge image resource and the label for the item.
   */
  public static Pair<Integer, String> getBadgeLabel(@NonNull ItemRecord itemRecord) {
    String icon = itemRecord.request.icon;
    String packageId = itemRecord.request.packageId;
    String resultLabel = packageId;
    // Image id 0 with packageId as the label is what an empty icon returns.
    Integer resultImageId = 0;

    if (TextUtils.isEmpty(icon)) {
      return new Pair<>(resultImageId, resultLabel);
    }

    // icon is known to be non-null here, since an empty icon returned above. Only SELFIE changes
    // the label; unknown values use the same image as NORMAL.
    switch (icon) {
      case "FULLSCREEN":
        resultImageId = AttributeManager.INSTANCE.getResourceId(2130971186);
        break;

      case "SELFIE":
        resultImageId = AttributeManager.INSTANCE.getResourceId(2130971188);
        resultLabel = COMLibApp.getContext().getString(2131888223);
        break;

      case "SOUND":
        resultImageId = AttributeManager.INSTANCE.getResourceId(2130971189);
        break;

      case "ANIMATED":
        resultImageId = AttributeManager.INSTANCE.getResourceId(2130971185);
        break;

      case "NORMAL":
        resultImageId = AttributeManager.INSTANCE.getResourceId(2130971187);
        break;

      default:
        resultImageId = AttributeManager.INSTANCE.getResourceId(2130971187);
        break;

    }

    return new Pair<>(resultImageId, resultLabel);
  }

  /**
   * @param itemRecord - The item to evaluate.
   * @return Returns a string representing the status of the specified package.
   */
  public static String getStatusText(@NonNull ItemRecord itemRecord) {
    String status = "";
    boolean shouldAppendStatus = true;

    // Non-full packages return early, so neither the expired nor the sharing suffix is ever added
    // to them.
    if (!itemRecord.request.isFullPackage) {
      String formattedExpirationDate = formatDate(itemRecord.request.expirationDate);
      if (!TextUtils.isEmpty(formattedExpirationDate)) {
        return WmcApplication.instance
            .getString(2131888245, formattedExpirationDate);
      }
      return "";
    }

    boolean isExpired = AppUtils.isDateInPast(itemRecord.request.expirationDate, false);

    boolean isShareExpired = AppUtils.isDateInPast(itemRecord.request.shareUntilDate, false);

    // Types 4 and 5 describe the end date and turn off the expired suffix; types 1 to 3 show the
    // expiry date only while not expired; other types start from an empty string.
    switch (itemRecord.statusType) {
      case 4:
      case 5:
        String formattedEndDate;
        Date endDate = itemRecord.endDate;
        formattedEndDate = formatDate(endDate);
        shouldAppendStatus = false;
        // A null end date is only logged and leaves status empty.
        if (endDate == null) {
          UiLog.error("StoreItemsUtils", "getItemStatusDate",
              "Package is installed and has no installation date");
        } else if (DateUtils.isToday(endDate.getTime()) || AppUtils
            .isYesterday(endDate.getTime())) {
          status = itemRecord.request.price == 0
              ? WmcApplication.instance
                  .getString(2131888246, formattedEndDate)
              : WmcApplication.instance
                  .getString(2131888248, formattedEndDate);
        } else {
          status = itemRecord.request.price == 0
              ? WmcApplication.instance
                  .getString(2131888247, formattedEndDate)
              : WmcApplication.instance
                  .getString(2131888249, formattedEndDate);
        }
        break;

      case 1:
      case 2:
      case 3:
        if (!isExpired) {
          String formattedExpirationDate = formatDate(itemRecord.request.expirationDate);
          if (!TextUtils.isEmpty(formattedExpirationDate)) {
            status = WmcApplication.instance
                .getString(2131888245, formattedExpirationDate);
          }
        }

        break;
    }

    // At most one suffix is added. Expired comes first, but types 4 and 5 skip it and fall through
    // to the share checks. The expired text is appended directly; the other two get a '\n' only
    // when status is non-empty, so there is never a leading blank line.
    if (shouldAppendStatus && isExpired) {
      status =
          StringBuilderUtils.builderOf(status).append(COMLibApp.getContext()
              .getString(2131888267)).toString();
    } else if (isShareExpired) {
      if (!TextUtils.isEmpty(status)) {
        status = status + '\n';
      }
      status =
          StringBuilderUtils.builderOf(status).append(COMLibApp.getContext()
              .getString(2131888268)).toString();
    } else if (itemRecord.request.shareUntilDate != null) {
      if (!TextUtils.isEmpty(status)) {
        status = status + '\n';
      }
      String formattedExpirationDate = formatDate(itemRecord.request.shareUntilDate);
      if (!TextUtils.isEmpty(formattedExpirationDate)) {
        status =
            StringBuilderUtils.builderOf(status).append(WmcApplication.instance.getString(
                2131888251, formattedExpirationDate)).toString();
      }
    }
    return status;
  }

  /**
   * Gets the name to display for a given object. Supported objects are
   * instances of:
   * - {@link ItemRecord} - Store package item
   * - {@link Sticker} - Sticker object
   * - {@link FileTransferInfo} - File transfer item
   *
   * @param o Object from which we want to extract the name.
   * @return Name to be displayed for the specified object.
   */
  public static String getDisplayName(@NonNull Object o) {
    // Objects of any other type get an empty string.
    String result = "";

    if (o instanceof ItemRecord) {
      ItemRecord item = (ItemRecord) o;
      String icon = item.request.icon;
      String packageId = item.request.packageId;
      String resultLabel = packageId;

      // Same label rule as getBadgeLabel: packageId, except SELFIE.
      if (TextUtils.isEmpty(icon)) {
        return resultLabel;
      }

      switch (icon) {
        case "SELFIE":
          resultLabel = COMLibApp.getContext().getString(2131888223);
          break;

        default:
          break;
      }

      return resultLabel;

    } else if (o instanceof Sticker) {
      Sticker sticker = (Sticker) o;
      String packageId = ((Sticker) o).stickerId;

      if (sticker.type == 2) {
        // "a/b/c" gives "c" plus the suffix. "/" splits to an empty array because trailing empty
        // strings are dropped, which the len check catches; "" splits to [""] and passes.
        String[] array = packageId.split("/");
        int len = array.length;

        if (len < 1) {
          return "";
        }

        return array[array.length - 1] + " " + COMLibApp.getContext()
            .getString(2131888223);
      }

      result = packageId;

    } else if (o instanceof FileTransferInfo) {
      FileTransferInfo fti = ((FileTransferInfo) o);
      String filePath = fti.getFileName();

      // A matching sticker (looked up with type 3) reuses the Sticker branch by recursion;
      // otherwise the file name plus the suffix string is shown.
      Sticker sticker = ((StickerManagerImpl) StickerManager.getInstance()).findSticker(filePath, 3);
      if (sticker != null) {
        result = StoreItemsUtils.getDisplayName(sticker);
      } else {
        result = filePath + " "
            + COMLibApp.getContext().getString(2131888223);
      }
    }

    return result;
  }

  /**
   * @param recordOld - The old page item.
   * @param recordNew - The new paged item.
   * @return Returns whether the item at the specified position should be updated.
   */
  public static boolean isSameFileInfo(@NonNull StickerMessageItem recordOld,
                                       @NonNull StickerMessageItem recordNew) {

    // True only when every listed field matches; TextUtils.equals counts two nulls as equal.
    // Fields not listed never affect the result.
    return TextUtils.equals(recordOld.itemId, recordNew.itemId)
        && recordOld.callType == recordNew.callType
        && recordOld.isIncoming == recordNew.isIncoming
        && recordOld.isRecorded == recordNew.isRecorded
        && recordOld.isVideo == recordNew.isVideo
        && recordOld.isMuted == recordNew.isMuted
        && TextUtils.equals(recordOld.displayName, recordNew.displayName)
        && TextUtils.equals(recordOld.contactName, recordNew.contactName)
        && TextUtils.equals(recordOld.address, recordNew.address)
        && TextUtils.equals(recordOld.phoneNumber, recordNew.phoneNumber);
  }

  /**
   * @param recordOld - The old page item.
   * @param recordNew - The new paged item.
   * @return Returns whether the item at the specified position should be updated.
   */
  public static boolean isSameItem(@NonNull ItemRecord recordOld, @NonNull ItemRecord recordNew) {
    // True only when every listed field matches; two null strings count as equal.
    return TextUtils.equals(recordOld.request.packageId,
        recordNew.request.packageId)
        && TextUtils.equals(recordOld.request.title, recordNew.request.title)
        && recordOld.statusType == recordNew.statusType
        && recordOld.enabled == recordNew.enabled
        && recordOld.count == recordNew.count
        && TextUtils.equals(recordOld.formattedEnd, recordNew.formattedEnd)
        && TextUtils.equals(recordOld.formattedStart, recordNew.formattedStart)
        && TextUtils.equals(recordOld.request.version, recordNew.request.version);
  }

  /**
   * Checks if a given item can be shared, based on its direction flags and
   * on the account its URI belongs to.
   *
   * @return True if the item can be shared, false otherwise.
   */
  public static boolean isShareable(@NonNull StickerMessageItem item) {
    // Any outgoing item is shareable, whether recorded or not. An incoming item needs a non-null
    // itemUri on an operator or authorized account; a null itemUri skips both account lookups.
    boolean fromOperator = (!item.isIncoming && item.isRecorded) ||
        (item.itemUri != null && ChatAccountsManager.INSTANCE.isOperatorAccount(item.itemUri));
    return fromOperator || (!item.isIncoming && !item.isRecorded) ||
        (item.itemUri != null && ChatAccountsManager.INSTANCE.isAuthorizedAccount(item.itemUri));
  }

  /**
   * Gets the corresponding Store item category to which a given status type belongs to.
   *
   * @param statusType Type of a Store item status.
   * @return Store item status category.
   */
  public static int mapStatusToCategory(int statusType) {
    // 2→5, 3→2, 4→3, 5 and 6→4; every other value, including 1, maps to 1.
    switch (statusType) {

      case 2:
        return 5;

      case 3:
        return 2;

      case 4:
        return 3;

      case 5:
      case 6:
        return 4;

      default:
        return 1;
    }
  }
}
