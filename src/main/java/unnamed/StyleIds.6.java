package unnamed;

/**
 * Holds int style identifiers as compile-time constants. Every field is public static final with a
 * literal value, so javac copies each number into any class that reads it. Editing a value here
 * changes nothing in callers until they are recompiled too.
 */
public final class StyleIds {
    /**
     * Each constant is a plain int with no type checking. Passing one where another kind of int id
     * is expected compiles without complaint, so the name at the call site is the only guard.
     */
    public static final int RelativeLayout_Chat_Base = 2131952854;
    public static final int RelativeLayout_Chat_Input_Container_Base = 2131952855;
    public static final int RelativeLayout_Chat_MmsVideo_Wrapper_Base = 2131952856;
    /**
     * The values are not contiguous. 2131952857 sits between the previous constant and this one
     * but no name here holds it, so an id cannot be computed by adding an offset to a neighbour.
     */
    public static final int RelativeLayout_Contact_Editor_Header_Container_Base = 2131952858;
    public static final int RelativeLayout_Contact_List_Base = 2131952859;
    public static final int RelativeLayout_Contact_List_Item_Base = 2131952860;
    public static final int RelativeLayout_Contact_List_Name_Container_Base = 2131952861;
    public static final int RelativeLayout_Contact_Profile_GridActions_Base = 2131952862;
    public static final int RelativeLayout_Contact_Profile_NoActions_Base = 2131952863;
    public static final int RelativeLayout_Contact_Profile_TopFrame_Base = 2131952864;
    public static final int RelativeLayout_DeviceManagement_List_Container_Base = 2131952865;
    public static final int RelativeLayout_Edit_MultiLine_Info_Container_Base = 2131952866;
    public static final int RelativeLayout_Edit_Scheduled_Messages_Info_Container_Base = 2131952867;
    public static final int RelativeLayout_Favourite_Stickers_Picker_View_Container_Base = 2131952868;
    public static final int RelativeLayout_Fingerprint_Authentication_View_Container_Base = 2131952869;
    public static final int RelativeLayout_GroupChat_DeliverInfo_Base = 2131952870;
    public static final int RelativeLayout_IncomingCall_Answer_Container_Base = 2131952871;
    public static final int RelativeLayout_IncomingCall_Answer_Container_Landscape_Base = 2131952872;
    public static final int RelativeLayout_Licenses_Container_Base = 2131952873;
    public static final int RelativeLayout_LocationPopup_Base = 2131952874;
    public static final int RelativeLayout_LocationScreen_Base = 2131952875;
    public static final int RelativeLayout_Manage_Bots_Details_Header_Container_Base = 2131952876;
    public static final int RelativeLayout_Map_Buttons_Container_Base = 2131952877;
    public static final int RelativeLayout_MediaExchange_Item_Base = 2131952878;
    public static final int RelativeLayout_MediaExchange_Item_PlaceHolder_Base = 2131952879;
    public static final int RelativeLayout_MediaExchange_List_Base = 2131952880;
    public static final int RelativeLayout_MediaExchange_Preview_Activy_Base = 2131952881;
    public static final int RelativeLayout_Mentions_Item_Root_Base = 2131952882;
    public static final int RelativeLayout_Message_PostCall_Balloon_Wrapper_Base = 2131952883;
    public static final int RelativeLayout_Mms_BalloonWrapper_Left_Base = 2131952884;
    public static final int RelativeLayout_Mms_BalloonWrapper_Right_Base = 2131952885;
    public static final int RelativeLayout_MultiLine_Item_Container_Base = 2131952886;
    public static final int RelativeLayout_MultiLine_Settings_Base = 2131952887;
    public static final int RelativeLayout_OobeWizard_Base = 2131952888;
    public static final int RelativeLayout_OobeWizard_Container_Base = 2131952889;
    public static final int RelativeLayout_Pending_Mms_Base = 2131952890;
    public static final int RelativeLayout_ProgressWheel_Send_Button_Base = 2131952891;
    public static final int RelativeLayout_Reconfigure_Container_Base = 2131952892;
    public static final int RelativeLayout_Revoke_Entry_Container_Base = 2131952893;
    public static final int RelativeLayout_Scheduled_Message_Info_Container_Base = 2131952894;
    public static final int RelativeLayout_Scrollable_Content_Base = 2131952895;
    public static final int RelativeLayout_SelfieSticker_TouchView_Base = 2131952896;
    public static final int RelativeLayout_Settings_BaseRow_Base = 2131952897;
    public static final int RelativeLayout_Settings_BaseRow_Tpg_Base = 2131952898;
    public static final int RelativeLayout_Settings_Header_Base = 2131952899;
    public static final int RelativeLayout_Settings_Manage_Sim_Card_Toggle_Container_Base = 2131952900;
    public static final int RelativeLayout_Share_VCard_Item_Container_Base = 2131952901;
    public static final int RelativeLayout_Shared_Container_Base = 2131952902;
    public static final int RelativeLayout_SketchCreator_Base = 2131952903;
    public static final int RelativeLayout_Slider_Container_Base = 2131952904;
    public static final int RelativeLayout_TopViewCreator_Base = 2131952905;
    public static final int RelativeLayout_TouchView_Base = 2131952906;
    /**
     * Java names are case-sensitive, so this constant and RelativeLayout_Vcard_Base on the next
     * line are separate fields. They hold different values, 2131952907 and 2131952908, and
     * swapping one for the other compiles silently.
     */
    public static final int RelativeLayout_VCard_Row_Base = 2131952907;
    public static final int RelativeLayout_Vcard_Base = 2131952908;
    public static final int RelativeLayout_ViewPager_OobeWizard_Base = 2131952909;
    public static final int RelativeLayout_ViewPager_WhatsNew_Base = 2131952910;
    public static final int RelativeLayout_VoWifi_Base = 2131952911;
    public static final int RelativeLayout_WhatsNew_Base = 2131952912;
    public static final int RelativeLayout_WmcDialog_SubMenu_Item_Base = 2131952913;
    /**
     * The numbering runs straight on across the change of name prefix, from 2131952913 on the line
     * above to 2131952914 here. The prefix carries no meaning for the value, and a new value
     * cannot be slotted in between without colliding with an existing one.
     */
    public static final int RolloutBar_Container_Base = 2131952914;
    public static final int RolloutBar_Text_Base = 2131952915;
    public static final int Row_Manage_Bots_Container_Base = 2131952916;
    public static final int Row_Manage_Bots_Divider_Base = 2131952917;
    public static final int Row_Manage_Bots_Divider_Tpg_Base = 2131952918;
    public static final int Row_Manage_Bots_Switch_Base = 2131952919;
    public static final int Row_Manage_Bots_Title_Base = 2131952920;
    public static final int RtlOverlay_DialogWindowTitle_AppCompat = 2131952921;
    public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131952922;
    public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 2131952923;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131952924;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131952925;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut = 2131952926;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow = 2131952927;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131952928;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Title = 2131952929;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131952930;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131952931;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131952932;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131952933;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131952934;
    public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131952935;
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 2131952936;
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 2131952937;
    public static final int ScrollView_Backup_Fragment_Base = 2131952938;
    public static final int ScrollView_Backup_Progress_Fragment_Base = 2131952939;
    public static final int ScrollView_Base = 2131952940;
    public static final int ScrollView_Contact_Editor_Container_Base = 2131952941;
    public static final int ScrollView_Contact_Profile_Base = 2131952942;
    public static final int ScrollView_Location_Touch_Interceptor_Base = 2131952943;
    public static final int ScrollView_Mms_Viewer_Base = 2131952944;
    public static final int ScrollView_ProfileEditor_Base = 2131952945;
    public static final int ScrollView_ReportIssue_Base = 2131952946;
    public static final int ScrollView_Store_Unavailable_Container_Base = 2131952947;
    public static final int ScrollView_TermsConditions_Base = 2131952948;
    public static final int ScrollView_WmcDialog_Message_Base = 2131952949;
    public static final int Search_Language_Parent_Base = 2131952950;
    public static final int Search_Language_RecyclerView_Base = 2131952951;
    public static final int SearchView_Tpg_Base = 2131952952;
    /**
     * Declaration order is not value order from here down. The next three constants hold
     * 2131952963 to 2131952965, which is ten above SeekBar_AudioPlayback_Base at 2131952953 a few
     * lines below. Code must not assume that a constant declared earlier has the smaller value.
     */
    public static final int SeekBarAudioPreview_AudioPlayback_Recorder_Base = 2131952963;
    public static final int SeekBarLeft_AudioPlayback_Recorder_Base = 2131952964;
    public static final int SeekBarRight_AudioPlayback_Recorder_Base = 2131952965;
    /**
     * This run goes back to ascending order, 2131952953 through 2131952962, and
     * SelectableFrameLayout_MediaExchange_Base picks up after the SeekBarRight line at 2131952966.
     * Together the two runs cover 2131952953 to 2131952966 with no value repeated.
     */
    public static final int SeekBar_AudioPlayback_Base = 2131952953;
    public static final int SeekBar_AudioPlayback_Recorder_Base = 2131952954;
    public static final int SeekBar_BrushToolboxLineOpacity_Base = 2131952955;
    public static final int SeekBar_BrushToolboxLineOpacity_Tpg_Base = 2131952956;
    public static final int SeekBar_BrushToolboxLineSize_Base = 2131952957;
    public static final int SeekBar_BrushToolboxLineSize_Tpg_Base = 2131952958;
    public static final int SeekBar_Settings_SeekBarRow_Amount_Base = 2131952959;
    public static final int SeekBar_Settings_SeekBarRow_Amount_Tpg_Base = 2131952960;
    public static final int SeekBar_WmcDialog_Pick_Color_SeekBar_Base = 2131952961;
    public static final int SeekBar_WmcDialog_Pick_Color_SeekBar_Tpg_Base = 2131952962;
    public static final int SelectableFrameLayout_MediaExchange_Base = 2131952966;
    public static final int Snackbar_Action_Button_Base = 2131952967;
    /**
     * Not every name ends in _Base, and this one and Space_Toolbar_Anchor_Chat_Details do not. The
     * suffix has no effect on the value, which still follows the same sequence (2131952968, then
     * 2131952969, then 2131952970).
     */
    public static final int Space_AfterAnchor_Chat_Details = 2131952968;
    public static final int Space_Skip_Continue_OobeWizard_Base = 2131952969;
    public static final int Space_Toolbar_Anchor_Chat_Details = 2131952970;
    public static final int Spinner_Underlined_Base = 2131952971;
    public static final int Spinner_WmcDialog_Country_Base = 2131952972;
    public static final int Sticker_List_EmptyState_Animation_Base = 2131952973;
    public static final int Store_Cannot_Connect_Label_Base = 2131952974;
    public static final int Store_Categories_Item_Container_Base = 2131952975;
    public static final int Store_Categories_Item_Count_Base = 2131952976;
    public static final int Store_Categories_Item_Title_Base = 2131952977;
    public static final int Store_Featured_ConstraintLayout_Base = 2131952978;
    public static final int Store_Featured_Container_Base = 2131952979;
    public static final int Store_Featured_Item_Base = 2131952980;
    public static final int Store_Info_Label_Base = 2131952981;
    public static final int Store_List_Action_Container_Base = 2131952982;
    public static final int Store_List_Action_Image_Base = 2131952983;
    public static final int Store_List_Base = 2131952984;
    public static final int Store_List_Item_Container_Base = 2131952985;
    public static final int Store_List_Item_Count_Base = 2131952986;
    public static final int Store_List_Item_Image_Base = 2131952987;
    public static final int Store_List_Item_Status_Base = 2131952988;
    public static final int Store_List_Item_Title_Base = 2131952989;
    public static final int Store_LoadingMore_Spinner_Base = 2131952990;
    public static final int Store_LoadingMore_Spinner_Tpg_Base = 2131952991;
    public static final int Store_MyStickers_Item_Container_Base = 2131952992;
    public static final int Store_MyStickers_Item_Sticker_Status_Base = 2131952993;
    public static final int Store_MyStickers_Item_Sticker_Subtitle_Base = 2131952994;
    public static final int Store_MyStickers_Item_Sticker_Title_Base = 2131952995;
    public static final int Store_MyStickers_Remove_Base = 2131952996;
    public static final int Store_No_Items_Container_Base = 2131952997;
    public static final int Store_Package_Details_Action_Base = 2131952998;
    public static final int Store_Package_Details_Action_Container_Base = 2131952999;
    public static final int Store_Package_Details_Action_Remove_Base = 2131953000;
    public static final int Store_Package_Details_Container_Base = 2131953001;
    public static final int Store_Package_Details_Description_Base = 2131953002;
    public static final int Store_Package_Details_Image_Base = 2131953003;
    public static final int Store_Package_Details_Price_Base = 2131953004;
    public static final int Store_Package_Details_Provider_Base = 2131953005;
    public static final int Store_Package_Details_Status_Base = 2131953006;
    public static final int Store_Package_Details_Sticker_Item_Base = 2131953007;
    public static final int Store_Package_Details_Title_Base = 2131953008;
    public static final int Store_Preview_Container_Base = 2131953009;
    public static final int Store_Preview_Fab_Container_Base = 2131953010;
    public static final int Store_Preview_FullScreen_Container_Base = 2131953011;
    public static final int Store_Preview_Image_Base = 2131953012;
    public static final int Store_Preview_Image_Container_Base = 2131953013;
    public static final int Store_Preview_Overlay_Container_Base = 2131953014;
    public static final int Store_Recommended_Item_Container_Base = 2131953015;
    public static final int Store_Recommended_Item_Divider_Base = 2131953016;
    public static final int Store_Recommended_Item_List_Base = 2131953017;
    public static final int Store_Recommended_Item_See_All_Base = 2131953018;
    public static final int Store_Recommended_Item_Title_Base = 2131953019;
    public static final int Store_Retry_Action_Base = 2131953020;
    public static final int Store_ScrollView_Base = 2131953021;
    public static final int Store_Share_Items_Grid_Base = 2131953022;
    public static final int Store_Share_Tab_Layout_Base = 2131953023;
    public static final int Store_StickerStore_Item_Sticker_Container_Base = 2131953024;
    public static final int Store_StickerStore_Item_Sticker_Image_Base = 2131953025;
    public static final int Store_StickerStore_Item_Sticker_Price_Base = 2131953026;
    public static final int Store_StickerStore_Item_Sticker_Title_Base = 2131953027;
    public static final int Store_StickerStore_List_Base = 2131953028;
    public static final int Store_StickerStore_Swipe_To_Refresh_Base = 2131953029;
    public static final int SurfaceView_Calls_Ongoing_DummySurface_Base = 2131953030;
    public static final int SwipeRefreshLayout_Chat_Details_Base = 2131953031;
    public static final int SwipeRefreshLayout_Contact_List_Base = 2131953032;
    public static final int TabContainer_Fab_Mini_First_Base = 2131953033;
    public static final int TabContainer_Fab_Mini_Second_Base = 2131953034;
    public static final int TabContainer_State_Base = 2131953035;
    public static final int TabContainer_State_Label_Base = 2131953036;
    public static final int TabContainer_State_Label_Tpg_Base = 2131953037;
    public static final int TabContent_BottomBar_Notification_Base = 2131953038;
    public static final int TabContent_BottomBar_Notification_Tpg_Base = 2131953039;
    public static final int TabContent_Container_Base = 2131953040;
    public static final int TabContent_Icon_Base = 2131953041;
    public static final int TabContent_Icon_Share_Base = 2131953042;
    public static final int TabContent_Name_Base = 2131953043;
    public static final int TabContent_Name_Tpg_Base = 2131953044;
    public static final int TabContent_Notification_Base = 2131953045;
    public static final int TabContent_Notification_Tpg_Base = 2131953046;
    public static final int TabContent_Splitter_Base = 2131953047;
    public static final int TabNavigation_BottomBar_Base = 2131953048;
    public static final int TabNavigation_BottomBar_TextAppearance_Active_Base = 2131953049;
    public static final int TabNavigation_BottomBar_TextAppearance_Inactive_Base = 2131953050;
    public static final int TabNavigation_Container_Base = 2131953051;
    public static final int TabNavigation_Container_Divider_Base = 2131953052;
    public static final int TabNavigation_Content_Base = 2131953053;
    public static final int TabNavigation_Content_Container_Base = 2131953054;
    public static final int TabNavigation_Fab_Container_Base = 2131953055;
    public static final int TabNavigation_Tab_Base = 2131953056;
    public static final int TabNavigation_Tab_Tpg_Base = 2131953057;
    public static final int TabNavigation_TabHolder_Base = 2131953058;
    public static final int TabNavigation_TabHost_Base = 2131953059;
    public static final int TableLayout_Color_Picker_Base = 2131953060;
    public static final int TableLayout_Row_Bottom_Color_Picker_Base = 2131953061;
    public static final int TableLayout_Row_Top_Color_Picker_Base = 2131953062;
    public static final int TermsConditions_Button_Negative_Base = 2131953063;
    public static final int TermsConditions_Button_Positive_Base = 2131953064;
    public static final int TermsConditions_Layout_Actions_Container_Base = 2131953065;
    public static final int TermsConditions_Layout_Actions_Container_UserMode_Base = 2131953066;
    public static final int TermsConditions_Layout_Container_Base = 2131953067;
    public static final int TermsConditions_Layout_View_Container_Base = 2131953068;
    public static final int TermsConditions_List_Recycler_View_Container_Base = 2131953069;
    public static final int TermsConditions_List_Scroll_View_Container_Base = 2131953070;
    public static final int TermsConditions_Text_Message_Base = 2131953071;
    public static final int TermsConditions_Text_Subtitle_Base = 2131953072;
    public static final int TermsConditions_Text_Title_Base = 2131953073;
    /**
     * Three values are skipped here: 2131953074, 2131953075 and 2131953076 are held by no name in
     * this class. The sequence resumes at 2131953077 and then rises by one per line to the end.
     */
    public static final int TextAppearance_AppCompat = 2131953077;
    public static final int TextAppearance_AppCompat_Body1 = 2131953078;
    public static final int TextAppearance_AppCompat_Body2 = 2131953079;
    public static final int TextAppearance_AppCompat_Button = 2131953080;
    public static final int TextAppearance_AppCompat_Caption = 2131953081;
    public static final int TextAppearance_AppCompat_Display1 = 2131953082;
    public static final int TextAppearance_AppCompat_Display2 = 2131953083;
    public static final int TextAppearance_AppCompat_Display3 = 2131953084;
    public static final int TextAppearance_AppCompat_Display4 = 2131953085;
    public static final int TextAppearance_AppCompat_Headline = 2131953086;
    public static final int TextAppearance_AppCompat_Inverse = 2131953087;
    public static final int TextAppearance_AppCompat_Large = 2131953088;
    public static final int TextAppearance_AppCompat_Large_Inverse = 2131953089;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131953090;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131953091;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131953092;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131953093;
    public static final int TextAppearance_AppCompat_Medium = 2131953094;
    public static final int TextAppearance_AppCompat_Medium_Inverse = 2131953095;
    public static final int TextAppearance_AppCompat_Menu = 2131953096;
    public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131953097;
    public static final int TextAppearance_AppCompat_SearchResult_Title = 2131953098;
    public static final int TextAppearance_AppCompat_Small = 2131953099;
    public static final int TextAppearance_AppCompat_Small_Inverse = 2131953100;
    public static final int TextAppearance_AppCompat_Subhead = 2131953101;
    public static final int TextAppearance_AppCompat_Subhead_Inverse = 2131953102;
    public static final int TextAppearance_AppCompat_Title = 2131953103;
    public static final int TextAppearance_AppCompat_Title_Inverse = 2131953104;
    public static final int TextAppearance_AppCompat_Tooltip = 2131953105;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131953106;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131953107;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131953108;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131953109;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131953110;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131953111;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131953112;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131953113;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131953114;
    public static final int TextAppearance_AppCompat_Widget_Button = 2131953115;
    /**
     * This is the largest value in the class. From 2131952854 at the top to 2131953116 here spans
     * 263 numbers, and there are 259 constants, so exactly four numbers in that span are unused:
     * 2131952857, 2131953074, 2131953075 and 2131953076. Every shown value is distinct. Because
     * each one is a constant expression, any of them can serve as a switch case label, and two
     * labels in one switch never clash.
     */
    public static final int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2131953116;
}
