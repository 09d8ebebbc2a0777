/*
 * Answers the communication library's settings queries on the app's behalf by implementing its
 * settings interfaces. Each getter reads one value, logs it with its method name and returns it.
 * Values come from user preferences, the settings manager, the control manager, the storage path
 * provider or helper utilities, and some getters return fixed values. The class keeps no state of
 * its own, so calls can come in any order. The two longer methods build user-visible text from
 * string resources for chat and call events, and map a sound type to a sound file path, looking up
 * a contact's ringtone through the media content provider when needed.
 */
package sg.caltevia.tpg4gvoice.settings;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.settings.AppSettingsDefinitions;
import com.dortatra.wcl.api.settings.AppSettingsFormatData;
import com.dortatra.wcl.api.settings.AppSettingsInterface;
import com.dortatra.wcl.api.settings.GlobalSettingsInterface;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.datetime.DateTimeFormatter;
import sg.caltevia.tpg4gvoice.storage.StorageManager;
import sg.caltevia.tpg4gvoice.utils.ConfigUtils;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

import unnamed.Bits;
import unnamed.BooleanPreferences;
import unnamed.CallSoundUtils;
import unnamed.ChatFileTransferUtils;
import unnamed.ChatSettingsUtils;
import unnamed.ContentResolverUtils;
import unnamed.CoreUtils;
import unnamed.DateTimeFormatterImpl;
import unnamed.FileSizeFormatter;
import unnamed.IllegalStateReporter;
import androidx.annotation.Keep;
import unnamed.LastActiveUtilsKt;
import unnamed.LocationUtils;
import unnamed.LogHelper;
import unnamed.LogUtils;
import unnamed.LongLog;
import unnamed.MmsUtils;
import unnamed.ReportSink;
import unnamed.OobeWizard;
import unnamed.UriUtils3;
import unnamed.PreferencesManager;
import unnamed.PresenceSettings;
import unnamed.RingtonesUtils;
import unnamed.SettingKey;
import unnamed.SettingsOverrides;
import unnamed.StoragePathProvider;
import unnamed.StringBuilderUtils;
import unnamed.PreferenceUtils;
import unnamed.UiLog;
import unnamed.UriFormatter;
import unnamed.VoWifiUtils;

/**
 * Stateless adapter with no fields; every call reads its source again. Several methods cast
 * singletons to concrete types (SettingsManagerImpl, StoragePathProvider, ControlManagerImpl), so
 * those getInstance calls must return those types or the cast throws ClassCastException.
 */
@Keep
public class AppSettings extends AppSettingsInterface implements GlobalSettingsInterface {

  public AppSettings() {
  }

  /**
   * Builds a flat string map from a JSON object stored in user preferences and always adds a
   * computed client_vendor entry. The three parameters are not read.
   */
  @Override
  public Map<String, String> getAdditionalConfigSettings(String testVal, String param,
      AppSettingsDefinitions.ConfigJobType jobType) {
    String json = PreferenceUtils.getStringPreference(true, "additional_config_params", "");

    Map<String, String> resultMap;
    // A missing or empty preference gives an empty map; the client_vendor entry is still added
    // below.
    if (TextUtils.isEmpty(json)) {
      resultMap = new HashMap<>(0);
    } else {
      JSONObject settingsObject;
      try {
        settingsObject = new JSONObject(json);
      } catch (JSONException e) {
        UiLog.error("ConfigUtils", "getAdditionalConfigSettings",
            "Failed parsing the additional config settings. json=" + json);
        resultMap = new HashMap<>(0);
        resultMap.put("client_vendor", ConfigUtils.getClientVendorForModule("{'\\\\d+':'ACME'}"));
        UiLog.debug("AppSettings", "getAdditionalConfigSettings",
            "Returning: " + resultMap);
        return resultMap;
      }

      Map<String, String> map = new HashMap<>();
      String key = null;
      // Copies key by key so one failing entry is logged and skipped while the other entries
      // survive.
      for (Iterator<?> it = settingsObject.keys(); it.hasNext(); ) {
        try {
          key = (String) it.next();
          String value = settingsObject.getString(key);

          map.put(key, value);
        } catch (JSONException e) {
          LogHelper
              .log("Failed obtaining one of the additional config keys. key=", key,
                  "ConfigUtils", "getAdditionalConfigSettings");
        }
      }

      resultMap = map;
    }

    // Put after the copy so it replaces any client_vendor key coming from the stored JSON. For
    // example, {"a":"1","client_vendor":"x"} yields a=1 plus the computed vendor, never "x".
    resultMap.put("client_vendor", ConfigUtils.getClientVendorForModule("{'\\\\d+':'ACME'}"));

    UiLog.debug("AppSettings", "getAdditionalConfigSettings",
        "Returning: " + resultMap);

    return resultMap;
  }

