/*
 * Declares only public static final int fields inside a final class, with no methods, so it keeps
 * no state and needs no order of calls; other code reads a value by writing StyleIds and a field
 * name. Every initializer is a literal, so each field is a compile-time constant that the Java
 * compiler copies into every class that reads it, and a changed number reaches a reader only after
 * that reader is recompiled. Most values are written in decimal, and two runs are written in hex,
 * but both count from one start: 2131951616 is 0x7F130000, and each hex value equals 2131951616
 * plus its last four hex digits. Declaration order mostly follows the values but breaks in many
 * places, so no code may assume that the next field holds the next number.
 */
package unnamed;

// Style resource identifiers.
public final class StyleIds {
    /**
     * 2131951616 is the starting point of the count, 0x7F130000 in hex, so this field has offset
     * 0. Each later value can be read as 2131951616 plus an offset: ActionBar_Action_Text_Base
     * below is offset 1, and a hex value such as 0x7F1301FB further down is offset 0x1FB, which is
     * 507, giving 2131952123.
     */
    public static final int ActionBar_Action_Base = 2131951616;
    /**
     * Because these are compile-time constants, a reader may use them as case labels in a switch,
     * and the compiler then rejects two labels that hold the same number. It also inlines the
     * number, so a class compiled against an older value of this field keeps that older number
     * until it is rebuilt.
     */
    public static final int ActionBar_Action_Text_Base = 2131951617;
    public static final int ActionBar_Action_Wrapper_Base = 2131951618;
    public static final int ActionBar_Action_Wrapper_Tpg_Base = 2131951619;
    public static final int ActionBar_Actions_Center_Base = 2131951620;
    /**
     * The three ActionBar_Actions_ fields hold 2131951620 to 2131951622 in declaration order. The
     * fields just below break that order, so this is the last point where reading down the list
     * and counting up by one give the same result.
     */
    public static final int ActionBar_Actions_Left_Base = 2131951621;
    public static final int ActionBar_Actions_Right_Base = 2131951622;
    /**
     * This field holds 2131951627 and the next holds 2131951628, although the four Back_ fields
     * declared after them hold the lower values 2131951623 to 2131951626. Anyone adding a field by
     * copying the line above and adding one would collide with an existing value here.
     */
    public static final int ActionBar_BackAction_Title_Container_Base = 2131951627;
    public static final int ActionBar_BackAction_Title_Container_Tpg_Base = 2131951628;
    /**
     * The count falls back to 2131951623, one past the 2131951622 of ActionBar_Actions_Right_Base.
     * Together with the next three lines it fills 2131951623 to 2131951626, the four slots that
     * the two BackAction fields above step over.
     */
    public static final int ActionBar_Back_Container_Base = 2131951623;
    public static final int ActionBar_Back_Container_Tpg_Base = 2131951624;
    public static final int ActionBar_Back_Icon_Base = 2131951625;
    public static final int ActionBar_Back_Icon_Tpg_Base = 2131951626;
    /**
     * This field takes 2131951629, one past the 2131951628 of
     * ActionBar_BackAction_Title_Container_Tpg_Base, so the count resumes in declaration order
     * after the out-of-order Back group.
     */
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
    /**
     * An unprefixed name and its Base_ counterpart are separate constants with different numbers.
     * This field holds 2131951644, while Base_AlertDialog_AppCompat further down holds 2131951664,
     * 20 higher, so swapping one name for the other changes the value that is passed on.
     */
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
    /**
     * 2131951664 is offset 48, which is 0x7F130030. From here to the Base_CardView line the values
     * rise by one per line, up to 2131951669.
     */
    public static final int Base_AlertDialog_AppCompat = 2131951664;
    public static final int Base_AlertDialog_AppCompat_Light = 2131951665;
    public static final int Base_Animation_AppCompat_Dialog = 2131951666;
    public static final int Base_Animation_AppCompat_DropDownUp = 2131951667;
    public static final int Base_Animation_AppCompat_Tooltip = 2131951668;
    /**
     * Base_CardView holds 2131951669, while the plain CardView field further down holds
     * 2131951920, 251 higher. A similar name gives no hint of a nearby value.
     */
    public static final int Base_CardView = 2131951669;
    /**
     * This field holds 2131951671, and the Base_DialogWindowTitle_AppCompat field on the next line
     * holds 2131951670. The two are declared in the reverse of their value order, so the pair is
     * one of many places where a field's position says nothing about its number.
     */
    public static final int Base_DialogWindowTitleBackground_AppCompat = 2131951671;
    public static final int Base_DialogWindowTitle_AppCompat = 2131951670;
    /**
     * From this line to Base_TextAppearance_Widget_AppCompat_Toolbar_Title the 48 fields hold the
     * unbroken run 2131951672 to 2131951719, one per line in declaration order. The unprefixed
     * TextAppearance_AppCompat further down holds 2131953077, 1405 higher than this Base_ field.
     */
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
    /**
     * The Light_Widget_PopupMenu pair holds 2131951685 and 2131951686, while the
     * Widget_PopupMenu_Large and Small fields further down hold 2131951713 and 2131951714. The
     * number differs by 28 even though only the word Light separates the names.
     */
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
    /**
     * The Widget_ActionBar text fields from here hold 2131951700 to 2131951704 in order, then
     * ActionMode follows with 2131951705 and 2131951706. The run stays unbroken to the end of the
     * block.
     */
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
     * The nine Base_ThemeOverlay_ fields from here hold 2131951751 to 2131951759, yet they are
     * declared before the Base_Theme_ fields, whose values are lower (2131951720 to 2131951750).
     * The overlay values therefore begin directly after the largest Base_Theme_ value, 2131951750,
     * which is held by Base_Theme_MaterialComponents_Light_DialogWhenLarge.
     */
    public static final int Base_ThemeOverlay_AppCompat = 2131951751;
    public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131951752;
    public static final int Base_ThemeOverlay_AppCompat_Dark = 2131951753;
    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131951754;
    public static final int Base_ThemeOverlay_AppCompat_Dialog = 2131951755;
    public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 2131951756;
    public static final int Base_ThemeOverlay_AppCompat_Light = 2131951757;
    /**
     * The two MaterialComponents overlay fields hold 2131951758 and 2131951759. The last of these
     * is followed in value by Base_V14_Theme_MaterialComponents at 2131951760, not by any field
     * declared nearby.
     */
    public static final int Base_ThemeOverlay_MaterialComponents_Dialog = 2131951758;
    public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert = 2131951759;
    /**
     * Base_Theme_AppCompat holds 2131951720, one past the 2131951719 that ends the
     * Base_TextAppearance run above. In value it continues that run, even though the overlay block
     * is declared between them.
     */
    public static final int Base_Theme_AppCompat = 2131951720;
    public static final int Base_Theme_AppCompat_CompactMenu = 2131951721;
    public static final int Base_Theme_AppCompat_Dialog = 2131951722;
    /**
     * DialogWhenLarge holds 2131951726 but is declared before the three Dialog_ fields that hold
     * 2131951723 to 2131951725. The same pattern repeats for the Light, MaterialComponents and
     * MaterialComponents Light groups below, where the DialogWhenLarge field takes the slot after
     * its Dialog_ siblings.
     */
    public static final int Base_Theme_AppCompat_DialogWhenLarge = 2131951726;
    public static final int Base_Theme_AppCompat_Dialog_Alert = 2131951723;
    public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2131951724;
    public static final int Base_Theme_AppCompat_Dialog_MinWidth = 2131951725;
    /**
     * The count resumes at 2131951727, one past the 2131951726 of
     * Base_Theme_AppCompat_DialogWhenLarge two lines up in value. It does not follow from the
     * 2131951725 on the line directly above.
     */
    public static final int Base_Theme_AppCompat_Light = 2131951727;
    public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2131951728;
    public static final int Base_Theme_AppCompat_Light_Dialog = 2131951729;
    /**
     * This field holds 2131951733 and is declared before Light_Dialog_Alert, FixedSize and
     * MinWidth, which hold 2131951730 to 2131951732.
     */
    public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131951733;
    public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 2131951730;
    public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131951731;
    public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2131951732;
    /**
     * Base_Theme_MaterialComponents starts at 2131951734, one past the 2131951733 of
     * Base_Theme_AppCompat_Light_DialogWhenLarge. The group runs to 2131951750 with two
     * out-of-order DialogWhenLarge entries, at 2131951741 and 2131951750.
     */
    public static final int Base_Theme_MaterialComponents = 2131951734;
    public static final int Base_Theme_MaterialComponents_Bridge = 2131951735;
    public static final int Base_Theme_MaterialComponents_CompactMenu = 2131951736;
    public static final int Base_Theme_MaterialComponents_Dialog = 2131951737;
    /**
     * This field holds 2131951741 and is declared above the Dialog_Alert, FixedSize and MinWidth
     * fields holding 2131951738 to 2131951740.
     */
    public static final int Base_Theme_MaterialComponents_DialogWhenLarge = 2131951741;
    public static final int Base_Theme_MaterialComponents_Dialog_Alert = 2131951738;
    public static final int Base_Theme_MaterialComponents_Dialog_FixedSize = 2131951739;
    public static final int Base_Theme_MaterialComponents_Dialog_MinWidth = 2131951740;
    /**
     * The count resumes at 2131951742 after the out-of-order 2131951741 above.
     */
    public static final int Base_Theme_MaterialComponents_Light = 2131951742;
    public static final int Base_Theme_MaterialComponents_Light_Bridge = 2131951743;
    public static final int Base_Theme_MaterialComponents_Light_DarkActionBar = 2131951744;
    public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 2131951745;
    public static final int Base_Theme_MaterialComponents_Light_Dialog = 2131951746;
    /**
     * 2131951750 is the largest value among the Base_Theme_ fields. The Base_ThemeOverlay_ block
     * declared earlier continues from it at 2131951751, and the three fields below it step back to
     * 2131951747 to 2131951749.
     */
    public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge = 2131951750;
    public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert = 2131951747;
    public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize = 2131951748;
    public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth = 2131951749;
    /**
     * The two V14 overlay fields hold 2131951767 and 2131951768, above the seven V14 theme fields
     * declared after them, which hold 2131951760 to 2131951766.
     */
    public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog = 2131951767;
    public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert = 2131951768;
    /**
     * 2131951760 is one past 2131951759, the value of
     * Base_ThemeOverlay_MaterialComponents_Dialog_Alert, so the V14 theme values continue the
     * count from the end of the earlier overlay block.
     */
    public static final int Base_V14_Theme_MaterialComponents = 2131951760;
    public static final int Base_V14_Theme_MaterialComponents_Bridge = 2131951761;
    public static final int Base_V14_Theme_MaterialComponents_Dialog = 2131951762;
    public static final int Base_V14_Theme_MaterialComponents_Light = 2131951763;
    public static final int Base_V14_Theme_MaterialComponents_Light_Bridge = 2131951764;
    public static final int Base_V14_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 2131951765;
    public static final int Base_V14_Theme_MaterialComponents_Light_Dialog = 2131951766;
    /**
     * This overlay field holds 2131951773 while the four V21 theme fields under it hold 2131951769
     * to 2131951772. It follows the same order as the V14 group above.
     */
    public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 2131951773;
    public static final int Base_V21_Theme_AppCompat = 2131951769;
    public static final int Base_V21_Theme_AppCompat_Dialog = 2131951770;
    public static final int Base_V21_Theme_AppCompat_Light = 2131951771;
    public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131951772;
    /**
     * The V22 field takes 2131951774, one past the V21 overlay value 2131951773. From here down to
     * the V28 Light field the values rise by one per line, up to 2131951782.
     */
    public static final int Base_V22_Theme_AppCompat = 2131951774;
    public static final int Base_V22_Theme_AppCompat_Light = 2131951775;
    public static final int Base_V23_Theme_AppCompat = 2131951776;
    public static final int Base_V23_Theme_AppCompat_Light = 2131951777;
    public static final int Base_V26_Theme_AppCompat = 2131951778;
    public static final int Base_V26_Theme_AppCompat_Light = 2131951779;
    /**
     * Three toolbar bases carry unrelated numbers: this V26 field holds 2131951780, the V7 one
     * holds 2131951790 and Base_Widget_AppCompat_Toolbar holds 2131951847.
     */
    public static final int Base_V26_Widget_AppCompat_Toolbar = 2131951780;
    public static final int Base_V28_Theme_AppCompat = 2131951781;
    public static final int Base_V28_Theme_AppCompat_Light = 2131951782;
    /**
     * The V7 overlay field holds 2131951787 and is declared before the four V7 theme fields
     * holding 2131951783 to 2131951786.
     */
    public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 2131951787;
    public static final int Base_V7_Theme_AppCompat = 2131951783;
    public static final int Base_V7_Theme_AppCompat_Dialog = 2131951784;
    public static final int Base_V7_Theme_AppCompat_Light = 2131951785;
    public static final int Base_V7_Theme_AppCompat_Light_Dialog = 2131951786;
    /**
     * The count resumes at 2131951788, one past the V7 overlay value, and runs unbroken through
     * Base_V7_Widget_AppCompat_Toolbar at 2131951790.
     */
    public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2131951788;
    public static final int Base_V7_Widget_AppCompat_EditText = 2131951789;
    public static final int Base_V7_Widget_AppCompat_Toolbar = 2131951790;
    /**
     * From this line through Base_Widget_AppCompat_Button the twelve fields hold 2131951791 to
     * 2131951802, one per line.
     */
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
     * ButtonBar and ButtonBar_AlertDialog hold 2131951808 and 2131951809, but they are declared
     * before the five Button_ variants, which hold 2131951803 to 2131951807.
     */
    public static final int Base_Widget_AppCompat_ButtonBar = 2131951808;
    public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 2131951809;
    /**
     * The Button_ variants fall back to 2131951803, one past the 2131951802 of
     * Base_Widget_AppCompat_Button, and fill up to 2131951807.
     */
    public static final int Base_Widget_AppCompat_Button_Borderless = 2131951803;
    public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 2131951804;
    public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131951805;
    public static final int Base_Widget_AppCompat_Button_Colored = 2131951806;
    public static final int Base_Widget_AppCompat_Button_Small = 2131951807;
    /**
     * The values resume at 2131951810, one past the 2131951809 of ButtonBar_AlertDialog. From here
     * through Base_Widget_AppCompat_Toolbar_Button_Navigation the 39 fields hold the unbroken run
     * 2131951810 to 2131951848.
     */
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
    /**
     * Base_Widget_Design_TabLayout holds 2131951849, while Widget_Design_TabLayout near the end
     * holds 2131953817, 1968 higher.
     */
    public static final int Base_Widget_Design_TabLayout = 2131951849;
    public static final int Base_Widget_MaterialComponents_Chip = 2131951850;
    public static final int Base_Widget_MaterialComponents_TextInputEditText = 2131951851;
    public static final int Base_Widget_MaterialComponents_TextInputLayout = 2131951852;
    /**
     * Bots_Picker_Container_List_Base holds 2131951853, one past the 2131951852 of
     * Base_Widget_MaterialComponents_TextInputLayout.
     */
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
    /**
     * This field holds 2131951867. The field right after it, under the existing block comment,
     * holds 2131951868, so the count carries straight across that comment.
     */
    public static final int Button_FileTransferAccept_Tpg_Base = 2131951867;

