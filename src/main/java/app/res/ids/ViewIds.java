/*
 * Gives each view name a fixed int identifier through public static final fields on a final class,
 * read directly by callers. All fields but pull_to_refresh_image and pull_to_refresh_text are
 * constant expressions copied into callers when they compile. Those two are set in the static
 * block and read from this class at run time. Values rise from 2131296276 to 2131298700 in the
 * same order as the names sorted by character code, so capitalised names come first and all 126
 * values are distinct.
 */
package app.res.ids;

public final class ViewIds {
    /**
     * The capitalised names sort before every lowercase one by character code and also hold the
     * lowest values, from 2131296276 upward, so one ordering fits both name and number.
     */
    public static final int FixedBehind = 2131296276;
    public static final int FixedFront = 2131296277;
    public static final int MatchLayout = 2131296285;
    public static final int Scale = 2131296292;
    public static final int Translate = 2131296298;
    /**
     * action0 at 2131296330 sorts before action_bar because the digit 0 has a lower character code
     * than the underscore.
     */
    public static final int action0 = 2131296330;
    public static final int action_bar = 2131296333;
    public static final int action_bar_activity_content = 2131296334;
    public static final int action_bar_container = 2131296335;
    public static final int action_bar_root = 2131296336;
    public static final int action_bar_spinner = 2131296337;
    public static final int action_bar_subtitle = 2131296338;
    public static final int action_bar_title = 2131296339;
    /**
     * Unlike the abc_ runs in DrawableIds and LayoutIds, values here skip often: action_bar_title
     * is 2131296339 but this field is 2131296341, and action_positive is 2131296351 while
     * action_text is 2131296355, so no value can be derived from a neighbour's.
     */
    public static final int action_container = 2131296341;
    public static final int action_context_bar = 2131296342;
    public static final int action_divider = 2131296343;
    public static final int action_image = 2131296344;
    public static final int action_menu_divider = 2131296345;
    public static final int action_menu_presenter = 2131296346;
    public static final int action_mode_bar = 2131296347;
    public static final int action_mode_bar_stub = 2131296348;
    public static final int action_mode_close_button = 2131296349;
    public static final int action_negative = 2131296350;
    public static final int action_positive = 2131296351;
    public static final int action_text = 2131296355;
    /**
     * actions follows every action_ name because the underscore sorts below the letter s.
     */
    public static final int actions = 2131296364;
    public static final int activity_chooser_view_content = 2131296365;
    public static final int add = 2131296372;
    public static final int alertTitle = 2131296383;
    public static final int async = 2131296417;
    public static final int blocking = 2131296473;
    public static final int buttonPanel = 2131296533;
    public static final int cancel_action = 2131296555;
    public static final int checkbox = 2131296574;
    public static final int chronometer = 2131296578;
    public static final int close_btn_view = 2131296585;
    public static final int contentPanel = 2131296653;
    public static final int custom = 2131296711;
    public static final int customPanel = 2131296712;
    public static final int decor_content_parent = 2131296726;
    public static final int default_activity_button = 2131296727;
    public static final int dialog_action_container = 2131296755;
    public static final int dialog_content = 2131296757;
    public static final int dialog_item_text = 2131296758;
    public static final int dialog_items = 2131296759;
    public static final int edit_query = 2131296828;
    public static final int end_padder = 2131296852;
    public static final int expand_activities_button = 2131296886;
    public static final int expanded_menu = 2131296888;
    public static final int fl_inner = 2131296977;
    public static final int forever = 2131297027;
    public static final int home = 2131297185;
    public static final int icon = 2131297205;
    public static final int icon_group = 2131297214;
    public static final int image = 2131297235;
    public static final int info = 2131297259;
    public static final int italic = 2131297281;
    public static final int iv_toast_icon = 2131297398;
    /**
     * line1 and line3 hold adjacent values, 2131297478 and 2131297479.
     */
    public static final int line1 = 2131297478;
    public static final int line3 = 2131297479;
    public static final int listMode = 2131297490;
    public static final int list_item = 2131297494;
    public static final int media_actions = 2131297562;
    public static final int message = 2131297572;
    public static final int multiply = 2131297631;
    public static final int no_more_feeds_layout = 2131297689;
    public static final int no_more_feeds_text = 2131297690;
    public static final int none = 2131297691;
    public static final int normal = 2131297692;
    public static final int notification_background = 2131297697;
    public static final int notification_main_column = 2131297698;
    public static final int notification_main_column_container = 2131297699;
    public static final int parentPanel = 2131297762;
    public static final int pb_loading = 2131297770;
    public static final int progress_circular = 2131297849;
    public static final int progress_horizontal = 2131297851;
    /**
     * Blank final assigned 2131297874 in the static block, one below pull_to_refresh_progress; as
     * it is not a constant expression it cannot be a switch case label, and reading it makes the
     * class initialize first.
     */
    public static final int pull_to_refresh_image;
    public static final int pull_to_refresh_progress = 2131297875;
    public static final int pull_to_refresh_sub_text = 2131297876;
    /**
     * Also assigned in the static block, with 2131297877, one above pull_to_refresh_sub_text,
     * which keeps the name and value orders in step.
     */
    public static final int pull_to_refresh_text;
    public static final int radio = 2131297883;
    public static final int right_icon = 2131297952;
    public static final int right_side = 2131297955;
    public static final int screen = 2131298011;
    public static final int scrollIndicatorDown = 2131298013;
    public static final int scrollIndicatorUp = 2131298014;
    public static final int scrollView = 2131298015;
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
    public static final int separator = 2131298090;
    public static final int shortcut = 2131298112;
    public static final int spacer = 2131298152;
    public static final int split_action_bar = 2131298155;
    public static final int src_atop = 2131298159;
    public static final int src_in = 2131298161;
    public static final int src_over = 2131298162;
    public static final int status_bar_latest_event_content = 2131298176;
    public static final int submenuarrow = 2131298191;
    public static final int submit_area = 2131298192;
    public static final int tabMode = 2131298209;
    /**
     * text is 2131298253 and text2 is 2131298255, two apart rather than one.
     */
    public static final int text = 2131298253;
    public static final int text2 = 2131298255;
    public static final int textSpacerNoButtons = 2131298260;
    public static final int textSpacerNoTitle = 2131298261;
    public static final int time = 2131298291;
    /**
     * The order is title, titleDividerNoCustom, then title_container, because capital D sorts
     * below the underscore; the values 2131298300, 2131298301 and 2131298314 follow the same
     * order.
     */
    public static final int title = 2131298300;
    public static final int titleDividerNoCustom = 2131298301;
    public static final int title_container = 2131298314;
    public static final int title_divider = 2131298318;
    public static final int title_template = 2131298331;
    public static final int topPanel = 2131298356;
    public static final int tv_negative = 2131298503;
    public static final int tv_positive = 2131298516;
    public static final int tv_toast_msg = 2131298538;
    public static final int uniform = 2131298550;
    public static final int up = 2131298555;
    /**
     * Highest value in this class, 2131298700.
     */
    public static final int wrap_content = 2131298700;

    static {
        // Runs once on first initialization of the class and is the only place the two
        // pull_to_refresh_ blank finals receive values; taking either line out leaves a final
        // field unassigned, which does not compile.
        pull_to_refresh_image = 2131297874;
        pull_to_refresh_text = 2131297877;
    }
}
