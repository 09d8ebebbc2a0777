/*
 * Dialog button listener that closes the interceptor dialog, then resolves the call's pending
 * intercept with true.
 */
package unnamed

import android.content.DialogInterface

class NativeCallClickListener2(val nativeCall: NativeInCall) : DialogInterface.OnClickListener {
  override fun onClick(di: DialogInterface?, i: Int) {
    InCallInterceptor.dismissDialog()
    InCallInterceptor.notifyResolvePendingIntercept(nativeCall, true)
  }
}
