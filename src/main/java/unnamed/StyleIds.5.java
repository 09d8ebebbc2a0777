package unnamed;

// Style resource IDs.
public final class StyleIds {
  /**
   * Each field is a static final int set from a literal, so it is a compile-time constant and
   * javac copies the number into every class that reads it. A changed value reaches only the
   * classes compiled again against this file. Classes compiled earlier keep the old number.
   */
  public static final int LinearLayout_Onboarding_Page_Container_Base = 2131952597;
  /**
   * No two fields in this class share a value. They span 2131952597 to 2131952857, well under
   * Integer.MAX_VALUE (2147483647). Because they are constant and distinct, any of them can serve
   * as a switch case label without a duplicate-label error.
   */
  public static final int LinearLayout_OobeWizard_Actions_Container_Base = 2131952598;
  public static final int LinearLayout_OobeWizard_Base = 2131952599;
  public static final int LinearLayout_OobeWizard_Content_Base = 2131952600;
  public static final int LinearLayout_Passcode_Input_Indicators_Container_Base = 2131952601;
  public static final int LinearLayout_Passcode_Keyboard_Base = 2131952602;
  public static final int LinearLayout_Passcode_Keyboard_Number_Keys_Row_Base = 2131952603;
  public static final int LinearLayout_Passcode_View_Container_Base = 2131952604;
  public static final int LinearLayout_Passcode_View_Info_Container_Base = 2131952605;
  public static final int LinearLayout_Presence_Profile_Container_Base = 2131952606;
  /**
   * Fields are listed in name order, not value order. ProfileEditor holds 2131952609 but sits
   * above Profile_Container (2131952607) and Profile_Content_Container (2131952608). A
   * neighbouring line therefore tells you nothing about the next used number.
   */
  public static final int LinearLayout_ProfileEditor_Container_Base = 2131952609;
  public static final int LinearLayout_Profile_Container_Base = 2131952607;
  public static final int LinearLayout_Profile_Content_Container_Base = 2131952608;
  public static final int LinearLayout_Provisioning_ProgressBar_Base = 2131952610;
  public static final int LinearLayout_Provisioning_SpinnerItem_Base = 2131952611;
  /**
   * This plain and Tpg pair differ by exactly 1 (2131952612 and 2131952613), but that offset is
   * not a rule. See the WmcDialog and PollingProgress pairs below before deriving one id from
   * another.
   */
  public static final int LinearLayout_Reconfigure_Logo_Container_Base = 2131952612;
  public static final int LinearLayout_Reconfigure_Logo_Container_Tpg_Base = 2131952613;
  public static final int LinearLayout_ReportContact_Container_Base = 2131952614;
  public static final int LinearLayout_Scan_Bot_QR_Code_Container_Base = 2131952615;
  public static final int LinearLayout_Scheduled_Messages_List_Row_Base = 2131952616;
  public static final int LinearLayout_Scrollable_Backup_General_Container_Base = 2131952617;
  public static final int LinearLayout_Scrollable_Content_Base = 2131952618;
  public static final int LinearLayout_Select_View_Onboarding_Actions_Container_Base = 2131952619;
  public static final int LinearLayout_Select_View_Onboarding_Mode_Options_Container_Base = 2131952620;
  public static final int LinearLayout_SendFeedback_Content_Base = 2131952621;
  public static final int LinearLayout_SendFeedback_Content_Tpg_Base = 2131952622;
  public static final int LinearLayout_Settings_BaseRow_ContentContainer_Base = 2131952623;
  public static final int LinearLayout_Settings_HeaderRow_Base = 2131952624;
  public static final int LinearLayout_Settings_HeaderRow_Tpg_Base = 2131952625;
  public static final int LinearLayout_Settings_InfoRow_ContentContainer_Base = 2131952626;
  public static final int LinearLayout_Settings_List_Activity_Base = 2131952627;
  public static final int LinearLayout_Settings_SeekBarRow_SeekBarContainer_Base = 2131952628;
  public static final int LinearLayout_Settings_ToggleRow_ContentContainer_Base = 2131952629;
  public static final int LinearLayout_Share_More_Item_Base = 2131952630;
  public static final int LinearLayout_Share_VCard_Data_Container_Base = 2131952631;
  /**
   * The SketchBrushesToolButton ids (2131952636 to 2131952641) sit above the Sketch_ ids
   * (2131952632 to 2131952635), so these two runs appear in the opposite order to their values.
   */
  public static final int LinearLayout_SketchBrushesToolButton_Brush_Tpg_Base = 2131952636;
  public static final int LinearLayout_SketchBrushesToolButton_Brushes_Tpg_Base = 2131952637;
  public static final int LinearLayout_SketchBrushesToolButton_ClearAll_Tpg_Base = 2131952638;
  public static final int LinearLayout_SketchBrushesToolButton_Eraser_Tpg_Base = 2131952639;
  public static final int LinearLayout_SketchBrushesToolButton_Tool_Base = 2131952640;
  public static final int LinearLayout_SketchBrushesToolButton_Tool_Tpg_Base = 2131952641;
  public static final int LinearLayout_SketchPalette_Base = 2131952642;
  public static final int LinearLayout_Sketch_Image_Container_Base = 2131952632;
  public static final int LinearLayout_Sketch_Image_Container_Camera_Base = 2131952633;
  public static final int LinearLayout_Sketch_Trash_Container_Base = 2131952634;
  public static final int LinearLayout_Sketch_Trash_Container_Tpg_Base = 2131952635;
  public static final int LinearLayout_Slider_Picker_Base = 2131952643;
  public static final int LinearLayout_Spinner_DialogRegister_Base = 2131952644;
  public static final int LinearLayout_State_And_Size_Container_Base = 2131952645;
  public static final int LinearLayout_Store_Unavailable_Container_Base = 2131952646;
  public static final int LinearLayout_Tap_To_Preview_Container_Base = 2131952647;
  public static final int LinearLayout_TopBar_Actions_Base = 2131952648;
  public static final int LinearLayout_VCard_Base = 2131952649;
  public static final int LinearLayout_VCard_Name_Base = 2131952650;
  public static final int LinearLayout_Vcard_Chat_Content_Base = 2131952651;
  public static final int LinearLayout_Vertical_App_Guide_Container_Base = 2131952652;
  public static final int LinearLayout_ViewPager_OobeWizard_Base = 2131952653;
  public static final int LinearLayout_ViewPager_OobeWizard_Nab_Base = 2131952654;
  public static final int LinearLayout_WhatsNew_Content_Base = 2131952655;
  public static final int LinearLayout_Wizard_Nab_Page_Actions_Container_Base = 2131952656;
  /**
   * WmcDialog_Base (2131952657) and WmcDialog_Tpg_Base (2131952664) differ by 7, not 1. A Tpg id
   * cannot be computed by adding an offset to the plain one.
   */
  public static final int LinearLayout_WmcDialog_Base = 2131952657;
  public static final int LinearLayout_WmcDialog_Buttons_Container_Base = 2131952658;
  public static final int LinearLayout_WmcDialog_Info_Row_Base = 2131952659;
  public static final int LinearLayout_WmcDialog_Message_Base = 2131952660;
  public static final int LinearLayout_WmcDialog_Option_Base = 2131952661;
  public static final int LinearLayout_WmcDialog_Option_Text_Container_Base = 2131952662;
  public static final int LinearLayout_WmcDialog_SpinnerItem_Tpg_Base = 2131952663;
  public static final int LinearLayout_WmcDialog_Tpg_Base = 2131952664;
  /**
   * The jump from 2131952664 to 2131952669 is not empty. List_EmptyState_* below holds 2131952665
   * to 2131952668.
   */
  public static final int ListRecyclerView_Broadcast_Revoke_Base = 2131952669;
  public static final int ListRecyclerView_Broadcast_Revoke_Entries_Base = 2131952670;
  public static final int ListRecyclerView_TermsOfService_Base = 2131952671;
  public static final int ListView_Backup_Threads_List_Base = 2131952672;
  public static final int ListView_Base = 2131952673;
  public static final int ListView_Call_Details_Base = 2131952674;
  public static final int ListView_Calls_CallLog_Base = 2131952675;
  /**
   * ChatList (2131952677) is listed before Chat_MessagesList (2131952676). Here the smaller value
   * comes second.
   */
  public static final int ListView_ChatList_Base = 2131952677;
  public static final int ListView_Chat_MessagesList_Base = 2131952676;
  public static final int ListView_Contact_List_Base = 2131952678;
  public static final int ListView_Contact_Profile_Details_Base = 2131952679;
  public static final int ListView_DeviceManagement_List_Base = 2131952680;
  public static final int ListView_Location_Slider_Base = 2131952681;
  public static final int ListView_Padding_Base = 2131952682;
  public static final int ListView_Search_Results_Base = 2131952683;
  public static final int ListView_Settings_Base = 2131952684;
  public static final int ListView_ToolBoxListView_Camera_Base = 2131952685;
  public static final int ListView_WmcDialog_Options_Base = 2131952686;
  public static final int List_EmptyState_Animation_Base = 2131952665;
  public static final int List_EmptyState_Backup_List_Base = 2131952666;
  public static final int List_EmptyState_Label_Base = 2131952667;
  public static final int List_EmptyState_LinearLayout_Base = 2131952668;
  public static final int LoadingMore_Wrapper_Base = 2131952687;
  public static final int LottieAnimationView_Reconfigure_Base = 2131952688;
  public static final int LottieAnimationView_Splashscreen_Base = 2131952689;
  public static final int LottieSendButton_Chat_Send_Button_Base = 2131952690;
  public static final int LottieSendButton_Scheduled_Message_App_Guide_Base = 2131952691;
  public static final int MessageComposer_Top_Wrapper_Base = 2131952693;
  public static final int Message_FileTransfer_Base = 2131952692;
  public static final int My_QR_Code_Settings_Activity_Text_View_Info_Base = 2131952694;
  /**
   * NestedScrollView_Contact_Profile (2131952696) is listed before Nested_ScrollView (2131952695).
   */
  public static final int NestedScrollView_Contact_Profile_Base = 2131952696;
  public static final int Nested_ScrollView_Base = 2131952695;
  public static final int Overflow_ActionMode_Tpg_Base = 2131952697;
  public static final int OverlayView_Camera_Activity_Overlay_Base = 2131952698;
  public static final int Pick_Language_Parent_Base = 2131952699;
  public static final int Pick_Language_RecyclerView_Base = 2131952700;
  /**
   * Unlike most names here, the Places* and Platform_* names carry no _Base suffix. Code that
   * refers to them must use the spelling as it stands.
   */
  public static final int PlacesAutocompleteErrorButtonText = 2131952701;
  public static final int PlacesAutocompleteErrorMessageText = 2131952702;
  public static final int PlacesAutocompleteThemeFullscreen = 2131952703;
  public static final int PlacesAutocompleteThemeOverlay = 2131952704;
  public static final int Platform_AppCompat = 2131952705;
  public static final int Platform_AppCompat_Light = 2131952706;
  public static final int Platform_MaterialComponents = 2131952707;
  public static final int Platform_MaterialComponents_Dialog = 2131952708;
  public static final int Platform_MaterialComponents_Light = 2131952709;
  public static final int Platform_MaterialComponents_Light_Dialog = 2131952710;
  public static final int Platform_ThemeOverlay_AppCompat = 2131952711;
  public static final int Platform_ThemeOverlay_AppCompat_Dark = 2131952712;
  public static final int Platform_ThemeOverlay_AppCompat_Light = 2131952713;
  public static final int Platform_V21_AppCompat = 2131952714;
  public static final int Platform_V21_AppCompat_Light = 2131952715;
  public static final int Platform_V25_AppCompat = 2131952716;
  public static final int Platform_V25_AppCompat_Light = 2131952717;
  public static final int Platform_Widget_AppCompat_Spinner = 2131952718;
  /**
   * The two values between PostCall_Record_Trash (2131952722) and ProgressBar_Audio_Player
   * (2131952725) are 2131952723 and 2131952724. They belong to the Progress_* fields further down,
   * not to any line nearby.
   */
  public static final int PostCall_Record_Action_Base = 2131952719;
  public static final int PostCall_Record_Audio_Container_Base = 2131952720;
  public static final int PostCall_Record_Timer_Base = 2131952721;
  public static final int PostCall_Record_Trash_Base = 2131952722;
  public static final int ProgressBar_Audio_Player_Base = 2131952725;
  public static final int ProgressBar_Backup_List_Row_Base = 2131952726;
  public static final int ProgressBar_Base = 2131952727;
  public static final int ProgressBar_ContentShare_Base = 2131952728;
  public static final int ProgressBar_ContentShare_Tpg_Base = 2131952729;
  public static final int ProgressBar_FileTransfer_Base = 2131952730;
  public static final int ProgressBar_FileTransfer_CallComposer_Base = 2131952731;
  public static final int ProgressBar_FileTransfer_ContentShare_Base = 2131952732;
  public static final int ProgressBar_FileTransfer_ContentShare_Tpg_Base = 2131952733;
  public static final int ProgressBar_LoadingMore_Spinner_Base = 2131952734;
  public static final int ProgressBar_LocationProgress_Location_Base = 2131952735;
  public static final int ProgressBar_Mms_Base = 2131952736;
  public static final int ProgressBar_PremiumServices_Base = 2131952737;
  public static final int ProgressBar_Reconfigure_Base = 2131952738;
  public static final int ProgressBar_Spinner_DialogRegister_Base = 2131952739;
  public static final int ProgressView_Search_Results_Base = 2131952740;
  public static final int ProgressView_Settings_PollingRow_Progress_Base = 2131952741;
  public static final int ProgressView_Settings_PollingRow_Progress_Tpg_Base = 2131952742;
  public static final int ProgressWheel_AudioClip_Record_Center_Base = 2131952743;
  /**
   * BackupProgress_Progress holds 2131952745 and the next line holds 2131952744, so the two are
   * listed in reverse value order.
   */
  public static final int ProgressWheel_BackupProgress_Progress_Base = 2131952745;
  public static final int ProgressWheel_Backup_Progress_Fragment_Progress_Bar_Base = 2131952744;
  public static final int ProgressWheel_Calls_BottomBar_Action_Base = 2131952746;
  public static final int ProgressWheel_Calls_BottomBar_Action_Landscape_Base = 2131952747;
  public static final int ProgressWheel_Calls_BottomBar_Container_Icon_Base = 2131952748;
  public static final int ProgressWheel_Calls_BottomBar_Container_Icon_Landscape_Base = 2131952749;
  public static final int ProgressWheel_Contact_List_PollingProgress_Base = 2131952750;
  public static final int ProgressWheel_Contact_List_PollingProgress_Center_Base = 2131952751;
  public static final int ProgressWheel_Contact_List_PollingProgress_Center_Tpg_Base = 2131952752;
  /**
   * PollingProgress_Base (2131952750) and its Tpg variant (2131952753) are 3 apart. The centre
   * pair above them is only 1 apart (2131952751 and 2131952752).
   */
  public static final int ProgressWheel_Contact_List_PollingProgress_Tpg_Base = 2131952753;
  public static final int ProgressWheel_My_QR_Code_Spinner_Base = 2131952754;
  public static final int ProgressWheel_Shared_Action_Base = 2131952755;
  public static final int Progress_Contact_List_RcsStatus_Base = 2131952723;
  public static final int Progress_WmcDialog_Option_Loading_Base = 2131952724;
  public static final int Provisioning_Button_Base = 2131952756;
  public static final int Provisioning_Button_Not_Now_Base = 2131952757;
  public static final int Provisioning_ImageView_Msisdn_Base = 2131952758;
  public static final int Provisioning_LinearLayout_Base = 2131952759;
  public static final int Provisioning_LinearLayout_Input_Container_Base = 2131952760;
  /**
   * LoginACS (2131952763) is listed ahead of Login_TextView_Subtitle (2131952761) and
   * Login_TextView_Subtitle_Link (2131952762).
   */
  public static final int Provisioning_LoginACS_TextView_Subtitle_Base = 2131952763;
  public static final int Provisioning_Login_TextView_Subtitle_Base = 2131952761;
  public static final int Provisioning_Login_TextView_Subtitle_Link_Base = 2131952762;
  public static final int Provisioning_Register_LinearLayout_Base = 2131952764;
  public static final int Provisioning_TextInputLayout_InputBox_Base = 2131952765;
  public static final int Provisioning_TextView_CountryCode_Base = 2131952766;
  public static final int Provisioning_TextView_Info_Base = 2131952767;
  public static final int Provisioning_TextView_Subtitle_Base = 2131952768;
  public static final int Provisioning_TextView_Title_Base = 2131952769;
  public static final int Question_Settings_Faq_Wrapper_Base = 2131952770;
  /**
   * QuickShareItem_Trash_View holds 2131952784, the value after the whole QuickShare_* run below
   * (2131952771 to 2131952783), even though it is listed first.
   */
  public static final int QuickShareItem_Trash_View_Base = 2131952784;
  public static final int QuickShare_Action_Cancel_Base = 2131952771;
  public static final int QuickShare_Action_Primary_Base = 2131952772;
  public static final int QuickShare_Base_Action_Favourite_Sticker_Base = 2131952773;
  public static final int QuickShare_Camera_Placeholder_Wrapper_Base = 2131952774;
  public static final int QuickShare_Info_Toast_Container_Base = 2131952775;
  public static final int QuickShare_Info_Toast_Icon_And_Spinner_Base = 2131952776;
  public static final int QuickShare_Info_Toast_Icon_Base = 2131952777;
  public static final int QuickShare_Info_Toast_Spinner_Base = 2131952778;
  public static final int QuickShare_Info_Toast_Text_Base = 2131952779;
  public static final int QuickShare_RecordVideo_CountDown_Timer_Base = 2131952780;
  public static final int QuickShare_RecordVideo_Info_Wrapper_Base = 2131952781;
  public static final int QuickShare_RecordVideo_Message_Base = 2131952782;
  public static final int QuickShare_Top_Wrapper_Base = 2131952783;
  public static final int RadioButton_Backup_Fragment_Base = 2131952785;
  public static final int RadioButton_ReportContact_Base = 2131952786;
  /**
   * The RatingBar_* run (2131952793 to 2131952802) is listed before the Rating_WmcDialog_* run
   * (2131952787 to 2131952792). The lower values therefore come second.
   */
  public static final int RatingBar_Big_Base = 2131952793;
  public static final int RatingBar_Container_Base = 2131952794;
  public static final int RatingBar_ImageView_Base = 2131952795;
  public static final int RatingBar_Row_Base = 2131952796;
  public static final int RatingBar_Row_Signal_ImageView_Base = 2131952797;
  public static final int RatingBar_Row_Switch_Base = 2131952798;
  public static final int RatingBar_Row_Text_SubTitle_Base = 2131952799;
  public static final int RatingBar_Row_Text_Title_Base = 2131952800;
  public static final int RatingBar_Row_Text_Wrapper_Base = 2131952801;
  public static final int RatingBar_Small_Base = 2131952802;
  public static final int Rating_WmcDialog_Bottom_Container_Base = 2131952787;
  public static final int Rating_WmcDialog_Bottom_RatingBar_Base = 2131952788;
  public static final int Rating_WmcDialog_Root_Container_Base = 2131952789;
  public static final int Rating_WmcDialog_Top_Container_Base = 2131952790;
  public static final int Rating_WmcDialog_Top_ImageView_Base = 2131952791;
  public static final int Rating_WmcDialog_Top_RatingBar_Base = 2131952792;
  public static final int RecordSize_Base = 2131952803;
  public static final int RecordTime_Base = 2131952804;
  public static final int RecyclerView_Backup_List_Fragment_Base = 2131952805;
  public static final int RecyclerView_Bottom_Sheet_VCard_Items_Base = 2131952806;
  public static final int RecyclerView_CallsIncomingDeclineMessage_Base = 2131952808;
  public static final int RecyclerView_Calls_Dialer_Contacts_Search_Base = 2131952807;
  public static final int RecyclerView_Chat_Attachments_Base = 2131952809;
  public static final int RecyclerView_Chat_MmsBody_Base = 2131952810;
  public static final int RecyclerView_Chat_MmsBody_Right_Base = 2131952811;
  public static final int RecyclerView_Chatbot_QuickReply_Chip_List_Base = 2131952812;
  public static final int RecyclerView_Contact_List_FastScroller_Base = 2131952813;
  public static final int RecyclerView_GalleryFolder_List_Base = 2131952814;
  public static final int RecyclerView_Licenses_List_Base = 2131952815;
  public static final int RecyclerView_MediaExchange_List_Base = 2131952816;
  public static final int RecyclerView_Mentions_Carousel_Base = 2131952817;
  public static final int RecyclerView_Mms_Viewer_Message_Base = 2131952818;
  public static final int RecyclerView_Settings_Base = 2131952819;
  /**
   * This name has no _Base suffix, unlike its neighbours. Its value, 2131952820, still follows
   * RecyclerView_Settings_Base (2131952819) directly.
   */
  public static final int RecyclerView_Settings_Chat_Details = 2131952820;
  public static final int RecyclerView_Share_More_List_Base = 2131952821;
  public static final int RecyclerView_VCard_Base = 2131952822;
  public static final int RelativeLayout_About_Container_Base = 2131952823;
  public static final int RelativeLayout_About_Info_Container_Base = 2131952824;
  public static final int RelativeLayout_Activity_Camera_Container_Base = 2131952825;
  public static final int RelativeLayout_App_Guide_Chat_List_Base = 2131952826;
  public static final int RelativeLayout_AudioRecorder_Chat_Screen_Base = 2131952827;
  public static final int RelativeLayout_AudioRecorder_Screen_Base = 2131952828;
  /**
   * BackupProgress_Wrapper (2131952832) is listed above the Backup_* rows, which hold 2131952829
   * to 2131952831.
   */
  public static final int RelativeLayout_BackupProgress_Wrapper_Base = 2131952832;
  public static final int RelativeLayout_Backup_Fragment_Row_Base = 2131952829;
  public static final int RelativeLayout_Backup_List_Row_Base = 2131952830;
  public static final int RelativeLayout_Backup_Thread_Row_Base = 2131952831;
  public static final int RelativeLayout_Base = 2131952833;
  public static final int RelativeLayout_BlackList_BaseChatEntry_Container_Base = 2131952834;
  public static final int RelativeLayout_Bottom_Sheet_VCard_Share_Container_Base = 2131952835;
  public static final int RelativeLayout_Call_Details_Base = 2131952836;
  /**
   * CallsList_Row (2131952847) is listed above the Calls_* fields, which hold 2131952837 to
   * 2131952846.
   */
  public static final int RelativeLayout_CallsList_Row_Base = 2131952847;
  public static final int RelativeLayout_Calls_BottomBar_Icon_Container_Base = 2131952837;
  public static final int RelativeLayout_Calls_BottomBar_Icon_Container_Landscape_Base = 2131952838;
  public static final int RelativeLayout_Calls_Dialer_Base = 2131952839;
  public static final int RelativeLayout_Calls_Dialer_Incall_Base = 2131952840;
  public static final int RelativeLayout_Calls_Dialer_Number_Container_Base = 2131952841;
  public static final int RelativeLayout_Calls_Incoming_Fragment_Base = 2131952842;
  public static final int RelativeLayout_Calls_Incoming_Status_Base = 2131952843;
  public static final int RelativeLayout_Calls_Outgoing_Base = 2131952844;
  public static final int RelativeLayout_Calls_TopBar_Base = 2131952845;
  public static final int RelativeLayout_Calls_TopBar_Container_Base = 2131952846;
  /**
   * CameraRecorder_* (2131952849 to 2131952852) is listed before Camera_Buttons_Container
   * (2131952848).
   */
  public static final int RelativeLayout_CameraRecorder_ButtonsWrapper_Base = 2131952849;
  public static final int RelativeLayout_CameraRecorder_Rotate_Button_Base = 2131952850;
  public static final int RelativeLayout_CameraRecorder_Settings_Button_Base = 2131952851;
  public static final int RelativeLayout_CameraRecorder_TakePicture_Button_Base = 2131952852;
  public static final int RelativeLayout_Camera_Buttons_Container_Base = 2131952848;
  /**
   * No field in this class holds 2131952854 to 2131952856, which lie between Chat_Attachments and
   * ChatList_Row. Their absence here alone does not make those numbers free to assign.
   */
  public static final int RelativeLayout_ChatList_Row_Base = 2131952857;
  public static final int RelativeLayout_Chat_Attachments_Base = 2131952853;
}
