/*
 * Every availability condition here is the one shared AVAILABLE instance, and every reset is a
 * PreferenceReset bound to a single preference key. The objects only expose these as static
 * fields. A setting's condition and its reset often sit in different objects whose names point at
 * other settings, so the trailing comment on each field, not the object's name, tells which
 * setting declaration it serves. The call forwarding and call barring entries, and the settings
 * that only open a screen, get a condition and no reset.
 */
package unnamed

// The availability conditions and reset actions that SettingsManagerImpl gives its setting
// declarations, grouped as it names them. Each condition reports its setting available; each
// reset action removes the user preference that the setting's behavior keeps, so the setting
// shows its default again.

/**
 * Resets one setting: removes the stored user preference and tells its listeners.
 */
class PreferenceReset(private val key: String) : ActionDispatcher {
    override fun dispatch() {
        val preferences = PreferencesManager.getUserInstance(false)
        val editor = preferences.editor
        // The key is removed and the edit applied before listeners are told, so no listener is
        // announced a change the store does not yet hold.
        editor.remove(key)
        editor.apply()
        // Listeners get null as the new value, which is how a key with no stored value is
        // reported.
        preferences.notifyListeners(key, null)
    }
}

/**
 * A single instance that answers true whatever it is asked; being private, it is reached only
 * through the fields below.
 */
private val AVAILABLE = CheckableAction { true }

/**
 * The displayed-chat setting has its availability here and its reset in VideoSettingConditions.
 */
object DisplayedChatAvailability {
    @JvmField val DISPLAYED_CHAT_AVAILABLE: CheckableAction = AVAILABLE // setting_notification_displayed_chat
}

/**
 * Besides the video resize, wideband and no-answer availabilities, this object holds the
 * displayed-chat reset; the video resize and wideband resets are in VideoResizeEnabledConditions.
 */
object VideoSettingConditions {
    @JvmField val DISPLAYED_CHAT_ENABLED: ActionDispatcher = PreferenceReset("im_send_display_notification") // setting_notification_displayed_chat
    @JvmField val VIDEO_RESIZE_AVAILABLE: CheckableAction = AVAILABLE // setting_video_resize_size
    @JvmField val VIDEO_QUALITY_WIDEBAND_AVAILABLE: CheckableAction = AVAILABLE // video_quality_wideband
    @JvmField val VIDEO_NO_ANSWER_STATUS_AVAILABLE: CheckableAction = AVAILABLE // settings_call_forwarding_video_status_no_answer
}

/**
 * The conversion and sending resets for these availabilities are in MmsSettingEnabledConditions.
 */
object MmsSettingConditions {
    @JvmField val CONVERT_SMS_TO_MMS_AVAILABLE: CheckableAction = AVAILABLE // setting_convert_sms_to_mms
    @JvmField val ALLOW_SENDING_MMS_AVAILABLE: CheckableAction = AVAILABLE // setting_allow_sending_mms
    /**
     * This key is the one QuickShareLocationBehavior writes, so after a reset its getValue falls
     * back to the QUICK_SHARE_LOCATION default; the matching availability is in
     * QuickShareLocationConditions.
     */
    @JvmField val QUICK_SHARE_LOCATION_ENABLED: ActionDispatcher = PreferenceReset("quick_share_current_location") // setting_quick_share_current_location
    @JvmField val BARRING_OUTGOING_INTERNATIONAL_AVAILABLE: CheckableAction = AVAILABLE // settings_call_barring_outgoing_international
}

object MmsSettingEnabledConditions {
    @JvmField val CONVERT_SMS_TO_MMS_ENABLED: ActionDispatcher = PreferenceReset("convert_sms_to_mms") // setting_convert_sms_to_mms
    /**
     * The display preview reset that pairs with this is in RevokeFileTypeConditions.
     */
    @JvmField val DISPLAY_PREVIEW_AVAILABLE: CheckableAction = AVAILABLE // setting_display_preview_in_notification
    @JvmField val ALLOW_SENDING_MMS_ENABLED: ActionDispatcher = PreferenceReset("allow_sending_mms") // setting_allow_sending_mms
}

