package unnamed;

/**
 * Every field here is a compile-time constant: static, final, primitive, with a literal
 * initializer. So javac copies the literal into each class that reads it, instead of loading it
 * from this class at run time. A class compiled against an older value keeps that old number until
 * it is recompiled too. Changing a value here therefore means rebuilding every user. Because the
 * fields are constants, they can also serve as switch case labels and annotation arguments.
 */
public final class StyleIds {

    /**
     * All values in this class are distinct, positive, and well below Integer.MAX_VALUE. They
     * range from 2131952213 to 2131952596, so any of them can be a map key or case label without
     * clashing with a sibling. From here on, each ImageView entry is one more than the entry above
     * it. For example, 2131952359 is followed by 2131952360 and then 2131952361.
     */
    public static final int ImageView_Edit_Scheduled_Messages_Date_Icon_Base = 2131952359;

    public static final int ImageView_Edit_Scheduled_Messages_Text_Icon_Base = 2131952360;

    public static final int ImageView_FileTransfer_Sticker_Base = 2131952361;

    public static final int ImageView_Fingerprint_Authentication_Fingerprint_Image_Base = 2131952362;

    public static final int ImageView_Gallery_Base = 2131952363;

    public static final int ImageView_Gallery_File_Preview_Image_Video_Thumbnail_Base = 2131952364;

    public static final int ImageView_Gallery_File_Preview_Video_Preview_Button_Base = 2131952365;

    public static final int ImageView_GalleryFolder_List_Item_Icon_Base = 2131952366;

    public static final int ImageView_GroupChat_Delivery_Info_Sim_Card_Base = 2131952367;

    public static final int ImageView_GroupChat_Delivery_Info_State_Base = 2131952368;

    public static final int ImageView_GroupChat_Delivery_Info_Status_Base = 2131952369;

    public static final int ImageView_GroupChat_Details_Participants_AddParticipants_Avatar_Base = 2131952370;

    public static final int ImageView_GroupChat_Info_Entry_Avatar_Base = 2131952371;

    public static final int ImageView_GroupChatList_Picture_Base = 2131952372;

    public static final int ImageView_Icon_Arrow_LocationPopup_Base = 2131952373;

    public static final int ImageView_Icon_LocationPopup_Base = 2131952374;

    public static final int ImageView_IncomingCall_AnswerVideo_Tpg_Base = 2131952375;

    public static final int ImageView_IncomingCall_AnswerVoice_Tpg_Base = 2131952376;

    public static final int ImageView_IncomingCall_AnswerVoiceOnly_Tpg_Base = 2131952377;

    public static final int ImageView_IncomingCall_Decline_Tpg_Base = 2131952378;

    public static final int ImageView_IncomingCall_Speaker_Tpg_Base = 2131952379;

    public static final int ImageView_IncomingCall_Terminate_Tpg_Base = 2131952380;

    public static final int ImageView_Link_Image_Divider_Base = 2131952381;

    public static final int ImageView_Link_Image_Loading_Base = 2131952382;

    public static final int ImageView_Link_Image_Preview_Base = 2131952383;

    public static final int ImageView_ListToolboxBack_Base = 2131952384;

    public static final int ImageView_LocationEntry_ArrowDetails_Base = 2131952385;

    public static final int ImageView_LocationEntry_Check_Base = 2131952386;

    public static final int ImageView_LocationEntry_Icon_Base = 2131952387;

    public static final int ImageView_LocationEntry_IconCurrent_Base = 2131952388;

    public static final int ImageView_LocationEntry_IconFavorites_Base = 2131952389;

    public static final int ImageView_LocationEntry_IconLayers_Base = 2131952390;

    public static final int ImageView_LocationEntry_IconNavigate_Base = 2131952391;

    public static final int ImageView_Map_Location_Base = 2131952392;

    /**
     * This name has no _Base suffix, yet it sits inside the consecutive run (2131952393, between
     * 2131952392 and 2131952394). Code that builds or matches these names by suffix cannot assume
     * every entry ends in _Base.
     */
    public static final int ImageView_MediaExchange_File_Preview_Expired_Location = 2131952393;

