package unnamed;

/*
 * Style resource IDs for the floating action button, frame layout, font, grid view, image and
 * other view styles.
 */
public final class StyleIds {
    /**
     * Every constant here is a compile-time constant, so javac copies the number into each class
     * that reads it. If a value changes, any class compiled against the old one keeps the old
     * number until it is rebuilt. Renaming a constant changes only the source; what it points at
     * is fixed by the value alone.
     */
    public final static int FloatingActionButton_Tpg_Base = 0x7F1301FB;

    public final static int FlowLayout_Composer_ContactRecipients_Container_Base = 0x7F1301FC;

    public final static int FontButton_Backup_Found_Fragment_Not_Now_Button_Base = 0x7F1301FD;
    public final static int FontButton_Backup_Found_Fragment_Restore_Button_Base = 0x7F1301FE;
    public final static int FontButton_Backup_Progress_Fragment_Done_Button_Base = 0x7F1301FF;
    public final static int FontButton_BackupProgress_Button_Base = 0x7F130200;
    /**
     * Declaration order and ID order part ways here. Base holds 0x7F130202, while Accept, declared
     * after it, holds 0x7F130201, and Reject holds 0x7F130203. The numbers follow the resource
     * table's own order, not the order of lines in this class. Re-sorting these lines is harmless,
     * but working out an ID from its neighbours is not.
     */
    public final static int FontButton_GroupChat_Invite_Base = 0x7F130202;
    public final static int FontButton_GroupChat_Invite_Accept = 0x7F130201;
    public final static int FontButton_GroupChat_Invite_Reject = 0x7F130203;
    public final static int FontButton_Select_View_Onboarding_Button_Base = 0x7F130204;
    public final static int FontButton_Select_View_Onboarding_First_Button = 0x7F130205;
    public final static int FontButton_Select_View_Onboarding_Next_Button_Base = 0x7F130206;
    public final static int FontButton_Select_View_Onboarding_Second_Button_Base = 0x7F130207;
    public final static int FontButton_Store_Unavailable_Subtitle_Button_Base = 0x7F130208;
    public final static int FontEditText_Edit_Scheduled_Message_Text_Base = 0x7F130209;
    public final static int FontText_Multiline_Edit_Base = 0x7F13020A;
    public final static int FontTextView_BackupProgress_Text_Base = 0x7F13020B;
    public final static int FontTextView_Fingerprint_Authentication_Information_Base = 0x7F13020C;
    public final static int FontTextView_MediaExchange_File_Preview_Description_Base = 0x7F13020D;
    public final static int FontTextView_MediaExchange_File_Preview_Name_Base = 0x7F13020E;
    public final static int FontTextView_MediaExchange_File_Preview_Time_Base = 0x7F13020F;
    public final static int FontTextView_MediaExchange_File_Preview_Time_Progressed = 0x7F130210;
    public final static int FontTextView_MediaExchange_File_Preview_Time_Total = 0x7F130211;
    public final static int FontTextView_MediaExchange_Preview_Activity_Base = 0x7F130212;
    public final static int FontTextView_Passcode_Information_Base = 0x7F130213;
    public final static int FontTextView_Passcode_Keyboard_Number_Key_Base = 0x7F130214;
    public final static int FontTextView_Passcode_Keyboard_Number_Key_Tpg_Base = 0x7F130215;

    public final static int FonteTextView_MediaExchange_List_Row_Header_Label_Base = 0x7F130216;

    public final static int Fragment_Base = 0x7F130217;
    public final static int Fragment_Map_LocationScreen_Base = 0x7F130218;

