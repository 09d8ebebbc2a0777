/*
 * Passes each change of the backup switch to BackupManager.startBackupDryRun, together with the
 * fragment's current vibrate switch state.
 */
package unnamed

import android.widget.CompoundButton
import sg.caltevia.tpg4gvoice.backup.BackupManager

class BackupCheckListener(private val owner: ChatBackupFragment):
        CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        BackupManager.startBackupDryRun(isChecked, owner.binding.switchVibrate.isChecked)
    }
}
