package unnamed;

// Android resource identifiers for styles and themes.
public final class StyleIds {
    /**
     * Each field is a compile-time constant, so javac copies its value into every class that reads
     * it. Changing a number here has no effect on callers until they are recompiled too. Each
     * value has to equal the ID of the same-named style in the app's packaged resource table. A
     * mismatched ID makes Resources lookups resolve to a different style, or throw
     * Resources.NotFoundException when no entry has that ID. Every value in this class has the
     * high bits 0x7F13 and differs only in the low 16 bits. For example, 2131953603 is 0x7F1307C3
     * and 2131953884 is 0x7F1308DC. All values here are distinct, so no two names share one style.
     */
    public static final int Theme_MaterialComponents_Bridge = 2131953603;
    public static final int Theme_MaterialComponents_CompactMenu = 2131953604;
    public static final int Theme_MaterialComponents_Dialog = 2131953605;
    /**
     * Values rise in dotted-name order, and there "." sorts before letters. So Dialog is
     * 2131953605, Dialog_Alert is 606, Dialog_MinWidth is 607, and this DialogWhenLarge is 608,
     * even though it is listed before them. Don't renumber to match the listing order.
     */
    public static final int Theme_MaterialComponents_DialogWhenLarge = 2131953608;
    public static final int Theme_MaterialComponents_Dialog_Alert = 2131953606;
    public static final int Theme_MaterialComponents_Dialog_MinWidth = 2131953607;
    public static final int Theme_MaterialComponents_Light = 2131953609;
    public static final int Theme_MaterialComponents_Light_BottomSheetDialog = 2131953610;
    public static final int Theme_MaterialComponents_Light_Bridge = 2131953611;
    public static final int Theme_MaterialComponents_Light_DarkActionBar = 2131953612;
    public static final int Theme_MaterialComponents_Light_DarkActionBar_Bridge = 2131953613;
    public static final int Theme_MaterialComponents_Light_Dialog = 2131953614;
    /**
     * Same ordering as the dark dialog group. Light_Dialog is 2131953614, Alert is 615, MinWidth
     * is 616, and this DialogWhenLarge is 617.
     */
    public static final int Theme_MaterialComponents_Light_DialogWhenLarge = 2131953617;
    public static final int Theme_MaterialComponents_Light_Dialog_Alert = 2131953615;
    public static final int Theme_MaterialComponents_Light_Dialog_MinWidth = 2131953616;
    public static final int Theme_MaterialComponents_Light_NoActionBar = 2131953618;
    public static final int Theme_MaterialComponents_Light_NoActionBar_Bridge = 2131953619;
    public static final int Theme_MaterialComponents_NoActionBar = 2131953620;
    public static final int Theme_MaterialComponents_NoActionBar_Bridge = 2131953621;
    public static final int Theme_Reconfigure_Tpg_Base = 2131953622;
    public static final int Theme_Splash_Tpg_Base = 2131953623;
    public static final int Theme_StatusBar_Tpg_Base = 2131953624;
    public static final int Theme_Tpg_Base = 2131953625;
    public static final int Theme_Translucent_On_Tablet_Tpg_Base = 2131953626;
    public static final int Theme_Translucent_StatusBar_Translucent_Tpg_Base = 2131953627;
    public static final int Theme_Translucent_Tpg_Base = 2131953628;
    public static final int Theme_Transparent_Tpg_Base = 2131953629;
    /**
     * The values 2131953630 through 2131953650 belong to no constant in this class.
     * Theme_Transparent_Tpg_Base ends at 629 and this one starts at 651, so never derive one ID
     * from another by adding an offset.
     */
    public static final int Time_Picker_View_Base = 2131953651;
    public static final int Toast_Text_Container_Base = 2131953652;
    public static final int Toast_Text_Container_Tpg_Base = 2131953653;
    public static final int ToolBar_Base = 2131953654;
    public static final int ToolBar_Navigation_Button_Base = 2131953655;
    public static final int ToolBar_Transparent_Base = 2131953656;
    public static final int Toolbar_Spinner_Base = 2131953657;
    public static final int Toolbar_Spinner_Subtitle_Base = 2131953658;
    public static final int Toolbar_Spinner_Title_Base = 2131953659;
    public static final int Toolbar_Subtitle_Base = 2131953660;
    public static final int Toolbar_ThemeOverlay_Base = 2131953661;
    public static final int Toolbar_ThemeOverlay_Tpg_Base = 2131953662;
    public static final int Toolbar_Title_Base = 2131953663;
    public static final int Toolbar_Title_Bold_Base = 2131953664;
    public static final int View_Bottom_Sheet_VCard_Header_Base = 2131953665;
    public static final int View_CallComposer_Divider_Base = 2131953666;
    public static final int View_Calls_Dialer_Incall_Divider_Base = 2131953667;
    public static final int View_Calls_Dialer_Incall_Divider_Bottom_Base = 2131953668;
    public static final int View_Calls_Dialer_Incall_Divider_Bottom_Tpg_Base = 2131953669;
    public static final int View_Calls_Dialer_Incall_Divider_Left_Base = 2131953670;
    public static final int View_Calls_Dialer_Incall_Divider_Left_Tpg_Base = 2131953671;
    public static final int View_Calls_Dialer_Incall_Divider_Tpg_Base = 2131953672;
    public static final int View_Calls_HorizontalDivider_Base = 2131953673;
    public static final int View_Calls_HorizontalDivider_Tpg_Base = 2131953674;
    public static final int View_Calls_Ongoing_LeftShadow_Base = 2131953675;
    public static final int View_Camera_Activity_Touch_Intercept_Base = 2131953676;
    public static final int View_Chat_Subject_Divider_Base = 2131953677;
    public static final int View_CollapsingAnchor_Chat_Details = 2131953678;
    public static final int View_Color_Picker_Shared_Base = 2131953679;
    public static final int View_Contact_List_Divider_Item_Base = 2131953680;
    public static final int View_Contact_List_Divider_Item_Tpg_Base = 2131953681;
    public static final int View_Contact_Profile_Details_Icon_Separator_Base = 2131953682;
    public static final int View_Edit_MultiLine_Separator_Base = 2131953683;
    public static final int View_Expire_FileTransfer_Base = 2131953684;
    public static final int View_Gears_Anchor_Base = 2131953685;
    public static final int View_Generic_Divider_Base = 2131953686;
    public static final int View_Generic_Divider_Tpg_Base = 2131953687;
    public static final int View_Location_Touch_Interceptor_Base = 2131953688;
    public static final int View_MediaExchange_Slide_Over_Alpha_Range_Base = 2131953689;
    public static final int View_Mms_Divider_Base = 2131953690;
    public static final int View_My_Profile_Divider_Base = 2131953691;
    public static final int View_New_GroupChat_Separator_Base = 2131953692;
    public static final int View_Open_Sticker_Store_Divider_Base = 2131953693;
    public static final int View_Open_Sticker_Store_Divider_Tpg_Base = 2131953694;
    public static final int View_RadioButton_Separator_ReportContact_Base = 2131953695;
    public static final int View_Settings_BaseRow_Right_Icon_Base = 2131953696;
    public static final int View_Settings_BaseRow_Separator_Base = 2131953697;
    public static final int View_Settings_BaseRow_Separator_Tpg_Base = 2131953698;
    public static final int View_Settings_HeaderRow_Separator_Base = 2131953699;
    public static final int View_Settings_List_Header_Separator_Base = 2131953700;
    public static final int View_Share_VCard_Item_Separator_Base = 2131953701;
    public static final int View_SketchBrushesColorChoose_Base = 2131953702;
    public static final int View_TouchViewSketch_Base = 2131953703;
    public static final int View_WmcDialog_Forcing_Width_Base = 2131953704;
    public static final int View_WrapContent_Base = 2131953705;
    /**
     * The ViewGroup entries continue straight on from View_WrapContent_Base at 2131953705. In
     * dotted-name order, "View." sorts before "ViewGroup".
     */
    public static final int ViewGroup_Chat_Container_Base = 2131953706;
    public static final int ViewGroup_Composer_Chat_Container_Base = 2131953707;
    public static final int ViewGroup_Default_View_Container_Base = 2131953708;
    public static final int ViewGroup_Default_View_Container_WithBackground_Base = 2131953709;
    public static final int ViewGroup_FloatingActionButton_LabelContainer_Base = 2131953710;
    public static final int ViewGroup_Mms_Audio_Left_Container_Base = 2131953711;
    public static final int ViewGroup_Mms_Audio_Right_Container_Base = 2131953712;
    public static final int ViewGroup_Mms_Balloon_Container_Base = 2131953713;
    public static final int ViewGroup_Mms_File_Left_Container_Base = 2131953714;
    public static final int ViewGroup_Mms_File_Right_Container_Base = 2131953715;
    public static final int ViewGroup_Mms_Html_Container_Base = 2131953716;
    public static final int ViewGroup_Mms_Image_Container_Base = 2131953717;
    public static final int ViewGroup_Mms_Loading_Container_Base = 2131953718;
    public static final int ViewGroup_Mms_Text_Left_Container_Base = 2131953719;
    public static final int ViewGroup_Mms_Text_Right_Container_Base = 2131953720;
    public static final int ViewGroup_Mms_VCard_Left_Container_Base = 2131953721;
    public static final int ViewGroup_Mms_VCard_Right_Container_Base = 2131953722;
    public static final int ViewGroup_Top_Container_Base = 2131953723;
    public static final int ViewPager_OobeWizard_Base = 2131953724;
    public static final int ViewPager_WhatsNew_Base = 2131953725;
    public static final int ViewStub_Chat_Input_Send_Button_Stub_Base = 2131953726;
    public static final int ViewSwitcher_Passcode_View_Info_Base = 2131953727;
    public static final int WMCImageView_Camera_Photo_Fragment_Base = 2131953728;
    public static final int WMCImageView_Camera_Photo_Fragment_Tpg_Base = 2131953729;
    public static final int WMCImageView_Crop_Base = 2131953730;
    public static final int WMCImageView_Sketch_Fragment_Base = 2131953731;
    public static final int WMCImageView_Sketch_Fragment_Tpg_Base = 2131953732;
    /**
     * This comes after the WMCImageView entries (2131953728 to 732) because uppercase letters sort
     * before lowercase. "WMC" therefore precedes "Webview", which takes 733.
     */
    public static final int Webview_Mms_Html_Preview_Base = 2131953733;
    public static final int Widget_AppCompat_ActionBar = 2131953734;
    public static final int Widget_AppCompat_ActionBar_Solid = 2131953735;
    public static final int Widget_AppCompat_ActionBar_TabBar = 2131953736;
    public static final int Widget_AppCompat_ActionBar_TabText = 2131953737;
    public static final int Widget_AppCompat_ActionBar_TabView = 2131953738;
    public static final int Widget_AppCompat_ActionButton = 2131953739;
    public static final int Widget_AppCompat_ActionButton_CloseMode = 2131953740;
    public static final int Widget_AppCompat_ActionButton_Overflow = 2131953741;
    public static final int Widget_AppCompat_ActionMode = 2131953742;
    public static final int Widget_AppCompat_ActivityChooserView = 2131953743;
    public static final int Widget_AppCompat_AutoCompleteTextView = 2131953744;
    public static final int Widget_AppCompat_Button = 2131953745;
    /**
     * ButtonBar takes 2131953751, after the Button_ entries end with Button_Small at 750. Its
     * values don't follow its position in the listing, which puts it between Button at 745 and
     * Button_Borderless at 746.
     */
    public static final int Widget_AppCompat_ButtonBar = 2131953751;
    public static final int Widget_AppCompat_ButtonBar_AlertDialog = 2131953752;
    public static final int Widget_AppCompat_Button_Borderless = 2131953746;
    public static final int Widget_AppCompat_Button_Borderless_Colored = 2131953747;
    public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131953748;
    public static final int Widget_AppCompat_Button_Colored = 2131953749;
    public static final int Widget_AppCompat_Button_Small = 2131953750;
    public static final int Widget_AppCompat_CompoundButton_CheckBox = 2131953753;
    public static final int Widget_AppCompat_CompoundButton_RadioButton = 2131953754;
    public static final int Widget_AppCompat_CompoundButton_Switch = 2131953755;
    public static final int Widget_AppCompat_DrawerArrowToggle = 2131953756;
    public static final int Widget_AppCompat_DropDownItem_Spinner = 2131953757;
    public static final int Widget_AppCompat_EditText = 2131953758;
    public static final int Widget_AppCompat_ImageButton = 2131953759;
    public static final int Widget_AppCompat_Light_ActionBar = 2131953760;
    public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131953761;
    public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131953762;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131953763;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131953764;
    public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131953765;
    public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131953766;
    public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131953767;
    public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131953768;
    public static final int Widget_AppCompat_Light_ActionButton = 2131953769;
    public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131953770;
    public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131953771;
    public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131953772;
    public static final int Widget_AppCompat_Light_ActivityChooserView = 2131953773;
    public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131953774;
    public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131953775;
    public static final int Widget_AppCompat_Light_ListPopupWindow = 2131953776;
    public static final int Widget_AppCompat_Light_ListView_DropDown = 2131953777;
    public static final int Widget_AppCompat_Light_PopupMenu = 2131953778;
    public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 2131953779;
    public static final int Widget_AppCompat_Light_SearchView = 2131953780;
    public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131953781;
    public static final int Widget_AppCompat_ListMenuView = 2131953782;
    public static final int Widget_AppCompat_ListPopupWindow = 2131953783;
    public static final int Widget_AppCompat_ListView = 2131953784;
    public static final int Widget_AppCompat_ListView_DropDown = 2131953785;
    public static final int Widget_AppCompat_ListView_Menu = 2131953786;
    public static final int Widget_AppCompat_PopupMenu = 2131953787;
    public static final int Widget_AppCompat_PopupMenu_Overflow = 2131953788;
    public static final int Widget_AppCompat_PopupWindow = 2131953789;
    public static final int Widget_AppCompat_ProgressBar = 2131953790;
    public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131953791;
    public static final int Widget_AppCompat_RatingBar = 2131953792;
    public static final int Widget_AppCompat_RatingBar_Indicator = 2131953793;
    public static final int Widget_AppCompat_RatingBar_Small = 2131953794;
    public static final int Widget_AppCompat_SearchView = 2131953795;
    public static final int Widget_AppCompat_SearchView_ActionBar = 2131953796;
    public static final int Widget_AppCompat_SeekBar = 2131953797;
    public static final int Widget_AppCompat_SeekBar_Discrete = 2131953798;
    public static final int Widget_AppCompat_Spinner = 2131953799;
    public static final int Widget_AppCompat_Spinner_DropDown = 2131953800;
    public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131953801;
    public static final int Widget_AppCompat_Spinner_Underlined = 2131953802;
    public static final int Widget_AppCompat_TextView = 2131953803;
    public static final int Widget_AppCompat_TextView_SpinnerItem = 2131953804;
    public static final int Widget_AppCompat_Toolbar = 2131953805;
    public static final int Widget_AppCompat_Toolbar_Button_Navigation = 2131953806;
    public static final int Widget_Compat_NotificationActionContainer = 2131953807;
    public static final int Widget_Compat_NotificationActionText = 2131953808;
    public static final int Widget_Design_AppBarLayout = 2131953809;
    public static final int Widget_Design_BottomNavigationView = 2131953810;
    public static final int Widget_Design_BottomSheet_Modal = 2131953811;
    public static final int Widget_Design_CollapsingToolbar = 2131953812;
    public static final int Widget_Design_FloatingActionButton = 2131953813;
    public static final int Widget_Design_NavigationView = 2131953814;
    public static final int Widget_Design_ScrimInsetsFrameLayout = 2131953815;
    public static final int Widget_Design_Snackbar = 2131953816;
    public static final int Widget_Design_TabLayout = 2131953817;
    public static final int Widget_Design_TextInputLayout = 2131953818;
    public static final int Widget_MaterialComponents_BottomAppBar = 2131953819;
    public static final int Widget_MaterialComponents_BottomAppBar_Colored = 2131953820;
    public static final int Widget_MaterialComponents_BottomNavigationView = 2131953821;
    public static final int Widget_MaterialComponents_BottomNavigationView_Colored = 2131953822;
    public static final int Widget_MaterialComponents_BottomSheet_Modal = 2131953823;
    public static final int Widget_MaterialComponents_Button = 2131953824;
    public static final int Widget_MaterialComponents_Button_Icon = 2131953825;
    public static final int Widget_MaterialComponents_Button_OutlinedButton = 2131953826;
    public static final int Widget_MaterialComponents_Button_OutlinedButton_Icon = 2131953827;
    public static final int Widget_MaterialComponents_Button_TextButton = 2131953828;
    public static final int Widget_MaterialComponents_Button_TextButton_Dialog = 2131953829;
    public static final int Widget_MaterialComponents_Button_TextButton_Dialog_Icon = 2131953830;
    public static final int Widget_MaterialComponents_Button_TextButton_Icon = 2131953831;
    public static final int Widget_MaterialComponents_Button_UnelevatedButton = 2131953832;
    public static final int Widget_MaterialComponents_Button_UnelevatedButton_Icon = 2131953833;
    public static final int Widget_MaterialComponents_CardView = 2131953834;
    public static final int Widget_MaterialComponents_Chip_Action = 2131953835;
    public static final int Widget_MaterialComponents_Chip_Choice = 2131953836;
    public static final int Widget_MaterialComponents_Chip_Entry = 2131953837;
    public static final int Widget_MaterialComponents_Chip_Filter = 2131953838;
    public static final int Widget_MaterialComponents_ChipGroup = 2131953839;
    public static final int Widget_MaterialComponents_FloatingActionButton = 2131953840;
    public static final int Widget_MaterialComponents_NavigationView = 2131953841;
    public static final int Widget_MaterialComponents_Snackbar = 2131953842;
    public static final int Widget_MaterialComponents_Snackbar_FullWidth = 2131953843;
    public static final int Widget_MaterialComponents_TabLayout = 2131953844;
    public static final int Widget_MaterialComponents_TabLayout_Colored = 2131953845;
    public static final int Widget_MaterialComponents_TextInputEditText_FilledBox = 2131953846;
    public static final int Widget_MaterialComponents_TextInputEditText_FilledBox_Dense = 2131953847;
    public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox = 2131953848;
    public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 2131953849;
    public static final int Widget_MaterialComponents_TextInputLayout_FilledBox = 2131953850;
    public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense = 2131953851;
    public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox = 2131953852;
    public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense = 2131953853;
    public static final int Widget_MaterialComponents_Toolbar = 2131953854;
    public static final int Widget_Support_CoordinatorLayout = 2131953855;
    public static final int WmcDialog_ImageView_Thumbnail_Base = 2131953856;
    public static final int WmcDialog_RelativeLayout_Thumbnail_Base = 2131953857;
    public static final int WmcDialog_Share_Text_Wrapper_Base = 2131953858;
    public static final int WmcDialog_TextView_Thumbnail_Base = 2131953859;
    public static final int WmcOverlaySheet_Base = 2131953860;
    public static final int WmcOverlaySheet_Container_Base = 2131953861;
    public static final int WmcOverlaySheet_Container_Fragment_Base = 2131953862;
    public static final int WmcOverlaySheet_Image_Tile_Icon_Base = 2131953863;
    public static final int WmcOverlaySheet_Image_Tile_Image_Base = 2131953864;
    public static final int WmcOverlaySheet_Image_Tile_Text_Base = 2131953865;
    public static final int WmcOverlaySheet_Image_Tiles_Grid_Base = 2131953866;
    public static final int WmcOverlaySheet_Tpg_Base = 2131953867;
    /**
     * List_Wrapper gets 2131953868, one below ListView_Base at 869, because "List." sorts before
     * "ListView".
     */
    public static final int YouTube_List_Wrapper_Base = 2131953868;
    public static final int YouTube_ListView_Base = 2131953869;
    public static final int YouTube_ListView_Empty_Base = 2131953870;
    public static final int YouTube_ListView_Item_Base = 2131953871;
    public static final int YouTube_ListView_Preview_Base = 2131953872;
    public static final int YouTube_ListView_Title_Base = 2131953873;
    public static final int YouTube_ListView_Wrapper_Base = 2131953874;
    public static final int YouTube_Result_Title_Base = 2131953875;
    public static final int YouTube_Result_Title_Divider_Base = 2131953876;
    public static final int YouTube_Screen_Wrapper_Base = 2131953877;
    public static final int YouTube_Search_EditText_Base = 2131953878;
    public static final int YouTube_Search_Progress_Base = 2131953879;
    public static final int YouTube_Search_Wrapper_Base = 2131953880;
    /**
     * Names with a lowercase first letter sort after all uppercase ones, so they take the highest
     * values here, 2131953881 through 884.
     */
    public static final int amu_Bubble_TextAppearance_Dark = 2131953881;
    public static final int amu_Bubble_TextAppearance_Light = 2131953882;
    public static final int amu_ClusterIcon_TextAppearance = 2131953883;
    public static final int zxing_CaptureTheme = 2131953884;
}
