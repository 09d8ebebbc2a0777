package unnamed;

/**
 * The style ids declared in the table.
 */
public final class StyleIds {
  /**
   * Every field here is a static final int set from a literal, so Java treats it as a compile-time
   * constant. Classes that read it copy the value into their own bytecode, and it can serve as a
   * switch case label. If a value here changes, classes compiled against the old value keep using
   * it until they are recompiled.
   */
  public static final int TextAppearance_AppCompat_Widget_Button_Colored = 0x7f1305dd;

  public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 0x7f1305de;

  public static final int TextAppearance_AppCompat_Widget_DropDownItem = 0x7f1305df;

  public static final int TextAppearance_AppCompat_Widget_PopupMenu_Header = 0x7f1305e0;

  public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 0x7f1305e1;

  public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 0x7f1305e2;

  public static final int TextAppearance_AppCompat_Widget_Switch = 0x7f1305e3;

  public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 0x7f1305e4;

  /**
   * The TextAppearance_Compat_ group continues the same sequence with no gap. This entry is
   * 0x7f1305dd + 16, matching its position.
   */
  public static final int TextAppearance_Compat_Notification = 0x7f1305e5;

  public static final int TextAppearance_Compat_Notification_Info = 0x7f1305e6;

  public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f1305e7;

  public static final int TextAppearance_Compat_Notification_Line2 = 0x7f1305e8;

  public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f1305e9;

  public static final int TextAppearance_Compat_Notification_Media = 0x7f1305ea;

  public static final int TextAppearance_Compat_Notification_Time = 0x7f1305eb;

  public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f1305ec;

  public static final int TextAppearance_Compat_Notification_Title = 0x7f1305ed;

  public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f1305ee;

  public static final int TextAppearance_Design_CollapsingToolbar_Expanded = 0x7f1305ef;

  public static final int TextAppearance_Design_Counter = 0x7f1305f0;

  public static final int TextAppearance_Design_Counter_Overflow = 0x7f1305f1;

  public static final int TextAppearance_Design_Error = 0x7f1305f2;

  public static final int TextAppearance_Design_HelperText = 0x7f1305f3;

  public static final int TextAppearance_Design_Hint = 0x7f1305f4;

  public static final int TextAppearance_Design_Snackbar_Message = 0x7f1305f5;

  public static final int TextAppearance_Design_Tab = 0x7f1305f6;

  public static final int TextAppearance_MaterialComponents_Body1 = 0x7f1305f7;

  public static final int TextAppearance_MaterialComponents_Body2 = 0x7f1305f8;

  public static final int TextAppearance_MaterialComponents_Button = 0x7f1305f9;

  public static final int TextAppearance_MaterialComponents_Caption = 0x7f1305fa;

  public static final int TextAppearance_MaterialComponents_Chip = 0x7f1305fb;

  public static final int TextAppearance_MaterialComponents_Headline1 = 0x7f1305fc;

  public static final int TextAppearance_MaterialComponents_Headline2 = 0x7f1305fd;

  public static final int TextAppearance_MaterialComponents_Headline3 = 0x7f1305fe;

  /**
   * This is the last value whose low half starts with 0x05.
   */
  public static final int TextAppearance_MaterialComponents_Headline4 = 0x7f1305ff;

  /**
   * Here the low half carries from 0x05ff to 0x0600. The high half stays 0x7f13, because the
   * sequence ends at 0x06d5, far below 0xffff.
   */
  public static final int TextAppearance_MaterialComponents_Headline5 = 0x7f130600;

  public static final int TextAppearance_MaterialComponents_Headline6 = 0x7f130601;

  public static final int TextAppearance_MaterialComponents_Overline = 0x7f130602;

  public static final int TextAppearance_MaterialComponents_Subtitle1 = 0x7f130603;

  public static final int TextAppearance_MaterialComponents_Subtitle2 = 0x7f130604;

  public static final int TextAppearance_MaterialComponents_Tab = 0x7f130605;

  public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 0x7f130606;

  public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 0x7f130607;

  public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 0x7f130608;

  /**
   * Names stop starting with TextAppearance here, but ids do not restart per name prefix.
   * Numbering runs on from 0x7f130608 to 0x7f130609.
   */
  public static final int TextInputLayout_Counter_Base = 0x7f130609;

