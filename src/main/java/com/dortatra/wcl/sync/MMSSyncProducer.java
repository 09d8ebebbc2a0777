/*
 * Mirrors the device's MMS store into native code. sync() walks a provider cursor of messages,
 * newest first, and works out a state and a network date for each row. It asks the native
 * process() whether it wants the row; if so, it loads the PDU, builds the peer list and the
 * serialized bytes, and passes them to the native add(). The id of each handled row goes into a
 * caller-supplied buffer, and a full buffer returns the open cursor so the next call can resume.
 * Between start() and stop(), LogObserver calls the native syncStart() on every provider change,
 * and release() also drops the reload subscription taken in the constructor.
 */
package com.dortatra.wcl.sync;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import androidx.annotation.IntDef;
import android.text.TextUtils;
import android.util.Pair;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.mms.MmsDatabase;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.IMMSProvider;
import com.dortatra.wcl.util.KitKatHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;
import java.nio.LongBuffer;
import java.util.List;

import unnamed.SqliteWrapper;
import unnamed.EncodedStringValue;
import unnamed.CardCommand;
import unnamed.MmsContract;
import unnamed.SqliteWrapperImpl;
import unnamed.SettingsWrapper;
import unnamed.LibraryException;
import unnamed.PduComposer;
import unnamed.PduPersister;

