package unnamed;

// Style resource ID constants, covering button, call composer, chat, checkbox, composer, edit text, and floating action button styles among others.
public final class StyleIds {
    /**
     * Each constant is a compile-time constant, so javac copies the number into every class that
     * reads it. Changing a value here has no effect on code compiled earlier until that code is
     * compiled again. The values can also serve as switch case labels.
     */
    public static final int Button_FileTransferCancel_Base = 2131951868;

    public static final int Button_FileTransferFailed_Base = 2131951869;

    public static final int Button_FileTransferResume_Base = 2131951870;

    /**
     * A name with _Tpg_ inserted usually follows its plain counterpart and is one higher, as here:
     * 2131951870 and then 2131951871. Code that picks one style of a pair cannot depend on that
     * offset. Composer_RelativeLayout_Toolbars_Tpg_Base has no plain counterpart in this class.
     * EditText_Contact_Editor_Header_FirstName_Tpg_Base has no neighbour with the same name minus
     * _Tpg_.
     */
    public static final int Button_FileTransferResume_Tpg_Base = 2131951871;

    public static final int Button_Location_No_Play_Services_Base = 2131951872;

    public static final int Button_Reconfigure_Base = 2131951873;

    public static final int Button_Reconfigure_Tpg_Base = 2131951874;

    public static final int Button_Skip_Continue_OobeWizard_Base = 2131951875;

    public static final int Button_Skip_Continue_OobeWizard_Tpg_Base = 2131951876;

    public static final int Button_Skip_OobeWizard_Base = 2131951877;

    public static final int Button_Skip_OobeWizard_Tpg_Base = 2131951878;

    public static final int Button_Skip_WhatsNew_Base = 2131951879;

    public static final int Button_Skip_WhatsNew_Tpg_Base = 2131951880;

    public static final int Button_Start_Now_Wizard_Base = 2131951881;

    public static final int Button_Start_Now_Wizard_Tpg_Base = 2131951882;

    public static final int Button_Web_Default_Base = 2131951883;

    public static final int Button_Wizard_Primary_Action_Base = 2131951884;

    public static final int Button_Wizard_Secondary_Action_Base = 2131951885;

    /**
     * The Action_ names come before ActionsBar_ because the underscore sorts ahead of the letter
     * s. The same rule places Action_UrgentCall_Wrapper above ActionsBar_Wrapper.
     */
    public static final int CallComposer_Action_Location_Base = 2131951886;

    public static final int CallComposer_Action_Photo_Base = 2131951887;

    public static final int CallComposer_Action_UrgentCall_Base = 2131951888;

    public static final int CallComposer_Action_UrgentCall_Wrapper_Base = 2131951889;

    public static final int CallComposer_ActionsBar_Wrapper_Base = 2131951890;

    public static final int CallComposer_Compound_ImageView_Base = 2131951891;

    public static final int CallComposer_Contact_Name_Base = 2131951892;

    public static final int CallComposer_Contact_Photo_Base = 2131951893;

    public static final int CallComposer_Container_Multimedia_Wrapper_Base = 2131951894;

    public static final int CallComposer_Container_View_Wrapper_Base = 2131951895;

    public static final int CallComposer_Container_Wrapper_Base = 2131951896;

    public static final int CallComposer_EditText_Base = 2131951897;

    public static final int CallComposer_EditText_Location_Base = 2131951898;

    public static final int CallComposer_EditText_Location_Tpg_Base = 2131951899;

    public static final int CallComposer_EnrichedCallMessages_RecyclerView_Base = 2131951900;

    public static final int CallComposer_Items_Base = 2131951901;

    public static final int CallComposer_Location_Base = 2131951902;

    public static final int CallComposer_Location_Info_Base = 2131951903;

    public static final int CallComposer_Location_Label_Base = 2131951904;

    public static final int CallComposer_Location_Wrapper_Base = 2131951905;

