/*
 * Runs MMS transaction work on one background HandlerThread. The public postWork calls, the
 * MmsModule background-time callbacks and the connectivity events are all re-posted to mHandler,
 * so the queue, the counters and the state fields change only on that thread and need no locking.
 * Work enters mPendingQueue through postWorkInternal. A MSG_TRANSACTION_POST_NEXT_PENDING message
 * then drains the queue in postNextPending, which either dispatches a work directly or first
 * requests MMS connectivity for the work's slot, and hands it to handleWork through
 * MSG_TRANSACTION_POST_WORK. Every message sent through the two post helpers raises
 * mHandlerRequestCount and acquires the wake lock. When that count falls back to zero, the lock is
 * released and held background time is released after a delay.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.PowerManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.mms.MmsConfig;
import com.dortatra.wcl.sdk.mms.MmsDatabase;
import com.dortatra.wcl.sdk.mms.module.MmsModule;
import com.dortatra.wcl.sdk.mms.util.Utils;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sync.live.mms.WclMmsContentAuthorityTranslator;
import com.dortatra.wcl.sync.live.mms.WclMmsContentSubIdColumnTranslator;
import com.dortatra.wcl.util.KitKatHelper;
import com.dortatra.wcl.util.ObjectPrinter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import unnamed.SqliteWrapperImpl;

/**
 * Implementation of ITransactionService that handles connectivity requests and pending operations
 * on a single background handler thread, without relying on BroadcastReceiver(s) or Service(s).
 * <p/>
 * When the CPU or the network is restricted, "background time" is requested before requesting
 * connectivity and released with a delay once no more work is running.
 */
