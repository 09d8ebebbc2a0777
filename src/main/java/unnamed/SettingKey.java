package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.api.settings.AppSettingsDefinitions;

import sg.caltevia.tpg4gvoice.chats.SmsInputMode;
import sg.caltevia.tpg4gvoice.filetransfer.ImageSize;

/**
 * Class that defines a settings key constant. The key can be used to save/retrieve a setting value.
 *
 * @param <T> Data type of the setting value
 */
public final class SettingKey<T> {

  // ======================================================================================
  // Contacts Settings
  // ======================================================================================

  /**
   * Information about the sort order of the contacts.
   *
   * <p>Data type: {@link NameType}
   */
  public static final SettingKey<NameType> NAME_TYPE =
      new SettingKey<>("setting_sort_contacts");

  /**
   * Information about the name display order of the phone.
   *
   * <p>Data type: {@link NameOrder}
   */
  public static final SettingKey<NameOrder> NAME_ORDER =
      new SettingKey<>("setting_view_contacts_as");

  /**
   * Contact source filter for contact list.
   *
   * <p>Data type: boolean - contacts on phone.
   */
  public static final SettingKey<Boolean> CONTACTS_SOURCE =
      new SettingKey<>("setting_contacts_source");

  /**
   * Enable/Disable: Do not accept incoming IM from unknown senders.
   *
   * <p>Data type: {@link Boolean}
   */
  public static final SettingKey<Boolean> ACCEPT_IM_FROM_UNKNOWN_CONTACTS =
      new SettingKey<>("setting_block_unknown_sender");

  /**
   * Auto delete contacts that are blocked.
   *
   * <p>Data type: {@link Boolean}
   */
  public static final SettingKey<Boolean> DELETE_BLOCKED_CONTACTS =
      new SettingKey<>("setting_auto_delete_from_block_contacts");

  // ======================================================================================
  // Messages Settings
  // ======================================================================================

  /** Root category for messages tab. */
  public static final SettingKey<Void> MESSAGES_SETTINGS = new SettingKey<>("messages_settings");

  /**
   * Enable/Disable : Enable display of message content in new SMS and IM notifications.
   *
   * <p>Data type: {@link Boolean}
   */
  public static final SettingKey<Boolean> NOTIFICATION_DISPLAYED_CHAT =
      new SettingKey<>("setting_notification_displayed_chat");

  /**
   * Enable/Disable: Automatically retrieve MMS/RCS when MMS/IM2SMS large message limitation
   * applies.
   *
   * <p>Data type: {@link Boolean}
   */
  public static final SettingKey<Boolean> AUTO_RECEIVE_MMS =
      new SettingKey<>("setting_mms_auto_retrieve");

  /**
   * Enable/Disable : Automatically retrieve MMS/RCS when MMS/IM2SMS large message limitation
   * applies while device is roaming.
   *
   * <p>Data type: {@link Boolean}
   */
  public static final SettingKey<Boolean> AUTO_RECEIVE_MMS_ROAMING =
      new SettingKey<>("setting_roaming_mms_auto_retrieve");

  /**
   * Enable/Disable: Allow SMS concatenation for long text messages.
   *
   * <p>Data type: {@link Boolean}
   */
  public static final SettingKey<Boolean> ALLOW_SMS_CONCATENATION =
      new SettingKey<>("setting_allow_sms_concatenation");

  /**
   * Threshold for automatic transition from SMS to MMS based on message size.
   *
   * <p>Data type: {@link Integer}
   */
  public static final SettingKey<Integer> MMS_FALLBACK_THRESHOLD =
      new SettingKey<>("setting_convert_sms_to_mms");

  /**
   * Enable/Disable: Send SMS messages with return key in text input.
   *
   * <p>Data type: {@link Boolean}
   */
  public static final SettingKey<Boolean> SEND_MESSAGE_WITH_RETURN_KEY =
      new SettingKey<>("setting_send_message_with_return_key");

  /**
   * Enable/Disable: Alert the user when the delivery report is returned with the status 'Read'.
   *
   * <p>Data type: {@link Boolean}
   */
  public static final SettingKey<Boolean> ALERT_ON_MARK_AS_READ =
      new SettingKey<>("setting_alert_me_on_mark_as_read");

