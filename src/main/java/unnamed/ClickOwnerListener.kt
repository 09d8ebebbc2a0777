/*
 * Refreshes the chat backup fragment's content each time a bound compound button changes state,
 * whether it turns on or off.
 */
package unnamed

import android.widget.CompoundButton

class ClickOwnerListener(val owner: ChatBackupFragment) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        owner.refreshContent()
    }
}