  @Override
  public String getAvatarFilesPath() {
    // Avatar directory comes from the storage singleton, which must be a StoragePathProvider for
    // the cast to succeed.
    String result = ((StoragePathProvider) StorageManager.getInstance()).getAvatarsPath();

    UiLog.debug("AppSettings", "getAvatarFilesPath", "Returning: " + result);

    return result;
  }

  @Override
  public AppSettingsDefinitions.CallAction getCallActionOnCSCall() {
    // Resolves the fixed code 1 through fromInt; if that code maps to no action, the illegal state
    // is reported and END_VOIP is returned in its place.
    AppSettingsDefinitions.CallAction callAction = AppSettingsDefinitions.CallAction.fromInt(1);
    if (callAction == null) {
      IllegalStateReporter.reportIllegalState(
          "Invalid call action.");
      return AppSettingsDefinitions.CallAction.END_VOIP;
    }

    UiLog.debug("AppSettings", "getCallActionOnCSCall",
        "Returning: " + callAction);

    return callAction;
  }

  @Override
  public int getDeviceType() {
    // 1 = phone, 2 = tablet
    int result = !DeviceUtils.isTablet()
        ? 1
        : 2;

    return result;
  }

  /**
   * Builds display text for a message context: 0 is a file transfer, 1 a location, 2 an enriched
   * call and 3 an unanswered call. Any other type returns an empty string. The data object is read
   * only through the getters each branch needs.
   */
  @Override
  public String getFormattedString(int type, AppSettingsFormatData data) {
    String result = "";
    if (type == 0) {
      Context context = COMLibApp.getContext();

      // The size is formatted with the app context so it uses the device locale's units.
      String size = FileSizeFormatter.formatFileSize(context, data.getFTSize());
      String extension = data.getFTExtension();

      // Adds the media subtype after the extension when it is present. Extension "jpg" with
      // subtype "jpeg" gives "jpg/jpeg"; an empty subtype leaves just "jpg".
      String mediaSubtype = data.getFTMediaType().getSubtype();
      if (!TextUtils.isEmpty(mediaSubtype)) {
        StringBuilder builder = new StringBuilder();
        builder.append(extension);
        builder.append('/');
        extension = builder.append(mediaSubtype).toString();
      }

      Date expirationDate = data.getFTExpireDate();

      // Without an expiry date the shorter resource with three arguments is used; with one, the
      // date is formatted and passed as a fourth argument.
      if (expirationDate == null) {
        result = context
            .getString(R.string.file_upload_nodate_string, data.getFTURL(), size, extension);
      } else {
        DateTimeFormatterImpl formatter = (DateTimeFormatterImpl) DateTimeFormatter.getInstance();
        // The formatter singleton must be a DateTimeFormatterImpl for this cast to succeed.
        String expirationText = formatter.formatDatetime(expirationDate, 2130968696, false);

        result = context
            .getString(R.string.file_upload_string, data.getFTURL(), size, extension,
                expirationText);
      }
    } else if (type == 1) {
      String locationAddress = data.getLocationAddress();
      double latitude = data.getLocationLatitude();
      double longitude = data.getLocationLongitude();

      // The maps link is built from the raw coordinates, while the address text is passed to the
      // resource as given.
      String geolocationUrl = LocationUtils.buildMapsUrl(latitude, longitude);

      result = COMLibApp.getContext()
          .getString(R.string.geolocation_message, locationAddress, geolocationUrl);
    } else if (type == 2) {
      // Each mask flag is tested separately, so several parts can follow the prefix, always in the
      // order text, importance, file, location. The importance part also needs getIsImportant to
      // be true, not only its flag.
      StringBuilder builder = StringBuilderUtils.builderOf("Enriched call: ");

      if (Bits.intersects(data.getMask(), 1L)) {
        builder.append(data.getText());
      }

      if (Bits.intersects(data.getMask(), 2L)
          && data.getIsImportant()) {
        builder.append(COMLibApp.getContext()
            .getString(R.string.message_is_important));
      }

      if (Bits.intersects(data.getMask(), 4L)) {
        builder.append(
            COMLibApp.getContext()
                .getString(R.string.message_is_file, data.getFTURL()));
      }

      // Coordinates are turned into plain strings with String.valueOf before formatting, unlike
      // the type 1 branch, which builds a maps URL.
      if (Bits.intersects(data.getMask(), 8L)) {
        builder.append(
            COMLibApp.getContext()
                .getString(R.string.message_is_location,
                    String.valueOf(data.getLocationLatitude()),
                    String.valueOf(data.getLocationLongitude())));
      }

      // The chatbot note depends on the peer URI, not on the mask, so it can be added even when no
      // flag is set.
      if (UriUtils3.isMessagingUri(data.getPeer())) {
        builder.append(COMLibApp.getContext().getString(R.string.message_is_chatbot));
      }

      result = builder.toString();
    } else if (type == 3) {
      StringBuilder builder = StringBuilderUtils.builderOf("Call Unanswered: ");

      // Text wins over file: with both flags set, only the text is appended, because of the
      // else-if.
      if (Bits.intersects(data.getMask(), 1L)) {
        builder.append(data.getText());
      } else if (Bits.intersects(data.getMask(), 4L)) {
        builder.append(COMLibApp.getContext()
            .getString(R.string.message_is_unanswered_call_file, data.getFTURL()));
      }

      result = builder.toString();
    }

    UiLog.debug("AppSettings", "getFormattedString",
        "context=" + type + "; message=" + result);

    return result.toString();
  }