object SmsLatchingConditions {
    @JvmField val SMS_LATCHING_MODE_AVAILABLE: CheckableAction = AVAILABLE // setting_sms_latching_mode
    /**
     * The typing notification's availability is in TypingNotificationConditions.
     */
    @JvmField val TYPING_NOTIFICATION_ENABLED: ActionDispatcher = PreferenceReset("is_typing_notifications_enabled") // setting_send_typing_notification
    @JvmField val AUTO_ACCEPT_NETWORK_AVAILABLE: CheckableAction = AVAILABLE // setting_ft_auto_accept_network
}

object SmsLatchingEnabledConditions {
    /**
     * This is the key SmsLatchingModeBehavior stores its option index under, so after a reset
     * getInt returns -1 and the SMS_LATCHING_MODE default shows.
     */
    @JvmField val SMS_LATCHING_MODE_ENABLED: ActionDispatcher = PreferenceReset("sms_latching_mode") // setting_sms_latching_mode
    @JvmField val AUTO_ACCEPT_NETWORK_ENABLED: ActionDispatcher = PreferenceReset("ft_mobile_network_auto_accept") // setting_ft_auto_accept_network
}

/**
 * The service-lost reset is in SmsServiceLostEnabledConditions; the video forwarding status here
 * has no reset.
 */
object SmsServiceLostConditions {
    @JvmField val SMS_SERVICE_LOST_AVAILABLE: CheckableAction = AVAILABLE // setting_switch_sms_service_lost_option
    @JvmField val VIDEO_NOT_REGISTERED_STATUS_AVAILABLE: CheckableAction = AVAILABLE // settings_call_forwarding_video_status_not_registered
}

object SmsServiceLostEnabledConditions {
    @JvmField val SMS_SERVICE_LOST_ENABLED: ActionDispatcher = PreferenceReset("switch_sms_service_lost_option") // setting_switch_sms_service_lost_option
    @JvmField val VOICE_NOT_REACHABLE_STATUS_AVAILABLE: CheckableAction = AVAILABLE // settings_call_forwarding_voice_status_not_reachable
}

object RevokeTypeConditions {
    @JvmField val REVOKE_TYPE_AVAILABLE: CheckableAction = AVAILABLE // setting_revoke_type_option
    @JvmField val VIDEO_UNCONDITIONAL_TARGET_AVAILABLE: CheckableAction = AVAILABLE // settings_call_forwarding_video_target_unconditional
}

object RevokeTypeEnabledConditions {
    /**
     * The stored key is revocation_type_option, not a form of the declaration name, so only this
     * string decides what gets removed.
     */
    @JvmField val REVOKE_TYPE_ENABLED: ActionDispatcher = PreferenceReset("revocation_type_option") // setting_revoke_type_option
}

object RevokeFileTypeConditions {
    @JvmField val REVOKE_FILE_TYPE_AVAILABLE: CheckableAction = AVAILABLE // setting_revoke_file_type_option
    @JvmField val DISPLAY_PREVIEW_ENABLED: ActionDispatcher = PreferenceReset("setting_display_preview_in_notification") // setting_display_preview_in_notification
    @JvmField val CALL_TYPE_CHOICE_AVAILABLE: CheckableAction = AVAILABLE // setting_call_tap_choose_call_type
}

object RevokeFileTypeEnabledConditions {
    @JvmField val REVOKE_FILE_TYPE_ENABLED: ActionDispatcher = PreferenceReset("revoke_file_type_option") // setting_revoke_file_type_option
    /**
     * Same key as CallTypeChoiceBehavior, so after a reset the toggle reads the
     * CALL_TAP_CHOOSE_CALL_TYPE default.
     */
    @JvmField val CALL_TYPE_CHOICE_ENABLED: ActionDispatcher = PreferenceReset("call_tap_choose_call_type") // setting_call_tap_choose_call_type
    @JvmField val UNCONDITIONAL_REGISTER_AVAILABLE: CheckableAction = AVAILABLE // call_forwarding_sscode_unconditional_register
}