    public static final int ImageView_MediaExchange_File_Preview_PlaceHolder_Base = 2131952394;

    public static final int ImageView_MediaExchange_Image_Video_Preview_Thumbnail_Base = 2131952395;

    public static final int ImageView_MediaExchange_Item_Base = 2131952396;

    public static final int ImageView_MediaExchange_Item_GifButton_Base = 2131952397;

    public static final int ImageView_MediaExchange_Item_MMS_Placeholder_Base = 2131952398;

    public static final int ImageView_MediaExchange_Item_Placeholder_Base = 2131952399;

    public static final int ImageView_MediaExchange_Item_PreviewButton_Base = 2131952400;

    public static final int ImageView_MediaExchange_MMS_Preview_Button_Base = 2131952401;

    public static final int ImageView_MediaExchange_MMS_Preview_PlaceHolder_Base = 2131952402;

    public static final int ImageView_MediaExchange_Preview_Button_Base = 2131952403;

    public static final int ImageView_Mentions_Item_Base = 2131952404;

    public static final int ImageView_Message_Broadcast_Info_Base = 2131952405;

    public static final int ImageView_Message_SimCard_Info_Base = 2131952406;

    public static final int ImageView_Message_SimCard_Info_Left_Base = 2131952407;

    public static final int ImageView_Message_SimCard_Info_Right_Base = 2131952408;

    public static final int ImageView_Message_Status_Base = 2131952409;

    public static final int ImageView_Message_Status_Left_Base = 2131952410;

    public static final int ImageView_Message_Status_Right_Base = 2131952411;

    public static final int ImageView_Microphone_AudioRecorder_Base = 2131952412;

    public static final int ImageView_Mms_File_Preview_Base = 2131952413;

    public static final int ImageView_Mms_Loading_Base = 2131952414;

    public static final int ImageView_MultiLine_Line_Color_Info_Base = 2131952415;

    public static final int ImageView_My_QR_Code_Center_Image_Base = 2131952416;

    public static final int ImageView_My_QR_Code_Image_Base = 2131952417;

    public static final int ImageView_Nab_OobeWizard_BackgroundImage_Base = 2131952418;

    public static final int ImageView_New_GroupChat_Picture_Base = 2131952419;

    public static final int ImageView_NoAnimation_Splashscreen_Base = 2131952420;

    public static final int ImageView_Onboarding_AppLogo_Base = 2131952421;

    public static final int ImageView_Onboarding_Background_Base = 2131952422;

    public static final int ImageView_OobeWizard_BackgroundImage_Base = 2131952423;

    public static final int ImageView_Open_Sticker_Store_Base = 2131952424;

    public static final int ImageView_Outgoing_Calls_BackgroundPhoto_Base = 2131952425;

    public static final int ImageView_Passcode_Keyboard_Extra_Button_Base = 2131952426;

    /**
     * This _Tpg_ variant is exactly one above its plain counterpart (2131952426 and 2131952427).
     * Other pairs in this class use a different gap, so variants must be looked up by name, not by
     * adding an offset.
     */
    public static final int ImageView_Passcode_Keyboard_Extra_Button_Tpg_Base = 2131952427;

    public static final int ImageView_PlayPause_Audio_Player_Base = 2131952428;

    public static final int ImageView_Profile_Photo_Base = 2131952429;

    public static final int ImageView_Reconfigure_Screen_Secondary_Logo_Base = 2131952430;

    public static final int ImageView_Remove_Item_Base = 2131952431;

    public static final int ImageView_ReportContact_Avatar_Base = 2131952432;

    public static final int ImageView_Revoke_Entry_File_Preview_Base = 2131952433;

    public static final int ImageView_Revoke_Entry_File_Video_Overlay_Preview_Base = 2131952434;

    public static final int ImageView_SelfieStickerSilhouette_Base = 2131952435;

    public static final int ImageView_Settings_BaseRow_Icon_Base = 2131952436;

    public static final int ImageView_Settings_Faq_Expand_Icon_Base = 2131952437;

    public static final int ImageView_Settings_MultiLine_Icon_Base = 2131952438;