  /**
   * SMS/RCS messages latching mode.
   *
   * <p>Data type: {@link Integer}
   */
  public static final SettingKey<Integer> SMS_LATCHING_MODE =
      new SettingKey<>("setting_sms_latching_mode");

  /**
   * Enable/Disable: Switch to CS SMS if SMS service is lost.
   *
   * <p>Data type: {@link Integer}
   */
  public static final SettingKey<Integer> SWITCH_SMS_SERVICE_LOST_OPTION =
      new SettingKey<>("setting_switch_sms_service_lost_option");

  /**
   * Indicates whether the revoke will automatically delete a message.
   *
   * <p>Data type: {@link Integer}
   */
  public static final SettingKey<Integer> SEND_MESSAGE_REVOKE_TYPE_OPTION =
      new SettingKey<>("setting_revoke_type_option");

  /**
   * Indicates whether the revoke will automatically delete a file transfer.
   *
   * <p>Data type: {@link Integer}
   */
  public static final SettingKey<Integer> SEND_FILE_REVOKE_TYPE_OPTION =
      new SettingKey<>("setting_revoke_file_type_option");

  /**
   * Enable/Disable: Send delivery reports for SMS messages.
   *
   * <p>Data type: {@link Boolean}
   */
  public static final SettingKey<Boolean> SMS_SEND_DELIVERY_REPORTS =
      new SettingKey<>("setting_sms_delivery_report_req");

  /**
   * Enable/Disable: Send delivery reports for MMS/RCS messages.
   *
   * <p>Data type: {@link Boolean}
   */
  public static final SettingKey<Boolean> MMS_SEND_DELIVERY_REPORTS =
      new SettingKey<>("setting_mms_delivery_report_req");

  /**
   * Enable/Disable: Send read reports for MMS/RCS messages.
   *
   * <p>Data type: {@link Boolean}
   */
  public static final SettingKey<Boolean> MMS_SEND_READ_REPORTS_REQUEST =
      new SettingKey<>("setting_mms_read_report_req");

  /**
   * Enable/Disable: Send read reports for MMS/RCS messages.
   *
   * <p>Data type: {@link Boolean}
   */
  public static final SettingKey<Boolean> MMS_SEND_READ_REPORTS_RESPONSE =
      new SettingKey<>("setting_mms_read_report_res");

  /**
   * SMS input mode.
   *
   * <p>Data type: {@link SmsInputMode}
   */
  public static final SettingKey<SmsInputMode> SMS_INPUT_MODE =
      new SettingKey<>("setting_sms_inputmode");

  /**
   * Enable/Disable : Show last active in chat screen.
   *
   * <p>Data type: {@link Boolean}
   */
  public static final SettingKey<Boolean> SHOW_LAST_ACTIVE =
      new SettingKey<>("setting_show_last_active");

  /**
   * Enable/Disable: Usage report.
   *
   * <p>Data type: {@link Boolean}
   */
  public static final SettingKey<Boolean> SEND_USAGE_REPORT =
      new SettingKey<>("setting_usage_report");

  /**
   * Enable/Disable: Display the text preview on the notification.
   *
   * <p>Data type: {@link Boolean}
   */
  public static final SettingKey<Boolean> SHOW_TEXT_PREVIEW_ON_NOTIFICATION =
      new SettingKey<>("setting_display_preview_in_notification");

  /**
   * Enable/Disable: Send typing notification for ongoing conversations.
   *
   * <p>Data type: {@link Boolean}
   */
  public static final SettingKey<Boolean> SEND_TYPING_NOTIFICATION =
      new SettingKey<>("setting_send_typing_notification");

  /**
   * Enable/Disable: Allow sending MMS/RCS messages.
   *
   * <p>Data type: {@link Boolean}
   */
  public static final SettingKey<Boolean> ALLOW_SENDING_MMS =
      new SettingKey<>("setting_allow_sending_mms");

  /**
   * Enable/Disable: Include MMS subject in the messages.
   *
   * <p>Data type: {@link Boolean}
   */
  public static final SettingKey<Boolean> INCLUDE_MMS_SUBJECT =
      new SettingKey<>("setting_include_mms_subject");

  /**
   * This is a separate stored key from "setting_block_unknown_sender", so the two values are saved
   * independently.
   */
  public static final SettingKey<Boolean> FILTER_UNKNOWN_SENDERS =
      new SettingKey<>("setting_filter_unknown_sender");

