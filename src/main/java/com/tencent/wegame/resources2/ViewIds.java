/*
 * Mirrors R.id: each public static final int copies the R.id entry with the same name, so callers
 * can use these identifiers through this class. R is used without an import, so it is the R class
 * of this same package. The class has no methods and no mutable state, and its only work is the
 * static initialization that copies the values. Removing or renaming an id in the resources breaks
 * compilation here, so every entry must be kept in step with R.id.
 */
package com.tencent.wegame.resources2;

/**
 * The class is final, so it cannot be subclassed. No initializer reads another field of this
 * class, so the textual order of the declarations does not affect any value, and a new entry can
 * go anywhere.
 */
public final class ViewIds {

    /**
     * Whether this field, and each one after it, is a compile-time constant depends on the
     * matching R.id entry. If R.id._column_index_ is a constant expression, the compiler copies
     * the number into every caller, and those callers need recompiling when the id changes. If it
     * is not, the value is read when ViewIds is first initialized, and it cannot serve as a switch
     * case label.
     */
    public static final int _column_index_ = R.id._column_index_;

    /**
     * Every value here is a resource id, so any of them is an acceptable key for View.setTag(int,
     * Object). That method rejects keys that are not resource ids.
     */
    public static final int _common_adapter_view_holder_tag_ = R.id._common_adapter_view_holder_tag_;

    public static final int _fragment_container_ = R.id._fragment_container_;

    public static final int _item_position_tag_ = R.id._item_position_tag_;

    public static final int _item_view_type_tag_ = R.id._item_view_type_tag_;

    public static final int _list_view_ = R.id._list_view_;

    public static final int _placeholder_view_ = R.id._placeholder_view_;

    public static final int _refreshable_recycler_view_ = R.id._refreshable_recycler_view_;

    public static final int _slide_bottom_dark_bar_view_ = R.id._slide_bottom_dark_bar_view_;

    public static final int _slide_inner_container_view_ = R.id._slide_inner_container_view_;

    public static final int _slide_on_page_change_listener_ = R.id._slide_on_page_change_listener_;

    public static final int _slide_page_view_holder_tag_ = R.id._slide_page_view_holder_tag_;

    public static final int _slide_pager_indicator_view_ = R.id._slide_pager_indicator_view_;

    public static final int _slide_viewpager_view_ = R.id._slide_viewpager_view_;

    public static final int _view_adapter_view_holder_tag_ = R.id._view_adapter_view_holder_tag_;

    /**
     * _view_stub_ and content_view_stub are separate R.id entries with their own values. The
     * underscores are part of the resource name and must match it exactly.
     */
    public static final int _view_stub_ = R.id._view_stub_;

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

    public static final int actionbar_activity_root = R.id.actionbar_activity_root;

    public static final int actionbar_divider = R.id.actionbar_divider;

    public static final int actionbar_left_container = R.id.actionbar_left_container;

    public static final int actionbar_middle_container = R.id.actionbar_middle_container;

    public static final int actionbar_right_container = R.id.actionbar_right_container;

    public static final int actions = R.id.actions;

    public static final int activity_chooser_view_content = R.id.activity_chooser_view_content;

    public static final int add = R.id.add;

    public static final int adsBac = R.id.adsBac;

    public static final int adsImg = R.id.adsImg;

    public static final int adsTitle = R.id.adsTitle;

    public static final int alertTitle = R.id.alertTitle;

    public static final int appBarLayout = R.id.appBarLayout;

    public static final int app_icon = R.id.app_icon;

    public static final int async = R.id.async;

    public static final int auto = R.id.auto;

    public static final int automatic = R.id.automatic;

    public static final int b_cancel = R.id.b_cancel;

    public static final int back = R.id.back;

    public static final int barrier = R.id.barrier;

    public static final int blocking = R.id.blocking;

    public static final int bottom = R.id.bottom;

    public static final int bottom_bar_input = R.id.bottom_bar_input;

    public static final int bottom_container = R.id.bottom_container;