  public static final int TextInputLayout_Manual_Config_Base = 0x7f13060a;

  public static final int TextInputLayout_New_GroupChat_Input_Subject_Base = 0x7f13060b;

  /**
   * Fields with and without a Tpg segment are separate entries, each with its own id. This one and
   * the next differ by one, so code cannot derive one from the other by name.
   */
  public static final int TextView_About_AppCopyright_Base = 0x7f13060c;

  public static final int TextView_About_AppCopyright_Tpg_Base = 0x7f13060d;

  public static final int TextView_About_AppInfo_Base = 0x7f13060e;

  public static final int TextView_About_AppMessageBody_Base = 0x7f13060f;

  public static final int TextView_About_AppMessageBody_Tpg_Base = 0x7f130610;

  public static final int TextView_About_AppVersion_Tpg_Base = 0x7f130611;

  public static final int TextView_About_Powered_Base = 0x7f130612;

  public static final int TextView_About_Powered_Tpg_Base = 0x7f130613;

  public static final int TextView_App_Guide_Base = 0x7f130614;

  public static final int TextView_App_Guide_Chat_List_Base = 0x7f130615;

  public static final int TextView_App_Guide_Chat_List_Close_Base = 0x7f130616;

  public static final int TextView_App_Guide_Label_Base = 0x7f130617;

  public static final int TextView_Audio_Time_Audio_Player_Base = 0x7f130618;

  public static final int TextView_Audio_Time_Audio_Player_Right_Base = 0x7f130619;

  public static final int TextView_AudioRecorder_TimerNumber_Base = 0x7f13061a;

  public static final int TextView_AudioRecorder_TimerNumber_Chat_Base = 0x7f13061b;

  public static final int TextView_Backup_Found_Fragment_Text_Base = 0x7f13061c;

  public static final int TextView_Backup_Found_Fragment_Title_Base = 0x7f13061d;

  public static final int TextView_Backup_Fragment_All_History_Title_Base = 0x7f13061e;

  public static final int TextView_Backup_Fragment_Include_Media_Title_Base = 0x7f13061f;

  public static final int TextView_Backup_Fragment_Include_Spam_Title_Base = 0x7f130620;

  public static final int TextView_Backup_Fragment_Last_Backup_Label_Base = 0x7f130621;

  public static final int TextView_Backup_Fragment_Passcode_Subtitle_Base = 0x7f130622;

  public static final int TextView_Backup_Fragment_Passcode_Title_Base = 0x7f130623;

  public static final int TextView_Backup_Fragment_Restore_All_Title_Base = 0x7f130624;

  public static final int TextView_Backup_Fragment_Restore_Data_Title_Base = 0x7f130625;

  public static final int TextView_Backup_Fragment_Row_Info_Label_Base = 0x7f130626;

  public static final int TextView_Backup_Fragment_Row_Info_Subtitle_Label_Base = 0x7f130627;

  public static final int TextView_Backup_Fragment_Row_Info_Title_Base = 0x7f130628;

  public static final int TextView_Backup_Fragment_Select_Chats_Title_Base = 0x7f130629;

  public static final int TextView_Backup_Info_Size_Label_Base = 0x7f13062a;

  public static final int TextView_Backup_List_Info_Label_Base = 0x7f13062b;

  public static final int TextView_Backup_List_Row_BackupType_Label_Base = 0x7f13062c;

  public static final int TextView_Backup_List_Row_Date_Base = 0x7f13062d;

  public static final int TextView_Backup_List_Row_Expires_Label_Base = 0x7f13062e;

  public static final int TextView_Backup_List_Row_Info_Text_Base = 0x7f13062f;

  public static final int TextView_Backup_List_Row_Source_Label_Base = 0x7f130630;

  public static final int TextView_Backup_Progress_Fragment_Text_Base = 0x7f130631;

  /**
   * TextView_Base sits at position 85: 0x632 - 0x5dd = 0x55 = 85. It comes after the
   * TextView_Backup_ entries and before TextView_BlackList_. Values rise in declaration order, so
   * adding a field in the middle either breaks the step of one or moves every later value up by
   * one.
   */
  public static final int TextView_Base = 0x7f130632;

