/*
 * On a dialog click, dismisses the intercept dialog, clears the don't-intercept-next-call
 * override, and resolves this call's pending intercept with false.
 */
package unnamed

import android.content.DialogInterface

class NativeCallClickListener(private val nativeCall: NativeInCall) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        InCallInterceptor.dismissDialog()
        SettingsOverrides.setDontInterceptNextCall(false)
        InCallInterceptor.notifyResolvePendingIntercept(nativeCall, false)
    }
}