    // Style resource ID constants, covering button, call composer, chat, checkbox, composer, edit text, and floating action button styles among others.
    public static final int Button_FileTransferCancel_Base = 2131951868;

    /**
     * From this line to the last decimal field before the first hex run, every other line holds
     * one field, with blank lines between. The 254 fields hold 2131951869 to 2131952122 in order:
     * for example, CallHead_Container is 49 fields down and holds 2131951869 + 49 = 2131951918.
     */
    public static final int Button_FileTransferFailed_Base = 2131951869;

    public static final int Button_FileTransferResume_Base = 2131951870;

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
     * The CallComposer fields from here to CallComposer_UrgentCall_Text_Base hold 2131951886 to
     * 2131951917, 32 values in declaration order.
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

    public static final int CallComposer_Urgent_Text_Base = 2131951914;

    public static final int CallComposer_Urgent_TextView_Base = 2131951915;

    public static final int CallComposer_Urgent_TextView_Tpg_Base = 2131951916;

    public static final int CallComposer_UrgentCall_Text_Base = 2131951917;

    public static final int CallHead_Container = 2131951918;

    public static final int CallHead_Remove_ImageView = 2131951919;

    /**
     * The plain CardView field holds 2131951920, while Base_CardView near the top holds
     * 2131951669. The names differ only by a prefix, but the values are 251 apart.
     */
    public static final int CardView = 2131951920;

