/*
 * Static helpers for store requests: reading a file into a string, building the request parameter
 * map from the user's URI, SIM, app version and language settings, formatting a request
 * description for logs, and streaming a downloaded response body into a file. Failures are logged
 * through LogSink and reported as null or false instead of being thrown.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import okhttp3.ResponseBody;

import sg.caltevia.tpg4gvoice.locale.LocaleManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * Common utilities for Store requests.
 */
public class StoreLibUtils {

    private static final String TAG = "StoreLib.Utils";

    /**
     * Get the content of a file as string.
     */
    @Nullable
    public static String readFileToString(File file) {
        FileInputStream fileIs = null;
        try {
            fileIs = new FileInputStream(file);
        } catch (FileNotFoundException ex) {
            LogSink.logger.logError(TAG, "fileToString", "FileNotFoundException = " + ex.getMessage());
            return null;
        }
        // Decodes with the platform default charset. Every line gets a trailing newline, so "a"
        // without one comes back as "a\n", and an empty file gives "".
        BufferedReader reader = new BufferedReader(new InputStreamReader(fileIs));
        String line = null;
        try {
            line = reader.readLine();
            StringBuilder stringBuilder = new StringBuilder();
            while (line != null) {
                stringBuilder.append(line).append("\n");
                line = reader.readLine();
            }
            return stringBuilder.toString();
        } catch (IOException e) {
            LogSink.logger.logError(TAG, "fileToString", "IOException = " + e.getMessage());
        } finally {
            try {
                fileIs.close();
            } catch (IOException e) {
                LogSink.logger.logError(TAG, "fileToString", "IOException = " + e.getMessage());
                // a failed close discards the content read so far
                return null;
            }
        }
        return null;
    }

    /**
     * Builds the request parameters.
     */
    public static Map<String, String> buildRequestParams() {
        Map<String, String> parameters = new HashMap<>();

        // Without an own URI, an empty msisdn is sent.
        String myMsisdn = "";
        URI myUri = AppUtils.getMyUri();
        if (myUri != null) {
            myMsisdn = myUri.getUsername();
        }
        parameters.put("msisdn", myMsisdn);
        parameters.put("platform", "android");
        parameters.put("version", AppUtils.getAppVersionName());
        SIMSlotInfo mccSlotInfo = COMLibApp.comLibInstance().apis().simManager().getActiveSIMSlotInfo();
        // A slot id of -1 or lower selects the fallback MCC 001 instead of the SIM's value.
        String mcc = mccSlotInfo.getSlotId() > -1 ? mccSlotInfo.getMCC() : "001";
        parameters.put("mcc", mcc);
        // The active SIM info is fetched again for the MNC, so MCC and MNC come from two separate
        // calls; the fallback here is 01.
        SIMSlotInfo mncSlotInfo = COMLibApp.comLibInstance().apis().simManager().getActiveSIMSlotInfo();
        String mnc = mncSlotInfo.getSlotId() > -1 ? mncSlotInfo.getMNC() : "01";
        parameters.put("mnc", mnc);
        String defaultLanguage = LocaleManager.getInstance().getLocale().getLanguage();
        // Extra languages are stored in preferences as a JSON array of LanguageItem.
        String otherLanguages = PreferenceUtils.getStringPreference(false, "stickers_search_languages", "");
        // add all request languages, if not empty
        if (!TextUtils.isEmpty(otherLanguages)) {
            List<LanguageItem> otherLanguagesList = new Gson().fromJson(otherLanguages, new TypeToken<List<LanguageItem>>() { }.getType());
            if (!CollectionUtils2.isEmptyCollection(otherLanguagesList)) {
                // Joins the locale language and each code with comma-space: locale en with codes
                // fr and de gives "en, fr, de". An empty list keeps only the locale language.
                StringBuilder builderAdd = new StringBuilder(defaultLanguage + ", ");

                for (int i = 0; i < otherLanguagesList.size(); i++) {
                    builderAdd.append(otherLanguagesList.get(i).getCode());

                    if (i < otherLanguagesList.size() - 1) {
                        builderAdd.append(", ");
                    }
                }
                defaultLanguage = builderAdd.toString();
            }
        }
        parameters.put("language", defaultLanguage);

        return parameters;
    }

    /**
     * Describes the provided package identifier and version.
     *
     * @param packageId Package identifier.
     * @param version   Current version.
     * @return Package description
     */
    public static String describeRequest(String packageId, String version, int requestType) {
        // Each present part adds a leading space: packageId p1, version 2 and type 1 give "
        // packageId = p1; version = 2; request type = THUMBNAIL".
        String result = "";
        if (!TextUtils.isEmpty(packageId)) {
            result += " packageId = " + packageId + ";";
        }
        if (!TextUtils.isEmpty(version)) {
            result += " version = " + version + ";";
        }
        switch (requestType) {
            case 0:
                result += " request type = NONE";
                break;
            case 1:
                result += " request type = THUMBNAIL";
                break;
            case 2:
                result += " request type = RESOURCE";
                break;
            case 3:
                result += " request type = FULL";
                break;
            // Types outside 0 to 3 are labelled INVALID rather than rejected.
            default:
                result += " request type = INVALID";
        }
        return result;
    }

    /**
     * Saves zip file to disk.
     *
     * @param folder         Folder where to store the downloaded file
     * @param filename       Name of the stored file
     * @param responseStream Source of the file content
     * @return {@code true} if file was stored successfully. {@code false} otherwise.
     */
    public static boolean saveZipFile(String folder, String filename, ResponseBody responseStream) {
        LogSink.logger.logInfo(TAG, "saveZipFile", "folder = " + folder + "; file = " + filename);
        try {
            File destFolder = new File(folder);
            if (!destFolder.exists()) {
                // If the folder cannot be created, opening the output stream below throws
                // FileNotFoundException, and the method returns false.
                destFolder.mkdirs();
            }

            File destFile = new File(folder + File.separator + filename);
            InputStream inStream = null;
            OutputStream outStream = null;

            try {
                // Copies in 4096-byte chunks until read returns -1, writing only the bytes
                // actually read each time.
                byte[] fileReader = new byte[4096];
                inStream = responseStream.byteStream();
                outStream = new FileOutputStream(destFile);

                while (true) {
                    int read = inStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }
                    outStream.write(fileReader, 0, read);
                }
                outStream.flush();

                LogSink.logger.logInfo(TAG, "saveZipFile", "file downloaded and stored on disk");
                return true;
            } catch (IOException e) {
                LogSink.logger.logError(TAG, "saveZipFile", "IOException e = " + e.getMessage());
                return false;
            } finally {
                // The nested finally still closes the output when closing the input throws. A
                // close failure reaches the outer catch, so even a finished copy then returns
                // false.
                try {
                    if (inStream != null) {
                        inStream.close();
                    }
                } finally {
                    if (outStream != null) {
                        outStream.close();
                    }
                }
            }
        } catch (IOException e) {
            LogSink.logger.logError(TAG, "saveZipFile", "IOException e = " + e.getMessage());
        }
        return false;
    }
}
