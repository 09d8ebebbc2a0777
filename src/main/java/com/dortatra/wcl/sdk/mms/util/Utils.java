package com.dortatra.wcl.sdk.mms.util;

import android.Manifest;
import android.app.PendingIntent;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.sdk.mms.MmsConfig;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sync.NativeMMS;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.SecureMessage;
import unnamed.CharsetMibTable;
import unnamed.FileUtils;
import unnamed.SharedEntry;
import unnamed.PduPersister;
import unnamed.SqliteWrapper;
import unnamed.DataValueHolder;
import unnamed.EncodedStringValue;
import unnamed.ContactRecordEncoder;
import unnamed.MmsImage;
import unnamed.ErrorReporter;
import unnamed.SendReq;
import unnamed.MmsContract;
import unnamed.SettingsWrapper;
import unnamed.CardCommand;
import unnamed.WarningReporter;
import unnamed.EntryRegistry;
import unnamed.LibraryException;

public class Utils
{
    private static final String TAG = "COMLib.Sync.Live.MMSModule.Utils";

    private static final String MMS_TYPE_TEXT = "text";
    /**
     * Compared case-insensitively against a media type's major type, to send a body down the image
     * path with its size check.
     */
    private static final String MMS_TYPE_IMAGE = "image";
    private static final String MMS_TYPE_AUDIO = "audio";
    private static final String MMS_TYPE_VIDEO = "video";
    private static final String DEFAULT_MESSAGE_CLASS = "personal";
    /**
     * Bounds passed to the resizer, used only when the image file is longer than the maximum
     * message size.
     */
    private static final int IMAGE_WIDTH_LIMIT = 640;
    private static final int IMAGE_HEIGHT_LIMIT = 480;

    /**
     * Delegates to FileUtils, and is paired with fileIsBiggerThanAllowed to gate every file-backed
     * body part.
     */
    private static boolean fileExists(String content)
    {
        return FileUtils.fileExists(content);
    }

    /**
     * Returns true only when the file is strictly longer than MmsConfig.getMaxMessageSize(), so a
     * file of exactly the limit passes. A missing path has length 0 and is never reported as too
     * big, which is why callers check fileExists first.
     */
    private static boolean fileIsBiggerThanAllowed(String content)
    {
        boolean result = false;
        File file = new File(content);

        if (file.length() > MmsConfig.getMaxMessageSize()) {
            ReportManagerAPI.warn(TAG,
                "fileIsBiggerThanAllowed | file is too big | size=" + file.length());
            result = true;
        }

        return result;
    }

    /**
     * Builds the local name id_millis.mms, for example "7_1234.mms" for id 7 at 1234 ms, and
     * registers it with the app's file IO as an MMS message file. It returns the native path of
     * the stored entry, not the store path. The local name repeats if the method is called twice
     * with the same id in the same millisecond.
     */
    public static String generateMmsName(int id)
    {
        long currentTime = System.currentTimeMillis();
        String localName = id + "_" + currentTime + ".mms";
        String storePath = COMLibApp.getFileIO().newFile(localName,
            5, "application/vnd.wap.mms-message", 0);
        return COMLibApp.getFileIO().nativePath(storePath);
    }

    /**
     * Fills the header fields of sendRequest in place. It returns false, with the request left
     * untouched, only when transactionId is null or empty. Recipients are replaced and the subject
     * is always written. The date and message class are written only when absent, so values the
     * caller set earlier survive.
     */
    public static boolean setupSendReq(String transactionId, String subject, String[] destinations,
        SendReq sendRequest) {
        if (transactionId == null || transactionId.isEmpty()) {
            ReportManagerAPI.debug(TAG, "mmsId is invalid");
            return false;
        }

        setPduTo(sendRequest, Arrays.asList(destinations));

        // A null subject is stored as an empty encoded string, so key 0x89 is always written.
        if (subject == null) {
            EncodedStringValue subjectEncoded = new EncodedStringValue("");
            sendRequest.settings.setEncodedStringValue(subjectEncoded, 0x89 & 0xFF);
        } else {
            EncodedStringValue subjectEncoded = new EncodedStringValue(subject);
            sendRequest.settings.setEncodedStringValue(subjectEncoded, 0x89 & 0xFF);
        }

        // A getDate() result of -1 counts as no date set. The stored value is in whole seconds, so
        // 1500 ms becomes 1.
        if (sendRequest.getDate() == -1) {
            long startTime = System.currentTimeMillis() / 1000L;
            sendRequest.settings.setLongInteger(startTime, 0x85 & 0xFF);
        }

        // The message class defaults to "personal" only when nothing is stored under key 0x8a.
        if (sendRequest.settings.getTextString(0x8a & 0xFF) == null) {
            byte[] byteClass = DEFAULT_MESSAGE_CLASS.getBytes();
            sendRequest.settings.setTextString(byteClass, 0x8a & 0xFF);
        }

        ReportManagerAPI.info(TAG, "setting transactionId: " + transactionId);
        // getBytes() with no argument encodes with the platform default charset.
        sendRequest.setTransactionId(transactionId.getBytes());

        return true;
    }