    public static final int bottom_progressbar = R.id.bottom_progressbar;

    public static final int box_count = R.id.box_count;

    public static final int breakable = R.id.breakable;

    public static final int btn_del = R.id.btn_del;

    public static final int btn_preview = R.id.btn_preview;

    public static final int btn_share_cancel = R.id.btn_share_cancel;

    public static final int btn_switch_dir = R.id.btn_switch_dir;

    public static final int butDivider = R.id.butDivider;

    public static final int button = R.id.button;

    /**
     * buttonOk and button_ok are two separate R.id entries. A view declared with one is not found
     * by looking it up with the other.
     */
    public static final int buttonOk = R.id.buttonOk;

    public static final int buttonPanel = R.id.buttonPanel;

    public static final int button_area = R.id.button_area;

    public static final int button_cancel = R.id.button_cancel;

    public static final int button_ok = R.id.button_ok;

    public static final int cancel_action = R.id.cancel_action;

    /**
     * cancel_button is distinct from b_cancel, button_cancel, cancel_action, btn_share_cancel and
     * cancel_download. Each copies its own R.id entry, so putting one in place of another changes
     * which view is addressed.
     */
    public static final int cancel_button = R.id.cancel_button;

    public static final int cancel_download = R.id.cancel_download;

    public static final int center = R.id.center;

    public static final int chains = R.id.chains;

    public static final int checkbox = R.id.checkbox;

    public static final int choose_btn = R.id.choose_btn;

    public static final int choose_layout = R.id.choose_layout;

    public static final int chronometer = R.id.chronometer;

    public static final int clamp = R.id.clamp;

    /**
     * close and iv_close are unrelated entries despite the shared word, and each resolves to its
     * own R.id value.
     */
    public static final int close = R.id.close;

    public static final int club_admin_features = R.id.club_admin_features ;

    public static final int collapsingLayout = R.id.collapsingLayout;

    public static final int com_facebook_body_frame = R.id.com_facebook_body_frame;

    public static final int com_facebook_button_xout = R.id.com_facebook_button_xout;

    public static final int com_facebook_device_auth_instructions = R.id.com_facebook_device_auth_instructions;

    public static final int com_facebook_fragment_container = R.id.com_facebook_fragment_container;

    public static final int com_facebook_login_fragment_progress_bar = R.id.com_facebook_login_fragment_progress_bar;

    public static final int com_facebook_smart_instructions_0 = R.id.com_facebook_smart_instructions_0;

    public static final int com_facebook_smart_instructions_or = R.id.com_facebook_smart_instructions_or;

    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = R.id.com_facebook_tooltip_bubble_view_bottom_pointer;

    public static final int com_facebook_tooltip_bubble_view_text_body = R.id.com_facebook_tooltip_bubble_view_text_body;

    public static final int com_facebook_tooltip_bubble_view_top_pointer = R.id.com_facebook_tooltip_bubble_view_top_pointer;

    public static final int comment = R.id.comment;

    public static final int commentContentLayout = R.id.commentContentLayout;

    public static final int comment_layout = R.id.comment_layout;

    public static final int commit = R.id.commit;

    public static final int commit_publish = R.id.commit_publish;

    public static final int confirm_download = R.id.confirm_download;

    public static final int confirmation_code = R.id.confirmation_code;

    /**
     * container, content, contentPanel, content_area and content_view are five separate entries.
     * The resources, not this class, decide which layouts declare each one.
     */
    public static final int container = R.id.container;

    public static final int content = R.id.content;

    public static final int contentPanel = R.id.contentPanel;

    public static final int content_area = R.id.content_area;

    public static final int contentScroll = R.id.contentScroll;

    public static final int content_view = R.id.content_view;

    public static final int content_view_stub = R.id.content_view_stub;

    public static final int continueButton = R.id.continueButton;

    public static final int controllerArea = R.id.controllerArea;

    public static final int coordinator = R.id.coordinator;

    public static final int coverView = R.id.coverView;

