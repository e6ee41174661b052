/*
 * Holds one int constant per view name, in ASCII name order with strictly rising values, so no two
 * constants share a value. As compile-time constants they can serve as switch case labels and are
 * inlined into callers, so a change here needs every user recompiled.
 */
package com.tencent.wegame.feeds;

public final class ResourceIds {
    /**
     * Names starting with an underscore sort first in ASCII order and are still valid Java
     * identifiers; they are used as they stand.
     */
    public static final int _placeholder_view_ = 2131296307;
    public static final int _placeholder_view_position = 2131296308;
    public static final int _refreshable_loading_view = 2131296312;
    public static final int _refreshable_recycler_view_ = 2131296313;
    public static final int _view_stub_ = 2131296321;
    /**
     * The action_ group spans 2131296330–2131296349 with gaps; new entries must keep both orders
     * intact.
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
    /**
     * Short generic names such as add, none, normal, home and up can clash when this class and
     * another with the same field names are both statically imported; the compiler then reports
     * the use as ambiguous.
     */
    public static final int add = 2131296372;
    public static final int alertTitle = 2131296383;
    public static final int async = 2131296417;
    public static final int blocking = 2131296473;
    public static final int buttonPanel = 2131296533;
    public static final int cancel_action = 2131296555;
    public static final int checkbox = 2131296574;
    public static final int chronometer = 2131296578;
    public static final int contentPanel = 2131296653;
    public static final int custom = 2131296711;
    public static final int customPanel = 2131296712;
    public static final int dataBinding = 2131296718;
    public static final int decor_content_parent = 2131296726;
    public static final int default_activity_button = 2131296727;
    public static final int edit_query = 2131296828;
    public static final int end_padder = 2131296852;
    public static final int expand_activities_button = 2131296886;
    public static final int expanded_menu = 2131296888;
    public static final int forever = 2131297027;
    public static final int home = 2131297185;
    public static final int icon = 2131297205;
    public static final int icon_group = 2131297214;
    public static final int image = 2131297235;
    public static final int info = 2131297259;
    public static final int italic = 2131297281;
    public static final int item_touch_helper_previous_elevation = 2131297318;
    public static final int layout_error = 2131297430;
    public static final int layout_load_more = 2131297432;
    public static final int layout_no_more = 2131297434;
    public static final int line1 = 2131297478;
    public static final int line3 = 2131297479;
    /**
     * In ASCII order an uppercase letter sorts before an underscore, which is why listMode comes
     * before list_autoplay.
     */
    public static final int listMode = 2131297490;
    public static final int list_autoplay = 2131297492;
    public static final int list_autoplay_videoview = 2131297493;
    public static final int list_item = 2131297494;
    public static final int media_actions = 2131297562;
    public static final int message = 2131297572;
    public static final int multiply = 2131297631;
    public static final int none = 2131297691;
    public static final int normal = 2131297692;
    /**
     * The three notification_ entries have consecutive values, 2131297697 through 2131297699.
     */
    public static final int notification_background = 2131297697;
    public static final int notification_main_column = 2131297698;
    public static final int notification_main_column_container = 2131297699;
    public static final int onAttachStateChangeListener = 2131297720;
    public static final int onDateChanged = 2131297721;
    public static final int parentPanel = 2131297762;
    public static final int progress_circular = 2131297849;
    public static final int progress_horizontal = 2131297851;
    public static final int radio = 2131297883;
    public static final int right_icon = 2131297952;
    public static final int right_side = 2131297955;
    public static final int screen = 2131298011;
    public static final int scrollIndicatorDown = 2131298013;
    public static final int scrollIndicatorUp = 2131298014;
    public static final int scrollView = 2131298015;
    /**
     * The search_ entries range from 2131298023 to 2131298057, with gaps between them.
     */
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
    public static final int spacer = 2131298152;
    public static final int split_action_bar = 2131298155;
    /**
     * src_atop, src_in and src_over take 2131298159, 2131298161 and 2131298162.
     */
    public static final int src_atop = 2131298159;
    public static final int src_in = 2131298161;
    public static final int src_over = 2131298162;
    public static final int status_bar_latest_event_content = 2131298176;
    public static final int submenuarrow = 2131298191;
    public static final int submit_area = 2131298192;
    public static final int tabMode = 2131298209;
    /**
     * Digits sort before letters, so text2 precedes textSpacerNoButtons.
     */
    public static final int text = 2131298253;
    public static final int text2 = 2131298255;
    public static final int textSpacerNoButtons = 2131298260;
    public static final int textSpacerNoTitle = 2131298261;
    public static final int textView = 2131298262;
    public static final int textWatcher = 2131298268;
    public static final int time = 2131298291;
    public static final int title = 2131298300;
    public static final int titleDividerNoCustom = 2131298301;
    public static final int title_template = 2131298331;
    public static final int topPanel = 2131298356;
    public static final int uniform = 2131298550;
    public static final int up = 2131298555;
    /**
     * Highest value in the class; the whole range lies below FeedsLayoutRes' lowest value of
     * 2131427336.
     */
    public static final int wrap_content = 2131298700;
}
