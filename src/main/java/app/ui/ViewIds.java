/*
 * Republishes view ids from maohu.cat.captscan.R.id as public static final int fields with
 * unchanged names. ViewIds.title and R.id.title are the same value, and either can be passed to a
 * call that looks up a view by id. The class holds only these constants, with no methods or
 * mutable state. Fields follow plain character order, which is why titleDividerNoCustom comes
 * ahead of title_template: uppercase 'D' has a lower code than '_'.
 */
package app.ui;

/**
 * 与R中的资源ｉｄ匹配
 */
public final class ViewIds {

    /**
     * Each field copies the R.id field of the same name. Because the reference is checked at
     * compile time, deleting or renaming an id resource breaks this line instead of yielding a
     * wrong value later.
     */
    public static final int accessibility_hint = maohu.cat.captscan.R.id.accessibility_hint;

    public static final int accessibility_role = maohu.cat.captscan.R.id.accessibility_role;

    /**
     * The action_* run goes from action_bar to action_text, and actions follows it. Because '_'
     * sorts before 's', every action_ name comes before actions.
     */
    public static final int action_bar = maohu.cat.captscan.R.id.action_bar;

    public static final int action_bar_activity_content = maohu.cat.captscan.R.id.action_bar_activity_content;

    public static final int action_bar_container = maohu.cat.captscan.R.id.action_bar_container;

    public static final int action_bar_root = maohu.cat.captscan.R.id.action_bar_root;

    public static final int action_bar_spinner = maohu.cat.captscan.R.id.action_bar_spinner;

    public static final int action_bar_subtitle = maohu.cat.captscan.R.id.action_bar_subtitle;

    public static final int action_bar_title = maohu.cat.captscan.R.id.action_bar_title;

    public static final int action_container = maohu.cat.captscan.R.id.action_container;

    public static final int action_context_bar = maohu.cat.captscan.R.id.action_context_bar;

    public static final int action_divider = maohu.cat.captscan.R.id.action_divider;

    public static final int action_image = maohu.cat.captscan.R.id.action_image;

    public static final int action_menu_divider = maohu.cat.captscan.R.id.action_menu_divider;

    public static final int action_menu_presenter = maohu.cat.captscan.R.id.action_menu_presenter;

    public static final int action_mode_bar = maohu.cat.captscan.R.id.action_mode_bar;

    public static final int action_mode_bar_stub = maohu.cat.captscan.R.id.action_mode_bar_stub;

    public static final int action_mode_close_button = maohu.cat.captscan.R.id.action_mode_close_button;

    public static final int action_text = maohu.cat.captscan.R.id.action_text;

    public static final int actions = maohu.cat.captscan.R.id.actions;

    public static final int activity_chooser_view_content = maohu.cat.captscan.R.id.activity_chooser_view_content;

    /**
     * Short generic names such as add, bottom, center and end are kept exactly as R spells them. A
     * duplicate name would not compile, so each R.id name appears at most once.
     */
    public static final int add = maohu.cat.captscan.R.id.add;

    public static final int alertTitle = maohu.cat.captscan.R.id.alertTitle;

    public static final int async = maohu.cat.captscan.R.id.async;

    public static final int blocking = maohu.cat.captscan.R.id.blocking;

    public static final int bottom = maohu.cat.captscan.R.id.bottom;

    public static final int buttonPanel = maohu.cat.captscan.R.id.buttonPanel;

    public static final int catalyst_redbox_title = maohu.cat.captscan.R.id.catalyst_redbox_title;

    public static final int center = maohu.cat.captscan.R.id.center;

    /**
     * centerCrop and centerInside follow center because a longer name with the same prefix sorts
     * after the shorter one. Between the two, 'C' comes before 'I'.
     */
    public static final int centerCrop = maohu.cat.captscan.R.id.centerCrop;

    public static final int centerInside = maohu.cat.captscan.R.id.centerInside;

    public static final int checkbox = maohu.cat.captscan.R.id.checkbox;

    public static final int chronometer = maohu.cat.captscan.R.id.chronometer;

    public static final int contentPanel = maohu.cat.captscan.R.id.contentPanel;

    public static final int custom = maohu.cat.captscan.R.id.custom;

    public static final int customPanel = maohu.cat.captscan.R.id.customPanel;

    public static final int decor_content_parent = maohu.cat.captscan.R.id.decor_content_parent;

    public static final int default_activity_button = maohu.cat.captscan.R.id.default_activity_button;

    public static final int edit_query = maohu.cat.captscan.R.id.edit_query;