    public static final int cropImg = R.id.cropImg;

    public static final int custom = R.id.custom;

    public static final int customPanel = R.id.customPanel;

    public static final int danmu_item_view = R.id.danmu_item_view;

    public static final int dataBinding = R.id.dataBinding;

    public static final int decor_content_parent = R.id.decor_content_parent;

    public static final int default_activity_button = R.id.default_activity_button;

    public static final int delete = R.id.delete;

    public static final int design_bottom_sheet = R.id.design_bottom_sheet;

    public static final int design_menu_item_action_area = R.id.design_menu_item_action_area;

    public static final int design_menu_item_action_area_stub = R.id.design_menu_item_action_area_stub;

    public static final int design_menu_item_text = R.id.design_menu_item_text;

    public static final int design_navigation_view = R.id.design_navigation_view;

    public static final int dialog_item_text = R.id.dialog_item_text;

    public static final int dialog_items = R.id.dialog_items;

    public static final int dialog_root = R.id.dialog_root;

    public static final int dialog_title = R.id.dialog_title;

    public static final int dimensions = R.id.dimensions;

    public static final int direct = R.id.direct;

    public static final int display_always = R.id.display_always;

    public static final int dividerLine = R.id.dividerLine;

    public static final int download_fail_hint = R.id.download_fail_hint;

    public static final int download_progress = R.id.download_progress;

    public static final int drawable_callback_tag = R.id.drawable_callback_tag;

    /**
     * duration, durationText and tv_duration each map to a different R.id value, so a lookup must
     * use the exact name the layout declares.
     */
    public static final int duration = R.id.duration;

    public static final int durationText = R.id.durationText;

    public static final int edit_content = R.id.edit_content;

    public static final int edit_query = R.id.edit_query;

    public static final int edit_text = R.id.edit_text;

    public static final int edit_title = R.id.edit_title;

    public static final int edit_title_divider = R.id.edit_title_divider;

    public static final int edit_view = R.id.edit_view;

    public static final int emoji_imageview = R.id.emoji_imageview;

    /**
     * Each of the seven empty_* fields copies its own R.id entry. As with every field here,
     * R.id.empty_container_view is resolved by name at compile time, so a typo on either side
     * fails the build instead of yielding a wrong id.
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

    public static final int face_keyboard_switch = R.id.face_keyboard_switch;

    public static final int face_panels = R.id.face_panels;

    public static final int fill = R.id.fill;

    public static final int finish = R.id.finish;

    public static final int fixed = R.id.fixed;

    public static final int fl_emotionview_main = R.id.fl_emotionview_main;

    public static final int fl_poster_container = R.id.fl_poster_container;

    public static final int flowTipsText = R.id.flowTipsText;

    public static final int footText = R.id.footText;

    public static final int footer = R.id.footer;

    public static final int forever = R.id.forever;

    public static final int frmQueue = R.id.frmQueue;

    public static final int gallery = R.id.gallery;

    public static final int gameName = R.id.gameName;

    public static final int ghost_view = R.id.ghost_view;

    public static final int glide_custom_view_target_tag = R.id.glide_custom_view_target_tag;

    public static final int gone = R.id.gone;

    public static final int gv_image = R.id.gv_image;

    public static final int header = R.id.header;

    public static final int home = R.id.home;

    public static final int horizontal_split = R.id.horizontal_split;

    public static final int hs_scroll = R.id.hs_scroll;

    public static final int icon = R.id.icon;

    public static final int icon_group = R.id.icon_group;

    /**
     * image, img and iv_image are three distinct ids. Swapping them compiles without error but
     * addresses a different view, or none at all.
     */
    public static final int image = R.id.image;

    public static final int image_cover = R.id.image_cover;

    public static final int image_orientation = R.id.image_orientation;

    public static final int img = R.id.img;

    public static final int img_gallery_focus = R.id.img_gallery_focus;

    public static final int info = R.id.info;

    public static final int inline = R.id.inline;