  /**
   * Typed Void, so no non-null value can be stored under it. It only names a reset entry.
   */
  public static final SettingKey<Void> RESET_MESSAGES_SETTINGS =
      new SettingKey<>("setting_reset_messages");

  /**
   * Enable/Disable: network sms fallback
   *
   * <p>Data type: {@link Boolean}
   */
  public static final SettingKey<Boolean> NETWORK_SMS_FALLBACK =
      new SettingKey<>("setting_network_sms_fallback");

  // ======================================================================================
  // Media / File Transfer Settings
  // ======================================================================================

  /**
   * Indicates whether full screen preview of stickers is enabled in the chat view.
   *
   * <p>Data type: {@link Boolean}
   */
  public static final SettingKey<Boolean> DISPLAY_FULL_SCREEN_STICKERS =
      new SettingKey<>("setting_display_full_screen_stickers");

  /**
   * Indicates whether preview of stickers is enabled on tap of the content within the chat view.
   *
   * <p>Data type: {@link Boolean}
   */
  public static final SettingKey<Boolean> PREVIEW_STICKERS_ON_TAP =
      new SettingKey<>("setting_preview_stickers_on_tap");

  /**
   * Enable/Disable: Automatically accept incoming file transfers when connected to WiFi.
   *
   * <p>Data type: {@link Boolean}
   */
  public static final SettingKey<Boolean> FT_AUTO_ACCEPT_WIFI =
      new SettingKey<>("setting_ft_auto_accept_wifi");

  /**
   * Enable/Disable: Automatically accept incoming file transfers when connected to mobile networks.
   *
   * <p>Data type: {@link Boolean}
   */
  public static final SettingKey<Boolean> FT_AUTO_ACCEPT_NETWORK =
      new SettingKey<>("setting_ft_auto_accept_network");

  /**
   * Enable/Disable: Automatically accept incoming file transfers when roaming.
   *
   * <p>Data type: {@link Boolean}
   */
  public static final SettingKey<Boolean> FT_AUTO_ACCEPT_ROAMING =
      new SettingKey<>("setting_ft_auto_accept_roaming");

  /**
   * Indicates whether automatic save of media files is enabled.
   *
   * <p>Data type: {@link Boolean}
   */
  public static final SettingKey<Boolean> ENABLE_AUTO_SAVE_MEDIA =
      new SettingKey<>("setting_auto_save_media");

  /**
   * Information about the resize size when sending an image.
   *
   * <p>Data type: {@link ImageSize}
   */
  public static final SettingKey<ImageSize> IMAGE_RESIZE_SIZE =
      new SettingKey<>("setting_resize_size");

  /**
   * Information about the resize size when sending a video.
   *
   * <p>Data type: {@link ImageSize}
   */
  public static final SettingKey<ImageSize> VIDEO_RESIZE_SIZE =
      new SettingKey<>("setting_video_resize_size");

  /**
   * Enable/Disable : Share profile information.
   *
   * <p>Data type: {@link Boolean}
   */
  public static final SettingKey<Boolean> SHARE_PROFILE_INFORMATION =
      new SettingKey<>("setting_share_profile_information");

  /**
   * Enable/Disable : Share profile information to contacts only.
   *
   * <p>Data type: {@link Boolean}
   */
  public static final SettingKey<Boolean> SHARE_DISPLAY_NAME_TO_CONTACTS_ONLY =
      new SettingKey<>("setting_share_display_name_to_contacts_only");

  /**
   * Enable/Disable : File transfer to non-RCS contacts.
   *
   * <p>Data type: {@link Integer}
   */
  public static final SettingKey<Integer> FT_TO_NON_RCS_USERS =
      new SettingKey<>("setting_ft_to_non_rcs_users");

  // ======================================================================================
  // Calls Settings
  // ======================================================================================

