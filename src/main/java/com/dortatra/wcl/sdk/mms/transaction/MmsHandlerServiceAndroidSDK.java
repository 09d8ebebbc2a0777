/*
 * Sends and downloads MMS through the platform SmsManager. Each operation names a file under the
 * app's MmsFileProvider authority with a random number. It also attaches a broadcast PendingIntent
 * to MmsBroadcastReceiver carrying the message URI, slot, network ID and file name, so the
 * receiver can finish the work. Sending first updates headers and the native box through the WCL
 * superclass, writes the composed PDU to the cache directory and then hands over its provider URI.
 * Both restriction checks report false.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.SmsManager;

import androidx.annotation.NonNull;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.api.settings.GlobalSettingsInterface;
import com.dortatra.wcl.sdk.mms.MmsBroadcastReceiver;
import com.dortatra.wcl.sdk.mms.MmsConfig;
import com.dortatra.wcl.sdk.mms.util.Utils;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.utils.ReflectionMethod;
import com.dortatra.wcl.util.LollipopHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.PduComposer;
import unnamed.SendReq;
import unnamed.SqliteWrapper;

/**
 * Manages the sending and download of MMS based on Android SDK >= 21(Lollipop) functions.
 */
@TargetApi(21)
public class MmsHandlerServiceAndroidSDK extends MmsHandlerServiceWCL {

    /**
     * Supplies the number in each file name. Math.abs(Long.MIN_VALUE) stays negative, so a name
     * can rarely contain a minus sign.
     */
    private static final Random sRandom = new Random();
    /**
     * Gives each PendingIntent its own request code, starting at 2 on first use. Without distinct
     * codes, FLAG_CANCEL_CURRENT would cancel an earlier pending operation whose intent matched,
     * since extras are not compared.
     */
    private static final AtomicInteger sUniqueCounterId = new AtomicInteger(1);

    public MmsHandlerServiceAndroidSDK(@NonNull Context context, @NonNull PlatformService platformService, @NonNull SqliteWrapper sqliteWrapper, @NonNull DeviceController deviceController, @NonNull GlobalSettingsInterface gsi) {
        super(context, platformService, sqliteWrapper, deviceController, gsi, new TransactionServiceWCLDoze(), "COMLib.Sync.Live.MmsHandlerServiceAndroidSDK");
    }

    /**
     * Slot -1 selects the default manager. On Lollipop MR1 and later, any other slot is mapped to
     * its subscription ID. Below MR1 the slot is ignored and the default is always used.
     */
    private SmsManager getSmsManagerImplementation(final int slotId) {
        if (LollipopHelper.supportsLollipopMR1()) {
            if (-1 == slotId) {
                return SmsManager.getDefault();
            }
            return SmsManager.getSmsManagerForSubscriptionId(mDeviceController.getSubscriptionManager().getSubscriptionId(slotId));
        }
        return SmsManager.getDefault();
    }

    /**
     * Does nothing on API 28 and later. Below that it calls setAutoPersisting(false) by
     * reflection, and if that fails it logs and lets sending continue.
     */
    private void setAutoPersisting( SmsManager smsManager) {
        if (Build.VERSION.SDK_INT >= 28) {
            return;
        }
        try {
            ReflectionMethod.loadInstanceMethod(smsManager, "setAutoPersisting", Void.TYPE, Boolean.TYPE).invoke(false);
        } catch (Exception ex) {
            ReportManagerAPI.warn(mTAG, "setAutoPersisting not available", ex);
        }
    }

