/*
 * Shows a non-cancellable in-call alert dialog as a system overlay window. It first dismisses any
 * dialog InCallInterceptor still holds, then stores the new one there so the next run can dismiss
 * it. The positive button passes the context, listener and request code to DialogClickListener,
 * and the negative button goes to NativeCallClickListener2.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.os.Build
import android.view.ContextThemeWrapper
import android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
import android.view.WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
import com.calmetra.libs.notifications.R

/**
 * Displays the in-call dialog.
 */
internal class ShowDialogAction(
    private val context: Context,
    private val listener: NativeInCall,
    private val requestCode: Int
) : () -> Unit {
    override fun invoke() {
        // If dialog exists, we should make sure not to show another
        InCallInterceptor.dismissDialog()
        // The wrapper gives the dialog the device-default light theme, whatever theme the caller's
        // context has.
        val wrapper = ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light)
        val builder = AlertDialog.Builder(wrapper)
        builder.setTitle(R.string.app_name).setMessage(2131886367)
            .setCancelable(false).setPositiveButton(2131887076, DialogClickListener(context, listener, requestCode))
            .setNegativeButton(2131887008, NativeCallClickListener2(listener))
        val dialog = builder.create()
        dialog.window?.let {
            // Show the dialog as a system overlay window.
            it.setType(if(CompatUtils.isSdkAtLeast(Build.VERSION_CODES.O)) TYPE_APPLICATION_OVERLAY
                       else                                                TYPE_SYSTEM_ALERT)
        }
        // The dialog is stored before show() so that a later dismissDialog call can reach it.
        InCallInterceptor.dialog = dialog
        dialog.show()
    }
}
