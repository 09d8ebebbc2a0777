/*
 * Given a file path, this function object shares that file from a VCardSelectionFragment. It
 * derives a MIME type from the path, asks FileConnectionProvider for a URI, builds a share intent
 * and starts it through the fragment. If no URI comes back, or no app can handle the intent, it
 * logs the failure and shows the error snackbar.
 */
package unnamed

import com.google.android.material.snackbar.Snackbar
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.utils.AppUtils

class ContactShareAction(
    private val owner: VCardSelectionFragment
) : (String) -> Unit {
    override fun invoke(path: String) {

        val mimeType = MediaTypes.getMimeType(path)
        val uri = FileConnectionProvider.INSTANCE.getUriForPath(path, mimeType)

        if (uri == null) {
            UiLog.debug(owner.logTag, "shareContacts.saveToFile", "Failed to get external uri for file | path: " + path)
            AppUtils.showSnackbar(owner.activity, R.string.error_text, Snackbar.LENGTH_LONG)
            return
        }

        val intent = SharedHelperHolder.getHelper().createShareIntent(uri, mimeType)

        // The fragment is checked only after the intent is built, and if it is no longer alive the
        // share ends silently without a snackbar.
        if (!CompatUtils.isFragmentAlive(owner)) {
            return
        }
        if (!AppUtils.safeStartFragmentActivity(owner, intent)) {
            WarningLogger.logIntent(
                "shareFile. No application to handle intent. ",
                intent,
                owner.logTag,
                "shareContacts.saveToFile"
            )
            AppUtils.showSnackbar(owner.activity, R.string.error_text, Snackbar.LENGTH_LONG)
        }
    }
}
