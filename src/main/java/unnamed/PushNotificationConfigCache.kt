/*
 * Keeps push-notification settings in memory: acknowledgement and content-server credentials,
 * token-registration credentials and retry delays, cipher parameters, group-chat auto-accept and
 * the notification-preview flag. Each value starts from its saved preference, with the current
 * configuration or a literal as the fallback. The singleton registers with ConfigurationCache when
 * first accessed. On each config change that is not skipped, it launches a task that rereads the
 * configuration, saves what changed and updates the fields. A settings listener keeps the preview
 * flag in step with the user's setting.
 */
package unnamed

import androidx.fragment.app.Fragment

import com.dortatra.wcl.Configuration
import com.dortatra.wcl.sdk.push.PushWCSParser.Push

import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.settings.SettingsManager

/** Caches needed config values.  */
object PushNotificationConfigCache : ConfigurationCache.ConfigChangeListener {
    /**
     * Reads a string from the current configuration. It returns "" when no configuration is loaded
     * or the key is not found, so callers always get a non-null value.
     */
    private fun configString(setting: String): String {
        return ConfigurationCache.INSTANCE.configuration?.let {
            try {
                it.getString(setting)
            } catch (e: Configuration.ConfigNotFound) {
                ""
            }
        } ?: ""
    }

    /**
     * Int counterpart of configString. It returns -1 when there is no configuration or the key is
     * not found.
     */
    private fun configInt(setting: String): Int {
        return ConfigurationCache.INSTANCE.configuration?.let {
            try {
                it.getInt(setting)
            } catch (e: Configuration.ConfigNotFound) {
                -1
            }
        } ?: -1
    }

    /**
     * The configuration value read when the object is created becomes the preference's default,
     * used only while nothing is stored under the key.
     */
    private val tokenRegUsernamePref: StringPreference = StringPreference(
            "pref_reg_token_username_pref_key",
            configString("/application/serviceproviderext/realtimepushnotification/pushtokenreg/pushtokenregusername"),
            PreferencesManager.getDefaultInstance())

    /**
     * Reads and writes go through the StringPreference delegate. Only this object can assign it,
     * which onConfigChanged does.
     */
    var tokenRegUsername: String by tokenRegUsernamePref
        private set

    private val tokenRegPasswordPref: StringPreference = StringPreference(
            "pref_reg_token_password_pref_key",
            configString("/application/serviceproviderext/realtimepushnotification/pushtokenreg/pushtokenregpassword"),
            PreferencesManager.getDefaultInstance())

    var tokenRegPassword: String by tokenRegPasswordPref
        private set

    /**
     * Backing preference for tokenRegAuth. Its default is -1 if the configuration or key is
     * missing at creation.
     */
    private val tokenRegAuthPref: IntPreference = IntPreference(
            "pref_reg_token_auth_pref_key",
            configInt("/application/serviceproviderext/realtimepushnotification/pushtokenreg/pushtokenregauth"),
            PreferencesManager.getDefaultInstance())

    /**
     * Kept private. Outside code reads it through getTokenRegAuth2.
     */
    private var tokenRegAuth: Int by tokenRegAuthPref

    /**
     * A stored value takes precedence over the literal default of 60, and 120 for the second delay
     * below.
     */
    private val tokenRegRetryFirstDelayPref: IntPreference = IntPreference(
            "pref_reg_token_first_retry_delay_pref_key",
            60,
            PreferencesManager.getDefaultInstance())

    /** First retry delay for registration of token.  */
    var tokenRegRetryFirstDelay: Int by tokenRegRetryFirstDelayPref

    private val tokenRegRetrySecondDelayPref: IntPreference = IntPreference(
            "pref_reg_token_second_retry_delay_pref_key",
            120,
            PreferencesManager.getDefaultInstance())

    /** Second retry delay for registration of token.  */
    var tokenRegRetrySecondDelay: Int by tokenRegRetrySecondDelayPref