    public static final int ImageView_Settings_My_Profile_Arrow_Base = 2131952439;

    public static final int ImageView_Settings_My_Profile_Icon_Base = 2131952440;

    public static final int ImageView_Settings_My_Profile_Picture_Base = 2131952441;

    public static final int ImageView_Settings_PollingRow_Icon_Base = 2131952442;

    public static final int ImageView_Share_More_Item_Base = 2131952443;

    public static final int ImageView_Shared_Action_Base = 2131952444;

    public static final int ImageView_Shared_Action_Color_Base = 2131952445;

    public static final int ImageView_Shared_Action_Image_Base = 2131952446;

    public static final int ImageView_Sketch_Frame_Image_Base = 2131952447;

    public static final int ImageView_Sketch_Trash_Base = 2131952448;

    /**
     * One above ImageView_Sketch_Trash_Base (2131952448 and 2131952449). The gap between this pair
     * happens to match the Passcode pair, but not the Numpad key pair further down.
     */
    public static final int ImageView_Sketch_Trash_Tpg_Base = 2131952449;

    public static final int ImageView_SketchBrushesToolButton_Base = 2131952450;

    public static final int ImageView_Store_Unavailable_Base = 2131952451;

    public static final int ImageView_Tap_To_Preview_Loading_Base = 2131952452;

    public static final int ImageView_TouchViewSketch_Base = 2131952453;

    public static final int ImageView_VCard_Photo_Base = 2131952454;

    public static final int ImageView_Vcard_Chat_Photo_Base = 2131952455;

    public static final int ImageView_Vcard_Chat_State_Base = 2131952456;

    public static final int ImageView_Video_Cancel_Base = 2131952457;

    public static final int ImageView_VideoCall_SwitchCamera_Base = 2131952458;

    public static final int ImageView_VideoShareWebAccessImagePlaceholder_Base = 2131952459;

    public static final int ImageView_VideoShareWebAccessImagePlaceholder_Tpg_Base = 2131952460;

    public static final int ImageView_VideoShareWebAccessSubtitlePlaceholder_Base = 2131952461;

    public static final int ImageView_VideoShareWebAccessTitlePlaceholder_Base = 2131952462;

    public static final int ImageView_Web_Camera_Background_Base = 2131952463;

    public static final int ImageView_Web_Camera_Icon_Base = 2131952464;

    public static final int ImageView_Web_SMS_Request_Base = 2131952465;

    public static final int ImageView_WhatsNew_BackgroundImage_Base = 2131952466;

    public static final int ImageView_WmcDialog_Option_Icon_Base = 2131952467;

    /**
     * These two Image_View_ entries break the ascending run. They hold 2131952213 and 2131952214,
     * which is 254 below ImageView_WmcDialog_Option_Icon_Base (2131952467). Declaration order and
     * value order therefore differ. Neither the first nor the last field bounds a contiguous range
     * that covers them.
     */
    public static final int Image_View_Initialization_Gear_High_Tpg_Base = 2131952213;

    public static final int Image_View_Initialization_Gear_Low_Tpg_Base = 2131952214;

    /**
     * The ascending run resumes here. 2131952468 is one above ImageView_WmcDialog_Option_Icon_Base
     * (2131952467), skipping over the two lower-valued entries declared just above.
     */
    public static final int Include_BrushToolbox_Base = 2131952468;

    public static final int Include_CameraFiltersToolbox_Base = 2131952469;

    public static final int Include_SelfieSticker_Toolbox_Base = 2131952470;

    public static final int Include_Toolbox_Base = 2131952471;

    public static final int Language_Row_Item_Container_Base = 2131952472;

    public static final int LinearLayout_About_Legal_Data_Row_Container_Base = 2131952473;

    public static final int LinearLayout_About_Legal_Info_Container_Base = 2131952474;

    public static final int LinearLayout_About_Legal_Info_Container_Tpg_Base = 2131952475;

    public static final int LinearLayout_App_Guide_Chat_List_Base = 2131952476;

    public static final int LinearLayout_App_Info_Container_Base = 2131952477;

