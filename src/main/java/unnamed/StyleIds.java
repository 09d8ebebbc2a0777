package unnamed;

// Style resource identifiers.
public final class StyleIds {
    /**
     * Every value lies in one contiguous block, 2131951616 (0x7F130000) through 2131951867
     * (0x7F1300FB). Only the low 16 bits change, so the 252 constants take indices 0 to 251, one
     * index each, with no repeats and no gaps. Each field is a static final int with a constant
     * initializer, so javac copies the number into every class that reads it. A changed value
     * reaches only the callers that are recompiled. The same rule lets these fields serve as
     * switch case labels.
     */
    public static final int ActionBar_Action_Base = 2131951616;
    public static final int ActionBar_Action_Text_Base = 2131951617;
    public static final int ActionBar_Action_Wrapper_Base = 2131951618;
    public static final int ActionBar_Action_Wrapper_Tpg_Base = 2131951619;
    public static final int ActionBar_Actions_Center_Base = 2131951620;
    public static final int ActionBar_Actions_Left_Base = 2131951621;
    public static final int ActionBar_Actions_Right_Base = 2131951622;
    /**
     * The order of declaration is not the order of the numbers. This entry is 2131951627 (index
     * 0x0B), while the four Back_ entries declared after it hold 2131951623 to 2131951626 (indices
     * 0x07 to 0x0A). Sorting or regrouping the lines by name must leave each value with its own
     * name and must never renumber the list.
     */
    public static final int ActionBar_BackAction_Title_Container_Base = 2131951627;
    public static final int ActionBar_BackAction_Title_Container_Tpg_Base = 2131951628;
    public static final int ActionBar_Back_Container_Base = 2131951623;
    public static final int ActionBar_Back_Container_Tpg_Base = 2131951624;
    public static final int ActionBar_Back_Icon_Base = 2131951625;
    public static final int ActionBar_Back_Icon_Tpg_Base = 2131951626;
    public static final int ActionBar_Bottom_AudioRecorder_Base = 2131951629;
    public static final int ActionBar_Camera_Photo_Bottom_Base = 2131951630;
    public static final int ActionBar_Custom_View_Base = 2131951631;
    public static final int ActionBar_Layout_Base = 2131951632;
    public static final int ActionBar_Left_Container_Base = 2131951633;
    public static final int ActionBar_Subtitle_Base = 2131951634;
    public static final int ActionBar_Title_Base = 2131951635;
    public static final int ActionBar_Title_Container_Base = 2131951636;
    public static final int ActionBar_Title_Container_Tpg_Base = 2131951637;
    public static final int ActionBar_Title_Container_Wrapper_Base = 2131951638;
    public static final int ActionBar_Title_Icon_Base = 2131951639;
    public static final int ActionBar_Visibility_Base = 2131951640;
    public static final int ActionMode_Base = 2131951641;
    public static final int ActionMode_Text_Base = 2131951642;
    public static final int Add_Language_Row_Item_Base = 2131951643;
    public static final int AlertDialog_AppCompat = 2131951644;
    public static final int AlertDialog_AppCompat_Light = 2131951645;
    public static final int Animation_AppCompat_Dialog = 2131951646;
    public static final int Animation_AppCompat_DropDownUp = 2131951647;
    public static final int Animation_AppCompat_Tooltip = 2131951648;
    public static final int Animation_Design_BottomSheetDialog = 2131951649;
    public static final int Answer_Settings_Faq_Wrapper_Base = 2131951650;
    public static final int AppBarLayout_Chat_Container_Base = 2131951651;
    public static final int AppBarLayout_Chat_Details_Base = 2131951652;
    public static final int AppBarLayout_Top_Container_Base = 2131951653;
    public static final int AppLayout_Base = 2131951654;
    public static final int AppLayout_ToolBar_Base = 2131951655;
    public static final int AppLayout_ToolBar_Tpg_Base = 2131951656;
    public static final int AppLayout_Tpg_Base = 2131951657;
    public static final int ApplicationBackground_Base = 2131951658;
    public static final int ApplicationBackground_Logo_Base = 2131951659;
    public static final int AutoCompleteTextView_Tpg_Base = 2131951660;
    public static final int Backup_List_Container_Base = 2131951661;
    public static final int BadgeFontTextView_Notification_Base = 2131951662;
    public static final int BarcodeView_Web_BarCode_Base = 2131951663;
    public static final int Base_AlertDialog_AppCompat = 2131951664;
    public static final int Base_AlertDialog_AppCompat_Light = 2131951665;
    public static final int Base_Animation_AppCompat_Dialog = 2131951666;
    public static final int Base_Animation_AppCompat_DropDownUp = 2131951667;
    public static final int Base_Animation_AppCompat_Tooltip = 2131951668;
    public static final int Base_CardView = 2131951669;
    /**
     * This entry is 2131951671, one above DialogWindowTitle at 2131951670, although it is declared
     * first. The name order swaps the pair, and the values do not follow the swap.
     */
    public static final int Base_DialogWindowTitleBackground_AppCompat = 2131951671;
    public static final int Base_DialogWindowTitle_AppCompat = 2131951670;
    public static final int Base_TextAppearance_AppCompat = 2131951672;
    public static final int Base_TextAppearance_AppCompat_Body1 = 2131951673;
    public static final int Base_TextAppearance_AppCompat_Body2 = 2131951674;
    public static final int Base_TextAppearance_AppCompat_Button = 2131951675;
    public static final int Base_TextAppearance_AppCompat_Caption = 2131951676;
    public static final int Base_TextAppearance_AppCompat_Display1 = 2131951677;
    public static final int Base_TextAppearance_AppCompat_Display2 = 2131951678;
    public static final int Base_TextAppearance_AppCompat_Display3 = 2131951679;
    public static final int Base_TextAppearance_AppCompat_Display4 = 2131951680;
    public static final int Base_TextAppearance_AppCompat_Headline = 2131951681;
    public static final int Base_TextAppearance_AppCompat_Inverse = 2131951682;
    public static final int Base_TextAppearance_AppCompat_Large = 2131951683;
    public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2131951684;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131951685;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131951686;
    public static final int Base_TextAppearance_AppCompat_Medium = 2131951687;
    public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2131951688;
    public static final int Base_TextAppearance_AppCompat_Menu = 2131951689;
    public static final int Base_TextAppearance_AppCompat_SearchResult = 2131951690;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2131951691;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2131951692;
    public static final int Base_TextAppearance_AppCompat_Small = 2131951693;
    public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2131951694;
    public static final int Base_TextAppearance_AppCompat_Subhead = 2131951695;
    public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2131951696;
    public static final int Base_TextAppearance_AppCompat_Title = 2131951697;
    public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2131951698;
    public static final int Base_TextAppearance_AppCompat_Tooltip = 2131951699;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131951700;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131951701;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131951702;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2131951703;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131951704;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131951705;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2131951706;
    public static final int Base_TextAppearance_AppCompat_Widget_Button = 2131951707;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2131951708;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 2131951709;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 2131951710;
    public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2131951711;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 2131951712;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131951713;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131951714;
    public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2131951715;
    public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131951716;
    public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131951717;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131951718;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2131951719;
    /**
     * The nine ThemeOverlay entries, 2131951751 to 2131951759, are declared ahead of the
     * Base_Theme entries but sit numerically above all of them. The Base_Theme entries run from
     * 2131951720 to 2131951750.
     */
    public static final int Base_ThemeOverlay_AppCompat = 2131951751;
    public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131951752;
    public static final int Base_ThemeOverlay_AppCompat_Dark = 2131951753;
    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131951754;
    public static final int Base_ThemeOverlay_AppCompat_Dialog = 2131951755;
    public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 2131951756;
    public static final int Base_ThemeOverlay_AppCompat_Light = 2131951757;
    public static final int Base_ThemeOverlay_MaterialComponents_Dialog = 2131951758;
    public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert = 2131951759;
    public static final int Base_Theme_AppCompat = 2131951720;
    public static final int Base_Theme_AppCompat_CompactMenu = 2131951721;
    public static final int Base_Theme_AppCompat_Dialog = 2131951722;
    /**
     * DialogWhenLarge is 2131951726, after the Dialog_Alert, Dialog_FixedSize and Dialog_MinWidth
     * entries (2131951723 to 2131951725) that are declared below it. The Light, MaterialComponents
     * and MaterialComponents_Light groups below repeat this shift, at 2131951733, 2131951741 and
     * 2131951750.
     */
    public static final int Base_Theme_AppCompat_DialogWhenLarge = 2131951726;
    public static final int Base_Theme_AppCompat_Dialog_Alert = 2131951723;
    public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2131951724;
    public static final int Base_Theme_AppCompat_Dialog_MinWidth = 2131951725;
    public static final int Base_Theme_AppCompat_Light = 2131951727;
    public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2131951728;
    public static final int Base_Theme_AppCompat_Light_Dialog = 2131951729;
    public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131951733;
    public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 2131951730;
    public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131951731;
    public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2131951732;
    public static final int Base_Theme_MaterialComponents = 2131951734;
    public static final int Base_Theme_MaterialComponents_Bridge = 2131951735;
    public static final int Base_Theme_MaterialComponents_CompactMenu = 2131951736;
    public static final int Base_Theme_MaterialComponents_Dialog = 2131951737;
    public static final int Base_Theme_MaterialComponents_DialogWhenLarge = 2131951741;
    public static final int Base_Theme_MaterialComponents_Dialog_Alert = 2131951738;
    public static final int Base_Theme_MaterialComponents_Dialog_FixedSize = 2131951739;
    public static final int Base_Theme_MaterialComponents_Dialog_MinWidth = 2131951740;
    public static final int Base_Theme_MaterialComponents_Light = 2131951742;
    public static final int Base_Theme_MaterialComponents_Light_Bridge = 2131951743;
    public static final int Base_Theme_MaterialComponents_Light_DarkActionBar = 2131951744;
    public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 2131951745;
    public static final int Base_Theme_MaterialComponents_Light_Dialog = 2131951746;
    public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge = 2131951750;
    public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert = 2131951747;
    public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize = 2131951748;
    public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth = 2131951749;
    /**
     * The two V14 ThemeOverlay entries (2131951767, 2131951768) follow the seven V14 Theme entries
     * (2131951760 to 2131951766) in number. The V21 and V7 groups repeat this, with their overlay
     * at 2131951773 and 2131951787 after their themes.
     */
    public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog = 2131951767;
    public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert = 2131951768;
    public static final int Base_V14_Theme_MaterialComponents = 2131951760;
    public static final int Base_V14_Theme_MaterialComponents_Bridge = 2131951761;
    public static final int Base_V14_Theme_MaterialComponents_Dialog = 2131951762;
    public static final int Base_V14_Theme_MaterialComponents_Light = 2131951763;
    public static final int Base_V14_Theme_MaterialComponents_Light_Bridge = 2131951764;
    public static final int Base_V14_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 2131951765;
    public static final int Base_V14_Theme_MaterialComponents_Light_Dialog = 2131951766;
    public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 2131951773;
    public static final int Base_V21_Theme_AppCompat = 2131951769;
    public static final int Base_V21_Theme_AppCompat_Dialog = 2131951770;
    public static final int Base_V21_Theme_AppCompat_Light = 2131951771;
    public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131951772;
    public static final int Base_V22_Theme_AppCompat = 2131951774;
    public static final int Base_V22_Theme_AppCompat_Light = 2131951775;
    public static final int Base_V23_Theme_AppCompat = 2131951776;
    public static final int Base_V23_Theme_AppCompat_Light = 2131951777;
    public static final int Base_V26_Theme_AppCompat = 2131951778;
    public static final int Base_V26_Theme_AppCompat_Light = 2131951779;
    public static final int Base_V26_Widget_AppCompat_Toolbar = 2131951780;
    public static final int Base_V28_Theme_AppCompat = 2131951781;
    public static final int Base_V28_Theme_AppCompat_Light = 2131951782;
    public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 2131951787;
    public static final int Base_V7_Theme_AppCompat = 2131951783;
    public static final int Base_V7_Theme_AppCompat_Dialog = 2131951784;
    public static final int Base_V7_Theme_AppCompat_Light = 2131951785;
    public static final int Base_V7_Theme_AppCompat_Light_Dialog = 2131951786;
    public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2131951788;
    public static final int Base_V7_Widget_AppCompat_EditText = 2131951789;
    public static final int Base_V7_Widget_AppCompat_Toolbar = 2131951790;
    public static final int Base_Widget_AppCompat_ActionBar = 2131951791;
    public static final int Base_Widget_AppCompat_ActionBar_Solid = 2131951792;
    public static final int Base_Widget_AppCompat_ActionBar_TabBar = 2131951793;
    public static final int Base_Widget_AppCompat_ActionBar_TabText = 2131951794;
    public static final int Base_Widget_AppCompat_ActionBar_TabView = 2131951795;
    public static final int Base_Widget_AppCompat_ActionButton = 2131951796;
    public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 2131951797;
    public static final int Base_Widget_AppCompat_ActionButton_Overflow = 2131951798;
    public static final int Base_Widget_AppCompat_ActionMode = 2131951799;
    public static final int Base_Widget_AppCompat_ActivityChooserView = 2131951800;
    public static final int Base_Widget_AppCompat_AutoCompleteTextView = 2131951801;
    public static final int Base_Widget_AppCompat_Button = 2131951802;
    /**
     * ButtonBar and ButtonBar_AlertDialog are 2131951808 and 2131951809. They come after every
     * Button_ variant (2131951803 to 2131951807), though they are declared in the middle of them.
     */
    public static final int Base_Widget_AppCompat_ButtonBar = 2131951808;
    public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 2131951809;
    public static final int Base_Widget_AppCompat_Button_Borderless = 2131951803;
    public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 2131951804;
    public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131951805;
    public static final int Base_Widget_AppCompat_Button_Colored = 2131951806;
    public static final int Base_Widget_AppCompat_Button_Small = 2131951807;
    public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 2131951810;
    public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 2131951811;
    public static final int Base_Widget_AppCompat_CompoundButton_Switch = 2131951812;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle = 2131951813;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 2131951814;
    public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 2131951815;
    public static final int Base_Widget_AppCompat_EditText = 2131951816;
    public static final int Base_Widget_AppCompat_ImageButton = 2131951817;
    public static final int Base_Widget_AppCompat_Light_ActionBar = 2131951818;
    public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 2131951819;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2131951820;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 2131951821;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131951822;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 2131951823;
    public static final int Base_Widget_AppCompat_Light_PopupMenu = 2131951824;
    public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2131951825;
    public static final int Base_Widget_AppCompat_ListMenuView = 2131951826;
    public static final int Base_Widget_AppCompat_ListPopupWindow = 2131951827;
    public static final int Base_Widget_AppCompat_ListView = 2131951828;
    public static final int Base_Widget_AppCompat_ListView_DropDown = 2131951829;
    public static final int Base_Widget_AppCompat_ListView_Menu = 2131951830;
    public static final int Base_Widget_AppCompat_PopupMenu = 2131951831;
    public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 2131951832;
    public static final int Base_Widget_AppCompat_PopupWindow = 2131951833;
    public static final int Base_Widget_AppCompat_ProgressBar = 2131951834;
    public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 2131951835;
    public static final int Base_Widget_AppCompat_RatingBar = 2131951836;
    public static final int Base_Widget_AppCompat_RatingBar_Indicator = 2131951837;
    public static final int Base_Widget_AppCompat_RatingBar_Small = 2131951838;
    public static final int Base_Widget_AppCompat_SearchView = 2131951839;
    public static final int Base_Widget_AppCompat_SearchView_ActionBar = 2131951840;
    public static final int Base_Widget_AppCompat_SeekBar = 2131951841;
    public static final int Base_Widget_AppCompat_SeekBar_Discrete = 2131951842;
    public static final int Base_Widget_AppCompat_Spinner = 2131951843;
    public static final int Base_Widget_AppCompat_Spinner_Underlined = 2131951844;
    public static final int Base_Widget_AppCompat_TextView = 2131951845;
    public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 2131951846;
    public static final int Base_Widget_AppCompat_Toolbar = 2131951847;
    public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2131951848;
    public static final int Base_Widget_Design_TabLayout = 2131951849;
    public static final int Base_Widget_MaterialComponents_Chip = 2131951850;
    public static final int Base_Widget_MaterialComponents_TextInputEditText = 2131951851;
    public static final int Base_Widget_MaterialComponents_TextInputLayout = 2131951852;
    public static final int Bots_Picker_Container_List_Base = 2131951853;
    public static final int Bots_Picker_Item_Container_Base = 2131951854;
    public static final int Bots_Picker_Item_Image_Base = 2131951855;
    public static final int Button_Action_Wizard_Base = 2131951856;
    public static final int Button_Action_Wizard_Tpg_Base = 2131951857;
    public static final int Button_Borderless_NonCaps_Tpg_Base = 2131951858;
    public static final int Button_Chat_Permanent_QuickShare_Base = 2131951859;
    public static final int Button_Chat_Settings_Base = 2131951860;
    public static final int Button_Chat_ShareIcon_Base = 2131951861;
    public static final int Button_Chat_ShareIcon_Tpg_Base = 2131951862;
    public static final int Button_Chat_TextIcon_Base = 2131951863;
    public static final int Button_Contact_List_Invite_Contact_Base = 2131951864;
    public static final int Button_DeviceManagement_Retry_Action_Base = 2131951865;
    public static final int Button_FileTransferAccept_Base = 2131951866;
    public static final int Button_FileTransferAccept_Tpg_Base = 2131951867;
}
