/*
 * Holds one process-wide instance with the context, device controller and SQLite wrapper given to
 * init; the fields are public and final, so code holding the instance reads them directly.
 */
package com.dortatra.wcl.sdk.mms.util;

import android.content.Context;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import unnamed.SqliteWrapper;

/**
 * The one place that knows the MMS store the downloads are written to.
 */
public final class DownloadManager {

    private static final String TAG = "COMLib.DownloadManager";

    private static DownloadManager sInstance;

    public final Context mContext;
    public final DeviceController mDeviceController;
    public final SqliteWrapper mSqliteWrapper;

    private DownloadManager(Context context, DeviceController deviceController, SqliteWrapper sqliteWrapper) {
        mContext = context;
        mDeviceController = deviceController;
        mSqliteWrapper = sqliteWrapper;
    }

    public static synchronized void init(Context context, DeviceController deviceController, SqliteWrapper sqliteWrapper) {
        // Only the first init counts; later calls log a warning and keep the first values.
        if (sInstance != null) {
            ReportManagerAPI.warn(TAG, "Already initialized.");
            return;
        }
        sInstance = new DownloadManager(context, deviceController, sqliteWrapper);
    }
}