    public static final int LinearLayout_App_Info_Container_Tpg_Base = 2131952478;

    public static final int LinearLayout_AudioRecorder_Control_Buttons_Base = 2131952479;

    public static final int LinearLayout_Backup_Found_Fragment_Actions_Container_Base = 2131952480;

    public static final int LinearLayout_Backup_General_View_Container_Base = 2131952481;

    public static final int LinearLayout_Backup_List_Expires_Container_Base = 2131952482;

    public static final int LinearLayout_Backup_List_Info_Container_Base = 2131952483;

    public static final int LinearLayout_Backup_List_Row_Container_Base = 2131952484;

    public static final int LinearLayout_Backup_Progress_Fragment_Base = 2131952485;

    public static final int LinearLayout_BackupProgress_ContentWrapper_Base = 2131952486;

    /**
     * The plain LinearLayout_Base sorts among the Backup and BlackList entries by name. Its value
     * (2131952487) follows that position in the run, so the values track the alphabetical order of
     * the names, not any grouping by screen.
     */
    public static final int LinearLayout_Base = 2131952487;

    public static final int LinearLayout_BlackList_BaseChatEntry_TextContainer_Base = 2131952488;

    public static final int LinearLayout_BrushToolboxCreator_Base = 2131952489;

    public static final int LinearLayout_Call_Participants_Entry_Base = 2131952490;

    public static final int LinearLayout_Calls_BottomBar_Base = 2131952491;

    public static final int LinearLayout_Calls_Dialer_Buttons_Container_Base = 2131952492;

    public static final int LinearLayout_Calls_Dialer_Land_Base = 2131952493;

    public static final int LinearLayout_Calls_Dialer_Numpad_Base = 2131952494;

    public static final int LinearLayout_Calls_Dialer_Numpad_Container_Base = 2131952495;

    public static final int LinearLayout_Calls_Dialer_Numpad_Key_Base = 2131952496;

    public static final int LinearLayout_Calls_Dialer_Numpad_Key_Container_Base = 2131952497;

    /**
     * The Numpad_Key family has several variants spread over 2131952496 to 2131952506. The
     * In_Call, Land and Tpg variants are not at fixed distances from Key_Base. Key_Tpg_Base is 10
     * above Key_Base, while Key_In_Call_Base is only 4 above it.
     */
    public static final int LinearLayout_Calls_Dialer_Numpad_Key_Container_In_Call_Tpg_Base = 2131952498;

    public static final int LinearLayout_Calls_Dialer_Numpad_Key_Container_Tpg_Base = 2131952499;

    public static final int LinearLayout_Calls_Dialer_Numpad_Key_In_Call_Base = 2131952500;

    public static final int LinearLayout_Calls_Dialer_Numpad_Key_In_Call_Tpg_Base = 2131952501;

    public static final int LinearLayout_Calls_Dialer_Numpad_Key_Land_Base = 2131952502;

    public static final int LinearLayout_Calls_Dialer_Numpad_Key_Land_In_Call_Base = 2131952503;

    public static final int LinearLayout_Calls_Dialer_Numpad_Key_Land_In_Call_Tpg_Base = 2131952504;

    public static final int LinearLayout_Calls_Dialer_Numpad_Key_Land_Tpg_Base = 2131952505;

    /**
     * This value is 10 above LinearLayout_Calls_Dialer_Numpad_Key_Base (2131952506 against
     * 2131952496). A neighbouring base/Tpg pair such as Calls_TopBar differs by 1, which is why no
     * single offset maps a base entry to its Tpg entry.
     */
    public static final int LinearLayout_Calls_Dialer_Numpad_Key_Tpg_Base = 2131952506;

    public static final int LinearLayout_Calls_Dialer_Numpad_Row_Base = 2131952507;

    public static final int LinearLayout_Calls_Dialer_Picker_Base = 2131952508;

    public static final int LinearLayout_Calls_Incoming_Base = 2131952509;

    public static final int LinearLayout_Calls_Incoming_OtherOption_Voice_Base = 2131952510;