    public final static int FrameLayout_Actions_Container_Base = 0x7F130219;
    public final static int FrameLayout_App_Guide_Chat_List_Base = 0x7F13021A;
    public final static int FrameLayout_Backup_General_Fragment_Base = 0x7F13021B;
    public final static int FrameLayout_Base = 0x7F13021C;
    public final static int FrameLayout_Bottom_Container_Base = 0x7F13021D;
    public final static int FrameLayout_Bottom_Draggable_Container_Base = 0x7F13021E;
    public final static int FrameLayout_Bottom_Sheet_VCard_Photo_Container_Base = 0x7F13021F;
    public final static int FrameLayout_Calls_BottomBar_Action_Container_Base = 0x7F130220;
    public final static int FrameLayout_Calls_BottomBar_Action_Container_Landscape_Base = 0x7F130221;
    public final static int FrameLayout_Calls_Dialer_Base = 0x7F130222;
    public final static int FrameLayout_Calls_Incoming_Button_Base = 0x7F130223;
    public final static int FrameLayout_Calls_Incoming_Wit_Base = 0x7F130224;
    public final static int FrameLayout_Calls_Ongoing_Base = 0x7F130225;
    public final static int FrameLayout_Calls_OngoingCall_ContentShare_Base = 0x7F130226;
    public final static int FrameLayout_Calls_OngoingCall_Dialer_Base = 0x7F130227;
    public final static int FrameLayout_Calls_OngoingCall_Surface_Base = 0x7F130228;
    public final static int FrameLayout_Calls_OngoingCall_Video_Base = 0x7F130229;
    public final static int FrameLayout_CaptureSurface_Container_Base = 0x7F13022A;
    public final static int FrameLayout_Chat_Participants_Photo_Entry_Base = 0x7F13022B;
    public final static int FrameLayout_Chat_Share_Container_Base = 0x7F13022C;
    public final static int FrameLayout_Chatbot_Suggestion_Container_Base = 0x7F13022D;
    public final static int FrameLayout_Contact_List_Container_Base = 0x7F13022E;
    public final static int FrameLayout_Contact_List_InputForm_Base = 0x7F13022F;
    public final static int FrameLayout_Contact_Picker_Base = 0x7F130230;
    public final static int FrameLayout_Contact_Profile_HighResPhotoFrame_Base = 0x7F130231;
    public final static int FrameLayout_Contacts_Container_Base = 0x7F130232;
    public final static int FrameLayout_FloatingActionButton_OptionContainer_Base = 0x7F130233;
    public final static int FrameLayout_Gallery_File_Preview_Container_Base = 0x7F130234;
    public final static int FrameLayout_Gallery_File_Preview_Image_Video_Container_Base = 0x7F130235;
    public final static int FrameLayout_GalleryItem_SelectedOverlay_Base = 0x7F130236;
    public final static int FrameLayout_Grid_Fragment_Base = 0x7F130237;
    public final static int FrameLayout_IsTypingContainer_Base = 0x7F130238;
    public final static int FrameLayout_MediaExchange_File_Preview_Container_Base = 0x7F130239;
    public final static int FrameLayout_MediaExchange_Image_Video_Preview_Container_Base = 0x7F13023A;
    public final static int FrameLayout_Onboarding_Container_Base = 0x7F13023B;
    public final static int FrameLayout_Open_Sticker_Store_Base = 0x7F13023C;
    public final static int FrameLayout_QuickShare_Holder_Base = 0x7F13023D;
    public final static int FrameLayout_Revoke_Entry_File_Preview_Base = 0x7F13023E;
    public final static int FrameLayout_Scan_Bot_QR_Code_Fragment_Container_Base = 0x7F13023F;
    public final static int FrameLayout_Search_Results_Container_Base = 0x7F130240;
    public final static int FrameLayout_SendFeedback_Content_Base = 0x7F130241;
    public final static int FrameLayout_Setting_CustomLayout_Container_Base = 0x7F130242;
    public final static int FrameLayout_Shared_Content_Base = 0x7F130243;
    public final static int FrameLayout_Sketch_Brush_Container_Base = 0x7F130244;
    public final static int FrameLayout_Sketch_Crop_Frame_Container_Base = 0x7F130245;
    public final static int FrameLayout_Sketch_Frame_Container_Base = 0x7F130246;
    public final static int FrameLayout_Slider_Container_Base = 0x7F130247;
    public final static int FrameLayout_TouchView_Container_Base = 0x7F130248;
    public final static int FrameLayout_WmcDialog_Option_Right_Container_Base = 0x7F130249;

    public final static int Free_Space_Button_Base = 0x7F13024A;

