/*
 * Asks for a four-digit passcode that unlocks a backup file before a restore. Each completed PIN
 * goes to BackupManager.unlockRestoreFile. An accepted passcode starts the restore activity
 * through the shared helper and closes this one. A rejected passcode clears the entry and counts
 * an attempt, until the limit closes the screen without restoring.
 */
package unnamed

import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.backup.BackupManager

class BackupPasscodeFragment : PinEntryFragment() {

    private val maxAttempts = 3

    private var attemptCount = 0

    private val backupUri: Uri by lazy {
        // Read on first use, so a missing or null URI in the arguments throws there rather than
        // when the fragment is created.
        arguments!!.getParcelable<Uri>("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_BACKUP_URI")!!
    }

    init {
        logTag = "BackupPasscodeAuthenticationFragment"
    }

    override fun getPinLength(): Int = 4

    override fun isAnimated(): Boolean = false

    override fun getSuccessTitleRes(): Int = R.string.title_restore_autheticated

    override fun getDefaultTitleRes(): Int = R.string.title_enter_restore_passcode

    override fun resetPin() {
        // The count is incremented before the comparison. With maxAttempts 3, the first two resets
        // clear the entry and the third finishes with an empty passcode.
        if (++attemptCount >= maxAttempts) {
            finishWithPasscode("")
        } else {
            super.resetPin()
        }
    }

    override fun onPinComplete(passcode: String) {
        BackupManager.unlockRestoreFile(backupUri, object : OnItemSelectedListener {
            override fun onItemSelected(which: Int) {
                when (which) {
                    // Continue the restore with this passcode
                    1 -> {
                        finishWithPasscode(passcode)
                    }
                    // Passcode rejected, ask again
                    0 -> {
                        // The toast, the reset and the title change run together on the UI thread.
                        // resetPin may already finish the activity here.
                        runOnUiThread {
                            activity?.let { Toast.makeText(it, R.string.prompt_backup_passcode, Toast.LENGTH_SHORT).show() }
                            resetPin()
                            updateTitle(R.string.prompt_restore_passcode_again)
                        }
                    }
                    2 -> {
                        ErrorReporter.reportError("This backup was not invalid before")
                        finishWithPasscode(passcode)
                    }
                }
            }
        }, passcode)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.toolbar.setTitle(R.string.action_restore)
        binding.toolbar.setBackActionIcon(0)
        binding.toolbar.setNavigationOnClickListener { requireActivity().finish() }
    }

    private fun finishWithPasscode(passcode: String) {
        val activity = activity ?: return
        // Only resetPin passes an empty passcode, and then no restore intent is started. The
        // activity is finished in both cases.
        if (passcode.isNotEmpty()) {
            val intent =
                SharedHelperHolder.helper.createRestoreIntent(activity, backupUri, passcode)
            activity.startActivity(intent)
        }
        activity.finish()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
