/*
 * Closes the dialog and forwards the call and request code to InCallInterceptor on any button
 * press.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface

/**
 * Listener for the dialog buttons
 */
class DialogClickListener(
    private val context: Context,
    val nativeCall: NativeInCall,
    private val requestCode: Int
) : DialogInterface.OnClickListener {

    /**
     * The button id is ignored, so every button has the same effect.
     */
    override fun onClick(dialog: DialogInterface, id: Int) {
        InCallInterceptor.dismissDialog()
        InCallInterceptor.handleDefaultCallDialogResult(context, nativeCall, requestCode)
    }
}
