/*
 * Handles a dial setting action by ensuring record-audio permission, then starting a voice call,
 * or showing a confirm dialog when the number contains two backslashes followed by 1.
 */
package unnamed

import androidx.fragment.app.Fragment

class SettingClickHandler(private val setting: DialSetting) : DialSetting.DialCallback() {
    override fun onDialAction(fragment: Fragment, setting: DialSetting) {
        // On false, the passed Runnable is the only route to applySetting; it uses the
        // constructor's setting, not the parameter.
        if(!CallUtils.ensureRecordAudioPermission(fragment as BaseFragment, Runnable{applySetting(fragment)}))
            return
        applySetting(fragment)
    }

    fun applySetting(fragment: Fragment) {
        if(setting.number.indexOf("\\\\1") == -1) {
            setting.startVoiceCall(fragment, setting.number)
        } else {
            setting.showConfirmDialog(fragment, "")
        }

    }
}
