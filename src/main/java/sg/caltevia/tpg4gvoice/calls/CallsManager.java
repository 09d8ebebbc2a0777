/*
 * Lazily creates one shared CallManager and registers the call-related setting keys with the
 * settings manager. getInstance uses double-checked locking on the class object with a volatile
 * field: the first caller creates a CallsManagerImpl, and later callers read it without taking the
 * lock. bindSettings does not touch that field. Before each key it fetches the settings manager
 * again, casts it to SettingsManagerImpl, null-checks it and binds the key. The keys follow a
 * fixed sequence grouped by feature: caller ID and video options, general call settings, call
 * barring and forwarding flags, forwarding status and target pairs, and finally the
 * supplementary-service code keys.
 */
package sg.caltevia.tpg4gvoice.calls;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

import unnamed.CallManager;
import unnamed.CallsManagerImpl;
import androidx.annotation.Keep;

/**
 * The androidx Keep annotation stops code shrinking from removing or renaming this class, so it
 * can still be found by name at run time.
 */
@Keep
public class CallsManager {

    /**
     * Volatile is what makes the double-checked locking in getInstance work: without it, a thread
     * could see a non-null reference to an object whose construction it cannot yet see. The field
     * is public, so other code can assign it directly without the lock. If it is set back to null,
     * the next getInstance call builds a fresh CallsManagerImpl.
     */
    public static volatile CallManager instance;

    /**
     * Kept for the same reason as the class, so callers that look the method up by name still find
     * it after shrinking.
     */
    @Keep
    public static CallManager getInstance() {
        // This is the lock-free fast path. Once the field is set, every later call returns here
        // without synchronizing.
        if (instance == null) {
            // Locks on the CallsManager class object, which is the same monitor that any static
            // synchronized method of this class would use.
            synchronized (CallsManager.class) {
                // The second check is needed because another thread may have created the instance
                // while this one waited for the lock. Without it, two CallsManagerImpl objects
                // could be built and one would overwrite the other.
                if (instance == null)
                    instance = new CallsManagerImpl();
            }
        }
        // Reads the volatile field again, so a value written by another thread after the checks
        // above is what gets returned.
        return instance;
    }