    public static final int end = maohu.cat.captscan.R.id.end;

    public static final int error_tips = maohu.cat.captscan.R.id.error_tips;

    public static final int expand_activities_button = maohu.cat.captscan.R.id.expand_activities_button;

    public static final int expanded_menu = maohu.cat.captscan.R.id.expanded_menu;

    /**
     * The fit* group is ordered fitBottomStart, fitCenter, fitEnd, fitStart, fitXY by the
     * character after "fit": B, C, E, S, X.
     */
    public static final int fitBottomStart = maohu.cat.captscan.R.id.fitBottomStart;

    public static final int fitCenter = maohu.cat.captscan.R.id.fitCenter;

    public static final int fitEnd = maohu.cat.captscan.R.id.fitEnd;

    public static final int fitStart = maohu.cat.captscan.R.id.fitStart;

    public static final int fitXY = maohu.cat.captscan.R.id.fitXY;

    public static final int focusCrop = maohu.cat.captscan.R.id.focusCrop;

    public static final int footer_search_text = maohu.cat.captscan.R.id.footer_search_text;

    public static final int forever = maohu.cat.captscan.R.id.forever;

    public static final int fps_text = maohu.cat.captscan.R.id.fps_text;

    public static final int home = maohu.cat.captscan.R.id.home;

    public static final int icon = maohu.cat.captscan.R.id.icon;

    public static final int icon_group = maohu.cat.captscan.R.id.icon_group;

    public static final int image = maohu.cat.captscan.R.id.image;

    public static final int info = maohu.cat.captscan.R.id.info;

    public static final int italic = maohu.cat.captscan.R.id.italic;

    public static final int left = maohu.cat.captscan.R.id.left;

    /**
     * listMode sits before list_item because 'M' has a lower character code than '_'. The same
     * rule places text2 before textSpacerNoButtons, since '2' is lower than 'S'.
     */
    public static final int line1 = maohu.cat.captscan.R.id.line1;

    public static final int line3 = maohu.cat.captscan.R.id.line3;

    public static final int listMode = maohu.cat.captscan.R.id.listMode;

    public static final int list_item = maohu.cat.captscan.R.id.list_item;

    public static final int loading = maohu.cat.captscan.R.id.loading;

    public static final int message = maohu.cat.captscan.R.id.message;

    public static final int multiply = maohu.cat.captscan.R.id.multiply;

    public static final int none = maohu.cat.captscan.R.id.none;

    public static final int normal = maohu.cat.captscan.R.id.normal;

    /**
     * The three notification_* ids differ only by suffix. notification_main_column_container
     * follows notification_main_column because it extends that name.
     */
    public static final int notification_background = maohu.cat.captscan.R.id.notification_background;

    public static final int notification_main_column = maohu.cat.captscan.R.id.notification_main_column;

    public static final int notification_main_column_container = maohu.cat.captscan.R.id.notification_main_column_container;

    public static final int parentPanel = maohu.cat.captscan.R.id.parentPanel;

    public static final int progress = maohu.cat.captscan.R.id.progress;

    public static final int progress_circular = maohu.cat.captscan.R.id.progress_circular;

    public static final int progress_horizontal = maohu.cat.captscan.R.id.progress_horizontal;

    public static final int radio = maohu.cat.captscan.R.id.radio;

    /**
     * react_test_id sorts between radio and right because "rad" < "rea" < "rig".
     */
    public static final int react_test_id = maohu.cat.captscan.R.id.react_test_id;

    public static final int right = maohu.cat.captscan.R.id.right;

    public static final int right_icon = maohu.cat.captscan.R.id.right_icon;

    public static final int right_side = maohu.cat.captscan.R.id.right_side;

    /**
     * The eleven rn_* ids run from rn_container to rn_redbox_stack. Like every other field, their
     * values come straight from R.
     */
    public static final int rn_container = maohu.cat.captscan.R.id.rn_container;

    public static final int rn_frame_file = maohu.cat.captscan.R.id.rn_frame_file;

    public static final int rn_frame_method = maohu.cat.captscan.R.id.rn_frame_method;

    public static final int rn_redbox_copy_button = maohu.cat.captscan.R.id.rn_redbox_copy_button;

    public static final int rn_redbox_dismiss_button = maohu.cat.captscan.R.id.rn_redbox_dismiss_button;

    public static final int rn_redbox_line_separator = maohu.cat.captscan.R.id.rn_redbox_line_separator;

