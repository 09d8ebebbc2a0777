/*
 * Static helpers that turn app contacts into vCards, save them as .vcf files, and read names,
 * numbers, emails, photos and type codes back out of parsed vCards. Saving runs through
 * createVCard, which converts the contact and adds a JPEG photo, then saveVCard, which picks a
 * sanitized file name, then saveVCardToFile. Reading runs through getPropertiesByName, and then
 * getDecodedValue with getCharset. Two shared static tables map vCard type names to Android
 * contact type codes. getNumberType and getTypeCode read them forwards, and getMultiPropertyParams
 * reads them in reverse. The remaining helpers show dialogs and overlays or queue background tasks
 * through ThreadManager.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.FragmentActivity;

import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.vcard.VCard;
import com.dortatra.wcl.vcard.VCardParam;
import com.dortatra.wcl.vcard.VCardProperty;
import com.calmetra.libs.notifications.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.locale.LocaleManager;
import sg.caltevia.tpg4gvoice.storage.StorageManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public class VCardUtils {

  private static final String TAG = "VCardUtils";

  private static final String KEY_VCARD_LOADING = "sg.caltevia.tpg4gvoice.VCARD_LOADING";

  /**
   * Maps upper-case TEL type parameter names to Phone type codes. All nine values are distinct, so
   * the reverse lookup in getMultiPropertyParams finds exactly one key per code.
   */
  public static Map<String, Integer> phoneTypeCodes = new HashMap<>();

  /**
   * Maps upper-case EMAIL type parameter names to Email type codes. It is read forwards by
   * getTypeCode and in reverse by getMultiPropertyParams.
   */
  public static Map<String, Integer> vcardTypeCodes = new HashMap<>();

  static {
    phoneTypeCodes.put("HOME", ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
    phoneTypeCodes.put("CELL", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
    phoneTypeCodes.put("WORK", ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
    phoneTypeCodes.put("PAGER", ContactsContract.CommonDataKinds.Phone.TYPE_PAGER);
    // Because VOICE is the only key for TYPE_OTHER, a phone of that type is written back out with
    // a VOICE parameter.
    phoneTypeCodes.put("VOICE", ContactsContract.CommonDataKinds.Phone.TYPE_OTHER);
    phoneTypeCodes.put("CALLBACK", ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK);
    phoneTypeCodes.put("CAR", ContactsContract.CommonDataKinds.Phone.TYPE_CAR);
    phoneTypeCodes.put("ISDN", ContactsContract.CommonDataKinds.Phone.TYPE_ISDN);
    phoneTypeCodes.put("FAX", ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX);

    vcardTypeCodes.put("HOME", ContactsContract.CommonDataKinds.Email.TYPE_HOME);
    vcardTypeCodes.put("WORK", ContactsContract.CommonDataKinds.Email.TYPE_WORK);
    vcardTypeCodes.put("X-OTHER",
        ContactsContract.CommonDataKinds.Email.TYPE_OTHER);
    vcardTypeCodes.put("CELL", ContactsContract.CommonDataKinds.Email.TYPE_MOBILE);
  }

  /**
   * Returns the saved file path, or null if writing fails. Without the bitmap extra the photo
   * stays null, and the vCard gets no PHOTO property.
   */
  @Nullable
  public static String saveVCardFromIntent(@NonNull BundleParcel bundle) {
    Contact3 contact =
        (Contact3) bundle.getParcelable("sg.caltevia.tpg4gvoice.intent.extra.CONTACT");
    Bitmap photoBitmap = null;
    if (bundle.containsKey("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_BITMAP")) {
      photoBitmap = (Bitmap) bundle.getParcelable("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_BITMAP");
    }
    VCard vCard = createVCard(contact, photoBitmap);
    return saveVCard(vCard);
  }

  /**
   * Uses the card's name, or failing that its formatted name, and strips every non-alphanumeric
   * character. For example, "Ann O'Neil" becomes "AnnONeil". A name that is empty after stripping,
   * such as one made only of punctuation or emoji, falls back to "vcard".
   */
  @Nullable
  public static String saveVCard(@NonNull VCard vCard) {
    String vCardPath = ((StoragePathProvider) StorageManager
        .getInstance())
        .getPath(0, 2);
    String fileName = vCard.getName() != null ? vCard.getName() : getFormattedName(vCard);
    // This check also keeps replaceAll from being called on a null name.
    if (!TextUtils.isEmpty(fileName)) {
      fileName = fileName.replaceAll("[^A-Za-z0-9]", "");
    }
    if (TextUtils.isEmpty(fileName)) {
      fileName = "vcard";
    }
    String filePath = StorageUtils.Companion.buildUniqueFilePath(vCardPath, fileName, ".vcf");
    return saveVCardToFile(vCard, filePath);
  }

  /**
   * If a file already exists at the path, it is returned as is and nothing is written, so its
   * existing content is kept. The parent directory is created first so that the write has
   * somewhere to go. Returns null, after logging, when saveToFile reports failure.
   */
  @Nullable
  public static String saveVCardToFile(@NonNull VCard vCard, @NonNull String filePath) {
    if (FileUtils.fileExists(filePath)) {
      return filePath;
    }
    String parent = new File(filePath).getParent();
    Objects.requireNonNull(parent);
    FileUtils.createIfMissing(parent);
    if (!vCard.saveToFile(filePath, 30)) {
      LogHelper.logError("Error saving vcard file to path: ", filePath, TAG,
          "saveVCardToFile");
      return null;
    }
    return filePath;
  }

  /**
   * Writes all the cards into a single file under the misc path. Unlike saveVCardToFile, it
   * performs no existing-file check and no parent-directory creation.
   */
  @Nullable
  public static String saveVCardsToFile(@NonNull List<VCard> vCards) {
    String vCardsFilePath = ((StoragePathProvider) StorageManager.getInstance()).getMiscPath();
    vCardsFilePath =
        StorageUtils.Companion.buildUniqueFilePath(vCardsFilePath, "vcard", ".vcf");
    if (!VCard.saveToFile(vCards, vCardsFilePath, 30)) {
      LogHelper.logError("Error saving vCards file to path: ", vCardsFilePath, TAG,
          "saveVCardsToFile");
      return null;
    }
    return vCardsFilePath;
  }

  /**
   * The message embeds the app name. The single action is created through DialogAction.negative()
   * and labelled with the OK string. The dialog can be dismissed with back or by tapping outside
   * it.
   */
  public static void showInvalidContactDialog(
      @NonNull Context context, @Nullable MessageCallback3 callback) {
    WmcDialog.DialogBuilders.Builder builder =
        WmcDialog.builder("sg.caltevia.tpg4gvoice.QR_CODE_INVALID_CONTACT");

    builder.setTitle(R.string.vcard_error_title);
    builder.setMessage(context.getString(R.string.vcard_error_message,
        context.getString(R.string.app_name)));
    DialogAction.Companion.Builder positive = DialogAction.negative();
    positive.setTitleRes(R.string.action_dialog_ok);
    builder.addAction(positive);

    builder.cancelable = true;
    builder.cancelableOnTouchOutside = true;

    WmcDialogHelper.showDialog(callback, builder.build());
  }

  /**
   * The dialog is not cancelable, so the user cannot dismiss it while screening runs.
   */
  @UiThread
  public static void showVCardLoadingDialog(@NonNull MessageCallback3 callback) {
    WmcDialog.DialogBuilders.Builder builder =
        WmcDialog.builder(KEY_VCARD_LOADING);
    builder.cancelable = false;

    ProgressTextBuilder textBuilder = new ProgressTextBuilder();
    textBuilder.setTextRes(R.string.vcard_screening_title);
    builder.setBottomViewType(textBuilder);

    WmcDialogHelper.showDialog(callback, builder.build());
  }

  /**
   * The contact reaches the sheet through its arguments bundle under the CONTACT key.
   */
  public static void showVCardInfoSheet(
      @NonNull ImageActionListener overlay, @NonNull Contact3 contact3) {
    BundleParcel args = BundleParcel.createEmpty();
    args.putParcelable("sg.caltevia.tpg4gvoice.CONTACT", contact3);

    OverlaySheetBuilder builder =
        SheetOverlay.createOverlaySheet("sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_VCARD_INFO");
    ScreenBuilder sheetType =
        OverlaySheetType.builder("sg.caltevia.tpg4gvoice.VCARD_INFO");
    sheetType.setArguments(args);
    builder.setSheetType(sheetType);

    WmcOverlayHelper.showOverlay(overlay, builder.build());
  }

  /**
   * Mutates and returns the same vCard; a null photo leaves it unchanged. The image is compressed
   * at quality 70 and Base64-encoded with NO_WRAP, so the value has no line breaks. The type
   * parameter goes in group 0, which is one of the groups getFilteredParams reads type names from.
   */
  @NonNull
  public static VCard addPhotoProperty(@NonNull VCard vCard, @Nullable Bitmap photo,
      @NonNull Bitmap.CompressFormat format) {

    if (photo == null) {
      return vCard;
    }

    // compress to byte[]
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    photo.compress(format, 70, stream);

    byte[] data = stream.toByteArray();

    String base64 = Base64.encodeToString(data, Base64.NO_WRAP);
    List<VCardParam> params = new ArrayList<>();
    params.add(new VCardParam("BASE64", 1));

    String imageType = "";
    switch (format) {
      case PNG:
        imageType = "PNG";
        break;
      case JPEG:
        imageType = "JPG";
        break;
      default:
        UiLog.assertException(
            new IllegalStateException("Unsupported compress type: " + format));
        // unsupported formats are tagged as JPG
        imageType = "JPG";
        break;
    }
    params.add(new VCardParam(imageType, 0));

    VCardProperty photoProperty =
        new VCardProperty(VCardProperty.VCARD_PHOTO, base64.getBytes(), params);
    vCard.addProperty(photoProperty);
    return vCard;
  }

  /**
   * The photo is always stored as JPEG.
   */
  @NonNull
  public static VCard createVCard(@NonNull Contact3 contact3, @Nullable Bitmap photoBitmap) {
    VCard vCard = VCardConverter.fromContact(contact3, null, null);
    return addPhotoProperty(vCard, photoBitmap, Bitmap.CompressFormat.JPEG);
  }

  /**
   * The first parameter in group 2 supplies the charset name. If there is none, the platform
   * default is used. Charset.forName throws for names that are malformed or unsupported.
   */
  @NonNull
  public static Charset getCharset(@NonNull VCardProperty property) {
    // retrieve the charset of the property
    String charsetName = null;

    if (!property.getParams().isEmpty()) {
      for (VCardParam param : property.getParams()) {
        if (param.getGroup() == 2) {
          charsetName = param.getValue();
          break;
        }
      }
    }

    Charset charset;

    if (TextUtils.isEmpty(charsetName)) {
      UiLog.debug(TAG, "getCharsetFromVCardProperty", "invalid charsetName");
      charset = Charset.defaultCharset();
    } else {
      charset = Charset.forName(charsetName);
    }

    return charset;
  }

  /**
   * Only the first UID property is read. An empty decoded value is reported as null.
   */
  @Nullable
  public static String getUid(@NonNull VCard vCard) {
    List<VCardProperty> properties = getPropertiesByName(vCard, "UID");
    String uid = getDecodedValue(!properties.isEmpty() ? properties.get(0) : null);
    return uid.isEmpty() ? null : uid;
  }

  /**
   * Returns "" for a null property, so callers can treat a missing property and an empty one the
   * same way. The value is decoded by the property, and its bytes are then read in the property's
   * charset.
   */
  @NonNull
  public static String getDecodedValue(@Nullable VCardProperty property) {
    if (property == null) {
      return "";
    }

    // Decode
    byte[] encodeValue = property.getValueDecoded();
    Charset charset = getCharset(property);

    return new String(encodeValue, charset);
  }

  @Nullable
  public static String getEmail(@NonNull VCard vCard) {
    List<VCardProperty> properties = getPropertiesByName(vCard, VCardProperty.VCARD_EMAIL);
    String email = getDecodedValue(!properties.isEmpty() ? properties.get(0) : null);
    return TextUtils.isEmpty(email) ? null : email;
  }

  /**
   * Resolves an email type. Values are taken in parameter order, and the first one found in
   * vcardTypeCodes wins. For example, params "internet" and "work" upper-case to INTERNET, which
   * is unmapped, and WORK, which gives TYPE_WORK. When nothing matches, the result is TYPE_HOME.
   */
  public static int getTypeCode(@NonNull VCardProperty property) {
    // get property parameters that we can use to determine its type
    List<VCardParam> validParams = getFilteredParams(property);

    if (validParams.isEmpty()) {
      return ContactsContract.CommonDataKinds.Email.TYPE_HOME;
    }

    // get property parameters values, which contains the property value type
    List<String> paramsValues = getParamValues(validParams);

    if (paramsValues.isEmpty()) {
      return ContactsContract.CommonDataKinds.Email.TYPE_HOME;
    }

    for (String value : paramsValues) {
      if (vcardTypeCodes.containsKey(value)) {
        return vcardTypeCodes.get(value);
      }
    }

    return ContactsContract.CommonDataKinds.Email.TYPE_HOME;
  }

  @Nullable
  public static String getTelephone(@NonNull VCard vCard) {
    List<VCardProperty> properties = getPropertiesByName(vCard, VCardProperty.VCARD_TELEPHONE);
    String telephone = getDecodedValue(!properties.isEmpty() ? properties.get(0) : null);
    return TextUtils.isEmpty(telephone) ? null : telephone;
  }

  /**
   * List order decides the result. For example, ["VOICE","CELL"] yields TYPE_OTHER because VOICE
   * comes first. Keys are upper-case, so lower-case input never matches.
   */
  public static int getPhoneTypeCode(@NonNull List<String> types) {
    for (String type : types) {
      if (phoneTypeCodes.containsKey(type)) {
        return phoneTypeCodes.get(type);
      }
    }
    return ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
  }

  /**
   * This is the reverse of getMultiPropertyParams. With a single value, the result comes straight
   * from the table. With several values, WORK is checked before HOME, so ["HOME","WORK","FAX"]
   * gives TYPE_FAX_WORK, and ["WORK","VOICE"] logs a warning and gives TYPE_WORK. A combination
   * with neither WORK nor HOME falls back to the first mapped value. For example, ["CELL","VOICE"]
   * gives TYPE_MOBILE.
   */
  public static int getNumberType(@NonNull VCardProperty property) {
    List<VCardParam> params = getFilteredParams(property);

    if (params.isEmpty()) {
      return ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
    }

    // get property parameters values, which contains the property value type
    List<String> paramsValues = getParamValues(params);

    if (paramsValues.isEmpty()) {
      return ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
    }

    if (paramsValues.size() > 1) {
      int type;
      // one property can contain multiple value types
      if (paramsValues.contains("WORK")) {
        if (paramsValues.contains("CELL")) {
          type = ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE;
        } else if (paramsValues.contains("PAGER")) {
          type = ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER;
        } else if (paramsValues.contains("FAX")) {
          type = ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK;
        } else {
          UiLog.warn(TAG, "getNumberMultiType", "Unknown multi type! Type=" + paramsValues);
          type = ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
        }
      } else if (paramsValues.contains("HOME")) {
        if (paramsValues.contains("FAX")) {
          type = ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME;
        } else {
          UiLog.warn(TAG, "getNumberMultiType", "Unknown multi type! Type=" + paramsValues);
          type = ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
        }
      } else {
        UiLog.warn(TAG, "getNumberMultiType", "Unknown multi type! Type=" + paramsValues);
        type = getPhoneTypeCode(paramsValues);
      }
      return type;
    } else {
      return getPhoneTypeCode(paramsValues);
    }
  }

  /**
   * Reads the raw value rather than getValueDecoded, because the value holds the Base64 text
   * written by addPhotoProperty. A null vCard or a missing PHOTO property returns null.
   * Base64.decode throws IllegalArgumentException on malformed text.
   */
  @Nullable
  public static byte[] getPhotoBytes(@Nullable VCard vCard) {
    List<VCardProperty> properties = getPropertiesByName(vCard, VCardProperty.VCARD_PHOTO);
    VCardProperty photoProperty = !properties.isEmpty() ? properties.get(0) : null;
    String value = photoProperty == null
        ? ""
        : new String(photoProperty.getValue(), getCharset(photoProperty));

    if (TextUtils.isEmpty(value)) {
      return null;
    }

    return Base64.decode(value, Base64.DEFAULT);
  }

  /**
   * A position outside the list falls back to the first card. For example, position -1, or
   * position 5 with three cards, both read card 0. A null or empty list, or an OutOfMemoryError
   * while decoding, yields null.
   */
  @Nullable
  public static byte[] getPhotoData(@Nullable List<VCard> vCards, int position) {
    try {
      if (!CollectionUtils2.isEmptyCollection(vCards)) {
        return getPhotoBytes(position > -1 && position < vCards.size()
            ? vCards.get(position)
            : vCards.get(0));
      }
    } catch (OutOfMemoryError e) {
      UiLog.error(TAG, "getPhotoData", "Image is too big.");
    }
    return null;
  }

  /**
   * Produces "vcard_<index>_<first run timestamp>". When the preference is absent, its -1 default
   * gives, for example, "vcard_2_-1".
   */
  @NonNull
  public static String createVCardFileName(int index) {
    return new StringBuilder().append("vcard_").append(index).append("_")
        .append(PreferencesManager.getDefaultInstance()
            .getLong("first_run_timestamp", -1L))
        .toString();
  }

  /**
   * Appends index + 95 and then ".vcf" to the name. For example, "card" with index 0 becomes
   * "card95.vcf" under the default storage path.
   */
  @NonNull
  public static String getVCardFilePath(@NonNull String fileName, int index) {
    String path = ((StoragePathProvider) StorageManager.getInstance()).getDefaultPath();
    String vcardFileName = StringBuilderUtils.builderOf(fileName)
        .append(String.valueOf(index + 95)).append(".vcf").toString();
    return new File(path, vcardFileName).getAbsolutePath();
  }

  /**
   * Falls back in order from formatted name to first telephone to first email, and finally to "".
   * It never returns null.
   */
  @NonNull
  public static String getDisplayName(@NonNull VCard vCard) {
    String formattedName = getFormattedName(vCard);
    if (!TextUtils.isEmpty(formattedName)) {
      return formattedName;
    }

    String telephone = getTelephone(vCard);
    if (!TextUtils.isEmpty(telephone)) {
      return telephone;
    }

    String email = getEmail(vCard);
    if (!TextUtils.isEmpty(email)) {
      return email;
    }
    return "";
  }

  /**
   * Prefers the FN property, with emoji alternate codes replaced. Otherwise it assembles the N
   * parts in the order prefix (3), given (1), middle (2), family (0), then suffix (4). For
   * example, ["Doe","Jane","Q","Dr","Jr"] gives "Dr Jane Q Doe, Jr". The comma is added only when
   * the name is not blank, so parts holding only a suffix yield just "Jr".
   */
  public static String getFormattedName(VCard vCard) {
    List<VCardProperty> properties = getPropertiesByName(vCard,
        VCardProperty.VCARD_FORMATTED_NAME);
    String formattedName = getDecodedValue(!properties.isEmpty() ? properties.get(0) : null);

    if (!TextUtils.isEmpty(formattedName)) {
      return EmojiProcessor.replaceAlternateCodes(formattedName).toString();
    }

    List<String> nameParts = getNameParts(vCard);

    StringBuilder name = new StringBuilder();

    // prefix
    if (nameParts.size() > 3) {
      String namePrefix = nameParts.get(3);
      if (!TextUtils.isEmpty(namePrefix)) {
        name.append(namePrefix).append(' ');
      }
    }

    // first name
    if (nameParts.size() > 1) {
      String namePrefix = nameParts.get(1);
      if (!TextUtils.isEmpty(namePrefix)) {
        name.append(CoreUtils.trimWhitespace(namePrefix)).append(' ');
      }
    }

    // middle name
    if (nameParts.size() > 2) {
      String namePrefix = nameParts.get(2);
      if (!TextUtils.isEmpty(namePrefix)) {
        name.append(CoreUtils.trimWhitespace(namePrefix)).append(' ');
      }
    }

    // last name
    if (nameParts.size() > 0) {
      String lastName = nameParts.get(0);
      lastName = lastName != null
              ? CoreUtils.trimWhitespace(lastName)
              : "";
      name.append(lastName);
    }

    // suffix
    if (nameParts.size() > 4) {
      String suffix = nameParts.get(4);
      if (!TextUtils.isEmpty(suffix)) {
        if (CoreUtils.trimWhitespace(name.toString()).length() != 0) {
          name.append(", ");
        }
        name.append(suffix);
      }
    }
    return CoreUtils.trimWhitespace(name.toString());
  }

  /**
   * A null or empty list, or more than 10 contacts, ends at once with a null result. The
   * over-limit case also shows the max-files notice. Otherwise the work runs on a background task
   * with priority 6.
   */
  public static void getVCardFile(@NonNull BaseFragment fragment,
      @NonNull List<Contact3> contacts, @NonNull final NullableResultCallback callback) {

    if (CollectionUtils2.isEmptyCollection(contacts)) {
      callback.onResult(null);
      return;
    }

    if (contacts.size() > 10) {
      ChatFileTransferUtils.showMaxFilesReachedNotice(fragment);
      callback.onResult(null);
      return;
    }

    String taskName = TAG + ".getVCardFile";
    WmcTask.Builder builder =
        new WmcTask.Builder(taskName);
    builder.priority = 6;
    builder.setRunnable(new TaskRunnable3(contacts, callback, fragment));
    WmcTask task = new WmcTask(builder);
    ThreadManager.execute(task);
  }

  /**
   * Queues the loading work on a priority-6 background task instead of running it on the caller's
   * thread.
   */
  public static void getVCardFromResource(@NonNull List<SimpleResourceObject> results,
      @NonNull VCardListener callbacks) {
    String taskName = TAG + ".getVCardFromResource";
    WmcTask.Builder builder =
        new WmcTask.Builder(taskName);
    builder.priority = 6;
    builder.setRunnable(new ContactLoadTask(results, callbacks));
    WmcTask task = new WmcTask(builder);
    ThreadManager.execute(task);
  }

  /**
   * Rewrites the name of every matched N property in place, so the passed vCard is modified. Only
   * the first N property supplies parts, each decoded in that property's charset. Without an N
   * property, the list is empty.
   */
  public static List<String> getNameParts(VCard vCard) {
    List<VCardProperty> properties =
        getPropertiesByName(vCard, VCardProperty.VCARD_NAME);

    // decode emoji for all properties
    for (VCardProperty property : properties) {
      String decodeEmojiName =
          EmojiProcessor.replaceAlternateCodes(property.getName()).toString();
      property.setName(decodeEmojiName);
    }

    VCardProperty property = !properties.isEmpty() ? properties.get(0) : null;

    List<String> parts = new ArrayList<>();
    if (property != null) {
      Charset charset = getCharset(property);

      for (byte[] part : property.getValuesDecoded()) {
        parts.add(new String(part, charset));
      }
    }
    return parts;
  }

  /**
   * Null values become "", and each value is upper-cased with the app's locale so it can match the
   * upper-case table keys. Parameter order is kept, which is what gives callers their first-match
   * behaviour.
   */
  @NonNull
  public static List<String> getParamValues(@NonNull List<VCardParam> params) {

    if (params.isEmpty()) {
      return new ArrayList<>(0);
    }

    List<String> values = new ArrayList<>();

    for (VCardParam param : params) {
      String paramValue = Objects.toString(param.getValue(), "")
          .toUpperCase(((LocaleManagerImpl) LocaleManager.getInstance()).getLocale());
      values.add(paramValue);
    }
    return values;
  }

  /**
   * Matches names exactly and case-sensitively, keeping the vCard's property order. A null vCard
   * gives an empty list. The list is new, but the properties in it are the vCard's own objects.
   */
  @NonNull
  public static List<VCardProperty> getPropertiesByName(@Nullable VCard vCard,
      @NonNull String name) {
    List<VCardProperty> properties = new ArrayList<>();
    if (vCard == null) {
      return properties;
    }

    List<VCardProperty> vcardProperties = vCard.getProperties();
    for (VCardProperty property : vcardProperties) {

      if (!name.equals(property.getName())) {
        continue;
      }
      properties.add(property);
    }
    return properties;
  }

  /**
   * Turns a contact item's type back into vCard type parameters. The four combined phone types
   * become two parameters, such as WORK and FAX. Every other type becomes the single table key
   * whose value matches the type, using the phone table for PhoneNumber items and the email table
   * for everything else. When no key matches, the list is empty.
   */
  @NonNull
  public static List<VCardParam> getMultiPropertyParams(@NonNull ParameterItem item) {
    int type = item.getType();

    // phone types that are written as two vCard params
    boolean isMulti = false;
    if (item instanceof PhoneNumber) {
      isMulti =
          (type == ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK
              || type == ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME
              || type == ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE
              || type == ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER);
    }
    List<VCardParam> vCardParams;
    if (isMulti) {
      vCardParams = new ArrayList<>(2);
      switch (item.getType()) {
        case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
          vCardParams.add(new VCardParam("WORK", 0));
          vCardParams.add(new VCardParam("FAX", 0));
          break;
        case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
          vCardParams.add(new VCardParam("HOME", 0));
          vCardParams.add(new VCardParam("FAX", 0));
          break;
        case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER:
          vCardParams.add(new VCardParam("WORK", 0));
          vCardParams.add(new VCardParam("PAGER", 0));
          break;
        case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
          vCardParams.add(new VCardParam("WORK", 0));
          vCardParams.add(new VCardParam("CELL", 0));
          break;
        default:
          UiLog.assertException(
              new IllegalArgumentException("getVCardMultiPropertiesParams: Invalid multi "
                  + "property type=" + item.getType()));
          break;
      }
    } else {
      vCardParams = new ArrayList<>(1);

      Map<String, Integer> typeCodes =
          item instanceof PhoneNumber ? phoneTypeCodes : vcardTypeCodes;

      String paramType =
          CollectionUtils2.findKeyByValue(typeCodes, item.getType(), null);

      if (paramType != null) {
        vCardParams.add(new VCardParam(paramType, 0));
      }
    }

    return vCardParams;
  }

  /**
   * Keeps only parameters in groups 0 and 3, which are the groups type names are read from. This
   * excludes the group 1 encoding parameter that addPhotoProperty adds and the group 2 charset
   * that getCharset reads.
   */
  @NonNull
  public static List<VCardParam> getFilteredParams(@NonNull VCardProperty property) {
    List<VCardParam> params = new ArrayList<>();

    // get params
    List<VCardParam> vCardParams = property.getParams();

    if (CollectionUtils2.isEmptyCollection(vCardParams)) {
      return params;
    }

    for (VCardParam param : vCardParams) {
      if (param.getGroup() == 0 ||
          param.getGroup() == 3) {

        params.add(param);
      }
    }
    return params;
  }

  /**
   * Without a contact source, the file's cards are loaded through VCardManager and handled by a
   * VCardActionHandler for the fragment. Otherwise the file is handed to FileUtils.openFile, which
   * needs the fragment to be attached to an activity; requireNonNull throws if it is not.
   */
  public static void openVCardFile(@NonNull BaseFragment fragment, @NonNull String vCardFilePath) {
    if (!ContactUtils.isContactSourceAvailable()) {
      VCardLoader vCardManager = VCardLoaderProvider.getInstance();
      VCardActionHandler callback = new VCardActionHandler(fragment);
      ((VCardManager) vCardManager).loadVCards(vCardFilePath, callback);
    } else {
      FragmentActivity activity = fragment.getActivity();
      Objects.requireNonNull(activity);
      FileUtils.openFile((Activity) activity, fragment,
          new FileStorePath(vCardFilePath), null);
    }
  }

  /**
   * Consults only the cache, so a file that is not cached (a null list) reports false.
   */
  public static boolean hasMultipleVCards(@NonNull String filePath) {
    VCardManager vCardManager = (VCardManager) VCardLoaderProvider.getInstance();
    List<VCard> vCardList = vCardManager.getVCardsFromCache(filePath);
    return vCardList != null && vCardList.size() > 1;
  }

  /**
   * The allowed hosts come from a whitespace-separated meta-data string, such as "host1 host2".
   * Matching is exact and case-sensitive. A missing list, or a URI whose host is not in it, logs a
   * warning and returns false.
   */
  public static boolean isVCardHost(@NonNull Uri uri) {
    String hostsUrl =
        AppUtils.getMetaDataString("sg.caltevia.tpg4gvoice.VCARD_HOST");

    List<String> hostsList;
    if (TextUtils.isEmpty(hostsUrl)) {
      hostsList = new ArrayList<>();
    } else {
      String[] hostArray = hostsUrl.split("\\s+");
      hostsList = Arrays.asList(hostArray);
    }

    if (hostsList.isEmpty()) {
      UiLog.warn(TAG, "isVCardHost", "Empty Vcard host.");
      return false;
    }
    if (!hostsList.contains(uri.getHost())) {
      UiLog.warn(TAG, "isVCardHost", "Invalid vcard host given. "
          + "hostsUrl = " + hostsList + " | uri = " + uri.getHost());
      return false;
    }
    return true;
  }
}