object MmsAutoRetrieveConditions {
    @JvmField val MMS_AUTO_RETRIEVE_AVAILABLE: CheckableAction = AVAILABLE // setting_mms_auto_retrieve
    @JvmField val VOICE_BUSY_STATUS_AVAILABLE: CheckableAction = AVAILABLE // settings_call_forwarding_voice_status_busy
}

object MmsAutoRetrieveEnabledConditions {
    /**
     * The key mms_auto_accept_millis differs from the declaration name; the reset removes whatever
     * value is stored under this key.
     */
    @JvmField val MMS_AUTO_RETRIEVE_ENABLED: ActionDispatcher = PreferenceReset("mms_auto_accept_millis") // setting_mms_auto_retrieve
    /**
     * The full-screen stickers and quick share audio resets are in FullScreenStickersConditions.
     */
    @JvmField val FULL_SCREEN_STICKERS_AVAILABLE: CheckableAction = AVAILABLE // setting_display_full_screen_stickers
    @JvmField val QUICK_SHARE_AUDIO_AVAILABLE: CheckableAction = AVAILABLE // setting_quick_share_audio
}

object RoamingMmsConditions {
    @JvmField val ROAMING_MMS_AUTO_RETRIEVE_AVAILABLE: CheckableAction = AVAILABLE // setting_roaming_mms_auto_retrieve
    @JvmField val MMS_DELIVERY_REPORT_ENABLED: ActionDispatcher = PreferenceReset("mms_delivery_report_req") // setting_mms_delivery_report_req
    /**
     * Same key as CallComposerVideoBehavior; the composer's availability is in
     * MmsDeliveryReportConditions.
     */
    @JvmField val CALL_COMPOSER_VIDEO_ENABLED: ActionDispatcher = PreferenceReset("call_composer_video_calls") // setting_call_composer_video_calls
}

object RoamingMmsEnabledConditions {
    @JvmField val ROAMING_MMS_AUTO_RETRIEVE_ENABLED: ActionDispatcher = PreferenceReset("roaming_mms_auto_retrieve") // setting_roaming_mms_auto_retrieve
    /**
     * The caller ID restriction reset is in MarkAsReadConditions.
     */
    @JvmField val CALLER_ID_RESTRICTION_AVAILABLE: CheckableAction = AVAILABLE // setting_caller_id_restriction
}

object ReturnKeyConditions {
    @JvmField val RETURN_KEY_AVAILABLE: CheckableAction = AVAILABLE // setting_send_message_with_return_key
    @JvmField val BARRING_INCOMING_AVAILABLE: CheckableAction = AVAILABLE // settings_call_barring_incoming_enabled
}

object ReturnKeyEnabledConditions {
    @JvmField val RETURN_KEY_ENABLED: ActionDispatcher = PreferenceReset("send_message_with_return_key") // setting_send_message_with_return_key
    /**
     * This availability pairs with the reset in ReadReportConditions.
     */
    @JvmField val MMS_READ_REPORT_REQUEST_AVAILABLE: CheckableAction = AVAILABLE // setting_mms_read_report_req
}

object MarkAsReadConditions {
    /**
     * The mark-as-read alert has a reset here but no availability condition among these objects.
     */
    @JvmField val MARK_AS_READ_ALERT_ENABLED: ActionDispatcher = PreferenceReset("alert_me_on_mark_as_read") // setting_alert_me_on_mark_as_read
    @JvmField val CALLER_ID_RESTRICTION_ENABLED: ActionDispatcher = PreferenceReset("caller_id_restriction") // setting_caller_id_restriction
    @JvmField val VIDEO_BUSY_STATUS_AVAILABLE: CheckableAction = AVAILABLE // settings_call_forwarding_video_status_busy
}