  @Override
  public AppSettingsDefinitions.FTAutoAccept getFtAutoAcceptCfg() {
    // The generic file-transfer answer follows the Wi-Fi auto-accept flag only, mapped to the YES
    // or NO enum value.
    AppSettingsDefinitions.FTAutoAccept result = ChatFileTransferUtils.isWifiAutoAccept()
        ? AppSettingsDefinitions.FTAutoAccept.FT_AUTO_ACCEPT_YES
        : AppSettingsDefinitions.FTAutoAccept.FT_AUTO_ACCEPT_NO;

    UiLog.debug("AppSettings",
        "getFtAutoAcceptCfg", "Returning: " + result);

    return result;
  }

  /**
   * All four mobile getters (audio, image, other, video) return the same mobile flag; the media
   * type does not change the result.
   */
  @Override
  public boolean getFtAutoAcceptMobileAudiosCfg() {
    boolean result = ChatFileTransferUtils.isMobileAutoAccept();

    LogHelper.log("Returning: ", result, "AppSettings",
        "getFtAutoAcceptMobileAudiosCfg");

    return result;
  }

  @Override
  public boolean getFtAutoAcceptMobileImagesCfg() {
    boolean result = ChatFileTransferUtils.isMobileAutoAccept();

    LogHelper.log("Returning: ", result, "AppSettings",
        "getFtAutoAcceptMobileImagesCfg");

    return result;
  }

  @Override
  public boolean getFtAutoAcceptMobileOtherCfg() {
    boolean result = ChatFileTransferUtils.isMobileAutoAccept();

    LogHelper.log("Returning: ", result, "AppSettings",
        "getFtAutoAcceptMobileOtherCfg");

    return result;
  }

  @Override
  public boolean getFtAutoAcceptMobileVideosCfg() {
    boolean result = ChatFileTransferUtils.isMobileAutoAccept();

    LogHelper.log("Returning: ", result, "AppSettings",
        "getFtAutoAcceptMobileVideosCfg");

    return result;
  }

  /**
   * All four roaming getters share the roaming flag, whatever the media type.
   */
  @Override
  public boolean getFtAutoAcceptRoamingAudiosCfg() {
    boolean result = ChatFileTransferUtils.isRoamingAutoAccept();

    LogHelper.log("Returning: ", result, "AppSettings",
        "getFtAutoAcceptRoamingAudiosCfg");

    return result;
  }

  @Override
  public boolean getFtAutoAcceptRoamingImagesCfg() {
    boolean result = ChatFileTransferUtils.isRoamingAutoAccept();

    LogHelper.log("Returning: ", result, "AppSettings",
        "getFtAutoAcceptRoamingImagesCfg");

    return result;
  }

  @Override
  public boolean getFtAutoAcceptRoamingOtherCfg() {
    boolean result = ChatFileTransferUtils.isRoamingAutoAccept();

    LogHelper.log("Returning: ", result, "AppSettings",
        "getFtAutoAcceptRoamingOtherCfg");

    return result;
  }

