/*
 * Shows a blocking in-call alert whose buttons report to the given listener. Any earlier dialog is
 * dismissed first. The new dialog is stored on InCallInterceptor before it is shown, so a later
 * dismissDialog can close it.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.os.Build
import android.view.ContextThemeWrapper
import android.view.WindowManager
import com.calmetra.libs.notifications.R

/**
 * Shows the in-call alert dialog.
 */
class ShowDialogLambda(
    private val context: Context,
    private val listener: NativeInCall,
) : Function0<Unit> {

    override fun invoke() {
        // Make sure existing dialogs are dismissed
        InCallInterceptor.dismissDialog()
        // Try to show the alert.
        val cwt = ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light)
        val builder = AlertDialog.Builder(cwt)
        // setCancelable(false) means the dialog can only be closed with its two buttons, each of
        // which calls back into the listener.
        builder
            .setTitle(R.string.app_name)
            .setMessage(R.string.incall_alert_message)
            .setCancelable(false)
            .setPositiveButton(R.string.label_ok, NativeCallClickListener(listener))
            .setNegativeButton(R.string.ok, NativeCallCancelListener(listener))
        // Setting a window type to dialog
        val dialog = builder.create()
        // From Android O onward the dialog uses the application overlay window type, and before
        // that the phone type. Either way it can appear over other apps, not only over an activity
        // window.
        dialog.window?.setType(if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        })
        InCallInterceptor.dialog = dialog
        dialog.show()
    }

}