  public static final SettingKey<Void> CALLS_SETTINGS = new SettingKey<>("calls_settings");
  /**
   * The value type comes from AppSettingsDefinitions rather than a local type.
   */
  public static final SettingKey<AppSettingsDefinitions.OIROverride> CALL_OIR_MODE =
      new SettingKey<>("setting_caller_id_restriction");
  /**
   * The value type comes from AppSettingsDefinitions rather than a local type, as for the OIR key
   * above.
   */
  public static final SettingKey<AppSettingsDefinitions.TIROverride> CALL_TIR_MODE =
      new SettingKey<>("setting_terminating_restriction_id");
  /**
   * Unlike the OIR and TIR keys, this one holds a plain Boolean.
   */
  public static final SettingKey<Boolean> CALL_TID_MODE = new SettingKey<>("setting_caller_id_tid");
  /**
   * Holds a PriorityLevel, although it sits among the call settings.
   */
  public static final SettingKey<PriorityLevel> IMAGE_SHARPEN_MODE =
      new SettingKey<>("setting_image_sharpen");
  /**
   * This string and the wideband one lack the "setting_" prefix most keys carry, so any code
   * matching keys by that prefix misses them.
   */
  public static final SettingKey<AppSettingsDefinitions.VideoQuality> VIDEO_QUALITY_CELLULAR =
      new SettingKey<>("video_quality_cellular");
  /**
   * Paired with the cellular key; each network kind stores its own VideoQuality.
   */
  public static final SettingKey<AppSettingsDefinitions.VideoQuality> VIDEO_QUALITY_WIDEBAND =
      new SettingKey<>("video_quality_wideband");
  public static final SettingKey<Boolean> CALL_WAITING_VALUE =
      new SettingKey<>("setting_call_waiting_enable");
  public static final SettingKey<Boolean> CALL_SHOW_MY_CALLER_ID_VALUE =
      new SettingKey<>("setting_show_my_caller_id");
  public static final SettingKey<Boolean> CALL_LOG_MESSAGES_VALUE =
      new SettingKey<>("setting_call_log_messages");
  public static final SettingKey<Boolean> CALL_POST_CALL =
      new SettingKey<>("setting_cs_calls_post_call");
  public static final SettingKey<Boolean> CALL_COMPOSER_VIDEO_CALLS =
      new SettingKey<>("setting_call_composer_video_calls");
  public static final SettingKey<Boolean> CALL_TAP_CHOOSE_CALL_TYPE =
      new SettingKey<>("setting_call_tap_choose_call_type");
  /**
   * Whether a peer's URI (an MMI code) opened from a chat is handed to the call handling
   * (EnrichedCallUtils.openUriIfEnabled).
   *
   * <p>Data type: boolean
   */
  public static final SettingKey<Boolean> OPEN_URI_ENABLED =
      new SettingKey<>("setting_open_uri_enabled");
  /**
   * Stored as an Integer, not a Boolean, so it can hold more than two choices.
   */
  public static final SettingKey<Integer> DEFAULT_CALL_APP =
      new SettingKey<>("setting_default_call_app");
  /**
   * Typed Void, so nothing is stored under it; it only names the calls reset entry.
   */
  public static final SettingKey<Void> RESET_CALLS_SETTINGS =
      new SettingKey<>("setting_reset_calls");