  @Override
  public boolean getFtAutoAcceptRoamingVideosCfg() {
    boolean result = ChatFileTransferUtils.isRoamingAutoAccept();

    LogHelper.log("Returning: ", result, "AppSettings",
        "getFtAutoAcceptRoamingVideosCfg");

    return result;
  }

  /**
   * All four Wi-Fi getters share the Wi-Fi flag, whatever the media type.
   */
  @Override
  public boolean getFtAutoAcceptWifiAudiosCfg() {
    boolean result = ChatFileTransferUtils.isWifiAutoAccept();

    LogHelper.log("Returning: ", result, "AppSettings",
        "getFtAutoAcceptWifiAudiosCfg");

    return result;
  }

  @Override
  public boolean getFtAutoAcceptWifiImagesCfg() {
    boolean result = ChatFileTransferUtils.isWifiAutoAccept();

    LogHelper.log("Returning: ", result, "AppSettings",
        "getFtAutoAcceptWifiImagesCfg");

    return result;
  }

  @Override
  public boolean getFtAutoAcceptWifiOtherCfg() {
    boolean result = ChatFileTransferUtils.isWifiAutoAccept();

    LogHelper.log("Returning: ", result, "AppSettings",
        "getFtAutoAcceptWifiOtherCfg");

    return result;
  }

  @Override
  public boolean getFtAutoAcceptWifiVideosCfg() {
    boolean result = ChatFileTransferUtils.isWifiAutoAccept();

    LogHelper.log("Returning: ", result, "AppSettings",
        "getFtAutoAcceptWifiVideosCfg");

    return result;
  }

  @Override
  public AppSettingsDefinitions.MasterSwitch getMasterSwitchValue() {
    // The control manager singleton must be a ControlManagerImpl, which holds the master switch
    // state.
    ControlManagerImpl impl = (ControlManagerImpl) ControlManager.getInstance();
    AppSettingsDefinitions.MasterSwitch result = impl.getMasterSwitch();

    UiLog.debug("AppSettings", "getMasterSwitchValue",
        "Returning: " + result);

    return result;
  }

  @Override
  public long getMmsAutoAcceptCfgTimeMillis() {
    // Returns the MMS auto-accept delay exactly as the helper reports it, with no adjustment.
    long result = ChatFileTransferUtils.getMmsAutoAcceptMillis();

    LongLog.logLong("Returning: ", result, "AppSettings",
        "getMmsAutoAcceptCfgTimeMillis");

    return result;
  }

  @Override
  public int getMmsConfigType() {
    // MMS config type is a fixed 0; the companion reference does not affect the result.
    MmsUtils.Companion companion = MmsUtils.Companion;

    UiLog.debug("AppSettings", "getMmsConfigType",
        "Returning: 0");

    return 0;
  }

  @Override
  public int getMmsMaxSize() {
    MmsUtils.Companion companion = MmsUtils.Companion;
    // The size limit is read through the companion using the application context.
    int result = companion.getMaxMmsSize(COMLibApp.getContext());
    LogUtils.logWithPrefix("Returning: ", result, "AppSettings",
        "getMmsMaxSize");
    return result;
  }

  /**
   * The MMS proxy host (null), proxy port (0) and MMSC URL (null) are fixed answers, not read from
   * any setting.
   */
  @Override
  public String getMmsProxyHost() {
    UiLog.debug("AppSettings", "getMmsProxyHost", "Returning: null");

    return null;
  }

  @Override
  public int getMmsProxyPort() {
    UiLog.debug("AppSettings", "getMmsProxyPort",
        "Returning: 0");

    return 0;
  }

  /**
   * Combines the home auto-accept delay, the roaming setting and a stored override into one
   * roaming delay, where -1 is used as the off value.
   */
  @Override
  public long getMmsRoamingAutoAcceptCfgTimeMillis() {
    long timeMillis = ChatFileTransferUtils.getMmsAutoAcceptMillis();
    // A negative home delay forces -1 whatever the roaming setting says.
    if (timeMillis < 0) {
      timeMillis = -1;
    } else {
      // With a non-negative home delay, the roaming setting picks 0 when on and -1 when off.
      timeMillis = ((SettingsManagerImpl) SettingsManager.getInstance())
          .getCurrentValue(SettingKey.AUTO_RECEIVE_MMS_ROAMING) ? 0 : -1;
      // Only when roaming is on is the stored preference consulted, with 0 as its default.
      // Example: home delay 5000, roaming on, stored value 3000 gives 3000; with no stored value
      // it gives 0; roaming off gives -1.
      if (timeMillis >= 0) {
        PreferencesManager preferencesManager = PreferencesManager.getUserInstance(false);
        timeMillis = preferencesManager.getLong("mms_roaming_auto_accept_millis", timeMillis);
      }
    }

    LongLog.logLong("Returning: ", timeMillis, "AppSettings",
        "getMmsRoamingAutoAcceptCfgTimeMillis");

    return timeMillis;
  }

