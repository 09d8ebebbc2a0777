/*
 * Records MMS sending times as rows of the MMS store's rate table. init must run before
 * getInstance, which throws IllegalStateException until then; update then inserts one row per
 * call.
 */
package com.dortatra.wcl.sdk.mms.util;

import android.content.ContentValues;
import android.content.Context;

import com.dortatra.wcl.ReportManagerAPI;

import unnamed.MmsContract;
import unnamed.SqliteWrapper;
import unnamed.SqliteWrapperImpl;

/**
 * Keeps the times MMS were sent in the MMS store's rate table.
 */
public final class RateController {

    private static final String TAG = "COMLib.RateController";

    private static RateController sInstance;

    private final Context mContext;
    private final SqliteWrapper mSqliteWrapper;

    private RateController(Context context, SqliteWrapper sqliteWrapper) {
        mContext = context;
        mSqliteWrapper = sqliteWrapper;
    }

    public static synchronized void init(Context context, SqliteWrapper sqliteWrapper) {
        // A second init logs a warning and keeps the first context and wrapper.
        if (sInstance != null) {
            ReportManagerAPI.warn(TAG, "Already initialized.");
            return;
        }
        sInstance = new RateController(context, sqliteWrapper);
    }

    public static synchronized RateController getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Uninitialized.");
        }
        return sInstance;
    }

    /**
     * Records one sent MMS now.
     */
    public void update() {
        ContentValues values = new ContentValues(1);
        // The time is wall-clock milliseconds, taken at the moment update is called.
        values.put("sent_time", System.currentTimeMillis());
        ((SqliteWrapperImpl) mSqliteWrapper).safeInsert(mContext, mContext.getContentResolver(),
                MmsContract.Rate.rateUri, values);
    }
}
