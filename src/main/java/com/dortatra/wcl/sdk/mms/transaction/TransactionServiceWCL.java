/*
 * Owns one TransactionManager and one background thread and sends all work to that thread. The
 * constructor assembles the manager from the application context, the platform's device controller
 * and MMS module, and a SQLite wrapper with the WCL authority and column translators. Each
 * postWork call then queues a job on a Handler, so jobs run one at a time in the order posted.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.mms.MmsDatabase;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sync.live.mms.WclMmsContentAuthorityTranslator;
import com.dortatra.wcl.sync.live.mms.WclMmsContentSubIdColumnTranslator;

import unnamed.SqliteWrapperImpl;

/**
 * Runs the MMS transactions one after the other on its own thread: the due pending operations
 * (postWork without extras) or the request the extras describe.
 */
public final class TransactionServiceWCL implements ITransactionService {

    private static final String TAG = "COMLib.Sync.Live.TransactionServiceWCL";

    private final TransactionManager mTransactionManager;
    private final Handler mHandler;

    public TransactionServiceWCL() {
        Context context = COMLibApp.getContext();
        DeviceController deviceController = PlatformService.getInstance().deviceController();
        SqliteWrapperImpl sqliteWrapper = new SqliteWrapperImpl(new WclMmsContentAuthorityTranslator(),
                new WclMmsContentSubIdColumnTranslator());
        mTransactionManager = new TransactionManager(context, PlatformService.getInstance().mmsModule(),
                new MmsDatabase(context, deviceController, sqliteWrapper), sqliteWrapper, deviceController);
        HandlerThread thread = new HandlerThread("wclTransServiceWCL");
        thread.start();
        // The Handler is bound to the new thread's looper, so every posted job runs on that single
        // thread and never on the caller's.
        mHandler = new Handler(thread.getLooper());
    }

    @Override
    public void postWork(@NonNull Context context) {
        mHandler.post(() -> {
            // The pending operations are read when the job runs, not when it is posted, so a job
            // queued behind others sees the rows they left.
            for (TransactionManager.PendingTransaction pending : mTransactionManager.getPendingOperations()) {
                mTransactionManager.processTransactionRequest(pending.intent);
            }
        });
    }

    @Override
    public void postWork(@NonNull Context context, @NonNull Intent extras) {
        final Intent request = new Intent("com.dortatra.wcl.sdk.mms.EVENT_TRANSACTION_REQUEST");
        // The extras are copied into a TransactionBundle under bundleData, and the slot is
        // repeated at the top level with -1 when absent; missing extras give an empty bundle.
        request.putExtra("bundleData", new TransactionBundle(extras.getExtras()));
        request.putExtra("slotId", extras.getIntExtra("slotId", -1));
        ReportManagerAPI.debug(TAG, "postWork | request=" + extras.getExtras());
        mHandler.post(() -> mTransactionManager.processTransactionRequest(request));
    }
}