  public static final int TextView_BlackList_BaseChatEntry_BlockedTs_Base = 0x7f130633;

  public static final int TextView_BlackList_BaseChatEntry_DisplayName_Base = 0x7f130634;

  public static final int TextView_BrushToolboxLine_Base = 0x7f130635;

  public static final int TextView_BrushToolboxLineOpacity_Base = 0x7f130636;

  public static final int TextView_BrushToolboxLineSize_Base = 0x7f130637;

  public static final int TextView_Call_Details_EmptyView_Base = 0x7f130638;

  public static final int TextView_Call_LastMessageTimestamp_Highlight_Base = 0x7f130639;

  public static final int TextView_Call_Name_Highlight_Base = 0x7f13063a;

  public static final int TextView_Call_Participants_Entry_Name_Base = 0x7f13063b;

  /**
   * All Call_ entries come before CallComposer. Within these names, a word that ends at an
   * underscore is placed ahead of a longer word with the same start.
   */
  public static final int TextView_CallComposer_CallButton_Label_Base = 0x7f13063c;

  /**
   * CallState comes before Calls because uppercase S has a lower character code than lowercase s.
   */
  public static final int TextView_CallState_Base = 0x7f13063d;

  public static final int TextView_Calls_Base = 0x7f13063e;

  public static final int TextView_Calls_Caller_Ingoing_Country_Information_Base = 0x7f13063f;

  public static final int TextView_Calls_Default_Base = 0x7f130640;

  public static final int TextView_Calls_Default_Bold_Base = 0x7f130641;

  public static final int TextView_Calls_Dialer_Button_Call_Label_Base = 0x7f130642;

  public static final int TextView_Calls_Dialer_Contact_Base = 0x7f130643;

  public static final int TextView_Calls_Dialer_Incall_Number_Base = 0x7f130644;

  public static final int TextView_Calls_Dialer_Incall_Number_Tpg_Base = 0x7f130645;

  public static final int TextView_Calls_Dialer_No_Results_Base = 0x7f130646;

  public static final int TextView_Calls_Dialer_Number_Base = 0x7f130647;

  public static final int TextView_Calls_Dialer_Number_Tpg_Base = 0x7f130648;

  public static final int TextView_Calls_Dialer_Numpad_Key_Number_Base = 0x7f130649;

  public static final int TextView_Calls_Dialer_Numpad_Key_Number_In_Call_Base = 0x7f13064a;

  public static final int TextView_Calls_Dialer_Numpad_Key_Special_Base = 0x7f13064b;

  public static final int TextView_Calls_Dialer_Numpad_Key_Text_Base = 0x7f13064c;

  public static final int TextView_Calls_Dialer_Numpad_Key_Text_In_Call_Base = 0x7f13064d;

  public static final int TextView_Calls_Dialer_Numpad_Key_Text_Land_Base = 0x7f13064e;

  public static final int TextView_Calls_Dialer_Numpad_Key_Text_Land_In_Call_Base = 0x7f13064f;

  public static final int TextView_Calls_Incoming_RejectMessage_Base = 0x7f130650;

  public static final int TextView_Calls_Incoming_RejectMessage_Tpg_Base = 0x7f130651;

  public static final int TextView_Calls_Incoming_RejectPanel_Base = 0x7f130652;

  public static final int TextView_Calls_Incoming_RejectPanel_Open_Base = 0x7f130653;

  public static final int TextView_Calls_Incoming_RejectPanel_Tpg_Base = 0x7f130654;

  public static final int TextView_Calls_Incoming_Status_Base = 0x7f130655;

  public static final int TextView_Calls_Incoming_Tech_Base = 0x7f130656;

  public static final int TextView_Calls_LoadCalls_Base = 0x7f130657;

  public static final int TextView_Calls_Missing_Connectivity_Base = 0x7f130658;

  public static final int TextView_Calls_Missing_Connectivity_Tpg_Base = 0x7f130659;

  public static final int TextView_Calls_Number_Ingoing_Base = 0x7f13065a;