object DeliveryReportConditions {
    @JvmField val SMS_DELIVERY_REPORT_AVAILABLE: CheckableAction = AVAILABLE // setting_sms_delivery_report_req
    @JvmField val QUICK_SHARE_STICKERS_AVAILABLE: CheckableAction = AVAILABLE // setting_quick_share_favourite_stickers
    @JvmField val CALL_FORWARDING_AVAILABLE: CheckableAction = AVAILABLE // settings_call_forwarding_enabled
}

object DeliveryReportEnabledConditions {
    /**
     * The SMS delivery report and quick share stickers availabilities are in
     * DeliveryReportConditions.
     */
    @JvmField val SMS_DELIVERY_REPORT_ENABLED: ActionDispatcher = PreferenceReset("sms_delivery_report_req") // setting_sms_delivery_report_req
    @JvmField val QUICK_SHARE_STICKERS_ENABLED: ActionDispatcher = PreferenceReset("quick_share_favourite_stickers") // setting_quick_share_favourite_stickers
}

object MmsDeliveryReportConditions {
    @JvmField val MMS_DELIVERY_REPORT_AVAILABLE: CheckableAction = AVAILABLE // setting_mms_delivery_report_req
    @JvmField val CALL_COMPOSER_VIDEO_AVAILABLE: CheckableAction = AVAILABLE // setting_call_composer_video_calls
    @JvmField val BARRING_OUTGOING_AVAILABLE: CheckableAction = AVAILABLE // settings_call_barring_outgoing_enabled
}

object ReadReportConditions {
    /**
     * Same key as MmsReadReportRequestBehavior, so a reset undoes what its updateState or
     * onSelected stored.
     */
    @JvmField val MMS_READ_REPORT_REQUEST_ENABLED: ActionDispatcher = PreferenceReset("mms_read_report_req") // setting_mms_read_report_req
    @JvmField val MMS_READ_REPORT_RESPONSE_AVAILABLE: CheckableAction = AVAILABLE // setting_mms_read_report_res
}

object ReadReportEnabledConditions {
    /**
     * Same key as MmsReadReportResponseBehavior, whose availability is in ReadReportConditions.
     */
    @JvmField val MMS_READ_REPORT_RESPONSE_ENABLED: ActionDispatcher = PreferenceReset("mms_read_report_res") // setting_mms_read_report_res
    /**
     * The quick share group is answered available; its behavior keeps no preference, so it has no
     * reset.
     */
    @JvmField val QUICK_SHARE_SETTINGS_AVAILABLE: CheckableAction = AVAILABLE // quick_share_settings
}

object BackupChatsConditions {
    /**
     * Backup chats only opens a screen and keeps no preference, so it gets a condition and no
     * reset, as do scheduled messages below.
     */
    @JvmField val BACKUP_CHATS_AVAILABLE: CheckableAction = AVAILABLE // setting_backup_chats
}

object ScheduledMessagesConditions {
    @JvmField val SCHEDULED_MESSAGES_AVAILABLE: CheckableAction = AVAILABLE // setting_scheduled_messages
}

object SmsInputModeConditions {
    @JvmField val SMS_INPUT_MODE_AVAILABLE: CheckableAction = AVAILABLE // setting_sms_inputmode
    @JvmField val CALL_WAITING_AVAILABLE: CheckableAction = AVAILABLE // setting_call_waiting_enable
    @JvmField val CALLS_GROUP_AVAILABLE: CheckableAction = AVAILABLE // calls_settings
}

object SmsInputModeEnabledConditions {
    /**
     * The input mode is stored under setting_sms_input_mode_auto, which differs from the
     * declaration name.
     */
    @JvmField val SMS_INPUT_MODE_ENABLED: ActionDispatcher = PreferenceReset("setting_sms_input_mode_auto") // setting_sms_inputmode
    @JvmField val CALL_WAITING_ENABLED: ActionDispatcher = PreferenceReset("calls_call_waiting_enable") // setting_call_waiting_enable
}