    public static final int inner = R.id.inner;

    public static final int inner_divider = R.id.inner_divider;

    public static final int input_face_main = R.id.input_face_main;

    public static final int integrated = R.id.integrated;

    public static final int invisible = R.id.invisible;

    public static final int italic = R.id.italic;

    /**
     * Reading any one field initializes the whole class. Unless the values are compile-time
     * constants, that single read copies every R.id entry listed here at that moment.
     */
    public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;

    public static final int iv_back = R.id.iv_back;

    public static final int iv_cancel_share = R.id.iv_cancel_share;

    public static final int iv_close = R.id.iv_close;

    public static final int iv_danmu = R.id.iv_danmu;

    public static final int iv_full_screen = R.id.iv_full_screen;

    public static final int iv_icon = R.id.iv_icon;

    public static final int iv_image = R.id.iv_image;

    public static final int iv_more = R.id.iv_more;

    public static final int iv_mute = R.id.iv_mute;

    public static final int iv_poster = R.id.iv_poster;

    public static final int iv_poster_bg = R.id.iv_poster_bg;

    public static final int iv_screenshot = R.id.iv_screenshot;

    public static final int iv_selected = R.id.iv_selected;

    public static final int iv_send_danmu = R.id.iv_send_danmu;

    public static final int iv_share = R.id.iv_share;

    public static final int iv_start_pause_button = R.id.iv_start_pause_button;

    public static final int iv_thumb = R.id.iv_thumb;

    public static final int iv_toast_icon = R.id.iv_toast_icon;

    public static final int large = R.id.large;

    public static final int largeLabel = R.id.largeLabel;

    public static final int last_time = R.id.last_time;

    public static final int layout_error = R.id.layout_error;

    public static final int layout_load_more = R.id.layout_load_more;

    public static final int layout_no_more = R.id.layout_no_more;

    public static final int lbl_hint = R.id.lbl_hint;

    public static final int leak_canary_action = R.id.leak_canary_action;

    public static final int leak_canary_display_leak_failure = R.id.leak_canary_display_leak_failure;

    public static final int leak_canary_display_leak_list = R.id.leak_canary_display_leak_list;

    public static final int leak_canary_row_connector = R.id.leak_canary_row_connector;

    public static final int leak_canary_row_more = R.id.leak_canary_row_more;

    public static final int leak_canary_row_text = R.id.leak_canary_row_text;

    public static final int leak_canary_row_time = R.id.leak_canary_row_time;

    public static final int left = R.id.left;

    public static final int like = R.id.like;

    public static final int like_layout = R.id.like_layout;

    public static final int line1 = R.id.line1;

    public static final int line3 = R.id.line3;

    public static final int listMode = R.id.listMode;

    public static final int list_item = R.id.list_item;

    public static final int ll_scroll_container = R.id.ll_scroll_container;

    public static final int ll_share_button_container = R.id.ll_share_button_container;

    /**
     * loadingView and loading_view, further below, are separate entries. The camel-case and
     * underscore spellings are not aliases of each other.
     */
    public static final int loadingView = R.id.loadingView;

    public static final int loading_anim_view = R.id.loading_anim_view;

    public static final int loading_hint_view = R.id.loading_hint_view;

    public static final int loading_state_container_view = R.id.loading_state_container_view;

    public static final int loading_view = R.id.loading_view;

    public static final int lottie_layer_name = R.id.lottie_layer_name;

    public static final int lv_album = R.id.lv_album;

    public static final int masked = R.id.masked;

    public static final int media_actions = R.id.media_actions;

    public static final int menu_action_view = R.id.menu_action_view;

    /**
     * message, messageId, message_text and message_title are four independent ids. The compiler
     * cannot catch a lookup that uses the wrong one, because all of them are plain ints.
     */
    public static final int message = R.id.message;

    public static final int messageId = R.id.messageId;

    public static final int message_text = R.id.message_text;

    public static final int message_title = R.id.message_title;

    public static final int mini = R.id.mini;

