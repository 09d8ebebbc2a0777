/*
 * Three base classes do the work here. PreferenceToggle keeps a boolean under a preference key,
 * PreferenceList keeps the index of the chosen option as an int, and StartScreenAction starts an
 * activity from the hosting fragment. Each concrete behavior class below only binds a preference
 * key, the SettingKey whose default applies and, for lists, the option values. Reads ask
 * SettingsManagerImpl for the default every time, so until the user stores a value a changed
 * default shows at once.
 */
package unnamed

import android.content.Intent
import android.telecom.TelecomManager
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dortatra.wcl.api.settings.AppSettingsDefinitions
import sg.caltevia.tpg4gvoice.backup.ui.BackupActivity
import sg.caltevia.tpg4gvoice.chats.schedulemessages.ui.ScheduledMessagesListActivity
import sg.caltevia.tpg4gvoice.chats.ui.HiddenConversationsActivity
import sg.caltevia.tpg4gvoice.settings.SettingsManager
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl
import sg.caltevia.tpg4gvoice.settings.SettingsValues

// The behaviors that SettingsManagerImpl gives those of its setting declarations that no behavior
// class of the app serves: each keeps the setting's value in a user preference, or opens the
// setting's screen.

/**
 * A toggle kept in a boolean user preference; while none is stored, the setting's default applies.
 */
open class PreferenceToggle(private val key: String, private val settingKey: SettingKey<Boolean>) :
    ForwardingToggleSetting.ToggleActionBase() {

    override fun getValue(): Boolean {
        // The cast requires the installed SettingsManager to be a SettingsManagerImpl; any other
        // implementation throws ClassCastException on every read.
        val default = (SettingsManager.getInstance() as SettingsManagerImpl).getSettingValue(settingKey)
        return PreferencesManager.getUserInstance(false).preferences.getBoolean(key, default)
    }

    /**
     * The payload is the current value read through getValue, so it is always a Boolean.
     */
    override fun getPayload(): Any? = getValue()

    // A value from the settings sync that is not a boolean is logged and not stored.
    override fun onSelected(payload: Any) {
        val value = try {
            SettingsValues.getBooleanValueOrThrow(payload)
        } catch (e: IllegalArgumentException) {
            // The assertion wraps the original exception in one that names the setting key, and
            // the stored preference stays as it was.
            UiLog.logAssertException(IllegalArgumentException("setValueFromSync " + settingKey.key, e))
            return
        }
        // Only the preference is written here; unlike updateState, no state change is signalled to
        // a fragment.
        PreferencesManager.getUserInstance(false).putBoolean(key, value)
    }

    override fun updateState(baseFragment: BaseFragment?, adapter: RecyclerView.Adapter<*>?, state: Boolean) {
        // The value is stored before notifyStateChanged, so anything the notification triggers
        // reads the new state.
        PreferencesManager.getUserInstance(false).putBoolean(key, state)
        notifyStateChanged(baseFragment)
    }
}

/**
 * A choice among options, kept as the option's index in an int user preference; while none is
 * stored, the setting's default applies.
 */
open class PreferenceList<T : Any>(
    private val key: String,
    private val settingKey: SettingKey<T>,
    private val options: List<T>
) : SectionListItem.ListItemBinder<T>() {

    override fun getItemValue(): T {
        val index = PreferencesManager.getUserInstance(false).getInt(key, -1)
        // With options 0, 1, 2, a stored index of 1 yields 1, while no stored value (-1) or an
        // index of 3 or more lies outside options.indices and yields the setting's default.
        return if (index in options.indices) options[index]
        else (SettingsManager.getInstance() as SettingsManagerImpl).getSettingValue(settingKey)
    }

    /**
     * Labels are the option's toString, so Int options show as plain digits.
     */
    override fun formatItem(value: T): CharSequence = value.toString()

    override fun bindView(host: Fragment?, adapter: RecyclerView.Adapter<*>?, value: T) {
        // indexOf gives -1 for a value that is not among the options; getItemValue then treats the
        // setting as unset and answers with the default.
        PreferencesManager.getUserInstance(false).putInt(key, options.indexOf(value))
    }
}

/**
 * Opens the setting's screen.
 */
open class StartScreenAction(private val intentFor: (Fragment) -> Intent) : ActionHost.ActionBase() {
    override fun performAction(fragment: BaseFragment?, actionHost: ActionHost?) {
        // Without a fragment there is no context to start from, so the action does nothing.
        fragment ?: return
        fragment.startActivity(intentFor(fragment))
    }
}

/**
 * Here the stored index equals the value, because the options 0, 1, 2 sit at those same positions.
 */