    public static final int rn_redbox_loading_indicator = maohu.cat.captscan.R.id.rn_redbox_loading_indicator;

    public static final int rn_redbox_reload_button = maohu.cat.captscan.R.id.rn_redbox_reload_button;

    public static final int rn_redbox_report_button = maohu.cat.captscan.R.id.rn_redbox_report_button;

    public static final int rn_redbox_report_label = maohu.cat.captscan.R.id.rn_redbox_report_label;

    public static final int rn_redbox_stack = maohu.cat.captscan.R.id.rn_redbox_stack;

    public static final int screen = maohu.cat.captscan.R.id.screen;

    public static final int scrollIndicatorDown = maohu.cat.captscan.R.id.scrollIndicatorDown;

    public static final int scrollIndicatorUp = maohu.cat.captscan.R.id.scrollIndicatorUp;

    public static final int scrollView = maohu.cat.captscan.R.id.scrollView;

    /**
     * The ten search_* ids are followed by select_dialog_listview, which sorts after them because
     * the third letter 'l' follows 'a'.
     */
    public static final int search_badge = maohu.cat.captscan.R.id.search_badge;

    public static final int search_bar = maohu.cat.captscan.R.id.search_bar;

    public static final int search_button = maohu.cat.captscan.R.id.search_button;

    public static final int search_close_btn = maohu.cat.captscan.R.id.search_close_btn;

    public static final int search_edit_frame = maohu.cat.captscan.R.id.search_edit_frame;

    public static final int search_go_btn = maohu.cat.captscan.R.id.search_go_btn;

    public static final int search_mag_icon = maohu.cat.captscan.R.id.search_mag_icon;

    public static final int search_plate = maohu.cat.captscan.R.id.search_plate;

    public static final int search_src_text = maohu.cat.captscan.R.id.search_src_text;

    public static final int search_voice_btn = maohu.cat.captscan.R.id.search_voice_btn;

    public static final int select_dialog_listview = maohu.cat.captscan.R.id.select_dialog_listview;

    public static final int shortcut = maohu.cat.captscan.R.id.shortcut;

    public static final int spacer = maohu.cat.captscan.R.id.spacer;

    public static final int split_action_bar = maohu.cat.captscan.R.id.split_action_bar;

    /**
     * src_atop, src_in and src_over are ordered by suffix. They come after split_action_bar
     * because "sr" follows "sp".
     */
    public static final int src_atop = maohu.cat.captscan.R.id.src_atop;

    public static final int src_in = maohu.cat.captscan.R.id.src_in;

    public static final int src_over = maohu.cat.captscan.R.id.src_over;

    public static final int start = maohu.cat.captscan.R.id.start;

    public static final int submenuarrow = maohu.cat.captscan.R.id.submenuarrow;

    public static final int submit_area = maohu.cat.captscan.R.id.submit_area;

    public static final int tabMode = maohu.cat.captscan.R.id.tabMode;

    /**
     * text, text2, textSpacerNoButtons and textSpacerNoTitle show the prefix rule at work: the
     * bare name comes first, then the longer names, ordered by their next character.
     */
    public static final int text = maohu.cat.captscan.R.id.text;

    public static final int text2 = maohu.cat.captscan.R.id.text2;

    public static final int textSpacerNoButtons = maohu.cat.captscan.R.id.textSpacerNoButtons;

    public static final int textSpacerNoTitle = maohu.cat.captscan.R.id.textSpacerNoTitle;

    public static final int time = maohu.cat.captscan.R.id.time;

    public static final int title = maohu.cat.captscan.R.id.title;

    public static final int titleDividerNoCustom = maohu.cat.captscan.R.id.titleDividerNoCustom;

    public static final int title_template = maohu.cat.captscan.R.id.title_template;

    public static final int top = maohu.cat.captscan.R.id.top;

    public static final int topPanel = maohu.cat.captscan.R.id.topPanel;

    public static final int uniform = maohu.cat.captscan.R.id.uniform;

    public static final int up = maohu.cat.captscan.R.id.up;

    /**
     * view_tag_instance_handle comes before view_tag_native_id by the letter after "view_tag_",
     * since 'i' precedes 'n'.
     */
    public static final int view_tag_instance_handle = maohu.cat.captscan.R.id.view_tag_instance_handle;

    public static final int view_tag_native_id = maohu.cat.captscan.R.id.view_tag_native_id;

    /**
     * wrap_content is the last constant; ViewIds declares no other members.
     */
    public static final int wrap_content = maohu.cat.captscan.R.id.wrap_content;
}