    /**
     * Runs after the token preferences above are initialized, but before the properties declared
     * below it.
     */
    init {
        UiLog.debug("PushNotificationConfigCache", "PushNotificationConfigCache", "init")
        ConfigurationCache.INSTANCE.addListener(this)
    }

    /** Cipher parameters of push notifications.  */
    var cipherParams: Push.CipherParams? = PreferencesManager.getDefaultInstance().preferences.getString(
            "pref_push_notif_cipher_params_key",
            null)?.let(Push.CipherParams::deserialize)

    /** Url to acknowledge to.  */
    var ackUrl: String = PreferencesManager.getDefaultInstance().preferences.getString(
            "pref_push_notif_ack_url_key",
            configString("/application/serviceproviderext/realtimepushnotification/httpack/httpackbaseurl"))

    /** Username to acknowledge with.  */
    var ackUsername: String = PreferencesManager.getDefaultInstance().preferences.getString(
            "pref_push_notif_ack_username_key",
            configString("/application/serviceproviderext/realtimepushnotification/httpack/httpackusername"))

    /** Password to acknowledge with.  */
    var ackPassword: String = PreferencesManager.getDefaultInstance().preferences.getString(
            "pref_push_notif_ack_password_key",
            configString("/application/serviceproviderext/realtimepushnotification/httpack/httpackpassword"))

    /** Content server username.  */
    var contentServerUsername: String = PreferencesManager.getDefaultInstance().preferences.getString(
            "pref_push_notif_cs_username_key",
            configString("/application/im/fthttpcsuser"))

    /** Content server password.  */
    var contentServerPassword: String = PreferencesManager.getDefaultInstance().preferences.getString(
            "pref_push_notif_cs_password_key",
            configString("/application/im/fthttpcspwd"))

    /** Whether group chats are accepted automatically.  */
    var autoAcceptGroupChats: Boolean = PreferencesManager.getDefaultInstance().preferences.getBoolean(
            "pref_gc_auto_accept_key",
            ConfigurationCache.INSTANCE.isAutAcceptGroupChat())

    /**
     * Loads the saved flag, falling back to the user's current setting. The also block receives
     * that loaded value.
     */
    var displayPreviewInNotification: Boolean = PreferencesManager.getDefaultInstance().preferences.getBoolean(
            "pref_display_preview_notification_key",
            SettingsManager.getInstance().getCurrentValue(SettingKey.SHOW_TEXT_PREVIEW_ON_NOTIFICATION)).also {
        // not stored in the preferences yet => save the current setting
        if (!PreferencesManager.getDefaultInstance().preferences.contains("pref_display_preview_notification_key")) {
            // The first time there is no stored key, the fallback value is persisted by a launched
            // task rather than written here.
            launchTask("PushNotificationConfigCache.saveDisplayPreviewInNotificationSetting",
                    task = SetPreviewNotificationAction(it))
        }
    }

    init {
        // attachTo is used only as a change callback. It ignores the fragment it is given and
        // rereads the setting.
        val setting: FragmentEntry = object : FragmentEntry("setting_display_preview_in_notification") {
            override fun attachTo(fragment: Fragment?) {
                refreshDisplayPreviewSetting()
            }
        }
        // Registered under the same key the entry is constructed with.
        SettingsManager.getInstance().setListener("setting_display_preview_in_notification", setting)
    }

    /**
     * Updates and saves only when the user setting differs from the cached flag, so repeated
     * callbacks with an unchanged value launch no task. For example, if the cache holds true and
     * the setting is turned off, the flag becomes false and one save task starts.
     */
    private fun refreshDisplayPreviewSetting() {
        val display: Boolean = SettingsManager.getInstance().getCurrentValue(SettingKey.SHOW_TEXT_PREVIEW_ON_NOTIFICATION)
        if (display != displayPreviewInNotification) {
            displayPreviewInNotification = display
            launchTask("PushNotificationConfigCache.saveDisplayPreviewInNotificationSetting",
                    task = SetPreviewNotificationAction(display))
        }
    }

