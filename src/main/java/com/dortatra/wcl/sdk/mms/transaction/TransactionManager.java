/*
 * Turns pending MMS rows into transaction request intents, builds and runs the matching
 * transaction for each request, and broadcasts completion results to local receivers.
 * getPendingOperations reads due messages through PduPersister, filters them, pushes each accepted
 * row's retry time forward and wraps a TransactionBundle in a request intent.
 * processTransactionRequest unpacks that bundle, chooses settings and a Transaction subclass by
 * type, and attaches itself as observer before calling process(). When the transaction notifies,
 * update broadcasts its final state and detaches. sendNotification builds the same completion
 * intent but takes the result from the caller.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.mms.MmsDatabase;
import com.dortatra.wcl.sdk.mms.module.MmsModule;
import com.dortatra.wcl.sdk.mms.util.RateController;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.ArrayList;
import java.util.List;

import unnamed.PduPersister;
import unnamed.SqliteWrapper;
import unnamed.MmsContract;
import unnamed.WarningReporter;

public final class TransactionManager implements Observer {

	private static final String TAG = "COMLib.Sync.Live.TransactionManager";

	/**
	 * Wraps one queued request; needsConnectivity is true only for the transaction request action,
	 * which is the action getPendingOperations always uses, so every entry it returns has the flag
	 * set.
	 */
	public static class PendingTransaction {
		public Intent intent;
		public boolean needsConnectivity;

		public PendingTransaction(Intent intent) {
			this.intent = intent;
			needsConnectivity = "com.dortatra.wcl.sdk.mms.EVENT_TRANSACTION_REQUEST".equals(intent.getAction());
		}
	}

	private final Context mContext;
	private final DeviceController mDeviceController;
	private final MmsModule mMmsModule;
	private final MmsDatabase mMmsDatabase;
	private final SqliteWrapper mSqliteWrapper;

	public TransactionManager(final Context pContext, final MmsModule pMmsModule, final MmsDatabase pMmsDatabase,
			final SqliteWrapper pSqliteWrapper, final DeviceController pDeviceController) {

		ReportManagerAPI.trace(TAG, "init TransactionManager");

		mContext = pContext;
		mMmsModule = pMmsModule;
		mMmsDatabase = pMmsDatabase;
		mSqliteWrapper = pSqliteWrapper;
		mDeviceController = pDeviceController;
	}

	// Maps a PDU message type to a transaction type: 0 retrieve, 1 send, 2 read report.
	private int getTransactionType(final int pMsgType) {

		int type;
		switch (pMsgType) {
		case 130:
			type = 0;
			break;
		case 128:
			type = 1;
			break;
		case 135:
			type = 2;
			break;
		default:
			type = -1;
			WarningReporter.reportWarning("getTransactionType | unknown message type: ", pMsgType, TAG);
		}
		return type;
	}

	/**
	 * Scans pending rows and returns one request per row that passes every check; rows are skipped
	 * with continue, so an empty list means nothing is due or nothing qualified.
	 */
	public List<PendingTransaction> getPendingOperations() {

		final ArrayList<PendingTransaction> transactions = new ArrayList<PendingTransaction>();

		final Cursor cursor = PduPersister.getInstance(mContext, mDeviceController, mSqliteWrapper)
				.getPendingMessages(System.currentTimeMillis());
		try {
			if ((cursor == null) || (cursor.getCount() == 0)) {
				ReportManagerAPI.trace(TAG, "handlePendingOperations | no pending messages");
				// With nothing pending, the retry alarm is rescheduled before returning the empty
				// list.
				RetryScheduler.setRetryAlarm(mContext, mDeviceController, mSqliteWrapper);
				return transactions;
			}

			ReportManagerAPI.trace(TAG, "handlePendingOperations | process pending messages | count="
					+ cursor.getCount());

			// getColumnIndexOrThrow throws if a column is absent; the finally block still closes
			// the cursor in that case.
			int columnIndex = cursor.getColumnIndexOrThrow("_id");
			final int msgIdIndex = cursor.getColumnIndexOrThrow("msg_id");
			final int msgTypeIndex = cursor.getColumnIndexOrThrow("msg_type");
			while (cursor.moveToNext()) {

				final long pendingId = cursor.getLong(columnIndex);
				final int transactionType = getTransactionType(cursor.getInt(msgTypeIndex));

				final long nativeId = cursor.getLong(msgIdIndex);

				ReportManagerAPI.debug(
						TAG,
						"handlePendingOperations | transactionType=" + decodeTransactionType(transactionType)
								+ " | pendingId=" + pendingId + " | nativeId=" + nativeId);

				// An unknown msg_type maps to -1 and is logged above but never queued.
				if (transactionType == -1) {
					continue;
				}

				switch (transactionType) {
				case 0: {
					// We need to see if the failure was transient.
					// Only retry those that were transient.
					final int failureType = cursor
							.getInt(cursor.getColumnIndexOrThrow("err_type"));
					// Only err_type values 0 to 9 count as transient; a row with err_type 10 is
					// left pending and not retried.
					if (isTransientFailure(failureType) == false) {
						ReportManagerAPI.trace(TAG,
								"handlePendingOperations | is not transient failure | failureType="
										+ failureType);
						continue;
					}

					// Retrieval needs MMS APN settings; without them the row stays pending.
					if (mMmsModule.hasMmsApnConfigs() == false) {
						continue;
					}

					final long autoAcceptMmsDate = mMmsDatabase.getAutoAcceptMmsDateMillis(nativeId);
					final boolean autoAcceptEnabled = mMmsModule.canAutoAccept(autoAcceptMmsDate);
					// The auto-accept check only gates failureType 0: a retrieval that failed with
					// type 3 is retried even when auto-accept is off, while type 0 with
					// auto-accept off is skipped.
					if ((!autoAcceptEnabled) && (failureType == 0)) {
						ReportManagerAPI.trace(TAG, "handlePendingOperations | auto retrieve disabled");
						continue;
					}

					// Skip retrieval while the network or background time restricts MMS downloads.
					if (mMmsModule.isNetworkRestrictedForMMSDownload()
							|| mMmsModule.isBackgroundTimeRestrictedForMMSDownload()) {
						continue;
					}

					ReportManagerAPI.trace(TAG, "handlePendingOperations | failureType=" + failureType
							+ " | canAutoAccept=" + autoAcceptEnabled);
				}
					break;
				case 1:
				case 2:
					break;
				default:
					continue;
				}

				final Uri pendingUri = ContentUris.withAppendedId(MmsContract.baseUri, nativeId);
				// The native message id is mapped to a local id; without that link the row is
				// skipped before its retry time is touched.
				final String localId = mMmsDatabase.loadNetworkId(String.valueOf(nativeId));

				if (TextUtils.isEmpty(localId)) {
					ReportManagerAPI.trace(TAG, "handlePendingOperations | db link not available | uri=" + pendingUri
							+ " | pendingId=" + pendingId);
					continue;
				}

				// Retrieval rows already passed the APN check in case 0, so this repeats it only
				// for send and read report rows.
				if ((transactionType != 0) && (mMmsModule.hasMmsApnConfigs() == false)) {
					continue;
				}

				final int slotId = mMmsDatabase.retrieveSlotId(nativeId);
				ReportManagerAPI.trace(TAG, "handlePendingOperations | localId=" + localId + " | uri=" + pendingUri
						+ " | pendingId=" + pendingId + " | slotId=" + slotId);

				final TransactionBundle args = new TransactionBundle(transactionType, pendingUri.toString(), localId,
						slotId);

				// Push the pending entry's retry time forward while this request is handled.
				final int retryTimeout = 120 * 1000;
				// The 120 * 1000 value (120000) is passed to the persister for this pending row
				// before the request is queued.
				PduPersister.getInstance(mContext, mDeviceController, mSqliteWrapper)
						.updatePendingRetryTime(pendingId, retryTimeout);

				// Build the transaction request intent.
				final Intent intent = new Intent("com.dortatra.wcl.sdk.mms.EVENT_TRANSACTION_REQUEST");
				intent.putExtra("bundleData", args);
				intent.putExtra("slotId", slotId);

				// Because the action matches the request action, this entry's needsConnectivity is
				// true.
				transactions.add(new PendingTransaction(intent));

				// Report the status change of a requeued retrieval to the MMS module.
				if (transactionType == 0) {
					mMmsModule.processMmsStatusChange(localId, null, null, 1);
				}
			}
		}

		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return transactions;
	}

	/**
	 * Builds and starts the transaction described by the intent's bundle; any path that ends with
	 * no running transaction reports a failure status for localId in the finally block.
	 */
	public void processTransactionRequest(final Intent pIntent) {

		// localId and transactionType live outside the try so the finally block can report failure
		// with them.
		String localId = null;
		int transactionType = -1;
		Transaction transaction = null;
		try {
			// getParcelableExtra returns null when the extra is missing; the following call then
			// throws, the catch logs it, and with localId still null no status change is reported.
			final TransactionBundle args = pIntent.getParcelableExtra("bundleData");
			localId = args.getLocalId();
			final String contentLocation = args.getMmscUrl();

			ReportManagerAPI.trace(TAG, "processTransactionRequest | mmscUrl=" + contentLocation + " | proxyPort="
					+ args.getProxyAddress());

			final TransactionSettings transactionSettings;
			// A bundle carrying an MMSC url supplies its own proxy settings; otherwise settings
			// are built for the bundle's slot.
			if (contentLocation != null) {
				transactionSettings = new TransactionSettings(contentLocation, args.getProxyAddress(),
						args.getProxyPort());
			}
			else {
				transactionSettings = new TransactionSettings(mContext, mMmsModule, null, args.getSlotId());
			}

			transactionType = args.getTransactionType();
			ReportManagerAPI.trace(TAG, "handleTransactionRequest | transactionType="
					+ decodeTransactionType(transactionType));

			switch (transactionType) {
			case 0:
				ReportManagerAPI.debug(TAG,
						"creating RETRIEVE_TRANSACTION transaction with uri=" + args.getUri());

				transaction = new RetrieveTransaction(mContext, mMmsModule, mDeviceController, mSqliteWrapper,
						transactionSettings, args.getUri(), args.getSlotId(), localId, args.isManualDownload(false));
				transaction.setLocalId(args.getLocalId());
				break;
			case 1:
				ReportManagerAPI.debug(TAG, "creating SEND_TRANSACTION transaction with uri=" + args.getUri());
				transaction = new SendTransaction(mContext, mDeviceController, mSqliteWrapper, transactionSettings,
						args.getUri(), args.getSlotId(), localId);
				break;
			case 2:
				ReportManagerAPI.debug(TAG, "creating READREC_TRANSACTION transaction with uri=" + args.getUri());
				transaction = new ReadRecTransaction(mContext, mMmsModule, mDeviceController, mSqliteWrapper,
						transactionSettings, args.getUri(), args.getSlotId(), localId);
				break;
			case 3: {
				final String uri = args.getUri();
				final int slotId = args.getSlotId();
				// 131 is used when the bundle has no retrieve status.
				final int status = args.getRetrieveStatus(131);
				ReportManagerAPI.debug(TAG, "creating NOTIFYRESPIND_TRANSACTION transaction with uri=" + uri
						+ " | status=" + status + " | slotId=" + slotId);
				// A null uri leaves transaction null, which ends in the error return below and a
				// failure status in the finally block.
				if (uri != null) {
					transaction = new DeliveryNotificationTransaction(mContext, mMmsModule, mDeviceController,
							mSqliteWrapper, transactionSettings, uri, slotId, localId, status);
				}
			}
				break;
			case 4: {
				final String uri = args.getUri();
				final int slotId = args.getSlotId();
				ReportManagerAPI.debug(TAG, "creating ACKNOWLEDGEIND_TRANSACTION transaction with uri=" + uri
						+ " | slotId=" + slotId);
				if (mMmsDatabase.existsOnDatabase(Uri.parse(uri)) == false) {
					ReportManagerAPI.warn(TAG, "requested uri not found | uri=" + uri);
					// No status change is reported for a message that is not stored.
					localId = null;
					// Leaves the switch with transaction null, so the null check below returns
					// and, with localId cleared, the finally block reports nothing.
					break;
				}
				if (uri != null) {
					transaction = new AcknowledgeNotificationTransaction(mContext, mMmsModule, mDeviceController,
							mSqliteWrapper, transactionSettings, uri, slotId, localId);
				}
			}
				break;
			default:
				ReportManagerAPI.warn(TAG, "invalid transaction type | transactionType=" + transactionType);
				// Returning still runs the finally block, which reports status 7 when localId is
				// set.
				return;
			}

			ReportManagerAPI.debug(TAG, "creating transaction=" + decodeTransactionType(transactionType)
					+ " | localId=" + args.getLocalId());

			if (transaction == null) {
				ReportManagerAPI.error(TAG, "handleTransactionRequest | unable to create requested transaction");
				return;
			}

			transaction.setLocalId(args.getLocalId());
			// An invalid transaction is released and nulled so the finally block reports the
			// failure.
			if (!transaction.isValid()) {
				transaction.release(mContext);
				transaction = null;
				return;
			}

			ReportManagerAPI.debug(TAG, "handleTransactionRequest | transaction=" + transaction + " | slotId="
					+ transaction.getSlotId());
			// Attaching before process() matters: update is the observer callback, and it is what
			// broadcasts the result and detaches.
			transaction.attach(this);
			transaction.process();
		}

		catch (final Exception e) {
			ReportManagerAPI.warn(TAG, "Exception occurred while handling message", e);
			// Detaching stops a transaction that failed while starting from calling update later;
			// nulling it makes the finally block report failure.
			if (transaction != null) {
				try {
					transaction.detach(this);
				}
				catch (final Throwable t) {
					ReportManagerAPI.error(TAG, "Unexpected Throwable.", t);
				}
				transaction = null;
			}
		}
		finally {
			if (transaction == null) {
				ReportManagerAPI.trace(TAG, "Transaction was null. Stopping self");
				if (!TextUtils.isEmpty(localId)) {
					// Send failures report status 4 and all other types report 7; for example a
					// failed type 1 request gives 4, a failed type 0 request gives 7.
					final int status = (transactionType == 1) ? 4 : 7;
					mMmsModule.processMmsStatusChange(localId, null, null, status);
				}
			}
		}
	}

	/**
	 * Called by an attached transaction when it finishes; it forwards the transaction's state to
	 * local receivers and always detaches afterwards.
	 */
	@Override
	public void update(final Observable pObservable) {

		final Transaction transaction = (Transaction) pObservable;
		try {
			ReportManagerAPI.trace(TAG, "update | ending transaction | transaction=" + transaction);

			final Intent intent = new Intent(COMLibApp.getContext(), PushReceiver.class);
			intent.setAction("com.dortatra.wcl.sdk.mms.TRANSACTION_COMPLETED");
			intent.putExtra("type", transaction.getType());
			intent.putExtra("slotId", transaction.getSlotId());
			intent.putExtra("localId", transaction.getLocalId());

			final TransactionState state = transaction.getState();
			final int result = state.getState();
			intent.putExtra("state", result);
			intent.putExtra("uri", state.getContentUri());
			intent.putExtra("manualDownload", state.isManualDownload());
			intent.putExtra("historyTimestamp", state.getHistoryTimestamp());
			intent.putExtra("xMmsStatus", state.getXMmsStatus());
			intent.putExtra("xMmsStatusText", state.getXMmsStatusText());

			ReportManagerAPI.trace(TAG, "update | transaction complete | type=" + transaction.getType()
					+ " | state=" + result + " | localId=" + transaction.getLocalId());

			// Only a send (type 1) that ends in state 1 updates the rate controller.
			if ((result == 1) && (transaction.getType() == 1)) {
				final RateController rateController = RateController.getInstance();
				rateController.update();
			}

			// Any state other than 2 is broadcast; state 2 is broadcast for types 0, 1, 3 and 4,
			// so only a read report (type 2) in state 2 is withheld.
			if ((result != 2) || (transaction.getType() == 3)
					|| (transaction.getType() == 4)
					|| (transaction.getType() == 0)
					|| (transaction.getType() == 1)) {

				ReportManagerAPI.trace(TAG, "update | broadcast transaction | result=" + result);

				// Broadcast to the client
				LocalBroadcastManager.getInstance(COMLibApp.getContext()).sendBroadcast(intent);
			}
		}

		finally {
			// Detaching in finally ensures the observer link is dropped even if building or
			// sending the broadcast throws.
			transaction.detach(this);
		}
	}

	/* For debugging purpose */
	private static String decodeTransactionType(final int transactionType) {
		switch (transactionType) {
		case 4:
			return "ACKNOWLEDGEIND_TRANSACTION";
		case 0:
			return "RETRIEVE_TRANSACTION";
		case 1:
			return "SEND_TRANSACTION";
		case 3:
			return "NOTIFYRESPIND_TRANSACTION";
		case 2:
			return "READREC_TRANSACTION";
		default:
			return "UNKNOWN";
		}
	}

	/**
	 * Failure types 0 through 9 are transient; negative values and 10 or above are not.
	 */
	private static boolean isTransientFailure(final int type) {
		return (type < 10) && (type >= 0);
	}

	/**
	 * Broadcasts a completion intent with the same extras as update, but the state comes from
	 * pResult, and it neither updates the rate controller, filters by state nor detaches the
	 * transaction.
	 */
	public static void sendNotification(final Context pContext, final Transaction pTransaction, final int pResult) {

		final TransactionState state = pTransaction.getState();
		final Intent intent = new Intent(pContext, PushReceiver.class);
		intent.setAction("com.dortatra.wcl.sdk.mms.TRANSACTION_COMPLETED");
		intent.putExtra("type", pTransaction.getType());
		intent.putExtra("slotId", pTransaction.getSlotId());
		intent.putExtra("localId", pTransaction.getLocalId());
		intent.putExtra("state", pResult);
		intent.putExtra("uri", state.getContentUri());
		intent.putExtra("manualDownload", state.isManualDownload());
		intent.putExtra("historyTimestamp", state.getHistoryTimestamp());
		intent.putExtra("xMmsStatus", state.getXMmsStatus());
		intent.putExtra("xMmsStatusText", state.getXMmsStatusText());

		ReportManagerAPI.trace(TAG, "sendNotification | transaction complete" + " | localId=" + pTransaction.getLocalId()
				+ " | state=" + pResult + " | slotId=" + pTransaction.getSlotId());

		LocalBroadcastManager.getInstance(pContext).sendBroadcast(intent);
	}

}