    public static final int CallComposer_Media_Wrapper_Base = 2131951906;

    public static final int CallComposer_Ongoing_Fragment_Wrapper_Base = 2131951907;

    public static final int CallComposer_Photo_Base = 2131951908;

    public static final int CallComposer_RelativeLayout_CallButton_Container_Base = 2131951909;

    public static final int CallComposer_ScrollView_Wrapper_Base = 2131951910;

    public static final int CallComposer_Separator_Base = 2131951911;

    public static final int CallComposer_Text_Options_Base = 2131951912;

    public static final int CallComposer_TextView_Base = 2131951913;

    /**
     * Urgent_Text and Urgent_TextView come before UrgentCall_Text because the underscore after
     * Urgent sorts ahead of C.
     */
    public static final int CallComposer_Urgent_Text_Base = 2131951914;

    public static final int CallComposer_Urgent_TextView_Base = 2131951915;

    public static final int CallComposer_Urgent_TextView_Tpg_Base = 2131951916;

    public static final int CallComposer_UrgentCall_Text_Base = 2131951917;

    /**
     * Unlike most names here, this one and the next four have no _Base suffix. They still sit
     * inside the same numeric run and follow the same ordering rule.
     */
    public static final int CallHead_Container = 2131951918;

    public static final int CallHead_Remove_ImageView = 2131951919;

    /**
     * CardView, then CardView_CallComposer_Base, then CardView_Dark. A shorter name that is a
     * prefix of another sorts first, so a bare name opens its group.
     */
    public static final int CardView = 2131951920;

    public static final int CardView_CallComposer_Base = 2131951921;

    public static final int CardView_Dark = 2131951922;

    public static final int CardView_FloatingActionButton_LabelContainer_Base = 2131951923;

    public static final int CardView_Light = 2131951924;

    public static final int Chat_Input_Base = 2131951925;

    public static final int Chat_Input_Wrapper_Base = 2131951926;

    public static final int Chat_Message_Container_Base = 2131951927;

    public static final int Chat_Message_Container_Fixed_Base = 2131951928;

    public static final int Chat_Message_Container_Fixed_Width_Base = 2131951929;

    public static final int Chat_Message_Incoming_Avatar_Base = 2131951930;

    public static final int Chat_Message_Incoming_Participant_Name_Base = 2131951931;

    public static final int Chat_QuickShare_Action_Item_Base = 2131951932;

    public static final int Chat_Separator_Call_Container_Base = 2131951933;

    public static final int Chat_Separator_Call_Container_Tpg_Base = 2131951934;

    public static final int Chat_Separator_Call_Divider_Base = 2131951935;

    public static final int Chat_Separator_Call_Divider_Tpg_Base = 2131951936;

    public static final int Chat_Separator_Call_Text_Base = 2131951937;

    public static final int Chat_Separator_Call_Time_Base = 2131951938;

    public static final int Chat_Separator_Participant_Wrapper_Base = 2131951939;

    public static final int Chat_Separator_UnreadMessage_Container_Base = 2131951940;

    public static final int Chat_Separator_UnreadMessage_Container_Tpg_Base = 2131951941;

    public static final int Chat_Separator_UnreadMessages_Wrapper_Base = 2131951942;

    public static final int Chat_Share_ImageSearch_EditText_Search_Base = 2131951943;

    public static final int Chat_Share_ImageSearch_Empty_Base = 2131951944;

    public static final int Chat_Share_ImageSearch_Fragment_Base = 2131951945;

    public static final int Chat_Share_ImageSearch_ImageView_Base = 2131951946;

    public static final int Chat_Share_ImageSearch_Item_Base = 2131951947;

    public static final int Chat_Share_ImageSearch_LinearLayout_Base_Container_Base = 2131951948;

    public static final int Chat_Share_ImageSearch_Placeholder_Base = 2131951949;

    public static final int Chat_Share_ImageSearch_ProgressBar_Base = 2131951950;