  public static final int TextView_Calls_OnHold_ContactInfo_Name_Vertical_Base = 0x7f13065b;

  public static final int TextView_Calls_OnHold_Container_Base = 0x7f13065c;

  public static final int TextView_Calls_Ongoing_Name_Base = 0x7f13065d;

  public static final int TextView_Calls_Outgoing_Status_Base = 0x7f13065e;

  public static final int TextView_Calls_Timer_Base = 0x7f13065f;

  public static final int TextView_Calls_TopBar_ContactName_Base = 0x7f130660;

  public static final int TextView_Calls_TopBar_ContactName_Ingoing_Base = 0x7f130661;

  public static final int TextView_Calls_TopBar_ContactPhone_Base = 0x7f130662;

  public static final int TextView_Calls_TopBar_Duration_Base = 0x7f130663;

  public static final int TextView_Calls_TopBar_OnHold_Base = 0x7f130664;

  public static final int TextView_Calls_TopBar_Strength_Base = 0x7f130665;

  public static final int TextView_Calls_TopBar_Tech_Base = 0x7f130666;

  public static final int TextView_Camera_Activity_Current_Camera_Label_Base = 0x7f130667;

  public static final int TextView_Camera_Activity_General_Camera_Label_Base = 0x7f130668;

  public static final int TextView_Camera_Activity_Next_Camera_Label_Base = 0x7f130669;

  public static final int TextView_Camera_Activity_Previous_Camera_Label_Base = 0x7f13066a;

  public static final int TextView_CharCounter_Base = 0x7f13066b;

  public static final int TextView_Chat_Details_Location_Tpg_Base = 0x7f13066c;

  public static final int TextView_Chat_Details_Subtitle_Base = 0x7f13066d;

  public static final int TextView_Chat_Details_Title_Base = 0x7f13066e;

  /**
   * The Chat_ entries run up to 0x7f1306a0, the first ChatList_ entry. The Chatbot_ entries follow
   * after that, since uppercase L sorts before lowercase b.
   */
  public static final int TextView_Chat_List_Name_Base = 0x7f13066f;

  public static final int TextView_Chat_List_Name_Highlight_Base = 0x7f130670;

  public static final int TextView_Chat_LoadChats_Base = 0x7f130671;

  public static final int TextView_Chat_Message_Base = 0x7f130672;

  public static final int TextView_Chat_Message_Scheduled_Date_Base = 0x7f130673;

  public static final int TextView_Chat_Message_Tpg_Base = 0x7f130674;

  public static final int TextView_Chat_MessageStatus_Left_Base = 0x7f130675;

  public static final int TextView_Chat_MessageStatus_Left_SentAt_Base = 0x7f130676;

  public static final int TextView_Chat_MessageStatus_Location_Title_Base = 0x7f130677;

  public static final int TextView_Chat_MessageStatus_Right_Base = 0x7f130678;

  public static final int TextView_Chat_MessageStatus_Right_ReadAt_Base = 0x7f130679;

  public static final int TextView_Chat_Mms_Message_Info_Base = 0x7f13067a;

  public static final int TextView_Chat_Mms_Message_Info_Incoming_Base = 0x7f13067b;

  public static final int TextView_Chat_Mms_Message_Info_Outgoing_Base = 0x7f13067c;

  public static final int TextView_Chat_Mms_Pending_Info_Base = 0x7f13067d;

  public static final int TextView_Chat_Mms_Pending_Size_Base = 0x7f13067e;

  public static final int TextView_Chat_Mms_Pending_Title_Base = 0x7f13067f;

  public static final int TextView_Chat_Mms_Pending_Title_Incoming_Base = 0x7f130680;

  public static final int TextView_Chat_Mms_Pending_Title_Outgoing_Base = 0x7f130681;

  public static final int TextView_Chat_MmsSubject_Base = 0x7f130682;

  public static final int TextView_Chat_MmsSubject_Right_Tpg_Base = 0x7f130683;

  public static final int TextView_Chat_MmsSubject_Tpg_Base = 0x7f130684;

  public static final int TextView_Chat_MmsText_Base = 0x7f130685;

  public static final int TextView_Chat_MmsText_NoSubject_Right_Tpg_Base = 0x7f130686;

