/*
 * Holds named int constants, one per view id or view tag name, to pass wherever an int id is
 * expected, such as findViewById. Each field is a compile-time constant, so the compiler copies
 * its value into every class that reads it, and a changed value only reaches callers after they
 * are recompiled. The values are neither contiguous nor evenly spaced, so an id must be read from
 * its named field and not computed from a neighbour.
 */
package unnamed;

/**
 * The class is final with no declared constructor, so Java adds a public no-argument one. It has
 * no instance state; every field is static.
 */
public final class ViewIds2 {
   /**
    * Names run in alphabetical order as strings, and the values mostly rise with them. For
    * example, action_bar is 2131361839 and action_bar_activity_content is 2131361840.
    */
   public static final int accessibility_action_clickable_span = 2131361802;
   /**
    * The numbered custom actions sort by name as text, not by number. So
    * accessibility_custom_action_1 is 2131361804 and _10 follows at 2131361805, while _2 is
    * 2131361815. The value for action N therefore cannot be found by adding N to _0.
    */
   public static final int accessibility_custom_action_0 = 2131361803;
   public static final int accessibility_custom_action_1 = 2131361804;
   public static final int accessibility_custom_action_10 = 2131361805;
   public static final int accessibility_custom_action_11 = 2131361806;
   public static final int accessibility_custom_action_12 = 2131361807;
   public static final int accessibility_custom_action_13 = 2131361808;
   public static final int accessibility_custom_action_14 = 2131361809;
   public static final int accessibility_custom_action_15 = 2131361810;
   public static final int accessibility_custom_action_16 = 2131361811;
   public static final int accessibility_custom_action_17 = 2131361812;
   public static final int accessibility_custom_action_18 = 2131361813;
   public static final int accessibility_custom_action_19 = 2131361814;
   /**
    * Here the text order returns to 2 after 19, which is why _2 sits eleven above _1.
    */
   public static final int accessibility_custom_action_2 = 2131361815;
   public static final int accessibility_custom_action_20 = 2131361816;
   public static final int accessibility_custom_action_21 = 2131361817;
   public static final int accessibility_custom_action_22 = 2131361818;
   public static final int accessibility_custom_action_23 = 2131361819;
   public static final int accessibility_custom_action_24 = 2131361820;
   public static final int accessibility_custom_action_25 = 2131361821;
   public static final int accessibility_custom_action_26 = 2131361822;
   public static final int accessibility_custom_action_27 = 2131361823;
   public static final int accessibility_custom_action_28 = 2131361824;
   public static final int accessibility_custom_action_29 = 2131361825;
   /**
    * _3 follows _29 for the same reason, at 2131361826 against _2's 2131361815.
    */
   public static final int accessibility_custom_action_3 = 2131361826;
   public static final int accessibility_custom_action_30 = 2131361827;
   public static final int accessibility_custom_action_31 = 2131361828;
   public static final int accessibility_custom_action_4 = 2131361829;
   public static final int accessibility_custom_action_5 = 2131361830;
   public static final int accessibility_custom_action_6 = 2131361831;
   public static final int accessibility_custom_action_7 = 2131361832;
   public static final int accessibility_custom_action_8 = 2131361833;
   public static final int accessibility_custom_action_9 = 2131361834;
   /**
    * action0 ends the numbered block at 2131361835, and the next value jumps by four to action_bar
    * at 2131361839, so gaps in the numbers are normal.
    */
   public static final int action0 = 2131361835;
   public static final int action_bar = 2131361839;
   public static final int action_bar_activity_content = 2131361840;
   public static final int action_bar_container = 2131361841;
   public static final int action_bar_root = 2131361842;
   public static final int action_bar_spinner = 2131361843;
   public static final int action_bar_subtitle = 2131361844;
   public static final int action_bar_title = 2131361845;
   /**
    * action_container jumps from action_bar_title's 2131361845 to 2131361851, another gap, this
    * time of six.
    */
   public static final int action_container = 2131361851;
   public static final int action_context_bar = 2131361852;
   public static final int action_divider = 2131361859;
   public static final int action_image = 2131361873;
   public static final int action_menu_divider = 2131361878;
   public static final int action_menu_presenter = 2131361879;
   public static final int action_mode_bar = 2131361880;
   public static final int action_mode_bar_stub = 2131361881;
   public static final int action_mode_close_button = 2131361882;
   public static final int action_text = 2131361903;
   public static final int actions = 2131361911;
   public static final int activity_chooser_view_content = 2131361913;
   public static final int add = 2131361914;
   public static final int alertTitle = 2131361919;
   public static final int async = 2131361926;
   public static final int blocking = 2131361938;
   public static final int bottom = 2131361945;
   public static final int buttonPanel = 2131361987;
   public static final int cancel_action = 2131361996;
   public static final int centerInside = 2131362031;
   public static final int checkbox = 2131362040;
   public static final int checked = 2131362042;
   public static final int chronometer = 2131362043;
   public static final int civ_frame_view = 2131362045;
   public static final int civ_image_view = 2131362046;
   public static final int content = 2131362065;
   public static final int contentPanel = 2131362066;
   public static final int custom = 2131362073;
   public static final int customPanel = 2131362074;
   /**
    * dataBinding at 2131362083 follows customPanel at 2131362074, a step of nine.
    */
   public static final int dataBinding = 2131362083;
   public static final int decor_content_parent = 2131362084;
   public static final int default_activity_button = 2131362085;
   public static final int dialog_button = 2131362091;
   public static final int edit_query = 2131362105;
   public static final int end = 2131362109;
   public static final int end_padder = 2131362110;
   public static final int expand_activities_button = 2131362135;
   public static final int expanded_menu = 2131362136;
   public static final int fitXY = 2131362156;
   public static final int forever = 2131362211;
   public static final int fragment_container_view_tag = 2131362213;
   /**
    * fl_overlays_container, at 2131362194, is listed after fragment_container_view_tag, at
    * 2131362213. The numeric order therefore does not follow the listing order at every field.
    */
   public static final int fl_overlays_container = 2131362194;
   public static final int glide_custom_view_target_tag = 2131362228;
   public static final int group_divider = 2131362231;
   public static final int home = 2131362247;
   public static final int icon = 2131362261;
   public static final int icon_group = 2131362262;
   public static final int image = 2131362265;
   public static final int info = 2131362269;
   public static final int italic = 2131362272;
   /**
    * left at 2131362490 follows italic at 2131362272, a gap of 218 values.
    */
   public static final int left = 2131362490;
   public static final int line1 = 2131362492;
   public static final int line3 = 2131362493;
   public static final int listMode = 2131362500;
   public static final int list_item = 2131362501;
   public static final int media_actions = 2131362605;
   public static final int message = 2131362607;
   public static final int multiply = 2131362616;
   public static final int none = 2131362626;
   public static final int normal = 2131362627;
   public static final int notification_background = 2131362628;
   public static final int notification_main_column = 2131362630;
   public static final int notification_main_column_container = 2131362631;
   public static final int off = 2131362632;
   public static final int on = 2131362633;
   public static final int onAttachStateChangeListener = 2131362634;
   public static final int onDateChanged = 2131362635;
   public static final int oval = 2131362637;
   public static final int parentPanel = 2131362653;
   public static final int progress_circular = 2131362690;
   public static final int progress_horizontal = 2131362691;
   public static final int radio = 2131362708;
   public static final int rectangle = 2131362719;
   public static final int right = 2131362728;
   public static final int right_icon = 2131362729;
   public static final int right_side = 2131362730;
   /**
    * screen jumps to 2131362827 from right_side at 2131362730, a step of 97.
    */
   public static final int screen = 2131362827;
   public static final int scrollIndicatorDown = 2131362829;
   public static final int scrollIndicatorUp = 2131362830;
   public static final int scrollView = 2131362831;
   public static final int search_badge = 2131362833;
   public static final int search_bar = 2131362834;
   public static final int search_button = 2131362835;
   public static final int search_close_btn = 2131362836;
   public static final int search_edit_frame = 2131362837;
   public static final int search_go_btn = 2131362838;
   public static final int search_mag_icon = 2131362839;
   public static final int search_plate = 2131362840;
   public static final int search_src_text = 2131362841;
   public static final int search_voice_btn = 2131362843;
   public static final int select_dialog_listview = 2131362844;
   public static final int shortcut = 2131362855;
   public static final int spacer = 2131362872;
   public static final int split_action_bar = 2131362873;
   public static final int squaredCenterInside = 2131362884;
   public static final int src_atop = 2131362885;
   public static final int src_in = 2131362886;
   public static final int src_over = 2131362887;
   public static final int start = 2131362896;
   public static final int status_bar_latest_event_content = 2131362897;
   public static final int submenuarrow = 2131362936;
   public static final int submit_area = 2131362937;
   public static final int tabMode = 2131362947;
   /**
    * The tag_ fields form one run from 2131362953 to 2131362966. The run has a step of seven
    * between tag_accessibility_pane_title at 2131362956 and tag_screen_reader_focusable at
    * 2131362963.
    */
   public static final int tag_accessibility_actions = 2131362953;
   public static final int tag_accessibility_clickable_spans = 2131362954;
   public static final int tag_accessibility_heading = 2131362955;
   public static final int tag_accessibility_pane_title = 2131362956;
   public static final int tag_screen_reader_focusable = 2131362963;
   public static final int tag_transition_group = 2131362964;
   public static final int tag_unhandled_key_event_manager = 2131362965;
   public static final int tag_unhandled_key_listeners = 2131362966;
   /**
    * text at 2131362972 resumes six above tag_unhandled_key_listeners at 2131362966.
    */
   public static final int text = 2131362972;
   public static final int text2 = 2131362973;
   public static final int textSpacerNoButtons = 2131362974;
   public static final int textSpacerNoTitle = 2131362975;
   public static final int textWatcher = 2131362977;
   public static final int time = 2131362990;
   public static final int title = 2131362991;
   public static final int titleDividerNoCustom = 2131362992;
   public static final int title_template = 2131362993;
   public static final int top = 2131362998;
   public static final int topPanel = 2131363000;
   /**
    * unchecked jumps to 2131363274 from topPanel at 2131363000, a step of 274.
    */
   public static final int unchecked = 2131363274;
   public static final int uniform = 2131363276;
   public static final int up = 2131363278;
   public static final int v_crop_layer_overlay_view = 2131363281;
   public static final int v_overlay_view = 2131363291;
   public static final int visible_removing_fragment_view_tag = 2131363306;
   /**
    * wrap_content has the largest value in the class, 2131363348. A new field needs a value not
    * already listed, since two names sharing one value could not be told apart by that value.
    */
   public static final int wrap_content = 2131363348;
}