    public static final int mirror = R.id.mirror;

    public static final int mobileNetworkMaskView = R.id.mobileNetworkMaskView;

    public static final int mobileNetworkView = R.id.mobileNetworkView;

    public static final int multiply = R.id.multiply;

    public static final int name = R.id.name;

    public static final int nav_back_imageview = R.id.nav_back_imageview;

    public static final int nav_right_text_button = R.id.nav_right_text_button;

    public static final int navigation_header_container = R.id.navigation_header_container;

    public static final int net_hint_container = R.id.net_hint_container;

    public static final int never_display = R.id.never_display;

    public static final int news_sign_video = R.id.news_sign_video;

    public static final int none = R.id.none;

    public static final int normal = R.id.normal;

    public static final int notification_background = R.id.notification_background;

    public static final int notification_main_column = R.id.notification_main_column;

    public static final int notification_main_column_container = R.id.notification_main_column_container;

    public static final int onAttachStateChangeListener = R.id.onAttachStateChangeListener;

    public static final int onDateChanged = R.id.onDateChanged;

    public static final int online_status = R.id.online_status;

    public static final int online_status_cover = R.id.online_status_cover;

    public static final int open_graph = R.id.open_graph;

    public static final int original_img = R.id.original_img;

    public static final int outer = R.id.outer;

    public static final int packed = R.id.packed;

    public static final int page = R.id.page;

    public static final int page_action_menu_content_view = R.id.page_action_menu_content_view;

    public static final int page_action_menu_view = R.id.page_action_menu_view;

    public static final int page_helper_root_view = R.id.page_helper_root_view;

    public static final int parallax = R.id.parallax;

    public static final int parent = R.id.parent;

    public static final int parentPanel = R.id.parentPanel;

    public static final int parent_matrix = R.id.parent_matrix;

    public static final int percent = R.id.percent;

    public static final int photo_grid = R.id.photo_grid;

    public static final int pin = R.id.pin;

    public static final int playButton = R.id.playButton;

    public static final int point = R.id.point;

    public static final int power_view = R.id.power_view;

    public static final int preview_view = R.id.preview_view;

    /**
     * progress, progressBar, progressText, progress_bar, progress_circular, progress_horizontal
     * and progress_text are seven separate entries, each with its own value.
     */
    public static final int progress = R.id.progress;

    public static final int progressBar = R.id.progressBar;

    public static final int progressText = R.id.progressText;

    public static final int progress_bar = R.id.progress_bar;

    public static final int progress_circular = R.id.progress_circular;

    public static final int progress_horizontal = R.id.progress_horizontal;

    public static final int progress_text = R.id.progress_text;

    public static final int publish_content = R.id.publish_content;

    public static final int radio = R.id.radio;

    public static final int radioButton1 = R.id.radioButton1;

    public static final int radioButton2 = R.id.radioButton2;

    public static final int radioButton3 = R.id.radioButton3;

    public static final int radioGroup1 = R.id.radioGroup1;

    /**
     * recyclerview and recycleview, on the next field, are two different R.id names. They are not
     * interchangeable, and each matches only views declared with its own spelling.
     */
    public static final int recyclerview = R.id.recyclerview;

    public static final int recycleview = R.id.recycleview;

    public static final int redpoint = R.id.redpoint;

    public static final int refreshLayout = R.id.refreshLayout;

    public static final int remaining = R.id.remaining;

    public static final int repeat = R.id.repeat;

    public static final int restart = R.id.restart;

    public static final int reverse = R.id.reverse;

    public static final int right = R.id.right;

    public static final int right_icon = R.id.right_icon;

    public static final int right_menu_view = R.id.right_menu_view;

    public static final int right_side = R.id.right_side;

    /**
     * root is separate from dialog_root, page_helper_root_view and actionbar_activity_root. Each
     * of these copies a different R.id entry.
     */
    public static final int root = R.id.root;

    public static final int rv_content_list = R.id.rv_content_list;

    public static final int save_image_matrix = R.id.save_image_matrix;

