/*
 * Reads and writes the Android call log through a ContentResolver, turning rows into NativeCall
 * objects and NativeCall objects back into row values. The constructor runs setupPlatform, which
 * asks the platform service whether a SIM slot column and a number-presentation column exist and
 * builds the nine-column projection mAllColumns. getFullEntries and toNativeCall read that
 * projection by fixed position, so the array order and the COLUMN_ indexes must agree.
 * getAllEntries and getEntries use a smaller projection and return MinimalEntryInfo summaries,
 * while setEntries inserts or updates rows. mLocker guards the column layout and the reused
 * multi-id query context, and most failures are logged through ReportManagerAPI instead of being
 * thrown.
 */
package com.dortatra.wcl.sync;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.CallLog.Calls;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.PlatformService;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CallDB implements BaseColumns
{
    /**
     * Immutable summary of one call-log row: its id, its date, a read flag and one STATE_ code
     * derived from the row's type column.
     */
    public static class MinimalEntryInfo
    {
        /**
         * State codes set by getAllEntries and getEntries: missed for MISSED_TYPE or type 7,
         * rejected for type 5 or 10, and none for every other type.
         */
        private static final int STATE_MISSED = 1;

        private static final int STATE_NONE = 0;

        private static final int STATE_REJECTED = 2;

        private final long mId;

        private final boolean mRead;

        private final int mState;

        private final long mTimestamp;

        /**
         * The state is stored without checking; the callers in this class pass only STATE_NONE,
         * STATE_MISSED or STATE_REJECTED.
         */
        public MinimalEntryInfo(long id, long timestamp, boolean read, @State int state)
        {
            this.mId = id;
            this.mRead = read;
            this.mState = state;
            this.mTimestamp = timestamp;
        }

        public long getId()
        {
            return this.mId;
        }

        public int getState()
        {
            return this.mState;
        }

        public long getTimestamp()
        {
            return this.mTimestamp;
        }

        public boolean isRead()
        {
            return this.mRead;
        }

        /**
         * Source-only marker for state ints; it lists no allowed values, so it restricts nothing
         * at compile time.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface State {
        }
    }

    /**
     * Positions in mAllColumns as setupPlatform builds it (number 0, type 1, date 2, duration 3,
     * new 4, slot 5, _id 6, presentation 7, is_read 8); toNativeCall repeats these positions as
     * literals, so reordering that array breaks both.
     */
    private static final int COLUMN_DATE_IDX = 2;

    private static final int COLUMN_DURATION_IDX = 3;

    private static final int COLUMN_ID_IDX = 6;

    private static final int COLUMN_IS_READ_IDX = 8;

    private static final int COLUMN_NEW_IDX = 4;

    private static final int COLUMN_NUMBER_IDX = 0;

    private static final int COLUMN_PRESENTATION_RESTRICTED_IDX = 7; // valid only if mUseNumberPresentation is TRUE

    private static final int COLUMN_SLOT_ID_IDX = 5; // valid only if mUseSlotId is TRUE

    private static final int COLUMN_TYPE_IDX = 1;

    /**
     * Selection with one placeholder; each id is passed as a string selection argument.
     */
    private static final String SQL_WHERE_ID = "_id = ?";

    private static final String TAG = "COMLib.CallDB";

    /**
     * Extra type codes that every decoder here groups with MISSED_TYPE (7) or with the rejected
     * code 5 (10); 5 is also the code fromNativeCall writes for rejected calls.
     */
    private static final int TYPE_MISSED_ALT = 7;

    private static final int TYPE_REJECTED = 5;

    private static final int TYPE_REJECTED_ALT = 10;

    /**
     * Builds the values for one insert or update; the slot column is not set here, and setEntries
     * adds it when slots are in use.
     */
    private static ContentValues fromNativeCall(NativeCall call) {
        // Seven keys are put below; setEntries may add an eighth for the slot column.
        ContentValues values = new ContentValues(7);

        values.put(Calls.NUMBER, call.getPeer());

        // 1, 2 and 3 are Calls.INCOMING_TYPE, OUTGOING_TYPE and MISSED_TYPE. Missed is checked
        // before rejected, so an incoming call flagged as both is written as 3, and an incoming
        // call flagged as neither stays 1.
        int type = 1;
        if (call.isIncoming()) {
            if (call.isMissed()) {
                type = 3;
            } else if (call.isRejected()) {
                type = 5;
            }
        } else {
            type = 2;
        }
        values.put(Calls.TYPE, Integer.valueOf(type));

        values.put("date", Long.valueOf(call.getTimestamp()));
        values.put("duration", Long.valueOf(call.getDuration()));
        // new is the negation of displayed and is_read copies it, e.g. displayed=true writes
        // new=false and is_read=true.
        values.put("new", Boolean.valueOf(!call.isDisplayed()));
        values.put("is_read", Boolean.valueOf(call.isDisplayed()));

        // Every written row is marked presentation-allowed; toNativeCall turns a restricted row's
        // number into a null peer when reading.
        values.put(Calls.NUMBER_PRESENTATION, Integer.valueOf(Calls.PRESENTATION_ALLOWED));

        return values;
    }

    /**
     * Maps the cursor's current row to a NativeCall. The cursor must come from a query with
     * mAllColumns because columns are read by position, and a type that matches no case gets no
     * incoming, missed or rejected setter call.
     */
    private static NativeCall toNativeCall(Cursor cursor, boolean useNumberPresentation) {
        NativeCall call = new NativeCall();

        String peer = null;
        // With a presentation column, a restricted row yields a null peer; without one, the
        // literal numbers "2" and "-2" are also mapped to null.
        if (useNumberPresentation) {
            if (cursor.getInt(7) != Calls.PRESENTATION_RESTRICTED) {
                peer = cursor.getString(0);
            }
        } else {
            peer = cursor.getString(0);

            if ("2".equals(peer) || "-2".equals(peer)) {
                peer = null;
            }
        }
        call.setPeer(peer);

        call.setTimestamp(cursor.getLong(2));
        call.setDuration(cursor.getLong(3));

        call.setHasVideo(false);
        // A row counts as displayed when new is 0 or less or is_read is positive, e.g. new=1 and
        // is_read=0 gives false, while new=1 and is_read=1 gives true.
        call.setDisplayed(cursor.getInt(4) <= 0 || cursor.getInt(8) > 0);
        // Index 6 is the real _id column, even when index 5 or 7 also repeats _id.
        call.setNativeId(cursor.getLong(6));

        switch (cursor.getInt(1)) {
            case Calls.OUTGOING_TYPE:
                call.setIncoming(false);
                call.setMissed(false);
                break;

            case Calls.INCOMING_TYPE:
                call.setIncoming(true);
                call.setMissed(false);
                break;

            case Calls.MISSED_TYPE:
            case TYPE_MISSED_ALT:
                call.setIncoming(true);
                call.setMissed(true);
                break;

            case TYPE_REJECTED: // FALL THROUGH
            case TYPE_REJECTED_ALT:
                // Rejected rows set only incoming and rejected, leave missed as it was, and fall
                // into default, which just ends the switch.
                call.setIncoming(true);
                call.setRejected(true);

            default:
                break;
        }

        return call;
    }

    private final ContentResolver mResolver;

    private final PlatformService mPlatformService;

    /**
     * Guards mAllColumns, the slot and presentation fields, and mMultipleIdQueryCtx, whose
     * argument array is overwritten in place between queries.
     */
    private final Object mLocker = new Object();

    /**
     * Projection for full reads, rebuilt by setupPlatform; its order must match the COLUMN_
     * indexes.
     */
    private String[] mAllColumns;

    /**
     * Selection and argument array for multi-id queries, kept between calls and replaced only when
     * it holds fewer arguments than the ids requested.
     */
    private MultipleColumnQueryCtx mMultipleIdQueryCtx;

    /**
     * Holds "_id" when the device reports no slot column, so the projection keeps nine positions;
     * index 5 is then ignored because mUseSlotId is false.
     */
    private String mSlotIdColumnName;

    private boolean mUseNumberPresentation;

    private boolean mUseSlotId;

    /**
     * setupPlatform runs before any query, so mAllColumns is set by the time getFullEntries reads
     * it.
     */
    public CallDB(ContentResolver resolver, PlatformService platformService) {
        this.mResolver = resolver;
        this.mPlatformService = platformService;

        setupPlatform();
    }

    /**
     * Deletes each id with its own delete call. An exception stops the loop, leaving later ids in
     * place, and is only logged, so true is returned in every case, including empty input.
     */
    public boolean deleteEntries(long[] ids) {
        if (ids.length == 0) return true;

        try {
            for (long id : ids) {
                String[] args = new String[] { String.valueOf(id) };
                this.mResolver.delete(Calls.CONTENT_URI, SQL_WHERE_ID, args);
            }
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "exception", e);
        }

        return true;
    }

    /**
     * Reads every row ordered by date in the requested direction. It returns null when the query
     * gives no cursor or no rows, and it returns the rows collected so far when an exception
     * occurs.
     */
    public List<MinimalEntryInfo> getAllEntries(boolean descending) {
        ArrayList<MinimalEntryInfo> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            // This projection has its own positions (_id 0, date 1, new 2, type 3), separate from
            // the COLUMN_ indexes used with mAllColumns.
            cursor = this.mResolver.query(Calls.CONTENT_URI, new String[] {"_id", "date", "new", "type"}, null, null, "date" + (descending ? " DESC" : " ASC"));
            if (cursor == null || !cursor.moveToFirst()) {
                ReportManagerAPI.error(TAG, "no results!");
                return null;
            }

            result.ensureCapacity(cursor.getCount());

            do {
                int state = 0;
                switch (cursor.getInt(3)) {
                    case Calls.MISSED_TYPE:
                    case TYPE_MISSED_ALT:
                        state = MinimalEntryInfo.STATE_MISSED;
                        break;

                    case TYPE_REJECTED: // FALL THROUGH
                    case TYPE_REJECTED_ALT:
                        state = MinimalEntryInfo.STATE_REJECTED;
                        break;

                    default:
                        break;
                }

                // A row is read when its new column is 0.
                result.add(new MinimalEntryInfo(cursor.getLong(0), cursor.getLong(1), cursor.getInt(2) == 0, state));
            } while (cursor.moveToNext());

            // Closing and nulling the cursor here keeps the finally block from closing it a second
            // time.
            cursor.close();
            cursor = null;

            return result;
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "exception", e);

            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns row ids newest first as ints. A null cursor or an empty log gives an empty list, and
     * an exception gives a fresh empty list, dropping any ids already read.
     */
    public List<Integer> getAllIds() {
        List<Integer> idList = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = this.mResolver.query(Calls.CONTENT_URI, new String[] { "_id" }, null, null, "date DESC");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    idList.add(Integer.valueOf(cursor.getInt(0)));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "getAllIds", e);
            return new ArrayList();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return idList;
    }

    /**
     * A single id uses a plain "_id = ?" query, while any other count, including zero, goes
     * through the shared query context under mLocker. Either path returns null when nothing
     * matches and the partial list on an exception, and row order is whatever the provider returns
     * because no sort is given.
     */
    public List<MinimalEntryInfo> getEntries(List<Long> ids) {
        ArrayList<MinimalEntryInfo> result = new ArrayList<>();
        result.ensureCapacity(ids.size());
        Cursor cursor = null;
        String[] args;

        if (ids.size() == 1) {
            try {
                args = new String[] { String.valueOf(ids.get(0)) };
                cursor = this.mResolver.query(Calls.CONTENT_URI, new String[] { "_id", "date", "new", "type" }, SQL_WHERE_ID, args, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int state = 0;
                    switch (cursor.getInt(3)) {
                        case Calls.MISSED_TYPE:
                        case TYPE_MISSED_ALT:
                            state = MinimalEntryInfo.STATE_MISSED;
                            break;

                        case TYPE_REJECTED: // FALL THROUGH
                        case TYPE_REJECTED_ALT:
                            state = MinimalEntryInfo.STATE_REJECTED;
                            break;

                        default:
                            break;
                    }
                    result.add(new MinimalEntryInfo(cursor.getLong(0), cursor.getLong(1), cursor.getInt(2) == 0, state));
                    cursor.close();
                    cursor = null;
                } else {
                    ReportManagerAPI.error(TAG, "no results!");

                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }

                    return null;
                }
            } catch (Exception e) {
                ReportManagerAPI.error(TAG, "exception", e);

                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
                throw th;
            }
        } else {
            try {
                synchronized (this.mLocker) {
                    // The context is rebuilt only when its argument array is shorter than ids;
                    // otherwise fillArgs reuses it, e.g. after a 5-id query, a 3-id query refills
                    // the same context.
                    if (this.mMultipleIdQueryCtx == null || this.mMultipleIdQueryCtx.args.length < ids.size()) {
                        this.mMultipleIdQueryCtx = new MultipleColumnQueryCtx("_id", ids);
                    } else {
                        this.mMultipleIdQueryCtx.fillArgs(ids);
                    }
                    // The query runs inside the lock so another thread cannot refill the shared
                    // arguments between fillArgs and the query.
                    cursor = this.mResolver.query(Calls.CONTENT_URI, new String[]{"_id", "date", "new", "type"}, this.mMultipleIdQueryCtx.query, this.mMultipleIdQueryCtx.args, null);
                }

                if (cursor == null || !cursor.moveToFirst()) {
                    ReportManagerAPI.error(TAG, "no results!");

                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }

                    return null;
                } else {
                    do {
                        int state = 0;
                        switch (cursor.getInt(3)) {
                            case Calls.MISSED_TYPE:
                            case TYPE_MISSED_ALT:
                                state = MinimalEntryInfo.STATE_MISSED;
                                break;

                            case TYPE_REJECTED: // FALL THROUGH
                            case TYPE_REJECTED_ALT:
                                state = MinimalEntryInfo.STATE_REJECTED;
                                break;

                            default:
                                break;
                        }
                        result.add(new MinimalEntryInfo(cursor.getLong(0), cursor.getLong(1), cursor.getInt(2) == 0, state));
                    } while (cursor.moveToNext());

                    cursor.close();
                    cursor = null;
                }
            } catch (Exception e) {
                ReportManagerAPI.error(TAG, "exception", e);

                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
                throw th;
            }
        }

        return result;
    }

    /**
     * Returns full rows as NativeCall objects sorted by date, with slot ids resolved through the
     * call provider. slotIdMap caches each conversion for this call, so each stored value is
     * converted once; a failed (null) conversion is not cached and is retried for every row that
     * has that value.
     */
    public List<NativeCall> getFullEntries(boolean descending, List<Long> ids) {
        ArrayList<NativeCall> result = new ArrayList<>();

        result.ensureCapacity(ids.size());

        Cursor cursor = null;

        HashMap<String, Integer> slotIdMap = new HashMap();
        Cursor cursor2 = null;
        NativeCall call;
        Integer slotId;
        String dbValue;
        String[] args;
        if (ids.size() == 1) {
            try {
                // The single-id path also holds the lock because it reads mAllColumns and the
                // flags that setupPlatform rewrites.
                synchronized (this.mLocker) {
                    args = new String[] { String.valueOf(ids.get(0)) };
                    cursor = this.mResolver.query(Calls.CONTENT_URI, this.mAllColumns, SQL_WHERE_ID, args, "date" + (descending ? " DESC" : " ASC"));
                    if (cursor == null || !cursor.moveToFirst()) {
                        ReportManagerAPI.error(TAG, "no results!");

                        if (cursor != null) {
                            cursor.close();
                            cursor = null;
                        }

                        return null;
                    }

                    call = toNativeCall(cursor, this.mUseNumberPresentation);

                    // Index 5 holds the slot column only when mUseSlotId is true; otherwise it
                    // repeats _id and is skipped.
                    if (this.mUseSlotId && !cursor.isNull(5)) {
                        dbValue = cursor.getString(5);

                        slotId = slotIdMap.get(dbValue);
                        if (slotId == null) {
                            slotId = this.mPlatformService.deviceController().getCallProvider().convertSlotIdFromDBValue(dbValue);
                            if (slotId != null) {
                                slotIdMap.put(dbValue, slotId);
                            }
                        }

                        if (slotId == null) {
                            ReportManagerAPI.error(TAG, "failed to obtain slotId | dbValue=" + dbValue);
                        } else {
                            call.setSlotId(slotId);
                        }
                    }

                    result.add(call);

                    cursor.close();
                    cursor = null;
                }
            } catch (Exception e) {
                ReportManagerAPI.error(TAG, "exception", e);
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
                throw th;
            }
        } else {
            try {
                synchronized (this.mLocker) {
                    if (this.mMultipleIdQueryCtx == null || this.mMultipleIdQueryCtx.args.length < ids.size()) {
                        this.mMultipleIdQueryCtx = new MultipleColumnQueryCtx(_ID, ids);
                    } else {
                        this.mMultipleIdQueryCtx.fillArgs(ids);
                    }

                    // As in getEntries, the shared arguments are filled and queried under one
                    // lock.
                    cursor2 = this.mResolver.query(Calls.CONTENT_URI, this.mAllColumns, this.mMultipleIdQueryCtx.query, this.mMultipleIdQueryCtx.args, "date" + (descending ? " DESC" : " ASC"));
                    if (cursor2 != null && cursor2.moveToFirst()) {
                        result.ensureCapacity(cursor2.getCount());

                        do {
                            call = toNativeCall(cursor2, this.mUseNumberPresentation);

                            if (this.mUseSlotId && !cursor2.isNull(5)) {
                                dbValue = cursor2.getString(5);

                                slotId = (Integer) slotIdMap.get(dbValue);
                                if (slotId == null) {
                                    slotId = this.mPlatformService.deviceController().getCallProvider().convertSlotIdFromDBValue(dbValue);
                                    if (slotId != null) {
                                        slotIdMap.put(dbValue, slotId);
                                    }
                                }

                                if (slotId == null) {
                                    ReportManagerAPI.error(TAG, "failed to obtain slotId | dbValue=" + dbValue);
                                } else {
                                    call.setSlotId(slotId);
                                }
                            }

                            result.add(call);
                        } while (cursor2.moveToNext());

                        cursor2.close();
                        cursor2 = null;
                    } else {
                        ReportManagerAPI.error(TAG, "no results!");

                        if (cursor2 != null) {
                            cursor2.close();
                            cursor2 = null;
                        }

                        return null;
                    }
                }
            } catch (Exception e2) {
                ReportManagerAPI.error(TAG, "exception", e2);

                if (cursor2 != null) {
                    cursor2.close();
                    cursor2 = null;
                }
            } catch (Throwable th2) {
                if (cursor2 != null) {
                    cursor2.close();
                    cursor2 = null;
                }
                throw th2;
            }
        }

        // Reached after a full read or after a caught exception that left the result partial, e.g.
        // asking for 3 ids and reading 2 logs outCount=2 inCount=3; the earlier null returns skip
        // this check.
        if (result.size() < ids.size()) {
            ReportManagerAPI.warn(TAG, new StringBuilder().append("less entries were returned: ").append("outCount=").append(result.size()).append(" inCount=").append(ids.size()).toString()); 
        }

        return result;
    }

    /**
     * Writes each call: a native id of 0 means insert, and the new row id from the returned Uri is
     * stored back into the call, while any other id updates that row. Failures are logged per call
     * and the loop goes on, so true is returned regardless.
     */
    public boolean setEntries(List<NativeCall> calls) {
        synchronized (this.mLocker) {
            SparseArray<String> providerSlotIds = new SparseArray();

            for (NativeCall call : calls) {
                String slotDbValue;
                ContentValues values = fromNativeCall(call);

                if (this.mUseSlotId) {
                    // Conversions are cached per slot id for this call. An empty result is cached
                    // and leaves the column unset, but a null result is converted again next time,
                    // since get cannot tell a stored null from a missing key.
                    slotDbValue = providerSlotIds.get(call.getSlotId());
                    if (slotDbValue == null) {
                        slotDbValue = this.mPlatformService.deviceController().getCallProvider().convertSlotIdToDBValue(call.getSlotId());
                        providerSlotIds.put(call.getSlotId(), slotDbValue);
                    }
                    if (!TextUtils.isEmpty(slotDbValue)) {
                        values.put(this.mSlotIdColumnName, slotDbValue);
                    }
                }

                try {
                    if (call.getNativeId() == 0) {
                        Uri uri = this.mResolver.insert(Calls.CONTENT_URI, values);
                        // When insert returns no Uri, the native id stays 0, so a later setEntries
                        // with the same call inserts again.
                        if (uri != null) {
                            call.setNativeId(ContentUris.parseId(uri));
                        }
                    } else {
                        Uri callUri = ContentUris.withAppendedId(Calls.CONTENT_URI, call.getNativeId());
                        this.mResolver.update(callUri, values, null, null);
                    }

                } catch (Exception e) {
                    ReportManagerAPI.error(TAG, "exception", e);
                }
            }
        }

        return true;
    }

    /**
     * A slot column is used only on multi-SIM devices whose call provider names one, and a
     * presentation column only when the provider names one. Either missing column becomes "_id",
     * so the projection always has nine entries at the COLUMN_ positions.
     */
    public void setupPlatform() {
        synchronized (this.mLocker) {
            String slotIdColumnName = null;

            if (this.mPlatformService.deviceController().getTelephonyManager().isMultiSIMDevice()) {
                slotIdColumnName = this.mPlatformService.deviceController().getCallProvider().getSlotIdDBColumnName();
            }

            if (slotIdColumnName == null) {
                this.mUseSlotId = false;

                this.mSlotIdColumnName = "_id";
            } else {
                this.mUseSlotId = true;

                this.mSlotIdColumnName = slotIdColumnName;
            }

            String numPresentationColName = this.mPlatformService.deviceController().getCallProvider().getNumberPresentationColumnName();
            if (numPresentationColName == null) {
                this.mUseNumberPresentation = false;
                numPresentationColName = "_id";
            } else {
                this.mUseNumberPresentation = true;
            }

            // For example, a single-SIM device without a presentation column gets number, type,
            // date, duration, new, _id, _id, _id, is_read.
            this.mAllColumns = new String[]{"number", "type", "date", "duration", "new", this.mSlotIdColumnName, "_id", numPresentationColName, "is_read"};
        }
    }
}
