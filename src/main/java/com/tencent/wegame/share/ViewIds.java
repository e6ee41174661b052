/*
 * Holds a flat table of named int constants with no behaviour: there are no methods with logic, no
 * instance state and no calls between members. Most fields carry their value in the declaration
 * and are compile-time constants that Java copies into each class reading them. Twenty are blank
 * finals set by the static initializer at the end, so reads of those go through this class at run
 * time and first trigger its initialization. Entries are sorted by the code units of their names,
 * and their values rise strictly in the same order, so no value repeats.
 */
package com.tencent.wegame.share;

/**
 * Final and made only of static members, so it is used as ViewIds.name. Names here form a
 * namespace apart from LayoutIds: design_menu_item_action_area exists in both with different
 * values, 2131296739 here and 2131427509 there.
 */
public final class ViewIds {
    /**
     * Names that begin with an underscore come first because '_' (code 95) sorts before every
     * lowercase letter; _column_index_, at 2131296299, is the smallest value in the table.
     */
    public static final int _column_index_ = 2131296299;
    public static final int _common_adapter_view_holder_tag_ = 2131296300;
    public static final int _fragment_container_ = 2131296302;
    public static final int _item_position_tag_ = 2131296303;
    public static final int _item_view_type_tag_ = 2131296304;
    public static final int _list_view_ = 2131296305;
    public static final int _slide_bottom_dark_bar_view_ = 2131296314;
    public static final int _slide_inner_container_view_ = 2131296315;
    public static final int _slide_on_page_change_listener_ = 2131296316;
    public static final int _slide_page_view_holder_tag_ = 2131296317;
    public static final int _slide_pager_indicator_view_ = 2131296318;
    public static final int _slide_viewpager_view_ = 2131296319;
    public static final int _view_adapter_view_holder_tag_ = 2131296320;
    /**
     * action0 at 2131296330 follows _view_adapter_view_holder_tag_ at 2131296320. The gap of 10
     * shows the values are sorted but not contiguous, so one entry cannot be reached from another
     * by a fixed offset.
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
    public static final int action_menu_divider = 2131296345;
    public static final int action_menu_presenter = 2131296346;
    public static final int action_mode_bar = 2131296347;
    public static final int action_mode_bar_stub = 2131296348;
    public static final int action_mode_close_button = 2131296349;
    public static final int action_text = 2131296355;
    public static final int actions = 2131296364;
    public static final int activity_chooser_view_content = 2131296365;
    public static final int add = 2131296372;
    /**
     * Mixed-case names sort by code unit, not by dictionary order with case folded: uppercase
     * letters (65 to 90) come before '_' (95) and before lowercase letters. That is why
     * contentPanel precedes content_view and footText precedes footer further down.
     */
    public static final int alertTitle = 2131296383;
    public static final int async = 2131296417;
    public static final int auto = 2131296424;
    /**
     * First blank final in this table. It has no initializer, so Java requires the static block at
     * the end to assign it exactly once, and because it is not a constant expression it cannot
     * serve as a switch case label or an annotation value.
     */
    public static final int b_cancel;
    public static final int barrier = 2131296446;
    public static final int blocking = 2131296473;
    public static final int bottom = 2131296475;
    public static final int bottom_bar_input = 2131296477;
    public static final int bottom_container = 2131296478;
    public static final int bottom_progressbar = 2131296488;
    /**
     * Blank final whose value from the static block, 2131296510, still fits the ascending order
     * between bottom_progressbar (2131296488) and buttonPanel (2131296533).
     */
    public static final int btn_share_cancel;
    public static final int buttonPanel = 2131296533;
    public static final int cancel_action = 2131296555;
    public static final int center = 2131296563;
    public static final int chains = 2131296568;
    public static final int checkbox = 2131296574;
    public static final int chronometer = 2131296578;
    public static final int clamp = 2131296580;
    public static final int container = 2131296645;
    public static final int contentPanel = 2131296653;
    public static final int content_view = 2131296680;
    public static final int coordinator = 2131296690;
    public static final int custom = 2131296711;
    public static final int customPanel = 2131296712;
    public static final int danmu_item_view = 2131296713;
    public static final int dataBinding = 2131296718;
    public static final int decor_content_parent = 2131296726;
    public static final int default_activity_button = 2131296727;
    public static final int design_bottom_sheet = 2131296738;
    public static final int design_menu_item_action_area = 2131296739;
    public static final int design_menu_item_action_area_stub = 2131296740;
    public static final int design_menu_item_text = 2131296741;
    public static final int design_navigation_view = 2131296742;
    /**
     * Assigned 2131296761 below, which keeps it between design_navigation_view (2131296742) and
     * dimensions (2131296763).
     */
    public static final int dialog_title;
    public static final int dimensions = 2131296763;
    public static final int direct = 2131296765;
    public static final int edit_query = 2131296828;
    public static final int empty_container_view = 2131296840;
    public static final int empty_hint_view = 2131296841;
    public static final int empty_icon_container_view = 2131296842;
    public static final int empty_icon_view = 2131296843;
    public static final int empty_retry_btn_view = 2131296845;
    public static final int empty_state_container_view = 2131296846;
    public static final int empty_state_view = 2131296847;
    public static final int end = 2131296851;
    public static final int end_padder = 2131296852;
    public static final int expand_activities_button = 2131296886;
    public static final int expanded_menu = 2131296888;
    public static final int fill = 2131296952;
    public static final int fixed = 2131296975;
    public static final int fl_poster_container;
    public static final int footText = 2131297023;
    public static final int footer = 2131297024;
    public static final int forever = 2131297027;
    public static final int ghost_view = 2131297118;
    public static final int glide_custom_view_target_tag = 2131297132;
    public static final int gone = 2131297136;
    public static final int home = 2131297185;
    public static final int hs_scroll;
    public static final int icon = 2131297205;
    public static final int icon_group = 2131297214;
    public static final int image = 2131297235;
    public static final int image_cover = 2131297242;
    public static final int image_orientation = 2131297247;
    public static final int info = 2131297259;
    public static final int inner = 2131297261;
    public static final int invisible = 2131297280;
    public static final int italic = 2131297281;
    public static final int item_touch_helper_previous_elevation = 2131297318;
    public static final int iv_back = 2131297333;
    public static final int iv_cancel_share;
    public static final int iv_close = 2131297339;
    public static final int iv_danmu = 2131297341;
    public static final int iv_full_screen = 2131297354;
    /**
     * iv_icon, iv_poster, iv_poster_bg and iv_screenshot sit among initialized iv_ entries rather
     * than in a group of their own. An entry's position therefore does not show whether it is a
     * constant variable; only the presence of an initializer does.
     */
    public static final int iv_icon;
    public static final int iv_more = 2131297370;
    public static final int iv_mute = 2131297371;
    public static final int iv_poster;
    public static final int iv_poster_bg;
    public static final int iv_screenshot;
    public static final int iv_send_danmu = 2131297388;
    public static final int iv_share = 2131297390;
    public static final int iv_start_pause_button = 2131297391;
    public static final int largeLabel = 2131297416;
    public static final int layout_error = 2131297430;
    public static final int layout_load_more = 2131297432;
    public static final int layout_no_more = 2131297434;
    public static final int lbl_hint = 2131297442;
    public static final int left = 2131297456;
    public static final int line1 = 2131297478;
    public static final int line3 = 2131297479;
    public static final int listMode = 2131297490;
    public static final int list_item = 2131297494;
    /**
     * The two ll_ blank finals get consecutive values in the static block, 2131297512 and
     * 2131297513, and loading_anim_view follows at 2131297520.
     */
    public static final int ll_scroll_container;
    public static final int ll_share_button_container;
    public static final int loading_anim_view = 2131297520;
    public static final int loading_hint_view = 2131297522;
    public static final int loading_state_container_view = 2131297525;
    public static final int lottie_layer_name = 2131297532;
    public static final int masked = 2131297546;
    public static final int media_actions = 2131297562;
    public static final int menu_action_view = 2131297571;
    public static final int message = 2131297572;
    public static final int mini = 2131297584;
    public static final int mirror = 2131297585;
    public static final int multiply = 2131297631;
    public static final int nav_back_imageview = 2131297652;
    public static final int nav_right_text_button = 2131297659;
    public static final int navigation_header_container = 2131297663;
    public static final int net_hint_container = 2131297666;
    public static final int none = 2131297691;
    public static final int normal = 2131297692;
    public static final int notification_background = 2131297697;
    public static final int notification_main_column = 2131297698;
    public static final int notification_main_column_container = 2131297699;
    public static final int onAttachStateChangeListener = 2131297720;
    public static final int onDateChanged = 2131297721;
    public static final int online_status = 2131297727;
    public static final int online_status_cover = 2131297728;
    public static final int outer = 2131297746;
    public static final int packed = 2131297750;
    public static final int page_helper_root_view = 2131297756;
    public static final int parallax = 2131297759;
    public static final int parent = 2131297760;
    public static final int parentPanel = 2131297762;
    public static final int parent_matrix = 2131297764;
    public static final int percent = 2131297777;
    public static final int pin = 2131297788;
    public static final int power_view = 2131297830;
    public static final int progress_circular = 2131297849;
    public static final int progress_horizontal = 2131297851;
    public static final int radio = 2131297883;
    public static final int repeat = 2131297935;
    public static final int restart = 2131297943;
    public static final int reverse = 2131297947;
    public static final int right = 2131297948;
    public static final int right_icon = 2131297952;
    public static final int right_menu_view = 2131297954;
    public static final int right_side = 2131297955;
    /**
     * Blank final set to 2131297979 in the static block, between right_side (2131297955) and
     * save_image_matrix (2131297997).
     */
    public static final int root;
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
    /**
     * Six of the seven share_ names are blank finals. share_img alone has an initializer,
     * 2131298106, and that value falls between share_content (2131298105) and share_img_layout
     * (2131298107) as the static block assigns them.
     */
    public static final int share_action_ll;
    public static final int share_channel_ll;
    public static final int share_content;
    public static final int share_img = 2131298106;
    public static final int share_img_layout;
    public static final int share_layout;
    public static final int share_opt_root;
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
     * The eight state_ entries take consecutive values from 2131298166 through 2131298173, one
     * step apart with no gaps.
     */
    public static final int state_current = 2131298166;
    public static final int state_default = 2131298167;
    public static final int state_exit = 2131298168;
    public static final int state_origin = 2131298169;
    public static final int state_temp = 2131298170;
    public static final int state_thumb = 2131298171;
    public static final int state_touch_drag = 2131298172;
    public static final int state_touch_scale = 2131298173;
    public static final int status_bar_latest_event_content = 2131298176;
    public static final int strong = 2131298182;
    public static final int submenuarrow = 2131298191;
    public static final int submit_area = 2131298192;
    public static final int tabMode = 2131298209;
    public static final int tag_position = 2131298233;
    /**
     * text, text2, textSpacerNoButtons, textSpacerNoTitle, textView, textWatcher,
     * text_input_password_toggle, text_view and textinput_counter show the code-unit ordering in
     * full: the shorter name first, then digits, uppercase letters, '_', and finally lowercase
     * letters.
     */
    public static final int text = 2131298253;
    public static final int text2 = 2131298255;
    public static final int textSpacerNoButtons = 2131298260;
    public static final int textSpacerNoTitle = 2131298261;
    public static final int textView = 2131298262;
    public static final int textWatcher = 2131298268;
    public static final int text_input_password_toggle = 2131298270;
    public static final int text_view = 2131298277;
    public static final int textinput_counter = 2131298280;
    public static final int textinput_error = 2131298281;
    public static final int time = 2131298291;
    public static final int tips = 2131298298;
    public static final int title = 2131298300;
    public static final int titleDividerNoCustom = 2131298301;
    public static final int title_bar = 2131298309;
    public static final int title_template = 2131298331;
    public static final int top = 2131298354;
    public static final int topPanel = 2131298356;
    public static final int touch_outside = 2131298384;
    public static final int transition_current_scene = 2131298392;
    public static final int transition_layout_save = 2131298393;
    public static final int transition_position = 2131298394;
    public static final int transition_scene_layoutid_cache = 2131298395;
    public static final int transition_transform = 2131298396;
    public static final int tv_current_play_time = 2131298444;
    public static final int tv_current_play_time_after = 2131298445;
    public static final int tv_defination = 2131298447;
    /**
     * Assigned 2131298502 below, between tv_defination (2131298447) and tv_no_play (2131298506).
     */
    public static final int tv_name;
    public static final int tv_no_play = 2131298506;
    public static final int tv_play = 2131298514;
    public static final int tv_refresh = 2131298518;
    public static final int tv_title = 2131298537;
    public static final int uniform = 2131298550;
    public static final int up = 2131298555;
    public static final int view_decoration = 2131298645;
    public static final int view_image_watcher = 2131298648;
    public static final int view_offset_helper = 2131298651;
    public static final int visible = 2131298672;
    public static final int weak = 2131298684;
    public static final int wrap = 2131298699;
    /**
     * At 2131298700, wrap_content is the largest value in the table, and it sits last, as the
     * ascending order requires.
     */
    public static final int wrap_content = 2131298700;

    static {
        // Runs once, on first initialization of this class, and assigns all twenty blank finals in
        // the order they are declared. Leaving one out or assigning one twice is a compile error
        // under Java's definite-assignment rules.
        b_cancel = 2131296427;
        btn_share_cancel = 2131296510;
        dialog_title = 2131296761;
        fl_poster_container = 2131296979;
        hs_scroll = 2131297201;
        iv_cancel_share = 2131297338;
        iv_icon = 2131297359;
        iv_poster = 2131297380;
        iv_poster_bg = 2131297381;
        iv_screenshot = 2131297383;
        ll_scroll_container = 2131297512;
        ll_share_button_container = 2131297513;
        root = 2131297979;
        share_action_ll = 2131298103;
        share_channel_ll = 2131298104;
        share_content = 2131298105;
        share_img_layout = 2131298107;
        share_layout = 2131298108;
        share_opt_root = 2131298109;
        tv_name = 2131298502;
    }

    /**
     * Public constructor with an empty body; an instance has no fields of its own, so it adds
     * nothing beyond the static members.
     */
    public ViewIds() {
    }
}