    public final static int GLSurfaceView_VideoHolder_Calls_Base = 0x7F13024B;

    public final static int GridView_Chat_Participants_Base = 0x7F13024C;
    public final static int GridView_Contact_Profile_Actions_Base = 0x7F13024D;
    public final static int GridView_Custom_Color_Picker_Base = 0x7F13024E;
    public final static int GridView_Custom_Container_Color_Picker_Base = 0x7F13024F;

    public final static int GroupChat_FileTransfer_Participant_Name_Base = 0x7F130250;

    public final static int HorizontalListView_Contact_Profile_Actions_Base = 0x7F130251;
    public final static int HorizontalListView_Quick_Contact_Profile_Actions_Base = 0x7F130252;
    public final static int HorizontalListView_ToolBoxListView_Base = 0x7F130253;
    public final static int HorizontalScrollView_Color_Picker_Base = 0x7F130254;

    /**
     * The run jumps from 0x7F130254 on the line above to 0x7F130257 here, so entry indexes in this
     * class are not consecutive. A new constant cannot be numbered by counting on from the
     * previous line; its value has to come from the built resource table.
     */
    public final static int ImageButton_Sketch_Tab_Background_Base = 0x7F130257;
    public final static int ImageButton_Sketch_Tab_Brush_Base = 0x7F130258;
    public final static int ImageButton_Sketch_Tab_Crop_Base = 0x7F130259;
    public final static int ImageButton_Sketch_Tab_Filters_Base = 0x7F13025A;
    public final static int ImageButton_Sketch_Tab_Frames_Base = 0x7F13025B;
    public final static int ImageButton_Sketch_Tab_Stickers_Base = 0x7F13025C;
    public final static int ImageButton_Sketch_Tab_Text_Base = 0x7F13025D;
    public final static int ImageButton_Sketch_Tool_Base = 0x7F13025E;

