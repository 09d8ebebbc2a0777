/*
 * Opens the restore file for reading and asks the comlib to check its encryption with the given
 * passphrase. The result goes to a CallbackDispatcher built from the descriptor, uri and listener.
 * If no descriptor is obtained, the failure is only logged and the listener is never called.
 */
package sg.caltevia.tpg4gvoice.backup

import android.net.Uri
import sg.caltevia.tpg4gvoice.WmcApplication
import unnamed.CallbackDispatcher
import unnamed.openFileDescriptorSafely
import unnamed.OnItemSelectedListener
import unnamed.UiLog
import unnamed.UriHandlerRegistry

class UnlockRestoreFileTask(private val uri: Uri,
                            private val passphrase: String?,
                            private val listener: OnItemSelectedListener) : () -> Unit {

    override fun invoke() {
        // Obtains the file descriptor to pass to the comlib
        val fileDescriptor = openFileDescriptorSafely(uri, "r")
        if (fileDescriptor == null) {
            UiLog.error("BackupManager", "unlockRestoreFile.doInBackground",
                    "Failed to obtain file descriptor. uri=${uri.toString()}")
        } else {
            val fileName = UriHandlerRegistry.getFileName(WmcApplication.getContext(), uri)
            // Checks the encryption of the restore file with the given passphrase
            with (BackupManager) {
                // The config gets the raw fd number and resolved file name, while the descriptor
                // object itself goes to the dispatcher.
                backupApi.restoreCheckEncryption(CallbackDispatcher(fileDescriptor, uri, listener),
                        getRestoreConfigAllData(fileDescriptor.fd, fileName, passphrase, true))
            }
        }
    }

}