  public static final int TextView_Chat_MmsText_NoSubject_Tpg_Base = 0x7f130687;

  public static final int TextView_Chat_MmsText_Right_Tpg_Base = 0x7f130688;

  public static final int TextView_Chat_MmsText_Tpg_Base = 0x7f130689;

  /**
   * Three neighbouring NoChats entries (plain, Text and Tpg) take three consecutive ids,
   * 0x7f13068a to 0x7f13068c.
   */
  public static final int TextView_Chat_NoChats_Base = 0x7f13068a;

  public static final int TextView_Chat_NoChats_Text_Base = 0x7f13068b;

  public static final int TextView_Chat_NoChats_Tpg_Base = 0x7f13068c;

  public static final int TextView_Chat_Participants_Entry_Admin_Indicator_Base = 0x7f13068d;

  public static final int TextView_Chat_Participants_Entry_Admin_Indicator_Tpg_Base = 0x7f13068e;

  public static final int TextView_Chat_Participants_Entry_Indicator_Base = 0x7f13068f;

  public static final int TextView_Chat_Participants_Entry_Me_Indicator_Base = 0x7f130690;

  public static final int TextView_Chat_Participants_Entry_Me_Indicator_Tpg_Base = 0x7f130691;

  public static final int TextView_Chat_Participants_Entry_Name_Base = 0x7f130692;

  public static final int TextView_Chat_Participants_Entry_Number_Base = 0x7f130693;

  public static final int TextView_Chat_Participants_Entry_State_Base = 0x7f130694;

  public static final int TextView_Chat_Preview_FileTransfer_Filename_Base = 0x7f130695;

  public static final int TextView_Chat_Preview_FileTransfer_Filename_Right_Base = 0x7f130696;

  public static final int TextView_Chat_Preview_FileTransfer_Filename_Right_Tpg_Base = 0x7f130697;

  public static final int TextView_Chat_Preview_FileTransfer_Filename_Tpg_Base = 0x7f130698;

  public static final int TextView_Chat_Recipients_Counter_Base = 0x7f130699;

  public static final int TextView_Chat_Separator_Group_Chat_Info_Base = 0x7f13069a;

  public static final int TextView_Chat_Separator_Group_Chat_Info_Description_Base = 0x7f13069b;

  public static final int TextView_Chat_Separator_Participant_Base = 0x7f13069c;

  public static final int TextView_Chat_Separator_Time_Base = 0x7f13069d;

  public static final int TextView_Chat_Separator_UnreadMessages_Base = 0x7f13069e;

  public static final int TextView_Chat_TopBanner_Base = 0x7f13069f;

  public static final int TextView_ChatList_Contact_Number_Base = 0x7f1306a0;

  public static final int TextView_ChatList_DetailsNotification_Base = 0x7f1306a1;

  public static final int TextView_ChatList_DetailsNotification_Tpg_Base = 0x7f1306a2;

  public static final int TextView_ChatList_LastMessage_Base = 0x7f1306a3;

  public static final int TextView_ChatList_LastMessage_Group_Highlight_Base = 0x7f1306a4;

  public static final int TextView_ChatList_LastMessage_Highlight_Base = 0x7f1306a5;

  public static final int TextView_ChatList_LastMessageTimestamp_Base = 0x7f1306a6;

  public static final int TextView_ChatList_LastMessageTimestamp_Highlight_Base = 0x7f1306a7;

  public static final int TextView_ChatList_Participant_Name_Base = 0x7f1306a8;

  public static final int TextView_ChatList_Participant_Name_Highlight_Base = 0x7f1306a9;

  public static final int TextView_ChatList_Participants_Counter_Base = 0x7f1306aa;

  public static final int TextView_ChatList_Participants_Counter_Highlight_Base = 0x7f1306ab;

  public static final int TextView_ChatList_Subject_Base = 0x7f1306ac;

  public static final int TextView_ChatList_Subject_Highlight_Base = 0x7f1306ad;

  /**
   * The first Chatbot entry is 0x7f1306ae, directly after the last ChatList entry, 0x7f1306ad.
   * There is no gap between the groups.
   */
  public static final int TextView_Chatbot_Action_Button_Base = 0x7f1306ae;

