/*
 * Holds integer ids keyed by name as public static final int fields, so other code can pass a
 * number instead of a string. Two kinds of field sit side by side. Those with an initializer are
 * compile-time constants, copied into each class that reads them. The blank ones get their numbers
 * from the closing static block and are read from this class at run time, which also triggers its
 * initialization. The class has no methods, and no field changes after class initialization.
 */
package com.tencent.wegame.resources4;

/**
 * Final with no declared constructor, so the compiler adds a public no-argument one; every member
 * is static, so an instance would carry nothing.
 */
public final class IdRes2 {
  /**
   * action0 sits apart from the action_bar group, which starts three higher at 2131296333. The
   * numbering here leaves gaps, so no id can be found by an offset from a neighbour.
   */
  public static final int action0 = 2131296330;

  public static final int action_bar = 2131296333;

  public static final int action_bar_activity_content = 2131296334;

  public static final int action_bar_container = 2131296335;

  public static final int action_bar_root = 2131296336;

  public static final int action_bar_spinner = 2131296337;

  public static final int action_bar_subtitle = 2131296338;

  public static final int action_bar_title = 2131296339;

  public static final int action_container = 2131296341;

  public static final int action_context_bar = 2131296342;

  public static final int action_divider = 2131296343;

  public static final int action_image = 2131296344;

  /**
   * Blank final placed between action_image and action_menu_presenter. Its static-block value,
   * 2131296345, is the one number between theirs, so the run from action_divider at 2131296343 to
   * action_mode_close_button at 2131296349 stays unbroken.
   */
  public static final int action_menu_divider;

  public static final int action_menu_presenter = 2131296346;

  public static final int action_mode_bar = 2131296347;

  public static final int action_mode_bar_stub = 2131296348;

  public static final int action_mode_close_button = 2131296349;

  public static final int action_text = 2131296355;

  public static final int actions = 2131296364;

  public static final int activity_chooser_view_content = 2131296365;

  public static final int add = 2131296372;

  public static final int alertTitle = 2131296383;

  public static final int async = 2131296417;

  public static final int auto = 2131296424;

  public static final int barrier = 2131296446;

  public static final int blocking = 2131296473;

  public static final int bottom = 2131296475;

  public static final int buttonPanel = 2131296533;

  public static final int cancel_action = 2131296555;

  public static final int center = 2131296563;

  public static final int chains = 2131296568;

  public static final int checkbox = 2131296574;

  public static final int chronometer = 2131296578;

  public static final int container = 2131296645;

  public static final int contentPanel = 2131296653;

  public static final int coordinator = 2131296690;

  public static final int custom = 2131296711;

  public static final int customPanel = 2131296712;

  public static final int decor_content_parent = 2131296726;

  public static final int default_activity_button = 2131296727;

  public static final int design_bottom_sheet = 2131296738;

  public static final int design_menu_item_action_area = 2131296739;

  public static final int design_menu_item_action_area_stub = 2131296740;

  public static final int design_menu_item_text = 2131296741;

  public static final int design_navigation_view = 2131296742;

  public static final int dimensions = 2131296763;

  public static final int direct = 2131296765;

  public static final int edit_query = 2131296828;

  /**
   * The five empty_ fields are all blank finals, and none can be a switch case label. Their
   * static-block values skip 2131296844, which lies between empty_icon_view and
   * empty_retry_btn_view, so even this group is not a contiguous run.
   */
  public static final int empty_hint_view;

  public static final int empty_icon_container_view;

  public static final int empty_icon_view;

  public static final int empty_retry_btn_view;

  public static final int empty_state_container_view;

  /**
   * A constant again: end takes 2131296851, five above empty_state_container_view at 2131296846.
   */
  public static final int end = 2131296851;

  public static final int end_padder = 2131296852;

  public static final int expand_activities_button = 2131296886;

  public static final int expanded_menu = 2131296888;

  public static final int fill = 2131296952;

  public static final int fixed = 2131296975;

  public static final int forever = 2131297027;

  public static final int ghost_view = 2131297118;

  public static final int gone = 2131297136;

  public static final int home = 2131297185;

  public static final int icon = 2131297205;

  public static final int icon_group = 2131297214;

  public static final int image = 2131297235;

  /**
   * Blank final set by the static block to 2131297247, between image at 2131297235 and info at
   * 2131297259.
   */
  public static final int image_orientation;

  public static final int info = 2131297259;

  public static final int inner = 2131297261;

  public static final int invisible = 2131297280;

  public static final int italic = 2131297281;

  public static final int item_touch_helper_previous_elevation = 2131297318;

  /**
   * iv_close and iv_share are both blank finals, but their values, 2131297339 and 2131297390, are
   * 51 apart rather than adjacent.
   */
  public static final int iv_close;

  public static final int iv_share;

  public static final int largeLabel = 2131297416;

  public static final int left = 2131297456;

  public static final int line1 = 2131297478;

  public static final int line3 = 2131297479;

  public static final int listMode = 2131297490;

  public static final int list_item = 2131297494;

  /**
   * The three loading_ fields are blank finals with values 2131297520, 2131297522 and 2131297525.
   * The steps are two and three, so no loading_ id can be computed from another.
   */
  public static final int loading_anim_view;

  public static final int loading_hint_view;

  public static final int loading_state_container_view;

  public static final int masked = 2131297546;

  public static final int media_actions = 2131297562;

  public static final int menu_action_view = 2131297571;

  public static final int message = 2131297572;

  public static final int mini = 2131297584;

  public static final int multiply = 2131297631;

  public static final int navigation_header_container = 2131297663;

