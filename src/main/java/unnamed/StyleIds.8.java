package unnamed;

/**
 * Holds only int constants, and no two of them share a value. The value ranges of the blocks below
 * do not overlap. Each field is a compile-time constant, so javac copies its value into every
 * class that reads it. Changing a number here therefore has no effect on code that has not been
 * recompiled. The same property lets these fields serve as switch case labels.
 */
public final class StyleIds {
  /**
   * These three values (2131953074 to 2131953076) lie far below every other block. No constant
   * here uses any value from 2131953077 to 2131953365.
   */
  public static final int Text_View_Label_InCall_MultiLine_Base = 2131953074;
  public static final int Text_View_Label_InCallLog_Details_Entry_MultiLine_Base = 2131953075;
  public static final int Text_View_Label_InCallLog_Entry_MultiLine_Base = 2131953076;

  /**
   * This pair is listed early but sits high numerically. 2131953601 is one above Theme_Dialogs
   * (2131953600), so it carries on the run that ends that block. Position in this file says
   * nothing about a value.
   */
  public static final int Theme_MaterialComponents = 2131953601;
  public static final int Theme_MaterialComponents_BottomSheetDialog = 2131953602;

  /**
   * This block holds the twelve values 2131953639 to 2131953650. It starts one above
   * ThemeOverlay_AppCompat_Light (2131953638). No constant here takes any value from 2131953603 to
   * 2131953629.
   */
  public static final int ThemeOverlay_MaterialComponents = 2131953639;
  public static final int ThemeOverlay_MaterialComponents_ActionBar = 2131953640;
  public static final int ThemeOverlay_MaterialComponents_Dark = 2131953641;
  public static final int ThemeOverlay_MaterialComponents_Dark_ActionBar = 2131953642;
  public static final int ThemeOverlay_MaterialComponents_Dialog = 2131953643;
  public static final int ThemeOverlay_MaterialComponents_Dialog_Alert = 2131953644;
  public static final int ThemeOverlay_MaterialComponents_Light = 2131953645;
  public static final int ThemeOverlay_MaterialComponents_TextInputEditText = 2131953646;
  public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox = 2131953647;
  public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox_Dense = 2131953648;
  public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox = 2131953649;
  public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 2131953650;

