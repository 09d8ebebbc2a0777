/*
 * Wraps SharedPreferences in three lazily created singletons: a global default store and two
 * per-user encrypted stores, one volatile and one persistent. Typed reads and writes go through
 * whichever backing store getPreferences picks at call time. Class initialisation first copies the
 * plain "wmc_shared_preferences" file into the global encrypted store. It then moves the listed
 * user keys out of the global store into each user store, and each step is guarded by that store's
 * "migrated_preferences" flag. Writers notify the listeners registered for a key after applying
 * the change.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class PreferencesManager {

    private static final String LOG_TAG = "Preferences";

    /**
     * Temporary keys
     */
    @Deprecated
    public static List<String> userVolatileKeys = Arrays.asList(
            "preferences_app_guide_chat_add_participants",
            "preferences_app_guide_message_composer_add_participants",
            "preferences_app_guide_chat_quick_share",
            "preferences_app_guide_chat_share",
            "preferences_app_guide_chat_switch_tech",
            "preferences_app_guide_enriched_call_composer_start_call_displayed",
            "call_head_position",
            "load_sounds_first_time",
            "chat_last_seen",
            "contacts_initial_sync_done",
            "LAST_CONTACT_DISCOVERY_TIME",
            "nab_warning_seen",
            "show_all_contacts",
            "roaming_access_type",
            "setting_register_next_resume",
            "ft_first_time",
            "mms_delivery_report_res",
            "additional_config_params",
            "first_valid_configuration",
            "settings_imei",
            "settings_notification_background",
            "settings_notification_chat",
            "settings_notification_foreground",
            "settings_notification_group_chat",
            "settings_undelivered_messages_notification",
            "stored_alias",
            "login_password",
            "login_username",
            "new_account_registered",
            "trial_id",
            "kit_kat_sms",
            "installed_packages",
            "package_installation_failed",
            "loaded_preloaded_packages",
            "pending_preloaded_packages",
            "recent_stickers",
            "stickers_last_update",
            "contacts_list_lastpage_seen",
            "kit_kat_original_default_app",
            "my_uri",
            "tabs_last_seen",
            "first_run",
            "preferences_oobe_wizard_seen",
            "welcomewizard_pages_shown"
    );

    /**
     * Persistent keys
     */
    @Deprecated
    public static List<String> userPersistentKeys = Arrays.asList(
            "calls_call_waiting_enable",
            "cs_calls_pre_call",
            "cs_calls_post_call",
            "call_log_messages",
            "dialpad_touch_tones_enabled",
            "general_image_sharpen",
            "oir_override",
            "tip_enabled",
            "tir_override",
            "video_quality_cellular",
            "video_quality_wideband",
            // Convert SMS to MMS enabled
            "convert_sms_to_mms",
            "im_send_display_notification",
            "sms_delivery_report_req",
            "setting_sms_input_mode_auto",
            // Contacts preferences
            "contacts_data_source",
            "contacts_list_sort_mode",
            "contacts_list_view_mode",
            // Show when a contact was last seen
            "setting_show_last_active",
            // Call resized enable
            "dialog_resize_enable",
            // Video call resized enable
            "dialog_video_resize_enable",
            // File Transfer auto accept
            "ft_mobile_network_auto_accept",
            "roaming_auto_accept",
            "ft_auto_accept",
            // Media Resize
            "setting_resize_dimension",
            // MMS auto accept
            "mms_auto_accept_millis",
            "mms_delivery_report_req",
            "mms_read_report_req",
            "mms_read_report_res",
            "mms_roaming_auto_accept_millis",
            // Video Media Resize
            "setting_video_resize_dimension",
            // Groupchat muting start time
            "group_chat_mute_start_time",
            // Setting show preview in notifications
            "setting_display_preview_in_notification",
            // Settings Sounds&Vibrations
            "setting_notification_in_chat_play_sound",
            "settings_notification_general",
            "group_chat_mute_mode",
            "setting_notification_play_sound",
            "settings_notification_pulse_light",
            "setting_notification_vibrate",
            // Setting reporting
            "reporting_enabled",
            "revocation_type_option",
            "application_theme_name",
            "vowifi_notifications_enabled"
    );

    /**
     * Global store backed by "wmc_secured_preferences"; volatile so the double-checked locking in
     * getDefaultInstance publishes a fully built instance.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile PreferencesManager defaultInstance;

    /**
     * Static instance for user data
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile PreferencesManager userVolatileInstance;
    /**
     * User store for the keys in userPersistentKeys, backed by
     * "user_secured_persistent_preferences".
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile PreferencesManager userPersistentInstance;

    /**
     * The context to be used for shared preferences
     */
    public Context context;
    /**
     * Encrypted store picked by the constructor; getPreferences reads it only once its migration
     * flag is set.
     */
    public EncryptedPreferences securedPreferences;
    /**
     * Listener sets per preference key, read and changed only inside synchronized (this) blocks.
     */
    public Map<String, Set<PreferenceListener>> listenersByKey;
    public final Object syncLock = new Object();

    static {
        // Check if preferences is migrated
        final SharedPreferences securedPreferences = PreferencesManager.getDefaultInstance().securedPreferences;
        // Runs only while the global encrypted store lacks its flag, so a completed migration is
        // skipped on later class loads.
        if (!isMigrated(securedPreferences)) {
            try {
                // The legacy plain file is the migration source; its entries are copied below and
                // the file is then cleared.
                SharedPreferences sharedPreferences = COMLibApp.getContext().getSharedPreferences("wmc_shared_preferences", Context.MODE_PRIVATE);

                final Map<String, ?> map = sharedPreferences.getAll();

                // Clone preferences
                for (Map.Entry<String, ?> entry : map.entrySet()) {
                    // Numbers and booleans are stored as their string form and string sets as a
                    // copied set; null keys or values are skipped and other types only logged.
                    migrateItem(entry.getKey(), entry.getValue(), securedPreferences);
                }

                // Marks the global store as migrated, the flag that isMigrated and getPreferences
                // check.
                final EncryptedPreferences preferences = (EncryptedPreferences) securedPreferences;
                final EncryptedPreferences.EncryptedEditor editor = preferences.editor;
                editor.putBoolean("migrated_preferences", true);
                editor.apply();

                // Erase shared preferences
                sharedPreferences.edit().clear().apply();

                UiLog.debug(LOG_TAG, "staticInit", "Migrated all global keys successfully");

            } catch (Exception e) {
                // A failure before the flag is written leaves it unset, so the next class load
                // tries the copy again.
                ExceptionLogger.logError(e, StringBuilderUtils.builderOf("Failed to migrate keys. "), LOG_TAG, "staticInit");
            }
        }

        // User migration runs whether or not the global copy succeeded; each user store keeps its
        // own flag, and these calls also create both user singletons.
        final PreferencesManager userVolatile = PreferencesManager.getUserInstance(true);
        migrateUserPreferences(userVolatile.securedPreferences, securedPreferences, userVolatileKeys);

        final PreferencesManager userPersistent = PreferencesManager.getUserInstance(false);
        migrateUserPreferences(userPersistent.securedPreferences, securedPreferences, userPersistentKeys);
    }

    /**
     * Default shared preferences
     */
    public static PreferencesManager getDefaultInstance() {
        // The unlocked check skips locking once the instance exists; the second check stops two
        // threads that both saw null from creating two instances.
        if (defaultInstance == null) {
            synchronized (PreferencesManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new PreferencesManager(false, false);
                }
            }
        }
        return defaultInstance;
    }

    /**
     * User instance of preferences
     */
    public static PreferencesManager getUserInstance(boolean volatileKeys) {
        // true selects the volatile user store and false the persistent one; each is created once
        // under the class lock, like the default instance.
        if (volatileKeys) {
            if (userVolatileInstance == null) {
                synchronized (PreferencesManager.class) {
                    if (userVolatileInstance == null) {
                       userVolatileInstance = new PreferencesManager(true, true);
                    }
                }
            }
            return userVolatileInstance;
        } else {
            if (userPersistentInstance == null) {
                synchronized (PreferencesManager.class) {
                    if (userPersistentInstance == null) {
                        userPersistentInstance = new PreferencesManager(true, false);
                    }
                }
            }
            return userPersistentInstance;
        }
    }

    /**
     * Casts to EncryptedPreferences, so any other SharedPreferences implementation makes this
     * throw ClassCastException.
     */
    public static boolean isMigrated(final SharedPreferences preferences) {
        return ((EncryptedPreferences) preferences).getBoolean("migrated_preferences", false);
    }

    @SuppressLint("CommitPrefEdits")
    public static <T> void migrateItem(final String key, final T o, final SharedPreferences preferences) {
        if (key != null && o != null) {
            if (o instanceof Float) {
                final Float aFloat = (Float) o;
                preferences.edit().putString(key, Float.toString(aFloat));
            } else if (o instanceof Integer) {
                final Integer integer = (Integer) o;
                preferences.edit().putString(key, Integer.toString(integer));
            } else if (o instanceof String) {
                final String aString = (String) o;
                preferences.edit().putString(key, aString);
            } else if (o instanceof Boolean) {
                final Boolean aBoolean = (Boolean) o;
                preferences.edit().putString(key, Boolean.toString(aBoolean));
            } else if (o instanceof Long) {
                final Long aLong = (Long) o;
                preferences.edit().putString(key, Long.toString(aLong));
            } else if (o instanceof Set) {
                final Set<String> set = (Set<String>) o;
                Set<String> putSet = new HashSet<>(set.size());
                putSet.addAll(set);
                preferences.edit().putStringSet(key, putSet);
            } else {
                UiLog.warn(LOG_TAG, "migrateItem", StringBuilderUtils.builderOf("Migration of key:").append(key).append(" didn't finished successfully. Class:").append(o.getClass()).toString());
            }
        }
    }

    /**
     * Moves each global entry whose key is in keysToMigrate into the user store and queues its
     * removal on the global editor; it does nothing once the user store has its flag. For example,
     * a global "my_uri" entry is copied into the volatile store and removed from the global one,
     * while keys outside the list stay global.
     */
    public static void migrateUserPreferences(SharedPreferences preferences, SharedPreferences globalPreferences, List<String> keysToMigrate) {
        final EncryptedPreferences encryptedPreferences = (EncryptedPreferences) preferences;
        if (!encryptedPreferences.getBoolean("migrated_preferences", false)) {
            try {
                final Map<String, ?> map = ((EncryptedPreferences) globalPreferences).getAll();
                final EncryptedPreferences.EncryptedEditor migrationEditor = ((EncryptedPreferences) globalPreferences).editor;

                // Migrate keys
                for (Map.Entry<String, ?> entry : map.entrySet()) {
                    // Only listed keys move, so keys that belong to the other user store, or to
                    // neither, remain in the global store.
                    if (keysToMigrate.contains(entry.getKey())) {

                        // Clone preference
                        migrateItem(entry.getKey(), entry.getValue(), encryptedPreferences);

                        // Delete global key
                        migrationEditor.remove(entry.getKey());
                    }
                }

                // The user flag is applied before the global removals, so a failure before that
                // point leaves the global keys in place.
                final EncryptedPreferences.EncryptedEditor editor = encryptedPreferences.editor;
                editor.putBoolean("migrated_preferences", true);
                editor.apply();

                // Erase temporary cache
                encryptedPreferences.clearCache(false);

                // Delete migrated keys
                migrationEditor.apply();

                UiLog.debug(LOG_TAG, "migrateUserPreferences", "Migrated user preferences keys successfully");

            } catch (Exception e) {
                // An exception before the flag is applied leaves it unset, so the move is tried
                // again on the next class load.
                ExceptionLogger.logError(e, StringBuilderUtils.builderOf("Failed to migrate user preferences keys; Message:"), LOG_TAG, "migrateUserPreferences");
            }
        }
    }

    /**
     * user=false selects the global encrypted file; user=true picks the volatile or persistent
     * user file by volatileKeys. The listener map starts empty.
     */
    public PreferencesManager(boolean user, boolean volatileKeys) {
        this.context = COMLibApp.getContext();
        this.listenersByKey = new HashMap<>();

        if (user) {
            if (volatileKeys) {
                securedPreferences = new EncryptedPreferences(context, "user_secured_volatile_preferences");
            } else {
                securedPreferences = new EncryptedPreferences(context, "user_secured_persistent_preferences");
            }
        } else {
            securedPreferences = new EncryptedPreferences(context, "wmc_secured_preferences");
        }
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    /**
     * The editor belongs to whichever store getPreferences picks now, so an editor taken before
     * migration writes to the fallback store.
     */
    public final SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    /**
     * If the stored value makes the store throw ClassCastException, the key is removed and
     * defaultValue is returned, written back and announced to listeners. For example, getInt(key,
     * 7) on such a value returns 7 and leaves 7 stored.
     */
    public int getInt(String key, int defaultValue) {
        int value;
        try {
            value = getPreferences().getInt(key, defaultValue);
        } catch (ClassCastException e) {
            SharedPreferences.Editor editor = getEditor();
            editor.remove(key);
            editor.apply();
            value = defaultValue;
            putInt(key, value);
        }
        return value;
    }

    /**
     * Same recovery as getInt, for long values.
     */
    public long getLong(String key, long defaultValue) {
        long value;
        try {
            value = getPreferences().getLong(key, defaultValue);
        } catch (ClassCastException e) {
            SharedPreferences.Editor editor = getEditor();
            editor.remove(key);
            editor.apply();
            value = defaultValue;
            putLong(key, value);
        }
        return value;
    }

    /**
     * Picks the backing store on every call. A migrated store is used directly. Otherwise a user
     * instance defers to the global instance's choice, and any other instance uses the plain
     * "wmc_shared_preferences" file. An instance counts as a user one only by identity with the
     * two user fields.
     */
    public final SharedPreferences getPreferences() {
        final SharedPreferences prefs;

        if (isMigrated(securedPreferences)) {
            prefs = securedPreferences;
        } else {
            if (this == userVolatileInstance || this == userPersistentInstance) {
                // Try to use global preferences instance
                prefs = PreferencesManager.getDefaultInstance().getPreferences();
            } else {
                prefs = context.getSharedPreferences("wmc_shared_preferences", Context.MODE_PRIVATE);
            }
        }

        return prefs;
    }

    public String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    /**
     * Reads a JSON object such as {"a":"1"} into a map {a=1}. A missing or empty value gives an
     * empty map. A parse error, or any non-string value, is logged and also gives an empty map
     * rather than a partial one.
     */
    @NonNull
    public Map<String, String> getStringMap(@NonNull final String key) {
        try {
            final String value = getPreferences().getString(key, "");

            if (TextUtils.isEmpty(value)) {
                return new HashMap<>(0);
            }

            final JSONObject jObject = new JSONObject(value);
            final HashMap<String, String> map = new HashMap<>(jObject.length());

            final Iterator<String> keys = jObject.keys();
            while (keys.hasNext()) {
                final String keyItem = keys.next();
                // A non-string JSON value such as a number makes this cast throw, which ends in
                // the catch below.
                map.put(keyItem, (String) jObject.get(keyItem));
            }

            return map;

        } catch (Exception e) {
            UiLog.warn(LOG_TAG, "getStringMap", "Error while loading map from shared preference. Reason:" + e.getMessage());
        }

        return new HashMap<>(0);
    }

    /**
     * Listeners run on the writing thread right after apply, which may still be writing to disk.
     */
    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(key, value);
        editor.apply();
        notifyListeners(key, value);
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(key, value);
        editor.apply();
        notifyListeners(key, value);
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(key, value);
        editor.apply();
        notifyListeners(key, value);
    }

    /**
     * Serialises the map as one JSON string. The key is removed and committed first, then the new
     * string is put and committed again on the same editor, and commit blocks until each write
     * completes.
     */
    public void putStringMap(Map<String, ?> map, String key) {
        final String jsonString = new JSONObject(map).toString();
        SharedPreferences.Editor editor = getEditor();
        editor.remove(key).commit();
        editor.putString(key, jsonString);
        editor.commit();
        // Listeners receive the map itself, not the stored JSON text.
        notifyListeners(key, map);
    }

    public void putString(String key, String value) {
        PreferencesHelper.savePreference(this, key, value, key, value);
    }

    public void remove(String key) {
        PreferenceUtils.replacePreference(this, key, key, null);
    }

    /**
     * Before migration, or without an encrypted store, only the fallback store is cleared. User
     * instances remove just their listed keys, because they fall back to the shared global store,
     * while the global instance clears the whole plain file. After migration the encrypted store
     * is cleared and its key and ciphers are set up again.
     */
    public void resetPreferences() {
        if (securedPreferences == null || !securedPreferences.getBoolean("migrated_preferences", false)) {
            final SharedPreferences.Editor editor = getEditor();
            // Special case for user volatile managers
            if (this == userVolatileInstance) {
                for (final String key : userVolatileKeys) {
                    editor.remove(key);
                }
            } else if (this == userPersistentInstance) {
                for (final String key : userPersistentKeys) {
                    editor.remove(key);
                }
            } else {
                editor.clear();
            }
            editor.apply();
            UiLog.debug(LOG_TAG, "resetPreferences", "Unmigrated preferences cleared");
        } else {
            final EncryptedPreferences.EncryptedEditor editor = securedPreferences.editor;

            Context context = this.context;

            // Clearing, key and cipher setup and the commit all run while holding the editor's
            // lock.
            synchronized (editor) {
                // First we must clear all keys
                editor.clear();
                securedPreferences.initKey(context);
                securedPreferences.initCiphers(true, true);
                editor.commit();
            }

            // Keep the migration flag after the reset
            editor.putBoolean("migrated_preferences", true);
            // Needed because clear also removed the flag; without it getPreferences would fall
            // back to the unmigrated store.
            editor.commit();
            UiLog.debug(LOG_TAG, "resetPreferences", "Preferences cleared");
        }
    }

    /**
     * Calls every listener for the key while holding this instance's lock; keys with no listeners
     * are ignored. A HashSet gives no fixed call order.
     */
    public final void notifyListeners(String key, Object value) {
        synchronized (this) {
            final Set<PreferenceListener> listeners = listenersByKey.get(key);
            if (listeners != null) {
                for (PreferenceListener listener : listeners) {
                    listener.onPreferenceChanged(key, value);
                }
            }
        }
    }

    /**
     * Listeners are kept in a HashSet, so subscribing the same listener twice keeps one entry and
     * it is notified once.
     */
    public void subscribePreferenceChanges(String key, PreferenceListener listener) {
        synchronized (this) {
            Set<PreferenceListener> listeners = listenersByKey.get(key);

            if (listeners == null) {
                listeners = new HashSet<>();
            }

            listeners.add(listener);

            listenersByKey.put(key, listeners);

            UiLog.debug(LOG_TAG, "subscribePreferenceChanges", "Subscribed preference changes; preference: " + key + "; listeners: " + listeners);
        }
    }

    /**
     * Removing an absent listener or key does nothing; an emptied set stays in the map.
     */
    public void unsubscribePreferenceChanges(String key, PreferenceListener listener) {
        synchronized (this) {
            Set<PreferenceListener> listeners = listenersByKey.get(key);

            if (listeners != null) {
                listeners.remove(listener);

                listenersByKey.put(key, listeners);
            }
            UiLog.debug(LOG_TAG, "unsubscribePreferenceChanges", "Unsubscribed preference changes; preference: " + key + "; listeners: " + listeners);
        }
    }

    /**
     * Notified when a subscribed preference changes.
     */
    public interface PreferenceListener {

        void onPreferenceChanged(@NonNull String key, @Nullable Object value);

    }
}
