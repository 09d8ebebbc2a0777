package unnamed

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import sg.caltevia.tpg4gvoice.R

/**
 * The chat's quick-share "take photo" screen (QuickShareTakePhotoFragment in its logs): the taken
 * photo goes back as a result, to the hosting share panel's listener when there is one, else as
 * the activity's result.
 */
open class ChatShareFragment : BaseFragment() {

    /** The share panel that hosts this screen; null when it runs in its own activity. */
    var hostListener: ActivityResultListener? = null

    init {
        logTag = "QuickShareTakePhotoFragment"
    }

    /** The photo could not be taken (no file, or no uri for it): the user is told and can retry. */
    fun onCaptureFailed() {
        val context = context ?: return
        Toast.makeText(context, R.string.camera_generic_error_description, Toast.LENGTH_SHORT).show()
    }

    /**
     * Hands data back under requestCode, as LocationFragment returns a shared location: to the
     * host listener, or else as the activity's OK result, closing it.
     */
    fun finishWithResult(data: Intent, requestCode: Int) {
        UiLog.debug(logTag, "finishWithResult", "requestCode=$requestCode")
        hostListener?.onResult(requestCode, data) ?: activity?.apply {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }
}