    /**
     * Turns content into exactly one part and installs it as the request's whole body, replacing
     * any earlier body. For text/plain, text/html and application/smil the bytes are held in
     * memory, read from the file or taken from the string. Image major types go through a size
     * check with optional resizing, and any other type is attached by file Uri without being read.
     * On any failure it returns false and leaves the body unchanged.
     */
    public static boolean addBodyToSendRequest(Context context, SendReq sendRequest, String content,
        MediaType type, boolean isFile) {
        if (TextUtils.isEmpty(content)) {
            ReportManagerAPI.error(TAG, "content is invalid");
            return false;
        }
        ReportManagerAPI.debug(TAG, "MMS isFile: " + isFile + " contentType:" + type.toString());
        SharedEntry part = new SharedEntry();
        if (type.toString().equalsIgnoreCase("text/plain") ||
            type.toString().equalsIgnoreCase("text/html") ||
            type.toString().equalsIgnoreCase("application/smil")) {
            // When isFile is true, content is a path; otherwise content is the text itself.
            if (isFile) {

                if (fileExists(content) && !fileIsBiggerThanAllowed(content)) {
                    File file = new File(content);
                    FileInputStream is = null;
                    try {
                        is = new FileInputStream(file);
                        // The part data is sized from file.length() and filled by one read call in
                        // convertStreamToBytes.
                        part.setData(convertStreamToBytes(is, file.length()));
                    } catch (Exception e) {
                        ReportManagerAPI.error(TAG, "Error reading file: " + content + "error" + e);
                        return false;
                    } finally {
                        // A failure while closing the stream also fails the whole call, even
                        // though the data was already read.
                        try {
                            if (is != null) {
                                is.close();
                            }
                        } catch (IOException e) {
                            ReportManagerAPI.error(TAG, "Error closing stream: " + content + "error" + e);
                            return false;
                        }
                    }
                } else {
                    ReportManagerAPI.error(TAG, "error file argument path:" + content);
                    return false;
                }
            } else {
                // The string is encoded with the platform default charset, whatever charset
                // parameter is recorded below.
                part.setData(content.getBytes());
            }

            // The charset parameter is looked up in CharsetMibTable. A negative result, a missing
            // parameter or an UnsupportedEncodingException each fall back to charset 0 with a
            // warning.
            Map<String, String> params = type.getParameters();
            try {
                if (params.containsKey("charset")) {
                    int charsetCode = CharsetMibTable.getMibEnum(
                        params.get("charset"));

                    if (charsetCode > -1) {
                        part.setCharset(charsetCode);
                    } else {
                        part.setCharset(0);
                        ReportManagerAPI.warn(TAG, "any charset found:");
                    }
                } else {
                    part.setCharset(0);
                    ReportManagerAPI.warn(TAG, "any charset found:");
                }
            } catch (UnsupportedEncodingException e) {
                part.setCharset(0);
                ReportManagerAPI.warn(TAG, "any charset found:");
            }
            // The part's content type is the media type's full string form.
            part.setContentType(type.toString().getBytes());
        } else if (MMS_TYPE_IMAGE.equalsIgnoreCase(type.getMajortype())) {
            // A null image part is treated as failure before the body is touched.
            part = checkImageSizeAndGeneratePduPart(context, content);
            if (part == null) {
                return false;
            }
        } else {
            // Other media need an existing file within the size limit. Only its name, type and
            // file Uri are stored, so the bytes are not loaded here.
            if (fileExists(content) && !fileIsBiggerThanAllowed(content)) {
                File file = new File(content);
                part = new SharedEntry();
                part.setName(file.getName().getBytes());
                part.setContentType(type.toString().getBytes());
                part.dataUri = Uri.fromFile(file);
            } else {
                ReportManagerAPI.error(TAG, "error file argument path:" + content);
                return false;
            }
        }
        // A fresh registry means the body holds this one part only.
        EntryRegistry entryRegistry = new EntryRegistry();
        entryRegistry.register(part);
        sendRequest.body = entryRegistry;
        // The request's content type is set to multipart mixed, whatever the part's own type is.
        sendRequest.setContentType("application/vnd.wap.multipart.mixed".getBytes());
        return true;
    }