object TypingNotificationConditions {
    @JvmField val TYPING_NOTIFICATION_AVAILABLE: CheckableAction = AVAILABLE // setting_send_typing_notification
}

object SmsConcatenationConditions {
    /**
     * SMS concatenation has a reset here but no availability condition among these objects.
     */
    @JvmField val SMS_CONCATENATION_ENABLED: ActionDispatcher = PreferenceReset("allow_sms_concatenation") // setting_allow_sms_concatenation
    /**
     * The terminating restriction and post-call resets are in TerminatingRestrictionConditions.
     */
    @JvmField val TERMINATING_RESTRICTION_AVAILABLE: CheckableAction = AVAILABLE // setting_terminating_restriction_id
    @JvmField val POST_CALL_AVAILABLE: CheckableAction = AVAILABLE // setting_cs_calls_post_call
}

object MmsSubjectConditions {
    @JvmField val MMS_SUBJECT_AVAILABLE: CheckableAction = AVAILABLE // setting_include_mms_subject
    @JvmField val FAVOURITE_STICKERS_AVAILABLE: CheckableAction = AVAILABLE // setting_select_favourite_stickers
    @JvmField val VIDEO_NOT_REACHABLE_TARGET_AVAILABLE: CheckableAction = AVAILABLE // settings_call_forwarding_video_target_not_reachable
}

object MmsSubjectEnabledConditions {
    /**
     * Same key as MmsSubjectBehavior, so after a reset the INCLUDE_MMS_SUBJECT default applies
     * again.
     */
    @JvmField val MMS_SUBJECT_ENABLED: ActionDispatcher = PreferenceReset("include_mms_subject") // setting_include_mms_subject
    @JvmField val FAVOURITE_STICKERS_ENABLED: ActionDispatcher = PreferenceReset("select_favourite_stickers") // setting_select_favourite_stickers
}

object UnknownSenderConditions {
    /**
     * Filtering unknown senders has only this reset among these objects.
     */
    @JvmField val FILTER_UNKNOWN_SENDER_ENABLED: ActionDispatcher = PreferenceReset("filter_unknown_sender") // setting_filter_unknown_sender
}

object SmsFallbackConditions {
    @JvmField val SMS_FALLBACK_AVAILABLE: CheckableAction = AVAILABLE // setting_network_sms_fallback
}

object SmsFallbackEnabledConditions {
    /**
     * The stored key repeats the declaration name here, unlike most resets.
     */
    @JvmField val SMS_FALLBACK_ENABLED: ActionDispatcher = PreferenceReset("setting_network_sms_fallback") // setting_network_sms_fallback
    @JvmField val VOICE_NOT_REGISTERED_STATUS_AVAILABLE: CheckableAction = AVAILABLE // settings_call_forwarding_voice_status_not_registered
}

object StickerLanguageConditions {
    @JvmField val STICKER_LANGUAGES_AVAILABLE: CheckableAction = AVAILABLE // setting_stickers_use_languages_on_search
}

object StickerLanguageEnabledConditions {
    /**
     * The sticker languages availability is in StickerLanguageConditions.
     */
    @JvmField val STICKER_LANGUAGES_ENABLED: ActionDispatcher = PreferenceReset("stickers_use_languages_on_search") // setting_stickers_use_languages_on_search
}

object FullScreenStickersConditions {
    /**
     * These two resets pair with availabilities in MmsAutoRetrieveEnabledConditions.
     */
    @JvmField val FULL_SCREEN_STICKERS_ENABLED: ActionDispatcher = PreferenceReset("display_full_screen_stickers") // setting_display_full_screen_stickers
    @JvmField val QUICK_SHARE_AUDIO_ENABLED: ActionDispatcher = PreferenceReset("quick_share_audio") // setting_quick_share_audio
    /**
     * The call log messages reset is in CallLogMessagesConditions.
     */
    @JvmField val CALL_LOG_MESSAGES_AVAILABLE: CheckableAction = AVAILABLE // setting_call_log_messages
}

