/*
 * Reads SMS rows from the Android Telephony provider and hands them to a native peer through
 * native callbacks. syncAll, syncOne or syncSome open a cursor on the first row, using the
 * projection from syncColumns. processCursor then walks that cursor in batches: it asks
 * onSyncCheck about each row and calls onSyncAdd for new messages that are not in multi-recipient
 * threads. The inner observer reports provider changes to onEntryChanged, passing either a row id
 * or -1. The delivery-date and SIM-slot column names are read from the device's SMS provider under
 * a lock, once at construction and again whenever a device info reload is requested.
 */
package com.dortatra.wcl.sync;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.Telephony;
import android.text.TextUtils;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.jni.NativeRef;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.ISMSProvider;
import com.dortatra.wcl.util.KitKatHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SMSSyncProducer extends NativeRef implements PlatformService.ReloadDeviceInfoCallback {

	private static final String TAG = "COMLib.Sync.SMSProducer";

	/**
	 * Result codes of onSyncCheck. processCursor skips a row on 0 and calls onSyncAdd only on 2,
	 * so any other value leaves the row without a callback.
	 */
	private static final int CHECK_ACTION_IGNORE = 0;
	private static final int CHECK_ACTION_NOTHING = 1;
	private static final int CHECK_ACTION_NEW = 2;

	private static boolean isDefaultSMSApp() {
		return KitKatHelper.isDefaultSmsApp(COMLibApp.getContext());
	}

	private final ContentResolver mResolver;
	private final LogObserver mLogObserver;
	private final DeviceController mDeviceController;

	/**
	 * Guards mDeliverDateColumn and mSlotIdColumn. setupPlatform writes them, possibly again on a
	 * reload, and syncColumns reads them.
	 */
	private final Object mPlatformLocker = new Object();
	private String mDeliverDateColumn;
	/**
	 * Stays null unless the device reports multiple SIMs. While it is null, syncColumns returns
	 * ten columns instead of eleven, and processCursor tells the two layouts apart by column
	 * count.
	 */
	private String mSlotIdColumn = null;

	/**
	 * Subscribes to reload requests and fills the column names. The observer is created here but
	 * only registered by start().
	 */
	private SMSSyncProducer(long native_) {
		m_native = native_;
		mDeviceController = PlatformService.getInstance().deviceController();
		mResolver = COMLibApp.getContext().getContentResolver();
		mLogObserver = new LogObserver(this);
		PlatformService.subscribeDeviceInfoReloadRequired(this);
		setupPlatform();
	}

	private boolean isSmsProviderNativeSyncReady() {
		if (mDeviceController == null) return false;
		ISMSProvider smsProvider = mDeviceController.getSMSProvider();
		boolean ready = smsProvider != null && smsProvider.isNativeSyncReady();
		ReportManagerAPI.debug(TAG, "isSmsProviderNativeSyncReady | ready=" + ready);
		return ready;
	}

	/**
	 * Keeps only threads whose RECIPIENT_IDS holds more than one whitespace-separated id. For
	 * example, "3 7" maps the thread to [3, 7], while "3" is left out. Any exception, such as a
	 * non-numeric token, discards the whole map and returns an empty one, so no thread is then
	 * treated as multi-recipient.
	 */
	private HashMap<Long, ArrayList<Long>> loadBroadcastIdsToRecipientIdsMap() {
		try {
			final Uri uri = Telephony.Threads.CONTENT_URI.buildUpon().appendQueryParameter("simple", "true").build();
			String[] projection = { Telephony.Threads._ID, Telephony.Threads.RECIPIENT_IDS };
			try (Cursor res = mResolver.query(uri, projection, null, null, null)) {
				HashMap<Long, ArrayList<Long>> map = new HashMap<Long, ArrayList<Long>>();
				if (res != null) {
					while (res.moveToNext()) {
						if (res.isNull(1)) continue;
						String[] broadcast = res.getString(1).split("\\s");
						if (broadcast.length == 1) continue;
						ArrayList<Long> ids = new ArrayList<>();
						for (String broadcastItem : broadcast) {
							ids.add(Long.valueOf(broadcastItem));
						}
						map.put(res.getLong(0), ids);
					}
				}
				return map;
			}
		} catch (Exception e) {
			ReportManagerAPI.error(TAG, "getRecipientIds", e);
			return new HashMap<Long, ArrayList<Long>>();
		}
	}

	/**
	 * Same parsing as the map loader, but for one thread. It returns an empty list for a null
	 * cursor, a null column, a single recipient or any error.
	 */
	private ArrayList<Long> loadBroadcastRecipientIds(long threadId) {
		try {
			final Uri uri = Telephony.Threads.CONTENT_URI.buildUpon().appendQueryParameter("simple", "true").build();
			String[] projection = { Telephony.Threads.RECIPIENT_IDS };
			String selection = Telephony.Threads._ID + " = ?";
			try (Cursor res = mResolver.query(uri, projection, selection, new String[] { String.valueOf(threadId) }, null)) {
				if (res == null) return new ArrayList<Long>();
				// If no thread row matched, the read below throws and the catch returns an empty
				// list.
				res.moveToNext();
				if (res.isNull(0)) return new ArrayList<Long>();
				String[] broadcast = res.getString(0).split("\\s");
				if (broadcast.length == 1) return new ArrayList<Long>();
				ArrayList<Long> ids = new ArrayList<>();
				for (String broadcastItem : broadcast) {
					ids.add(Long.valueOf(broadcastItem));
				}
				return ids;
			}
		} catch (Exception e) {
			ReportManagerAPI.error(TAG, "getRecipientIds", e);
			return new ArrayList<Long>();
		}
	}

	/**
	 * Undoes what the constructor and start() set up: the observer registration and the reload
	 * subscription.
	 */
	private void release() {
		mLogObserver.stop();
		PlatformService.unsubscribeDeviceInfoReloadRequired(this);
	}

	/**
	 * When the provider names no delivery-date column, DATE is used, so column 5 of the sync
	 * projection then repeats column 4.
	 */
	private void setupPlatform() {
		synchronized (mPlatformLocker) {
			String deliveryDateDBColumnName = mDeviceController.getSMSProvider().getDeliveryDateDBColumnName();
			if (deliveryDateDBColumnName == null) {
				mDeliverDateColumn = Telephony.TextBasedSmsColumns.DATE;
			} else {
				mDeliverDateColumn = deliveryDateDBColumnName;
			}
			if (mDeviceController.getTelephonyManager().isMultiSIMDevice()) {
				mSlotIdColumn = mDeviceController.getSMSProvider().getSlotIdDBColumnName();
			}
		}
	}

	private void start() {
		mLogObserver.start();
	}

	private void stop() {
		mLogObserver.stop();
	}

	/**
	 * processCursor reads by position: 0 id, 1 type, 2 read, 3 status, 4 date, 5 delivery date, 6
	 * address, 7 body, 8 date sent, 9 thread id, and 10 slot id only when a slot column is known.
	 */
	private String[] syncColumns() {
		synchronized (mPlatformLocker) {
			if (mSlotIdColumn == null) {
				return new String[]{
						Telephony.Sms._ID,
						Telephony.TextBasedSmsColumns.TYPE,
						Telephony.TextBasedSmsColumns.READ,
						Telephony.TextBasedSmsColumns.STATUS,
						Telephony.TextBasedSmsColumns.DATE,
						mDeliverDateColumn,
						Telephony.TextBasedSmsColumns.ADDRESS,
						Telephony.TextBasedSmsColumns.BODY,
						Telephony.TextBasedSmsColumns.DATE_SENT,
						Telephony.TextBasedSmsColumns.THREAD_ID
				};
			} else {
				return new String[]{
						Telephony.Sms._ID,
						Telephony.TextBasedSmsColumns.TYPE,
						Telephony.TextBasedSmsColumns.READ,
						Telephony.TextBasedSmsColumns.STATUS,
						Telephony.TextBasedSmsColumns.DATE,
						mDeliverDateColumn,
						Telephony.TextBasedSmsColumns.ADDRESS,
						Telephony.TextBasedSmsColumns.BODY,
						Telephony.TextBasedSmsColumns.DATE_SENT,
						Telephony.TextBasedSmsColumns.THREAD_ID,
						mSlotIdColumn
				};
			}
		}
	}

	/**
	 * Returns ids of rows with the same five types syncAll queries, newest first, narrowed to int.
	 * A null cursor or any error gives an empty list, and the finally block closes the cursor
	 * either way.
	 */
	public List<Integer> getAllIds() {
		String[] projection = { Telephony.Sms._ID };
		String condition = Telephony.TextBasedSmsColumns.TYPE + " IN (?, ?, ?, ?, ?)";
		String[] args = {
				String.valueOf(Telephony.TextBasedSmsColumns.MESSAGE_TYPE_INBOX),
				String.valueOf(Telephony.TextBasedSmsColumns.MESSAGE_TYPE_SENT),
				String.valueOf(Telephony.TextBasedSmsColumns.MESSAGE_TYPE_FAILED),
				String.valueOf(Telephony.TextBasedSmsColumns.MESSAGE_TYPE_QUEUED),
				String.valueOf(Telephony.TextBasedSmsColumns.MESSAGE_TYPE_OUTBOX)
		};
		String sort = Telephony.Sms.DATE + " DESC";
		Cursor res = null;
		try {
			ArrayList<Integer> ret = new ArrayList<Integer>();
			if ((res = mResolver.query(Telephony.Sms.CONTENT_URI, projection, condition, args, sort)) == null) return ret;
			if (res.moveToFirst()) {
				do {
					ret.add(Integer.valueOf(res.getInt(0)));
				} while (res.moveToNext());
			}
			return ret;
		} catch (Exception e) {
			ReportManagerAPI.error(TAG, "getAllIds", e);
			return new ArrayList<Integer>();
		} finally {
			if (res != null) res.close();
		}
	}

	public int getCursorNumRows(Cursor cursor) {
		if (cursor == null) return 0;
		return cursor.getCount();
	}

	// maps the provider's message type and status to the native state code
	private static int convertState(int smsType, int state) {
		// Sent messages map by status: STATUS_COMPLETE (0) gives 3, any status at or above
		// STATUS_FAILED gives 2, and anything else, such as STATUS_NONE (-1) or STATUS_PENDING,
		// gives 1. Unknown types give 0.
		switch (smsType) {
			case Telephony.Sms.MESSAGE_TYPE_INBOX: {
				return 1;
			}
			case Telephony.Sms.MESSAGE_TYPE_SENT: {
				if (state == Telephony.Sms.STATUS_COMPLETE) return 3;
				if (state >= Telephony.Sms.STATUS_FAILED) return 2;
				return 1;
			}
			case Telephony.TextBasedSmsColumns.MESSAGE_TYPE_OUTBOX: {
				return 4;
			}
			case Telephony.TextBasedSmsColumns.MESSAGE_TYPE_FAILED: {
				return 2;
			}
			case Telephony.TextBasedSmsColumns.MESSAGE_TYPE_QUEUED: {
				return 5;
			}
		}
		return 0;
	}

	private native void deviceInfoReload();

	@Override
	public void onRequireDeviceInfoReload() {
		ReportManagerAPI.debug(TAG, "onRequireDeviceInfoReload");
		// The column names are refreshed before the native side is told, so queries made after the
		// reload use the new projection.
		setupPlatform();
		deviceInfoReload();
	}

	public native int onSyncCheck(long id, long date, boolean isRead, int state, long deliverDate, long receiveDate);
	public native void onSyncAdd(long id, String sender, String text, long date, boolean isIncoming, boolean isRead, int state, int slotId, long deliverDate, long receiveDate);

	/**
	 * Expects a cursor already on a row, as syncAll, syncOne and syncSome return it. It returns
	 * the cursor on the next unprocessed row once the batch runs out, or closes it and returns
	 * null at the end. With batchSize 3 on five rows, rows 0 to 2 are handled and the cursor comes
	 * back on row 3; the next call handles rows 3 and 4, then closes. Zero or negative sizes act
	 * as 1.
	 */
	public Cursor processCursor(Cursor res, int batchSize) {
		if (res == null) return null;
		boolean includeSlotId = res.getColumnCount() == 11;
		int batchLeft = batchSize <= 0 ? 1 : batchSize;
		HashMap<Long, ArrayList<Long>> broadcastMap = new HashMap<>();
		// A one-row cursor loads only its own thread. Otherwise the full thread map is loaded on
		// every call, which means once per batch. If this lookup throws, the map stays empty and
		// the message is not blocked.
		if (res.getCount() == 1) {
			try {
				long theadId = res.getLong(9);
				broadcastMap.put(theadId, loadBroadcastRecipientIds(theadId));
			} catch (Exception e) {
				ReportManagerAPI.error(TAG, "processCursor", e);
			}
		} else {
			broadcastMap = loadBroadcastIdsToRecipientIdsMap();
		}
		while (true) {
			try {
				long id = res.getLong(0);
				int type = res.getInt(1);
				int state = convertState(type, res.getInt(3));
				long date = res.getLong(4);
				// rows without a date, or with neither address nor body, are skipped without counting against the batch
				if (date <= 0 || (TextUtils.isEmpty(res.getString(6)) && TextUtils.isEmpty(res.getString(7)))) {
					if (res.moveToNext()) continue;
					res.close();
					return null;
				}
				// The provider converts the raw delivery-date text. A null result is passed to the
				// native side as 0.
				Long deliverDate = mDeviceController.getSMSProvider().convertDeliveryDateFromDBValue(res.getString(5));
				long receiveDate = res.getLong(8);
				// The value taken from the DATE_SENT column falls back to DATE when it is not
				// positive.
				if (receiveDate <= 0) receiveDate = res.getLong(4);
				int action;
				if ((action = onSyncCheck(id, res.getLong(4), res.getInt(2) == 1, state, deliverDate == null ? 0 : deliverDate, receiveDate)) == CHECK_ACTION_IGNORE) {
					if (res.moveToNext()) continue;
					res.close();
					return null;
				}
				// Defaults to 0 when there is no slot column, the value is null, the conversion
				// returns null or the conversion throws.
				int slotId = 0;
				if (includeSlotId) {
					String slotIdDBValue = res.getString(10);
					if (slotIdDBValue != null) {
						try {
							Integer slotIdResult = mDeviceController.getSMSProvider().convertSlotIdFromDBValue(slotIdDBValue);
							if (slotIdResult != null) {
								slotId = slotIdResult;
							}
						} catch (Exception e) {
							ReportManagerAPI.error(TAG, "failed to obtain slotId | dbValue=" + slotIdDBValue + ", error=" + e.getMessage());
						}
					}
				}
				if (action == CHECK_ACTION_NEW) {
					Long threadId = res.getLong(9);
					// Threads with more than one recipient are in the map and are never added.
					// Single-recipient threads are left out of the map (or, loaded for a one-row
					// cursor, hold no recipient ids), so their messages go through.
					if (broadcastMap.getOrDefault(threadId, new ArrayList<Long>()).isEmpty()) {
						// isIncoming is true only for inbox rows, so sent, outbox, failed and
						// queued rows are all reported as outgoing.
						onSyncAdd(id, res.getString(6), res.getString(7), res.getLong(4), type == Telephony.Sms.MESSAGE_TYPE_INBOX,
								res.getInt(2) == 1, state, slotId, deliverDate == null ? 0 : deliverDate, receiveDate);
					} else {
						ReportManagerAPI.warn(TAG, "Ignoring SMS broadcast | threadId=" + threadId + ", nativeId=" + id);
					}
				}
			} catch (Exception e) {
				ReportManagerAPI.error(TAG, "processCursor", e);
			}
			if (!res.moveToNext()) {
				res.close();
				return null;
			}
			if (--batchLeft == 0) {
				return res;
			}
		}
	}

	/**
	 * Returns a cursor on the newest matching row, or null when the query fails or finds nothing.
	 * An empty cursor is closed here, so callers only ever receive one positioned on a row.
	 */
	public Cursor syncAll() {
		String condition = Telephony.TextBasedSmsColumns.TYPE + " IN (?, ?, ?, ?, ?)";
		String[] args = {
				String.valueOf(Telephony.TextBasedSmsColumns.MESSAGE_TYPE_INBOX),
				String.valueOf(Telephony.TextBasedSmsColumns.MESSAGE_TYPE_SENT),
				String.valueOf(Telephony.TextBasedSmsColumns.MESSAGE_TYPE_FAILED),
				String.valueOf(Telephony.TextBasedSmsColumns.MESSAGE_TYPE_QUEUED),
				String.valueOf(Telephony.TextBasedSmsColumns.MESSAGE_TYPE_OUTBOX)
		};
		String sort = Telephony.Sms.DATE + " DESC";
		Cursor res;
		if ((res = mResolver.query(Telephony.Sms.CONTENT_URI, syncColumns(), condition, args, sort)) == null) return null;
		if (res.moveToFirst()) return res;
		res.close();
		return null;
	}

	/**
	 * The single-row result makes processCursor take its one-thread recipient lookup.
	 */
	public Cursor syncOne(long messageId) {
		String condition = Telephony.Sms._ID + " = ?";
		String[] args = { String.valueOf(messageId) };
		Cursor res;
		if ((res = mResolver.query(Telephony.Sms.CONTENT_URI, syncColumns(), condition, args, null)) == null) return null;
		if (res.moveToFirst()) return res;
		res.close();
		return null;
	}

	/**
	 * Builds one placeholder per id. For example, [4, 9, 12] gives "_id IN (?,?,?)" with args "4",
	 * "9", "12". A null or empty list returns null without querying.
	 */
	public Cursor syncSome(List<Long> ids) {
		if (ids != null && ids.size() != 0) {
			StringBuilder condition_ = new StringBuilder(ids.size() * 2 + 8);
			condition_.append(Telephony.Sms._ID);
			condition_.append(" IN (?");
			for (int i = ids.size() - 1; i > 0; --i) {
				condition_.append(",?");
			}
			condition_.append(")");
			String condition = condition_.toString();
			String[] args = new String[ids.size()];
			for (int i = 0; i < ids.size(); ++i) {
				args[i] = String.valueOf(ids.get(i));
			}
			Cursor res;
			if ((res = mResolver.query(Telephony.Sms.CONTENT_URI, syncColumns(), condition, args, null)) == null) return null;
			if (res.moveToFirst()) return res;
			res.close();
			return null;
		}
		return null;
	}

	public native void onEntryChanged(long id);

	private static final int QuerySelectBulkSize = 500;

	/**
	 * Watches the SMS content URI and its descendants. Callbacks run on a handler bound to the app
	 * looper, and -1 tells the native side that no single row can be named.
	 */
	public class LogObserver extends ContentObserver {

		private static final String TAG = "COMLib.Sync.SMSProducer.Observer";

		private SMSSyncProducer mProducer;
		/**
		 * getAndSet makes start and stop idempotent: a second start does not register twice, and a
		 * stop without a matching start does not unregister.
		 */
		private AtomicBoolean mRegistered = new AtomicBoolean(false);

		public LogObserver(SMSSyncProducer producer) {
			super(new Handler(COMLibApp.getLooper()));
			mProducer = producer;
		}

		@Override
		public void onChange(boolean selfChange) {
			// The single-argument callback carries no URI, so it always ends up reported as -1.
			onChange(selfChange, null);
		}

		public void start() {
			if (mRegistered.getAndSet(true)) return;
			mProducer.mResolver.registerContentObserver(Telephony.Sms.CONTENT_URI, true, this);
			ReportManagerAPI.info(TAG, "log observer started");
		}

		public void stop() {
			if (!mRegistered.getAndSet(false)) return;
			mProducer.mResolver.unregisterContentObserver(this);
			ReportManagerAPI.info(TAG, "log observer stopped");
		}

		@Override
		public void onChange(boolean selfChange, Uri uri) {
			String path = uri == null ? null : uri.getPath();
			if (TextUtils.isEmpty(path)) {
				mProducer.onEntryChanged(-1);
				return;
			}
			path = path.toLowerCase();
			// Changes under these paths do not point at one SMS row, so they are reported as -1.
			if (path.startsWith("/raw") || path.startsWith("/conversations") || path.startsWith("/draft")) {
				mProducer.onEntryChanged(-1);
				return;
			}
			try {
				mProducer.onEntryChanged(ContentUris.parseId(uri));
			} catch (NumberFormatException | UnsupportedOperationException e) {
				mProducer.onEntryChanged(-1);
			}
		}
	}
}