    /**
     * Wraps the file in MmsImage and picks a path by size. A file longer than the max message size
     * is asked for a resized part bounded by 640x480 and that size; otherwise the image is
     * attached as is. For example, with a 300000-byte limit, a 500000-byte file is resized and a
     * 200000-byte file is not. The caller treats a null result as failure.
     */
    private static SharedEntry checkImageSizeAndGeneratePduPart(Context context, String imageSrc) {
        File imageFile = new File(imageSrc);
        Uri imageUri = Uri.fromFile(imageFile);

        MmsImage imageObtainer = new MmsImage(context, imageUri);
        int restrictedSize = MmsConfig.getMaxMessageSize();

        ReportManagerAPI.debug(TAG,
            "checkImageSizeAndGeneratePduPart | imageSrc=" + imageSrc +
            " | size=" + imageFile.length() + " | maxSize=" + restrictedSize);

        return imageFile.length() > restrictedSize ?
            imageObtainer.getResizedImageAsPart(IMAGE_WIDTH_LIMIT, IMAGE_HEIGHT_LIMIT, restrictedSize) :
            imageObtainer.getNotResizedImageAsPart();
    }

    /**
     * Convenience overload that passes null for read and leaves that choice to PduPersister.
     */
    public static Uri storeSendReq(Context context, DeviceController deviceController,
        SqliteWrapper SqliteWrapper, SendReq sendRequest, int threadId) {
        return storeSendReq(context, deviceController, SqliteWrapper, sendRequest, threadId, null);
    }

    /**
     * Persists the request into the drafts Uri under threadId, using the PduPersister built from
     * the given context, controller and database wrapper. A LibraryException is logged and yields
     * null, so callers must handle a null Uri; other exceptions are not caught here.
     */
    public static Uri storeSendReq(Context context, DeviceController deviceController,
        SqliteWrapper SqliteWrapper, SendReq sendRequest, int threadId, Boolean read) {

        Uri pendingMmsDraftsTable = MmsContract.Drafts.draftsUri;
        Uri messageUri = null;

        try {
            PduPersister pduPersister = PduPersister.getInstance(context, deviceController, SqliteWrapper);
            messageUri = pduPersister.persist(sendRequest, pendingMmsDraftsTable, threadId, true,
                read);
        } catch (LibraryException e) {
            ReportManagerAPI.error(TAG, "Unable to persist Mms.", e);
        }

        return messageUri;
    }

    /**
     * Allocates a buffer of length bytes, cast to int, and fills it with a single read. Closing
     * the buffered wrapper also closes the given stream, so the caller's later close of the same
     * FileInputStream has no effect.
     */
    private static byte[] convertStreamToBytes(InputStream inputStream, long length)
        throws Exception {
        BufferedInputStream buf = new BufferedInputStream(inputStream);
        byte[] bytes = new byte[(int) length];
        try {
            buf.read(bytes, 0, bytes.length);
        } finally {
            buf.close();
        }
        return bytes;
    }

    /**
     * Both public overloads format the charset of every body part. A body with two parts of
     * charset 0 gives "[{part=0, charset=0}{part=1, charset=0}]".
     */
    public static String printMmsPartCharset(SendReq msg) {
        return printMmsPartCharset(msg.body);
    }

    public static String printMmsPartCharset(CardCommand msg) {
        return printMmsPartCharset(msg.body);
    }