  @Override
  public String getMmscUrl() {
    UiLog.debug("AppSettings", "getMmscUrl", "Returning: null");

    return null;
  }

  @Override
  public AppSettingsDefinitions.OIROverride getOIROverride() {
    AppSettingsDefinitions.OIROverride result = SettingsOverrides.getOirOverride();

    UiLog.debug("AppSettings", "getOIROverride",
        "Returning: " + result);

    return result;
  }

  @Override
  public AppSettingsDefinitions.SharePresenceInfo getPresenceSentToContactsOnlyValue() {
    AppSettingsDefinitions.SharePresenceInfo result = PresenceSettings.getSharePresenceInfo();

    UiLog.debug("AppSettings", "getPresenceSentToContactsOnlyValue",
        "Returning: " + result);

    return result;
  }

  @Override
  public String getPrivateFilesPath() {
    // The private files path comes from getPath with fixed arguments 0 and 2 on the storage
    // provider.
    StoragePathProvider pathProvider = (StoragePathProvider) StorageManager.getInstance();
    String result = pathProvider.getPath(0, 2);

    UiLog.debug("AppSettings", "getPrivateFilesPath", "Returning: " + result);

    return result;
  }

  @Override
  public String getReceivedFilesPath(MediaType mediaType) {
    StoragePathProvider pathProvider = (StoragePathProvider) StorageManager.getInstance();
    // The media type is only logged; every type gets the same received-files directory.
    String result = pathProvider.getReceivedPath();

    UiLog.debug("AppSettings", "getReceivedFilesPath",
        "mediaType=" + mediaType + ". Returning: " + result);

    return result;
  }

  @Override
  public boolean getRoamingAutoAcceptCfg() {
    boolean autoAccept = ChatFileTransferUtils.isRoamingAutoAccept();

    LogHelper.log("Returning: ", autoAccept, "AppSettings",
        "getRoamingAutoAcceptCfg");

    return autoAccept;
  }

  @Override
  @NonNull
  public Pair<List<String>, Integer> getSessionWhitelist() {
    // The whitelist and the HD calls mode are read separately and paired, with the mode as the
    // second element.
    List<String> whitelistedNetworks = VoWifiUtils.getWhitelistedNetworks();
    int registrationState = VoWifiUtils.getHdCallsMode();

    UiLog.debug("AppSettings", "getSessionWhitelist",
        "whitelistedNetworks=" + whitelistedNetworks + "; registrationState=" +
            registrationState);

    return Pair.create(whitelistedNetworks, registrationState);
  }

