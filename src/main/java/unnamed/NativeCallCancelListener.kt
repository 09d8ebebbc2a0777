package unnamed

import android.content.DialogInterface

class NativeCallCancelListener(val nativeCall: NativeInCall) : DialogInterface.OnClickListener {
    /**
     * The alert is dismissed and the active flag cleared before the call is handled with false.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val manager = NativeCallAlertManager
        manager.dismissAlert()
        CallStateHolder.setActive(false)
        manager.handleNativeCall(nativeCall, false)
    }
}