    @Override
    public void downloadMms(@NonNull Uri contentUri, @NonNull String url, @NonNull String networkId, int slotId, boolean manualDownload) {
        ReportManagerAPI.info(mTAG, "downloadMms | uri=" + contentUri + " | contentLocation=" + url + " | networkId=" + networkId + " | slotId=" + slotId + " | isManualDownload=" + manualDownload);
        long abs = Math.abs(sRandom.nextLong());
        String lastPathSegment = contentUri.getLastPathSegment();
        String fileName = "download." + String.valueOf(abs) + ".dat";
        Uri fileUri = new Uri.Builder().authority(mContext.getPackageName() + ".MmsFileProvider").path(fileName).scheme("content").build();
        Intent intent = new Intent(mContext, MmsBroadcastReceiver.class);
        intent.setAction("com.dortatra.wcl.sdk.mms.MMS_RECEIVED");
        intent.putExtra("uri", contentUri);
        intent.putExtra("slotId", slotId);
        intent.putExtra("netId", networkId);
        intent.putExtra("fileName", fileName);
        // The content URI's last segment must be numeric, or Long.parseLong throws before any
        // download starts.
        intent.putExtra("natId", Long.parseLong(lastPathSegment));
        intent.putExtra("manualDownload", manualDownload);
        PendingIntent broadcast = PendingIntent.getBroadcast(mContext, sUniqueCounterId.incrementAndGet(), intent, Utils.pendingIntentAddMutableFlagIfPossible(PendingIntent.FLAG_CANCEL_CURRENT));
        SmsManager currentSmsManagerImplementation = getSmsManagerImplementation(slotId);
        // No config overrides are passed for downloads; the result arrives through the
        // MMS_RECEIVED broadcast.
        currentSmsManagerImplementation.downloadMultimediaMessage(mContext, url, fileUri, null, broadcast);
    }

    @Override
    public void sendMms(@NonNull Uri contentUri, @NonNull SendReq request, @NonNull String networkId, @NonNull String[] recipients, int slotId) throws Exception {
        boolean mmsRequestSendReadActive = mGlobalSettingsInterface.isMmsRequestReadReportActive();
        boolean mmsRequestDeliveryReportActive = mGlobalSettingsInterface.isMmsRequestDeliveryReportActive();
        ReportManagerAPI.info(mTAG, "sendMms | uri=" + contentUri + " | networkId=" + networkId + " | recipients=" + Arrays.toString(recipients) + " | slotId=" + slotId + " | deliveryReport=" + mmsRequestDeliveryReportActive + " | readReport=" + mmsRequestSendReadActive + " | charsets=" + Utils.printMmsPartCharset(request));
        // Both updates run before PduComposer, so the request is only composed after them.
        updateHeaders(request, mmsRequestDeliveryReportActive, mmsRequestSendReadActive);
        updateMmsNativeBox(contentUri, request, slotId);
        byte[] compose = new PduComposer(mContext, request).make();
        long abs = Math.abs(sRandom.nextLong());
        String fileName = "send." + String.valueOf(abs) + ".dat";
        Uri fileUri = new Uri.Builder().authority(mContext.getPackageName() + ".MmsFileProvider").path(fileName).scheme("content").build();
        // The cache file has the same name as the path of fileUri, the URI handed to SmsManager.
        // The try block closes the stream before the send begins.
        File file = new File(mContext.getCacheDir(), fileName);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            stream.write(compose);
        }
        Intent intent = new Intent(mContext, MmsBroadcastReceiver.class);
        intent.setAction("com.dortatra.wcl.sdk.mms.MMS_SENT");
        intent.putExtra("uri", contentUri);
        intent.putExtra("sloId", slotId);
        intent.putExtra("networkId", networkId);
        intent.putExtra("fileName", fileName);
        PendingIntent broadcast = PendingIntent.getBroadcast(mContext, sUniqueCounterId.incrementAndGet(), intent, Utils.pendingIntentAddMutableFlagIfPossible(PendingIntent.FLAG_CANCEL_CURRENT));
        ReportManagerAPI.trace(mTAG, "sendMms | using SmsManagerAPI for MMS");
        SmsManager currentSmsManager = getSmsManagerImplementation(slotId);
        setAutoPersisting(currentSmsManager);
        ReportManagerAPI.info(mTAG, "sendMms | finalTarget=" + fileUri);
        // Sends with the MMS config overrides, and the outcome comes back through the MMS_SENT
        // broadcast built above.
        currentSmsManager.sendMultimediaMessage(mContext, fileUri, null, MmsConfig.getMMSConfigOverrides(), broadcast);
    }

    /**
     * Always false here, so this path never holds back downloads for background time.
     */
    @Override
    public boolean isBackgroundTimeRestrictedForMMSDownload() {
        return false;
    }

    /**
     * Always false; this path never holds back downloads because of the network.
     */
    @Override
    public boolean isNetworkRestrictedForMMSDownload() {
        return false;
    }
}
