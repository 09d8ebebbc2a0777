/*
 * Builds the whole settings menu as a tree of item objects and returns its top level as a list.
 * Each container is created as an ExpandableSettingItem, filled through getChildren().add, and
 * only then attached to its parent, so every subtree is complete before it joins the tree. Leaves
 * and containers go into the same child lists, and the top-level entries go straight into the
 * returned list in the order they are added. The method keeps no state between calls: each call
 * allocates a new list and new item objects, so a caller may change the result without affecting
 * later calls.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.settings.ui.SettingMyProfile;
import sg.caltevia.tpg4gvoice.settings.ui.SettingNABOutOfReach;
import sg.caltevia.tpg4gvoice.settings.ui.SettingServiceStatus;

/**
 * Holds only the static builder below and declares no fields, so the tree it produces depends on
 * nothing but the constructor arguments written in this method.
 */
public final class SettingsListFactory {

    @NonNull
    public static final List<SettingItem> buildSettingsItems() {
        // The result is a plain mutable ArrayList. Its top-level order is exactly the order of the
        // items.add calls below, so moving one of those calls moves the entry.
        List<SettingItem> items = new ArrayList<>();
        // A custom-layout item whose third argument is the imported SettingMyProfile class name
        // with the sg.caltevia.tpg4gvoice package prefix dropped; the class literal follows it.
        // The compiler checks the class literal but not the string, so moving or renaming the
        // class needs both updated by hand. The second argument is null here, not an empty string
        // as in most other constructors.
        items.add(new CoreCustomLayoutSetting("setting_my_profile", null, ".settings.ui.SettingMyProfile", SettingMyProfile.class, false, false));
        // Each small group from here on follows one pattern: create a CoreHeaderSetting typed as
        // ExpandableSettingItem, add its children through getChildren(), then add the header to
        // its parent. This constructor takes four strings and a boolean; the boolean is false here
        // and for the invite header, and true for the my-number header.
        ExpandableSettingItem appUpdateHeader = new CoreHeaderSetting("setting_app_update_header", "", "", "", false);
        // A plain SettingItem of type CUSTOM takes the type, the key and eight more arguments.
        // This one fills both the sixth and seventh positions with icon-named strings, whereas
        // most items below leave the seventh empty.
        appUpdateHeader.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "setting_app_update", "", "setting_app_update_text", "", "iconAppUpgrade", "iconMoreNewNumber", "", false, false));
        // Adding an ExpandableSettingItem to a List of SettingItem compiles only because it is a
        // SettingItem, so containers and leaves share one element type at every level of the tree.
        items.add(appUpdateHeader);
        ExpandableSettingItem inviteFriendsHeader = new CoreHeaderSetting("setting_invite_friends_header", "", "", "", false);
        inviteFriendsHeader.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "setting_invite_friends", "", "setting_invite_friends_text", "", "iconInviteFriends", "", "", false, false));
        items.add(inviteFriendsHeader);
        // Unlike the two headers above, this header passes true as its last argument. Its first
        // child is the only one in the group passing true for both trailing booleans.
        ExpandableSettingItem myNumberHeader = new CoreHeaderSetting("setting_my_number_header", "", "", "", true);
        myNumberHeader.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "setting_my_number", "", "setting_my_number_title", "", "iconMoreSimCard", "", "", true, true));
        myNumberHeader.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "setting_my_qr_code", "", "my_qr_code_screen_title", "", "iconLeftMyQRCodeSetting", "", "", false, false));
        items.add(myNumberHeader);
        // joyn_settings is the largest subtree. It is created here but receives eleven children:
        // general, three CUSTOM entries, then messages, chatbot, calls, media, appearance,
        // notifications and privacy. It is added to the top-level list only after all of them are
        // built. CoreCollectionSetting takes a key, a title-like string, an icon-like string and a
        // boolean.
        ExpandableSettingItem joynSettings = new CoreCollectionSetting("joyn_settings", "more_joyn_settings", "iconMoreSettings", true);
        // general_settings gathers the service toggles, SIM cards, address book, database import
        // and VoWiFi groups. It is attached to joyn_settings only after the VoWiFi header has been
        // added to it.
        ExpandableSettingItem generalSettings = new CoreCollectionSetting("general_settings", "setting_header_general", "iconGeneral", true);
        // CoreToggleSetting takes nine arguments. In this method its sixth argument is always the
        // string "true" or "false", while CoreListSetting puts a digit string in the same
        // position.
        generalSettings.getChildren().add(new CoreToggleSetting("setting_rcse_service", "", "setting_rcse_title", "setting_rcse_text", "", "true", "", true, true));
        // This CUSTOM item reuses the third string of the toggle above but has its own key, so the
        // two remain separate entries.
        generalSettings.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "setting_activate_rcse_service", "", "setting_rcse_title", "", "", "", "", false, false));
        generalSettings.getChildren().add(new CoreToggleSetting("setting_rcse_service_while_roaming", "", "setting_general_roaming_mode_title", "setting_general_roaming_text", "", "true", "", true, true));
        generalSettings.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "setting_manage_sim_cards", "", "setting_manage_sim_cards_title", "", "", "", "", false, false));
        generalSettings.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "setting_delete_account", "", "setting_delete_account", "", "", "", "", false, false));
        // sim_cards is a collection nested inside general_settings. Its icon-like string is empty
        // and its final boolean is false, whereas general_settings passes an icon and true.
        ExpandableSettingItem simCards = new CoreCollectionSetting("sim_cards", "setting_sim_cards_title", "", false);
        // Both SIM entries pass empty strings in every text position, so only the key tells them
        // apart.
        simCards.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "setting_sim_card_1", "", "", "", "", "", "", false, false));
        simCards.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "setting_sim_card_2", "", "", "", "", "", "", false, false));
        generalSettings.getChildren().add(simCards);
        // The address-book header has five children: two progress items, a toggle passing "false",
        // the out-of-reach custom layout and a CUSTOM upgrade item.
        ExpandableSettingItem scanAddressBookHeader = new CoreHeaderSetting("setting_scan_address_book_header", "", "", "", false);
        // CoreProgressSetting takes six strings and three booleans. This scan entry fills the
        // sixth string with a name ending in _scanning, while the sync entry below leaves it
        // empty. Both pass true, false, false.
        scanAddressBookHeader.getChildren().add(new CoreProgressSetting("setting_scan_address_book", "setting_rescan_addressbook", "", "", "iconRightScan", "setting_rescan_addressbook_scanning", true, false, false));
        scanAddressBookHeader.getChildren().add(new CoreToggleSetting("setting_contacts_source", "", "setting_use_nab_title", "setting_use_nab_hint", "", "false", "", false, false));
        scanAddressBookHeader.getChildren().add(new CoreProgressSetting("setting_sync_contacts", "settings_nab_resync", "", "", "iconRightSync", "", true, false, false));
        // The second custom-layout item. As with the profile entry, the string and the class
        // literal name the same imported class and must change together.
        scanAddressBookHeader.getChildren().add(new CoreCustomLayoutSetting("setting_nab_out_of_reach", null, ".settings.ui.SettingNABOutOfReach", SettingNABOutOfReach.class, false, false));
        scanAddressBookHeader.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "setting_upgrade_full_user", "", "setting_upgrade_full_user", "", "", "", "", false, true));
        generalSettings.getChildren().add(scanAddressBookHeader);
        // The database-import group holds a single progress item whose text positions are empty
        // except the first two.
        ExpandableSettingItem dbImportHeader = new CoreHeaderSetting("setting_db_import_header", "", "", "", false);
        dbImportHeader.getChildren().add(new CoreProgressSetting("setting_db_import", "setting_db_import_title", "", "", "", "", true, false, false));
        generalSettings.getChildren().add(dbImportHeader);
        // The only header in general_settings with a non-empty second string; the address-book and
        // database-import headers pass empty strings there.
        ExpandableSettingItem vowifiHeader = new CoreHeaderSetting("settings_vowifi_header", "settings_vowifi_header_title", "", "", false);
        // All seven VoWiFi children pass false for both trailing booleans, and every toggle in
        // this group passes "false" in the sixth position.
        vowifiHeader.getChildren().add(new CoreToggleSetting("setting_vowifi_service_switch", "", "settings_vowifi_service_title", "", "", "false", "", false, false));
        vowifiHeader.getChildren().add(new CoreToggleSetting("setting_hd_calls_vowifi", "", "settings_vowifi_hd_calls_title", "settings_vowifi_hd_calls_hint", "", "false", "", false, false));
        vowifiHeader.getChildren().add(new CoreToggleSetting("setting_hd_calls_roaming_vowifi", "", "settings_vowifi_hd_calls_roaming_title", "", "", "false", "", false, false));
        vowifiHeader.getChildren().add(new CoreToggleSetting("setting_ask_enable_vowifi", "", "settings_vowifi_asktoenable_title", "settings_vowifi_asktoenable_hint", "", "false", "", false, false));
        vowifiHeader.getChildren().add(new CoreToggleSetting("setting_connected_to_vowifi", "", "vowifi_knownnetworks_current_network", "", "", "false", "", false, false));
        vowifiHeader.getChildren().add(new CoreToggleSetting("setting_make_cellular_preferred_vowifi", "", "setting_vowifi_make_cellular_preferred_title", "setting_vowifi_make_cellular_preferred_hint", "", "false", "", false, false));
        vowifiHeader.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "setting_known_networks_vowifi", "", "setting_vowifi_manage_networks_title", "", "", "", "", false, false));
        generalSettings.getChildren().add(vowifiHeader);
        // general_settings becomes the first child of joyn_settings. The three CUSTOM entries that
        // follow sit at the same level as the collections, not inside any of them.
        joynSettings.getChildren().add(generalSettings);
        joynSettings.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "device_management", "", "setting_device_management_title", "", "iconDeviceManagement", "", "", false, false));
        joynSettings.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "manage_lines", "", "setting_multi_line_title", "", "iconMultiLine", "", "", false, false));
        joynSettings.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "premium_services", "", "setting_premium_features", "", "iconPremiumServices", "", "", false, false));
        // messages_settings receives one toggle followed by six headers, in the order they are
        // attached below.
        ExpandableSettingItem messagesSettings = new CoreCollectionSetting("messages_settings", "setting_messages_collection_title", "iconMessages", true);
        // Some toggles carry a camelCase name in their second position, as here; the rest pass an
        // empty string there and never null.
        messagesSettings.getChildren().add(new CoreToggleSetting("setting_filter_unknown_sender", "settingFilterUnknownSenders", "setting_filter_unknown_sender_title", "setting_filter_unknown_sender_subtitle", "", "false", "", true, false));
        // The backup, scheduled and return-key headers each wrap one or two CUSTOM or toggle
        // items. The scheduled and return-key headers pass true as their last argument; the backup
        // header passes false.
        ExpandableSettingItem backupChatsHeader = new CoreHeaderSetting("setting_backup_chats_header", "", "", "", false);
        backupChatsHeader.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "setting_backup_chats", "", "settings_backup_chats", "", "", "", "", false, false));
        messagesSettings.getChildren().add(backupChatsHeader);
        ExpandableSettingItem scheduledMessagesHeader = new CoreHeaderSetting("setting_scheduled_messages_header", "", "", "", true);
        scheduledMessagesHeader.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "setting_scheduled_messages", "", "scheduled_messages_setting_title", "", "", "", "", false, false));
        scheduledMessagesHeader.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "setting_hidden_chats", "", "settings_hidden_chats", "", "", "", "", true, false));
        messagesSettings.getChildren().add(scheduledMessagesHeader);
        ExpandableSettingItem returnKeyHeader = new CoreHeaderSetting("setting_send_message_with_return_key_header", "", "", "", true);
        returnKeyHeader.getChildren().add(new CoreToggleSetting("setting_send_message_with_return_key", "settingSendMessageWithReturnKey", "setting_send_message_with_return_key", "", "", "false", "", true, false));
        returnKeyHeader.getChildren().add(new CoreToggleSetting("setting_alert_me_on_mark_as_read", "settingAlertMeOnMarkAsRead", "setting_chat_alert_me_on_mark_as_read", "setting_chat_subtitle_alert_me_on_mark_as_read", "", "false", "", false, false));
        messagesSettings.getChildren().add(returnKeyHeader);
        // Whatever the variable name suggests, this header holds sixteen children with keys
        // covering revocation, SMS and MMS options. It mixes CoreListSetting entries, which carry
        // digit strings, with toggles carrying "true" or "false".
        ExpandableSettingItem revokeTypeHeader = new CoreHeaderSetting("setting_revoke_type_header", "", "", "", false);
        revokeTypeHeader.getChildren().add(new CoreListSetting("setting_revoke_type_option", "", "setting_revocation_type_option_title", "setting_revocation_type_option_additional_text", "", "2", "", false, false));
        revokeTypeHeader.getChildren().add(new CoreListSetting("setting_revoke_file_type_option", "", "setting_revoke_file_type_option_title", "setting_revoke_file_type_option_additional_text", "", "2", "", false, false));
        revokeTypeHeader.getChildren().add(new CoreListSetting("setting_sms_latching_mode", "", "setting_latching_sms_mode_title", "", "", "0", "", false, false));
        revokeTypeHeader.getChildren().add(new CoreListSetting("setting_switch_sms_service_lost_option", "", "setting_switch_sms_service_lost_title", "setting_switch_sms_service_lost_description", "", "1", "", false, false));
        revokeTypeHeader.getChildren().add(new CoreListSetting("setting_sms_inputmode", "", "setting_sms_inputmode_title", "", "", "1", "", false, false));
        // The same key is built again under the privacy read-notification header with a different
        // third string. The two are independent objects.
        revokeTypeHeader.getChildren().add(new CoreToggleSetting("setting_sms_delivery_report_req", "", "setting_sms_send_delivery_report_req_title", "", "", "true", "", false, false));
        revokeTypeHeader.getChildren().add(new CoreToggleSetting("setting_allow_sending_mms", "", "setting_allow_sending_mms_title", "", "", "false", "", false, false));
        revokeTypeHeader.getChildren().add(new CoreToggleSetting("setting_include_mms_subject", "", "setting_include_mms_subject_title", "", "", "false", "", false, false));
        // This key reappears under media_settings with identical arguments. They are separate
        // objects, so editing one line does not change the other.
        revokeTypeHeader.getChildren().add(new CoreListSetting("setting_ft_to_non_rcs_users", "", "setting_ft_to_non_rcs_title", "", "", "0", "", false, false));
        revokeTypeHeader.getChildren().add(new CoreToggleSetting("setting_allow_sms_concatenation", "", "setting_allow_sms_concatenation_title", "", "", "true", "", false, false));
        revokeTypeHeader.getChildren().add(new CoreListSetting("setting_convert_sms_to_mms", "", "setting_convert_sms_to_mms_title", "", "", "2", "", false, false));
        // The same key and the same camelCase name are built again under the privacy
        // read-notification header, with a different third string.
        revokeTypeHeader.getChildren().add(new CoreToggleSetting("setting_mms_delivery_report_req", "settingMmsDeliveryReport", "setting_mms_delivery_report_req_title", "", "", "true", "", false, false));
        revokeTypeHeader.getChildren().add(new CoreToggleSetting("setting_mms_read_report_req", "", "setting_mms_read_report_req_title", "", "", "true", "", false, false));
        revokeTypeHeader.getChildren().add(new CoreToggleSetting("setting_mms_auto_retrieve", "", "setting_mms_auto_retrieve_title", "", "", "false", "", false, false));
        revokeTypeHeader.getChildren().add(new CoreToggleSetting("setting_roaming_mms_auto_retrieve", "", "setting_roaming_mms_auto_retrieve_title", "", "", "false", "", false, false));
        revokeTypeHeader.getChildren().add(new CoreToggleSetting("setting_mms_read_report_res", "", "setting_mms_read_report_res_title", "", "", "true", "", false, false));
        messagesSettings.getChildren().add(revokeTypeHeader);
        // The SMS fallback header holds a single toggle passing "true", with a camelCase second
        // argument.
        ExpandableSettingItem smsFallbackHeader = new CoreHeaderSetting("setting_network_sms_fallback_header", "", "", "", false);
        smsFallbackHeader.getChildren().add(new CoreToggleSetting("setting_network_sms_fallback", "settingSMSNetworkFallback", "setting_network_sms_fallback", "", "", "true", "", false, false));
        messagesSettings.getChildren().add(smsFallbackHeader);
        // Each section ends with a reset header holding one CUSTOM item. The messages, chatbots,
        // calls, notifications and privacy reset headers pass true as their last argument; the
        // media one passes false.
        ExpandableSettingItem resetMessagesHeader = new CoreHeaderSetting("setting_reset_messages_key_header", "", "", "", true);
        resetMessagesHeader.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "setting_reset_messages", "", "setting_reset_messages_title", "", "", "", "", true, false));
        messagesSettings.getChildren().add(resetMessagesHeader);
        joynSettings.getChildren().add(messagesSettings);
        // chatbot_settings is the only first-level collection under joyn_settings that passes
        // false as its last argument.
        ExpandableSettingItem chatbotSettings = new CoreCollectionSetting("chatbot_settings", "setting_header_chatbot", "iconBotsAndBrandsStore", false);
        chatbotSettings.getChildren().add(new CoreToggleSetting("setting_chatbot_share_my_identity", "settingBotsShareMyIdentity", "setting_chatbot_share_my_identity_title", "setting_chatbot_share_my_identity_subtitle", "", "false", "", false, false));
        chatbotSettings.getChildren().add(new CoreToggleSetting("setting_chatbot_share_my_identity_when_searching", "settingBotShareMyIdentityWhenSearching", "chatbot_settings_share_identify_when_searching_title", "chatbot_settings_share_identify_when_searching_subtitle", "", "false", "", false, false));
        chatbotSettings.getChildren().add(new CoreToggleSetting("setting_chatbot_share_my_location", "settingBotsShareMyLocation", "setting_chatbot_share_my_location_title", "setting_chatbot_share_my_location_subtitle", "", "false", "", false, false));
        chatbotSettings.getChildren().add(new CoreToggleSetting("setting_chatbot_share_my_device_info", "settingBotsShareMyDeviceInfo", "setting_chatbot_share_my_device_info_title", "setting_chatbot_share_my_device_info_subtitle", "", "false", "", false, false));
        // This key is built again under notifications_settings with a different third string. The
        // two entries are independent objects.
        chatbotSettings.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "setting_chatbot_notification_ringtone", "", "setting_chatbot_notification_ringtone_title", "", "", "", "", false, false));
        chatbotSettings.getChildren().add(new CoreToggleSetting("setting_chatbot_send_read_notification", "settingBotsSendReadNotification", "setting_chatbot_send_read_notification", "", "", "true", "", false, false));
        chatbotSettings.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "setting_chatbots_use_languages_on_search", "settingBotSearchLanguages", "bot_search_language_title", "", "", "", "", false, false));
        ExpandableSettingItem resetChatbotsHeader = new CoreHeaderSetting("setting_reset_chatbots_key_header", "", "", "", true);
        resetChatbotsHeader.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "setting_reset_chatbots", "", "setting_reset_chatbots_title", "", "", "", "", false, false));
        chatbotSettings.getChildren().add(resetChatbotsHeader);
        joynSettings.getChildren().add(chatbotSettings);
        // calls_settings combines dial-pad options, supplementary-service dial codes, toggle-based
        // barring, the nested forwarding tree, call waiting and caller-id restriction. It is
        // attached to joyn_settings only after the reset header has been added to it.
        ExpandableSettingItem callsSettings = new CoreCollectionSetting("calls_settings", "setting_header_calls", "iconCalls", true);
        callsSettings.getChildren().add(new CoreToggleSetting("setting_show_my_caller_id", "", "settings_show_my_caller_id_title", "settings_show_my_caller_id_hint", "", "true", "", false, false));
        ExpandableSettingItem dialPadTonesHeader = new CoreHeaderSetting("setting_dial_pad_tones_header", "", "", "", true);
        // Whatever the variable name suggests, this header's first child is a list entry keyed for
        // the default call app. Six toggles follow it.
        dialPadTonesHeader.getChildren().add(new CoreListSetting("setting_default_call_app", "", "call_default_app_title", "", "", "1", "", false, false));
        dialPadTonesHeader.getChildren().add(new CoreToggleSetting("setting_notification_dialtones", "", "setting_dial_pad_touch_tones_title", "", "", "false", "", true, true));
        dialPadTonesHeader.getChildren().add(new CoreToggleSetting("setting_allow_cs_call_head", "settingCsCallHead", "allow_in_call_services", "allow_in_call_services_hint", "", "true", "", false, false));
        dialPadTonesHeader.getChildren().add(new CoreToggleSetting("setting_call_log_messages", "", "setting_call_log_messages_title", "", "", "false", "", false, false));
        dialPadTonesHeader.getChildren().add(new CoreToggleSetting("setting_cs_calls_post_call", "settingCsPostCall", "setting_cs_post_call_title", "setting_cs_post_call_hint", "", "true", "", false, false));
        dialPadTonesHeader.getChildren().add(new CoreToggleSetting("setting_call_composer_video_calls", "settingCallComposerForVideoCalls", "setting_call_composer_for_video_calls", "setting_call_composer_for_video_calls_hint", "", "false", "", false, false));
        dialPadTonesHeader.getChildren().add(new CoreToggleSetting("setting_call_tap_choose_call_type", "settingTapToChooseCallType", "setting_tap_to_choose_call_type_title", "setting_tap_to_choose_call_type_hint", "", "false", "", false, false));
        callsSettings.getChildren().add(dialPadTonesHeader);
        // A list entry placed directly in calls_settings between two headers, not inside either of
        // them.
        callsSettings.getChildren().add(new CoreListSetting("setting_image_sharpen", "", "setting_calls_image_sharpen", "", "", "0", "", false, false));
        ExpandableSettingItem callSettingsHeader = new CoreHeaderSetting("setting_call_settings_header", "", "", "", true);
        callSettingsHeader.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "setting_call_settings", "", "setting_call_settings_title", "", "", "", "", true, false));
        callsSettings.getChildren().add(callSettingsHeader);
        // The sscodes header holds three collections: forwarding, caller id and barring. Their
        // leaves are CoreDialSetting items whose third argument is a dial string. Within each
        // condition group the order is status check first, then register or activate, then
        // deregister or deactivate.
        ExpandableSettingItem ssCodesHeader = new CoreHeaderSetting("setting_sscodes_header", "", "", "", true);
        // Forwarding codes nest one level deeper than caller id. Each condition gets its own
        // collection inside call_forwarding_sscode, which is created, filled with three dial
        // entries, and then attached.
        ExpandableSettingItem forwardingSsCode = new CoreCollectionSetting("call_forwarding_sscode", "settings_call_forwarding_title", "", true);
        ExpandableSettingItem forwardingUnconditionalSsCode = new CoreCollectionSetting("call_forwarding_sscode_unconditional", "settings_call_forwarding_sscode_unconditional_title", "", true);
        // CoreDialSetting takes a key, a label-like string, a dial string, a placeholder-like
        // string and two booleans. Status checks start with *#, registration with ** and
        // deregistration with ##. The digits between them, 21 here, are shared by the group's
        // three entries, and the sibling groups use 67, 61 and 62 the same way.
        forwardingUnconditionalSsCode.getChildren().add(new CoreDialSetting("call_forwarding_sscode_unconditional_check_status", "settings_call_sscode_check_status", "*#21#", "", true, false));
        // In Java source each escaped backslash pair yields one backslash, so the runtime string
        // is **21* followed by two backslash characters, the digit 1 and #. Code matching on it
        // sees that exact sequence. Only these register entries pass a placeholder-like fourth
        // argument in the forwarding groups.
        forwardingUnconditionalSsCode.getChildren().add(new CoreDialSetting("call_forwarding_sscode_unconditional_register", "settings_call_sscode_register", "**21*\\\\1#", "dialog_sscode_number_placeholder", true, false));
        forwardingUnconditionalSsCode.getChildren().add(new CoreDialSetting("call_forwarding_sscode_unconditional_deregister", "settings_call_sscode_deregister", "##21#", "", true, false));
        forwardingSsCode.getChildren().add(forwardingUnconditionalSsCode);
        ExpandableSettingItem forwardingBusySsCode = new CoreCollectionSetting("call_forwarding_sscode_busy", "settings_call_forwarding_sscode_busy_title", "", true);
        forwardingBusySsCode.getChildren().add(new CoreDialSetting("call_forwarding_sscode_busy_check_status", "settings_call_sscode_check_status", "*#67#", "", true, false));
        forwardingBusySsCode.getChildren().add(new CoreDialSetting("call_forwarding_sscode_busy_register", "settings_call_sscode_register", "**67*\\\\1#", "dialog_sscode_number_placeholder", true, false));
        forwardingBusySsCode.getChildren().add(new CoreDialSetting("call_forwarding_sscode_busy_deregister", "settings_call_sscode_deregister", "##67#", "", true, false));
        forwardingSsCode.getChildren().add(forwardingBusySsCode);
        ExpandableSettingItem forwardingNoReplySsCode = new CoreCollectionSetting("call_forwarding_sscode_no_reply", "settings_call_forwarding_sscode_noreply_title", "", true);
        forwardingNoReplySsCode.getChildren().add(new CoreDialSetting("call_forwarding_sscode_no_reply_check_status", "settings_call_sscode_check_status", "*#61#", "", true, false));
        forwardingNoReplySsCode.getChildren().add(new CoreDialSetting("call_forwarding_sscode_no_reply_register", "settings_call_sscode_register", "**61*\\\\1#", "dialog_sscode_number_placeholder", true, false));
        forwardingNoReplySsCode.getChildren().add(new CoreDialSetting("call_forwarding_sscode_no_reply_deregister", "settings_call_sscode_deregister", "##61#", "", true, false));
        forwardingSsCode.getChildren().add(forwardingNoReplySsCode);
        ExpandableSettingItem forwardingNotReachableSsCode = new CoreCollectionSetting("call_forwarding_sscode_not_reachable", "settings_call_forwarding_sscode_notreachable_title", "", true);
        forwardingNotReachableSsCode.getChildren().add(new CoreDialSetting("call_forwarding_sscode_not_reachable_check_status", "settings_call_sscode_check_status", "*#62#", "", true, false));
        forwardingNotReachableSsCode.getChildren().add(new CoreDialSetting("call_forwarding_sscode_not_reachable_register", "settings_call_sscode_register", "**62*\\\\1#", "dialog_sscode_number_placeholder", true, false));
        forwardingNotReachableSsCode.getChildren().add(new CoreDialSetting("call_forwarding_sscode_not_reachable_deregister", "settings_call_sscode_deregister", "##62#", "", true, false));
        forwardingSsCode.getChildren().add(forwardingNotReachableSsCode);
        ssCodesHeader.getChildren().add(forwardingSsCode);
        // The caller-id collection holds its three dial entries directly, with no per-condition
        // collection in between.
        ExpandableSettingItem callerIdSsCode = new CoreCollectionSetting("show_my_caller_id_sscode", "settings_call_showid_title", "", true);
        // The caller-id entries and the barring entries below pass true for the last boolean,
        // whereas every forwarding dial entry passes false. Their codes do not follow the *#, **
        // and ## layout of the forwarding groups.
        callerIdSsCode.getChildren().add(new CoreDialSetting("show_my_caller_id_sscode_hide", "settings_call_sscode_hide", "*83#", "", true, true));
        callerIdSsCode.getChildren().add(new CoreDialSetting("show_my_caller_id_sscode_network_default", "settings_call_sscode_network_default", "*83*1#", "", true, true));
        callerIdSsCode.getChildren().add(new CoreDialSetting("show_my_caller_id_sscode_show_number", "settings_call_sscode_show_number", "#81#", "", true, true));
        ssCodesHeader.getChildren().add(callerIdSsCode);
        // Barring dial codes use the same collection-per-condition shape as forwarding: incoming,
        // outgoing and outgoing international, each with status, activate and deactivate entries.
        ExpandableSettingItem barringSsCode = new CoreCollectionSetting("call_barring_sscode", "settings_call_barring_title", "", true);
        ExpandableSettingItem barringIncomingSsCode = new CoreCollectionSetting("call_barring_sscode_incoming_calls", "settings_call_barring_sscode_incoming_calls_title", "", true);
        barringIncomingSsCode.getChildren().add(new CoreDialSetting("call_barring_sscode_incoming_calls_check_status", "settings_call_sscode_check_status", "*#35#", "", true, true));
        // The activate and deactivate codes end in *# with nothing between the star and the hash,
        // and they carry a pin placeholder-like fourth argument, while the status check has none.
        // The same layout repeats for 33 and 331.
        barringIncomingSsCode.getChildren().add(new CoreDialSetting("call_barring_sscode_incoming_calls_activate", "settings_call_sscode_activate", "*35*#", "dialog_sscode_pin_placeholder", true, true));
        barringIncomingSsCode.getChildren().add(new CoreDialSetting("call_barring_sscode_incoming_calls_deactivate", "settings_call_sscode_deactivate", "#35*#", "dialog_sscode_pin_placeholder", true, true));
        barringSsCode.getChildren().add(barringIncomingSsCode);
        ExpandableSettingItem barringOutgoingSsCode = new CoreCollectionSetting("call_barring_sscode_outgoing_calls", "settings_call_barring_sscode_outgoing_calls_title", "", true);
        barringOutgoingSsCode.getChildren().add(new CoreDialSetting("call_barring_sscode_outgoing_calls_check_status", "settings_call_sscode_check_status", "*#33#", "", true, true));
        barringOutgoingSsCode.getChildren().add(new CoreDialSetting("call_barring_sscode_outgoing_calls_activate", "settings_call_sscode_activate", "*33*#", "dialog_sscode_pin_placeholder", true, true));
        barringOutgoingSsCode.getChildren().add(new CoreDialSetting("call_barring_sscode_outgoing_calls_deactivate", "settings_call_sscode_deactivate", "#33*#", "dialog_sscode_pin_placeholder", true, true));
        barringSsCode.getChildren().add(barringOutgoingSsCode);
        ExpandableSettingItem barringInternationalSsCode = new CoreCollectionSetting("call_barring_sscode_outgoing_international_calls", "settings_call_barring_sscode_outgoing_international_calls_title", "", true);
        barringInternationalSsCode.getChildren().add(new CoreDialSetting("call_barring_sscode_outgoing_international_calls_check_status", "settings_call_sscode_check_status", "*#331#", "", true, true));
        barringInternationalSsCode.getChildren().add(new CoreDialSetting("call_barring_sscode_outgoing_international_calls_activate", "settings_call_sscode_activate", "*331*#", "dialog_sscode_pin_placeholder", true, true));
        barringInternationalSsCode.getChildren().add(new CoreDialSetting("call_barring_sscode_outgoing_international_calls_deactivate", "settings_call_sscode_deactivate", "#331*#", "dialog_sscode_pin_placeholder", true, true));
        barringSsCode.getChildren().add(barringInternationalSsCode);
        ssCodesHeader.getChildren().add(barringSsCode);
        callsSettings.getChildren().add(ssCodesHeader);
        // A second barring subtree, separate from the dial-code one although it reuses the same
        // title-like string. Here barring is a set of toggles under incoming and outgoing headers
        // instead of dial strings.
        ExpandableSettingItem callBarring = new CoreCollectionSetting("settings_call_barring", "settings_call_barring_title", "", false);
        // The incoming toggles pass "false" in the sixth position and the outgoing ones pass
        // "true". All seven pass true and then false as their trailing booleans.
        ExpandableSettingItem callBarringIncoming = new CoreHeaderSetting("settings_call_barring_incoming", "settings_call_barring_incoming_title", "", "", false);
        callBarringIncoming.getChildren().add(new CoreToggleSetting("settings_call_barring_incoming_enabled", "", "settings_call_barring_enabled_title", "settings_call_barring_incoming_enabled_hint", "", "false", "", true, false));
        callBarringIncoming.getChildren().add(new CoreToggleSetting("settings_call_barring_incoming_unconditional", "", "settings_call_barring_unconditional_title", "", "", "false", "", true, false));
        callBarringIncoming.getChildren().add(new CoreToggleSetting("settings_call_barring_incoming_roaming", "", "settings_call_barring_incoming_roaming_title", "", "", "false", "", true, false));
        callBarring.getChildren().add(callBarringIncoming);
        ExpandableSettingItem callBarringOutgoing = new CoreHeaderSetting("settings_call_barring_outgoing", "settings_call_barring_outgoing_title", "", "", false);
        callBarringOutgoing.getChildren().add(new CoreToggleSetting("settings_call_barring_outgoing_enabled", "", "settings_call_barring_enabled_title", "settings_call_barring_outgoing_enabled_hint", "", "true", "", true, false));
        callBarringOutgoing.getChildren().add(new CoreToggleSetting("settings_call_barring_outgoing_unconditional", "", "settings_call_barring_unconditional_title", "", "", "true", "", true, false));
        callBarringOutgoing.getChildren().add(new CoreToggleSetting("settings_call_barring_outgoing_international", "", "settings_call_barring_outgoing_international_title", "", "", "true", "", true, false));
        callBarringOutgoing.getChildren().add(new CoreToggleSetting("settings_call_barring_outgoing_international_exhc", "", "settings_call_barring_outgoing_internationalEXHC_title", "", "", "true", "", true, false));
        callBarring.getChildren().add(callBarringOutgoing);
        callsSettings.getChildren().add(callBarring);
        // settings_call_forwarding holds one header with the enable toggle and the voice and video
        // trees, then a separate no-reply-time header. It shares its title-like string with
        // call_forwarding_sscode but has a different key and is a distinct object.
        ExpandableSettingItem callForwarding = new CoreCollectionSetting("settings_call_forwarding", "settings_call_forwarding_title", "", false);
        ExpandableSettingItem callForwardingHeader = new CoreHeaderSetting("settings_call_forwarding_header", "settings_call_forwarding_title", "", "", true);
        callForwardingHeader.getChildren().add(new CoreToggleSetting("settings_call_forwarding_enabled", "", "settings_call_forwarding_enabled_title", "settings_call_forwarding_enabled_hint", "", "false", "", true, false));
        // Voice forwarding nests a collection and a header, then, for each condition, another
        // collection and header, and finally a status toggle and a TEXT target. The five
        // conditions are added in this order: unconditional, not reachable, not registered, busy,
        // no answer.
        ExpandableSettingItem voiceForwarding = new CoreCollectionSetting("settings_call_forwarding_voice_call", "settings_call_forwarding_voice_title", "", true);
        ExpandableSettingItem voiceForwardingHeader = new CoreHeaderSetting("settings_call_forwarding_voice_call_header", "settings_call_forwarding_voice_title", "", "", true);
        ExpandableSettingItem voiceUnconditional = new CoreCollectionSetting("settings_call_forwarding_voice_call_unconditional", "settings_call_forwarding_unconditional_title", "", true);
        ExpandableSettingItem voiceUnconditionalHeader = new CoreHeaderSetting("settings_call_forwarding_voice_call_unconditional_header", "settings_call_forwarding_unconditional_title", "", "", true);
        // Each condition header gets the same two leaves: a toggle passing "false" and a TEXT
        // item. The TEXT item's third and fourth strings are shared by all ten conditions across
        // voice and video; only the keys differ.
        voiceUnconditionalHeader.getChildren().add(new CoreToggleSetting("settings_call_forwarding_voice_status_unconditional", "", "settings_call_forwarding_status_title", "", "", "false", "", true, false));
        voiceUnconditionalHeader.getChildren().add(new SettingItem(SettingsItemType.TEXT, "settings_call_forwarding_voice_target_unconditional", "", "settings_call_forwarding_target_title", "settings_call_forwarding_target_hint", "", "", "", true, false));
        voiceUnconditional.getChildren().add(voiceUnconditionalHeader);
        voiceForwardingHeader.getChildren().add(voiceUnconditional);
        ExpandableSettingItem voiceNotReachable = new CoreCollectionSetting("settings_call_forwarding_voice_call_not_reachable", "settings_call_forwarding_not_reachable_title", "", true);
        ExpandableSettingItem voiceNotReachableHeader = new CoreHeaderSetting("settings_call_forwarding_voice_call_not_reachable_header", "settings_call_forwarding_not_reachable_title", "", "", true);
        voiceNotReachableHeader.getChildren().add(new CoreToggleSetting("settings_call_forwarding_voice_status_not_reachable", "", "settings_call_forwarding_status_title", "", "", "false", "", true, false));
        voiceNotReachableHeader.getChildren().add(new SettingItem(SettingsItemType.TEXT, "settings_call_forwarding_voice_target_not_reachable", "", "settings_call_forwarding_target_title", "settings_call_forwarding_target_hint", "", "", "", true, false));
        voiceNotReachable.getChildren().add(voiceNotReachableHeader);
        voiceForwardingHeader.getChildren().add(voiceNotReachable);
        ExpandableSettingItem voiceNotRegistered = new CoreCollectionSetting("settings_call_forwarding_voice_call_not_registered", "settings_call_forwarding_not_registered_title", "", true);
        ExpandableSettingItem voiceNotRegisteredHeader = new CoreHeaderSetting("settings_call_forwarding_voice_call_not_registered_header", "settings_call_forwarding_not_registered_title", "", "", true);
        voiceNotRegisteredHeader.getChildren().add(new CoreToggleSetting("settings_call_forwarding_voice_status_not_registered", "", "settings_call_forwarding_status_title", "", "", "false", "", true, false));
        voiceNotRegisteredHeader.getChildren().add(new SettingItem(SettingsItemType.TEXT, "settings_call_forwarding_voice_target_not_registered", "", "settings_call_forwarding_target_title", "settings_call_forwarding_target_hint", "", "", "", true, false));
        voiceNotRegistered.getChildren().add(voiceNotRegisteredHeader);
        voiceForwardingHeader.getChildren().add(voiceNotRegistered);
        ExpandableSettingItem voiceBusy = new CoreCollectionSetting("settings_call_forwarding_voice_call_busy", "settings_call_forwarding_busy_title", "", true);
        ExpandableSettingItem voiceBusyHeader = new CoreHeaderSetting("settings_call_forwarding_voice_call_busy_header", "settings_call_forwarding_busy_title", "", "", true);
        voiceBusyHeader.getChildren().add(new CoreToggleSetting("settings_call_forwarding_voice_status_busy", "", "settings_call_forwarding_status_title", "", "", "false", "", true, false));
        voiceBusyHeader.getChildren().add(new SettingItem(SettingsItemType.TEXT, "settings_call_forwarding_voice_target_busy", "", "settings_call_forwarding_target_title", "settings_call_forwarding_target_hint", "", "", "", true, false));
        voiceBusy.getChildren().add(voiceBusyHeader);
        voiceForwardingHeader.getChildren().add(voiceBusy);
        ExpandableSettingItem voiceNoAnswer = new CoreCollectionSetting("settings_call_forwarding_voice_call_no_answer", "settings_call_forwarding_no_answer_title", "", true);
        ExpandableSettingItem voiceNoAnswerHeader = new CoreHeaderSetting("settings_call_forwarding_voice_call_no_answer_header", "settings_call_forwarding_no_answer_title", "", "", true);
        voiceNoAnswerHeader.getChildren().add(new CoreToggleSetting("settings_call_forwarding_voice_status_no_answer", "", "settings_call_forwarding_status_title", "", "", "false", "", true, false));
        voiceNoAnswerHeader.getChildren().add(new SettingItem(SettingsItemType.TEXT, "settings_call_forwarding_voice_target_no_answer", "", "settings_call_forwarding_target_title", "settings_call_forwarding_target_hint", "", "", "", true, false));
        voiceNoAnswer.getChildren().add(voiceNoAnswerHeader);
        voiceForwardingHeader.getChildren().add(voiceNoAnswer);
        // The voice header is attached to its collection only after all five condition collections
        // are in it, following the children-first order used throughout.
        voiceForwarding.getChildren().add(voiceForwardingHeader);
        callForwardingHeader.getChildren().add(voiceForwarding);
        // The video branch mirrors the voice branch key for key, with video_ in place of voice_,
        // but its flags differ. The video collection and its header pass false, and so do the
        // not-reachable, not-registered and busy collections. The unconditional and no-answer
        // collections pass true, as in voice.
        ExpandableSettingItem videoForwarding = new CoreCollectionSetting("settings_call_forwarding_video_call", "settings_call_forwarding_video_title", "", false);
        ExpandableSettingItem videoForwardingHeader = new CoreHeaderSetting("settings_call_forwarding_video_call_header", "settings_call_forwarding_video_title", "", "", false);
        ExpandableSettingItem videoUnconditional = new CoreCollectionSetting("settings_call_forwarding_video_call_unconditional", "settings_call_forwarding_unconditional_title", "", true);
        ExpandableSettingItem videoUnconditionalHeader = new CoreHeaderSetting("settings_call_forwarding_video_call_unconditional_header", "settings_call_forwarding_unconditional_title", "", "", true);
        videoUnconditionalHeader.getChildren().add(new CoreToggleSetting("settings_call_forwarding_video_status_unconditional", "", "settings_call_forwarding_status_title", "", "", "false", "", true, false));
        videoUnconditionalHeader.getChildren().add(new SettingItem(SettingsItemType.TEXT, "settings_call_forwarding_video_target_unconditional", "", "settings_call_forwarding_target_title", "settings_call_forwarding_target_hint", "", "", "", true, false));
        videoUnconditional.getChildren().add(videoUnconditionalHeader);
        videoForwardingHeader.getChildren().add(videoUnconditional);
        ExpandableSettingItem videoNotReachable = new CoreCollectionSetting("settings_call_forwarding_video_call_not_reachable", "settings_call_forwarding_not_reachable_title", "", false);
        ExpandableSettingItem videoNotReachableHeader = new CoreHeaderSetting("settings_call_forwarding_video_call_not_reachable_header", "settings_call_forwarding_not_reachable_title", "", "", true);
        videoNotReachableHeader.getChildren().add(new CoreToggleSetting("settings_call_forwarding_video_status_not_reachable", "", "settings_call_forwarding_status_title", "", "", "false", "", true, false));
        videoNotReachableHeader.getChildren().add(new SettingItem(SettingsItemType.TEXT, "settings_call_forwarding_video_target_not_reachable", "", "settings_call_forwarding_target_title", "settings_call_forwarding_target_hint", "", "", "", true, false));
        videoNotReachable.getChildren().add(videoNotReachableHeader);
        videoForwardingHeader.getChildren().add(videoNotReachable);
        ExpandableSettingItem videoNotRegistered = new CoreCollectionSetting("settings_call_forwarding_video_call_not_registered", "settings_call_forwarding_not_registered_title", "", false);
        ExpandableSettingItem videoNotRegisteredHeader = new CoreHeaderSetting("settings_call_forwarding_video_call_not_registered_header", "settings_call_forwarding_not_registered_title", "", "", true);
        videoNotRegisteredHeader.getChildren().add(new CoreToggleSetting("settings_call_forwarding_video_status_not_registered", "", "settings_call_forwarding_status_title", "", "", "false", "", true, false));
        videoNotRegisteredHeader.getChildren().add(new SettingItem(SettingsItemType.TEXT, "settings_call_forwarding_video_target_not_registered", "", "settings_call_forwarding_target_title", "settings_call_forwarding_target_hint", "", "", "", true, false));
        videoNotRegistered.getChildren().add(videoNotRegisteredHeader);
        videoForwardingHeader.getChildren().add(videoNotRegistered);
        ExpandableSettingItem videoBusy = new CoreCollectionSetting("settings_call_forwarding_video_call_busy", "settings_call_forwarding_busy_title", "", false);
        ExpandableSettingItem videoBusyHeader = new CoreHeaderSetting("settings_call_forwarding_video_call_busy_header", "settings_call_forwarding_busy_title", "", "", true);
        videoBusyHeader.getChildren().add(new CoreToggleSetting("settings_call_forwarding_video_status_busy", "", "settings_call_forwarding_status_title", "", "", "false", "", true, false));
        videoBusyHeader.getChildren().add(new SettingItem(SettingsItemType.TEXT, "settings_call_forwarding_video_target_busy", "", "settings_call_forwarding_target_title", "settings_call_forwarding_target_hint", "", "", "", true, false));
        videoBusy.getChildren().add(videoBusyHeader);
        videoForwardingHeader.getChildren().add(videoBusy);
        ExpandableSettingItem videoNoAnswer = new CoreCollectionSetting("settings_call_forwarding_video_call_no_answer", "settings_call_forwarding_no_answer_title", "", true);
        ExpandableSettingItem videoNoAnswerHeader = new CoreHeaderSetting("settings_call_forwarding_video_call_no_answer_header", "settings_call_forwarding_no_answer_title", "", "", true);
        videoNoAnswerHeader.getChildren().add(new CoreToggleSetting("settings_call_forwarding_video_status_no_answer", "", "settings_call_forwarding_status_title", "", "", "false", "", true, false));
        videoNoAnswerHeader.getChildren().add(new SettingItem(SettingsItemType.TEXT, "settings_call_forwarding_video_target_no_answer", "", "settings_call_forwarding_target_title", "settings_call_forwarding_target_hint", "", "", "", true, false));
        videoNoAnswer.getChildren().add(videoNoAnswerHeader);
        videoForwardingHeader.getChildren().add(videoNoAnswer);
        videoForwarding.getChildren().add(videoForwardingHeader);
        callForwardingHeader.getChildren().add(videoForwarding);
        callForwarding.getChildren().add(callForwardingHeader);
        // The no-reply time has its own header beside the forwarding header, not inside a
        // condition. Like the forwarding targets, it is a TEXT item.
        ExpandableSettingItem noReplyTimeHeader = new CoreHeaderSetting("settings_call_forwarding_no_reply_time_header", "settings_call_forwarding_no_reply_time_title", "", "", false);
        noReplyTimeHeader.getChildren().add(new SettingItem(SettingsItemType.TEXT, "settings_call_forwarding_no_reply_time", "", "settings_call_forwarding_no_reply_time_title", "settings_call_forwarding_no_reply_time_hint", "", "", "", true, false));
        callForwarding.getChildren().add(noReplyTimeHeader);
        callsSettings.getChildren().add(callForwarding);
        // Call waiting is a single toggle placed directly in calls_settings, after the forwarding
        // collection.
        callsSettings.getChildren().add(new CoreToggleSetting("setting_call_waiting_enable", "", "settings_call_waiting_title", "", "", "true", "", true, false));
        // Caller-id restriction wraps a header in a collection, the same two-level shape used for
        // each forwarding condition.
        ExpandableSettingItem callIdRestriction = new CoreCollectionSetting("setting_call_id_restriction", "setting_call_id_restriction_title", "", false);
        ExpandableSettingItem callIdRestrictionHeader = new CoreHeaderSetting("setting_call_id_restriction_header", "setting_call_id_restriction_title", "", "", true);
        // Two list entries surround a toggle; each list passes "0" in the sixth position, and all
        // three pass true and then false.
        callIdRestrictionHeader.getChildren().add(new CoreListSetting("setting_caller_id_restriction", "", "setting_caller_id", "", "", "0", "", true, false));
        callIdRestrictionHeader.getChildren().add(new CoreToggleSetting("setting_caller_id_tid", "", "calls_terminating_restriction_enabled", "", "", "true", "", true, false));
        callIdRestrictionHeader.getChildren().add(new CoreListSetting("setting_terminating_restriction_id", "", "setting_callee_id", "", "", "0", "", true, false));
        callIdRestriction.getChildren().add(callIdRestrictionHeader);
        callsSettings.getChildren().add(callIdRestriction);
        ExpandableSettingItem resetCallsHeader = new CoreHeaderSetting("setting_reset_calls_key_header", "", "", "", true);
        // The reset entry for calls passes true for both trailing booleans, whereas the messages
        // reset passes true and then false.
        resetCallsHeader.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "setting_reset_calls", "", "setting_reset_calls_title", "", "", "", "", true, true));
        callsSettings.getChildren().add(resetCallsHeader);
        joynSettings.getChildren().add(callsSettings);
        // media_settings holds four toggles and two lists directly, followed by the resize,
        // stickers, quick-share and reset headers.
        ExpandableSettingItem mediaSettings = new CoreCollectionSetting("media_settings", "setting_media_collection_title", "iconMedia", true);
        mediaSettings.getChildren().add(new CoreToggleSetting("setting_ft_auto_accept_network", "", "setting_auto_download_over_mobile_title", "", "", "true", "", false, false));
        mediaSettings.getChildren().add(new CoreToggleSetting("setting_ft_auto_accept_roaming", "", "setting_auto_download_over_mobile_roaming_title", "", "", "false", "", false, false));
        mediaSettings.getChildren().add(new CoreToggleSetting("setting_ft_auto_accept_wifi", "", "setting_auto_download_over_wifi_title", "", "", "true", "", false, false));
        mediaSettings.getChildren().add(new CoreToggleSetting("setting_auto_save_media", "", "setting_auto_save_media_in_gallery_title", "", "", "false", "", false, false));
        mediaSettings.getChildren().add(new CoreListSetting("setting_show_web_previews", "settingListShowWebPreviews", "setting_show_web_previews", "", "", "0", "", true, false));
        mediaSettings.getChildren().add(new CoreListSetting("setting_ft_to_non_rcs_users", "", "setting_ft_to_non_rcs_title", "", "", "0", "", false, false));
        ExpandableSettingItem mediaResizeHeader = new CoreHeaderSetting("setting_media_resize_header", "", "", "", false);
        // The two resize lists pass "4", and the video-quality lists pass "0" and "2". These are
        // strings, like every list value in this method.
        mediaResizeHeader.getChildren().add(new CoreListSetting("setting_resize_size", "", "setting_image_resize_options_title", "", "", "4", "", true, false));
        mediaResizeHeader.getChildren().add(new CoreListSetting("setting_video_resize_size", "", "setting_video_resize_options_title", "", "", "4", "", true, false));
        mediaResizeHeader.getChildren().add(new CoreListSetting("video_quality_cellular", "", "setting_calls_video_quality_cellular_title", "setting_calls_video_quality_cellular_hint", "", "0", "", true, false));
        mediaResizeHeader.getChildren().add(new CoreListSetting("video_quality_wideband", "", "setting_calls_video_quality_wideband_title", "setting_calls_video_quality_wideband_hint", "", "2", "", true, false));
        mediaSettings.getChildren().add(mediaResizeHeader);
        // The stickers header holds a CUSTOM language entry and two toggles, one passing "true"
        // and one passing "false".
        ExpandableSettingItem stickersHeader = new CoreHeaderSetting("setting_full_screen_stickers_header", "", "", "", false);
        stickersHeader.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "setting_stickers_use_languages_on_search", "", "stickers_search_language_title", "", "", "", "", false, false));
        stickersHeader.getChildren().add(new CoreToggleSetting("setting_display_full_screen_stickers", "", "setting_display_fullscreen_stickers_title", "setting_display_fullscreen_stickers_message", "", "true", "", false, false));
        stickersHeader.getChildren().add(new CoreToggleSetting("setting_preview_stickers_on_tap", "", "setting_preview_sticker_before_sending_title", "setting_preview_sticker_before_sending_hint", "", "false", "", false, false));
        mediaSettings.getChildren().add(stickersHeader);
        // The quick-share header wraps a collection instead of holding leaves directly. That
        // collection's toggles are the only toggles in this method with a non-empty icon-like
        // fifth argument.
        ExpandableSettingItem quickShareHeader = new CoreHeaderSetting("setting_quick_share_header", "", "", "", false);
        ExpandableSettingItem quickShareSettings = new CoreCollectionSetting("quick_share_settings", "setting_select_quick_shares", "", false);
        quickShareSettings.getChildren().add(new CoreToggleSetting("setting_quick_share_photo", "", "setting_quick_share_camera", "", "iconQuickSharePhoto", "true", "", false, false));
        quickShareSettings.getChildren().add(new CoreListSetting("setting_select_quick_share_photo_camera", "", "setting_select_quick_share_photo_camera", "", "", "0", "", false, false));
        quickShareSettings.getChildren().add(new CoreToggleSetting("setting_quick_share_audio", "", "setting_quick_share_audio", "", "iconQuickShareAudio", "true", "", false, false));
        quickShareSettings.getChildren().add(new CoreToggleSetting("setting_quick_share_current_location", "", "setting_quick_share_current_location", "", "iconQuickShareCurrentLocation", "false", "", false, false));
        quickShareSettings.getChildren().add(new CoreToggleSetting("setting_quick_share_favourite_stickers", "", "setting_quick_share_favourite_stickers", "", "iconQuickShareFavouriteStickers", "false", "", false, false));
        quickShareSettings.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "setting_select_favourite_stickers", "", "setting_select_favourite_stickers", "", "", "", "", false, false));
        quickShareHeader.getChildren().add(quickShareSettings);
        mediaSettings.getChildren().add(quickShareHeader);
        ExpandableSettingItem resetMediaHeader = new CoreHeaderSetting("setting_reset_media_key_header", "", "", "", false);
        resetMediaHeader.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "setting_reset_media", "", "setting_reset_media_title", "", "", "", "", false, true));
        mediaSettings.getChildren().add(resetMediaHeader);
        joynSettings.getChildren().add(mediaSettings);
        ExpandableSettingItem appearanceSettings = new CoreCollectionSetting("appearance_settings", "setting_header_appearance", "iconAppearance", true);
        // The theme list sits directly in appearance_settings, before the header that holds the
        // background and contact-list options.
        appearanceSettings.getChildren().add(new CoreListSetting("setting_themes", "", "setting_theme", "setting_theme_hint", "", "0", "", false, false));
        ExpandableSettingItem appearanceHeader = new CoreHeaderSetting("setting_appearance_header", "", "", "", true);
        appearanceHeader.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "setting_default_background", "", "setting_default_chat_background_title", "", "", "", "", true, true));
        appearanceHeader.getChildren().add(new CoreListSetting("setting_sort_contacts", "", "setting_contact_list_sort_title", "setting_contact_list_sort_hint", "", "0", "", false, false));
        appearanceHeader.getChildren().add(new CoreListSetting("setting_view_contacts_as", "", "setting_contact_list_view_title", "setting_contact_list_view_hint", "", "0", "", false, false));
        appearanceSettings.getChildren().add(appearanceHeader);
        joynSettings.getChildren().add(appearanceSettings);
        // notifications_settings holds six toggles, three CUSTOM items and two headers. The
        // mentions toggle is added after the mute header, so it is a sibling of that header, not
        // one of its children.
        ExpandableSettingItem notificationsSettings = new CoreCollectionSetting("notifications_settings", "setting_header_notification", "iconNotifications", true);
        notificationsSettings.getChildren().add(new CoreToggleSetting("setting_notification_general", "settingNotificationAll", "setting_new_message_notification_title", "", "", "true", "", true, true));
        // The same key with identical arguments is built again under the privacy read-notification
        // header, as a separate object.
        notificationsSettings.getChildren().add(new CoreToggleSetting("setting_display_preview_in_notification", "", "setting_notification_display_preview_text_title", "setting_display_preview_text_in_notification_hint", "", "true", "", true, true));
        notificationsSettings.getChildren().add(new CoreToggleSetting("setting_notification_play_sound", "", "setting_notification_play_notification_tone_title", "", "", "true", "", true, true));
        notificationsSettings.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "setting_notification_ringtone", "", "setting_notification_ringtone_title", "", "", "", "", true, true));
        notificationsSettings.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "setting_chatbot_notification_ringtone", "", "setting_notifications_chatbot_ringtone_title", "", "", "", "", false, false));
        notificationsSettings.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "setting_notification_ringtone_calls", "", "setting_global_ringtone_sound_title", "", "", "", "", true, false));
        notificationsSettings.getChildren().add(new CoreToggleSetting("setting_notification_vibrate", "", "setting_notification_display_vibration_title", "", "", "true", "", true, true));
        notificationsSettings.getChildren().add(new CoreToggleSetting("setting_notification_pulse_light", "", "setting_notification_pulse_light_title", "", "", "true", "", true, true));
        // The mute header holds one list entry with a camelCase second argument and "0" in the
        // sixth position.
        ExpandableSettingItem muteHeader = new CoreHeaderSetting("setting_mute_header", "", "", "", false);
        muteHeader.getChildren().add(new CoreListSetting("setting_notification_mute_group_chat", "settingGlobalGCMute", "setting_mute_group_chats_notifications_title", "setting_notification_mute_all_group_chats_hint", "", "0", "", false, false));
        notificationsSettings.getChildren().add(muteHeader);
        notificationsSettings.getChildren().add(new CoreToggleSetting("setting_notification_notify_if_mentioned", "settingGlobalGCMuteAllowMentions", "mentions_notify_if_mute_title", "mentions_notify_if_mute_subtitle", "", "true", "", false, false));
        ExpandableSettingItem resetNotificationsHeader = new CoreHeaderSetting("setting_reset_notifications_key_header", "", "", "", true);
        resetNotificationsHeader.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "setting_reset_notifications", "", "setting_reset_notifications_title", "", "", "", "", true, true));
        notificationsSettings.getChildren().add(resetNotificationsHeader);
        joynSettings.getChildren().add(notificationsSettings);
        // privacy_settings starts with two CUSTOM passcode entries, then the read-notification,
        // blocked-numbers, usage-report and reset headers, in that order.
        ExpandableSettingItem privacySettings = new CoreCollectionSetting("privacy_settings", "setting_header_privacy", "iconPrivacy", true);
        privacySettings.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "setting_passcode_protection", "", "settings_app_passcode_toggle_enable_title", "settings_app_passcode_toggle_description", "", "", "", true, true));
        privacySettings.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "setting_change_passcode", "", "settings_app_passcode_change_title", "", "", "", "", true, true));
        // This header holds eight entries. Three of them share keys with entries elsewhere in the
        // tree: the SMS and MMS delivery reports and the preview toggle.
        ExpandableSettingItem readNotificationHeader = new CoreHeaderSetting("setting_send_read_notification_header", "", "", "", true);
        readNotificationHeader.getChildren().add(new CoreToggleSetting("setting_notification_displayed_chat", "settingDisplayedNotifications", "setting_chat_send_read_notification_title", "setting_send_read_notification_hint", "", "true", "", false, false));
        readNotificationHeader.getChildren().add(new CoreToggleSetting("setting_send_typing_notification", "settingIsTypingNotifications", "setting_send_typing_notification", "", "", "true", "", false, false));
        readNotificationHeader.getChildren().add(new CoreToggleSetting("setting_sms_delivery_report_req", "", "setting_send_sms_delivery_report_req_title", "", "", "true", "", false, false));
        readNotificationHeader.getChildren().add(new CoreToggleSetting("setting_mms_delivery_report_req", "settingMmsDeliveryReport", "setting_send_mms_delivery_report_req_title", "", "", "true", "", false, false));
        readNotificationHeader.getChildren().add(new CoreToggleSetting("setting_show_last_active", "settingLastUseSwitch", "setting_last_active_title", "", "", "true", "", false, false));
        readNotificationHeader.getChildren().add(new CoreToggleSetting("setting_display_preview_in_notification", "", "setting_notification_display_preview_text_title", "setting_display_preview_text_in_notification_hint", "", "true", "", true, true));
        // The only list entry in this header; it passes "0" in the sixth position and true for
        // both trailing booleans.
        readNotificationHeader.getChildren().add(new CoreListSetting("setting_share_profile_information", "settingListShareProfileInfo", "setting_share_profile_information", "share_profile_information_hint", "", "0", "", true, true));
        readNotificationHeader.getChildren().add(new CoreToggleSetting("setting_share_display_name_to_contacts_only", "", "setting_show_display_name_with_public_title", "setting_show_display_name_with_public_hint", "", "false", "", false, true));
        privacySettings.getChildren().add(readNotificationHeader);
        // The blocked-numbers header contains a nested collection followed by a toggle and a
        // CUSTOM item, so the collection sits at the same level as those two leaves.
        ExpandableSettingItem blockedNumbersHeader = new CoreHeaderSetting("setting_blocked_numbers_header", "", "", "", true);
        // This nested collection holds the manage entry and a block-unknown toggle, and both pass
        // true and then false.
        ExpandableSettingItem blockedNumbers = new CoreCollectionSetting("setting_blocked_numbers", "setting_header_blocked_numbers", "", true);
        blockedNumbers.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "setting_manage_blocked_numbers", "", "setting_manage_blocked_numbers_title", "", "", "", "", true, false));
        blockedNumbers.getChildren().add(new CoreToggleSetting("setting_block_unknown_sender", "settingBlockUnknownSender", "setting_block_unknown_sender", "", "", "false", "", true, false));
        blockedNumbersHeader.getChildren().add(blockedNumbers);
        blockedNumbersHeader.getChildren().add(new CoreToggleSetting("setting_auto_delete_from_block_contacts", "settingAutoDeleteFromBlockContacts", "auto_delete_messages_from_block_contacts_title", "auto_delete_messages_from_block_contacts_hint", "", "false", "", true, false));
        blockedNumbersHeader.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "setting_spam_folder", "", "spaminbox_title", "", "", "", "", true, false));
        privacySettings.getChildren().add(blockedNumbersHeader);
        // The usage-report toggle passes "true" and is the only child of its header.
        ExpandableSettingItem usageReportHeader = new CoreHeaderSetting("setting_usage_report_header", "", "", "", false);
        usageReportHeader.getChildren().add(new CoreToggleSetting("setting_usage_report", "", "setting_send_anonymized_usage_data_title", "setting_send_anonymized_usage_data_hint", "", "true", "", false, false));
        privacySettings.getChildren().add(usageReportHeader);
        ExpandableSettingItem resetPrivacyHeader = new CoreHeaderSetting("setting_reset_privacy_key_header", "", "", "", true);
        resetPrivacyHeader.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "setting_reset_privacy", "", "setting_reset_privacy_title", "", "", "", "", true, true));
        privacySettings.getChildren().add(resetPrivacyHeader);
        joynSettings.getChildren().add(privacySettings);
        // joyn_settings joins the top-level list only here, after all eleven of its children are
        // complete. It becomes the fifth top-level entry.
        items.add(joynSettings);
        // Three standalone CUSTOM entries follow at the top level. Each has an icon-like sixth
        // argument and no children.
        items.add(new SettingItem(SettingsItemType.CUSTOM, "setting_inapp_store", "", "settings_sticker_store", "", "iconInAppStore", "", "", false, false));
        items.add(new SettingItem(SettingsItemType.CUSTOM, "setting_chatbots_store", "", "settings_bots_and_brands_store", "", "iconBotsAndBrandsStore", "", "", false, false));
        items.add(new SettingItem(SettingsItemType.CUSTOM, "webaccess", "", "setting_web_access", "", "iconWebAccess", "", "", false, false));
        // The help collection shares the title-like string more_help and the icon-like string
        // iconMoreHelp with the helpWeb link added later at the top level.
        ExpandableSettingItem helpSettings = new CoreCollectionSetting("setting_help_header", "more_help", "iconMoreHelp", true);
        // The third custom-layout item. Unlike the profile and out-of-reach items, it passes true
        // for both trailing booleans, and its string must again match the imported
        // SettingServiceStatus class.
        helpSettings.getChildren().add(new CoreCustomLayoutSetting("setting_service_status", null, ".settings.ui.SettingServiceStatus", SettingServiceStatus.class, true, true));
        // The welcome-wizard header holds four entries; the last one is a web link.
        ExpandableSettingItem welcomeWizardHeader = new CoreHeaderSetting("setting_show_welcome_wizard_header", "", "", "", true);
        welcomeWizardHeader.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "setting_show_welcome_wizard", "", "setting_show_welcome_wizard", "", "", "", "", true, true));
        welcomeWizardHeader.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "setting_app_guide", "", "setting_restart_app_guide", "", "", "", "", false, false));
        welcomeWizardHeader.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "setting_faqs", "", "setting_faqs_title", "", "", "", "", true, true));
        // This local holds LinkOpenMode.WEBVIEW for three web links: the FAQ link and the aboutWeb
        // and helpWeb links at the top level. Changing this line changes all three.
        LinkOpenMode linkOpenMode = LinkOpenMode.WEBVIEW;
        // A web link that shares its title-like string with the setting_faqs entry just above but
        // has its own key.
        welcomeWizardHeader.getChildren().add(new CoreWebLinkSetting("faqsWeb", "setting_faqs_title", "", "", "", "", "", linkOpenMode, false, false));
        helpSettings.getChildren().add(welcomeWizardHeader);
        // The feedback header holds two CUSTOM items, both passing true and then false.
        ExpandableSettingItem feedbackHeader = new CoreHeaderSetting("setting_send_feedback_header", "", "", "", true);
        feedbackHeader.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "setting_send_report", "", "rate_and_report_send_report", "", "", "", "", true, false));
        feedbackHeader.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "setting_report_issue", "", "rate_and_report_report_issue_title", "", "", "", "", true, false));
        helpSettings.getChildren().add(feedbackHeader);
        items.add(helpSettings);
        // The about entry appears twice at the top level: as this CUSTOM item and as the aboutWeb
        // link right after it, both with the same title-like and icon-like strings.
        items.add(new SettingItem(SettingsItemType.CUSTOM, "about", "", "more_about", "", "iconMoreAbout", "", "", true, true));
        items.add(new CoreWebLinkSetting("aboutWeb", "more_about", "", "iconMoreAbout", "", "", "", linkOpenMode, false, false));
        // helpWeb repeats the title-like and icon-like strings of the help collection but is a
        // separate top-level link with no children.
        items.add(new CoreWebLinkSetting("helpWeb", "more_help", "", "iconMoreHelp", "", "", "", linkOpenMode, false, false));
        // The logout header wraps a single item keyed setting_login, whose third string names
        // logout.
        ExpandableSettingItem logoutHeader = new CoreHeaderSetting("setting_logout_header", "", "", "", false);
        logoutHeader.getChildren().add(new SettingItem(SettingsItemType.CUSTOM, "setting_login", "", "setting_logout_title", "", "iconLogoutSettings", "", "", false, false));
        items.add(logoutHeader);
        // A TEXT item at the top level, with its icon-like string in the seventh position and true
        // as its final boolean.
        items.add(new SettingItem(SettingsItemType.TEXT, "setting_alias", "", "setting_general_alias_hint", "", "", "iconRightAlias", "", false, true));
        items.add(new SettingItem(SettingsItemType.CUSTOM, "setting_vowifi", "", "settings_vowifi_title", "", "iconVoWifi", "", "", false, false));
        // The last top-level entry is a bare toggle passing "false", with no header around it.
        items.add(new CoreToggleSetting("setting_notification_in_chat_play_sound", "", "setting_notification_play_incoming_message_sound_title", "", "", "false", "", false, false));
        // Returns the list with its 16 top-level entries. Nothing is cached, so the next call
        // rebuilds the whole tree.
        return items;
    }
}