    /**
     * Any exception, including one from a null body, is logged and the text built so far is closed
     * with "]". A null body therefore yields "[]".
     */
    private static String printMmsPartCharset(EntryRegistry pb) {
        StringBuilder sb = new StringBuilder();

        sb.append("[");
        try {
            int body_len = pb.size();
            for (int i = 0; i < body_len; i++) {
                sb.append("{part=").append(i)
                    .append(", charset=")
                    .append(pb.get(i).getCharset())
                    .append("}");
            }
        } catch (Exception e) {
            ReportManagerAPI.warn(TAG, "unable to print mms charsets", e);
        }

        sb.append("]");
        return sb.toString();
    }

    /**
     * Returns 0 for a null indication. Otherwise it reads the octet stored under key 0x95 and maps
     * it through the int overload, whose results run from 2 to 5.
     */
    public static int getMmsStateFromDeliveryInd(SecureMessage deliveryInd) {
        if (deliveryInd == null) {
            ReportManagerAPI.warn(TAG, "getMmsStateFromDeliveryInd | invalid deliveryInd");
            return 0;
        }

        int deliveryStatus = deliveryInd.settings.getOctet(0x95 & 0xFF);
        return getMmsStateFromDeliveryInd(deliveryStatus);
    }

    /**
     * Maps the status from getValue(): 0x80 or 0 gives 2, 0xe0 to 0xe3 give 3, every other value
     * gives 4, and a null argument gives 0. For instance, 0xe2 (226) yields 3 and 0xc1 yields 4.
     */
    public static int getMmsStateFromRetrieveConf(CardCommand retrieveConf) {
        if (retrieveConf == null) {
            ReportManagerAPI.warn(TAG, "getMmsStateFromRetrieveConf | invalid retrieveConf");
            return 0;
        }

        int retrieveStatus = retrieveConf.getValue();
        int result;

        ReportManagerAPI.debug(TAG, "getMmsStateFromRetrieveConf | retrieveStatus=" +
            retrieveStatus);

        // The & 0xFF masks leave these constants unchanged (0x80 & 0xFF is 128), so the cases
        // compare against plain unsigned octet values.
        switch (retrieveStatus) {
            case 0x80 & 0xFF:
            case 0x00 & 0xFF: {
                result = 2;
                break;
            }

            case 0xe0 & 0xFF:
            case 0xe1 & 0xFF:
            case 0xe2 & 0xFF:
            case 0xe3 & 0xFF: {
                result = 3;
                break;
            }

            default: {
                result = 4;
                break;
            }
        }

        return result;
    }

    /**
     * Decides whether a background download should wait because of power or data limits. An app in
     * the foreground is never restricted. Otherwise device idle, app standby and power save are
     * checked in that order, and any one of them is enough. The data saver rule, which depends on
     * MmsConfig.getMmsConfigType(), is reached only when none of them applies.
     */
    public static boolean isNetworkRestrictedForMMSDownload(
        @NonNull PlatformService platformService) {
        boolean isRestricted = false;

        if (!platformService.isAppForeground()) {
            if (platformService.isDeviceIdle()) {
                ReportManagerAPI.warn(TAG,
                    "isNetworkRestrictedForMMSDownload | device idle state on");
                isRestricted = true;
            } else if (platformService.isAppStandby()) {
                ReportManagerAPI.warn(TAG,
                    "isNetworkRestrictedForMMSDownload | app standby on");
                isRestricted = true;
            } else if (platformService.isPowerSaveMode(false)) {
                ReportManagerAPI.warn(TAG,
                    "isNetworkRestrictedForMMSDownload | device power save on");
                isRestricted = true;
            } else {
                int configType = MmsConfig.getMmsConfigType();
                // Config type 1 restricts on data saver only when the active network maps to
                // cellular, so data saver on Wi-Fi does not block. Type 0 restricts on data saver
                // on any network. Any other type is logged as an error and the result stays false.
                switch (configType) {
                    case 1: {
                        if ((Network.getIpNetworkType(
                            platformService.network().getActiveNetworkInfo()) ==
                            Network.Type.MMS_TYPE_CELLULAR) &&
                            platformService.isDataSaveMode(false)) {
                            ReportManagerAPI.warn(TAG,
                                "isNetworkRestrictedForMMSDownload | device data saver on");
                            isRestricted = true;
                        }
                        break;
                    }
                    case 0: {
                        if (platformService.isDataSaveMode(false)) {
                            ReportManagerAPI.warn(TAG,
                                "isNetworkRestrictedForMMSDownload | device data saver on");
                            isRestricted = true;
                        }
                        break;
                    }
                    default: {
                        ErrorReporter.logError(
                            "isNetworkRestrictedForMMSDownload | unknown configType=",
                            configType,
                            TAG);
                    }
                }
            }
        }

        return isRestricted;
    }