  /**
   * Maps a call sound type to a file path. Types 0 to 3, 5 and 6 name bundled .wav files under the
   * app's files directory; type 4 looks up the ringtone for the given number. Unknown types return
   * an empty string.
   */
  @Override
  public String getSoundFilePath(int soundType, String number) {
    Context context = COMLibApp.getContext();
    String resourceDir = context.getFilesDir().getAbsolutePath();
    // All fixed sounds live in a "sound" folder inside the app's private files directory.
    String filePath = new File(resourceDir, "sound").getPath();
    switch (soundType) {
      case 0: {
        filePath = new File(filePath, "call-busy.wav").getAbsolutePath();
        // The path returned is whatever CallSoundUtils resolves from the built file, which may
        // differ from the path built here.
        File file = CallSoundUtils.resolveCallSoundFile(new File(filePath));
        return file.getAbsolutePath();
      }
      case 1: {
        filePath = new File(filePath, "call-calling.wav").getAbsolutePath();
        File file = CallSoundUtils.resolveCallSoundFile(new File(filePath));
        return file.getAbsolutePath();
      }
      case 2: {
        filePath = new File(filePath, "call-dial.wav").getAbsolutePath();
        File file = CallSoundUtils.resolveCallSoundFile(new File(filePath));
        return file.getAbsolutePath();
      }
      case 3: {
        filePath = new File(filePath, "call-end.wav").getAbsolutePath();
        File file = CallSoundUtils.resolveCallSoundFile(new File(filePath));
        return file.getAbsolutePath();
      }
      case 4: {
        // Only type 4 reads the number. A number that gives no URI, or a contact with no ringtone,
        // returns an empty string.
        URI uri = UriUtils3.makeUri(number);
        if (uri == null) {
          UiLog.debug("AppSettings", "getSoundFilePath",
              "soundType=" + soundType + ", number=" + number + ". Returning: empty string");

          return "";
        }

        Uri androidUri = RingtonesUtils.getCallRingtone(COMLibApp.getContext(), uri);
        if (androidUri == null) {
          UiLog.debug("AppSettings", "getSoundFilePath",
              "soundType=" + soundType + ", number=" + number + ". Returning: empty string");

          return "";
        }

        String scheme = androidUri.getScheme();
        String ringtonePath = null;

        // A file URI gives its path directly. A content URI from the media authority is resolved
        // through its _data column. Any other scheme leaves the path null, which becomes an empty
        // string below.
        if ("file".equals(scheme)) {
          ringtonePath = androidUri.getPath();
        } else if ("content".equals(scheme) && "media".equals(androidUri.getAuthority())) {
          String[] projection = new String[] { "_data" };
          Cursor cursor = ContentResolverUtils
              .queryUri(androidUri, projection, (String) null, (String[]) null);
          if (cursor != null) {
            if (cursor.moveToFirst()) {
              // Index 0 is the _data column, because the projection asks for that single column.
              int columnIndex = 0;
              ringtonePath = cursor.getString(columnIndex);
            }

            // The cursor is closed whether or not a row was found; a null cursor leaves the path
            // null.
            cursor.close();
          }
        }

        // The method never returns null for type 4; a failed lookup gives an empty string.
        if (ringtonePath == null) {
          ringtonePath = "";
        }

        filePath = ringtonePath;
        LogHelper.appendAndLog(
            StringBuilderUtils
                .builderOf("soundType=" + soundType + ", number=" + number + ". Returning: "),
            filePath, "AppSettings", "getSoundFilePath");

        return filePath;
      }
      case 5: {
        filePath = new File(filePath, "call-waiting.wav").getAbsolutePath();
        File file = CallSoundUtils.resolveCallSoundFile(new File(filePath));
        return file.getAbsolutePath();
      }
      case 6: {
        filePath = new File(filePath, "call-fast-busy.wav").getAbsolutePath();
        File file = CallSoundUtils.resolveCallSoundFile(new File(filePath));
        return file.getAbsolutePath();
      }
      // Unknown sound types return an empty string instead of throwing.
      default: {
        UiLog.debug("AppSettings", "getSoundFilePath",
            "soundType=" + soundType + ", number=" + number + ". Returning: empty string");

        return "";
      }
    }
  }

  @Override
  public boolean getTIPEnabled() {
    SettingsManagerImpl manager2 = (SettingsManagerImpl) SettingsManager.getInstance();
    // The TIP answer is read from the CALL_TID_MODE setting.
    boolean result = manager2.getCurrentValue(SettingKey.CALL_TID_MODE);

    LogHelper.log("Returning: ", result, "AppSettings", "getTIPEnabled");

    return result;
  }

  @Override
  public AppSettingsDefinitions.TIROverride getTIROverride() {
    AppSettingsDefinitions.TIROverride result = SettingsOverrides.getTirOverride();

    UiLog.debug("AppSettings", "getTIROverride",
        "Returning: " + result);

    return result;
  }

  @Override
  public String getTemporaryFilesPath() {
    String result = ((StoragePathProvider) StorageManager.getInstance()).getCacheDirPath();

    UiLog.debug("AppSettings", "getTemporaryFilesPath", "Returning: " + result);

    return result;
  }

  @Override
  public String getTrialId() {
    // The trial id falls back to an empty string when it was never stored.
    String result = PreferenceUtils.getStringPreference(true, "trial_id", "");

    UiLog.debug("AppSettings", "getTrialId", "Returning: " + result);

    return result;
  }