@SuppressWarnings("FieldCanBeLocal")
public final class TransactionServiceWCLDoze implements
		ITransactionService,
		Handler.Callback,
		MmsConnectivityReceiver.ConnectivityEventCallback
{
	private static final String TAG = "COMLib.Sync.Live.TransactionServiceWCLDoze";

	// Delay before releasing the background time once the queue is idle.
	private static final long BCKG_TIME_STOP_DELAY_MS = 3000;
	/**
	 * Timeout passed to each wake lock acquire, 300000 ms (five minutes), so the lock expires on
	 * its own if no release follows.
	 */
	private static final long WAKE_LOCK_MAX_LOCK_MS = 300000L;

	/**
	 * Message codes read by handleMessage. The first two carry queue work and are counted in
	 * mHandlerRequestCount; the last two fire the delayed background-time release, which either
	 * wakes the queue afterwards or does not.
	 */
	private final static int MSG_TRANSACTION_POST_NEXT_PENDING = 0;
	private final static int MSG_TRANSACTION_POST_WORK = 1;
	private final static int MSG_TRANSACTION_DELAY_BCKG_TIME_CANCEL = 2;
	private final static int MSG_TRANSACTION_DELAY_BCKG_TIME_CANCEL_STOP_QUEUE = 3;

	@Nullable
	private final MmsModule mMmsModule;
	@Nullable
	private final DeviceController mDeviceController;
	@NonNull
	private final MmsConnectivityReceiver mConnectivityReceiver;
	@NonNull
	private final TransactionManager mTransactionManager;
	@NonNull
	private final Handler mHandler;
	@Nullable
	private final PowerManager.WakeLock mWakeLock;
	/**
	 * The slot whose MMS connectivity is held, and how many dispatched works still use it. A
	 * different slot can only start once this count is back at zero.
	 */
	private int mActiveSlotId = 0;
	private int mActiveNetworkCount = 0;
	/**
	 * Works waiting to be dispatched, in arrival order. postNextPending removes the head only
	 * after sending it, so a work that must wait stays first in line.
	 */
	private final Queue<TransactionManager.PendingTransaction> mPendingQueue = new LinkedList<>();

	// 0 -> released | 1 -> acquiring | 2 -> acquired | 3 -> release scheduled | 4 -> releasing
	private int mBckgTimeRequestedState = 0;
	/**
	 * Counts queue messages sent by postNextPendingTransactionMsg or postWorkTransactionMsg that
	 * handleMessage has not yet finished. The wake lock and background time are released only when
	 * it returns to zero.
	 */
	private int mHandlerRequestCount = 0;

	public TransactionServiceWCLDoze()
	{
		final Context context = COMLibApp.getContext();
		mMmsModule = PlatformService.getInstance().mmsModule();
		mDeviceController = PlatformService.getInstance().deviceController();
		mConnectivityReceiver = new MmsConnectivityReceiver();

		// The database and the transaction manager share this one SqliteWrapperImpl instance.
		final SqliteWrapperImpl taggedPayload = new SqliteWrapperImpl(
				new WclMmsContentAuthorityTranslator(),
				new WclMmsContentSubIdColumnTranslator());
		final MmsDatabase mmsDatabase = new MmsDatabase(
				context,
				mDeviceController,
				taggedPayload);
		mTransactionManager = new TransactionManager(
				context,
				mMmsModule,
				mmsDatabase,
				taggedPayload,
				mDeviceController);
		// The thread is started before its looper is read; every message and posted Runnable of
		// this class runs on it.
		HandlerThread handlerThread = new HandlerThread("wclTransService");
		handlerThread.start();
		mHandler = new Handler(handlerThread.getLooper(), this);

		final PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		if(powerManager != null)
		{
			mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, context.getPackageName() + ":" + "TransactionService");
			// With reference counting off, a single release frees the lock however many times it
			// was acquired, which is why release waits for mHandlerRequestCount to reach zero.
			mWakeLock.setReferenceCounted(false);
		}
		else
		{
			ReportManagerAPI.warn(TAG, "unable to init WakeLock, PowerManager not available");
			mWakeLock = null;
		}
	}

	/**
	 * Moves the state from released (0) to acquiring (1) and asks MmsModule for background time.
	 * Any other state means a request is already under way or the time is held, so nothing is
	 * sent.
	 */
	private void acquireBckgTimeAsync()
	{
		if(mMmsModule == null)
		{
			ReportManagerAPI.warn(TAG, "acquireBckgTimeAsync | invalid MmsModule reference");
			return;
		}
		if(mBckgTimeRequestedState != 0)
			return;
		mBckgTimeRequestedState = 1;
		mMmsModule.acquireBckgTime(new MmsModule.BckgTimeActionCallback()
		{
			@Override
			public void onBckgTime(boolean success)
			{
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						ReportManagerAPI.trace(TAG, "acquireBckgTime | success=" + success + " | bckgTimeRequestedState=" + mBckgTimeRequestedState);
						// A callback that arrives after the state has moved on from acquiring is
						// ignored.
						if(mBckgTimeRequestedState != 1)
							return;
						if(success == false)
						{
							// On failure the state falls back to released, and the queue is not
							// woken here.
							mBckgTimeRequestedState = 0;
							return;
						}
						// Time granted: the queue is woken so postNextPending can retry the work
						// that was waiting for it.
						mBckgTimeRequestedState = 2;

						// Wake up
						postNextPendingTransactionMsg();
					}
				});
			}
		});
	}

	private void acquireWakeLock()
	{
		if(mWakeLock == null)
			return;
		try
		{
			mWakeLock.acquire(WAKE_LOCK_MAX_LOCK_MS);
			ReportManagerAPI.trace(TAG, "acquireWakeLock | lock acquired");
		}
		catch(Exception e)
		{
			ReportManagerAPI.warn(TAG, "acquireWakeLock", e);
		}
	}

	/**
	 * Gives back one use of the active slot's connectivity. For the last user (count 1, or already
	 * 0), endConnectivity is called for mActiveSlotId before the count is lowered. With a count of
	 * 2, the first call only lowers it to 1; the second ends connectivity and reaches 0.
	 */
	private void decrementNetworkCount()
	{
		if(mDeviceController == null)
		{
			ReportManagerAPI.warn(TAG, "decrementNetworkCount | invalid DeviceController reference");
			return;
		}
		try
		{
			// Last active request, release the connectivity
			if(mActiveNetworkCount <= 1)
			{
				mDeviceController.getMMSManager().endConnectivity(mActiveSlotId);
			}
		}
		catch(Exception e)
		{
			ReportManagerAPI.error(TAG, "decrementNetworkCount", e);
		}
		finally
		{
			// Lowered in finally so the count drops even when endConnectivity throws; a negative
			// result is logged and clamped to 0.
			if(--mActiveNetworkCount < 0)
			{
				ReportManagerAPI.warn(TAG, "decrementNetworkCount | invalid active network count | mActiveNetworkCount=" + mActiveNetworkCount);
				mActiveNetworkCount = 0;
			}
			// Work for another slot may be waiting on the active slot to become free
			if(mActiveNetworkCount == 0 && !mPendingQueue.isEmpty())
			{
				postNextPendingTransactionMsg();
			}

			ReportManagerAPI.debug(TAG, "decrementNetworkCount | mActiveSlotId=" + mActiveSlotId + " | mActiveNetworkCount=" + mActiveNetworkCount);
		}
	}

	private void decrementRunningRequests()
	{
		if(--mHandlerRequestCount < 0)
		{
			ReportManagerAPI.warn(TAG, "decrementRunningRequests | invalid handler request count | mHandlerRequestCount=" + mHandlerRequestCount);
			mHandlerRequestCount = 0;
		}
		ReportManagerAPI.trace(TAG, "decrementRunningRequests | mHandlerRequestCount=" + mHandlerRequestCount);
	}

	/**
	 * Runs one dispatched work. An Intent without extras, such as the placeholder from
	 * postWork(Context), means looking up stored pending operations. One with extras and the
	 * EVENT_TRANSACTION_REQUEST action is processed by TransactionManager. Any other Intent with
	 * extras is rewrapped as such a request and queued again.
	 */
	private void handleWork(@NonNull Intent workRequest)
	{
		Context context = COMLibApp.getContext();
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connectivityManager == null)
		{
			ReportManagerAPI.warn(TAG, "onHandleWork | unable to load ConnectivityManager");
			// These early exits still lower the network count like a finished request, ending
			// connectivity when it was the last user.
			decrementNetworkCount();
			return;
		}

		if(!KitKatHelper.isDefaultSmsApp(context))
		{
			ReportManagerAPI.warn(TAG, "onHandleWork | not set as default sms app");
			decrementNetworkCount();
			return;
		}

		boolean networkAvailable = true;
		// For MMS config type 1 the network counts as available without a check; otherwise the
		// TYPE_MOBILE_MMS network must report isAvailable.
		if(MmsConfig.getMmsConfigType() != 1)
		{
			NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_MMS);
			networkAvailable = (networkInfo != null) && (networkInfo.isAvailable());
		}

		ReportManagerAPI.debug(TAG, "onHandleWork | intent=" + ObjectPrinter.toString(workRequest) + " | networkAvailable=" + networkAvailable);

		if(workRequest.getExtras() == null)
		{
			if(!networkAvailable)
			{
				// No more queued work, stop listening for connectivity events
				if(mPendingQueue.isEmpty())
				{
					mConnectivityReceiver.unsubscribeConnectivityEvent(this);
				}
				return;
			}
			// Stored operations are loaded only while the network is available, and all of them
			// are queued as one batch followed by a single next-pending message.
			List<TransactionManager.PendingTransaction> transactions = mTransactionManager.getPendingOperations();
			if(transactions.isEmpty())
			{
				// No more queued work, stop listening for connectivity events
				if(mPendingQueue.isEmpty())
				{
					mConnectivityReceiver.unsubscribeConnectivityEvent(this);
				}
				return;
			}
			postWorkInternal(transactions);
			return;
		}

		// else (extras != null)
		if("com.dortatra.wcl.sdk.mms.EVENT_TRANSACTION_REQUEST".equals(workRequest.getAction()))
		{
			ReportManagerAPI.trace(TAG, "onHandleWork | starting EVENT_TRANSACTION_REQUEST | intent=" + ObjectPrinter.toString(workRequest) + " | mActiveNetworkCount=" + mActiveNetworkCount);
			// The transaction runs synchronously on the handler thread, so no other queue message
			// is handled until it returns; the network count is lowered afterwards.
			mTransactionManager.processTransactionRequest(workRequest);
			ReportManagerAPI.trace(TAG, "onHandleWork | ending EVENT_TRANSACTION_REQUEST | intent=" + ObjectPrinter.toString(workRequest) + " | mActiveNetworkCount=" + mActiveNetworkCount);
			decrementNetworkCount();
			return;
		}
		// else
		Intent intent = new Intent("com.dortatra.wcl.sdk.mms.EVENT_TRANSACTION_REQUEST");
		intent.putExtra("bundleData", new TransactionBundle(workRequest.getExtras()));
		intent.putExtra("slotId", workRequest.getIntExtra("slotId", -1));

		postWorkInternal(intent);
	}

	private boolean hasRequestsToProcess()
	{
		return (mHandlerRequestCount > 0);
	}
	private void incrementRunningRequests()
	{
		++mHandlerRequestCount;
		ReportManagerAPI.trace(TAG, "incrementRunningRequests | mHandlerRequestCount=" + mHandlerRequestCount);
	}
	/**
	 * True when either Utils check reports a restriction, and also when the Context or
	 * PlatformService is missing, so a missing reference leads to the background-time path rather
	 * than skipping it.
	 */
	private boolean isCpuOrNetworkRestricted()
	{
		// Check whether network or background time is restricted for MMS download
		final Context context = COMLibApp.getContext();
		final PlatformService platformService = PlatformService.getInstance();
		if(context == null)
		{
			ReportManagerAPI.warn(TAG, "isCpuOrNetworkRestricted | invalid Context reference");
			return true;
		}
		if(platformService == null)
		{
			ReportManagerAPI.warn(TAG, "isCpuOrNetworkRestricted | invalid Platform reference");
			return true;
		}
		return (Utils.isNetworkRestrictedForMMSDownload(platformService) ||
				Utils.isBackgroundTimeRestrictedForMMSDownload(context, platformService));
	}

	/**
	 * Names a message code for the logs; an unknown code is reported as fatal and shown as
	 * UNKNOWN.
	 */
	private String msgToStr(int msg)
	{
		switch(msg)
		{
			case MSG_TRANSACTION_POST_NEXT_PENDING:
				return "MSG_TRANSACTION_POST_NEXT_PENDING";
			case MSG_TRANSACTION_POST_WORK:
				return "MSG_TRANSACTION_POST_WORK";
			case MSG_TRANSACTION_DELAY_BCKG_TIME_CANCEL:
				return "MSG_TRANSACTION_DELAY_BCKG_TIME_CANCEL";
			case MSG_TRANSACTION_DELAY_BCKG_TIME_CANCEL_STOP_QUEUE:
				return "MSG_TRANSACTION_DELAY_BCKG_TIME_CANCEL_STOP_QUEUE";

			default:
				ReportManagerAPI.fatal(TAG, "unexpected message | what=" + msg);
				return "UNKNOWN";
		}
	}
	/**
	 * Drains mPendingQueue from its head. Returns 0 when the queue is empty or the head must wait
	 * (for an event, the other slot, or a background-time change), 1 when background time must be
	 * requested first, and 2 on failure.
	 */
	private int postNextPending()
	{
		if(mDeviceController == null)
		{
			ReportManagerAPI.warn(TAG, "postNextPending | invalid DeviceController reference");
			return 2;
		}
		if(mPendingQueue.isEmpty())
		{
			mConnectivityReceiver.unsubscribeConnectivityEvent(this);
			return 0;
		}
		while(!mPendingQueue.isEmpty())
		{
			TransactionManager.PendingTransaction peek = mPendingQueue.peek();

			ReportManagerAPI.debug(TAG, "postNextPending"
							+ " | work=" + ObjectPrinter.toString(peek.intent)
							+ " | needsConnectivity=" + peek.needsConnectivity

							+ " | activeSlotId=" + mActiveSlotId
							+ " | activeNetworkCount=" + mActiveNetworkCount
							+ " | handlerRequestCount=" + mHandlerRequestCount
							+ " | bckgTimeRequestedState=" + mBckgTimeRequestedState

							+ " | pendingQueue=" + mPendingQueue.size());

			if(!peek.needsConnectivity)
			{
				// No connectivity needed, enqueue the work directly
				ReportManagerAPI.info(TAG, "postNextPending | enqueueWork | work=" + ObjectPrinter.toString(peek.intent));
				mPendingQueue.poll();
				postWorkTransactionMsg(peek.intent);
				continue;
			}

			// We need to enqueue the work with network binding ON
			final int localSlotId;
			final int result;
			try
			{
				final int slotId = peek.intent.getIntExtra("slotId", -1);
				localSlotId = (slotId != -1) ? slotId : 0; // fallback to 0
				if((slotId == -1))
				{
					ReportManagerAPI.warn(TAG, "postNextPending | invalid slot detected, fallback to slot " + localSlotId);
				}

				// Only one slot can have active connectivity at a time
				if(mActiveSlotId != localSlotId && mActiveNetworkCount > 0)
				{
					// The work stays at the head. For example, if slot 0 is held by one work and
					// the head needs slot 1, this returns 0; when that work ends,
					// decrementNetworkCount brings the count to 0 and posts the queue again.
					return 0;
				}

				// Under restriction the background-time state decides. Released asks the caller to
				// request time; acquiring or releasing waits for the callback. A scheduled release
				// is cancelled and the state goes back to acquired, and acquired proceeds.
				if(isCpuOrNetworkRestricted() == true)
				{
					if(mBckgTimeRequestedState == 0)
					{
						ReportManagerAPI.debug(TAG, "postNextPending | request and wait for background time");
						return 1;
					}
					if(mBckgTimeRequestedState == 1)
					{
						ReportManagerAPI.debug(TAG, "postNextPending | wait for background time");
						return 0;
					}
					if(mBckgTimeRequestedState == 3)
					{
						mHandler.removeMessages(MSG_TRANSACTION_DELAY_BCKG_TIME_CANCEL);
						mBckgTimeRequestedState = 2;
						ReportManagerAPI.debug(TAG, "postNextPending | cancel background time cancel delay");
					}
					if(mBckgTimeRequestedState == 4)
					{
						ReportManagerAPI.debug(TAG, "postNextPending | wait for background time cancel");
						return 0;
					}
				}

				// Listen for connectivity events whatever the result of the connectivity request.
				mConnectivityReceiver.subscribeConnectivityEvent(this);

				ReportManagerAPI.debug(TAG, "postNextPending | start startConnectivity | work=" + ObjectPrinter.toString(peek.intent));
				// A result of 0 is treated as connectivity ready, -1 as an error, and any other
				// value as waiting for a connectivity event, with the head left in the queue.
				result = mDeviceController.getMMSManager().startConnectivity(localSlotId);

				ReportManagerAPI.debug(TAG, "postNextPending | end startConnectivity | result=" + result + " | work=" + ObjectPrinter.toString(peek.intent));
			}
			catch(Exception e)
			{
				ReportManagerAPI.error(TAG, "postNextPending | unable to request connectivity", e);
				return 2;
			}

			if(result == 0)
			{
				ReportManagerAPI.info(TAG, "postNextPending | enqueueWork | work=" + ObjectPrinter.toString(peek.intent));
				// Each work dispatched here adds one use of the slot; handleWork lowers it through
				// decrementNetworkCount.
				mActiveSlotId = localSlotId;
				++mActiveNetworkCount;

				mPendingQueue.poll();
				postWorkTransactionMsg(peek.intent);
				continue;
			}

			// Something didn't quite work out as expected in requesting connectivity to a certain network
			if(result == -1)
			{
				return 2;
			}

			// Connectivity not available yet, wait for the connectivity event.
			return 0;
		}
		return 0;
	}
	/**
	 * Keeps at most one next-pending message queued, since a queued one will see the current queue
	 * anyway. The request count and wake lock are raised before sending so they cover the message
	 * until handleMessage lowers the count.
	 */
	private void postNextPendingTransactionMsg()
	{
		if(mHandler.hasMessages(MSG_TRANSACTION_POST_NEXT_PENDING))
			return;

		incrementRunningRequests();
		acquireWakeLock();
		mHandler.sendEmptyMessage(MSG_TRANSACTION_POST_NEXT_PENDING);
	}
	/**
	 * Wraps a single Intent as a PendingTransaction and queues it through the list overload.
	 */
	private void postWorkInternal(@NonNull Intent work)
	{
		List<TransactionManager.PendingTransaction> arr = new ArrayList<>();
		arr.add(new TransactionManager.PendingTransaction(work));
		postWorkInternal(arr);
	}
	/**
	 * Unlike the next-pending message, work messages are not deduplicated. Each one adds to the
	 * request count and carries its Intent in msg.obj.
	 */
	private void postWorkTransactionMsg(Intent work)
	{
		incrementRunningRequests();
		acquireWakeLock();
		mHandler.sendMessage(mHandler.obtainMessage(MSG_TRANSACTION_POST_WORK, work));
	}

	/**
	 * Moves a scheduled release (3) to releasing (4) and asks MmsModule to release background
	 * time. In any other state, for example after postNextPending moved it back to acquired,
	 * nothing is done.
	 */
	private void releaseBckgTimeAsync(final boolean stopQueue)
	{
		if(mMmsModule == null)
		{
			ReportManagerAPI.warn(TAG, "releaseBckgTimeAsync | invalid MmsModule reference");
			return;
		}
		if(mBckgTimeRequestedState != 3)
			return;

		mBckgTimeRequestedState = 4;
		mMmsModule.releaseBckgTime(new MmsModule.BckgTimeActionCallback()
		{
			@Override
			public void onBckgTime(boolean success)
			{
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						ReportManagerAPI.trace(TAG, "releaseBckgTime | success=" + success + " | bckgTimeRequestedState=" + mBckgTimeRequestedState + " | stopQueue=" + stopQueue);

						// Either outcome returns the state to released. Unless the queue was
						// stopped, it is then woken so waiting work can request background time
						// again if still restricted.
						if(mBckgTimeRequestedState != 4)
							return;
						if(success == false)
						{
							mBckgTimeRequestedState = 0;
							if(!stopQueue)
								postNextPendingTransactionMsg();
							return;
						}
						mBckgTimeRequestedState = 0;
						if(stopQueue)
							return;

						// Wake up the queue
						postNextPendingTransactionMsg();
					}
				});
			}
		});
	}
	/**
	 * Schedules the release BCKG_TIME_STOP_DELAY_MS (3000 ms) later, only from acquired. Work
	 * arriving within that window finds state 3 in postNextPending, removes this message and keeps
	 * the time.
	 */
	private void releaseBckgTimeDelayedAsync()
	{
		if(mBckgTimeRequestedState != 2)
			return;

		mBckgTimeRequestedState = 3;
		mHandler.sendEmptyMessageDelayed(MSG_TRANSACTION_DELAY_BCKG_TIME_CANCEL, BCKG_TIME_STOP_DELAY_MS);
	}
	/**
	 * Same delay from acquired, but the release it schedules does not wake the queue afterwards;
	 * used after postNextPending returned the failure code.
	 */
	private void releaseBckgTimeDelayedAsyncStopQueue()
	{
		if(mBckgTimeRequestedState != 2)
			return;

		mBckgTimeRequestedState = 3;
		mHandler.sendEmptyMessageDelayed(MSG_TRANSACTION_DELAY_BCKG_TIME_CANCEL_STOP_QUEUE, BCKG_TIME_STOP_DELAY_MS);
	}
	/**
	 * isHeld is checked first, so a lock that already expired after its timeout is only logged
	 * instead of released.
	 */
	private void releaseWakeLock()
	{
		if(mWakeLock == null)
		{
			return;
		}
		try
		{
			if(mWakeLock.isHeld() == false)
			{
				ReportManagerAPI.warn(TAG, "releaseWakeLock | lock not held");
				return;
			}
			mWakeLock.release();
			ReportManagerAPI.trace(TAG, "releaseWakeLock | lock released");
		}
		catch(Exception e)
		{
			ReportManagerAPI.warn(TAG, "releaseWakeLock", e);
		}
	}

	/**
	 * Both queue messages lower the request count in finally, so even after an exception the wake
	 * lock and background time are released once nothing else is outstanding.
	 */
	@Override
	public boolean handleMessage(Message msg)
	{
		final int what = msg.what;

		ReportManagerAPI.debug(TAG, "handleMessage | what=" + msgToStr(what));
		switch(what)
		{
			case MSG_TRANSACTION_POST_NEXT_PENDING:
				// Starts at 2 so an exception from postNextPending is handled as a failure in
				// finally.
				int postResult = 2;
				try
				{
					postResult = postNextPending();
					ReportManagerAPI.trace(TAG, "postNextPending result | result=" + postResult);
					// The state is acquiring after this call, so the delayed release in finally
					// does nothing; the acquire callback wakes the queue once time is granted.
					if(postResult == 1)
					{
						acquireBckgTimeAsync();
					}
				}
				finally
				{
					// On failure release the background time without waking up the queue afterwards
					decrementRunningRequests();
					if(!hasRequestsToProcess())
					{
						releaseWakeLock();
						if(postResult != 2)
							releaseBckgTimeDelayedAsync();
						else
							releaseBckgTimeDelayedAsyncStopQueue();
					}
				}
				break;
			case MSG_TRANSACTION_POST_WORK:
				try
				{
					handleWork((Intent)msg.obj);
				}
				finally
				{
					decrementRunningRequests();
					if(!hasRequestsToProcess())
					{
						releaseWakeLock();
						releaseBckgTimeDelayedAsync();
					}
				}
				break;
			case MSG_TRANSACTION_DELAY_BCKG_TIME_CANCEL:
				releaseBckgTimeAsync(false);
				break;
			case MSG_TRANSACTION_DELAY_BCKG_TIME_CANCEL_STOP_QUEUE:
				releaseBckgTimeAsync(true);
				break;

			default:
				ReportManagerAPI.fatal(TAG, "unexpected message | what=" + msg.what);
				return false;
		}
		return true;
	}

	/**
	 * Only connected networks wake the queue; for config type 0 the network must also be mobile
	 * MMS or mobile. The wake-up is posted so the message bookkeeping runs on the handler thread.
	 */
	@Override
	public void onConnectivityEvent(@NonNull NetworkInfo ni)
	{
		if(ni.isConnected() == false)
			return;
		// Only MMS or mobile networks are of interest for this MMS config type
		if(MmsConfig.getMmsConfigType() == 0 && ni.getType() != ConnectivityManager.TYPE_MOBILE_MMS && ni.getType() != ConnectivityManager.TYPE_MOBILE)
			return;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				postNextPendingTransactionMsg();
			}
		});
	}

	@Override
	public void postWork(@NonNull final Context context)
	{
		// Empty work added as a placeholder so that whatever happens it triggers a work looking
		// for pending operations.
		postWork(context, new Intent());
	}

	/**
	 * Can be called from any thread; the Intent is queued on the handler thread and then drained
	 * like any other pending work.
	 */
	@Override
	public void postWork(@NonNull final Context context, @NonNull final Intent work)
	{
		// Post on ourselves
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				postWorkInternal(work);
			}
		});
	}

	/**
	 * Appends all works in order and asks for one drain pass; because
	 * postNextPendingTransactionMsg skips sending while a drain message is queued, a batch adds at
	 * most one message.
	 */
	private void postWorkInternal(@NonNull List<TransactionManager.PendingTransaction> arr)
	{
		mPendingQueue.addAll(arr);
		postNextPendingTransactionMsg();
	}
}