    public static final int LinearLayout_Calls_Incoming_VoiceOnly_Base = 2131952511;

    public static final int LinearLayout_Calls_OnHold_Vertical_Base = 2131952512;

    public static final int LinearLayout_Calls_Ongoing_Top_Base = 2131952513;

    public static final int LinearLayout_Calls_Outgoing_Base = 2131952514;

    public static final int LinearLayout_Calls_TopBar_Base = 2131952515;

    public static final int LinearLayout_Calls_TopBar_Tpg_Base = 2131952516;

    public static final int LinearLayout_CameraRecorder_ButtonsWrapper_Base = 2131952517;

    public static final int LinearLayout_CharCounter_Container_Base = 2131952518;

    /**
     * Another entry without the _Base suffix. It still takes the next consecutive value
     * (2131952519) in name order.
     */
    public static final int LinearLayout_Chat_Details = 2131952519;

    public static final int LinearLayout_Chat_GroupTopicWrapper_Base = 2131952520;

    public static final int LinearLayout_Chat_GroupTopicWrapper_Tpg_Base = 2131952521;

    public static final int LinearLayout_Chat_Input_ComposerWrapper_Base = 2131952522;

    public static final int LinearLayout_Chat_Input_ComposerWrapper_Tpg_Base = 2131952523;

    public static final int LinearLayout_Chat_InputMessage_Base = 2131952524;

    public static final int LinearLayout_Chat_Message_Action_Container_Base = 2131952525;

    public static final int LinearLayout_Chat_Participants_Entry_Info_Base = 2131952526;

    public static final int LinearLayout_Chat_SendMessage_Base = 2131952527;

    public static final int LinearLayout_Chat_Separator_Base = 2131952528;

    public static final int LinearLayout_ChatDetails_Notification_Base = 2131952529;

    public static final int LinearLayout_ChatList_Base = 2131952530;

    public static final int LinearLayout_ChatList_Subject_Container_Base = 2131952531;

    public static final int LinearLayout_Contact_Editor_Container_Base = 2131952532;

    public static final int LinearLayout_Contact_Editor_DataRow_Container_Base = 2131952533;

    public static final int LinearLayout_Contact_Editor_DataSection_Container_Base = 2131952534;

    public static final int LinearLayout_Contact_Editor_DataSection_Header_Container_Base = 2131952535;

    public static final int LinearLayout_Contact_Editor_DataSection_Rows_Container_Base = 2131952536;

    public static final int LinearLayout_Contact_Editor_Header_Favourite_Base = 2131952537;

    public static final int LinearLayout_Contact_Editor_Header_Name_Container_Base = 2131952538;

    public static final int LinearLayout_Contact_List_Container_Base = 2131952539;

    public static final int LinearLayout_Contact_List_Item_Container_Base = 2131952540;

    public static final int LinearLayout_Contact_List_Name_Container_Base = 2131952541;

    public static final int LinearLayout_Contact_List_NoContacts_Base = 2131952542;

    public static final int LinearLayout_Contact_List_Number_Container_Base = 2131952543;

    public static final int LinearLayout_Contact_List_PollingProgress_Center_Container_Base = 2131952544;

    public static final int LinearLayout_Contact_List_PollingProgress_Container_Base = 2131952545;

    public static final int LinearLayout_Contact_List_StatusIcons_Container_Base = 2131952546;

    public static final int LinearLayout_Contact_Picker_Base = 2131952547;

    public static final int LinearLayout_Contact_Profile_Base = 2131952548;

    public static final int LinearLayout_Contact_Profile_Details_Base = 2131952549;

    public static final int LinearLayout_Contact_Profile_Details_Icon_Base = 2131952550;

    public static final int LinearLayout_Contact_Profile_Details_Icon_Extra_Container_Base = 2131952551;

    public static final int LinearLayout_Contact_Profile_Details_Info_Base = 2131952552;

    public static final int LinearLayout_Contact_Profile_Header_Base = 2131952553;

    public static final int LinearLayout_Contact_Profile_Mute_Container_Base = 2131952554;

    public static final int LinearLayout_ContactProfile_Base = 2131952555;