  @Override
  public AppSettingsDefinitions.VideoQuality getVideoQualityCellular() {
    // The cellular quality uses the normal video quality override and the wideband quality uses
    // the HD override.
    AppSettingsDefinitions.VideoQuality result = SettingsOverrides.getVideoQuality();

    UiLog.debug("AppSettings", "getVideoQualityCellular",
        "Returning: " + result);

    return result;
  }

  @Override
  public AppSettingsDefinitions.VideoQuality getVideoQualityWideband() {
    AppSettingsDefinitions.VideoQuality result = SettingsOverrides.getHdVideoQuality();

    UiLog.debug("AppSettings", "getVideoQualityWideband",
        "Returning: " + result);

    return result;
  }

  @Override
  public int getVideoShareAllowedNetworks() {
    UiLog.debug("AppSettings", "getVideoShareAllowedNetworks",
        "Returning: 63");
    // A fixed network mask of 63 is returned and no setting is read.
    return 63;
  }

  @Override
  public List<String> getVoiceOverWiFiSSIDs() {
    // Returns the same list that getSessionWhitelist pairs with the HD calls mode.
    List<String> result = VoWifiUtils.getWhitelistedNetworks();

    UiLog.debug("AppSettings", "getVoiceOverWiFiSSIDs", "Returning: " + result);

    return result;
  }

  @Override
  public boolean isAutoDeleteMessageFromBlockContactsEnable() {
    SettingsManagerImpl manager2 = (SettingsManagerImpl) SettingsManager.getInstance();
    boolean result = manager2.getCurrentValue(SettingKey.DELETE_BLOCKED_CONTACTS);

    LogHelper.log("Returning: ", result, "AppSettings",
        "isAutoDeleteMessageFromBlockContactsEnable");

    return result;
  }

  @Override
  public boolean isCallSynchronizationActive() {
    UiLog.debug("AppSettings", "isCallSynchronizationActive", "Returning: true");
    return true;
  }

  @Override
  public boolean isCallWaitingEnabled() {
    SettingsManagerImpl instance = (SettingsManagerImpl) SettingsManager.getInstance();
    boolean value = instance.getCurrentValue(SettingKey.CALL_WAITING_VALUE);

    LogHelper.log("Returning: ", value, "AppSettings", "isCallWaitingEnabled");

    return value;
  }

  @Override
  public boolean isDevicePortrait() {
    Context context = COMLibApp.getContext();
    return CoreUtils.isDevicePortrait(context);
  }

  /**
   * Counts as a first run when the wizard has not been seen, or when it has been seen but the
   * stored preference is still 0.
   */
  @Override
  public boolean isFirstRun() {
    boolean result;
    if (OobeWizard.hasSeenWizard()) {
      PreferencesManager preferencesManager = PreferencesManager.getUserInstance(true);
      long cursorAsLong = preferencesManager
          .getLong("preferences_oobe_wizard_seen", 0L);
      // A missing preference reads as 0, so it also counts as a first run.
      result = cursorAsLong == 0L;
    } else {
      result = true;
    }

    LogHelper.log("Returning: ", result, "AppSettings",
        "isFirstRun");

    return result;
  }

  @Override
  public boolean isMmsProcessingEnabled() {
    return true;
  }

  @Override
  public boolean isMmsRequestDeliveryReportActive() {
    FileStorePath.View storageView = ChatFileTransferUtils.storageView;
    SettingsManagerImpl manager = (SettingsManagerImpl) SettingsManager.getInstance();
    boolean result = manager.getCurrentValue(SettingKey.MMS_SEND_DELIVERY_REPORTS);

    LogHelper.log("Returning: ", result, "AppSettings",
        "isMmsRequestDeliveryReportActive");

    return result;
  }

  @Override
  public boolean isMmsRequestReadReportActive() {
    SettingsManagerImpl manager = (SettingsManagerImpl) SettingsManager.getInstance();
    boolean result = manager.getCurrentValue(SettingKey.MMS_SEND_READ_REPORTS_REQUEST);

    LogHelper.log("Returning: ", result, "AppSettings",
        "isMmsRequestReadReportActive");

    return result;
  }

  @Override
  public boolean isMmsSendDeliveryReportActive() {
    // Unlike the other MMS report flags, this one comes straight from a boolean preference that
    // defaults to true, not from the settings manager.
    boolean result = BooleanPreferences
        .getBooleanPreference(true, "mms_delivery_report_res",
            true);

    LogHelper.log("Returning: ", result, "AppSettings",
        "isMmsSendDeliveryReportActive");

    return result;
  }

