/*
 * Gathers the view id values of this package's R class under one final holder. Each static final
 * int copies the R.id field of the same name, so callers can name an id through ViewIds and get
 * exactly the value R.id would give. There are no methods, no mutable state and no required call
 * order. The only runtime behaviour is Java class initialisation, which reads each R.id field in
 * declaration order the first time a non-constant field here is touched. R is referenced without
 * an import, so it resolves to the R class in this same package.
 */
package com.tencent.wegame.framework.common;

/**
 * The class is final and carries only static data. An R.id value is an int that Android uses both
 * as a view id, for layouts and calls such as findViewById, and as the key of View.setTag(int,
 * Object), and this class makes no distinction between those uses. If the matching R.id fields are
 * constant variables, javac inlines them into callers and ViewIds need not be loaded. Otherwise
 * each access goes through this class's initialised static field, and the values cannot then be
 * used as switch case labels.
 */
public final class ViewIds {
    /**
     * No initialiser here reads another ViewIds field, only R.id, so the declaration order has no
     * effect on any value and a new entry can be placed anywhere. A name repeated in this class
     * would fail to compile, and a name with no matching R.id field fails the same way.
     */
    public static final int _common_adapter_view_holder_tag_ = R.id._common_adapter_view_holder_tag_;
    public static final int _column_index_ = R.id._column_index_;
    public static final int _fragment_container_ = R.id._fragment_container_;
    public static final int _item_position_tag_ = R.id._item_position_tag_;
    public static final int _item_view_type_tag_ = R.id._item_view_type_tag_;
    public static final int _list_view_ = R.id._list_view_;
    public static final int _slide_bottom_dark_bar_view_ = R.id._slide_bottom_dark_bar_view_;
    public static final int _slide_inner_container_view_ = R.id._slide_inner_container_view_;
    public static final int _slide_on_page_change_listener_ = R.id._slide_on_page_change_listener_;
    public static final int _slide_page_view_holder_tag_ = R.id._slide_page_view_holder_tag_;
    public static final int _slide_pager_indicator_view_ = R.id._slide_pager_indicator_view_;
    public static final int _slide_viewpager_view_ = R.id._slide_viewpager_view_;
    public static final int _view_adapter_view_holder_tag_ = R.id._view_adapter_view_holder_tag_;
    /**
     * Worked example: action_bar is assigned R.id.action_bar, so if the build gives that id the
     * value N, findViewById(ViewIds.action_bar) asks for N and behaves exactly like
     * findViewById(R.id.action_bar). The holder performs no lookup or validation of its own. A
     * field whose id no view in the searched hierarchy carries still gets null back from
     * findViewById, just as the R.id form would.
     */
    public static final int action0 = R.id.action0;
    public static final int action_bar = R.id.action_bar;
    public static final int action_bar_activity_content = R.id.action_bar_activity_content;
    public static final int action_bar_container = R.id.action_bar_container;
    public static final int action_bar_root = R.id.action_bar_root;
    public static final int action_bar_spinner = R.id.action_bar_spinner;
    public static final int action_bar_subtitle = R.id.action_bar_subtitle;
    public static final int action_bar_title = R.id.action_bar_title;
    public static final int action_container = R.id.action_container;
    public static final int action_context_bar = R.id.action_context_bar;
    public static final int action_divider = R.id.action_divider;
    public static final int action_image = R.id.action_image;
    public static final int action_menu_divider = R.id.action_menu_divider;
    public static final int action_menu_presenter = R.id.action_menu_presenter;
    public static final int action_mode_bar = R.id.action_mode_bar;
    public static final int action_mode_bar_stub = R.id.action_mode_bar_stub;
    public static final int action_mode_close_button = R.id.action_mode_close_button;
    public static final int action_text = R.id.action_text;
    public static final int actions = R.id.actions;
    public static final int activity_chooser_view_content = R.id.activity_chooser_view_content;
    public static final int add = R.id.add;
    public static final int alertTitle = R.id.alertTitle;
    public static final int async = R.id.async;
    /**
     * Short names such as auto, bottom, center, none or wrap_content are ordinary R.id fields as
     * far as this class is concerned. It copies the int and records nothing about where or how the
     * id was declared, and no field here is defined in terms of another, so there is no aliasing
     * between names.
     */
    public static final int auto = R.id.auto;
    public static final int barrier = R.id.barrier;
    public static final int blocking = R.id.blocking;
    public static final int bottom = R.id.bottom;
    public static final int bottom_bar_input = R.id.bottom_bar_input;
    public static final int bottom_container = R.id.bottom_container;
    public static final int bottom_progressbar = R.id.bottom_progressbar;
    public static final int buttonPanel = R.id.buttonPanel;
    public static final int cancel_action = R.id.cancel_action;
    public static final int center = R.id.center;
    public static final int chains = R.id.chains;
    public static final int checkbox = R.id.checkbox;
    public static final int chronometer = R.id.chronometer;
    public static final int clamp = R.id.clamp;
    public static final int container = R.id.container;
    public static final int contentPanel = R.id.contentPanel;
    public static final int content_view = R.id.content_view;
    public static final int coordinator = R.id.coordinator;
    public static final int custom = R.id.custom;
    public static final int customPanel = R.id.customPanel;
    public static final int danmu_item_view = R.id.danmu_item_view;
    public static final int decor_content_parent = R.id.decor_content_parent;
    public static final int default_activity_button = R.id.default_activity_button;
    public static final int design_bottom_sheet = R.id.design_bottom_sheet;
    public static final int design_menu_item_action_area = R.id.design_menu_item_action_area;
    public static final int design_menu_item_action_area_stub = R.id.design_menu_item_action_area_stub;
    public static final int design_menu_item_text = R.id.design_menu_item_text;
    public static final int design_navigation_view = R.id.design_navigation_view;
    public static final int dimensions = R.id.dimensions;
    public static final int direct = R.id.direct;
    public static final int edit_query = R.id.edit_query;
    /**
     * empty_container_view through empty_state_view are seven separate ids, each holding its own
     * int. Code that finds, shows or hides one of them by id must name that field, since nothing
     * in this class groups them or lets one be reached from another.
     */
    public static final int empty_container_view = R.id.empty_container_view;
    public static final int empty_hint_view = R.id.empty_hint_view;
    public static final int empty_icon_container_view = R.id.empty_icon_container_view;
    public static final int empty_icon_view = R.id.empty_icon_view;
    public static final int empty_retry_btn_view = R.id.empty_retry_btn_view;
    public static final int empty_state_container_view = R.id.empty_state_container_view;
    public static final int empty_state_view = R.id.empty_state_view;
    public static final int end = R.id.end;
    public static final int end_padder = R.id.end_padder;
    public static final int expand_activities_button = R.id.expand_activities_button;
    public static final int expanded_menu = R.id.expanded_menu;
    public static final int fill = R.id.fill;
    public static final int fixed = R.id.fixed;
    public static final int footText = R.id.footText;
    public static final int footer = R.id.footer;
    public static final int forever = R.id.forever;
    public static final int ghost_view = R.id.ghost_view;
    public static final int glide_custom_view_target_tag = R.id.glide_custom_view_target_tag;
    public static final int gone = R.id.gone;
    public static final int home = R.id.home;
    public static final int icon = R.id.icon;
    public static final int icon_group = R.id.icon_group;
    public static final int image = R.id.image;
    public static final int image_cover = R.id.image_cover;
    public static final int image_orientation = R.id.image_orientation;
    public static final int info = R.id.info;
    public static final int inner = R.id.inner;
    public static final int invisible = R.id.invisible;
    public static final int italic = R.id.italic;
    public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;
    /**
     * The iv_ and tv_ groups are plain view ids, and the prefix is part of the name only. This
     * class places no type on the view behind an id, so a caller casting the result of a lookup
     * must match whatever the layout declares for that id.
     */
    public static final int iv_back = R.id.iv_back;
    public static final int iv_close = R.id.iv_close;
    public static final int iv_danmu = R.id.iv_danmu;
    public static final int iv_full_screen = R.id.iv_full_screen;
    public static final int iv_more = R.id.iv_more;
    public static final int iv_mute = R.id.iv_mute;
    public static final int iv_send_danmu = R.id.iv_send_danmu;
    public static final int iv_share = R.id.iv_share;
    public static final int iv_start_pause_button = R.id.iv_start_pause_button;
    public static final int largeLabel = R.id.largeLabel;
    public static final int lbl_hint = R.id.lbl_hint;
    public static final int left = R.id.left;
    /**
     * line1 and line3 are independent fields with no line2 between them. Digits inside names carry
     * no arithmetic meaning, so code must not reach one id by adding to another; R.id values carry
     * no promise of being consecutive or ordered by name.
     */
    public static final int line1 = R.id.line1;
    public static final int line3 = R.id.line3;
    public static final int listMode = R.id.listMode;
    public static final int list_item = R.id.list_item;
    public static final int loading_anim_view = R.id.loading_anim_view;
    public static final int loading_hint_view = R.id.loading_hint_view;
    public static final int loading_state_container_view = R.id.loading_state_container_view;
    public static final int lottie_layer_name = R.id.lottie_layer_name;
    public static final int masked = R.id.masked;
    public static final int media_actions = R.id.media_actions;
    public static final int menu_action_view = R.id.menu_action_view;
    public static final int message = R.id.message;
    public static final int mini = R.id.mini;
    public static final int mirror = R.id.mirror;
    public static final int multiply = R.id.multiply;
    public static final int nav_back_imageview = R.id.nav_back_imageview;
    public static final int nav_right_text_button = R.id.nav_right_text_button;
    public static final int navigation_header_container = R.id.navigation_header_container;
    public static final int net_hint_container = R.id.net_hint_container;
    public static final int none = R.id.none;
    public static final int normal = R.id.normal;
    public static final int notification_background = R.id.notification_background;
    public static final int notification_main_column = R.id.notification_main_column;
    public static final int notification_main_column_container = R.id.notification_main_column_container;
    public static final int online_status = R.id.online_status;
    public static final int online_status_cover = R.id.online_status_cover;
    public static final int outer = R.id.outer;
    public static final int packed = R.id.packed;
    public static final int page_helper_root_view = R.id.page_helper_root_view;
    public static final int parallax = R.id.parallax;
    public static final int parent = R.id.parent;
    public static final int parentPanel = R.id.parentPanel;
    public static final int parent_matrix = R.id.parent_matrix;
    public static final int percent = R.id.percent;
    public static final int pin = R.id.pin;
    public static final int power_view = R.id.power_view;
    public static final int progress_circular = R.id.progress_circular;
    public static final int progress_horizontal = R.id.progress_horizontal;
    public static final int radio = R.id.radio;
    public static final int repeat = R.id.repeat;
    public static final int restart = R.id.restart;
    public static final int reverse = R.id.reverse;
    public static final int right = R.id.right;
    public static final int right_icon = R.id.right_icon;
    public static final int right_menu_view = R.id.right_menu_view;
    public static final int right_side = R.id.right_side;
    public static final int save_image_matrix = R.id.save_image_matrix;
    public static final int save_non_transition_alpha = R.id.save_non_transition_alpha;
    public static final int save_scale_type = R.id.save_scale_type;
    public static final int screen = R.id.screen;
    public static final int scrollIndicatorDown = R.id.scrollIndicatorDown;
    public static final int scrollIndicatorUp = R.id.scrollIndicatorUp;
    public static final int scrollView = R.id.scrollView;
    public static final int scrollable = R.id.scrollable;
    public static final int search_badge = R.id.search_badge;
    public static final int search_bar = R.id.search_bar;
    public static final int search_button = R.id.search_button;
    public static final int search_close_btn = R.id.search_close_btn;
    public static final int search_edit_frame = R.id.search_edit_frame;
    public static final int search_go_btn = R.id.search_go_btn;
    public static final int search_mag_icon = R.id.search_mag_icon;
    public static final int search_plate = R.id.search_plate;
    public static final int search_src_text = R.id.search_src_text;
    public static final int search_voice_btn = R.id.search_voice_btn;
    public static final int select_dialog_listview = R.id.select_dialog_listview;
    public static final int shortcut = R.id.shortcut;
    public static final int smallLabel = R.id.smallLabel;
    public static final int smart = R.id.smart;
    public static final int snackbar_action = R.id.snackbar_action;
    public static final int snackbar_text = R.id.snackbar_text;
    public static final int spacer = R.id.spacer;
    public static final int split_action_bar = R.id.split_action_bar;
    public static final int spread = R.id.spread;
    public static final int spread_inside = R.id.spread_inside;
    public static final int src_atop = R.id.src_atop;
    public static final int src_in = R.id.src_in;
    public static final int src_over = R.id.src_over;
    public static final int standard = R.id.standard;
    public static final int start = R.id.start;
    /**
     * state_current through state_touch_scale form a run of eight separate ids, each copying its
     * own R.id field. Code comparing an int against them must test each field, and the set can
     * grow only by adding another line that names an existing R.id entry.
     */
    public static final int state_current = R.id.state_current;
    public static final int state_default = R.id.state_default;
    public static final int state_exit = R.id.state_exit;
    public static final int state_origin = R.id.state_origin;
    public static final int state_temp = R.id.state_temp;
    public static final int state_thumb = R.id.state_thumb;
    public static final int state_touch_drag = R.id.state_touch_drag;
    public static final int state_touch_scale = R.id.state_touch_scale;
    public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
    public static final int strong = R.id.strong;
    public static final int submenuarrow = R.id.submenuarrow;
    public static final int submit_area = R.id.submit_area;
    public static final int tabMode = R.id.tabMode;
    public static final int tag_position = R.id.tag_position;
    public static final int text = R.id.text;
    public static final int text2 = R.id.text2;
    public static final int textSpacerNoButtons = R.id.textSpacerNoButtons;
    public static final int textSpacerNoTitle = R.id.textSpacerNoTitle;
    public static final int text_input_password_toggle = R.id.text_input_password_toggle;
    public static final int text_view = R.id.text_view;
    public static final int textinput_counter = R.id.textinput_counter;
    public static final int textinput_error = R.id.textinput_error;
    public static final int time = R.id.time;
    public static final int tips = R.id.tips;
    public static final int title = R.id.title;
    public static final int titleDividerNoCustom = R.id.titleDividerNoCustom;
    public static final int title_bar = R.id.title_bar;
    public static final int title_template = R.id.title_template;
    public static final int top = R.id.top;
    public static final int topPanel = R.id.topPanel;
    public static final int touch_outside = R.id.touch_outside;
    /**
     * The transition_, save_ and parent_matrix fields are ordinary ids here too. Exposing them
     * through ViewIds gives callers the same int that code reading R.id directly would use, so a
     * tag stored under one name can be read back under the other without conversion.
     */
    public static final int transition_current_scene = R.id.transition_current_scene;
    public static final int transition_layout_save = R.id.transition_layout_save;
    public static final int transition_position = R.id.transition_position;
    public static final int transition_scene_layoutid_cache = R.id.transition_scene_layoutid_cache;
    public static final int transition_transform = R.id.transition_transform;
    public static final int tv_current_play_time = R.id.tv_current_play_time;
    public static final int tv_current_play_time_after = R.id.tv_current_play_time_after;
    public static final int tv_defination = R.id.tv_defination;
    public static final int tv_no_play = R.id.tv_no_play;
    public static final int tv_play = R.id.tv_play;
    public static final int tv_refresh = R.id.tv_refresh;
    public static final int tv_title = R.id.tv_title;
    public static final int uniform = R.id.uniform;
    public static final int up = R.id.up;
    public static final int view_decoration = R.id.view_decoration;
    public static final int view_image_watcher = R.id.view_image_watcher;
    public static final int view_offset_helper = R.id.view_offset_helper;
    public static final int visible = R.id.visible;
    public static final int weak = R.id.weak;
    public static final int wrap = R.id.wrap;
    /**
     * wrap_content closes the list. Because ViewIds holds only ints copied from R.id, removing a
     * resource from the build makes its line here fail to compile, which surfaces the break in
     * this file before any caller that uses the field.
     */
    public static final int wrap_content = R.id.wrap_content;
}
