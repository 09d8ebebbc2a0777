/*
 * Targets API 23 call handling. disconnectInterceptedCall attaches an InterceptCallback and then
 * hangs up the call. When the call is destroyed, the callback posts a CallLogRunnable two seconds
 * later with the start and end times. Dialog choices are sent to every listener in
 * pendingIntercepts while holding lock. dialog holds at most one AlertDialog, which dismissDialog
 * closes and clears.
 */
package unnamed

import android.annotation.TargetApi
import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.telecom.Call
import java.util.Date

@TargetApi(23)
object InCallInterceptor {

    @JvmField
    var dialog: AlertDialog? = null

    @JvmField
    val lock = Any()

    @JvmField
    val pendingIntercepts: MutableList<CallInterceptResultListener> = ArrayList()

    fun disconnectInterceptedCall(context: Context, nativeCall: NativeInCall2) {

        // Without a connect time, assume the call started two seconds ago
        val callStartTime = if (nativeCall.call.details.connectTimeMillis == 0L)
            // For example, at a current time of 1,000,000 ms with no connect time, callStartTime
            // becomes 998,000.
            Date().time + -2000L
        else
            nativeCall.call.details.connectTimeMillis

        val state = InCallUtils.getDetailedCallState(nativeCall.call)
        UiLog.v(
            "InCallIntercept",
            "disconnectInterceptedCall",
            "Call state= $state, connectTimeMillis= ${nativeCall.call.details?.connectTimeMillis}, callStartTime= $callStartTime, call= ${nativeCall.call}"
        )

        // The callback is attached before disconnect() so it is already in place when the call is
        // torn down.
        nativeCall.call.registerCallback(InterceptCallback(context, callStartTime, nativeCall))
        nativeCall.call.disconnect()
    }

    class InterceptCallback(
        @JvmField val context: Context,
        @JvmField val callStartTime: Long,
        @JvmField val nativeCall: NativeInCall2
    ) : Call.Callback() {
        companion object {
            const val DEFAULT_STATE = 0
        }

        override fun onCallDestroyed(call: Call?) {
            UiLog.v("InCallIntercept", "disconnectInterceptedCall.onCallDestroyed", "call= $call")
            call?.unregisterCallback(this)
            val callEndTime = Date().time

            // The !! throws on a thread with no Looper; the runnable runs on the current thread's
            // looper.
            val handler = Handler(Looper.myLooper()!!)
            handler.postDelayed(
                CallLogRunnable(context, callStartTime, callEndTime, nativeCall),
                2000L
            )
        }
    }

    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    fun handleDefaultCallDialogResult(context: Context, nativeCall: NativeInCall, i: Int) {
        LogUtils.logWithPrefix("intercept=", i, "InCallIntercept", "handleDefaultCallDialogResult")

        // If the result has the 8 bit set, ShowDialogLambda runs as an exclusive task; any other
        // result resolves pending intercepts with intercept=true.
        if (Bits.intersects(i.toLong(), 8L)) {
            launchExclusiveTask("InCallIntercept.showSimSlotAppDialog", ShowDialogLambda(context, nativeCall))
        } else {
            notifyResolvePendingIntercept(nativeCall, true)
        }
    }

    fun notifyResolvePendingIntercept(nativeCall: NativeInCall, intercept: Boolean) {
        UiLog.v("InCallIntercept", "handleInterceptChoice", "nativeCall=$nativeCall" + "intercept=$intercept")

        // Code that changes pendingIntercepts must hold the same lock, or this loop can throw
        // ConcurrentModificationException.
        synchronized(lock) {
            UiLog.v(
                "InCallIntercept",
                "notifyOnResolvePendingIntercept.synchronized",
                "Sending OnResolvePendingIntercept..."
            )
            for (listener in pendingIntercepts) {
                listener.onResolvePendingIntercept(nativeCall, intercept)
            }
        }
    }
}