  /**
   * This block is one unbroken run of 203 values, 2131953366 to 2131953568, each one above the
   * line before it. Names rise in step with values. An underscore sorts before any letter:
   * TextView_Location_No_Play_Services_Base (2131953396) comes before
   * TextView_LocationEntry_Details_Base (2131953397). A name added in the middle can't take a
   * number inside the run without duplicating an existing value.
   */
  public static final int TextView_Contact_Profile_Mute_Title_Base = 2131953366;
  public static final int TextView_Contact_Profile_Name_Base = 2131953367;
  public static final int TextView_Contact_Profile_Organization_Base = 2131953368;
  public static final int TextView_Contact_Profile_PhoneticName_Base = 2131953369;
  public static final int TextView_Contact_Profile_Rcs_Label_Base = 2131953370;
  public static final int TextView_Contact_Regular_Base = 2131953371;
  public static final int TextView_Crop_Image_Preview_Move_Scale_Label_Base = 2131953372;
  public static final int TextView_DeviceManagement_Image_Base = 2131953373;
  public static final int TextView_DeviceManagement_Info_Row_Data_Value_Base = 2131953374;
  public static final int TextView_DeviceManagement_Info_Row_Status_Base = 2131953375;
  public static final int TextView_DeviceManagement_List_Empty_Text_Base = 2131953376;
  public static final int TextView_Dialer_List_Separator_Base = 2131953377;
  public static final int TextView_Edit_Scheduled_Messages_Date_Label_Base = 2131953378;
  public static final int TextView_EmptyMessage_Base = 2131953379;
  public static final int TextView_Expire_FileTransfer_Base = 2131953380;
  public static final int TextView_FloatingActionButton_Label_Base = 2131953381;
  public static final int TextView_GalleryFolder_List_Item_Name_Base = 2131953382;
  public static final int TextView_GalleryFolder_List_Item_Number_Base = 2131953383;
  public static final int TextView_GalleryItem_Duration_Base = 2131953384;
  public static final int TextView_General_Scan_QR_Code_Info_Base = 2131953385;
  public static final int TextView_GroupChat_Delivery_Info_Contact_Name_Base = 2131953386;
  public static final int TextView_GroupChat_Delivery_Info_State_Base = 2131953387;
  public static final int TextView_GroupChat_Details_Participants_AddParticipants_Name_Base = 2131953388;
  public static final int TextView_GroupChatList_Participants_Base = 2131953389;
  public static final int TextView_IsTypingText_Base = 2131953390;
  public static final int TextView_Licenses_Item_Container_Description_Base = 2131953391;
  public static final int TextView_Licenses_Item_Container_Title_Base = 2131953392;
  public static final int TextView_Link_Title_Base = 2131953393;
  public static final int TextView_Link_Website_Name_Base = 2131953394;
  public static final int TextView_LoadingMore_Text_Base = 2131953395;
  /**
   * This is where an underscore sorts before a letter, even though plain ASCII would put 'E'
   * before '_'.
   */
  public static final int TextView_Location_No_Play_Services_Base = 2131953396;
  public static final int TextView_LocationEntry_Details_Base = 2131953397;
  public static final int TextView_LocationEntry_Search_Title_Base = 2131953398;
  public static final int TextView_LocationEntry_Subtitle_Base = 2131953399;
  public static final int TextView_LocationEntry_Title_Base = 2131953400;
  public static final int TextView_Manage_Bots_Categories_Base = 2131953401;
  public static final int TextView_Manage_Bots_Description_Base = 2131953402;
  public static final int TextView_Manage_Bots_DisplayName_Base = 2131953403;
  public static final int TextView_Manage_Bots_Nickname_Base = 2131953404;
  public static final int TextView_Manage_Bots_Provider_Base = 2131953405;
  public static final int TextView_Manage_Bots_Short_Message_Base = 2131953406;
  public static final int TextView_Manage_Bots_Subscribers_Base = 2131953407;
  public static final int TextView_Manage_Bots_Subscribers_Tpg_Base = 2131953408;
  /**
   * Not every name in the run ends in _Base. This one and those at 79, 80 and 176 still take the
   * next number in sequence.
   */
  public static final int TextView_MediaExchange_File_Preview_Expired_Location = 2131953409;
  public static final int TextView_MediaExchange_Item_BottomHeader_Base = 2131953410;
  public static final int TextView_MediaExchange_List_EmptyView_Base = 2131953411;
  public static final int TextView_Medium_Base = 2131953412;
  public static final int TextView_Mentions_Carousel_Item_Base = 2131953413;
  public static final int TextView_Mentions_Item_Base = 2131953414;
  public static final int TextView_Mentions_Item_End_Base = 2131953415;
  public static final int TextView_Mentions_Label_Base = 2131953416;
  public static final int TextView_Message_Card_Time_Left_Base = 2131953417;
  public static final int TextView_Message_Emoji_Separator_Base = 2131953418;
  public static final int TextView_Message_Emoji_Separator_Right_Base = 2131953419;
  public static final int TextView_Message_FileTransfer_Audio_Player = 2131953420;
  public static final int TextView_Message_FileTransfer_Outgoing_Audio_Player = 2131953421;
  public static final int TextView_Message_PostCall_Incoming_Tpg_Base = 2131953422;
  public static final int TextView_Message_PostCall_Outgoing_Tpg_Base = 2131953423;
  public static final int TextView_Message_Separator_Base = 2131953424;
  public static final int TextView_Message_Separator_Right_Tpg_Base = 2131953425;
  public static final int TextView_Message_Separator_Tpg_Base = 2131953426;
  public static final int TextView_Message_Separator_Urgent_Base = 2131953427;
  public static final int TextView_Message_Separator_Urgent_Right_Base = 2131953428;
  public static final int TextView_Message_Single_Card_Time_Left_Base = 2131953429;
  public static final int TextView_Message_Time_Base = 2131953430;
  public static final int TextView_Message_Time_Left_Base = 2131953431;
  public static final int TextView_Message_Time_Right_Base = 2131953432;
  public static final int TextView_Missed_Call_LastMessage_Highlight_Base = 2131953433;
  public static final int TextView_Mms_File_Filename_Base = 2131953434;
  public static final int TextView_Mms_File_Filename_Right_Tpg_Base = 2131953435;
  public static final int TextView_Mms_File_Filename_Tpg_Base = 2131953436;
  public static final int TextView_Mms_Size_Counter_Base = 2131953437;
  public static final int TextView_Mms_Viewer_Message_Base = 2131953438;
  public static final int TextView_Mms_Viewer_Subject_Base = 2131953439;
  public static final int TextView_MultiLine_Item_Name_Base = 2131953440;
  public static final int TextView_MultiLine_Phone_Number_Base = 2131953441;
  public static final int TextView_My_Profile_Subtitle_Base = 2131953442;
  public static final int TextView_My_Profile_Title_Base = 2131953443;
  public static final int TextView_My_QR_Code_Expiration_Date_Base = 2131953444;
  public static final int TextView_My_QR_Code_Info_Base = 2131953445;
  public static final int TextView_New_GroupChat_Subject_Count_Base = 2131953446;
  public static final int TextView_No_Search_Results_Base = 2131953447;
  public static final int TextView_OobeWizard_SecondaryText_Base = 2131953448;
  public static final int TextView_OobeWizard_SecondaryText_Tpg_Base = 2131953449;
  public static final int TextView_OobeWizard_Text_Base = 2131953450;
  public static final int TextView_OobeWizard_Text_Tpg_Base = 2131953451;
  public static final int TextView_OobeWizard_Title_Base = 2131953452;
  public static final int TextView_OobeWizard_Title_Tpg_Base = 2131953453;
  public static final int TextView_OverlayDialog_ActionRow_Base = 2131953454;
  public static final int TextView_OverlayDialog_SubTitle_Base = 2131953455;
  public static final int TextView_OverlayDialog_Title_Base = 2131953456;
  public static final int TextView_Profile_Alias_Hint_Base = 2131953457;
  public static final int TextView_Profile_Photo_Label_Base = 2131953458;
  public static final int TextView_Provisioning_SpinnerItem_Base = 2131953459;
  public static final int TextView_Reconfigure_State_Base = 2131953460;
  public static final int TextView_RegisteringText_DialogRegister_Base = 2131953461;
  public static final int TextView_Regular_Base = 2131953462;
  public static final int TextView_ReportContact_Base = 2131953463;
  public static final int TextView_ReportContact_Header_Base = 2131953464;
  public static final int TextView_ReportContact_Name_Base = 2131953465;
  public static final int TextView_ReportContact_Reason_Header_Base = 2131953466;
  public static final int TextView_ReportContact_SendFeedback_CharCounter_Base = 2131953467;
  public static final int TextView_ReportContact_Subname_Base = 2131953468;
  public static final int TextView_Restore_Local_Backup_Subtitle_Base = 2131953469;
  public static final int TextView_Restore_Local_Backup_Title_Base = 2131953470;
  public static final int TextView_Revoke_Entry_Participants_Base = 2131953471;
  public static final int TextView_Revoke_Entry_Secondary_Text_Base = 2131953472;
  public static final int TextView_Revoke_Entry_TimeStamp_Base = 2131953473;
  public static final int TextView_Revoke_Entry_Title_Base = 2131953474;
  public static final int TextView_Scan_QR_Code_Info_Base = 2131953475;
  public static final int TextView_Scheduled_Message_Date_Base = 2131953476;
  public static final int TextView_Select_View_Onboarding_Title_Base = 2131953477;
  public static final int TextView_SelfieStickerSilhouetteTooltip_Base = 2131953478;
  public static final int TextView_SendFeedback_CharCounter_Base = 2131953479;
  public static final int TextView_SendFeedback_SendDatabases_Base = 2131953480;
  public static final int TextView_SendFeedback_SendPhoneData_Base = 2131953481;
  public static final int TextView_SendFeedback_SendPhoneData_Hint_Base = 2131953482;
  public static final int TextView_Settings_About_Title_Base = 2131953483;
  public static final int TextView_Settings_About_Title_Tpg_Base = 2131953484;
  public static final int TextView_Settings_BaseRow_CurrentOption_Base = 2131953485;
  public static final int TextView_Settings_BaseRow_SecondTitle_Base = 2131953486;
  public static final int TextView_Settings_BaseRow_Subtitle_Base = 2131953487;
  public static final int TextView_Settings_BaseRow_Subtitle_Tpg_Base = 2131953488;
  public static final int TextView_Settings_BaseRow_Title_Base = 2131953489;
  public static final int TextView_Settings_BaseRow_Title_Tpg_Base = 2131953490;
  public static final int TextView_Settings_Faq_Answer_Base = 2131953491;
  public static final int TextView_Settings_Faq_Question_Base = 2131953492;
  public static final int TextView_Settings_HeaderRow_Title_Base = 2131953493;
  public static final int TextView_Settings_InfoRow_Subtitle_Base = 2131953494;
  public static final int TextView_Settings_InfoRow_Subtitle_Tpg_Base = 2131953495;
  public static final int TextView_Settings_My_Profile_Location_Base = 2131953496;
  public static final int TextView_Settings_My_Profile_Mood_Base = 2131953497;
  public static final int TextView_Settings_My_Profile_Name_Base = 2131953498;
  public static final int TextView_Settings_SeekBarRow_Amount_Base = 2131953499;
  public static final int TextView_Settings_SeekBarRow_Amount_Tpg_Base = 2131953500;
  public static final int TextView_Share_More_Item_Base = 2131953501;
  public static final int TextView_Share_VCard_Item_Data_Base = 2131953502;
  public static final int TextView_Share_VCard_Item_Type_Base = 2131953503;
  public static final int TextView_Shared_Action_Text_Base = 2131953504;
  public static final int TextView_Shared_End_Base = 2131953505;
  public static final int TextView_Shared_NewBounds_Base = 2131953506;
  public static final int TextView_Sketch_Brushes_Title_Base = 2131953507;
  public static final int TextView_Sketch_Brushes_Tool_Object_Title_Base = 2131953508;
  public static final int TextView_Sketch_Crop_Frame_Title_Base = 2131953509;
  public static final int TextView_SketchMessagePopUp_Base = 2131953510;
  public static final int TextView_SketchMessagePopUp_Tpg_Base = 2131953511;
  public static final int TextView_Slider_Picker_Title_Base = 2131953512;
  public static final int TextView_Snippet_LocationPopup_Base = 2131953513;
  public static final int TextView_Spinner_Item_Dropdown_Base = 2131953514;
  public static final int TextView_Store_Unavailable_Subtitle_Base = 2131953515;
  public static final int TextView_Store_Unavailable_Title_Base = 2131953516;
  public static final int TextView_Tap_To_Preview_State = 2131953517;
  public static final int TextView_TermsOfService_Message_Base = 2131953518;
  public static final int TextView_TermsOfService_Title_Base = 2131953519;
  public static final int TextView_Title_LocationPopup_Base = 2131953520;
  public static final int TextView_Toolbar_Spinner_Item_Dropdown_Base = 2131953521;
  public static final int TextView_Vcard_Chat_More_Base = 2131953522;
  public static final int TextView_Vcard_Chat_More_Right_Tpg_Base = 2131953523;
  public static final int TextView_Vcard_Chat_More_Tpg_Base = 2131953524;
  public static final int TextView_Vcard_ContactName_Base = 2131953525;
  public static final int TextView_Vcard_ContactName_Right_Base = 2131953526;
  public static final int TextView_Vcard_ContactName_Right_Tpg_Base = 2131953527;
  public static final int TextView_Vcard_ContactName_Tpg_Base = 2131953528;
  public static final int TextView_Vcard_Details_Base = 2131953529;
  public static final int TextView_Vcard_Details_Chatbot_Contact_Base = 2131953530;
  public static final int TextView_Vcard_Details_Chatbot_Contact_Tpg_Base = 2131953531;
  public static final int TextView_Vcard_Details_Right_Base = 2131953532;
  public static final int TextView_Vcard_Details_Right_Tpg_Base = 2131953533;
  public static final int TextView_Vcard_Details_Tpg_Base = 2131953534;
  public static final int TextView_Vcard_Size_Base = 2131953535;
  public static final int TextView_Vcard_Size_Incoming_Base = 2131953536;
  public static final int TextView_Vcard_Size_Outgoing_Base = 2131953537;
  public static final int TextView_Vvm_Message_Left_Base = 2131953538;
  public static final int TextView_Vvm_Message_Left_Tpg_Base = 2131953539;
  public static final int TextView_Vvm_Message_Right_Base = 2131953540;
  public static final int TextView_Vvm_Message_Right_Tpg_Base = 2131953541;
  public static final int TextView_Vvm_Status_Left_Base = 2131953542;
  public static final int TextView_Vvm_Status_Right_Base = 2131953543;
  public static final int TextView_Web_Connected_Base = 2131953544;
  public static final int TextView_Web_Default_Base = 2131953545;
  public static final int TextView_Web_Qr_Code_Base = 2131953546;
  public static final int TextView_Web_SMS_Request_Base = 2131953547;
  public static final int TextView_Web_Title_Base = 2131953548;
  public static final int TextView_WhatsNew_SecondaryText_Base = 2131953549;
  public static final int TextView_WhatsNew_SecondaryText_Tpg_Base = 2131953550;
  public static final int TextView_WhatsNew_Text_Base = 2131953551;
  public static final int TextView_WhatsNew_Text_Tpg_Base = 2131953552;
  public static final int TextView_Wizard_Nab_Page_Text_Base = 2131953553;
  public static final int TextView_Wizard_Nab_Page_Title_Base = 2131953554;
  public static final int TextView_WmcDialog_Button_Base = 2131953555;
  public static final int TextView_WmcDialog_Button_Tpg_Base = 2131953556;
  public static final int TextView_WmcDialog_Destructive_Button_Tpg_Base = 2131953557;
  public static final int TextView_WmcDialog_Message_Base = 2131953558;
  public static final int TextView_WmcDialog_Option_DescriptionText_Base = 2131953559;
  public static final int TextView_WmcDialog_Option_MainText_Base = 2131953560;
  public static final int TextView_WmcDialog_Option_MainText_Tpg_Base = 2131953561;
  public static final int TextView_WmcDialog_Option_SecondaryText_Base = 2131953562;
  public static final int TextView_WmcDialog_Option_SecondaryText_Tpg_Base = 2131953563;
  public static final int TextView_WmcDialog_Pick_Color_Text_Base = 2131953564;
  public static final int TextView_WmcDialog_Thumbnail_Base = 2131953565;
  public static final int TextView_WmcDialog_Thumbnail_Container_Base = 2131953566;
  public static final int TextView_WmcDialog_Thumbnail_Title_Base = 2131953567;
  public static final int TextView_WmcDialog_Title_Base = 2131953568;