    public static final int CardView_CallComposer_Base = 2131951921;

    public static final int CardView_Dark = 2131951922;

    public static final int CardView_FloatingActionButton_LabelContainer_Base = 2131951923;

    public static final int CardView_Light = 2131951924;

    /**
     * The Chat_ group from here to Chat_Share_ImageSearch_Result_Item_Base holds 2131951925 to
     * 2131951954, one per field in order.
     */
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

    /**
     * The ChatBot_ fields from here to ChatBot_Message_Wit_CallABot_Name_Base hold 2131951956 to
     * 2131951973.
     */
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

    public static final int CheckBox_Backup_Fragment_Base = 2131951977;

    /**
     * CheckBox_Base holds 2131951978, and from here to the Tpg variant of CheckBox_WmcDialog the
     * values rise by one per field, to 2131951984.
     */
    public static final int CheckBox_Base = 2131951978;

    public static final int CheckBox_Dialog_ShareVCard_Base = 2131951979;

    public static final int CheckBox_WmcDialog_Base = 2131951980;

    public static final int CheckBox_WmcDialog_Container_Base = 2131951981;

    public static final int CheckBox_WmcDialog_Submenu_Base = 2131951982;

    public static final int CheckBox_WmcDialog_Submenu_Tpg_Base = 2131951983;

    public static final int CheckBox_WmcDialog_Tpg_Base = 2131951984;

    /**
     * Checkbox_ with a lower-case b starts a separate set of names. Java identifiers are
     * case-sensitive, so these fields never clash with the CheckBox_ fields above. This one holds
     * 2131951985, continuing directly from CheckBox_WmcDialog_Tpg_Base at 2131951984.
     */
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

    /**
     * CoordinatorLayout_Base holds 2131952017, and Widget_Support_CoordinatorLayout near the end
     * holds 2131953855. Code that needs one of them cannot use the other in its place.
     */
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

    /**
     * As a check of the one-per-field run: DatabaseConfiguration_EditText_Imei_Base lies 169
     * fields after Button_FileTransferFailed_Base, and 2131951869 + 169 = 2131952038, which is the
     * value shown.
     */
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

    /**
     * The EditText_ group from here through EditText_WmcDialog_TextInput_Base holds 2131952051 to
     * 2131952084, 34 fields in order.
     */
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
     * FAQs_Top_Wrapper_Base holds 2131952090. Both FAQs_ fields come after the ExpandableListView
     * fields (2131952088, 2131952089), and Fab_Container_Contact_Picker_Base follows at
     * 2131952093.
     */
    public static final int FAQs_Top_Wrapper_Base = 2131952090;

    public static final int FAQs_URL_TextView_Base = 2131952091;

    public static final int FAQs_URL_TextView_Tpg_Base = 2131952092;

    public static final int Fab_Container_Contact_Picker_Base = 2131952093;

    /**
     * The FastContactsDiscovery_ fields from here hold 2131952094 to 2131952107, 14 values in
     * declaration order.
     */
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

    /**
     * FloatingActionButton_Base holds 2131952117, while Widget_Design_FloatingActionButton holds
     * 2131953813 and Widget_MaterialComponents_FloatingActionButton holds 2131953840. There are
     * three distinct numbers behind similar names.
     */
    public static final int FloatingActionButton_Base = 2131952117;

    public static final int FloatingActionButton_Chat_Share_Send_Base = 2131952118;

    public static final int FloatingActionButton_Dialer_Base = 2131952119;

    public static final int FloatingActionButton_Dialer_Tpg_Base = 2131952120;

    public static final int FloatingActionButton_Edit_Photo_Base = 2131952121;

    /**
     * 2131952122 is the last decimal value before the first hex run and equals 0x7F1301FA, offset
     * 506. The hex field under the block comment that follows, 0x7F1301FB, is offset 507, so the
     * count goes on by one across the change of notation.
     */
    public static final int FloatingActionButton_FloatingActionButton_Option_Base = 2131952122;

    /*
     * Style resource IDs for the floating action button, frame layout, font, grid view, image and
     * other view styles.
     */
    public final static int FloatingActionButton_Tpg_Base = 0x7F1301FB;

    /**
     * 0x7F1301FC is 2131951616 + 0x1FC (508), which is 2131952124. A hex literal whose first digit
     * is below 8 fits a positive int, so these values keep the same sign as the decimal ones.
     * Writing public final static instead of public static final changes nothing, because Java
     * lets modifiers appear in any order.
     */
    public final static int FlowLayout_Composer_ContactRecipients_Container_Base = 0x7F1301FC;

    /**
     * 0x7F1301FD is 2131952125. The next two lines reach 0x7F1301FF, 2131952127, and the following
     * line carries over to 0x7F130200, 2131952128.
     */
    public final static int FontButton_Backup_Found_Fragment_Not_Now_Button_Base = 0x7F1301FD;
    public final static int FontButton_Backup_Found_Fragment_Restore_Button_Base = 0x7F1301FE;
    public final static int FontButton_Backup_Progress_Fragment_Done_Button_Base = 0x7F1301FF;
    /**
     * 0x7F130200 is offset 512, so it equals 2131952128. The hex digits carry here from 01FF to
     * 0200, and the count has no gap.
     */
    public final static int FontButton_BackupProgress_Button_Base = 0x7F130200;
    /**
     * FontButton_GroupChat_Invite_Base holds 0x7F130202 but is declared before the Accept field at
     * 0x7F130201. The Reject field after it takes 0x7F130203, so the three values are all present,
     * only out of declaration order.
     */
    public final static int FontButton_GroupChat_Invite_Base = 0x7F130202;
    public final static int FontButton_GroupChat_Invite_Accept = 0x7F130201;
    public final static int FontButton_GroupChat_Invite_Reject = 0x7F130203;
    /**
     * 0x7F130204 (2131952132) continues one past the Reject field's 0x7F130203. From here to the
     * Passcode key Tpg field the run rises by one per line, to 0x7F130215.
     */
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
    /**
     * 0x7F130215 is offset 533, or 2131952149. The next field, after a blank line, continues with
     * 0x7F130216.
     */
    public final static int FontTextView_Passcode_Keyboard_Number_Key_Tpg_Base = 0x7F130215;

    public final static int FonteTextView_MediaExchange_List_Row_Header_Label_Base = 0x7F130216;

    /**
     * Fragment_Base holds 0x7F130217, offset 535, which is 2131952151.
     * Fragment_Map_LocationScreen_Base follows at 0x7F130218.
     */
    public final static int Fragment_Base = 0x7F130217;
    public final static int Fragment_Map_LocationScreen_Base = 0x7F130218;

    /**
     * The 49 FrameLayout_ fields from here through
     * FrameLayout_WmcDialog_Option_Right_Container_Base hold 0x7F130219 to 0x7F130249, in decimal
     * 2131952153 to 2131952201, one per line in order.
     */
    public final static int FrameLayout_Actions_Container_Base = 0x7F130219;
    public final static int FrameLayout_App_Guide_Chat_List_Base = 0x7F13021A;
    public final static int FrameLayout_Backup_General_Fragment_Base = 0x7F13021B;
    /**
     * FrameLayout_Base is 0x7F13021C, offset 540, so it is 2131952156. LinearLayout_Base holds
     * 2131952487 and RelativeLayout_Base holds 2131952833; each base layout style has its own
     * number.
     */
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

    /**
     * 0x7F13024A is offset 586, or 2131952202, one past the last FrameLayout_ value, 0x7F130249.
     */
    public final static int Free_Space_Button_Base = 0x7F13024A;

    public final static int GLSurfaceView_VideoHolder_Calls_Base = 0x7F13024B;