    public final static int ImageView_About_Image_Base = 0x7F13025F;
    public final static int ImageView_App_Guide_Base = 0x7F130260;
    public final static int ImageView_App_Guide_Chat_List_Arrow_Base = 0x7F130261;
    public final static int ImageView_AudioPlayback_Base = 0x7F130262;
    public final static int ImageView_AudioRecorder_Play_Pause_Base = 0x7F130263;
    public final static int ImageView_AudioRecorder_Retake_Base = 0x7F130264;
    public final static int ImageView_AudioRecorder_Send_Record_Button_Base = 0x7F130265;
    public final static int ImageView_AutoFocusCursor_Base = 0x7F130266;
    public final static int ImageView_Backup_Found_Fragment_Background_Image_Base = 0x7F130267;
    public final static int ImageView_Backup_Thread_Row_Contact_Picture_Base = 0x7F130268;
    public final static int ImageView_Backup_Thread_Row_Hidden_Icon_Base = 0x7F130269;
    public final static int ImageView_Base = 0x7F13026A;
    public final static int ImageView_BlackList_BaseChatEntry_Avatar_Base = 0x7F13026B;
    public final static int ImageView_BlackList_BaseChatEntry_Locker_Base = 0x7F13026C;
    public final static int ImageView_BlackList_BaseChatEntry_Locker_Tpg_Base = 0x7F13026D;
    public final static int ImageView_Bottom_Sheet_VCard_Photo_Base = 0x7F13026E;
    public final static int ImageView_Call_Participants_Entry_Avatar_Base = 0x7F13026F;
    public final static int ImageView_CallComposer_CallButton_Base = 0x7F130270;
    /**
     * This ID is 0x7F1302A0, entry 672. Its number comes after the whole ImageView_Calls_ block
     * (0x7F130271 to 0x7F13029F), even though it is declared before that block. The value stays
     * bound to its name, not to its position in the file.
     */
    public final static int ImageView_CallsList_Avatar_Base = 0x7F1302A0;
    public final static int ImageView_Calls_BackgroundPhoto_Base = 0x7F130271;
    public final static int ImageView_Calls_BottomBar_Action_Base = 0x7F130272;
    public final static int ImageView_Calls_BottomBar_Action_Landscape_Base = 0x7F130273;
    public final static int ImageView_Calls_BottomBar_Container_Icon_Base = 0x7F130274;
    public final static int ImageView_Calls_BottomBar_Container_Icon_Landscape_Base = 0x7F130275;
    public final static int ImageView_Calls_BottomBar_Icon_Base = 0x7F130276;
    public final static int ImageView_Calls_BottomBar_Icon_Chat_Tpg_Base = 0x7F130277;
    public final static int ImageView_Calls_BottomBar_Icon_EndCall_Tpg_Base = 0x7F130278;
    public final static int ImageView_Calls_BottomBar_Icon_HideVideo_Tpg_Base = 0x7F130279;
    public final static int ImageView_Calls_BottomBar_Icon_Hold_Tpg_Base = 0x7F13027A;
    public final static int ImageView_Calls_BottomBar_Icon_Keypad_Tpg_Base = 0x7F13027B;
    public final static int ImageView_Calls_BottomBar_Icon_Landscape_Base = 0x7F13027C;
    public final static int ImageView_Calls_BottomBar_Icon_Landscape_Chat_Tpg_Base = 0x7F13027D;
    public final static int ImageView_Calls_BottomBar_Icon_Landscape_EndCall_Tpg_Base = 0x7F13027E;
    public final static int ImageView_Calls_BottomBar_Icon_Landscape_HideVideo_Tpg_Base = 0x7F13027F;
    public final static int ImageView_Calls_BottomBar_Icon_Landscape_Hold_Tpg_Base = 0x7F130280;
    public final static int ImageView_Calls_BottomBar_Icon_Landscape_Keypad_Tpg_Base = 0x7F130281;
    public final static int ImageView_Calls_BottomBar_Icon_Landscape_Micro_Tpg_Base = 0x7F130282;
    public final static int ImageView_Calls_BottomBar_Icon_Landscape_Speaker_Tpg_Base = 0x7F130283;
    public final static int ImageView_Calls_BottomBar_Icon_Landscape_VideoUpgradeDowngrade_Tpg_Base = 0x7F130284;
    public final static int ImageView_Calls_BottomBar_Icon_Micro_Tpg_Base = 0x7F130285;
    public final static int ImageView_Calls_BottomBar_Icon_Speaker_Tpg_Base = 0x7F130286;
    public final static int ImageView_Calls_BottomBar_Icon_VideoUpgradeDowngrade_Tpg_Base = 0x7F130287;
    public final static int ImageView_Calls_Button_Base = 0x7F130288;
    public final static int ImageView_Calls_Dialer_Button_AddContact_Base = 0x7F130289;
    public final static int ImageView_Calls_Dialer_Button_AddContact_Tpg_Base = 0x7F13028A;
    public final static int ImageView_Calls_Dialer_Button_AddContactEnriched_Tpg_Base = 0x7F13028B;
    public final static int ImageView_Calls_Dialer_Button_Base = 0x7F13028C;
    public final static int ImageView_Calls_Dialer_Button_Call_Base = 0x7F13028D;
    public final static int ImageView_Calls_Dialer_Button_More_Tpg_Base = 0x7F13028E;
    public final static int ImageView_Calls_Dialer_Button_NewMessage_Tpg_Base = 0x7F13028F;
    public final static int ImageView_Calls_Dialer_Button_Tpg_Base = 0x7F130290;
    public final static int ImageView_Calls_Dialer_Number_Eraser_Base = 0x7F130291;
    public final static int ImageView_Calls_Dialer_Number_Eraser_Tpg_Base = 0x7F130292;
    public final static int ImageView_Calls_Incoming_Status_Base = 0x7F130293;
    public final static int ImageView_Calls_OnHold_Picture_Vertical_Base = 0x7F130294;
    public final static int ImageView_Calls_OnHold_Picture_Vertical_Tpg_Base = 0x7F130295;
    public final static int ImageView_Calls_OnHold_Switch_Vertical_Base = 0x7F130296;
    public final static int ImageView_Calls_OnHold_Switch_Vertical_Tpg_Base = 0x7F130297;
    public final static int ImageView_Calls_Ongoing_Actions_Base = 0x7F130298;
    public final static int ImageView_Calls_Ongoing_Actions_OpenChat_Tpg_Base = 0x7F130299;
    public final static int ImageView_Calls_Ongoing_Bottom_Base = 0x7F13029A;
    public final static int ImageView_Calls_Terminate_Base = 0x7F13029B;
    public final static int ImageView_Calls_TopBar_Back_Base = 0x7F13029C;
    public final static int ImageView_Calls_TopBar_Back_Tpg_Base = 0x7F13029D;
    public final static int ImageView_Calls_WaitingSpinner_Base = 0x7F13029E;
    public final static int ImageView_Calls_WaitingSpinner_Tpg_Base = 0x7F13029F;
    /**
     * Numbering picks up again at 0x7F1302A1, directly after ImageView_CallsList_Avatar_Base
     * rather than after the ImageView_Calls_WaitingSpinner_Tpg_Base line just above. This is
     * another place where reading a value off the previous line would give the wrong ID.
     */
    public final static int ImageView_Camera_Activity_Overlay_Image_Base = 0x7F1302A1;
    public final static int ImageView_Camera_Button_Base = 0x7F1302A2;
    public final static int ImageView_Camera_Preview_Image_Base = 0x7F1302A3;
    public final static int ImageView_CameraFilter_Button_Tpg_Base = 0x7F1302A4;
    public final static int ImageView_CameraFlash_Button_Tpg_Base = 0x7F1302A5;
    public final static int ImageView_CameraRecorder_Rotate_Icon_Tpg_Base = 0x7F1302A6;
    public final static int ImageView_CameraRecorder_Settings_SeekBar_Base = 0x7F1302A7;
    public final static int ImageView_CameraRecorder_TakePicture_Icon_Base = 0x7F1302A8;
    public final static int ImageView_CameraRecorder_TakePicture_Icon_Tpg_Base = 0x7F1302A9;
    public final static int ImageView_CameraRecorder_TakePicture_Icon_Video_Base = 0x7F1302AA;
    public final static int ImageView_CameraSketch_Button_Tpg_Base = 0x7F1302AB;
    public final static int ImageView_Chat_Attachments_Delete_View_Base = 0x7F1302AC;
    public final static int ImageView_Chat_Attachments_Thumbnail_Base = 0x7F1302AD;
    public final static int ImageView_Chat_Attachments_Thumbnail_Overlay_Base = 0x7F1302AE;
    public final static int ImageView_Chat_Attachments_Thumbnail_Overlay_Tpg_Base = 0x7F1302AF;
    public final static int ImageView_Chat_Background_Image_Base = 0x7F1302B0;
    public final static int ImageView_Chat_Details_Avatar_Photo_Base = 0x7F1302B1;
    public final static int ImageView_Chat_Mms_More_Base = 0x7F1302B2;
    public final static int ImageView_Chat_Mms_More_Left_Tpg_Base = 0x7F1302B3;
    public final static int ImageView_Chat_Mms_More_Right_Tpg_Base = 0x7F1302B4;
    public final static int ImageView_Chat_MmsImage_Base = 0x7F1302B5;
    public final static int ImageView_Chat_MmsVideo_Overlay_Base = 0x7F1302B6;
    public final static int ImageView_Chat_MmsVideo_Overlay_Tpg_Base = 0x7F1302B7;
    public final static int ImageView_Chat_MmsVideo_Preview_Base = 0x7F1302B8;
    public final static int ImageView_Chat_Participants_Entry_Avatar_Base = 0x7F1302B9;
    public final static int ImageView_Chat_Preview_Left_FileTransfer_Base = 0x7F1302BA;
    public final static int ImageView_Chat_Preview_Right_FileTransfer_Base = 0x7F1302BB;
    public final static int ImageView_ChatBot_Details_Avatar_Photo_Base = 0x7F1302BC;
    public final static int ImageView_ChatList_Avatar_Base = 0x7F1302BD;
    public final static int ImageView_ChatList_Broadcast_Base = 0x7F1302BE;
    public final static int ImageView_ChatList_MessageDraftNotification_Base = 0x7F1302BF;
    public final static int ImageView_ChatList_MessageDraftNotification_Tpg_Base = 0x7F1302C0;
    public final static int ImageView_ChatList_MessageStatusNotification_Base = 0x7F1302C1;
    public final static int ImageView_ChatList_MessageStatusNotification_Mute_Base = 0x7F1302C2;
    public final static int ImageView_ChatList_MessageStatusNotification_Mute_Tpg_Base = 0x7F1302C3;
    public final static int ImageView_Chatbot_Chat_Avatar_Aligner_Base = 0x7F1302C4;
    public final static int ImageView_Chatbot_Chat_Avatar_Base = 0x7F1302C5;
    public final static int ImageView_Chatbot_Chat_Cover_Image_Base = 0x7F1302C6;
    public final static int ImageView_Chatbot_General_Card_Media_Base = 0x7F1302C7;
    public final static int ImageView_Contact_Editor_DataRow_Remove_Base = 0x7F1302C8;
    public final static int ImageView_Contact_Editor_DataRow_Remove_Tpg_Base = 0x7F1302C9;
    public final static int ImageView_Contact_Editor_Header_Avatar_Base = 0x7F1302CA;
    public final static int ImageView_Contact_Editor_Header_Favourite_Base = 0x7F1302CB;
    public final static int ImageView_Contact_Editor_Header_Favourite_Tpg_Base = 0x7F1302CC;
    public final static int ImageView_Contact_List_Avatar_Base = 0x7F1302CD;
    public final static int ImageView_Contact_List_RcsStatus_Tpg_Base = 0x7F1302CE;
    public final static int ImageView_Contact_List_SelectedIcon_Base = 0x7F1302CF;
    public final static int ImageView_Contact_List_Separator_Base = 0x7F1302D0;
    public final static int ImageView_Contact_List_Separator_Tpg_Base = 0x7F1302D1;
    public final static int ImageView_Contact_List_StatusIcon_Base = 0x7F1302D2;
    public final static int ImageView_Contact_Profile_Avatar_Base = 0x7F1302D3;
    public final static int ImageView_Contact_Profile_Details_Icon_Base = 0x7F1302D4;
    public final static int ImageView_Contact_Profile_Details_Icon_Extra_Base = 0x7F1302D5;
    public final static int ImageView_Contact_Profile_Details_Separator_Base = 0x7F1302D6;
    public final static int ImageView_Contact_Profile_Details_Separator_Tpg_Base = 0x7F1302D7;
    public final static int ImageView_Contact_Profile_Favorite_Icon_Base = 0x7F1302D8;
    public final static int ImageView_Contact_Profile_Favorite_Icon_Tpg_Base = 0x7F1302D9;
    public final static int ImageView_Contact_Profile_GridAction_Icon_Base = 0x7F1302DA;
    public final static int ImageView_Contact_Profile_HighResPhoto_Base = 0x7F1302DB;
    public final static int ImageView_Contact_Profile_Locker_Base = 0x7F1302DC;
    public final static int ImageView_Contact_Profile_Locker_Tpg_Base = 0x7F1302DD;
    public final static int ImageView_Contact_Profile_Overlay_Base = 0x7F1302DE;
    public final static int ImageView_Contact_Profile_Separator_Base = 0x7F1302DF;
    public final static int ImageView_Contact_Profile_Separator_Tpg_Base = 0x7F1302E0;
    public final static int ImageView_ContentShare_SharedPicture_Base = 0x7F1302E1;
    public final static int ImageView_ContentShare_SwitchCamera_Base = 0x7F1302E2;
    public final static int ImageView_Default_Calls_Base = 0x7F1302E3;
    public final static int ImageView_DeviceManagement_DeviceType_Icon_Base = 0x7F1302E4;
    public final static int ImageView_Edit_MultiLine_Display_Name_Icon_Base = 0x7F1302E5;
    public final static int ImageView_Edit_MultiLine_Phone_Number_Icon_Base = 0x7F1302E6;
}
