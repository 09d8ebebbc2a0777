/*
 * On first creation, either shows RestoreFragment with the whole launch intent or closes at once.
 * A task-root instance that closes, through back or for lack of the URI extra, first starts the
 * helper's launch intent.
 */
package sg.caltevia.tpg4gvoice.backup.ui

import android.os.Bundle
import sg.caltevia.tpg4gvoice.BaseActivity
import unnamed.RestoreFragment
import unnamed.SharedHelperHolder

/**
 * Entry point [android.app.Activity] for restore operations.
 * Hosts a [RestoreFragment] when a backup URI extra is present, otherwise finishes.
 *
 * @see RestoreFragment
 */

class RestoreActivity : BaseActivity() {
    override fun onBackPressed() {
        if (isTaskRoot) {
            startActivity(SharedHelperHolder.getHelper().createLaunchIntent(this))
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState == null) {
            val backupUriExtraIntent = "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_BACKUP_URI"
            // Only the presence of the key is checked; its value is not inspected here.
            if (intent.hasExtra(backupUriExtraIntent)) {
                // Attach RestoreFragment to content
                supportFragmentManager
                    .beginTransaction()
                    .replace(android.R.id.content, RestoreFragment().apply { handleIntent(intent) })
                    .commit()
            } else{
                // The launch intent is started only when nothing lies beneath this activity, so
                // finishing never leaves the task empty.
                if(isTaskRoot){
                    startActivity(SharedHelperHolder.getHelper().createLaunchIntent(this))
                }
                finish()
            }
        }
    }
}