  @Override
  public boolean isMmsSendReadReportActive() {
    SettingsManagerImpl manager = (SettingsManagerImpl) SettingsManager.getInstance();
    boolean result = manager.getCurrentValue(SettingKey.MMS_SEND_READ_REPORTS_RESPONSE);

    LogHelper.log("Returning: ", result, "AppSettings",
        "isMmsSendReadReportActive");

    return result;
  }

  @Override
  public boolean isMmsUserSettingsActive() {
    // Always false; MMS user settings are never reported as active.
    UiLog.debug("AppSettings", "isMmsUserSettingsActive",
        "Returning false");
    return false;
  }

  @Override
  public boolean isPrimaryDevice() {
    boolean result = DeviceUtils.isPrimaryDevice();

    LogHelper.log("Returning: ", result, "AppSettings",
        "isPrimaryDevice");

    return result;
  }

  @Override
  public boolean isReportingEnabled() {
    // Reporting follows whatever the analytics sink says about being enabled.
    ReportSink instance = AnalyticsManager.getInstance();
    boolean enabled = instance.isEnabled();

    LogHelper.log("Returning: ", enabled, "AppSettings",
        "isReportingEnabled");

    return enabled;
  }

  @Override
  public boolean isSendImDisplayNotificationEnabled(URI uri) {
    // The decision is made per URI by the chat settings helper; the URI is passed through
    // unchanged.
    boolean sendDisplayNotification = ChatSettingsUtils
        .shouldSendDisplayNotification(uri);

    UiLog.debug("AppSettings", "isSendImDisplayNotificationEnabled",
        UriFormatter.format("uri=", uri, ". Returning: ", sendDisplayNotification));

    return sendDisplayNotification;
  }

  /**
   * Only call, call composer and SMS over IP report as enabled; every other service name falls to
   * false.
   */
  @Override
  public boolean isServiceEnabled(AppSettingsDefinitions.ServiceName serviceName) {
    boolean serviceValue;

    switch (serviceName) {
      case SERVICE_CALL:
      case SERVICE_ENRICHEDCALLING_CALLCOMPOSER:
      case SERVICE_SMSOIP:
        serviceValue = true;
        break;
      default:
        serviceValue = false;
        break;
    }

    UiLog.debug("AppSettings", "isServiceEnabled",
        "Returning: " + serviceValue);

    return serviceValue;
  }

  @Override
  public boolean isSmsDeliveryReportsEnabled() {
    SettingsManagerImpl manager2 = (SettingsManagerImpl) SettingsManager.getInstance();
    boolean result = manager2.getCurrentValue(SettingKey.SMS_SEND_DELIVERY_REPORTS);

    LogHelper.log("Returning: ", result, "AppSettings",
        "isSmsDeliveryReportsEnabled");

    return result;
  }

  @Override
  public boolean isSmsQueuedSyncEnabled() {
    UiLog.debug("AppSettings", "isSmsQueuedSyncEnabled",
        "Returning: false");
    return false;
  }

  @Override
  public boolean isUseLastActiveEnabled(URI uri) {
    // The last-active flag is global; the URI is used only in the log message.
    boolean lastActiveEnabled = LastActiveUtilsKt.isLastActiveEnabled();

    UiLog.debug("AppSettings", "isUseLastActiveEnabled",
        UriFormatter.format("uri=", uri, ". Returning: ", lastActiveEnabled));

    return lastActiveEnabled;
  }

  @Override
  public boolean isVibrateOnRingEnabled() {
    // Reads the vibrate flag from the shared CallSoundUtils instance.
    boolean enabled = CallSoundUtils.instance.isVibrateWhenRingingEnabled();

    LogHelper.log("Returning: ", enabled, "AppSettings",
        "isVibrateOnRingEnabled");

    return enabled;
  }

  @Override
  public boolean isVoiceOverWiFiEnabled() {
    ConfigurationCache.INSTANCE.isVoiceOverWifiEnabled();

    UiLog.debug("AppSettings", "isVoiceOverWiFiEnabled",
        "Returning: false");

    return false;
  }

  /**
   * Delegates with a null media type, which the one-argument version only logs, so both overloads
   * return the same directory.
   */
  @Override
  public String getReceivedFilesPath() {
    String receivedFilesPath = getReceivedFilesPath(null);

    UiLog.debug("AppSettings", "getReceivedFilesPath", "Returning: " + receivedFilesPath);

    return receivedFilesPath;
  }
}