  /**
   * Call barring and forwarding keys use the plural "settings_" prefix, unlike the "setting_" keys
   * elsewhere, so lookups by prefix must allow for both.
   */
  public static final SettingKey<Boolean> CALL_BARRING_INCOMING_ALL_VALUE =
      new SettingKey<>("settings_call_barring_incoming_enabled");
  public static final SettingKey<Boolean> CALL_BARRING_INCOMING_ALL_CONDITIONAL =
      new SettingKey<>("settings_call_barring_incoming_unconditional");
  public static final SettingKey<Boolean> CALL_BARRING_INCOMING_WHEN_ROAMING =
      new SettingKey<>("settings_call_barring_incoming_roaming");
  public static final SettingKey<Boolean> CALL_BARRING_OUTGOING_ALL_VALUE =
      new SettingKey<>("settings_call_barring_outgoing_enabled");
  public static final SettingKey<Boolean> CALL_BARRING_OUTGOING_ALL_CONDITIONAL =
      new SettingKey<>("settings_call_barring_outgoing_unconditional");
  public static final SettingKey<Boolean> CALL_BARRING_OUTGOING_INTERNATIONAL =
      new SettingKey<>("settings_call_barring_outgoing_international");
  /**
   * The string ends in "_exhc". Keep it exactly, since values are saved under this string.
   */
  public static final SettingKey<Boolean> CALL_BARRING_OUTGOING_INTERNATIONAL_EXCEPT_HOME =
      new SettingKey<>("settings_call_barring_outgoing_international_exhc");
  public static final SettingKey<Boolean> CALL_FORWARDING_ALL_VALUE =
      new SettingKey<>("settings_call_forwarding_enabled");
  /**
   * Stored as a String, not a number, so readers must parse it before using it as a time.
   */
  public static final SettingKey<String> CALL_FORWARDING_NO_REPLY_TIME =
      new SettingKey<>("settings_call_forwarding_no_reply_time");
  /**
   * Each forwarding condition has a Boolean status key and a String target key. Add or remove them
   * in pairs.
   */
  public static final SettingKey<Boolean> CALL_FORWARDING_VOICE_STATUS_UNCONDITIONAL =
      new SettingKey<>("settings_call_forwarding_voice_status_unconditional");
  public static final SettingKey<String> CALL_FORWARDING_VOICE_TARGET_UNCONDITIONAL =
      new SettingKey<>("settings_call_forwarding_voice_target_unconditional");
  public static final SettingKey<Boolean> CALL_FORWARDING_VOICE_STATUS_NOT_REACHABLE =
      new SettingKey<>("settings_call_forwarding_voice_status_not_reachable");
  public static final SettingKey<String> CALL_FORWARDING_VOICE_TARGET_NOT_REACHABLE =
      new SettingKey<>("settings_call_forwarding_voice_target_not_reachable");
  public static final SettingKey<Boolean> CALL_FORWARDING_VOICE_STATUS_NOT_REGISTERED =
      new SettingKey<>("settings_call_forwarding_voice_status_not_registered");
  public static final SettingKey<String> CALL_FORWARDING_VOICE_TARGET_NOT_REGISTERED =
      new SettingKey<>("settings_call_forwarding_voice_target_not_registered");
  public static final SettingKey<Boolean> CALL_FORWARDING_VOICE_STATUS_BUSY =
      new SettingKey<>("settings_call_forwarding_voice_status_busy");
  public static final SettingKey<String> CALL_FORWARDING_VOICE_TARGET_BUSY =
      new SettingKey<>("settings_call_forwarding_voice_target_busy");
  public static final SettingKey<Boolean> CALL_FORWARDING_VOICE_STATUS_NO_ANSWER =
      new SettingKey<>("settings_call_forwarding_voice_status_no_answer");
  public static final SettingKey<String> CALL_FORWARDING_VOICE_TARGET_NO_ANSWER =
      new SettingKey<>("settings_call_forwarding_voice_target_no_answer");
  /**
   * The video keys repeat the voice conditions one for one, with "video" in place of "voice" in
   * each string.
   */
  public static final SettingKey<Boolean> CALL_FORWARDING_VIDEO_STATUS_UNCONDITIONAL =
      new SettingKey<>("settings_call_forwarding_video_status_unconditional");
  public static final SettingKey<String> CALL_FORWARDING_VIDEO_TARGET_UNCONDITIONAL =
      new SettingKey<>("settings_call_forwarding_video_target_unconditional");
  public static final SettingKey<Boolean> CALL_FORWARDING_VIDEO_STATUS_NOT_REACHABLE =
      new SettingKey<>("settings_call_forwarding_video_status_not_reachable");
  public static final SettingKey<String> CALL_FORWARDING_VIDEO_TARGET_NOT_REACHABLE =
      new SettingKey<>("settings_call_forwarding_video_target_not_reachable");
  public static final SettingKey<Boolean> CALL_FORWARDING_VIDEO_STATUS_NOT_REGISTERED =
      new SettingKey<>("settings_call_forwarding_video_status_not_registered");
  public static final SettingKey<String> CALL_FORWARDING_VIDEO_TARGET_NOT_REGISTERED =
      new SettingKey<>("settings_call_forwarding_video_target_not_registered");
  public static final SettingKey<Boolean> CALL_FORWARDING_VIDEO_STATUS_BUSY =
      new SettingKey<>("settings_call_forwarding_video_status_busy");
  public static final SettingKey<String> CALL_FORWARDING_VIDEO_TARGET_BUSY =
      new SettingKey<>("settings_call_forwarding_video_target_busy");
  public static final SettingKey<Boolean> CALL_FORWARDING_VIDEO_STATUS_NO_ANSWER =
      new SettingKey<>("settings_call_forwarding_video_status_no_answer");
  public static final SettingKey<String> CALL_FORWARDING_VIDEO_TARGET_NO_ANSWER =
      new SettingKey<>("settings_call_forwarding_video_target_no_answer");

