package unnamed

import android.content.DialogInterface

class NativeCallCancelListener(val nativeCall: NativeInCall) : DialogInterface.OnClickListener {
    /**
     * The alert is dismissed and the don't-intercept override cleared before the pending intercept is resolved with false.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val manager = InCallInterceptor
        manager.dismissDialog()
        SettingsOverrides.setDontInterceptNextCall(false)
        manager.notifyResolvePendingIntercept(nativeCall, false)
    }
}