    /**
     * The four GridView_ fields hold 0x7F13024C to 0x7F13024F, in decimal 2131952204 to
     * 2131952207.
     */
    public final static int GridView_Chat_Participants_Base = 0x7F13024C;
    public final static int GridView_Contact_Profile_Actions_Base = 0x7F13024D;
    public final static int GridView_Custom_Color_Picker_Base = 0x7F13024E;
    public final static int GridView_Custom_Container_Color_Picker_Base = 0x7F13024F;

    public final static int GroupChat_FileTransfer_Participant_Name_Base = 0x7F130250;

    public final static int HorizontalListView_Contact_Profile_Actions_Base = 0x7F130251;
    public final static int HorizontalListView_Quick_Contact_Profile_Actions_Base = 0x7F130252;
    public final static int HorizontalListView_ToolBoxListView_Base = 0x7F130253;
    /**
     * 0x7F130254 is offset 596, or 2131952212. The next field jumps to 0x7F130257, so within this
     * hex run 0x7F130255 and 0x7F130256 are skipped.
     */
    public final static int HorizontalScrollView_Color_Picker_Base = 0x7F130254;

    /**
     * The two values skipped before this line, 0x7F130255 and 0x7F130256, equal 2131952213 and
     * 2131952214. They are held by Image_View_Initialization_Gear_High_Tpg_Base and
     * Image_View_Initialization_Gear_Low_Tpg_Base, which are declared much further down in
     * decimal. The ImageButton_Sketch_ fields from here hold 0x7F130257 to 0x7F13025E.
     */
    public final static int ImageButton_Sketch_Tab_Background_Base = 0x7F130257;
    public final static int ImageButton_Sketch_Tab_Brush_Base = 0x7F130258;
    public final static int ImageButton_Sketch_Tab_Crop_Base = 0x7F130259;
    public final static int ImageButton_Sketch_Tab_Filters_Base = 0x7F13025A;
    public final static int ImageButton_Sketch_Tab_Frames_Base = 0x7F13025B;
    public final static int ImageButton_Sketch_Tab_Stickers_Base = 0x7F13025C;
    public final static int ImageButton_Sketch_Tab_Text_Base = 0x7F13025D;
    public final static int ImageButton_Sketch_Tool_Base = 0x7F13025E;

    /**
     * ImageView_About_Image_Base is 0x7F13025F, offset 607, or 2131952223. The ImageView_ fields
     * rise by one per line from here to 0x7F130270 on the CallComposer_CallButton line.
     */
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
    /**
     * ImageView_Base is 0x7F13026A, offset 618, which is 2131952234.
     */
    public final static int ImageView_Base = 0x7F13026A;
    public final static int ImageView_BlackList_BaseChatEntry_Avatar_Base = 0x7F13026B;
    public final static int ImageView_BlackList_BaseChatEntry_Locker_Base = 0x7F13026C;
    public final static int ImageView_BlackList_BaseChatEntry_Locker_Tpg_Base = 0x7F13026D;
    public final static int ImageView_Bottom_Sheet_VCard_Photo_Base = 0x7F13026E;
    public final static int ImageView_Call_Participants_Entry_Avatar_Base = 0x7F13026F;
    /**
     * 0x7F130270 is offset 624, or 2131952240. The next line breaks the sequence.
     */
    public final static int ImageView_CallComposer_CallButton_Base = 0x7F130270;
    /**
     * ImageView_CallsList_Avatar_Base holds 0x7F1302A0 (2131952288), far ahead of its neighbours
     * 0x7F130270 and 0x7F130271. In value it sits between ImageView_Calls_WaitingSpinner_Tpg_Base
     * at 0x7F13029F and ImageView_Camera_Activity_Overlay_Image_Base at 0x7F1302A1, 47 lines
     * further down.
     */
    public final static int ImageView_CallsList_Avatar_Base = 0x7F1302A0;
    /**
     * The count resumes at 0x7F130271 (2131952241), one past 0x7F130270 two lines up. From here
     * through ImageView_Calls_WaitingSpinner_Tpg_Base the values climb one per line to 0x7F13029F.
     */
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
    /**
     * ImageView_Calls_Button_Base is 0x7F130288, offset 648, or 2131952264. It follows the last
     * BottomBar icon field at 0x7F130287.
     */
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
    /**
     * 0x7F13029F is offset 671, or 2131952287. The next field in value, 0x7F1302A0, is
     * ImageView_CallsList_Avatar_Base declared far above, and the line below skips to 0x7F1302A1.
     */
    public final static int ImageView_Calls_WaitingSpinner_Tpg_Base = 0x7F13029F;
    /**
     * 0x7F1302A1 is offset 673, or 2131952289. It steps over 0x7F1302A0, which is held by
     * ImageView_CallsList_Avatar_Base declared further up.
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
    /**
     * ImageView_Contact_Profile_Avatar_Base is 0x7F1302D3, offset 723, so 2131952339. The run
     * continues one per line to 0x7F1302E6.
     */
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
    /**
     * 0x7F1302E6 is offset 742, or 2131952358, the last value of this hex run. Across the run the
     * fields hold 0x7F1301FB to 0x7F1302E6 apart from 0x7F130255 and 0x7F130256: 236 slots minus
     * those two leaves the 234 fields the run declares.
     */
    public final static int ImageView_Edit_MultiLine_Phone_Number_Icon_Base = 0x7F1302E6;


    /**
     * Decimal resumes at 2131952359, which is 0x7F1302E7, one past the 0x7F1302E6 above, so the
     * notation switch neither skips nor repeats a value. From here through
     * ImageView_WmcDialog_Option_Icon_Base the 109 fields hold 2131952359 to 2131952467.
     */
    public static final int ImageView_Edit_Scheduled_Messages_Date_Icon_Base = 2131952359;

    public static final int ImageView_Edit_Scheduled_Messages_Text_Icon_Base = 2131952360;

    public static final int ImageView_FileTransfer_Sticker_Base = 2131952361;

    public static final int ImageView_Fingerprint_Authentication_Fingerprint_Image_Base = 2131952362;

    /**
     * ImageView_Gallery_Base holds 2131952363, which in hex is 0x7F1302EB, offset 747.
     */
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

    /**
     * ImageView_Map_Location_Base holds 2131952392, halfway through the decimal run: it is 33
     * fields after 2131952359, and 2131952359 + 33 = 2131952392.
     */
    public static final int ImageView_Map_Location_Base = 2131952392;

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

    /**
     * 2131952467 is 0x7F130353, offset 851. It ends this run; the next two fields step back to
     * much lower numbers before the count goes on from here.
     */
    public static final int ImageView_WmcDialog_Option_Icon_Base = 2131952467;

    /**
     * Image_View_Initialization_Gear_High_Tpg_Base holds 2131952213, which is 0x7F130255, one of
     * the two slots that the hex run above skips between HorizontalScrollView_Color_Picker_Base
     * (0x7F130254) and ImageButton_Sketch_Tab_Background_Base (0x7F130257). This field is declared
     * after fields whose values are 254 higher.
     */
    public static final int Image_View_Initialization_Gear_High_Tpg_Base = 2131952213;

    /**
     * 2131952214 is 0x7F130256, the second skipped hex slot. This pair fills the two slots, and
     * nothing else in the class holds either number.
     */
    public static final int Image_View_Initialization_Gear_Low_Tpg_Base = 2131952214;

    /**
     * Include_BrushToolbox_Base takes 2131952468, one past 2131952467 on the
     * ImageView_WmcDialog_Option_Icon line, so the count resumes after the two Gear fields. From
     * here through LinearLayout_New_GroupChat_Input_Container_Base the 129 fields hold 2131952468
     * to 2131952596.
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
     * LinearLayout_Base holds 2131952487, which is 0x7F130327, offset 807.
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

    /**
     * The LinearLayout_Calls_Dialer_Numpad_Key_ variants from here hold 2131952496 to 2131952506,
     * one per line. Landscape, In_Call and Tpg forms each get their own number.
     */
    public static final int LinearLayout_Calls_Dialer_Numpad_Key_Base = 2131952496;

    public static final int LinearLayout_Calls_Dialer_Numpad_Key_Container_Base = 2131952497;

    public static final int LinearLayout_Calls_Dialer_Numpad_Key_Container_In_Call_Tpg_Base = 2131952498;

