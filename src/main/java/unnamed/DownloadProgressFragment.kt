/*
 * Shows restore progress for a downloaded backup. When the result is known, it either leaves for
 * home or continues into the restore flow. Both onFlagChanged and onResume lead into
 * openRestoredBackup, which must run on the UI thread, so onFlagChanged moves there first.
 * startOperation is deliberately empty, so this fragment starts no operation of its own.
 */
package unnamed

import android.net.Uri
import android.view.View
import androidx.annotation.UiThread
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.backup.BackupManager

class DownloadProgressFragment : BackupProgressFragment() {

   init {
       logTag = "DownloadProgressFragment"
   }

   override fun createViewModel(): ProgressHandler {
       return DownloadBackupProgressHandler()
   }

   override fun onFlagChanged(flag: Boolean) {
       super.onFlagChanged(flag)
       runOnUiThread(Runnable { this.openRestoredBackup(flag) })
   }

   override fun initProgressView() {
       super.initProgressView()
       binding.textView.text = getString(R.string.backup_restore)
       // Hides the base view's button so the restore screen shows only the progress text.
       binding.button.visibility = View.GONE
   }

   override fun getTitleRes(): Int = R.string.restore_local_file


   @UiThread
   fun openRestoredBackup(empty: Boolean) {
       // A false flag means there is nothing to open: openHomeIfTaskRoot is called and the
       // activity finishes.
       if (!empty) {
           openHomeIfTaskRoot()
           activity!!.finish()
           return
       }
       // pendingLocalBackup must already be set at this point; a null value throws here.
       val restoredBackup: Uri = BackupManager.pendingLocalBackup!!.uri
       BackupManager.getInstance().unlockRestoreFile(restoredBackup, object : OnItemSelectedListener {
           override fun onItemSelected(option: Int) {
               // The activity may be gone when the unlock result arrives; in that case the choice
               // is ignored.
               val activity = activity ?: return
               // Option 0 leads to the passcode backup screen and options 1 and 2 to the restore
               // screen; any other option leaves the activity open.
               when (option) {
                   0 -> {
                       activity.startActivity(SharedHelperHolder.getHelper().createPasscodeBackupIntent(activity, restoredBackup))
                       activity.finish()
                   }
                   1, 2 -> {
                       activity.startActivity(
                           SharedHelperHolder.getHelper().createRestoreIntent(
                               activity,
                               restoredBackup,
                               ""
                           )
                       )
                       activity.finish()
                   }
               }
           }
       }, "")
   }

   override fun onResume() {
       // Covers a return to this screen after a successful transfer whose restore has not started
       // yet for this package, so the restore flow is still entered.
       if (!BackupManager.getInstance().isRestoreStartedFor(this.packageName) &&
           BackupNotificationManager.lastResultCode == TransferResultCodes.SUCCESS
       ) {
           openRestoredBackup(true)
       }

       super.onResume()
   }

   override fun startOperation() {
       // no-op
   }

   companion object {
       const val DEFAULT_CODE = 0
   }

}