    public static final int LinearLayout_Container_LocationPopup_Base = 2131952556;

    public static final int LinearLayout_Default_Calls_Base = 2131952557;

    public static final int LinearLayout_Default_WithBackground_Base = 2131952558;

    public static final int LinearLayout_DeviceManagement_Container_Base = 2131952559;

    public static final int LinearLayout_DeviceManagement_List_Empty_Container_Base = 2131952560;

    public static final int LinearLayout_Edit_MultiLine_Field_Container_Base = 2131952561;

    public static final int LinearLayout_Edit_Scheduled_Messages_Date_Info_Container_Base = 2131952562;

    public static final int LinearLayout_Filter_Image_Container_Base = 2131952563;

    public static final int LinearLayout_FreeSpace_Actions_Container_Base = 2131952564;

    public static final int LinearLayout_GalleryFolder_List_Item_Base = 2131952565;

    public static final int LinearLayout_General_Settings_Backup_Fragment_Container_Base = 2131952566;

    public static final int LinearLayout_GroupChat_BalloonContainer_Base = 2131952567;

    public static final int LinearLayout_GroupChat_Details_Base = 2131952568;

    public static final int LinearLayout_GroupChat_Details_Participants_AddParticipants_Base = 2131952569;

    public static final int LinearLayout_GroupChat_Details_Participants_Base = 2131952570;

    public static final int LinearLayout_GroupChat_Info_Entry_Base = 2131952571;

    /**
     * Another unsuffixed name inside the run (2131952572). Any lookup that strips or appends _Base
     * would miss it.
     */
    public static final int LinearLayout_GroupChat_Invite_Form = 2131952572;

    public static final int LinearLayout_Horizontal_App_Guide_Container_Base = 2131952573;

    public static final int LinearLayout_Horizontal_Base = 2131952574;

    public static final int LinearLayout_Licenses_Item_Container_Base = 2131952575;

    public static final int LinearLayout_Link_Container_Base = 2131952576;

    public static final int LinearLayout_ListToolboxCreator_Base = 2131952577;

    public static final int LinearLayout_LocationEntry_DetailsWrapper_Base = 2131952578;

    public static final int LinearLayout_LocationEntry_TitleWrapper_Base = 2131952579;

    public static final int LinearLayout_LocationPopup_Base = 2131952580;

    public static final int LinearLayout_MediaExchange_File_Preview_Container_Base = 2131952581;

    /**
     * Another unsuffixed name inside the run (2131952582), like LinearLayout_Chat_Details and
     * LinearLayout_GroupChat_Invite_Form.
     */
    public static final int LinearLayout_MediaExchange_File_Preview_Time = 2131952582;

    public static final int LinearLayout_MediaExchange_List_Row_Base = 2131952583;

    public static final int LinearLayout_MediaExchange_List_Row_Header_Base = 2131952584;

    public static final int LinearLayout_MediaExchange_List_Row_Item_Base = 2131952585;

    public static final int LinearLayout_MediaExchange_Preview_Activity_Bottom_Header_Base = 2131952586;

    public static final int LinearLayout_Mentions_Carousel_Item_Base = 2131952587;

    public static final int LinearLayout_Message_Info_Inner_Wrapper_Left_Base = 2131952588;

    public static final int LinearLayout_Message_Info_Wrapper_Left_Base = 2131952589;

    public static final int LinearLayout_Message_Info_Wrapper_Right_Base = 2131952590;

    public static final int LinearLayout_Mms_Content_Wrapper_Base = 2131952591;

    public static final int LinearLayout_Mms_Loading_Container_Base = 2131952592;

    public static final int LinearLayout_MultiLine_List_Row_Base = 2131952593;

    public static final int LinearLayout_My_Profile_Row_Base = 2131952594;

    public static final int LinearLayout_My_Profile_Row_Text_Base = 2131952595;

    /**
     * This is the highest value in the class (2131952596). It is not the upper end of a gapless
     * block, because 2131952213 and 2131952214 lie far below the rest.
     */
    public static final int LinearLayout_New_GroupChat_Input_Container_Base = 2131952596;
}