object StickerPreviewConditions {
    @JvmField val STICKER_PREVIEW_AVAILABLE: CheckableAction = AVAILABLE // setting_preview_stickers_on_tap
}

object StickerPreviewEnabledConditions {
    @JvmField val STICKER_PREVIEW_ENABLED: ActionDispatcher = PreferenceReset("preview_stickers_on_tap") // setting_preview_stickers_on_tap
}

/**
 * The auto-accept-over-Wi-Fi reset is in AutoAcceptWifiEnabledConditions.
 */
object AutoAcceptWifiConditions {
    @JvmField val AUTO_ACCEPT_WIFI_AVAILABLE: CheckableAction = AVAILABLE // setting_ft_auto_accept_wifi
    @JvmField val BARRING_OUTGOING_UNCONDITIONAL_AVAILABLE: CheckableAction = AVAILABLE // settings_call_barring_outgoing_unconditional
}

object AutoAcceptWifiEnabledConditions {
    @JvmField val AUTO_ACCEPT_WIFI_ENABLED: ActionDispatcher = PreferenceReset("ft_auto_accept_wifi") // setting_ft_auto_accept_wifi
    /**
     * The matching voice no-answer status is in NoAnswerForwardingConditions.
     */
    @JvmField val VOICE_NO_ANSWER_TARGET_AVAILABLE: CheckableAction = AVAILABLE // settings_call_forwarding_voice_target_no_answer
    @JvmField val UNCONDITIONAL_CHECK_STATUS_AVAILABLE: CheckableAction = AVAILABLE // call_forwarding_sscode_unconditional_check_status
}

object AutoAcceptRoamingConditions {
    @JvmField val AUTO_ACCEPT_ROAMING_AVAILABLE: CheckableAction = AVAILABLE // setting_ft_auto_accept_roaming
    /**
     * The image resize reset, stored under setting_resize_dimension, is in
     * AutoAcceptRoamingEnabledConditions.
     */
    @JvmField val IMAGE_RESIZE_AVAILABLE: CheckableAction = AVAILABLE // setting_resize_size
    @JvmField val SHOW_CALLER_ID_AVAILABLE: CheckableAction = AVAILABLE // setting_show_my_caller_id
}

object AutoAcceptRoamingEnabledConditions {
    @JvmField val AUTO_ACCEPT_ROAMING_ENABLED: ActionDispatcher = PreferenceReset("ft_auto_accept_roaming") // setting_ft_auto_accept_roaming
    @JvmField val IMAGE_RESIZE_ENABLED: ActionDispatcher = PreferenceReset("setting_resize_dimension") // setting_resize_size
    @JvmField val SHOW_CALLER_ID_ENABLED: ActionDispatcher = PreferenceReset("show_caller_id") // setting_show_my_caller_id
}

object WebPreviewConditions {
    @JvmField val WEB_PREVIEWS_AVAILABLE: CheckableAction = AVAILABLE // setting_show_web_previews
    /**
     * Same key as AutoSaveMediaBehavior; its availability is in AutoSaveMediaConditions.
     */
    @JvmField val AUTO_SAVE_MEDIA_ENABLED: ActionDispatcher = PreferenceReset("auto_save_media") // setting_auto_save_media
    @JvmField val CALLER_ID_TID_AVAILABLE: CheckableAction = AVAILABLE // setting_caller_id_tid
}

object WebPreviewEnabledConditions {
    /**
     * The web preview key is setting_show_webpreview, which differs from the declaration name.
     */
    @JvmField val WEB_PREVIEWS_ENABLED: ActionDispatcher = PreferenceReset("setting_show_webpreview") // setting_show_web_previews
    /**
     * The caller ID TID setting is stored under tip_enabled.
     */
    @JvmField val CALLER_ID_TID_ENABLED: ActionDispatcher = PreferenceReset("tip_enabled") // setting_caller_id_tid
    @JvmField val BARRING_INCOMING_ROAMING_AVAILABLE: CheckableAction = AVAILABLE // settings_call_barring_incoming_roaming
}

