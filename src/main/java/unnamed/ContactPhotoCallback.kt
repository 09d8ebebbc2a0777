package unnamed

/**
 * Answer to the photo request that VCardUtils.getVCardFile's worker (TaskRunnable3 kind 26) makes
 * for a single contact: once the photo is loaded, the contact's vCard info sheet is shown, as it
 * is at once when the photo is already cached.
 */
class ContactPhotoCallback(private val fragment: BaseFragment?, private val contact: Contact3) : ContactPhotoLoadedCallback {

    override fun onDurationElapsed(elapsed: Long) {
        fragment!!.runOnUiThread { VCardUtils.showVCardInfoSheet(fragment, contact) }
    }
}