class SmsLatchingModeBehavior(initializer: SettingsInitializer?) :
    PreferenceList<Int>("sms_latching_mode", SettingKey.SMS_LATCHING_MODE, listOf(0, 1, 2))

class RoamingMmsAutoRetrieveBehavior(initializer: SettingsInitializer?) :
    PreferenceToggle("mms_roaming_auto_accept_enabled", SettingKey.AUTO_RECEIVE_MMS_ROAMING)

class MmsReadReportRequestBehavior(initializer: SettingsInitializer?) :
    PreferenceToggle("mms_read_report_req", SettingKey.MMS_SEND_READ_REPORTS_REQUEST)

class MmsReadReportResponseBehavior(initializer: SettingsInitializer?) :
    PreferenceToggle("mms_read_report_res", SettingKey.MMS_SEND_READ_REPORTS_RESPONSE)

class MmsSubjectBehavior(initializer: SettingsInitializer?) :
    PreferenceToggle("include_mms_subject", SettingKey.INCLUDE_MMS_SUBJECT)

class AutoAcceptWifiBehavior(initializer: SettingsInitializer?) :
    PreferenceToggle("ft_auto_accept", SettingKey.FT_AUTO_ACCEPT_WIFI)

class AutoAcceptRoamingBehavior(initializer: SettingsInitializer?) :
    PreferenceToggle("roaming_auto_accept", SettingKey.FT_AUTO_ACCEPT_ROAMING)

class AutoSaveMediaBehavior(initializer: SettingsInitializer?) :
    PreferenceToggle("auto_save_media", SettingKey.ENABLE_AUTO_SAVE_MEDIA)

class NonRcsTransferBehavior(initializer: SettingsInitializer?) :
    PreferenceList<Int>("ft_to_non_rcs", SettingKey.FT_TO_NON_RCS_USERS, listOf(0, 1))

class QuickShareLocationBehavior(initializer: SettingsInitializer?) :
    PreferenceToggle("quick_share_current_location", SettingKey.QUICK_SHARE_LOCATION)

/**
 * The stored index is not the value: camera 1 is kept as index 0 and camera 2 as index 1.
 */
class QuickShareCameraBehavior(initializer: SettingsInitializer?) :
    PreferenceList<Int>("default_quick_share_photo_camera", SettingKey.QUICK_SHARE_PHOTO_CAMERA, listOf(1, 2))

/**
 * The options come from the caller, so a stored index keeps its meaning only while the options
 * arrive in the same order.
 */
class CallerIdRestrictionBehavior(initializer: SettingsInitializer?, options: List<AppSettingsDefinitions.OIROverride>) :
    PreferenceList<AppSettingsDefinitions.OIROverride>("oir_override", SettingKey.CALL_OIR_MODE, options)

class TerminatingRestrictionBehavior(initializer: SettingsInitializer?, options: List<AppSettingsDefinitions.TIROverride>) :
    PreferenceList<AppSettingsDefinitions.TIROverride>("tir_override", SettingKey.CALL_TIR_MODE, options)

class CallComposerVideoBehavior(initializer: SettingsInitializer?) :
    PreferenceToggle("call_composer_video_calls", SettingKey.CALL_COMPOSER_VIDEO_CALLS)

class CallTypeChoiceBehavior(initializer: SettingsInitializer?) :
    PreferenceToggle("call_tap_choose_call_type", SettingKey.CALL_TAP_CHOOSE_CALL_TYPE)

/**
 * requireContext throws IllegalStateException if the fragment is not attached when the action
 * runs.
 */
class BackupChatsBehavior(initializer: SettingsInitializer?) :
    StartScreenAction({ Intent(it.requireContext(), BackupActivity::class.java) })

class ScheduledMessagesBehavior(initializer: SettingsInitializer?) :
    StartScreenAction({ Intent(it.requireContext(), ScheduledMessagesListActivity::class.java) })

class HiddenChatsBehavior(initializer: SettingsInitializer?) :
    StartScreenAction({ Intent(it.requireContext(), HiddenConversationsActivity::class.java) })

/**
 * The intent names only a platform action, so the system picks the activity; startActivity throws
 * ActivityNotFoundException if none handles it.
 */
class CallSettingsBehavior(initializer: SettingsInitializer?) :
    StartScreenAction({ Intent(TelecomManager.ACTION_SHOW_CALL_SETTINGS) })

/**
 * The quick share collection: its rows are its children, so the group itself does nothing.
 */
class QuickShareSettingsBehavior(initializer: SettingsInitializer?) : BaseSetting.SettingBehavior()