    /**
     * Registers every call-related setting key with the settings manager in this fixed order. If
     * the manager is null or not a SettingsManagerImpl, the call stops at that key and the keys
     * before it stay bound.
     */
    @Keep
    public static void bindSettings() {
        // The cast runs before the null check. A null result passes the cast and then fails at
        // requireNonNull with a NullPointerException. A non-null manager of another type fails
        // here with a ClassCastException.
        SettingsManagerImpl instance = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance);
        // The first three keys cover caller ID restriction, terminating restriction and the caller
        // ID key that follows.
        instance.bindSetting("setting_caller_id_restriction");
        // The manager is looked up again for every key instead of reusing the first reference.
        // Each key therefore goes to whatever getInstance returns at that moment.
        SettingsManagerImpl instance1 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance1);
        instance1.bindSetting("setting_terminating_restriction_id");
        SettingsManagerImpl instance2 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance2);
        instance2.bindSetting("setting_caller_id_tid");
        SettingsManagerImpl instance3 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance3);
        // Image sharpening and the two video quality keys are bound next, with cellular before
        // wideband.
        instance3.bindSetting("setting_image_sharpen");
        SettingsManagerImpl instance4 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance4);
        instance4.bindSetting("video_quality_cellular");
        SettingsManagerImpl instance5 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance5);
        instance5.bindSetting("video_quality_wideband");
        SettingsManagerImpl instance6 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance6);
        // These keys cover call handling preferences: the CS call option, call waiting, showing my
        // caller ID, call log messages and the post-call option for CS calls.
        instance6.bindSetting("setting_allow_cs_call_head");
        SettingsManagerImpl instance7 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance7);
        instance7.bindSetting("setting_call_waiting_enable");
        SettingsManagerImpl instance8 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance8);
        instance8.bindSetting("setting_show_my_caller_id");
        SettingsManagerImpl instance9 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance9);
        instance9.bindSetting("setting_call_log_messages");
        SettingsManagerImpl instance10 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance10);
        instance10.bindSetting("setting_cs_calls_post_call");
        SettingsManagerImpl instance11 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance11);
        // These two keys cover the call composer option for video calls and the tap-to-choose call
        // type option.
        instance11.bindSetting("setting_call_composer_video_calls");
        SettingsManagerImpl instance12 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance12);
        instance12.bindSetting("setting_call_tap_choose_call_type");
        SettingsManagerImpl instance13 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance13);
        // The general call settings entry and the reset key for calls are bound together, ahead of
        // the notification sound keys.
        instance13.bindSetting("setting_call_settings");
        SettingsManagerImpl instance14 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance14);
        instance14.bindSetting("setting_reset_calls");
        SettingsManagerImpl instance15 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance15);
        // The ringtone key for calls comes first, then the dial tone key.
        instance15.bindSetting("setting_notification_ringtone_calls");
        SettingsManagerImpl instance16 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance16);
        instance16.bindSetting("setting_notification_dialtones");
        SettingsManagerImpl instance17 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance17);
        // The incoming barring master flag comes first, then its two sub-options: unconditional
        // and roaming.
        instance17.bindSetting("settings_call_barring_incoming_enabled");
        SettingsManagerImpl instance18 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance18);
        instance18.bindSetting("settings_call_barring_incoming_unconditional");
        SettingsManagerImpl instance19 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance19);
        instance19.bindSetting("settings_call_barring_incoming_roaming");
        SettingsManagerImpl instance20 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance20);
        // The outgoing barring master flag comes first, then three sub-options: unconditional,
        // international, and the international variant named with the exhc suffix.
        instance20.bindSetting("settings_call_barring_outgoing_enabled");
        SettingsManagerImpl instance21 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance21);
        instance21.bindSetting("settings_call_barring_outgoing_unconditional");
        SettingsManagerImpl instance22 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance22);
        instance22.bindSetting("settings_call_barring_outgoing_international");
        SettingsManagerImpl instance23 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance23);
        instance23.bindSetting("settings_call_barring_outgoing_international_exhc");
        SettingsManagerImpl instance24 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance24);
        // The forwarding master flag and the no-reply time key are bound before any per-condition
        // forwarding keys.
        instance24.bindSetting("settings_call_forwarding_enabled");
        SettingsManagerImpl instance25 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance25);
        instance25.bindSetting("settings_call_forwarding_no_reply_time");
        SettingsManagerImpl instance26 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance26);
        // Voice forwarding keys come in status and target pairs for five conditions, in this
        // order: unconditional, not reachable, not registered, busy and no answer. Each status key
        // is followed directly by its target key, giving ten keys.
        instance26.bindSetting("settings_call_forwarding_voice_status_unconditional");
        SettingsManagerImpl instance27 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance27);
        instance27.bindSetting("settings_call_forwarding_voice_target_unconditional");
        SettingsManagerImpl instance28 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance28);
        instance28.bindSetting("settings_call_forwarding_voice_status_not_reachable");
        SettingsManagerImpl instance29 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance29);
        instance29.bindSetting("settings_call_forwarding_voice_target_not_reachable");
        SettingsManagerImpl instance30 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance30);
        instance30.bindSetting("settings_call_forwarding_voice_status_not_registered");
        SettingsManagerImpl instance31 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance31);
        instance31.bindSetting("settings_call_forwarding_voice_target_not_registered");
        SettingsManagerImpl instance32 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance32);
        instance32.bindSetting("settings_call_forwarding_voice_status_busy");
        SettingsManagerImpl instance33 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance33);
        instance33.bindSetting("settings_call_forwarding_voice_target_busy");
        SettingsManagerImpl instance34 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance34);
        instance34.bindSetting("settings_call_forwarding_voice_status_no_answer");
        SettingsManagerImpl instance35 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance35);
        instance35.bindSetting("settings_call_forwarding_voice_target_no_answer");
        SettingsManagerImpl instance36 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance36);
        // Video forwarding repeats the same five conditions in the same status-then-target pattern
        // as the voice block, giving ten more keys.
        instance36.bindSetting("settings_call_forwarding_video_status_unconditional");
        SettingsManagerImpl instance37 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance37);
        instance37.bindSetting("settings_call_forwarding_video_target_unconditional");
        SettingsManagerImpl instance38 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance38);
        instance38.bindSetting("settings_call_forwarding_video_status_not_reachable");
        SettingsManagerImpl instance39 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance39);
        instance39.bindSetting("settings_call_forwarding_video_target_not_reachable");
        SettingsManagerImpl instance40 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance40);
        instance40.bindSetting("settings_call_forwarding_video_status_not_registered");
        SettingsManagerImpl instance41 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance41);
        instance41.bindSetting("settings_call_forwarding_video_target_not_registered");
        SettingsManagerImpl instance42 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance42);
        instance42.bindSetting("settings_call_forwarding_video_status_busy");
        SettingsManagerImpl instance43 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance43);
        instance43.bindSetting("settings_call_forwarding_video_target_busy");
        SettingsManagerImpl instance44 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance44);
        instance44.bindSetting("settings_call_forwarding_video_status_no_answer");
        SettingsManagerImpl instance45 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance45);
        instance45.bindSetting("settings_call_forwarding_video_target_no_answer");
        SettingsManagerImpl instance46 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance46);
        // The forwarding service-code keys cover four conditions in this order: unconditional,
        // busy, no reply and not reachable. Each condition gets check status, register and
        // deregister, giving twelve keys. No service-code key is bound for the not registered
        // condition.
        instance46.bindSetting("call_forwarding_sscode_unconditional_check_status");
        SettingsManagerImpl instance47 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance47);
        instance47.bindSetting("call_forwarding_sscode_unconditional_register");
        SettingsManagerImpl instance48 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance48);
        instance48.bindSetting("call_forwarding_sscode_unconditional_deregister");
        SettingsManagerImpl instance49 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance49);
        instance49.bindSetting("call_forwarding_sscode_busy_check_status");
        SettingsManagerImpl instance50 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance50);
        instance50.bindSetting("call_forwarding_sscode_busy_register");
        SettingsManagerImpl instance51 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance51);
        instance51.bindSetting("call_forwarding_sscode_busy_deregister");
        SettingsManagerImpl instance52 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance52);
        instance52.bindSetting("call_forwarding_sscode_no_reply_check_status");
        SettingsManagerImpl instance53 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance53);
        instance53.bindSetting("call_forwarding_sscode_no_reply_register");
        SettingsManagerImpl instance54 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance54);
        instance54.bindSetting("call_forwarding_sscode_no_reply_deregister");
        SettingsManagerImpl instance55 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance55);
        instance55.bindSetting("call_forwarding_sscode_not_reachable_check_status");
        SettingsManagerImpl instance56 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance56);
        instance56.bindSetting("call_forwarding_sscode_not_reachable_register");
        SettingsManagerImpl instance57 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance57);
        instance57.bindSetting("call_forwarding_sscode_not_reachable_deregister");
        SettingsManagerImpl instance58 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance58);
        // The caller ID service-code keys are bound in this order: hide, network default, then
        // show number.
        instance58.bindSetting("show_my_caller_id_sscode_hide");
        SettingsManagerImpl instance59 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance59);
        instance59.bindSetting("show_my_caller_id_sscode_network_default");
        SettingsManagerImpl instance60 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance60);
        instance60.bindSetting("show_my_caller_id_sscode_show_number");
        SettingsManagerImpl instance61 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance61);
        // The barring service-code keys cover three call categories: incoming, outgoing and
        // outgoing international. Each category gets check status, activate and deactivate, giving
        // nine keys.
        instance61.bindSetting("call_barring_sscode_incoming_calls_check_status");
        SettingsManagerImpl instance62 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance62);
        instance62.bindSetting("call_barring_sscode_incoming_calls_activate");
        SettingsManagerImpl instance63 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance63);
        instance63.bindSetting("call_barring_sscode_incoming_calls_deactivate");
        SettingsManagerImpl instance64 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance64);
        instance64.bindSetting("call_barring_sscode_outgoing_calls_check_status");
        SettingsManagerImpl instance65 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance65);
        instance65.bindSetting("call_barring_sscode_outgoing_calls_activate");
        SettingsManagerImpl instance66 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance66);
        instance66.bindSetting("call_barring_sscode_outgoing_calls_deactivate");
        SettingsManagerImpl instance67 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance67);
        instance67.bindSetting("call_barring_sscode_outgoing_international_calls_check_status");
        SettingsManagerImpl instance68 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance68);
        instance68.bindSetting("call_barring_sscode_outgoing_international_calls_activate");
        SettingsManagerImpl instance69 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(instance69);
        // This is the seventieth and last key. Seventy keys are bound only if none of the casts or
        // null checks before it threw.
        instance69.bindSetting("call_barring_sscode_outgoing_international_calls_deactivate");
    }

}