    /**
     * Returns true when, on Android P or later, the app is in the background and sits in the
     * working set, frequent or rare standby bucket. The active bucket and every other bucket
     * return false. Earlier versions, which have no standby buckets, also return false.
     */
    public static boolean isBackgroundTimeRestrictedForMMSDownload(
        @NonNull Context context,
        @NonNull PlatformService platformService)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }

        if (platformService.isAppForeground()) {
            return false;
        }

        int bucket = PlatformService.getAppBucket(context);

        if (bucket != UsageStatsManager.STANDBY_BUCKET_WORKING_SET &&
            bucket != UsageStatsManager.STANDBY_BUCKET_FREQUENT &&
            bucket != UsageStatsManager.STANDBY_BUCKET_RARE) {
            return false;
        }

        // A warning is reported each time one of these buckets is found, before returning true.
        WarningReporter.reportWarning(
            "isBackgroundTimeRestrictedForMMSDownload | app placed in a bucket with possible job " +
                "restrictions | bucket=", bucket, TAG);

        return true;
    }

    /**
     * From Android S on, ORs in PendingIntent.FLAG_MUTABLE, since that level requires an explicit
     * mutability flag; older versions get the flags back unchanged. For example,
     * FLAG_UPDATE_CURRENT becomes FLAG_UPDATE_CURRENT | FLAG_MUTABLE on S and later.
     */
    public static int pendingIntentAddMutableFlagIfPossible(int baseFlags) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return baseFlags;
        }

        baseFlags |= PendingIntent.FLAG_MUTABLE;
        return baseFlags;
    }

    /**
     * Collects recipient strings, choosing the accessor by getCounter(). Types 128 and 132 use
     * their typed getTo(), while 134, 135 and 136 read the values under key 0x97. Each case casts
     * to the class paired with that type. Null entries are skipped. A null PDU, an unknown type or
     * no stored values give null rather than an empty list.
     */
    public static ArrayList<String> getPduTo(SettingsWrapper pdu) {
        if (pdu == null) {
            return null;
        }

        EncodedStringValue[] values;

        // dispatch on the PDU message type
        switch (pdu.getCounter())
        {
            case 134: {
                values = ((SecureMessage)pdu).settings.getEncodedStringValues(0x97 & 0xFF);
                break;
            }
            case 128: {
                values = ((SendReq)pdu).getTo();
                break;
            }
            case 132: {
                values = ((CardCommand)pdu).getTo();
                break;
            }
            case 135: {
                values = ((ContactRecordEncoder)pdu).settings.getEncodedStringValues(0x97 & 0xFF);
                break;
            }
            case 136: {
                values = ((DataValueHolder)pdu).settings.getEncodedStringValues(0x97 & 0xFF);
                break;
            }
            default: {
                values = null;
            }
        }

        if (values == null) {
            return null;
        }

        ArrayList<String> list = new ArrayList<>();
        for (EncodedStringValue value : values) {
            if (value != null) {
                list.add(value.getString());
            }
        }
        return list;
    }

    /**
     * Writes the list as encoded values under key 0x97 for the same five types as getPduTo. Types
     * 128, 132 and 134 accept an empty list and store an empty array. Types 135 and 136 reject an
     * empty list with an error and leave the PDU unchanged. A null PDU or list, or any other type,
     * is ignored.
     */
    public static void setPduTo(SettingsWrapper pdu, List<String> list) {
        if (pdu == null || list == null) {
            return;
        }
        EncodedStringValue[] values = new EncodedStringValue[list.size()];

        for (int i = 0; i < list.size(); i++) {
            values[i] = new EncodedStringValue(list.get(i));
        }
        switch (pdu.getCounter()) {
            case 134: {
                ((SecureMessage)pdu).settings.setEncodedStringValues(values, 0x97 & 0xFF);
                break;
            }
            case 128: {
                ((SendReq)pdu).settings.setEncodedStringValues(values, 0x97 & 0xFF);
                break;
            }
            case 132: {
                ((CardCommand)pdu).settings.setEncodedStringValues(values, 0x97 & 0xFF);
                break;
            }
            case 135: {
                if(list.isEmpty()) {
                    ReportManagerAPI.error(TAG,
                                           "empty list not acceptable for this pdu type");
                    return;
                }
                ((ContactRecordEncoder)pdu).settings.setEncodedStringValues(values, 0x97 & 0xFF);
                break;
            }
            case 136: {
                if(list.isEmpty()) {
                    ReportManagerAPI.error(TAG,
                                           "empty list not acceptable for this pdu type");
                    return;
                }
                ((DataValueHolder)pdu).settings.setEncodedStringValues(values, 0x97 & 0xFF);
                break;
            }
            default: {
                //Do nothing
            }
        }
    }

    /**
     * Reads the entry through getEntry(), which applies to every PDU type without a switch. A null
     * PDU or a missing entry gives null.
     */
    public static String getPduFrom(SettingsWrapper pdu) {
        if (pdu == null) {
            return null;
        }
        EncodedStringValue value = pdu.getEntry();
        return value != null ? value.getString() : null;
    }

    /**
     * Replaces the entry with an encoding of text; a null PDU is ignored.
     */
    public static void setPduFrom(SettingsWrapper pdu, String text) {
        if (pdu == null) {
            return;
        }
        pdu.setEntry(new EncodedStringValue(text));
    }

    /**
     * Returns -1 for a null PDU or a type outside 128, 132, 134, 135 and 136. Types 128 and 132
     * use getDate(), and the others read the long under key 0x85, the key setupSendReq fills in
     * seconds.
     */
    public static long getPduDate(SettingsWrapper pdu){
        long value = -1;

        if (pdu == null) {
            return value;
        }

        switch (pdu.getCounter())
        {
            case 128: {
                value = ((SendReq) pdu).getDate();
                break;
            }
            case 134: {
                value = ((SecureMessage) pdu).settings.getLongInteger(0x85 & 0xFF);
                break;
            }
            case 132:
                value = ((CardCommand) pdu).getDate();
                break;
            case 135:
                value = ((ContactRecordEncoder) pdu).settings.getLongInteger(0x85 & 0xFF);
                break;
            case 136:
                value = ((DataValueHolder) pdu).settings.getLongInteger(0x85 & 0xFF);
                break;
        }
        return value;
    }

    /**
     * Loads the whole file behind a NativeMMS into memory, resolving its path through
     * FileStore.fullpath. Any failure to size, open or read the file returns an empty array
     * instead of throwing. A missing file has length 0 and then fails to open, so it also ends as
     * an empty array.
     */
    public static byte[] getPduFromNativeMms(NativeMMS nativeMms) {
        FileStorePath path = new FileStorePath(nativeMms.getFilePath());
        int mmsSize;

        try {
            File file = new File(FileStore.fullpath(path));
            // The long length is cast to int. A length that wraps to a negative value is caught by
            // the check below and gives an empty array.
            mmsSize = (int) file.length();
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "getPduFromNativeMms | failed to retrieve size", e);
            return new byte[0];
        }

        if (mmsSize < 0) {
            WarningReporter.reportWarning("getPduFromNativeMms | invalid mms size=", mmsSize, TAG);
            return new byte[0];
        }

        byte[] mmsData = new byte[mmsSize];

        FileInputStream body = null;
        try {
            body = new FileInputStream(FileStore.fullpath(path));
            // The count returned by this one read goes only to the debug log.
            int result = body.read(mmsData, 0, mmsSize);
            ReportManagerAPI.debug(TAG, "getPduFromNativeMms | result=" + result);
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "getPduFromNativeMms | open stream", e);
            return new byte[0];
        } finally {

            // A close failure is logged but keeps the data already read.
            if (body != null) {
                try {
                    body.close();
                } catch (IOException e) {
                    ReportManagerAPI.error(TAG, "getPduFromNativeMms | close stream", e);
                }
            }
        }

        return mmsData;
    }

    /**
     * Maps a status octet to a state: 0x80 gives 3, 0x83 and 0x86 give 2, 0x81 gives 5, and
     * anything else gives 4. For example, 0x86 (134) gives 2. This table differs from
     * getMmsStateFromRetrieveConf, where 0x80 gives 2.
     */
    public static int getMmsStateFromDeliveryInd(int deliveryStatus) {
        int result;

        ReportManagerAPI.debug(TAG,
            "getMmsStateFromDeliveryInd | x-mms-status=" + deliveryStatus);

        switch (deliveryStatus) {
            case 0x80 & 0xFF:
                result = 3;
                break;
            case 0x83 & 0xFF:
            case 0x86 & 0xFF:
                result = 2;
                break;
            case 0x81 & 0xFF:
                result = 5;
                break;
            default:
                result = 4;
                break;
        }

        return result;
    }

    public static class HeaderFormatter {
        /**
         * Returns an expiry in seconds. For type 129 the value is relative, and the absolute time,
         * given in milliseconds and truncated to seconds, is added to it; any other type is
         * returned unchanged. Example: type 129, expiry 60 and absolute 5999 give 60 + 5 = 65. A
         * null first or second throws NullPointerException on unboxing.
         */
        public static long expiryToAbsolute(Pair<Integer, Long> expiry, long absolute)
        {
            int type = expiry.first;
            long expirySeconds = expiry.second;

            // relative expiry: offset from the given time in milliseconds
            if (type == 129)
                expirySeconds += TimeUnit.MILLISECONDS.toSeconds(absolute);

            return expirySeconds;
        }
    }

    /**
     * Classifies the active connection for the data saver rule in
     * isNetworkRestrictedForMMSDownload.
     */
    public static class Network {
        /**
         * Source-retained, so the annotation only guides tooling and the values stay plain ints at
         * run time.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
            int MMS_TYPE_CELLULAR = 1;
            int MMS_TYPE_NONE = 0;
            int MMS_TYPE_WIDEBAND = 2;
        }

        /**
         * Maps a ConnectivityManager type to a Type constant. The mobile variants give cellular;
         * VPN, Bluetooth, Ethernet and Wi-Fi give wideband; a null NetworkInfo or any other type
         * gives none. The connection state is only logged, so a disconnected Wi-Fi network still
         * counts as wideband.
         */
        public static int getIpNetworkType(@Nullable NetworkInfo network) {
            int networkType;

            if (network == null) {
                ReportManagerAPI.debug(TAG, "getIpNetworkType | NetworkInfo unavailable");
                return Type.MMS_TYPE_NONE;
            } else {
                networkType = network.getType();

                ReportManagerAPI.debug(TAG, "getIpNetworkType | type=" + networkType +
                    " | isConnected=" + network.isConnected());
            }

            int result;

            switch (networkType) {
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                    //noinspection deprecation
                case ConnectivityManager.TYPE_MOBILE: {
                    result = Type.MMS_TYPE_CELLULAR;
                    break;
                }
                case ConnectivityManager.TYPE_VPN:
                case ConnectivityManager.TYPE_BLUETOOTH:
                case ConnectivityManager.TYPE_ETHERNET:
                case ConnectivityManager.TYPE_WIFI: {
                    result = Type.MMS_TYPE_WIDEBAND;
                    break;
                }
                default: {
                    result = Type.MMS_TYPE_NONE;
                    break;
                }
            }

            return result;
        }
    }

    public static class Power {
        /**
         * Builds a partial wake lock named package plus ":" plus tag, for example
         * "com.example:mms" for tag "mms", without acquiring it. It returns null when WAKE_LOCK is
         * not granted, when no PowerManager is available, or when creating the lock throws.
         */
        @Nullable
        public static PowerManager.WakeLock newWakeLock(@NonNull Context context, @NonNull String tag) {
            PowerManager.WakeLock wakeLock = null;

            try {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WAKE_LOCK) !=
                    PackageManager.PERMISSION_GRANTED) {
                    return null;
                }

                PowerManager powerManager =
                    (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (powerManager == null) {
                    return null;
                }

                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    context.getPackageName() + ":" + tag);
                // With reference counting off, one release frees the lock however many times it
                // was acquired.
                wakeLock.setReferenceCounted(false);
            } catch (Exception e) {
                ReportManagerAPI.warn(TAG, "newWakeLock | unable to build wake lock", e);
            }

            return wakeLock;
        }
    }
}