    public static final int LinearLayout_Calls_Dialer_Numpad_Key_Container_Tpg_Base = 2131952499;

    public static final int LinearLayout_Calls_Dialer_Numpad_Key_In_Call_Base = 2131952500;

    public static final int LinearLayout_Calls_Dialer_Numpad_Key_In_Call_Tpg_Base = 2131952501;

    public static final int LinearLayout_Calls_Dialer_Numpad_Key_Land_Base = 2131952502;

    public static final int LinearLayout_Calls_Dialer_Numpad_Key_Land_In_Call_Base = 2131952503;

    public static final int LinearLayout_Calls_Dialer_Numpad_Key_Land_In_Call_Tpg_Base = 2131952504;

    public static final int LinearLayout_Calls_Dialer_Numpad_Key_Land_Tpg_Base = 2131952505;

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
     * LinearLayout_Chat_Details holds 2131952519 and has no _Base suffix, but the count treats it
     * like its neighbours: it lies between 2131952518 and 2131952520.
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

    /**
     * LinearLayout_Contact_List_StatusIcons_Container_Base holds 2131952546. It is 78 fields into
     * the run that started at 2131952468, and 2131952468 + 78 = 2131952546.
     */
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
     * 2131952596 ends the blank-line-separated run. The field under the next comment holds
     * 2131952597, so the count goes straight on.
     */
    public static final int LinearLayout_New_GroupChat_Input_Container_Base = 2131952596;

