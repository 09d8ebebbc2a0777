package unnamed

import androidx.fragment.app.Fragment

/**
 * Behavior of the blocked contacts setting: it keeps the number of blocked contacts it showed
 * last, and the settings list shows the setting again when that number changes
 * (RunnableDispatcher kind 24 recounts them).
 */
class FragmentHolder : BaseSetting.SettingBehavior() {

    /** The number of blocked contacts counted last. */
    @JvmField
    var contactsCount = 0

    /** The settings list of [fragment] shows the setting again. */
    fun updateFragment(fragment: Fragment) {
        notifyStateChanged(fragment)
    }
}
