/*
 * Looks up slots and subscriptions in the telephony siminfo table, with one query per call. The
 * constructor probes the table and throws when the query returns a null cursor, so construction
 * fails on devices without it. Any later failure or missing row gives -1.
 */
package com.dortatra.wcl.sdk.platform.device.subscription;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.dortatra.wcl.ReportManagerAPI;

/**
 * Subscription manager of devices that keep their SIMs in the telephony provider's siminfo table:
 * each row is a subscription (_id) and the slot it sits in (sim_id), -1 when out.
 */
public class SubscriptionManagerSimInfoDB extends SubscriptionManagerBase {
    private static final Uri SIMINFO = Uri.parse("content://telephony/siminfo");

    private final Context mContext;

    public SubscriptionManagerSimInfoDB(Context context) throws Exception {
        super("SubscriptionManagerSimInfoDB");
        mContext = context;
        // Only whether the probe cursor is null matters, and try-with-resources closes it straight
        // away.
        try (Cursor cursor = context.getContentResolver().query(SIMINFO, new String[]{"_id", "sim_id"}, null, null, null)) {
            if (cursor == null) {
                throw new Exception("not supported");
            }
        }
    }

    private int lookup(String column, String whereColumn, int value) {
        try (Cursor cursor = mContext.getContentResolver().query(SIMINFO, new String[]{column},
                whereColumn + " = ?", new String[]{String.valueOf(value)}, null)) {
            // Only the first matching row is read, so if several rows share a sim_id, the first
            // one returned decides getSubscriptionId.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            ReportManagerAPI.warn(mTag, "lookup | unable to read siminfo", e);
        }
        // -1 covers a missing row, a null cursor and a query exception alike.
        return -1;
    }

    @Override
    public int getSlotId(int subscriptionId) {
        return lookup("sim_id", "_id", subscriptionId);
    }

    @Override
    public int getSubscriptionId(int slotId) {
        return lookup("_id", "sim_id", slotId);
    }
}
