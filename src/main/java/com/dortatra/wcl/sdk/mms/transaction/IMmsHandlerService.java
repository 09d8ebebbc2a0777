package com.dortatra.wcl.sdk.mms.transaction;

import android.net.Uri;

import androidx.annotation.NonNull;

import unnamed.SendReq;

/**
 * Manages the sending and download of MMS, with implementations on top of the WCL device layer
 * or the Android SDK.
 */
public interface IMmsHandlerService {
    /**
     * Start an MMS download operation
     *
     * @param contentUri the Uri of the MMS
     * @param url The URL to download from
     * @param networkId The networkId to use
     * @param slotId Slot ID to be used or -1 as default
     * @param manualDownload Whether the download was requested manually
     */
    void downloadMms(@NonNull Uri contentUri, @NonNull String url, @NonNull String networkId, int slotId, boolean manualDownload) throws Exception;

    /**
     * Starts the process of sending a M-ReadRec.Ind operation
     *
     * @param contentUri the Uri of the MMS
     */
    void sendReadRecInd(@NonNull Uri contentUri, int resendCount);

    /**
     * Starts the sending of an MMS operation
     *
     * @param contentUri The Uri of the MMS message to send
     * @param request The request that should be used as data source
     * @param networkId The networkId which should be used to send
     * @param recipients The recipients of the MMS
     * @param slotId The Slot ID on Multi Sim devices
     */
    void sendMms(@NonNull Uri contentUri, @NonNull SendReq request, @NonNull String networkId, @NonNull String[] recipients, int slotId) throws Exception;

    /**
     * Processes pending MMS operations
     */
    void processPendingOperations();

    /**
     * Check if the download of MMS is currently restricted in background
     */
    boolean isBackgroundTimeRestrictedForMMSDownload();

    /**
     * Check if the download of MMS is currently restricted by the network
     */
    boolean isNetworkRestrictedForMMSDownload();

    /**
     * Send M.Ack.Ind for the MMS.
     *
     * @param contentUri The content uri of the MMS
     */
    void sendMAcknowledgeInd(@NonNull Uri contentUri, int resendCount);

    /**
     * Send M-NotifyResp.Ind for the MMS with the given status.
     */
    void sendMNotifyRespInd(@NonNull Uri contentUri, int status, int delayBeforeSend);
}