object AutoSaveMediaConditions {
    @JvmField val AUTO_SAVE_MEDIA_AVAILABLE: CheckableAction = AVAILABLE // setting_auto_save_media
}

object VideoResizeEnabledConditions {
    /**
     * These resets pair with the availabilities in VideoSettingConditions.
     */
    @JvmField val VIDEO_RESIZE_ENABLED: ActionDispatcher = PreferenceReset("setting_video_resize_dimension") // setting_video_resize_size
    @JvmField val VIDEO_QUALITY_WIDEBAND_ENABLED: ActionDispatcher = PreferenceReset("video_quality_wideband") // video_quality_wideband
}

object NonRcsTransferConditions {
    @JvmField val NON_RCS_TRANSFER_AVAILABLE: CheckableAction = AVAILABLE // setting_ft_to_non_rcs_users
    /**
     * CallSettingsBehavior opens the platform call settings and keeps no preference, so this
     * setting has no reset.
     */
    @JvmField val CALL_SETTINGS_AVAILABLE: CheckableAction = AVAILABLE // setting_call_settings
}

object NonRcsTransferEnabledConditions {
    @JvmField val NON_RCS_TRANSFER_ENABLED: ActionDispatcher = PreferenceReset("ft_to_non_rcs_users") // setting_ft_to_non_rcs_users
    @JvmField val VOICE_NOT_REGISTERED_TARGET_AVAILABLE: CheckableAction = AVAILABLE // settings_call_forwarding_voice_target_not_registered
}

object QuickSharePhotoConditions {
    @JvmField val QUICK_SHARE_PHOTO_AVAILABLE: CheckableAction = AVAILABLE // setting_quick_share_photo
    @JvmField val DEFAULT_CALL_APP_AVAILABLE: CheckableAction = AVAILABLE // setting_default_call_app
}

object QuickSharePhotoEnabledConditions {
    /**
     * The quick share photo and default call app availabilities are in QuickSharePhotoConditions.
     */
    @JvmField val QUICK_SHARE_PHOTO_ENABLED: ActionDispatcher = PreferenceReset("quick_share_photo") // setting_quick_share_photo
    @JvmField val DEFAULT_CALL_APP_ENABLED: ActionDispatcher = PreferenceReset("default_call_app_action") // setting_default_call_app
}

object QuickShareCameraConditions {
    /**
     * The matching reset is in QuickShareCameraEnabledConditions.
     */
    @JvmField val QUICK_SHARE_CAMERA_AVAILABLE: CheckableAction = AVAILABLE // setting_select_quick_share_photo_camera
}

object QuickShareCameraEnabledConditions {
    @JvmField val QUICK_SHARE_CAMERA_ENABLED: ActionDispatcher = PreferenceReset("select_quick_share_photo_camera") // setting_select_quick_share_photo_camera
    @JvmField val VOICE_UNCONDITIONAL_TARGET_AVAILABLE: CheckableAction = AVAILABLE // settings_call_forwarding_voice_target_unconditional
}

object QuickShareLocationConditions {
    /**
     * The matching reset is in MmsSettingConditions.
     */
    @JvmField val QUICK_SHARE_LOCATION_AVAILABLE: CheckableAction = AVAILABLE // setting_quick_share_current_location
}

/**
 * These two resets pair with availabilities in SmsConcatenationConditions.
 */
object TerminatingRestrictionConditions {
    @JvmField val TERMINATING_RESTRICTION_ENABLED: ActionDispatcher = PreferenceReset("terminating_restriction_id") // setting_terminating_restriction_id
    @JvmField val POST_CALL_ENABLED: ActionDispatcher = PreferenceReset("cs_calls_post_call") // setting_cs_calls_post_call
    @JvmField val VIDEO_UNCONDITIONAL_STATUS_AVAILABLE: CheckableAction = AVAILABLE // settings_call_forwarding_video_status_unconditional
}