public class MMSSyncProducer extends com.dortatra.wcl.jni.NativeRef
implements PlatformService.ReloadDeviceInfoCallback
{
   private static final String TAG = "COMLib.Sync.MMSProducer";

   private final Context mContext;

   private final SqliteWrapper mSqliteWrapper;

   private final ContentResolver mResolver;

   private LogObserver mLogObserver;

   private final DeviceController mDeviceController;

   private final MmsDatabase mMmsDatabase;

   /**
    * Set by the static block below, which assigns 5 on every API level; sync() treats rows in this
    * box as failed.
    */
   private static int MMS_BOX_FAILED;
   /**
    * sync() handles only rows whose msg_box equals one of these four ids, and it logs and skips
    * any other box.
    */
   private static final int MMS_INBOX_ID = 1;
   private static final int MMS_BOX_SENT = 2;
   private static final int MMS_OUTBOX_ID = 4;

   static
   {
      if (Build.VERSION.SDK_INT >= 21)
      {
         MMS_BOX_FAILED = 5;
      }
      else
      {
         MMS_BOX_FAILED = 5;
      }
   }

   /**
    * Stores the native handle, builds the database helpers and the observer, and subscribes to
    * device-info reloads. The observer is not registered until start() is called.
    */
   private MMSSyncProducer(long native_id)
   {
      m_native = native_id;
      mContext = com.dortatra.wcl.COMLibApp.getContext();

      mSqliteWrapper = new SqliteWrapperImpl();
      mResolver = mContext.getContentResolver();
      mLogObserver = new LogObserver(this);

      mDeviceController = com.dortatra.wcl.sdk.platform.PlatformService.getInstance().deviceController();
      mMmsDatabase = new MmsDatabase(mContext, mDeviceController, mSqliteWrapper);
      PlatformService.subscribeDeviceInfoReloadRequired(this);
   }

   private void add(long native_id, long db_id, boolean isIncoming, int slot_id, long pdu_size)
   {
      try
      {
         final SettingsWrapper pdu = loadPdu(db_id);
         // Peers and PDU bytes are built before the native call. Any exception, including a failed
         // load, is logged, and the message is then not added.
         add(native_id, db_id, isIncoming, slot_id, pdu_size, getPeers(pdu, isIncoming, slot_id, db_id), new PduComposer(mContext, pdu).make());
      }
      catch (Exception e)
      {
         com.dortatra.wcl.ReportManagerAPI.error(TAG, "add | failed to add mms with nativeId=" + db_id, e);
      }
   }

   /**
    * Puts the main peer from getEntry() at index 0 and, for a CardCommand with addresses, each
    * address at 1..n. Example: a CardCommand with addresses A and B and entry C gives [C, A, B].
    * Any other PDU, or null addresses, gives a one-element array, and a missing entry becomes an
    * empty string.
    */
   private static String[] getPeers(SettingsWrapper pdu, boolean incoming, int slot_id, long pdu_db_id)
   {
      String[] peers;

      if (pdu instanceof CardCommand)
      {
         EncodedStringValue[] cc = ((CardCommand) pdu).getAddresses();
         if (cc != null)
         {
            peers = new String[cc.length+1];
            int d = 0;
            for (EncodedStringValue v : cc)
            {
               peers[++d] = v.getString();
            }
         }
         else
         {
            peers = null;
         }
      }
      else
      {
         peers = null;
      }

      if (peers == null)
      {
         peers = new String[1];
      }

      final EncodedStringValue main_peer = pdu.getEntry();
      peers[0] = (main_peer == null)?"":main_peer.getString();

      // The placeholder token counts as no address, so an outgoing message still reaches the
      // fallback below.
      if (TextUtils.equals(peers[0], "insert-address-token"))
      {
         peers[0] = "";
      }

      // An outgoing message with no own address takes core setting 300 for this slot. When no slot
      // column exists, slot_id arrives as -1, so the key is "-1".
      if (!incoming && TextUtils.isEmpty(peers[0]))
      {
         peers[0] = com.dortatra.wcl.COMLibApp.comLibCoreInstance().apis().coreSettings().getStringValue(300, Integer.toString(slot_id));
      }

      return peers;
   }

   /**
    * Returns null on single-SIM devices; queryPduSync then puts _id in that projection slot so the
    * column indexes stay fixed.
    */
   private String getSlotIdColumn()
   {
      if (mDeviceController.getTelephonyManager().isMultiSIMDevice())
      {
         return mDeviceController.getMMSProvider().getSlotIdDBColumnName();
      }
      else
      {
         return null;
      }
   }

   private static boolean isDefaultSMSApp()
   {
      return KitKatHelper.isDefaultSmsApp(COMLibApp.getContext());
   }

   /**
    * Returns false when either the controller or its MMS provider is missing, and logs the result
    * at debug level.
    */
   private boolean isMmsProviderNativeSyncReady()
   {
      if (mDeviceController == null) { return false; }

      boolean ret = false;
      final IMMSProvider mmsProvider = mDeviceController.getMMSProvider();
      if (mmsProvider != null)
      {
         ret = mmsProvider.isNativeSyncReady();
      }

      com.dortatra.wcl.ReportManagerAPI.debug(TAG, "isMmsProviderNativeSyncReady | ready=" + ret);

      return ret;
   }

   private SettingsWrapper loadPdu(long msgId)
   throws LibraryException
   {
      // Builds the row URI by appending msgId to the MMS base URI and loads it through the
      // persister instance.
      return PduPersister.getInstance(mContext, mDeviceController, mSqliteWrapper).load(ContentUris.withAppendedId(MmsContract.baseUri, msgId));
   }

   private Cursor queryPduSync(String slot)
   {
      // The column order is fixed because sync() reads by index: 10 is the slot column (or _id
      // again on single-SIM), 11 is m_size and 12 is date_sent.
      final String[] projection = new String[] {
         "_id",
         "msg_box",
         "m_type",
         "resp_st",
         "read_status",
         "exp",
         "date",
         "m_id",
         "st",
         "read",
         (slot!=null)?(slot):"_id",
         "m_size",
         "date_sent"
      };
      // Keeps three m_type values; getAllIds and getNativeNumRows use the same filter, so ids,
      // counts and sync all cover the same rows.
      final String selection = "m_type IN (?, ?, ?)";
      final String[] selectionArgs = new String[] {
         Integer.toString(128),
         Integer.toString(132),
         Integer.toString(130)
      };

      // Rows come newest first, so a resumed sync continues into older messages.
      return ((SqliteWrapperImpl) mSqliteWrapper).safeQuery(mContext, mResolver, MmsContract.baseUri, projection, selection, selectionArgs, "date DESC");
   }

   /**
    * Must be called to undo the constructor's subscription. A second stop of the observer does
    * nothing because of its registered flag.
    */
   private void release()
   {
      mLogObserver.stop();
      PlatformService.unsubscribeDeviceInfoReloadRequired(this);
   }

   private void start()
   {
      mLogObserver.start();
   }

   private void stop()
   {
      mLogObserver.stop();
   }

   private Cursor sync(long native_id, ByteBuffer processed, Cursor cursor)
   {
      // Views the bytes as longs in native byte order, starting at the buffer's current position,
      // so ids written by sync() land in this ByteBuffer.
      return sync(native_id, processed.order(java.nio.ByteOrder.nativeOrder()).asLongBuffer(), cursor);
   }

   /**
    * Returns the _id of every matching row, newest first. A null cursor, or any exception (which
    * is logged), gives an empty list, and the cursor is closed in every case.
    */
   public java.util.List<Integer> getAllIds()
   {
      Cursor cursor = null;

      final String[] projection = new String[] {
         "_id"
      };
      final String selection = "m_type IN (?, ?, ?)";
      final String[] selectionArgs = new String[] {
         Integer.toString(128),
         Integer.toString(132),
         Integer.toString(130)
      };

      try
      {
         final java.util.ArrayList<Integer> all_sms = new java.util.ArrayList<Integer>();

         cursor = ((SqliteWrapperImpl) mSqliteWrapper).safeQuery(mContext, mResolver, MmsContract.baseUri, projection, selection, selectionArgs, "date DESC");

         if (cursor != null)
         {
            if (cursor.moveToFirst())
            {
               do
               {
                  all_sms.add(cursor.getInt(0));
               } while (cursor.moveToNext());
            }
         }

         return all_sms;
      }
      catch (Exception e)
      {
         com.dortatra.wcl.ReportManagerAPI.error(TAG, "getAllIds", e);
         return new java.util.ArrayList<>();
      }
      finally
      {
         if (cursor != null)
         {
            cursor.close();
         }
      }
   }

   /**
    * Counts matching rows with a count(*) projection. A null or empty cursor, or any logged
    * exception, gives 0.
    */
   public int getNativeNumRows ()
   {
      Cursor cursor = null;

      final String[] projection = new String[] {
         "count(*) AS count"
      };
      final String selection = "m_type IN (?, ?, ?)";
      final String[] selectionArgs = new String[] {
         Integer.toString(128),
         Integer.toString(132),
         Integer.toString(130)
      };

      try
      {
         cursor = ((SqliteWrapperImpl) mSqliteWrapper).safeQuery(mContext, mResolver, MmsContract.baseUri, projection, selection, selectionArgs, null);

         if (cursor != null && cursor.moveToFirst())
         {
            return cursor.getInt(0);
         }

         return 0;
      }
      catch (Exception e)
      {
         com.dortatra.wcl.ReportManagerAPI.error(TAG, "unable to count number of native entries", e);
         return 0;
      }
      finally
      {
         if (cursor != null)
         {
            cursor.close();
         }
      }
   }

   /**
    * Writes one long per handled row into processed. With no cursor it runs a new query; with a
    * cursor it resumes at that cursor's current row. It returns the still-open cursor when the
    * buffer fills; otherwise it closes the cursor, returns null and adds -1 as an end marker if
    * space remains. Example with capacity 3 and 5 rows: the first call stores 3 ids and returns
    * the cursor on row 4; a second call with a fresh buffer stores 2 ids plus -1 and returns null.
    */
   private Cursor sync(long native_id, LongBuffer processed, Cursor cursor)
   {
      final String slot = getSlotIdColumn();

      try
      {
         if (cursor == null)
         {
            cursor = queryPduSync(slot);

            // An empty result closes the cursor, marks the end with -1 and returns null.
            if ( (cursor==null) || (cursor.moveToFirst() == false))
            {
               if (cursor!=null) { cursor.close(); }
               if (processed.hasRemaining()) processed.put(-1);
               return null;
            }
         }

         do
         {
            // buffer full: hand the open cursor back so the next call resumes from here
            if (processed.hasRemaining() == false) { return cursor; }

            final long pdu_db_id = cursor.getLong(0);
            final int msgbox = cursor.getInt(1);

            // continue in a do-while jumps to moveToNext(), so a skipped row uses no buffer slot
            // and is never reported.
            if (msgbox != MMS_INBOX_ID && msgbox != MMS_OUTBOX_ID && msgbox != MMS_BOX_FAILED && msgbox != MMS_BOX_SENT)
            {
               com.dortatra.wcl.ReportManagerAPI.warn(TAG, "sync | ignoring mms with id=" + pdu_db_id + " and msgbox=" + msgbox);
               continue;
            }

            final int m_type = cursor.getInt(2);
            final int st = cursor.getInt(8);
            // date, exp and date_sent are multiplied by 1000 to compare or mix with
            // currentTimeMillis, so these columns are taken to be in seconds.
            final long pdu_created = cursor.getLong(6) * 1000L;
            final String m_id = cursor.getString(7);
            final boolean isRead = (cursor.getInt(9) != 0);
            final boolean isIncomming = (msgbox == MMS_INBOX_ID);
            long payloadSize;

            try
            {
               // If m_size cannot be read, the failure is logged and the size falls back to 0
               // instead of dropping the row.
               payloadSize = cursor.getLong(11);
            }
            catch(Exception e)
            {
               com.dortatra.wcl.ReportManagerAPI.error(TAG, "sync | unable to get pdu size", e);

               payloadSize = 0;
            }

            // The starting state comes from the box: inbox is transferred, the failed box is
            // failed, outbox is transferring, and the sent box is transferred.
            int state = isIncomming ? STATE_TRANSFERRED :
               (msgbox == MMS_BOX_FAILED)  ? STATE_FAILED  :
               (msgbox == MMS_OUTBOX_ID)   ? STATE_TRANSFERRING :
               STATE_TRANSFERRED;

            // An outgoing row with resp_st 128 becomes transferred, even if it is in the outbox or
            // the failed box.
            if (!isIncomming && cursor.getInt(3) == 128)
            {
               state = STATE_TRANSFERRED;
            }

            // A read incoming message becomes displayed, but the st switch below can still
            // override this.
            if (isIncomming && isRead)
            {
               state = STATE_DISPLAYED;
            }

            // st overrides the earlier result: 135 always fails, 133 marks only m_type 130 as
            // transferring, and 128 expires every m_type except 130.
            switch (st)
            {
            case 135:
               state = STATE_FAILED;
               break;

            case 133:
               if (m_type == 130)
               {
                  state = STATE_TRANSFERRING;
               }
               break;

            case 128:
            {
               if (m_type != 130)
               {
                  state = STATE_EXPIRED;
               }
               break;
            }
            }

            // An m_type 130 row not yet transferring, expired or failed is decided by exp, even if
            // it was displayed. Example: an unread inbox row with st 0 stays transferred through
            // the switch, then becomes pending-accept if exp*1000 is after now, or expired if it
            // is at or before now.
            if (state != STATE_TRANSFERRING &&
                state != STATE_EXPIRED &&
                state != STATE_FAILED)
            {
               if (m_type == 130)
               {
                  final long expireTimestamp = cursor.getLong(5) * 1000L;
                  if (expireTimestamp <= System.currentTimeMillis())
                  {
                     state = STATE_EXPIRED;
                  }
                  else
                  {
                     state = STATE_PENDING_ACCEPT;
                  }
               }
            }

            final java.util.ArrayList<Pair<String,Integer>> report = new java.util.ArrayList<>();

            // Builds per-recipient reports only for m_type 128 rows with a message id. Each
            // recipient maps to displayed if read, else delivered, else failed, and recipients
            // with none of these are left out.
            if (m_type == 128)
            {
               if (!TextUtils.isEmpty(m_id))
               {
                  final List<Pair<String, MmsDatabase.MmsReportStatus>> reportStatuses = mMmsDatabase.getRecipientsReportStatus(pdu_db_id);
                  for (final Pair<String, MmsDatabase.MmsReportStatus> remote : reportStatuses)
                  {
                     final int recipientReportState = (remote.second.read) ? STATE_DISPLAYED
                           : (remote.second.delivered) ? STATE_DELIVERED
                                 : (remote.second.failed) ? STATE_FAILED
                                       : STATE_NONE;
                     if (recipientReportState != STATE_NONE)
                     {
                        report.add(new Pair(remote.first, recipientReportState));
                     }
                  }
               }

               if (!report.isEmpty())
               {
                  // Any report lifts NONE (0) or TRANSFERRING (1) to TRANSFERRED (2). It depends
                  // on that numeric order and leaves higher states, such as failed, unchanged.
                  if (state < STATE_TRANSFERRED)
                  {
                     state = STATE_TRANSFERRED;
                  }
               }
            }

            final Integer slot_id;
            // Column 10 holds a slot only on multi-SIM devices; otherwise slot_id stays null and
            // add() receives -1.
            if (slot != null)
            {
               final String slot_db_id = cursor.getString(10);
               slot_id = mDeviceController.getMMSProvider().convertSlotIdFromDBValue(slot_db_id);
            }
            else
            {
               slot_id = null;
            }

            // retrieved messages use date_sent as network date when it is set
            final long date_sent = cursor.getLong(12) * 1000L;

            // The network date is date_sent only for m_type 132 rows with a positive date_sent;
            // otherwise it is the creation date. A null m_id is passed as an empty string. The PDU
            // is loaded and added only when the native process() returns true.
            if (process(native_id, pdu_db_id, m_id==null?"":m_id, pdu_created, state, isRead, report, (date_sent > 0 && m_type == 132)?date_sent:pdu_created))
            {
               add(native_id, pdu_db_id, isIncomming, slot_id==null?-1:slot_id, payloadSize);
            }

            // The id is recorded after processing, so an exception in this row leaves it out of
            // the buffer.
            processed.put(pdu_db_id);
         } while (cursor.moveToNext());
      }
      catch (Throwable e)
      {
         // On any failure, the cursor is closed and the buffer is terminated before rethrowing, so
         // the caller never gets back a half-read cursor.
         if (cursor!=null) { cursor.close(); }
         if (processed.hasRemaining()) processed.put(-1);
         throw e;
      }

      cursor.close();

      // No -1 is written when the last id exactly filled the buffer; the caller then sees a full
      // buffer together with a null return.
      if (processed.hasRemaining()) processed.put(-1);

      return null;
   }

   /**
    * Called by LogObserver on every provider change.
    */
   private native void syncStart();

   private native void add(long native_id, long db_id, boolean isIncoming, int slot_id, long pdu_size, String[] peers, byte[] content);

   /**
    * Its true/false result decides whether sync() loads the PDU and calls the native add() for
    * this row.
    */
   private native boolean process(long native_id, long db_id, String m_id, long created, int state, boolean isRead, java.util.List<Pair<String, Integer>> report, long network_date);

   private native void deviceInfoReload();

   /**
    * As an inner class, its onChange reaches the outer instance's native syncStart(). The atomic
    * flag turns repeated start() or stop() calls into no-ops.
    */
   public class LogObserver
   extends ContentObserver
   {
      private static final String TAG = "COMLib.Sync.MMSProducer.Observer";

      private MMSSyncProducer mProducer;

      private java.util.concurrent.atomic.AtomicBoolean mRegistered = new java.util.concurrent.atomic.AtomicBoolean(false);

      public LogObserver(MMSSyncProducer producer)
      {
         // Change callbacks run on COMLibApp's looper thread through this handler.
         super(new Handler(com.dortatra.wcl.COMLibApp.getLooper()));
         mProducer = producer;
      }

      @Override
      public void onChange(boolean selfChange)
      {
         onChange(selfChange, null);
      }

      public void start()
      {
         if (mRegistered.getAndSet(true)) { return; }

         // Registered with descendants included, so a change under any conversation URI triggers a
         // sync.
         mProducer.mResolver.registerContentObserver(Uri.parse("content://mms-sms/conversations"), true, this);
         com.dortatra.wcl.ReportManagerAPI.info(TAG, "log observer started");
      }

      public void stop()
      {
         if (mRegistered.getAndSet(false) == false) { return; }

         mProducer.mResolver.unregisterContentObserver(this);
         com.dortatra.wcl.ReportManagerAPI.info(TAG, "log observer stopped");
      }

      /**
       * Both onChange overloads arrive here; the uri is ignored and a full native sync is
       * requested.
       */
      @Override
      public void onChange(boolean selfChange, Uri uri)
      {
         syncStart();
      }
   }

   /**
    * Called by PlatformService while subscribed; the request is forwarded to native code.
    */
   @Override
   public void onRequireDeviceInfoReload()
   {
      com.dortatra.wcl.ReportManagerAPI.debug(TAG, "onRequireDeviceInfoReload");
      deviceInfoReload();
   }

   /**
    * These are the values passed as state to process() and in each report pair. They match
    * NativeMMS.State number for number, and sync() compares them numerically.
    */
   @IntDef
   ({
      STATE_NONE,
      STATE_TRANSFERRING,
      STATE_TRANSFERRED,
      STATE_EXPIRED,
      STATE_FAILED,
      STATE_DELIVERED,
      STATE_DISPLAYED,
      STATE_PENDING_ACCEPT
   })
   @Retention(RetentionPolicy.SOURCE)
   public @interface State {}
   public static final int STATE_NONE = 0;
   public static final int STATE_TRANSFERRING = 1;
   public static final int STATE_TRANSFERRED = 2;
   public static final int STATE_EXPIRED = 3;
   public static final int STATE_FAILED = 4;
   public static final int STATE_DELIVERED = 5;
   public static final int STATE_DISPLAYED = 6;
   public static final int STATE_PENDING_ACCEPT = 7;
}