    public static final int Chat_Share_ImageSearch_RecyclerView_Base = 2131951951;

    public static final int Chat_Share_ImageSearch_RelativeLayout_Input_Base = 2131951952;

    public static final int Chat_Share_ImageSearch_RelativeLayout_Results_Base = 2131951953;

    public static final int Chat_Share_ImageSearch_Result_Item_Base = 2131951954;

    public static final int ChatBalloon_Tap_To_Preview_Container_Base = 2131951955;

    public static final int ChatBot_Button_Chat_Persistent_Menu_Icon_Base = 2131951956;

    public static final int ChatBot_Button_Chat_Persistent_Menu_Pop_Nested_Base = 2131951957;

    public static final int ChatBot_Button_Chat_Persistent_Menu_Toggle_Icon_Base = 2131951958;

    public static final int ChatBot_Chat_Persistent_Menu_Item_Container_Base = 2131951959;

    public static final int ChatBot_Chat_Persistent_Menu_Item_Icon_Base = 2131951960;

    public static final int ChatBot_Chat_Persistent_Menu_Item_Text_Base = 2131951961;

    public static final int ChatBot_Chat_Subscribe_Button_Base = 2131951962;

    public static final int ChatBot_Chat_Subscribe_Container_Base = 2131951963;

    public static final int ChatBot_Chat_Terms_And_Conditions_CheckBox_Base = 2131951964;

    public static final int ChatBot_Chat_Terms_And_Conditions_Container_Base = 2131951965;

    public static final int ChatBot_Chat_Terms_And_Conditions_Text_Base = 2131951966;

    public static final int ChatBot_Message_Actions_List_Base = 2131951967;

    public static final int ChatBot_Message_CallABot_Avatar_Base = 2131951968;

    public static final int ChatBot_Message_CallABot_Name_Base = 2131951969;

    public static final int ChatBot_Message_Card_List_Base = 2131951970;

    public static final int ChatBot_Message_Card_List_Indicators_Base = 2131951971;

    public static final int ChatBot_Message_Wit_Actions_List_Base = 2131951972;

    public static final int ChatBot_Message_Wit_CallABot_Name_Base = 2131951973;

    public static final int ChatHead_Text_Base = 2131951974;

    public static final int ChatMessageBalloonView_Outgoing_Sticker_Wrapper_Base = 2131951975;

    public static final int ChatMessageBalloonView_Sticker_Wrapper_Base = 2131951976;

    /**
     * The CheckBox_ group takes 2131951977 to 2131951984, and the Checkbox_ group follows at
     * 2131951985. The letter case of the B alone decides which group comes first.
     */
    public static final int CheckBox_Backup_Fragment_Base = 2131951977;

    public static final int CheckBox_Base = 2131951978;

    public static final int CheckBox_Dialog_ShareVCard_Base = 2131951979;

    public static final int CheckBox_WmcDialog_Base = 2131951980;

    public static final int CheckBox_WmcDialog_Container_Base = 2131951981;

    public static final int CheckBox_WmcDialog_Submenu_Base = 2131951982;

    public static final int CheckBox_WmcDialog_Submenu_Tpg_Base = 2131951983;

    public static final int CheckBox_WmcDialog_Tpg_Base = 2131951984;

    public static final int Checkbox_OobeWizard_Base = 2131951985;

    public static final int Checkbox_OobeWizard_Tpg_Base = 2131951986;

    public static final int Checkbox_SendFeedback_SendDatabases_Base = 2131951987;

    public static final int Checkbox_SendFeedback_SendDatabases_Tpg_Base = 2131951988;

    public static final int Checkbox_SendFeedback_SendPhoneData_Base = 2131951989;

    public static final int Checkbox_SendFeedback_SendPhoneData_Tpg_Base = 2131951990;

    public static final int Checkbox_Settings_ToggleRow_Base = 2131951991;