    public static final int save_non_transition_alpha = R.id.save_non_transition_alpha;

    public static final int save_scale_type = R.id.save_scale_type;

    public static final int scan_back = R.id.scan_back;

    public static final int scan_texture_view = R.id.scan_texture_view;

    public static final int scaningId = R.id.scaningId;

    public static final int screen = R.id.screen;

    public static final int scrollIndicatorDown = R.id.scrollIndicatorDown;

    public static final int scrollIndicatorUp = R.id.scrollIndicatorUp;

    /**
     * scrollView, contentScroll and hs_scroll are distinct ids, so a lookup must use the one the
     * layout declares.
     */
    public static final int scrollView = R.id.scrollView;

    public static final int scrollable = R.id.scrollable;

    public static final int searchId = R.id.searchId;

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

    public static final int seekBar = R.id.seekBar;

    public static final int select_dialog_listview = R.id.select_dialog_listview;

    public static final int select_state = R.id.select_state;

    public static final int select_state_click = R.id.select_state_click;

    public static final int select_topic_list = R.id.select_topic_list;

    public static final int select_vote = R.id.select_vote;

    public static final int select_vote_layout = R.id.select_vote_layout;

    public static final int selected = R.id.selected;

    public static final int share_action_ll = R.id.share_action_ll;

    public static final int share_channel_ll = R.id.share_channel_ll;

    public static final int share_content = R.id.share_content;

    public static final int share_img = R.id.share_img;

    public static final int share_img_layout = R.id.share_img_layout;

    public static final int share_layout = R.id.share_layout;

    public static final int share_opt_root = R.id.share_opt_root;

    public static final int shortcut = R.id.shortcut;

    public static final int signId = R.id.signId;

    public static final int sign_redpoint = R.id.sign_redpoint;

    public static final int small = R.id.small;

    public static final int smallLabel = R.id.smallLabel;

    public static final int smart = R.id.smart;

    public static final int snackbar_action = R.id.snackbar_action;

    public static final int snackbar_text = R.id.snackbar_text;

    public static final int spacer = R.id.spacer;

    public static final int span_watcher_tag = R.id.span_watcher_tag;

    public static final int split_action_bar = R.id.split_action_bar;

    public static final int spread = R.id.spread;

    public static final int spread_inside = R.id.spread_inside;

    public static final int src_atop = R.id.src_atop;

    public static final int src_in = R.id.src_in;

    public static final int src_over = R.id.src_over;

    public static final int standard = R.id.standard;

    public static final int start = R.id.start;

    public static final int state_current = R.id.state_current;

    public static final int state_default = R.id.state_default;

    public static final int state_exit = R.id.state_exit;

    public static final int state_origin = R.id.state_origin;

    public static final int state_temp = R.id.state_temp;

    public static final int state_thumb = R.id.state_thumb;

    public static final int state_touch_drag = R.id.state_touch_drag;

    public static final int state_touch_scale = R.id.state_touch_scale;

    public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;

    public static final int statusbar_placeholder_view = R.id.statusbar_placeholder_view;

    public static final int strong = R.id.strong;

    public static final int submenuarrow = R.id.submenuarrow;

    public static final int submit_area = R.id.submit_area;

    public static final int switchView = R.id.switchView;

    public static final int tabMode = R.id.tabMode;

    public static final int tablayout = R.id.tablayout;

    public static final int tag_position = R.id.tag_position;

    public static final int take_or_select_photo = R.id.take_or_select_photo;

    public static final int take_or_select_video = R.id.take_or_select_video;

    /**
     * text, text2, textView, textView2 and text_view are five distinct entries. Because every
     * field is an int, any of them type-checks where another was meant.
     */
    public static final int text = R.id.text;

    public static final int text2 = R.id.text2;

    public static final int textSpacerNoButtons = R.id.textSpacerNoButtons;

    public static final int textSpacerNoTitle = R.id.textSpacerNoTitle;

    public static final int textView = R.id.textView;