    // Style resource IDs.
  public static final int LinearLayout_Onboarding_Page_Container_Base = 2131952597;
  /**
   * From here the fields sit on adjacent lines with no blank lines between them, which changes
   * nothing in Java. The values run 2131952598 to 2131952606 through
   * LinearLayout_Presence_Profile_Container_Base.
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
   * LinearLayout_ProfileEditor_Container_Base holds 2131952609 but is declared before the two
   * LinearLayout_Profile_ fields, which hold 2131952607 and 2131952608.
   */
  public static final int LinearLayout_ProfileEditor_Container_Base = 2131952609;
  public static final int LinearLayout_Profile_Container_Base = 2131952607;
  public static final int LinearLayout_Profile_Content_Container_Base = 2131952608;
  /**
   * The count resumes at 2131952610, one past ProfileEditor's 2131952609, and rises by one per
   * line through LinearLayout_Share_VCard_Data_Container_Base at 2131952631.
   */
  public static final int LinearLayout_Provisioning_ProgressBar_Base = 2131952610;
  public static final int LinearLayout_Provisioning_SpinnerItem_Base = 2131952611;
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
   * The SketchBrushesToolButton_ fields and SketchPalette hold 2131952636 to 2131952642, yet they
   * are declared before the four Sketch_ fields below, which hold the lower 2131952632 to
   * 2131952635.
   */
  public static final int LinearLayout_SketchBrushesToolButton_Brush_Tpg_Base = 2131952636;
  public static final int LinearLayout_SketchBrushesToolButton_Brushes_Tpg_Base = 2131952637;
  public static final int LinearLayout_SketchBrushesToolButton_ClearAll_Tpg_Base = 2131952638;
  public static final int LinearLayout_SketchBrushesToolButton_Eraser_Tpg_Base = 2131952639;
  public static final int LinearLayout_SketchBrushesToolButton_Tool_Base = 2131952640;
  public static final int LinearLayout_SketchBrushesToolButton_Tool_Tpg_Base = 2131952641;
  public static final int LinearLayout_SketchPalette_Base = 2131952642;
  /**
   * The Sketch_ fields drop back to 2131952632, one past 2131952631 of
   * LinearLayout_Share_VCard_Data_Container_Base, and fill up to 2131952635.
   */
  public static final int LinearLayout_Sketch_Image_Container_Base = 2131952632;
  public static final int LinearLayout_Sketch_Image_Container_Camera_Base = 2131952633;
  public static final int LinearLayout_Sketch_Trash_Container_Base = 2131952634;
  public static final int LinearLayout_Sketch_Trash_Container_Tpg_Base = 2131952635;
  /**
   * LinearLayout_Slider_Picker_Base holds 2131952643, one past SketchPalette's 2131952642. From
   * here through LinearLayout_WmcDialog_Tpg_Base the values rise to 2131952664.
   */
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
  public static final int LinearLayout_WmcDialog_Base = 2131952657;
  public static final int LinearLayout_WmcDialog_Buttons_Container_Base = 2131952658;
  public static final int LinearLayout_WmcDialog_Info_Row_Base = 2131952659;
  public static final int LinearLayout_WmcDialog_Message_Base = 2131952660;
  public static final int LinearLayout_WmcDialog_Option_Base = 2131952661;
  public static final int LinearLayout_WmcDialog_Option_Text_Container_Base = 2131952662;
  public static final int LinearLayout_WmcDialog_SpinnerItem_Tpg_Base = 2131952663;
  public static final int LinearLayout_WmcDialog_Tpg_Base = 2131952664;
  /**
   * The ListRecyclerView_ and ListView_ fields from here hold 2131952669 to 2131952686, while the
   * List_EmptyState_ fields declared after them hold the lower 2131952665 to 2131952668.
   */
  public static final int ListRecyclerView_Broadcast_Revoke_Base = 2131952669;
  public static final int ListRecyclerView_Broadcast_Revoke_Entries_Base = 2131952670;
  public static final int ListRecyclerView_TermsOfService_Base = 2131952671;
  public static final int ListView_Backup_Threads_List_Base = 2131952672;
  /**
   * ListView_Base holds 2131952673, which is 0x7F130421, offset 1057.
   */
  public static final int ListView_Base = 2131952673;
  public static final int ListView_Call_Details_Base = 2131952674;
  public static final int ListView_Calls_CallLog_Base = 2131952675;
  /**
   * ListView_ChatList_Base holds 2131952677 and is declared before
   * ListView_Chat_MessagesList_Base, which holds 2131952676. The pair swaps order, but the next
   * field goes on with 2131952678.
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
  /**
   * The four List_EmptyState_ fields fall back to 2131952665 to 2131952668, one past
   * LinearLayout_WmcDialog_Tpg_Base at 2131952664, and fill the gap below the ListRecyclerView_
   * values.
   */
  public static final int List_EmptyState_Animation_Base = 2131952665;
  public static final int List_EmptyState_Backup_List_Base = 2131952666;
  public static final int List_EmptyState_Label_Base = 2131952667;
  public static final int List_EmptyState_LinearLayout_Base = 2131952668;
  /**
   * LoadingMore_Wrapper_Base holds 2131952687, one past the 2131952686 of
   * ListView_WmcDialog_Options_Base, and no longer follows the List_EmptyState values directly
   * above.
   */
  public static final int LoadingMore_Wrapper_Base = 2131952687;
  public static final int LottieAnimationView_Reconfigure_Base = 2131952688;
  public static final int LottieAnimationView_Splashscreen_Base = 2131952689;
  public static final int LottieSendButton_Chat_Send_Button_Base = 2131952690;
  public static final int LottieSendButton_Scheduled_Message_App_Guide_Base = 2131952691;
  /**
   * MessageComposer_Top_Wrapper_Base holds 2131952693, one more than the Message_FileTransfer_Base
   * declared on the next line at 2131952692.
   */
  public static final int MessageComposer_Top_Wrapper_Base = 2131952693;
  public static final int Message_FileTransfer_Base = 2131952692;
  public static final int My_QR_Code_Settings_Activity_Text_View_Info_Base = 2131952694;
  /**
   * NestedScrollView_Contact_Profile_Base holds 2131952696, above Nested_ScrollView_Base on the
   * next line at 2131952695.
   */
  public static final int NestedScrollView_Contact_Profile_Base = 2131952696;
  public static final int Nested_ScrollView_Base = 2131952695;
  /**
   * The count resumes at 2131952697 and rises by one per line through PostCall_Record_Trash_Base
   * at 2131952722.
   */
  public static final int Overflow_ActionMode_Tpg_Base = 2131952697;
  public static final int OverlayView_Camera_Activity_Overlay_Base = 2131952698;
  public static final int Pick_Language_Parent_Base = 2131952699;
  public static final int Pick_Language_RecyclerView_Base = 2131952700;
  public static final int PlacesAutocompleteErrorButtonText = 2131952701;
  public static final int PlacesAutocompleteErrorMessageText = 2131952702;
  public static final int PlacesAutocompleteThemeFullscreen = 2131952703;
  public static final int PlacesAutocompleteThemeOverlay = 2131952704;
  /**
   * The Platform_ fields from here hold 2131952705 to 2131952718. Platform_AppCompat and
   * Base_Theme_AppCompat (2131951720) are separate constants 985 apart.
   */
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
  public static final int PostCall_Record_Action_Base = 2131952719;
  public static final int PostCall_Record_Audio_Container_Base = 2131952720;
  public static final int PostCall_Record_Timer_Base = 2131952721;
  public static final int PostCall_Record_Trash_Base = 2131952722;
  /**
   * ProgressBar_Audio_Player_Base holds 2131952725. The two values just below it, 2131952723 and
   * 2131952724, belong to Progress_Contact_List_RcsStatus_Base and
   * Progress_WmcDialog_Option_Loading_Base, declared 31 lines further down.
   */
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
   * ProgressWheel_BackupProgress_Progress_Base holds 2131952745 and is declared before
   * ProgressWheel_Backup_Progress_Fragment_Progress_Bar_Base, which holds 2131952744.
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
  public static final int ProgressWheel_Contact_List_PollingProgress_Tpg_Base = 2131952753;
  public static final int ProgressWheel_My_QR_Code_Spinner_Base = 2131952754;
  public static final int ProgressWheel_Shared_Action_Base = 2131952755;
  /**
   * These two Progress_ fields hold 2131952723 and 2131952724, the slots between
   * PostCall_Record_Trash_Base (2131952722) and ProgressBar_Audio_Player_Base (2131952725),
   * although they are declared after all the ProgressBar_ and ProgressWheel_ fields.
   */
  public static final int Progress_Contact_List_RcsStatus_Base = 2131952723;
  public static final int Progress_WmcDialog_Option_Loading_Base = 2131952724;
  /**
   * Provisioning_Button_Base takes 2131952756, one past ProgressWheel_Shared_Action_Base at
   * 2131952755.
   */
  public static final int Provisioning_Button_Base = 2131952756;
  public static final int Provisioning_Button_Not_Now_Base = 2131952757;
  public static final int Provisioning_ImageView_Msisdn_Base = 2131952758;
  public static final int Provisioning_LinearLayout_Base = 2131952759;
  public static final int Provisioning_LinearLayout_Input_Container_Base = 2131952760;
  /**
   * Provisioning_LoginACS_TextView_Subtitle_Base holds 2131952763 and is declared before the two
   * Provisioning_Login_ fields, which hold 2131952761 and 2131952762.
   */
  public static final int Provisioning_LoginACS_TextView_Subtitle_Base = 2131952763;
  public static final int Provisioning_Login_TextView_Subtitle_Base = 2131952761;
  public static final int Provisioning_Login_TextView_Subtitle_Link_Base = 2131952762;
  /**
   * The count resumes at 2131952764 and runs through Question_Settings_Faq_Wrapper_Base at
   * 2131952770.
   */
  public static final int Provisioning_Register_LinearLayout_Base = 2131952764;
  public static final int Provisioning_TextInputLayout_InputBox_Base = 2131952765;
  public static final int Provisioning_TextView_CountryCode_Base = 2131952766;
  public static final int Provisioning_TextView_Info_Base = 2131952767;
  public static final int Provisioning_TextView_Subtitle_Base = 2131952768;
  public static final int Provisioning_TextView_Title_Base = 2131952769;
  public static final int Question_Settings_Faq_Wrapper_Base = 2131952770;
  /**
   * QuickShareItem_Trash_View_Base holds 2131952784 but is declared before the thirteen
   * QuickShare_ fields, which hold 2131952771 to 2131952783.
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
  /**
   * RadioButton_Backup_Fragment_Base takes 2131952785, one past the 2131952784 of
   * QuickShareItem_Trash_View_Base.
   */
  public static final int RadioButton_Backup_Fragment_Base = 2131952785;
  public static final int RadioButton_ReportContact_Base = 2131952786;
  /**
   * The RatingBar_ fields from here hold 2131952793 to 2131952802, while the six Rating_WmcDialog_
   * fields declared after them hold the lower 2131952787 to 2131952792.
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
  /**
   * Rating_WmcDialog_ values start at 2131952787, one past RadioButton_ReportContact_Base at
   * 2131952786, and fill the slots up to RatingBar_Big_Base's 2131952793.
   */
  public static final int Rating_WmcDialog_Bottom_Container_Base = 2131952787;
  public static final int Rating_WmcDialog_Bottom_RatingBar_Base = 2131952788;
  public static final int Rating_WmcDialog_Root_Container_Base = 2131952789;
  public static final int Rating_WmcDialog_Top_Container_Base = 2131952790;
  public static final int Rating_WmcDialog_Top_ImageView_Base = 2131952791;
  public static final int Rating_WmcDialog_Top_RatingBar_Base = 2131952792;
  /**
   * RecordSize_Base holds 2131952803, one past RatingBar_Small_Base at 2131952802.
   */
  public static final int RecordSize_Base = 2131952803;
  public static final int RecordTime_Base = 2131952804;
  public static final int RecyclerView_Backup_List_Fragment_Base = 2131952805;
  public static final int RecyclerView_Bottom_Sheet_VCard_Items_Base = 2131952806;
  /**
   * RecyclerView_CallsIncomingDeclineMessage_Base holds 2131952808, one more than
   * RecyclerView_Calls_Dialer_Contacts_Search_Base on the next line at 2131952807.
   */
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
   * RelativeLayout_BackupProgress_Wrapper_Base holds 2131952832, above the three
   * RelativeLayout_Backup_ fields under it, which hold 2131952829 to 2131952831.
   */
  public static final int RelativeLayout_BackupProgress_Wrapper_Base = 2131952832;
  public static final int RelativeLayout_Backup_Fragment_Row_Base = 2131952829;
  public static final int RelativeLayout_Backup_List_Row_Base = 2131952830;
  public static final int RelativeLayout_Backup_Thread_Row_Base = 2131952831;
  /**
   * RelativeLayout_Base holds 2131952833, which is 0x7F130501, offset 1281.
   */
  public static final int RelativeLayout_Base = 2131952833;
  public static final int RelativeLayout_BlackList_BaseChatEntry_Container_Base = 2131952834;
  public static final int RelativeLayout_Bottom_Sheet_VCard_Share_Container_Base = 2131952835;
  public static final int RelativeLayout_Call_Details_Base = 2131952836;
  /**
   * RelativeLayout_CallsList_Row_Base holds 2131952847, after all ten RelativeLayout_Calls_ fields
   * below it (2131952837 to 2131952846), so its value sits just past
   * RelativeLayout_Calls_TopBar_Container_Base.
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
   * The four RelativeLayout_CameraRecorder_ fields hold 2131952849 to 2131952852, and
   * RelativeLayout_Camera_Buttons_Container_Base, declared after them, holds 2131952848.
   */
  public static final int RelativeLayout_CameraRecorder_ButtonsWrapper_Base = 2131952849;
  public static final int RelativeLayout_CameraRecorder_Rotate_Button_Base = 2131952850;
  public static final int RelativeLayout_CameraRecorder_Settings_Button_Base = 2131952851;
  public static final int RelativeLayout_CameraRecorder_TakePicture_Button_Base = 2131952852;
  public static final int RelativeLayout_Camera_Buttons_Container_Base = 2131952848;
  /**
   * RelativeLayout_ChatList_Row_Base holds 2131952857 and comes before
   * RelativeLayout_Chat_Attachments_Base (2131952853) and the three Chat_ fields that follow it
   * (2131952854 to 2131952856).
   */
  public static final int RelativeLayout_ChatList_Row_Base = 2131952857;
  public static final int RelativeLayout_Chat_Attachments_Base = 2131952853;

