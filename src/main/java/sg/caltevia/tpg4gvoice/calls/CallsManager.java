package sg.caltevia.tpg4gvoice.calls;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManager2;

import unnamed.CallManager;
import unnamed.CallsManagerImpl;
import androidx.annotation.Keep;

@Keep
public class CallsManager {

    /**
     * Must stay volatile for the double-checked lock in getInstance: without it, another thread
     * could see a reference to a CallsManagerImpl that is not fully built. The field is public, so
     * a value set directly is returned as is and no new instance is made.
     */
    public static volatile CallManager instance;

    /**
     * Lazily creates the single CallsManagerImpl on first use and returns the same one afterwards.
     */
    @Keep
    public static CallManager getInstance() {
        // The first check runs without the lock, so once the instance exists no call pays for
        // synchronization.
        if (instance == null) {
            // Locks on the class object, which it shares with any static synchronized method of
            // CallsManager.
            synchronized (CallsManager.class) {
                // Checked again under the lock because another thread may have created the
                // instance while this one waited; without it two instances could be built and one
                // lost.
                if (instance == null)
                    instance = new CallsManagerImpl();
            }
        }
        // Reads the volatile field once more and returns its current value.
        return instance;
    }

    /**
     * Registers every call-related setting key with the settings manager in this fixed order. If
     * the manager is null or not a SettingsManager2, the call stops at that key and the keys
     * before it stay bound.
     */
    @Keep
    public static void bindSettings() {
        // A cast of null does not throw, so requireNonNull is what turns a missing manager into a
        // NullPointerException before bindSetting. A manager of another type fails here with
        // ClassCastException.
        SettingsManager2 instance = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance);
        instance.bindSetting("setting_caller_id_restriction");
        // The manager is fetched again for each key, so each key binds to whatever getInstance
        // returns at that moment.
        SettingsManager2 instance1 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance1);
        instance1.bindSetting("setting_terminating_restriction_id");
        SettingsManager2 instance2 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance2);
        instance2.bindSetting("setting_caller_id_tid");
        SettingsManager2 instance3 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance3);
        instance3.bindSetting("setting_image_sharpen");
        SettingsManager2 instance4 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance4);
        // The video quality keys are bound separately for cellular and wideband.
        instance4.bindSetting("video_quality_cellular");
        SettingsManager2 instance5 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance5);
        instance5.bindSetting("video_quality_wideband");
        SettingsManager2 instance6 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance6);
        instance6.bindSetting("setting_allow_cs_call_head");
        SettingsManager2 instance7 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance7);
        instance7.bindSetting("setting_call_waiting_enable");
        SettingsManager2 instance8 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance8);
        instance8.bindSetting("setting_show_my_caller_id");
        SettingsManager2 instance9 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance9);
        instance9.bindSetting("setting_call_log_messages");
        SettingsManager2 instance10 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance10);
        instance10.bindSetting("setting_cs_calls_post_call");
        SettingsManager2 instance11 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance11);
        instance11.bindSetting("setting_call_composer_video_calls");
        SettingsManager2 instance12 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance12);
        instance12.bindSetting("setting_call_tap_choose_call_type");
        SettingsManager2 instance13 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance13);
        instance13.bindSetting("setting_call_settings");
        SettingsManager2 instance14 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance14);
        instance14.bindSetting("setting_reset_calls");
        SettingsManager2 instance15 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance15);
        instance15.bindSetting("setting_notification_ringtone_calls");
        SettingsManager2 instance16 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance16);
        instance16.bindSetting("setting_notification_dialtones");
        SettingsManager2 instance17 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance17);
        instance17.bindSetting("settings_call_barring_incoming_enabled");
        SettingsManager2 instance18 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance18);
        instance18.bindSetting("settings_call_barring_incoming_unconditional");
        SettingsManager2 instance19 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance19);
        instance19.bindSetting("settings_call_barring_incoming_roaming");
        SettingsManager2 instance20 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance20);
        instance20.bindSetting("settings_call_barring_outgoing_enabled");
        SettingsManager2 instance21 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance21);
        instance21.bindSetting("settings_call_barring_outgoing_unconditional");
        SettingsManager2 instance22 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance22);
        instance22.bindSetting("settings_call_barring_outgoing_international");
        SettingsManager2 instance23 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance23);
        instance23.bindSetting("settings_call_barring_outgoing_international_exhc");
        SettingsManager2 instance24 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance24);
        // The forwarding on/off key and the no-reply time are bound ahead of the per-condition
        // keys.
        instance24.bindSetting("settings_call_forwarding_enabled");
        SettingsManager2 instance25 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance25);
        instance25.bindSetting("settings_call_forwarding_no_reply_time");
        SettingsManager2 instance26 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance26);
        // Each voice forwarding condition has a status key followed by its target key. The
        // conditions are unconditional, not reachable, not registered, busy and no answer.
        instance26.bindSetting("settings_call_forwarding_voice_status_unconditional");
        SettingsManager2 instance27 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance27);
        instance27.bindSetting("settings_call_forwarding_voice_target_unconditional");
        SettingsManager2 instance28 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance28);
        instance28.bindSetting("settings_call_forwarding_voice_status_not_reachable");
        SettingsManager2 instance29 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance29);
        instance29.bindSetting("settings_call_forwarding_voice_target_not_reachable");
        SettingsManager2 instance30 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance30);
        instance30.bindSetting("settings_call_forwarding_voice_status_not_registered");
        SettingsManager2 instance31 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance31);
        instance31.bindSetting("settings_call_forwarding_voice_target_not_registered");
        SettingsManager2 instance32 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance32);
        instance32.bindSetting("settings_call_forwarding_voice_status_busy");
        SettingsManager2 instance33 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance33);
        instance33.bindSetting("settings_call_forwarding_voice_target_busy");
        SettingsManager2 instance34 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance34);
        instance34.bindSetting("settings_call_forwarding_voice_status_no_answer");
        SettingsManager2 instance35 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance35);
        instance35.bindSetting("settings_call_forwarding_voice_target_no_answer");
        SettingsManager2 instance36 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance36);
        // The video forwarding keys repeat the voice conditions in the same order and with the
        // same status-then-target pairing.
        instance36.bindSetting("settings_call_forwarding_video_status_unconditional");
        SettingsManager2 instance37 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance37);
        instance37.bindSetting("settings_call_forwarding_video_target_unconditional");
        SettingsManager2 instance38 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance38);
        instance38.bindSetting("settings_call_forwarding_video_status_not_reachable");
        SettingsManager2 instance39 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance39);
        instance39.bindSetting("settings_call_forwarding_video_target_not_reachable");
        SettingsManager2 instance40 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance40);
        instance40.bindSetting("settings_call_forwarding_video_status_not_registered");
        SettingsManager2 instance41 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance41);
        instance41.bindSetting("settings_call_forwarding_video_target_not_registered");
        SettingsManager2 instance42 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance42);
        instance42.bindSetting("settings_call_forwarding_video_status_busy");
        SettingsManager2 instance43 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance43);
        instance43.bindSetting("settings_call_forwarding_video_target_busy");
        SettingsManager2 instance44 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance44);
        instance44.bindSetting("settings_call_forwarding_video_status_no_answer");
        SettingsManager2 instance45 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance45);
        instance45.bindSetting("settings_call_forwarding_video_target_no_answer");
        SettingsManager2 instance46 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance46);
        // Each forwarding service code has three keys, for check status, register and deregister.
        // The conditions are unconditional, busy, no reply and not reachable.
        instance46.bindSetting("call_forwarding_sscode_unconditional_check_status");
        SettingsManager2 instance47 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance47);
        instance47.bindSetting("call_forwarding_sscode_unconditional_register");
        SettingsManager2 instance48 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance48);
        instance48.bindSetting("call_forwarding_sscode_unconditional_deregister");
        SettingsManager2 instance49 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance49);
        instance49.bindSetting("call_forwarding_sscode_busy_check_status");
        SettingsManager2 instance50 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance50);
        instance50.bindSetting("call_forwarding_sscode_busy_register");
        SettingsManager2 instance51 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance51);
        instance51.bindSetting("call_forwarding_sscode_busy_deregister");
        SettingsManager2 instance52 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance52);
        instance52.bindSetting("call_forwarding_sscode_no_reply_check_status");
        SettingsManager2 instance53 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance53);
        instance53.bindSetting("call_forwarding_sscode_no_reply_register");
        SettingsManager2 instance54 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance54);
        instance54.bindSetting("call_forwarding_sscode_no_reply_deregister");
        SettingsManager2 instance55 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance55);
        instance55.bindSetting("call_forwarding_sscode_not_reachable_check_status");
        SettingsManager2 instance56 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance56);
        instance56.bindSetting("call_forwarding_sscode_not_reachable_register");
        SettingsManager2 instance57 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance57);
        instance57.bindSetting("call_forwarding_sscode_not_reachable_deregister");
        SettingsManager2 instance58 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance58);
        // Caller ID service codes, one per display choice.
        instance58.bindSetting("show_my_caller_id_sscode_hide");
        SettingsManager2 instance59 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance59);
        instance59.bindSetting("show_my_caller_id_sscode_network_default");
        SettingsManager2 instance60 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance60);
        instance60.bindSetting("show_my_caller_id_sscode_show_number");
        SettingsManager2 instance61 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance61);
        // Each barring service code has three keys, for check status, activate and deactivate.
        // They cover incoming, outgoing and outgoing international calls.
        instance61.bindSetting("call_barring_sscode_incoming_calls_check_status");
        SettingsManager2 instance62 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance62);
        instance62.bindSetting("call_barring_sscode_incoming_calls_activate");
        SettingsManager2 instance63 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance63);
        instance63.bindSetting("call_barring_sscode_incoming_calls_deactivate");
        SettingsManager2 instance64 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance64);
        instance64.bindSetting("call_barring_sscode_outgoing_calls_check_status");
        SettingsManager2 instance65 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance65);
        instance65.bindSetting("call_barring_sscode_outgoing_calls_activate");
        SettingsManager2 instance66 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance66);
        instance66.bindSetting("call_barring_sscode_outgoing_calls_deactivate");
        SettingsManager2 instance67 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance67);
        instance67.bindSetting("call_barring_sscode_outgoing_international_calls_check_status");
        SettingsManager2 instance68 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance68);
        instance68.bindSetting("call_barring_sscode_outgoing_international_calls_activate");
        SettingsManager2 instance69 = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(instance69);
        instance69.bindSetting("call_barring_sscode_outgoing_international_calls_deactivate");
    }

}