    public static final int textView2 = R.id.textView2;

    public static final int textWatcher = R.id.textWatcher;

    public static final int text_input_password_toggle = R.id.text_input_password_toggle;

    public static final int text_toast_message = R.id.text_toast_message;

    public static final int text_view = R.id.text_view;

    public static final int textinput_counter = R.id.textinput_counter;

    public static final int textinput_error = R.id.textinput_error;

    public static final int thumbnailRecyclerView = R.id.thumbnailRecyclerView;

    public static final int time = R.id.time;

    public static final int tips = R.id.tips;

    /**
     * title, titleView, title_text, tv_title and message_title each resolve to their own R.id
     * value. Choosing among them depends on the layout, not on this class.
     */
    public static final int title = R.id.title;

    public static final int titleDividerNoCustom = R.id.titleDividerNoCustom;

    public static final int titleView = R.id.titleView;

    public static final int title_bar = R.id.title_bar;

    public static final int title_layout = R.id.title_layout;

    public static final int title_template = R.id.title_template;

    public static final int title_text = R.id.title_text;

    public static final int toolBar = R.id.toolBar;

    public static final int top = R.id.top;

    public static final int topPanel = R.id.topPanel;

    public static final int top_content = R.id.top_content;

    public static final int total_size = R.id.total_size;

    public static final int touch_outside = R.id.touch_outside;

    public static final int transition_current_scene = R.id.transition_current_scene;

    public static final int transition_layout_save = R.id.transition_layout_save;

    public static final int transition_position = R.id.transition_position;

    public static final int transition_scene_layoutid_cache = R.id.transition_scene_layoutid_cache;

    public static final int transition_transform = R.id.transition_transform;

    public static final int tv_current_play_time = R.id.tv_current_play_time;

    public static final int tv_current_play_time_after = R.id.tv_current_play_time_after;

    public static final int tv_defination = R.id.tv_defination;

    public static final int tv_duration = R.id.tv_duration;

    public static final int tv_name = R.id.tv_name;

    public static final int tv_negative = R.id.tv_negative;

    public static final int tv_no_play = R.id.tv_no_play;

    public static final int tv_play = R.id.tv_play;

    public static final int tv_positive = R.id.tv_positive;

    public static final int tv_refresh = R.id.tv_refresh;

    public static final int tv_title = R.id.tv_title;

    public static final int uniform = R.id.uniform;

    public static final int unknown = R.id.unknown;

    public static final int unread_count = R.id.unread_count;

    public static final int unselectable = R.id.unselectable;

    public static final int unselected_bg = R.id.unselected_bg;

    public static final int up = R.id.up;

    public static final int vertical_split = R.id.vertical_split;

    public static final int video_info = R.id.video_info;

    public static final int video_item = R.id.video_item;

    public static final int video_item_photo = R.id.video_item_photo;

    public static final int video_size = R.id.video_size;

    public static final int video_time = R.id.video_time;

    public static final int view_decoration = R.id.view_decoration;

    public static final int view_image_watcher = R.id.view_image_watcher;

    public static final int view_offset_helper = R.id.view_offset_helper;

    public static final int viewfinder_view = R.id.viewfinder_view;

    /**
     * viewpager and _slide_viewpager_view_ are separate entries with separate values.
     */
    public static final int viewpager = R.id.viewpager;

    public static final int visible = R.id.visible;

    public static final int volumeIcon = R.id.volumeIcon;

    public static final int vote_divider = R.id.vote_divider;

    public static final int vote_options_layout = R.id.vote_options_layout;

    public static final int vote_title = R.id.vote_title;

    public static final int weGameId = R.id.weGameId;

    public static final int weak = R.id.weak;

    public static final int webView = R.id.webView;

    /**
     * wrap and wrap_content, on the next field, are two separate R.id names. Each copies its own
     * entry, like every other field in this class.
     */
    public static final int wrap = R.id.wrap;

    public static final int wrap_content = R.id.wrap_content;
}