object ImageSharpenConditions {
    @JvmField val IMAGE_SHARPEN_AVAILABLE: CheckableAction = AVAILABLE // setting_image_sharpen
    @JvmField val BARRING_INCOMING_UNCONDITIONAL_AVAILABLE: CheckableAction = AVAILABLE // settings_call_barring_incoming_unconditional
}

object ImageSharpenEnabledConditions {
    /**
     * The image sharpen value is stored under general_image_sharpen.
     */
    @JvmField val IMAGE_SHARPEN_ENABLED: ActionDispatcher = PreferenceReset("general_image_sharpen") // setting_image_sharpen
}

object VideoQualityCellularConditions {
    @JvmField val VIDEO_QUALITY_CELLULAR_AVAILABLE: CheckableAction = AVAILABLE // video_quality_cellular
}

object VideoQualityCellularEnabledConditions {
    /**
     * The key repeats the declaration name; the availability is in VideoQualityCellularConditions.
     */
    @JvmField val VIDEO_QUALITY_CELLULAR_ENABLED: ActionDispatcher = PreferenceReset("video_quality_cellular") // video_quality_cellular
}

object CallLogMessagesConditions {
    /**
     * The availability for call log messages is in FullScreenStickersConditions.
     */
    @JvmField val CALL_LOG_MESSAGES_ENABLED: ActionDispatcher = PreferenceReset("call_log_messages") // setting_call_log_messages
}

object InternationalBarringConditions {
    /**
     * The plain international outgoing barring availability is in MmsSettingConditions.
     */
    @JvmField val BARRING_OUTGOING_INTERNATIONAL_EXHC_AVAILABLE: CheckableAction = AVAILABLE // settings_call_barring_outgoing_international_exhc
}

object NoReplyTimeConditions {
    @JvmField val NO_REPLY_TIME_AVAILABLE: CheckableAction = AVAILABLE // settings_call_forwarding_no_reply_time
    /**
     * The voice busy status is in MmsAutoRetrieveConditions.
     */
    @JvmField val VOICE_BUSY_TARGET_AVAILABLE: CheckableAction = AVAILABLE // settings_call_forwarding_voice_target_busy
}

object UnconditionalForwardingConditions {
    /**
     * The voice unconditional target is in QuickShareCameraEnabledConditions, and the video
     * not-registered status is in SmsServiceLostConditions.
     */
    @JvmField val VOICE_UNCONDITIONAL_STATUS_AVAILABLE: CheckableAction = AVAILABLE // settings_call_forwarding_voice_status_unconditional
    @JvmField val VIDEO_NOT_REGISTERED_TARGET_AVAILABLE: CheckableAction = AVAILABLE // settings_call_forwarding_video_target_not_registered
}

object NotReachableTargetConditions {
    /**
     * The voice not-reachable status is in SmsServiceLostEnabledConditions.
     */
    @JvmField val VOICE_NOT_REACHABLE_TARGET_AVAILABLE: CheckableAction = AVAILABLE // settings_call_forwarding_voice_target_not_reachable
}

object NoAnswerForwardingConditions {
    /**
     * The voice no-answer target is in AutoAcceptWifiEnabledConditions.
     */
    @JvmField val VOICE_NO_ANSWER_STATUS_AVAILABLE: CheckableAction = AVAILABLE // settings_call_forwarding_voice_status_no_answer
}

object VideoNotReachableConditions {
    /**
     * The video not-reachable target is in MmsSubjectConditions.
     */
    @JvmField val VIDEO_NOT_REACHABLE_STATUS_AVAILABLE: CheckableAction = AVAILABLE // settings_call_forwarding_video_status_not_reachable
}

object VideoBusyTargetConditions {
    /**
     * The video busy status is in MarkAsReadConditions.
     */
    @JvmField val VIDEO_BUSY_TARGET_AVAILABLE: CheckableAction = AVAILABLE // settings_call_forwarding_video_target_busy
}