  public static final int TextView_Chatbot_General_Card_Text_Base = 0x7f1306af;

  public static final int TextView_Chatbot_General_Card_Wit_Description_Base = 0x7f1306b0;

  public static final int TextView_Chatbot_General_Card_Wit_Text_Title_Base = 0x7f1306b1;

  public static final int TextView_Chatbot_General_Card_Wit_Title_Base = 0x7f1306b2;

  public static final int TextView_Chatbot_QuickReply_Text_Base = 0x7f1306b3;

  public static final int TextView_Chatbot_Wit_Action_Button_Base = 0x7f1306b4;

  public static final int TextView_ComposerText_Base = 0x7f1306b5;

  /**
   * TextView_Contact_Base comes before the Contact_Editor_ entries, matching the
   * Base-before-longer-name placement seen at TextView_Base.
   */
  public static final int TextView_Contact_Base = 0x7f1306b6;

  public static final int TextView_Contact_Editor_DataRow_Label_Base = 0x7f1306b7;

  public static final int TextView_Contact_Editor_DataSection_Header_Add_Base = 0x7f1306b8;

  public static final int TextView_Contact_Editor_DataSection_Header_Add_Tpg_Base = 0x7f1306b9;

  public static final int TextView_Contact_Editor_DataSection_Header_Label_Base = 0x7f1306ba;

  public static final int TextView_Contact_Editor_Header_Favourite_Base = 0x7f1306bb;

  public static final int TextView_Contact_List_Base = 0x7f1306bc;

  public static final int TextView_Contact_List_Blocked_Separator_Base = 0x7f1306bd;

  public static final int TextView_Contact_List_BlockedStatus_Base = 0x7f1306be;

  public static final int TextView_Contact_List_Dialer_ContactName_Base = 0x7f1306bf;

  public static final int TextView_Contact_List_Dialer_NumberType_Base = 0x7f1306c0;

  public static final int TextView_Contact_List_Invite_InviteFriends_Base = 0x7f1306c1;

  public static final int TextView_Contact_List_Item_Mood_Base = 0x7f1306c2;

  public static final int TextView_Contact_List_Item_Number_Base = 0x7f1306c3;

  public static final int TextView_Contact_List_Item_NumberType_Base = 0x7f1306c4;

  public static final int TextView_Contact_List_Message_Base = 0x7f1306c5;

  public static final int TextView_Contact_List_Name_Base = 0x7f1306c6;

  public static final int TextView_Contact_List_Number_Base = 0x7f1306c7;

  public static final int TextView_Contact_List_PollingCenterProgress_Text_Base = 0x7f1306c8;

  public static final int TextView_Contact_List_PollingProgress_Text_Base = 0x7f1306c9;

  public static final int TextView_Contact_List_Separator_Base = 0x7f1306ca;

  public static final int TextView_Contact_Profile_Base = 0x7f1306cb;

  public static final int TextView_Contact_Profile_Details_Field_Base = 0x7f1306cc;

  public static final int TextView_Contact_Profile_Details_Field_Data_Base = 0x7f1306cd;

  public static final int TextView_Contact_Profile_Details_Header_Title_Base = 0x7f1306ce;

  public static final int TextView_Contact_Profile_GridAction_Name_Base = 0x7f1306cf;

  public static final int TextView_Contact_Profile_Last_Active_Status_Base = 0x7f1306d0;

  public static final int TextView_Contact_Profile_Location_Base = 0x7f1306d1;

  public static final int TextView_Contact_Profile_Location_Tpg_Base = 0x7f1306d2;

  public static final int TextView_Contact_Profile_Mood_Base = 0x7f1306d3;

  public static final int TextView_Contact_Profile_Mood_Tpg_Base = 0x7f1306d4;

  /**
   * This is the last field and the highest value: 0x7f1306d5, or 2,131,953,365 in decimal. From
   * 0x05dd to 0x06d5 inclusive there are 0xf8 + 1 = 249 values, one per field, so no two fields
   * share a value. Two of them in the same switch therefore never produce a duplicate case label.
   */
  public static final int TextView_Contact_Profile_Mute_State_Base = 0x7f1306d5;
}