    public static final int RelativeLayout_Chat_Base = 2131952854;
    public static final int RelativeLayout_Chat_Input_Container_Base = 2131952855;
    public static final int RelativeLayout_Chat_MmsVideo_Wrapper_Base = 2131952856;
    /**
     * The count resumes at 2131952858, one past RelativeLayout_ChatList_Row_Base. From here
     * through SearchView_Tpg_Base the 95 fields hold 2131952858 to 2131952952 in order.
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
    public static final int RelativeLayout_VCard_Row_Base = 2131952907;
    public static final int RelativeLayout_Vcard_Base = 2131952908;
    public static final int RelativeLayout_ViewPager_OobeWizard_Base = 2131952909;
    public static final int RelativeLayout_ViewPager_WhatsNew_Base = 2131952910;
    public static final int RelativeLayout_VoWifi_Base = 2131952911;
    public static final int RelativeLayout_WhatsNew_Base = 2131952912;
    public static final int RelativeLayout_WmcDialog_SubMenu_Item_Base = 2131952913;
    public static final int RolloutBar_Container_Base = 2131952914;
    public static final int RolloutBar_Text_Base = 2131952915;
    public static final int Row_Manage_Bots_Container_Base = 2131952916;
    public static final int Row_Manage_Bots_Divider_Base = 2131952917;
    public static final int Row_Manage_Bots_Divider_Tpg_Base = 2131952918;
    public static final int Row_Manage_Bots_Switch_Base = 2131952919;
    public static final int Row_Manage_Bots_Title_Base = 2131952920;
    /**
     * The RtlOverlay_ and RtlUnderlay_ fields from here hold 2131952921 to 2131952937, one per
     * line.
     */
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
     * The three SeekBar fields with a word joined to SeekBar hold 2131952963 to 2131952965, while
     * the ten SeekBar_ fields declared after them hold the lower 2131952953 to 2131952962.
     */
    public static final int SeekBarAudioPreview_AudioPlayback_Recorder_Base = 2131952963;
    public static final int SeekBarLeft_AudioPlayback_Recorder_Base = 2131952964;
    public static final int SeekBarRight_AudioPlayback_Recorder_Base = 2131952965;
    /**
     * SeekBar_AudioPlayback_Base falls back to 2131952953, one past the 2131952952 of
     * SearchView_Tpg_Base.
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
    /**
     * SelectableFrameLayout_MediaExchange_Base holds 2131952966, one past
     * SeekBarRight_AudioPlayback_Recorder_Base at 2131952965. From here through
     * TermsConditions_Text_Title_Base the 108 fields hold 2131952966 to 2131953073.
     */
    public static final int SelectableFrameLayout_MediaExchange_Base = 2131952966;
    public static final int Snackbar_Action_Button_Base = 2131952967;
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
    /**
     * TabContainer_Fab_Mini_First_Base holds 2131953033. It lies 67 fields into the run that began
     * at 2131952966, and 2131952966 + 67 = 2131953033.
     */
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
     * TextAppearance_AppCompat holds 2131953077, four past the 2131953073 on the line above. The
     * three values between, 2131953074 to 2131953076, are held by the Text_View_Label_ fields
     * declared much further down.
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
     * 2131953116 is 0x7F1305DC, offset 1500. The hex field under the next comment, 0x7f1305dd, is
     * offset 1501, which is 2131953117, so the count crosses into hex without a gap.
     */
    public static final int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2131953116;

    /**
     * The style ids declared in the table.
     */
  public static final int TextAppearance_AppCompat_Widget_Button_Colored = 0x7f1305dd;

  /**
   * 0x7f1305de is 2131953118. Lower-case hex digits mean the same as upper-case ones, so this run
   * uses the same base as the upper-case run above.
   */
  public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 0x7f1305de;

  public static final int TextAppearance_AppCompat_Widget_DropDownItem = 0x7f1305df;

  public static final int TextAppearance_AppCompat_Widget_PopupMenu_Header = 0x7f1305e0;

  public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 0x7f1305e1;

  public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 0x7f1305e2;

  public static final int TextAppearance_AppCompat_Widget_Switch = 0x7f1305e3;

  public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 0x7f1305e4;

  /**
   * 0x7f1305e5 is offset 1509, or 2131953125. The Compat_Notification fields from here hold
   * 0x7f1305e5 to 0x7f1305ee.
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

  /**
   * 0x7f1305f7 is offset 1527, or 2131953143. The MaterialComponents text appearance fields from
   * here run to 0x7f130605.
   */
  public static final int TextAppearance_MaterialComponents_Body1 = 0x7f1305f7;

  public static final int TextAppearance_MaterialComponents_Body2 = 0x7f1305f8;

  public static final int TextAppearance_MaterialComponents_Button = 0x7f1305f9;

  public static final int TextAppearance_MaterialComponents_Caption = 0x7f1305fa;

  public static final int TextAppearance_MaterialComponents_Chip = 0x7f1305fb;

  public static final int TextAppearance_MaterialComponents_Headline1 = 0x7f1305fc;

  public static final int TextAppearance_MaterialComponents_Headline2 = 0x7f1305fd;

  public static final int TextAppearance_MaterialComponents_Headline3 = 0x7f1305fe;

  public static final int TextAppearance_MaterialComponents_Headline4 = 0x7f1305ff;

  /**
   * 0x7f130600 is offset 1536, or 2131953152. The hex digits carry from 05ff to 0600 between this
   * field and the one above, and no value is skipped.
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
   * 0x7f130609 is offset 1545, or 2131953161. The three TextInputLayout_ fields hold 0x7f130609 to
   * 0x7f13060b.
   */
  public static final int TextInputLayout_Counter_Base = 0x7f130609;

  public static final int TextInputLayout_Manual_Config_Base = 0x7f13060a;

  public static final int TextInputLayout_New_GroupChat_Input_Subject_Base = 0x7f13060b;

  /**
   * TextView_About_AppCopyright_Base is 0x7f13060c, offset 1548, or 2131953164. The TextView_
   * fields in this run continue one per field up to 0x7f1306d5.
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
   * TextView_Base is 0x7f130632, offset 1586, which is 2131953202.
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

  public static final int TextView_CallComposer_CallButton_Label_Base = 0x7f13063c;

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

  /**
   * 0x7f130667 is offset 1639, or 2131953255.
   */
  public static final int TextView_Camera_Activity_Current_Camera_Label_Base = 0x7f130667;

  public static final int TextView_Camera_Activity_General_Camera_Label_Base = 0x7f130668;

  public static final int TextView_Camera_Activity_Next_Camera_Label_Base = 0x7f130669;

  public static final int TextView_Camera_Activity_Previous_Camera_Label_Base = 0x7f13066a;

  public static final int TextView_CharCounter_Base = 0x7f13066b;

  public static final int TextView_Chat_Details_Location_Tpg_Base = 0x7f13066c;

  public static final int TextView_Chat_Details_Subtitle_Base = 0x7f13066d;

  public static final int TextView_Chat_Details_Title_Base = 0x7f13066e;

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

  /**
   * 0x7f130699 is offset 1689, or 2131953305.
   */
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

  public static final int TextView_Chatbot_Action_Button_Base = 0x7f1306ae;

  public static final int TextView_Chatbot_General_Card_Text_Base = 0x7f1306af;

  public static final int TextView_Chatbot_General_Card_Wit_Description_Base = 0x7f1306b0;

  public static final int TextView_Chatbot_General_Card_Wit_Text_Title_Base = 0x7f1306b1;

  public static final int TextView_Chatbot_General_Card_Wit_Title_Base = 0x7f1306b2;

  public static final int TextView_Chatbot_QuickReply_Text_Base = 0x7f1306b3;

  public static final int TextView_Chatbot_Wit_Action_Button_Base = 0x7f1306b4;

  public static final int TextView_ComposerText_Base = 0x7f1306b5;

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

  /**
   * 0x7f1306cb is offset 1739, or 2131953355.
   */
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
   * 0x7f1306d5 is offset 1749, or 2131953365. It ends the lower-case hex run, which spans
   * 0x7f1305dd to 0x7f1306d5: 249 values, one for each of the 249 fields declared on every other
   * line from the first hex field to here.
   */
  public static final int TextView_Contact_Profile_Mute_State_Base = 0x7f1306d5;