  /**
   * This block picks up at 2131953569, one above TextView_WmcDialog_Title_Base (2131953568). It
   * runs for 24 values through 2131953592. Together with the TextView block and Theme_Design, it
   * forms a single run from 2131953366 to 2131953602.
   */
  public static final int Theme_AppCompat = 2131953569;
  public static final int Theme_AppCompat_CompactMenu = 2131953570;
  public static final int Theme_AppCompat_DayNight = 2131953571;
  public static final int Theme_AppCompat_DayNight_DarkActionBar = 2131953572;
  public static final int Theme_AppCompat_DayNight_Dialog = 2131953573;
  public static final int Theme_AppCompat_DayNight_Dialog_Alert = 2131953574;
  /**
   * Dialog_MinWidth precedes DialogWhenLarge by the same underscore-first rule. 2131953575 is
   * followed by 2131953576.
   */
  public static final int Theme_AppCompat_DayNight_Dialog_MinWidth = 2131953575;
  public static final int Theme_AppCompat_DayNight_DialogWhenLarge = 2131953576;
  public static final int Theme_AppCompat_DayNight_NoActionBar = 2131953577;
  public static final int Theme_AppCompat_Dialog = 2131953578;
  public static final int Theme_AppCompat_Dialog_Alert = 2131953579;
  public static final int Theme_AppCompat_Dialog_MinWidth = 2131953580;
  public static final int Theme_AppCompat_DialogWhenLarge = 2131953581;
  public static final int Theme_AppCompat_Empty = 2131953582;
  public static final int Theme_AppCompat_Light = 2131953583;
  public static final int Theme_AppCompat_Light_DarkActionBar = 2131953584;
  public static final int Theme_AppCompat_Light_Dialog = 2131953585;
  public static final int Theme_AppCompat_Light_Dialog_Alert = 2131953586;
  public static final int Theme_AppCompat_Light_Dialog_MinWidth = 2131953587;
  public static final int Theme_AppCompat_Light_DialogWhenLarge = 2131953588;
  public static final int Theme_AppCompat_Light_NoActionBar = 2131953589;
  public static final int Theme_AppCompat_NoActionBar = 2131953590;
  /**
   * Theme_Base and Theme_Date_Picker_Tpg_Base sort after every Theme_AppCompat name. They close
   * this run at 2131953591 and 2131953592.
   */
  public static final int Theme_Base = 2131953591;
  public static final int Theme_Date_Picker_Tpg_Base = 2131953592;