    public static final int CollapsingToolbarLayout_Chat_Details_Base = 2131951992;

    public static final int Color_View_MultiLine_Base = 2131951993;

    public static final int Color_View_Picker_MultiLine_Base = 2131951994;

    public static final int Composer_Chip_Input_Base = 2131951995;

    public static final int Composer_Chip_Input_Tpg_Base = 2131951996;

    public static final int Composer_Chip_Recipients_Container_Base = 2131951997;

    public static final int Composer_Chip_Recipients_Container_Tpg_Base = 2131951998;

    /**
     * Crossing from 2131951999 to 2131952000 changes nothing. The step is still one, and the value
     * keeps rising.
     */
    public static final int Composer_Chip_Recipients_Loading_Base = 2131951999;

    public static final int Composer_Chip_Recipients_Number_Base = 2131952000;

    public static final int Composer_ImageView_Receiver_Add_Base = 2131952001;

    public static final int Composer_ImageView_Receiver_Add_Tpg_Base = 2131952002;

    public static final int Composer_RelativeLayout_Composer_Recipient_Container_Base = 2131952003;

    public static final int Composer_RelativeLayout_Composer_Recipient_Container_Tpg_Base = 2131952004;

    public static final int Composer_RelativeLayout_Toolbars_Tpg_Base = 2131952005;

    public static final int Composer_ScrollView_Chat_ContactRecipients_Base = 2131952006;

    public static final int Composer_ScrollView_Chat_ContactRecipients_Tpg_Base = 2131952007;

    public static final int Composer_Toolbar_NoBackground_Tpg_Base = 2131952008;

    public static final int ComposerEditText_Chat_GroupTopic_Base = 2131952009;

    public static final int ComposerEditText_Chat_GroupTopic_Tpg_Base = 2131952010;

    public static final int ComposerTextView_Chat_GroupTopic_Base = 2131952011;

    public static final int CompoundButton_Backup_Fragment_Toggle_Base = 2131952012;

    public static final int Constraint_Chat_Participants_Entry_Base = 2131952013;

    public static final int ConstraintLayout_Location_No_Play_Services_Base = 2131952014;

    public static final int ConstraintLayout_Onboarding_Container_Base = 2131952015;

    public static final int ConstraintLayout_Select_View_Onboarding_Base = 2131952016;

    public static final int CoordinatorLayout_Base = 2131952017;

    public static final int CoordinatorLayout_Contact_Picker_Base = 2131952018;

    public static final int CoordinatorLayout_Contact_Profile_Container_Base = 2131952019;

    public static final int CustomFab_App_Guide_Chat_List_Base = 2131952020;

    public static final int CustomFab_Chat_Base = 2131952021;

    public static final int CustomFab_Chat_SIM_Picker_Close_Button_Base = 2131952022;

    public static final int CustomFab_Chat_SIM_Picker_Option_Base = 2131952023;

    public static final int CustomFab_Chat_Send_Button_Base = 2131952024;

    public static final int CustomFab_File_Preview_Send_Button_Base = 2131952025;

    public static final int CustomFab_Gallery_File_Preview_Send_Button_Base = 2131952026;

    public static final int CustomFab_Gallery_File_Preview_Send_Button_Tpg_Base = 2131952027;

    public static final int CustomFab_Photo_Preview_Send_Button_Base = 2131952028;

    public static final int CustomFab_Photo_Preview_Send_Button_Tpg_Base = 2131952029;

    public static final int CustomFabContainer_App_Guide_Chat_List_Base = 2131952030;

    public static final int CustomPageIndicator_OobeWizard_Pages_Base = 2131952031;

    public static final int CustomPageIndicator_WhatsNew_Pages_Base = 2131952032;

    public static final int CustomToolbar_Bottom_Sheet_VCard_Toolbar_Base = 2131952033;

    public static final int CustomViewPager_Gallery_File_Preview_Pager_Base = 2131952034;