  /**
   * The three Text_View_Label_ fields hold 2131953074 to 2131953076, the slots between
   * TermsConditions_Text_Title_Base (2131953073) and TextAppearance_AppCompat (2131953077), though
   * they are declared nearly 550 lines later.
   */
  public static final int Text_View_Label_InCall_MultiLine_Base = 2131953074;
  public static final int Text_View_Label_InCallLog_Details_Entry_MultiLine_Base = 2131953075;
  public static final int Text_View_Label_InCallLog_Entry_MultiLine_Base = 2131953076;

  /**
   * Theme_MaterialComponents holds 2131953601, between Theme_Dialogs (2131953600) declared further
   * down and its own BottomSheetDialog variant at 2131953602. The Bridge variant under the later
   * comment then takes 2131953603.
   */
  public static final int Theme_MaterialComponents = 2131953601;
  public static final int Theme_MaterialComponents_BottomSheetDialog = 2131953602;

  /**
   * The twelve ThemeOverlay_MaterialComponents_ fields hold 2131953639 to 2131953650. They follow
   * ThemeOverlay_AppCompat_Light (2131953638), declared later, and Time_Picker_View_Base picks up
   * at 2131953651.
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
   * TextView_Contact_Profile_Mute_Title_Base holds 2131953366, which is 0x7F1306D6, one past the
   * 0x7f1306d5 that ends the hex run above. The Theme fields declared between them do not break
   * that count. From here through TextView_WmcDialog_Title_Base the 203 fields hold 2131953366 to
   * 2131953568.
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
  /**
   * TextView_ReportContact_Base holds 2131953463. It is 97 fields after Mute_Title, and 2131953366
   * + 97 = 2131953463.
   */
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
   * Theme_AppCompat holds 2131953569, one past TextView_WmcDialog_Title_Base at 2131953568. The
   * Theme_AppCompat_ fields run to 2131953590, and Theme_Base follows at 2131953591.
   */
  public static final int Theme_AppCompat = 2131953569;
  public static final int Theme_AppCompat_CompactMenu = 2131953570;
  public static final int Theme_AppCompat_DayNight = 2131953571;
  public static final int Theme_AppCompat_DayNight_DarkActionBar = 2131953572;
  public static final int Theme_AppCompat_DayNight_Dialog = 2131953573;
  public static final int Theme_AppCompat_DayNight_Dialog_Alert = 2131953574;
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
   * Theme_Base holds 2131953591, which is 0x7F1307AF, offset 1967.
   */
  public static final int Theme_Base = 2131953591;
  public static final int Theme_Date_Picker_Tpg_Base = 2131953592;

  /**
   * ThemeOverlay_AppCompat holds 2131953630, one past Theme_Transparent_Tpg_Base (2131953629),
   * which is declared later. The nine AppCompat overlays here run to 2131953638.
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
   * Theme_Design takes 2131953593, one past Theme_Date_Picker_Tpg_Base at 2131953592, even though
   * the overlay block is declared between them.
   */
  public static final int Theme_Design = 2131953593;
  public static final int Theme_Design_BottomSheetDialog = 2131953594;
  public static final int Theme_Design_Light = 2131953595;
  public static final int Theme_Design_Light_BottomSheetDialog = 2131953596;
  public static final int Theme_Design_Light_NoActionBar = 2131953597;
  public static final int Theme_Design_NoActionBar = 2131953598;
  public static final int Theme_Dialog_Tpg_Base = 2131953599;
  /**
   * Theme_Dialogs holds 2131953600. The next value, 2131953601, is Theme_MaterialComponents,
   * declared far above.
   */
  public static final int Theme_Dialogs = 2131953600;

    // Android resource identifiers for styles and themes.
    public static final int Theme_MaterialComponents_Bridge = 2131953603;
    public static final int Theme_MaterialComponents_CompactMenu = 2131953604;
    public static final int Theme_MaterialComponents_Dialog = 2131953605;
    /**
     * Theme_MaterialComponents_DialogWhenLarge holds 2131953608 and is declared before
     * Dialog_Alert (2131953606) and Dialog_MinWidth (2131953607).
     */
    public static final int Theme_MaterialComponents_DialogWhenLarge = 2131953608;
    public static final int Theme_MaterialComponents_Dialog_Alert = 2131953606;
    public static final int Theme_MaterialComponents_Dialog_MinWidth = 2131953607;
    /**
     * The count resumes at 2131953609, one past DialogWhenLarge's 2131953608.
     */
    public static final int Theme_MaterialComponents_Light = 2131953609;
    public static final int Theme_MaterialComponents_Light_BottomSheetDialog = 2131953610;
    public static final int Theme_MaterialComponents_Light_Bridge = 2131953611;
    public static final int Theme_MaterialComponents_Light_DarkActionBar = 2131953612;
    public static final int Theme_MaterialComponents_Light_DarkActionBar_Bridge = 2131953613;
    public static final int Theme_MaterialComponents_Light_Dialog = 2131953614;
    /**
     * Light_DialogWhenLarge holds 2131953617 and comes before Light_Dialog_Alert and
     * Light_Dialog_MinWidth at 2131953615 and 2131953616, the same order as the non-Light group
     * above.
     */
    public static final int Theme_MaterialComponents_Light_DialogWhenLarge = 2131953617;
    public static final int Theme_MaterialComponents_Light_Dialog_Alert = 2131953615;
    public static final int Theme_MaterialComponents_Light_Dialog_MinWidth = 2131953616;
    /**
     * Light_NoActionBar takes 2131953618, one past Light_DialogWhenLarge. The values then rise one
     * per line through Theme_Transparent_Tpg_Base at 2131953629.
     */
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
     * Time_Picker_View_Base holds 2131953651, one past the last MaterialComponents overlay
     * (2131953650). From here through Webview_Mms_Html_Preview_Base the 83 fields hold 2131953651
     * to 2131953733.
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
    public static final int Webview_Mms_Html_Preview_Base = 2131953733;
    /**
     * Widget_AppCompat_ActionBar holds 2131953734, while Base_Widget_AppCompat_ActionBar holds
     * 2131951791, 1943 lower. The twelve fields from here to Widget_AppCompat_Button run
     * 2131953734 to 2131953745.
     */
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
     * ButtonBar and ButtonBar_AlertDialog hold 2131953751 and 2131953752 and are declared before
     * the five Button_ variants, which hold 2131953746 to 2131953750. This is the same layout as
     * the Base_Widget_AppCompat_ButtonBar pair near the top.
     */
    public static final int Widget_AppCompat_ButtonBar = 2131953751;
    public static final int Widget_AppCompat_ButtonBar_AlertDialog = 2131953752;
    public static final int Widget_AppCompat_Button_Borderless = 2131953746;
    public static final int Widget_AppCompat_Button_Borderless_Colored = 2131953747;
    public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131953748;
    public static final int Widget_AppCompat_Button_Colored = 2131953749;
    public static final int Widget_AppCompat_Button_Small = 2131953750;
    /**
     * The count resumes at 2131953753, and from here to the final field the 132 fields hold the
     * unbroken run 2131953753 to 2131953884.
     */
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
    /**
     * Widget_Compat_NotificationActionContainer holds 2131953807. It is 54 fields after
     * CompoundButton_CheckBox, and 2131953753 + 54 = 2131953807.
     */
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
    /**
     * Widget_MaterialComponents_BottomAppBar holds 2131953819, which is 0x7F1307FB, offset 2043.
     */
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
    /**
     * Widget_Support_CoordinatorLayout holds 2131953855, while CoordinatorLayout_Base holds
     * 2131952017, a difference of 1838.
     */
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
     * The fields with lower-case names from here hold 2131953881 to 2131953884 and continue the
     * count directly from YouTube_Search_Wrapper_Base at 2131953880.
     */
    public static final int amu_Bubble_TextAppearance_Dark = 2131953881;
    public static final int amu_Bubble_TextAppearance_Light = 2131953882;
    public static final int amu_ClusterIcon_TextAppearance = 2131953883;
    /**
     * 2131953884 is the last field's value and equals 0x7F1308DC, offset 2268 from the 2131951616
     * of the first field. It is 15529763 below Integer.MAX_VALUE (2147483647), so adding fields by
     * continuing the count stays well inside the positive int range.
     */
    public static final int zxing_CaptureTheme = 2131953884;
}