  /**
   * This block is listed before Theme_Design, yet its values (2131953630 to 2131953638) are all
   * higher than Theme_Design's. Don't infer a value from its place in the file.
   */
  public static final int ThemeOverlay_AppCompat = 2131953630;
  public static final int ThemeOverlay_AppCompat_ActionBar = 2131953631;
  public static final int ThemeOverlay_AppCompat_Dark = 2131953632;
  public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131953633;
  public static final int ThemeOverlay_AppCompat_DayNight = 2131953634;
  public static final int ThemeOverlay_AppCompat_DayNight_ActionBar = 2131953635;
  public static final int ThemeOverlay_AppCompat_Dialog = 2131953636;
  public static final int ThemeOverlay_AppCompat_Dialog_Alert = 2131953637;
  public static final int ThemeOverlay_AppCompat_Light = 2131953638;

  /**
   * 2131953593 is one above Theme_Date_Picker_Tpg_Base (2131953592). From here the eight values
   * continue to Theme_Dialogs at 2131953600.
   */
  public static final int Theme_Design = 2131953593;
  public static final int Theme_Design_BottomSheetDialog = 2131953594;
  public static final int Theme_Design_Light = 2131953595;
  public static final int Theme_Design_Light_BottomSheetDialog = 2131953596;
  public static final int Theme_Design_Light_NoActionBar = 2131953597;
  public static final int Theme_Design_NoActionBar = 2131953598;
  /**
   * Theme_Dialog_Tpg_Base (2131953599) comes before Theme_Dialogs (2131953600), again with the
   * underscore ordered before a letter.
   */
  public static final int Theme_Dialog_Tpg_Base = 2131953599;
  public static final int Theme_Dialogs = 2131953600;

}