    public static final int CustomViewPager_MediaExchange_Preview_Activity_Base = 2131952035;

    public static final int DatabaseConfiguration_Button_Proceed_Base = 2131952036;

    public static final int DatabaseConfiguration_Button_Skip_Base = 2131952037;

    public static final int DatabaseConfiguration_EditText_Imei_Base = 2131952038;

    public static final int DatabaseConfiguration_EditText_Imei_Tpg_Base = 2131952039;

    public static final int DatabaseConfiguration_LinearLayout_Buttons_Base = 2131952040;

    public static final int DatabaseConfiguration_TextInput_Imei_Base = 2131952041;

    public static final int DatabaseConfiguration_TextView_Hint_Base = 2131952042;

    public static final int DatabaseConfiguration_TextView_Message_Base = 2131952043;

    public static final int DatabaseConfiguration_TextView_Settings_Base = 2131952044;

    public static final int DatabaseConfiguration_TextView_Title_Base = 2131952045;

    public static final int Date_Picker_View_Base = 2131952046;

    public static final int Dialer_Slider_Container_Base = 2131952047;

    public static final int Dialer_Slider_Container_Tpg_Base = 2131952048;

    public static final int Dialog_Contact_NewRCSContacts_Style_Base = 2131952049;

    public static final int Dialog_Contacts_NewRCSContacts_Base = 2131952050;

    public static final int EditText_Base = 2131952051;

    public static final int EditText_Chat_InputMessage_Base = 2131952052;

    public static final int EditText_Chat_SubjectMessage_Base = 2131952053;

    public static final int EditText_Contact_Editor_DataRow_Base_Value_Base = 2131952054;

    public static final int EditText_Contact_Editor_DataRow_Base_Value_Tpg_Base = 2131952055;

    public static final int EditText_Contact_Editor_DataRow_Email_Value_Base = 2131952056;

    public static final int EditText_Contact_Editor_DataRow_Email_Value_Tpg_Base = 2131952057;

    public static final int EditText_Contact_Editor_DataRow_Phone_Value_Base = 2131952058;

    public static final int EditText_Contact_Editor_DataRow_Phone_Value_Tpg_Base = 2131952059;

    public static final int EditText_Contact_Editor_Header_Container_Base = 2131952060;

    public static final int EditText_Contact_Editor_Header_Container_FirstName_Base = 2131952061;

    public static final int EditText_Contact_Editor_Header_Container_LastName_Base = 2131952062;

    public static final int EditText_Contact_Editor_Header_Container_Organization_Base = 2131952063;

    public static final int EditText_Contact_Editor_Header_Default_Base = 2131952064;

    public static final int EditText_Contact_Editor_Header_FirstName_Tpg_Base = 2131952065;

    public static final int EditText_Contact_Editor_Header_Organization_Tpg_Base = 2131952066;

    public static final int EditText_Contact_Editor_Header_Surname_Tpg_Base = 2131952067;

    public static final int EditText_Contact_Picker_Input_Base = 2131952068;

    public static final int EditText_Contact_Picker_Input_Tpg_Base = 2131952069;

    public static final int EditText_Multiline_Edit_Base = 2131952070;

    public static final int EditText_My_Profile_Base = 2131952071;

    public static final int EditText_My_Profile_Mood_Base = 2131952072;

    public static final int EditText_My_Profile_Name_Base = 2131952073;

    public static final int EditText_New_GroupChat_Input_Subject_Base = 2131952074;

    public static final int EditText_Profile_Alias_Base = 2131952075;

    public static final int EditText_ProfileEditor_Alias_Base = 2131952076;

    public static final int EditText_ReportContact_SendFeedback_Base = 2131952077;

    public static final int EditText_SendFeedback_UserInput_Base = 2131952078;

    public static final int EditText_SendFeedback_UserInput_Tpg_Base = 2131952079;

    public static final int EditText_Settings_My_Profile_Organization_Base = 2131952080;