  /**
   * Allow call head for CS calls such as CS-IN calls, CS-OUT calls, CS-OUT on-the-fly calls.
   *
   * <p>Data type: {@link Boolean}
   */
  public static final SettingKey<Boolean> ALLOW_CS_CALL_HEAD =
      new SettingKey<>("setting_allow_cs_call_head");

  /**
   * Information about the app theme that user selected.
   *
   * <p>Data type: {@link Integer}
   */
  public static final SettingKey<Integer> APP_THEME = new SettingKey<>("setting_themes");

  // ======================================================================================
  // RCS Settings
  // ======================================================================================

  /**
   * Enable/Disable: RCS service.
   *
   * <p>Data type: {@link Boolean}
   */
  public static final SettingKey<Boolean> ENABLE_RCS_FEATURES =
      new SettingKey<>("setting_rcse_service");

  // ======================================================================================
  // Chatbot Settings
  // ======================================================================================

  public static final SettingKey<Void> CHATBOT_SETTINGS =
      new SettingKey<>("chatbot_settings");

  /**
   * This and the other chatbot keys below are plain Booleans stored under their own strings.
   */
  public static final SettingKey<Boolean> CHATBOT_SHARE_MY_LOCATION =
      new SettingKey<>("setting_chatbot_share_my_location");

  public static final SettingKey<Boolean> CHATBOT_SHARE_MY_DEVICE_INFO =
      new SettingKey<>("setting_chatbot_share_my_device_info");

  public static final SettingKey<Boolean> CHATBOT_SEND_READ_NOTIFICATION =
      new SettingKey<>("setting_chatbot_send_read_notification");

  /**
   * The stored string says "when_searching", not contact discovery. Keep it exactly, since values
   * are saved under this string.
   */
  public static final SettingKey<Boolean> CHATBOT_SHARE_MY_IDENTITY_USING_CONTACT_DISCOVERY =
      new SettingKey<>("setting_chatbot_share_my_identity_when_searching");

  /**
   * Typed Void, so nothing is stored under it; it only names the chatbot reset entry.
   */
  public static final SettingKey<Void> RESET_CHATBOT_SETTINGS =
      new SettingKey<>("setting_reset_chatbots");

  // ======================================================================================
  // Media Settings
  // ======================================================================================

  public static final SettingKey<Void> MEDIA_SETTINGS = new SettingKey<>("media_settings");

  /**
   * Indicates whether quick share for photos is enabled
   *
   * @hide
   */
  public static final SettingKey<Boolean> QUICK_SHARE_PICTURE =
      new SettingKey<>("setting_quick_share_photo");

  /**
   * Indicates whether quick share for audio recording is enabled
   *
   * @hide
   */
  public static final SettingKey<Boolean> QUICK_SHARE_AUDIO =
      new SettingKey<>("setting_quick_share_audio");

  /**
   * Indicates whether quick share for current location is enabled
   *
   * @hide
   */
  public static final SettingKey<Boolean> QUICK_SHARE_LOCATION =
      new SettingKey<>("setting_quick_share_current_location");

  /**
   * Indicates whether quick share for favourite stickers is enabled
   *
   * @hide
   */
  public static final SettingKey<Boolean> QUICK_SHARE_STICKER =
      new SettingKey<>("setting_quick_share_favourite_stickers");

  /**
   * Camera that quick share opens for a photo.
   *
   * <p>Data type: {@link Integer}
   */
  public static final SettingKey<Integer> QUICK_SHARE_PHOTO_CAMERA =
      new SettingKey<>("setting_select_quick_share_photo_camera");

  /**
   * A flag for display link preview settings
   *
   * @hide
   */
  public static final SettingKey<Integer> DISPLAY_LINK_PREVIEW =
      new SettingKey<>("setting_show_web_previews");

  /**
   * Reset values for Media settings.
   *
   * @hide
   */
  public static final SettingKey<Void> RESET_MEDIA_SETTINGS =
      new SettingKey<>("setting_reset_media");

  // ======================================================================================
  // Notifications Settings
  // ======================================================================================

  /**
   * Notifications flag for general notification settings
   *
   * @hide
   */
  public static final SettingKey<Boolean> GENERAL_NOTIFICATION =
      new SettingKey<>("setting_notification_general");

