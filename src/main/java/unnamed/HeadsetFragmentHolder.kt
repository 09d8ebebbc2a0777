package unnamed

/**
 * Behavior of the headset setting: the settings list shows it again when the headset state
 * changes (RunnableDispatcher kind 25).
 */
class HeadsetFragmentHolder : BaseSetting.SettingBehavior() {

    /** The settings list of [fragment] shows the setting again. */
    fun updateFragment(fragment: BaseFragment) {
        notifyStateChanged(fragment)
    }
}