  public static final int none = 2131297691;

  public static final int normal = 2131297692;

  public static final int notification_background = 2131297697;

  public static final int notification_main_column = 2131297698;

  public static final int notification_main_column_container = 2131297699;

  public static final int outer = 2131297746;

  public static final int packed = 2131297750;

  /**
   * Unlike the empty_ and loading_ fields, this one is a constant variable, so it can be a switch
   * case label while they cannot. A switch that mixes them would not compile.
   */
  public static final int page_helper_root_view = 2131297756;

  public static final int parallax = 2131297759;

  public static final int parent = 2131297760;

  public static final int parentPanel = 2131297762;

  public static final int parent_matrix = 2131297764;

  public static final int percent = 2131297777;

  public static final int pin = 2131297788;

  public static final int progress_circular = 2131297849;

  public static final int progress_horizontal = 2131297851;

  public static final int radio = 2131297883;

  public static final int right = 2131297948;

  public static final int right_icon = 2131297952;

  public static final int right_side = 2131297955;

  public static final int save_image_matrix = 2131297997;

  public static final int save_non_transition_alpha = 2131297998;

  public static final int save_scale_type = 2131297999;

  public static final int screen = 2131298011;

  public static final int scrollIndicatorDown = 2131298013;

  public static final int scrollIndicatorUp = 2131298014;

  public static final int scrollView = 2131298015;

  public static final int scrollable = 2131298019;

  public static final int search_badge = 2131298023;

  public static final int search_bar = 2131298024;

  public static final int search_button = 2131298028;

  public static final int search_close_btn = 2131298029;

  public static final int search_edit_frame = 2131298031;

  public static final int search_go_btn = 2131298045;

  public static final int search_mag_icon = 2131298049;

  public static final int search_plate = 2131298050;

  public static final int search_src_text = 2131298052;

  public static final int search_voice_btn = 2131298057;

  public static final int select_dialog_listview = 2131298079;

  public static final int shortcut = 2131298112;

  public static final int smallLabel = 2131298143;

  public static final int smart = 2131298146;

  public static final int snackbar_action = 2131298147;

  public static final int snackbar_text = 2131298148;

  public static final int spacer = 2131298152;

  public static final int split_action_bar = 2131298155;

  public static final int spread = 2131298157;

  public static final int spread_inside = 2131298158;

  public static final int src_atop = 2131298159;

  public static final int src_in = 2131298161;

  public static final int src_over = 2131298162;

  public static final int standard = 2131298163;

  public static final int start = 2131298164;

  /**
   * The eight state_ fields take consecutive values 2131298166 through 2131298173 from the static
   * block, starting two above start at 2131298164. As blank finals, reading any of them from
   * another class first runs this class's initializer.
   */
  public static final int state_current;

  public static final int state_default;

  public static final int state_exit;

  public static final int state_origin;

  public static final int state_temp;

  public static final int state_thumb;

  public static final int state_touch_drag;

  public static final int state_touch_scale;

  public static final int status_bar_latest_event_content = 2131298176;

  public static final int submenuarrow = 2131298191;

  public static final int submit_area = 2131298192;

  public static final int tabMode = 2131298209;

  public static final int text = 2131298253;

  public static final int text2 = 2131298255;

  public static final int textSpacerNoButtons = 2131298260;

  public static final int textSpacerNoTitle = 2131298261;

  public static final int text_input_password_toggle = 2131298270;

  public static final int textinput_counter = 2131298280;

  public static final int textinput_error = 2131298281;

  public static final int time = 2131298291;

  public static final int title = 2131298300;

  public static final int titleDividerNoCustom = 2131298301;

  public static final int title_template = 2131298331;

  public static final int top = 2131298354;

  public static final int topPanel = 2131298356;

  public static final int touch_outside = 2131298384;

  public static final int transition_current_scene = 2131298392;

  public static final int transition_layout_save = 2131298393;

  public static final int transition_position = 2131298394;

  public static final int transition_scene_layoutid_cache = 2131298395;

  public static final int transition_transform = 2131298396;

  public static final int uniform = 2131298550;

  public static final int up = 2131298555;

  /**
   * view_decoration and view_image_watcher are blank finals at 2131298645 and 2131298648.
   * view_offset_helper below them is a constant at 2131298651, so the three differ by three each.
   */
  public static final int view_decoration;

  public static final int view_image_watcher;

  public static final int view_offset_helper = 2131298651;

  public static final int visible = 2131298672;

  public static final int wrap = 2131298699;

  public static final int wrap_content = 2131298700;

  // Assigned at class init so these ids are not inlined as compile-time constants
  static {
    // Every blank final declared above must be assigned exactly once here. The block lists
    // twenty-two assignments, one for each such field, and leaving one out or assigning one twice
    // is a compile error.
    action_menu_divider = 2131296345;
    empty_hint_view = 2131296841;
    empty_icon_container_view = 2131296842;
    empty_icon_view = 2131296843;
    empty_retry_btn_view = 2131296845;
    empty_state_container_view = 2131296846;
    image_orientation = 2131297247;
    iv_close = 2131297339;
    iv_share = 2131297390;
    loading_anim_view = 2131297520;
    loading_hint_view = 2131297522;
    loading_state_container_view = 2131297525;
    state_current = 2131298166;
    state_default = 2131298167;
    state_exit = 2131298168;
    state_origin = 2131298169;
    state_temp = 2131298170;
    state_thumb = 2131298171;
    state_touch_drag = 2131298172;
    state_touch_scale = 2131298173;
    view_decoration = 2131298645;
    view_image_watcher = 2131298648;
  }
}
