/*
 * Gives readable names to integer identifiers so that channel code can look up views and tags
 * through one class. Most fields hold fixed literal numbers, but thirty of them copy the field of
 * the same name in R.id, so their values follow that class. Nothing is computed and nothing can
 * change: every field is static final and is read only after the class is initialized. The fields
 * are sorted by name in character-code order, and the literal values rise in that same order with
 * gaps. No two literal fields share a value.
 */
package com.tencent.motegame.channel;

/**
 * Being final, the class cannot be subclassed, so no subclass can add names under it or hide these
 * names. No constructor is written, so Java supplies a public no-argument one, and the class can
 * still be instantiated even though every member is static.
 */
public final class ChannelViewIds {
    /**
     * A static final int set from a literal is a compile-time constant, so Java copies the number
     * into each class that reads it. If this value changes, callers compiled earlier keep the old
     * number until they are recompiled too.
     */
    public static final int _column_index_ = 2131296299;
    /**
     * The values are not evenly spaced. This one is 2131296300, one above _column_index_, but
     * _fragment_container_ jumps to 2131296302. So no identifier can be found by adding a fixed
     * offset to a neighbouring field.
     */
    public static final int _common_adapter_view_holder_tag_ = 2131296300;
    public static final int _fragment_container_ = 2131296302;
    public static final int _item_position_tag_ = 2131296303;
    public static final int _item_view_type_tag_ = 2131296304;
    public static final int _list_view_ = 2131296305;
    public static final int _placeholder_view_ = 2131296307;
    public static final int _refreshable_recycler_view_ = 2131296313;
    public static final int _slide_bottom_dark_bar_view_ = 2131296314;
    public static final int _slide_inner_container_view_ = 2131296315;
    public static final int _slide_on_page_change_listener_ = 2131296316;
    public static final int _slide_page_view_holder_tag_ = 2131296317;
    public static final int _slide_pager_indicator_view_ = 2131296318;
    public static final int _slide_viewpager_view_ = 2131296319;
    public static final int _view_adapter_view_holder_tag_ = 2131296320;
    public static final int _view_stub_ = 2131296321;
    /**
     * action0 is 2131296330, nine above _view_stub_ at 2131296321, and no field here holds any
     * number in between. A value read back at runtime may therefore match no name in this class.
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
    public static final int action_recent = 2131296352;
    public static final int action_sample = 2131296353;
    public static final int action_settings = 2131296354;
    public static final int action_text = 2131296355;
    public static final int actionbar_activity_root = 2131296357;
    public static final int actionbar_divider = 2131296358;
    public static final int actionbar_left_container = 2131296360;
    public static final int actionbar_middle_container = 2131296362;
    public static final int actionbar_right_container = 2131296363;
    public static final int actions = 2131296364;
    public static final int activity_chooser_view_content = 2131296365;
    public static final int add = 2131296372;
    public static final int adsBac = 2131296379;
    public static final int adsImg = 2131296380;
    public static final int adsTitle = 2131296381;
    public static final int alertTitle = 2131296383;
    public static final int appBarLayout = 2131296393;
    public static final int app_icon = 2131296396;
    public static final int async = 2131296417;
    public static final int auto = 2131296424;
    public static final int automatic = 2131296426;
    public static final int b_cancel = 2131296427;
    public static final int barrier = 2131296446;
    public static final int blocking = 2131296473;
    public static final int bottom = 2131296475;
    public static final int bottom_bar_input = 2131296477;
    public static final int bottom_container = 2131296478;
    public static final int bottom_progressbar = 2131296488;
    public static final int box_count = 2131296495;
    /**
     * btn_connect, btn_manual and btn_scan take the values of the same names in R.id. R is written
     * unqualified and nothing is imported, so Java resolves it in this package. Unlike the
     * literals around them, these values change whenever that class changes. Whether they are
     * compile-time constants, and so get inlined and can serve as switch case labels, depends on
     * how R.id declares them. The literal fields can always serve as case labels.
     */
    public static final int btn_connect = R.id.btn_connect;
    public static final int btn_manual = R.id.btn_manual;
    public static final int btn_scan = R.id.btn_scan;
    public static final int btn_share_cancel = 2131296510;
    public static final int butDivider = 2131296513;
    public static final int button = 2131296514;
    /**
     * buttonA through buttonY hold 2131296519 to 2131296543. That run also takes in buttonCtrl,
     * buttonMenu, buttonPanel and buttonOk, and it skips 2131296530. Looping by value from buttonA
     * to buttonY would therefore land on those other fields and on a number that belongs to no
     * field.
     */
    public static final int buttonA = 2131296519;
    public static final int buttonB = 2131296520;
    public static final int buttonCtrl = 2131296521;
    public static final int buttonE = 2131296522;
    public static final int buttonI = 2131296523;
    public static final int buttonLB = 2131296524;
    public static final int buttonLBtn = 2131296525;
    public static final int buttonLBtnR = 2131296526;
    public static final int buttonLT = 2131296527;
    public static final int buttonM = 2131296528;
    public static final int buttonMenu = 2131296529;
    public static final int buttonNext = 2131296531;
    public static final int buttonOk = 2131296532;
    public static final int buttonPanel = 2131296533;
    public static final int buttonPre = 2131296534;
    public static final int buttonQ = 2131296535;
    public static final int buttonR = 2131296536;
    public static final int buttonRB = 2131296537;
    public static final int buttonRBtn = 2131296538;
    public static final int buttonRT = 2131296539;
    public static final int buttonSpace = 2131296540;
    public static final int buttonStart = 2131296541;
    public static final int buttonX = 2131296542;
    public static final int buttonY = 2131296543;
    public static final int button_area = 2131296544;
    /**
     * button_cancel (2131296547), cancel_button (2131296556) and b_cancel (2131296427) are three
     * separate constants. Using one where another was meant looks up a different identifier, and
     * the compiler cannot catch the mix-up because all three are plain ints.
     */
    public static final int button_cancel = 2131296547;
    /**
     * button_ok is 2131296549, while buttonOk above is 2131296532. The two names differ only in
     * case and underscore, but their values are not interchangeable.
     */
    public static final int button_ok = 2131296549;
    public static final int cancel_action = 2131296555;
    public static final int cancel_button = 2131296556;
    public static final int cancel_download = 2131296557;
    public static final int center = 2131296563;
    public static final int chains = 2131296568;
    public static final int checkbox = 2131296574;
    public static final int chronometer = 2131296578;
    public static final int clamp = 2131296580;
    public static final int close = 2131296584;
    public static final int collapsingLayout = 2131296591;
    /**
     * The ten com_facebook_ fields take the consecutive values 2131296593 to 2131296602, one of
     * the few gap-free runs here. Even so, other prefixes are not numbered this way, as the gaps
     * among the button fields show.
     */
    public static final int com_facebook_body_frame = 2131296593;
    public static final int com_facebook_button_xout = 2131296594;
    public static final int com_facebook_device_auth_instructions = 2131296595;
    public static final int com_facebook_fragment_container = 2131296596;
    public static final int com_facebook_login_fragment_progress_bar = 2131296597;
    public static final int com_facebook_smart_instructions_0 = 2131296598;
    public static final int com_facebook_smart_instructions_or = 2131296599;
    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131296600;
    public static final int com_facebook_tooltip_bubble_view_text_body = 2131296601;
    public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131296602;
    public static final int commentContentLayout = 2131296605;
    public static final int confirm_download = 2131296641;
    public static final int confirmation_code = 2131296643;
    /**
     * Like the btn_ fields, this alias sits between the literals 2131296643 and 2131296645 only
     * because of name order. Its value comes from R.id and need not fall between those numbers, so
     * the rising-value order holds for the literal fields alone.
     */
    public static final int connect_loading_view = R.id.connect_loading_view;
    public static final int container = 2131296645;
    public static final int content = 2131296651;
    public static final int contentPanel = 2131296653;
    public static final int content_area = 2131296656;
    public static final int content_view = 2131296680;
    public static final int content_view_stub = 2131296684;
    public static final int continueButton = 2131296687;
    public static final int control_view = 2131296688;
    public static final int controllerArea = 2131296689;
    public static final int coordinator = 2131296690;
    public static final int coverView = 2131296702;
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
    public static final int dialog_item_text = 2131296758;
    public static final int dialog_items = 2131296759;
    public static final int dialog_root = 2131296760;
    public static final int dialog_title = 2131296761;
    public static final int dimensions = 2131296763;
    public static final int direct = 2131296765;
    public static final int display_always = 2131296794;
    /**
     * divider reads from R.id, while dividerLine is the literal 2131296797 and actionbar_divider
     * is 2131296358. These are three distinct names, and nothing here makes them share a value.
     */
    public static final int divider = R.id.divider;
    public static final int dividerLine = 2131296797;
    public static final int download_progress = 2131296812;
    public static final int dpad_view = 2131296814;
    public static final int drawer_layout = 2131296816;
    public static final int durationText = 2131296819;
    public static final int edit_query = 2131296828;
    public static final int edit_view = 2131296834;
    public static final int edt_ip = R.id.edt_ip;
    public static final int empty_container_view = 2131296840;
    public static final int empty_hint_view = 2131296841;
    public static final int empty_icon_container_view = 2131296842;
    public static final int empty_icon_view = 2131296843;
    public static final int empty_retry_btn_view = 2131296845;
    public static final int empty_state_container_view = 2131296846;
    public static final int empty_state_view = 2131296847;
    /**
     * empty_view reads from R.id, whereas empty_container_view (2131296840) and empty_state_view
     * (2131296847) are literals. Names that look alike can therefore come from different sources
     * and be fixed at different times.
     */
    public static final int empty_view = R.id.empty_view;
    public static final int end = 2131296851;
    public static final int end_padder = 2131296852;
    public static final int error_hint_group = R.id.error_hint_group;
    public static final int esc_view = 2131296863;
    public static final int expand_activities_button = 2131296886;
    public static final int expanded_menu = 2131296888;
    public static final int file_list_view = 2131296951;
    public static final int fill = 2131296952;
    public static final int fixed = 2131296975;
    public static final int fl_poster_container = 2131296979;
    public static final int float_view = 2131296992;
    public static final int flowTipsText = 2131296994;
    public static final int footText = 2131297023;
    public static final int footer = 2131297024;
    public static final int forever = 2131297027;
    public static final int full = 2131297042;
    public static final int gameName = 2131297064;
    public static final int game_pad = 2131297091;
    public static final int ghost_view = 2131297118;
    public static final int glide_custom_view_target_tag = 2131297132;
    public static final int gone = 2131297136;
    public static final int home = 2131297185;
    public static final int horizontal_split = 2131297194;
    public static final int hs_scroll = 2131297201;
    public static final int hud_view = 2131297202;
    public static final int icon = 2131297205;
    public static final int icon_group = 2131297214;
    public static final int image = 2131297235;
    public static final int image_cover = 2131297242;
    /**
     * image_game_cover and image_head_icon read from R.id. By name they sit between image_cover
     * (2131297242) and image_mobile_stream (2131297246), but their values are not bound to that
     * range.
     */
    public static final int image_game_cover = R.id.image_game_cover;
    public static final int image_head_icon = R.id.image_head_icon;
    public static final int image_mobile_stream = 2131297246;
    public static final int image_orientation = 2131297247;
    public static final int info = 2131297259;
    public static final int inline = 2131297260;
    public static final int inner = 2131297261;
    public static final int invisible = 2131297280;
    public static final int italic = 2131297281;
    public static final int item_touch_helper_previous_elevation = 2131297318;
    public static final int iv_back = 2131297333;
    public static final int iv_cancel_share = 2131297338;
    public static final int iv_close = 2131297339;
    public static final int iv_danmu = 2131297341;
    public static final int iv_full_screen = 2131297354;
    public static final int iv_icon = 2131297359;
    public static final int iv_more = 2131297370;
    public static final int iv_mute = 2131297371;
    public static final int iv_poster = 2131297380;
    public static final int iv_poster_bg = 2131297381;
    public static final int iv_refresh_icon = R.id.iv_refresh_icon;
    public static final int iv_screenshot = 2131297383;
    public static final int iv_select_icon = R.id.iv_select_icon;
    public static final int iv_send_danmu = 2131297388;
    public static final int iv_share = 2131297390;
    public static final int iv_start_pause_button = 2131297391;
    public static final int iv_toast_icon = 2131297398;
    /**
     * The three joystick_view_ fields are consecutive, 2131297404 to 2131297406, while jumpAndRun
     * skips to 2131297408. A value one above joystick_view_right therefore matches no field here.
     */
    public static final int joystick_view_keyboard = 2131297404;
    public static final int joystick_view_left = 2131297405;
    public static final int joystick_view_right = 2131297406;
    public static final int jumpAndRun = 2131297408;
    public static final int keyboard_button = 2131297411;
    public static final int large = 2131297415;
    public static final int largeLabel = 2131297416;
    public static final int last_connect_tag = R.id.last_connect_tag;
    public static final int layout_error = 2131297430;
    public static final int layout_load_more = 2131297432;
    public static final int layout_no_more = 2131297434;
    public static final int lbl_hint = 2131297442;
    /**
     * The seven leak_canary_ fields run from 2131297449 to 2131297455, and left follows at
     * 2131297456. So an unbroken run of values does not mark where a group of same-prefix names
     * ends.
     */
    public static final int leak_canary_action = 2131297449;
    public static final int leak_canary_display_leak_failure = 2131297450;
    public static final int leak_canary_display_leak_list = 2131297451;
    public static final int leak_canary_row_connector = 2131297452;
    public static final int leak_canary_row_more = 2131297453;
    public static final int leak_canary_row_text = 2131297454;
    public static final int leak_canary_row_time = 2131297455;
    public static final int left = 2131297456;
    public static final int line1 = 2131297478;
    public static final int line3 = 2131297479;
    public static final int link_loading_bg = 2131297485;
    public static final int link_logo = 2131297486;
    public static final int link_progress_bar = 2131297487;
    public static final int link_progress_left_text = 2131297488;
    public static final int link_progress_text = 2131297489;
    public static final int listMode = 2131297490;
    public static final int list_item = 2131297494;
    public static final int ll_feature_button = 2131297508;
    public static final int ll_scroll_container = 2131297512;
    public static final int ll_share_button_container = 2131297513;
    public static final int loading = R.id.loading;
    /**
     * loadingView is 2131297519 and loading_view is 2131297526, and loading above reads from R.id.
     * The three names differ only in case or underscore but are separate identifiers.
     */
    public static final int loadingView = 2131297519;
    public static final int loading_anim_view = 2131297520;
    public static final int loading_hint_view = 2131297522;
    public static final int loading_state_container_view = 2131297525;
    public static final int loading_view = 2131297526;
    public static final int lol_key_esc = 2131297530;
    public static final int lol_key_left_right = 2131297531;
    public static final int lottie_layer_name = 2131297532;
    public static final int manual_view = R.id.manual_view;
    public static final int masked = 2131297546;
    public static final int media_actions = 2131297562;
    public static final int menu_action_view = 2131297571;
    public static final int message = 2131297572;
    public static final int messageId = 2131297574;
    public static final int message_text = 2131297578;
    public static final int message_title = 2131297579;
    public static final int mini = 2131297584;
    public static final int mirror = 2131297585;
    public static final int mobileNetworkMaskView = 2131297587;
    public static final int mobileNetworkView = 2131297588;
    public static final int mote_connect_pc_tips_view = 2131297613;
    public static final int msgbox_exit_btn_space = 2131297624;
    /**
     * The five msgbox_exit_ fields hold the consecutive values 2131297624 to 2131297628, so their
     * order by value matches their order by name. Adding a literal field in the middle of the run
     * would break that.
     */
    public static final int msgbox_exit_confirm_btn = 2131297625;
    public static final int msgbox_exit_content_text = 2131297626;
    public static final int msgbox_exit_retry_btn = 2131297627;
    public static final int msgbox_exit_title_text = 2131297628;
    public static final int multiply = 2131297631;
    public static final int name = 2131297646;
    public static final int nav_back_imageview = 2131297652;
    public static final int nav_right_text_button = 2131297659;
    public static final int navigation_header_container = 2131297663;
    public static final int net_hint_container = 2131297666;
    public static final int never_display = 2131297669;
    public static final int none = 2131297691;
    public static final int normal = 2131297692;
    public static final int notification_background = 2131297697;
    public static final int notification_main_column = 2131297698;
    public static final int notification_main_column_container = 2131297699;
    public static final int onAttachStateChangeListener = 2131297720;
    public static final int onDateChanged = 2131297721;
    public static final int online_status = 2131297727;
    public static final int online_status_cover = 2131297728;
    public static final int open_graph = 2131297731;
    public static final int outer = 2131297746;
    public static final int packed = 2131297750;
    public static final int page = 2131297752;
    public static final int page_action_menu_content_view = 2131297753;
    public static final int page_action_menu_view = 2131297754;
    public static final int page_helper_root_view = R.id.page_helper_root_view;
    public static final int parallax = 2131297759;
    /**
     * parent (2131297760), parentPanel (2131297762) and parent_matrix (2131297764) are distinct
     * values two apart. The numbers in between, 2131297761 and 2131297763, belong to no field
     * here.
     */
    public static final int parent = 2131297760;
    public static final int parentPanel = 2131297762;
    public static final int parent_matrix = 2131297764;
    public static final int path_view = 2131297768;
    public static final int pc_connect_fail_view = R.id.pc_connect_fail_view;
    public static final int percent = 2131297777;
    public static final int performance_info_text = 2131297778;
    public static final int pin = 2131297788;
    public static final int playButton = 2131297795;
    public static final int point = 2131297809;
    public static final int power_view = 2131297830;
    public static final int preview_view = 2131297839;
    /**
     * progress is 2131297842, progressBar 2131297843 and progress_bar 2131297847. The last two
     * differ only in case and underscore, and they are four apart, so they are not
     * interchangeable.
     */
    public static final int progress = 2131297842;
    public static final int progressBar = 2131297843;
    public static final int progressText = 2131297846;
    public static final int progress_bar = 2131297847;
    public static final int progress_circular = 2131297849;
    public static final int progress_horizontal = 2131297851;
    public static final int progress_text = 2131297852;
    public static final int racing = 2131297882;
    public static final int radio = 2131297883;
    public static final int radioButton1 = 2131297884;
    public static final int radioButton2 = 2131297885;
    public static final int radioButton3 = 2131297886;
    public static final int radioGroup1 = 2131297887;
    public static final int recycler_game_list = R.id.recycler_game_list;
    public static final int recycler_mote_server = R.id.recycler_mote_server;
    public static final int redpoint = 2131297914;
    public static final int refreshLayout = 2131297915;
    public static final int refresh_view = R.id.refresh_view;
    public static final int render_view = 2131297934;
    public static final int repeat = 2131297935;
    public static final int restart = 2131297943;
    public static final int reverse = 2131297947;
    public static final int right = 2131297948;
    public static final int right_icon = 2131297952;
    public static final int right_menu_view = 2131297954;
    public static final int right_side = 2131297955;
    public static final int root = 2131297979;
    public static final int save_image_matrix = 2131297997;
    public static final int save_non_transition_alpha = 2131297998;
    public static final int save_scale_type = 2131297999;
    public static final int scan_back = 2131298001;
    public static final int scan_texture_view = 2131298004;
    public static final int scan_view = R.id.scan_view;
    public static final int scaningId = 2131298006;
    public static final int screen = 2131298011;
    public static final int scrollIndicatorDown = 2131298013;
    public static final int scrollIndicatorUp = 2131298014;
    public static final int scrollView = 2131298015;
    public static final int scrollable = 2131298019;
    public static final int searchId = 2131298021;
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
    public static final int seekBar = 2131298074;
    public static final int select_dialog_listview = 2131298079;
    public static final int share_action_ll = 2131298103;
    public static final int share_channel_ll = 2131298104;
    public static final int share_content = 2131298105;
    public static final int share_img = 2131298106;
    public static final int share_img_layout = 2131298107;
    public static final int share_layout = 2131298108;
    public static final int share_opt_root = 2131298109;
    public static final int shooter = 2131298111;
    public static final int shortcut = 2131298112;
    public static final int signId = 2131298121;
    public static final int sign_redpoint = 2131298125;
    public static final int small = 2131298141;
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
     * The eight state_ fields run without a gap from 2131298166 to 2131298173. start is
     * 2131298164, and 2131298165 belongs to no field, so the run does not continue directly from
     * start.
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
    public static final int statusbar_placeholder_view = 2131298177;
    public static final int strong = 2131298182;
    public static final int submenuarrow = 2131298191;
    public static final int submit_area = 2131298192;
    public static final int switchView = 2131298203;
    public static final int tabMode = 2131298209;
    public static final int table = 2131298227;
    public static final int tag_position = 2131298233;
    /**
     * text is 2131298253 and text2 is 2131298255. The number in between belongs to no field, so a
     * suffixed name does not mean its value is one more than the base name.
     */
    public static final int text = 2131298253;
    public static final int text2 = 2131298255;
    public static final int textSpacerNoButtons = 2131298260;
    public static final int textSpacerNoTitle = 2131298261;
    /**
     * textView is 2131298262 and text_view is 2131298277. These unrelated numbers sit behind names
     * that differ only in case and an underscore.
     */
    public static final int textView = 2131298262;
    public static final int textView2 = 2131298264;
    public static final int textWatcher = 2131298268;
    public static final int text_connect_computer = R.id.text_connect_computer;
    public static final int text_input_password_toggle = 2131298270;
    /**
     * text_mote_server_count is the literal 2131298271, while its neighbours text_connect_computer
     * and text_nick_name read from R.id. Turning a field from one kind into the other changes
     * whether callers inline its value.
     */
    public static final int text_mote_server_count = 2131298271;
    public static final int text_nick_name = R.id.text_nick_name;
    public static final int text_server_name = R.id.text_server_name;
    public static final int text_tip = R.id.text_tip;
    public static final int text_toast_message = 2131298275;
    public static final int text_view = 2131298277;
    public static final int text_wifi_state = R.id.text_wifi_state;
    public static final int textinput_counter = 2131298280;
    public static final int textinput_error = 2131298281;
    public static final int time = 2131298291;
    public static final int tips = 2131298298;
    /**
     * title (2131298300), titleView (2131298306), title_text (2131298332) and tv_title
     * (2131298537) are four separate constants. Only the exact field that was meant gives the
     * intended identifier.
     */
    public static final int title = 2131298300;
    public static final int titleDividerNoCustom = 2131298301;
    public static final int titleView = 2131298306;
    public static final int title_bar = 2131298309;
    public static final int title_template = 2131298331;
    public static final int title_text = 2131298332;
    /**
     * toolBar is 2131298348 and toolbar is 2131298350. Java names are case-sensitive, so these are
     * two fields with different values, not two spellings of one.
     */
    public static final int toolBar = 2131298348;
    public static final int toolbar = 2131298350;
    public static final int top = 2131298354;
    public static final int topPanel = 2131298356;
    public static final int touch_outside = 2131298384;
    public static final int track_list_view = 2131298386;
    public static final int transition_current_scene = 2131298392;
    public static final int transition_layout_save = 2131298393;
    public static final int transition_position = 2131298394;
    public static final int transition_scene_layoutid_cache = 2131298395;
    public static final int transition_transform = 2131298396;
    public static final int trigger_view_lt = 2131298397;
    public static final int trigger_view_rt = 2131298398;
    /**
     * tv_connect, tv_error_msg, tv_game_name and tv_refresh read from R.id. The other tv_ fields,
     * including tv_error_title, are literals, so within one prefix some values are fixed here and
     * some follow R.id.
     */
    public static final int tv_connect = R.id.tv_connect;
    public static final int tv_current_play_time = 2131298444;
    public static final int tv_current_play_time_after = 2131298445;
    public static final int tv_defination = 2131298447;
    /**
     * tv_error_hint_1 to tv_error_hint_3 are consecutive, 2131298453 to 2131298455. No literal
     * field holds 2131298456, and tv_error_title is 2131298457. So counting up from
     * tv_error_hint_1 does not lead straight to the title's value.
     */
    public static final int tv_error_hint_1 = 2131298453;
    public static final int tv_error_hint_2 = 2131298454;
    public static final int tv_error_hint_3 = 2131298455;
    public static final int tv_error_msg = R.id.tv_error_msg;
    public static final int tv_error_title = 2131298457;
    public static final int tv_game_name = R.id.tv_game_name;
    public static final int tv_hint_1 = 2131298484;
    public static final int tv_hint_2 = 2131298485;
    public static final int tv_name = 2131298502;
    public static final int tv_negative = 2131298503;
    public static final int tv_no_play = 2131298506;
    public static final int tv_play = 2131298514;
    public static final int tv_positive = 2131298516;
    public static final int tv_refresh = R.id.tv_refresh;
    public static final int tv_title = 2131298537;
    public static final int uniform = 2131298550;
    public static final int unknown = 2131298551;
    public static final int unread_count = 2131298552;
    public static final int up = 2131298555;
    public static final int value = 2131298601;
    public static final int vertical_split = 2131298602;
    public static final int video_view = 2131298627;
    public static final int view_decoration = 2131298645;
    public static final int view_image_watcher = 2131298648;
    public static final int view_offset_helper = 2131298651;
    public static final int viewfinder_view = 2131298661;
    public static final int viewgroup_loading = 2131298662;
    public static final int viewgroup_lol_key = 2131298663;
    public static final int viewgroup_lol_key_esc = 2131298664;
    public static final int viewgroup_msgbox_exit = 2131298665;
    public static final int visible = 2131298672;
    public static final int volumeIcon = 2131298675;
    public static final int weGameId = 2131298683;
    public static final int weak = 2131298684;
    public static final int webView = 2131298686;
    public static final int wifi_divider_view = 2131298695;
    public static final int wrap = 2131298699;
    /**
     * wrap_content, at 2131298700, is the largest literal. It is 16184947 below Integer.MAX_VALUE
     * (2147483647), so every literal here is positive and fits in an int. Arithmetic that adds
     * large offsets to these values could still overflow into negative numbers.
     */
    public static final int wrap_content = 2131298700;
}
