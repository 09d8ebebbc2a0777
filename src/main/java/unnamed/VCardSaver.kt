/*
 * While the fragment is alive, starts the vCard intent for the given file path; if no activity
 * handles it, a debug message is logged.
 */
package unnamed

import sg.caltevia.tpg4gvoice.utils.AppUtils

class VCardSaver(private val fragment: VCardSelectionFragment) : (String) -> Unit {
    override fun invoke(filePath: String) {
        when {
            CompatUtils.isFragmentAlive(fragment) -> if (!AppUtils.safeStartFragmentActivity(fragment, SharedHelperHolder.getHelper().createVCardIntent(fragment.context, filePath)
                )) {
                UiLog.debug(fragment.logTag, "addToContacts.saveToFile", "No activity found to handle vCards")
            }
        }
    }
}