    public static final int EditText_Style_Base = 2131952081;

    public static final int EditText_WmcDialog_InputBox_Base = 2131952082;

    public static final int EditText_WmcDialog_InputBox_Tpg_Base = 2131952083;

    public static final int EditText_WmcDialog_TextInput_Base = 2131952084;

    public static final int EditTextInput_Manual_Config_Base = 2131952085;

    public static final int EnrichedCall_Contact_Name_Base = 2131952086;

    public static final int EnrichedCall_Contact_Status_Base = 2131952087;

    public static final int ExpandableListView_Settings_Faqs_Base = 2131952088;

    public static final int ExpandableListView_Settings_Faqs_Tpg_Base = 2131952089;

    /**
     * FAQs_ comes before Fab_ because upper-case A sorts ahead of lower-case a. A case-insensitive
     * sort would reverse these groups and break the rising run.
     */
    public static final int FAQs_Top_Wrapper_Base = 2131952090;

    public static final int FAQs_URL_TextView_Base = 2131952091;

    public static final int FAQs_URL_TextView_Tpg_Base = 2131952092;

    public static final int Fab_Container_Contact_Picker_Base = 2131952093;

    public static final int FastContactsDiscovery_Contact_ActionButton_Base = 2131952094;

    public static final int FastContactsDiscovery_Contact_Avatar_Base = 2131952095;

    public static final int FastContactsDiscovery_Contact_CardView_Base = 2131952096;

    public static final int FastContactsDiscovery_Contact_Container_Base = 2131952097;

    public static final int FastContactsDiscovery_Contact_Content_Base = 2131952098;

    public static final int FastContactsDiscovery_Contact_Favorite_Base = 2131952099;

    public static final int FastContactsDiscovery_Contact_Name_Base = 2131952100;

    public static final int FastContactsDiscovery_Contact_Wrapper_Base = 2131952101;

    public static final int FastContactsDiscovery_Dialog_Close_Base = 2131952102;

    public static final int FastContactsDiscovery_Dialog_Container_Base = 2131952103;

    public static final int FastContactsDiscovery_Dialog_TextCounter_Base = 2131952104;

    public static final int FastContactsDiscovery_Dialog_TextSubTitle_Base = 2131952105;

    public static final int FastContactsDiscovery_Dialog_TextTitle_Base = 2131952106;

    public static final int FastContactsDiscovery_Dialog_ViewPager_Base = 2131952107;

    public static final int Favourite_Stickers_Picker_Expandable_Base = 2131952108;

    public static final int Favourite_Stickers_Picker_Grid_Container_Frame_Layout_Base = 2131952109;

    public static final int Favourite_Stickers_Picker_Grid_Sticker_Image_Base = 2131952110;

    public static final int Favourite_Stickers_Picker_List_Arrow_Base = 2131952111;

    public static final int Favourite_Stickers_Picker_List_Base = 2131952112;

    public static final int Favourite_Stickers_Picker_Package_Preview_Base = 2131952113;

    public static final int Favourite_Stickers_Picker_Package_Selected_Stickers_Counter_Base = 2131952114;

    public static final int Favourite_Stickers_Picker_Package_Title_Base = 2131952115;

    public static final int Favourite_Stickers_Picker_Recycler_Grid_Base = 2131952116;

    public static final int FloatingActionButton_Base = 2131952117;

    public static final int FloatingActionButton_Chat_Share_Send_Base = 2131952118;

    public static final int FloatingActionButton_Dialer_Base = 2131952119;

    public static final int FloatingActionButton_Dialer_Tpg_Base = 2131952120;

    public static final int FloatingActionButton_Edit_Photo_Base = 2131952121;

    /**
     * This is the highest value in the class, 2131952122, and it is still below the int limit of
     * 2147483647. Every value here is therefore positive as a Java int.
     */
    public static final int FloatingActionButton_FloatingActionButton_Option_Base = 2131952122;
}