    /**
     * A skipped change does nothing. Otherwise all rereading and saving happens inside the
     * launched task.
     */
    override fun onConfigChanged(config: Configuration, skip: Boolean) {
        if (skip) return
        launchTask("PushNotificationConfigCache.onConfigurationUpdated", 1) {
            // Cipher parameters are built from the passed config, not from ConfigurationCache. The
            // serialized string is saved, then deserialized back so the in-memory value matches
            // what is stored.
            val serialized = Push.CipherParams.make(config).serialize()
            PreferencesHelper.savePreference(PreferencesManager.getDefaultInstance(),
                    "pref_push_notif_cipher_params_key", serialized,
                    "pref_push_notif_cipher_params_key", serialized)
            cipherParams = Push.CipherParams.deserialize(serialized)

            // Inside also, ackUrl still holds the old value because the assignment happens
            // afterwards. That lets the comparison save the preference only when the URL changed.
            // For example, old "" and new "x" leads to a save, while "x" and "x" does not. The
            // ack, username, password and content-server fields below use the same pattern.
            ackUrl = configString("/application/serviceproviderext/realtimepushnotification/httpack/httpackbaseurl").also {
                if (it != ackUrl) {
                    PreferencesHelper.savePreference(PreferencesManager.getDefaultInstance(),
                            "pref_push_notif_ack_url_key", it,
                            "pref_push_notif_ack_url_key", it)
                }
            }

            ackUsername = configString("/application/serviceproviderext/realtimepushnotification/httpack/httpackusername").also {
                if (it != ackUsername) {
                    PreferencesHelper.savePreference(PreferencesManager.getDefaultInstance(),
                            "pref_push_notif_ack_username_key", it,
                            "pref_push_notif_ack_username_key", it)
                }
            }

            ackPassword = configString("/application/serviceproviderext/realtimepushnotification/httpack/httpackpassword").also {
                if (it != ackPassword) {
                    PreferencesHelper.savePreference(PreferencesManager.getDefaultInstance(),
                            "pref_push_notif_ack_password_key", it,
                            "pref_push_notif_ack_password_key", it)
                }
            }

            contentServerUsername = configString("/application/im/fthttpcsuser").also {
                if (it != contentServerUsername) {
                    PreferencesHelper.savePreference(PreferencesManager.getDefaultInstance(),
                            "pref_push_notif_cs_username_key", it,
                            "pref_push_notif_cs_username_key", it)
                }
            }

            contentServerPassword = configString("/application/im/fthttpcspwd").also {
                if (it != contentServerPassword) {
                    PreferencesHelper.savePreference(PreferencesManager.getDefaultInstance(),
                            "pref_push_notif_cs_password_key", it,
                            "pref_push_notif_cs_password_key", it)
                }
            }

            // Same compare-then-assign pattern, but the value is stored with putBoolean.
            autoAcceptGroupChats = ConfigurationCache.INSTANCE.isAutAcceptGroupChat().also {
                if (it != autoAcceptGroupChats) {
                    PreferencesManager.getDefaultInstance().putBoolean("pref_gc_auto_accept_key", it)
                }
            }

            // The token-registration values are assigned through their preference delegates
            // without a changed-value check. Missing keys become "" or -1.
            tokenRegUsername = configString(
                    "/application/serviceproviderext/realtimepushnotification/pushtokenreg/pushtokenregusername")
            tokenRegPassword = configString(
                    "/application/serviceproviderext/realtimepushnotification/pushtokenreg/pushtokenregpassword")
            tokenRegAuth = configInt(
                    "/application/serviceproviderext/realtimepushnotification/pushtokenreg/pushtokenregauth")

            // Done last, inside the task, so the preview flag is also resynced after each
            // configuration change.
            refreshDisplayPreviewSetting()
        }
    }


    /**
     * Public read-only access to the private tokenRegAuth delegate.
     */
    fun getTokenRegAuth2(): Int {
        return tokenRegAuth
    }
}