  /**
   * Notifications flag for pulse light settings
   *
   * @hide
   */
  public static final SettingKey<Boolean> PULSE_LIGHT_NOTIFICATION =
      new SettingKey<>("setting_notification_pulse_light");

  /**
   * Typed Void, so nothing is stored under it. It is declared among the notification flags but
   * holds no flag itself.
   */
  public static final SettingKey<Void> NOTIFICATIONS_SETTINGS =
      new SettingKey<>("notifications_settings");

  /**
   * Notifications flag for mentioned notification settings
   *
   * @hide
   */
  public static final SettingKey<Boolean> NOTIFY_IF_MENTIONED =
      new SettingKey<>("setting_notification_notify_if_mentioned");

  /**
   * Notifications flag for vibrate notification settings
   *
   * @hide
   */
  public static final SettingKey<Boolean> NOTIFICATION_VIBRATE =
      new SettingKey<>("setting_notification_vibrate");

  /**
   * Notifications flag for play sound in chat settings
   *
   * @hide
   */
  public static final SettingKey<Boolean> NOTIFICATION_IN_CHAT_PLAY_SOUND =
      new SettingKey<>("setting_notification_in_chat_play_sound");

  /**
   * Notifications flag for play sound setting
   *
   * @hide
   */
  public static final SettingKey<Boolean> NOTIFICATION_PLAY_SOUND =
      new SettingKey<>("setting_notification_play_sound");

  /**
   * Notifications flag for dialtones notification settings
   *
   * @hide
   */
  public static final SettingKey<Boolean> NOTIFICATION_DIALTONES =
      new SettingKey<>("setting_notification_dialtones");

  // ======================================================================================
  // Privacy Settings
  // ======================================================================================

  /**
   * Enable/Disable: RCS service while device is roaming.
   *
   * <p>Data type: {@link Boolean}
   */
  public static final SettingKey<Boolean> RCS_SERVICE_WHILE_ROAMING =
      new SettingKey<>("setting_rcse_service_while_roaming");

  /**
   * The VoWiFi keys are all Booleans, each stored under its own string.
   */
  public static final SettingKey<Boolean> VOWIFI_SERVICES_ENABLED =
      new SettingKey<>("setting_vowifi_service_switch");

  public static final SettingKey<Boolean> VOWIFI_SETTINGS_ASK_ENABLEMENT =
      new SettingKey<>("setting_ask_enable_vowifi");

  public static final SettingKey<Boolean> VOWIFI_SETTINGS_MAKE_CELL_PREFERRED =
      new SettingKey<>("setting_make_cellular_preferred_vowifi");

  public static final SettingKey<Boolean> VOWIFI_SETTINGS_HD_CALL_WIFI_VALUE =
      new SettingKey<>("setting_hd_calls_vowifi");

  /**
   * This is kept apart from the non-roaming HD key above, so the two values are saved
   * independently.
   */
  public static final SettingKey<Boolean> VOWIFI_SETTINGS_HD_CALL_WIFI_ROAMING_VALUE =
      new SettingKey<>("setting_hd_calls_roaming_vowifi");

  /**
   * Typed Void, so nothing is stored under it. Like the other category keys, its string has no
   * "setting_" prefix.
   */
  public static final SettingKey<Void> PRIVACY_SETTINGS =
      new SettingKey<>("privacy_settings");

  /**
   * Typed Void, so nothing is stored under it; it only names the privacy reset entry.
   */
  public static final SettingKey<Void> RESET_PRIVACY_SETTINGS =
      new SettingKey<>("setting_reset_privacy");

  // ======================================================================================
  // other Settings
  // ======================================================================================

  /** SIM card 1 settings. */
  public static final SettingKey<Void> SIM_CARD_1_SETTINGS =
      new SettingKey<>("setting_sim_card_1");

  /** SIM card 2 settings. */
  public static final SettingKey<Void> SIM_CARD_2_SETTINGS =
      new SettingKey<>("setting_sim_card_2");

  // ======================================================================================
  // Class implementation
  // ======================================================================================

  /** Settings key string to be used to retrieve/save settings values. */
  @NonNull public final String key;

  /**
   * Instantiates a new settings key constant.
   *
   * @param key Key string
   */
  public SettingKey(@NonNull String key) {
    // Only the string is kept. T exists only at compile time, and equals is not overridden, so two
    // keys with the same string are still different objects. Changing a string makes values saved
    // under the old string unreachable.
    this.key = key;
  }
}
