package unnamed

import android.net.Uri

class UriActionHandler(
    private val fragment: BackupListFragment,
    private val uri: Uri
) : OnItemSelectedListener {
    /**
     * Index 0 opens the passcode backup screen for the uri. Indexes 1 and 2 both restore with an
     * empty second argument. Other indexes do nothing.
     */
    override fun onItemSelected(index: Int) {
        when (index) {
            0 -> {
                // Nothing is opened if the fragment has no context at selection time.
                val ctx = fragment.context ?: return
                fragment.startActivity(SharedHelperHolder.getHelper().createPasscodeBackupIntent(ctx, uri))
            }
            1, 2 -> fragment.launchRestoreFromUri(uri, "")
        }
    }

}
