package com.dortatra.wcl;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.dortatra.wcl.jni.Native;

import unnamed.StringBuilderUtils;

/**
 * This class represents the native callback class that is used for call requests where input is required before
 * the operation can be continued, such as the selection of the phone account to use for a native call.
 */
 public class CoreNativeCallUserInput extends Native {

  private final static String TAG = "COMLib.CallController.Native.CoreNativeCallUserInput";

  private AsyncSelectPhoneAccountTask mTask;
  private final Object mLock;

  public CoreNativeCallUserInput() {
    super();

    mLock = new Object();
  }

  /**
   * Stops the pending phone account selection, if any, so that its callback is not invoked.
   */
  
  public void cancelSelectNativeCallPhoneAccount() {
    // This only clears the pending task's callback. The task still runs to completion and clears
    // mTask through its delegate.
    synchronized(mLock) {
      if (mTask != null) {
        mTask.stop();
      }
    }
  }

  @Override
  public final native long jniCtor();

  @Override
  public native void jniDtor(long cppObjectPtr);
  
  /**
   * Requests the selection of the phone account to use for a native call. The default outgoing
   * phone account is selected asynchronously and returned through the callback.
   * 
   * @param peer the peer address for which the native call is to be made
   * @param requestCallback for the callback when the account is selected
   */
  
  public void requestSelectNativeCallPhoneAccount(URI peer, PhoneAccountSelectionCallback requestCallback) {
    synchronized(mLock) {
      // Only one selection can be pending. A second request is answered with null on a background
      // task and does not wait for the first one.
      if (mTask != null) {
        // a selection is already pending: report a null phone account
        final AsyncSelectPhoneAccountFailedTask failTask = new AsyncSelectPhoneAccountFailedTask(requestCallback);
        failTask.execute(new Void[0]);
        return;
      }

      // select the default phone account asynchronously
      mTask = new AsyncSelectPhoneAccountTask(peer, requestCallback,
        new TaskDelegate() {
          @Override
          public void taskCompleted() {
            // This takes the same lock as the request method, so a new request sees either the old
            // task or null, never a finished task. It runs after the callback has been invoked.
            synchronized(mLock) {
              mTask = null;
            }
          }
        });
      // AsyncTask.execute is called while mLock is held, so mTask is assigned before any
      // completion can clear it.
      mTask.execute(new Void[0]);
    }
  }
  
  /**
   * A class for the callback delegate that will return the account selected for the call
   * request.
   */
  
  public static class PhoneAccountSelectionCallback extends Native {
      
    private PhoneAccountSelectionCallback(long cppObjectPtr) {
      super(cppObjectPtr);
    }
      
    @Override
    public native void jniDtor(long cppObjectPtr);

    @Override
    public native long jniCtor();
      
    /**
     * A null phoneAccount means no account was selected.
     */
    public native void doPhoneAccountSelectedCallback(String phoneAccount);
  }
  
  public interface TaskDelegate {
    public void taskCompleted();
  }

  public static class AsyncSelectPhoneAccountFailedTask extends AsyncTask<Void, Void, Void> {

    public PhoneAccountSelectionCallback mCb;

    private AsyncSelectPhoneAccountFailedTask(final PhoneAccountSelectionCallback cb) {
      mCb = cb;
    }

    @Override
    public Void doInBackground(final Void... params) {
      if (mCb != null) {
        mCb.doPhoneAccountSelectedCallback(null);
      }
      return (null);
    }
  }

  public static class AsyncSelectPhoneAccountTask extends AsyncTask<Void, Void, Void> {

    /**
     * This lock is separate from the outer one and guards only mCb, so stop() never waits on a
     * selection request.
     */
    private final Object mLock = new Object();
    private PhoneAccountSelectionCallback mCb;
    private URI mPeer;
    private TaskDelegate mDelegate;

    private AsyncSelectPhoneAccountTask(final URI peer, final PhoneAccountSelectionCallback cb, final TaskDelegate delegate) {
      mCb = cb;
      mPeer = peer;
      mDelegate = delegate;
    }

    // select the default phone account for this app

    @RequiresApi(api = Build.VERSION_CODES.M)
    private String getDefaultPhoneAccount() {
      final Context context = COMLibApp.getContext();
      if (context == null) {
        return null;
      }

      final TelecomManager telecomManager = (TelecomManager)context.getSystemService(Context.TELECOM_SERVICE);
      if (telecomManager == null) {
        return null;
      }

      // getDefaultOutgoingPhoneAccount requires READ_PHONE_STATE, so without it null is returned
      // instead of calling it.
      final boolean hasPermissionReadPhoneState = ((ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED));
      if (hasPermissionReadPhoneState == false) {
        return null;
      }

      final PhoneAccountHandle phoneAccountHandle = telecomManager.getDefaultOutgoingPhoneAccount(PhoneAccount.SCHEME_TEL);
      if (phoneAccountHandle == null) {
        return null;
      }

      // return the phone account id
      return phoneAccountHandle.getId();
    }

    /**
     * After stop, doInBackground skips the callback but still notifies the delegate, so the
     * pending slot is still freed.
     */
    public void stop() {
      synchronized(mLock) {
        mCb = null;
      }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public Void doInBackground(final Void... params) {
      ReportManagerAPI.debug(TAG, StringBuilderUtils.builderOf("select default phone account for peer | peer=").append(mPeer).toString());

      String id = null;
      PhoneAccountSelectionCallback cb = null;

      // read the default phone account id and copy the cb pointer
      synchronized(mLock) {
        // The callback is copied under the lock and invoked outside it. A stop() that arrives
        // after this copy does not prevent the callback.
        id = getDefaultPhoneAccount();
        cb = mCb;
      }

      // When the task was stopped, the caller gets no callback at all, not even a null account.
      if (cb != null) {
        cb.doPhoneAccountSelectedCallback(id);
      }

      // notify listener
      mDelegate.taskCompleted();
      return (null);
    }
  }
}
