/*
 * Gives each listed name a fixed int id for views and attribute-style values, held as static final
 * fields with no methods. The first block sets every value inline, so each one is a compile-time
 * constant that callers copy when they are compiled. The second block declares mostly blank finals
 * that the static initializer fills, so they are read at run time and cannot serve as switch case
 * labels. Every value here is greater than every value in DrawableRes2 and smaller than every
 * value in LayoutRes, so no id is shared between these classes. Callers only read the fields.
 */
package app.resources;

/**
 * The class is final and its members are all static, so the public default constructor that Java
 * supplies yields an empty object.
 */
public final class IdRes {
	/**
	 * The values rise in declaration order down to wrap_content (2131298700) but are not
	 * contiguous: action_bar_title is 2131296339 and action_container is 2131296341. Because of
	 * that, code must look each id up by name and never work one out from a neighbour by adding or
	 * subtracting.
	 */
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
	public static final int actions = 2131296364;
	public static final int activity_chooser_view_content = 2131296365;
	public static final int add = 2131296372;
	public static final int alertTitle = 2131296383;
	public static final int async = 2131296417;
	public static final int blocking = 2131296473;
	public static final int bottom = 2131296475;
	/**
	 * The button ids are consecutive from buttonA (2131296519) to buttonMenu (2131296529), then
	 * break: buttonNext is 2131296531 and buttonPanel is 2131296533.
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
	public static final int checkbox = 2131296574;
	public static final int chronometer = 2131296578;
	public static final int content = 2131296651;
	public static final int contentPanel = 2131296653;
	public static final int custom = 2131296711;
	public static final int customPanel = 2131296712;
	public static final int decor_content_parent = 2131296726;
	public static final int default_activity_button = 2131296727;
	public static final int dpad_view = 2131296814;
	public static final int edit_query = 2131296828;
	public static final int end = 2131296851;
	public static final int expand_activities_button = 2131296886;
	public static final int expanded_menu = 2131296888;
	public static final int file_list_view = 2131296951;
	public static final int forever = 2131297027;
	public static final int full = 2131297042;
	public static final int game_pad = 2131297091;
	public static final int gone = 2131297136;
	public static final int home = 2131297185;
	public static final int icon = 2131297205;
	public static final int icon_group = 2131297214;
	public static final int image = 2131297235;
	public static final int info = 2131297259;
	public static final int invisible = 2131297280;
	public static final int italic = 2131297281;
	/**
	 * The three joystick view ids are consecutive, 2131297404 to 2131297406. The field named
	 * jumpAndRun comes two later, at 2131297408.
	 */
	public static final int joystick_view_keyboard = 2131297404;
	public static final int joystick_view_left = 2131297405;
	public static final int joystick_view_right = 2131297406;
	public static final int jumpAndRun = 2131297408;
	public static final int left = 2131297456;
	public static final int line1 = 2131297478;
	public static final int line3 = 2131297479;
	public static final int link_loading_bg = 2131297485;
	/**
	 * DrawableRes2 also declares link_logo, with 2131231533, so the same simple name stands for
	 * two different ids. Passing one where the other is expected gives no compile error, because
	 * both are plain ints.
	 */
	public static final int link_logo = 2131297486;
	public static final int listMode = 2131297490;
	public static final int list_item = 2131297494;
	public static final int ll_feature_button = 2131297508;
	public static final int message = 2131297572;
	public static final int multiply = 2131297631;
	public static final int none = 2131297691;
	public static final int normal = 2131297692;
	public static final int notification_background = 2131297697;
	public static final int notification_main_column = 2131297698;
	public static final int notification_main_column_container = 2131297699;
	public static final int packed = 2131297750;
	public static final int parent = 2131297760;
	public static final int parentPanel = 2131297762;
	public static final int path_view = 2131297768;
	public static final int percent = 2131297777;
	public static final int progress_circular = 2131297849;
	public static final int progress_horizontal = 2131297851;
	public static final int racing = 2131297882;
	public static final int radio = 2131297883;
	public static final int render_view = 2131297934;
	public static final int right = 2131297948;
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
	public static final int shooter = 2131298111;
	public static final int shortcut = 2131298112;
	public static final int spacer = 2131298152;
	public static final int split_action_bar = 2131298155;
	public static final int spread = 2131298157;
	public static final int spread_inside = 2131298158;
	public static final int src_atop = 2131298159;
	public static final int src_in = 2131298161;
	public static final int src_over = 2131298162;
	public static final int start = 2131298164;
	public static final int submenuarrow = 2131298191;
	public static final int submit_area = 2131298192;
	public static final int tabMode = 2131298209;
	public static final int table = 2131298227;
	public static final int text = 2131298253;
	public static final int text2 = 2131298255;
	public static final int textSpacerNoButtons = 2131298260;
	public static final int textSpacerNoTitle = 2131298261;
	public static final int time = 2131298291;
	public static final int title = 2131298300;
	public static final int titleDividerNoCustom = 2131298301;
	public static final int title_template = 2131298331;
	public static final int toolbar = 2131298350;
	public static final int top = 2131298354;
	public static final int topPanel = 2131298356;
	public static final int track_list_view = 2131298386;
	public static final int trigger_view_lt = 2131298397;
	public static final int trigger_view_rt = 2131298398;
	public static final int uniform = 2131298550;
	public static final int up = 2131298555;
	public static final int wrap = 2131298699;
	public static final int wrap_content = 2131298700;
	
	/**
	 * This block is sorted by name, not by value. Most of its fields are blank finals that get
	 * their value only in the static block, so their ids have to be read there. The two
	 * viewgroup_lol_key fields are the exceptions.
	 */
	public static final int control_view;
	public static final int drawer_layout;
	public static final int edit_view;
	public static final int esc_view;
	public static final int float_view;
	public static final int hud_view;
	public static final int keyboard_button;
	public static final int link_progress_bar;
	public static final int link_progress_left_text;
	public static final int link_progress_text;
	public static final int lol_key_esc;
	public static final int lol_key_left_right;
	public static final int msgbox_exit_btn_space;
	public static final int msgbox_exit_confirm_btn;
	public static final int msgbox_exit_content_text;
	public static final int msgbox_exit_retry_btn;
	public static final int msgbox_exit_title_text;
	/**
	 * The fields name and value are ordinary ids like the others. The static block gives them
	 * 2131297646 and 2131298601.
	 */
	public static final int name;
	public static final int performance_info_text;
	public static final int value;
	public static final int video_view;
	public static final int viewgroup_loading;
	/**
	 * These two fields are initialized here, while their neighbours are set in the static block,
	 * and together they form one run. viewgroup_loading is 2131298662, then these two are
	 * 2131298663 and 2131298664, and viewgroup_msgbox_exit is 2131298665. Changing any one of the
	 * four means checking the other place.
	 */
	public static final int viewgroup_lol_key = 2131298663;
	public static final int viewgroup_lol_key_esc = 2131298664;
	public static final int viewgroup_msgbox_exit;
	
	static{
		// The values assigned here slot into the gaps of the first block. For example,
		// control_view at 2131296688 lies between contentPanel (2131296653) and custom
		// (2131296711). Each field declared without an initializer must be assigned exactly once
		// here, or the class does not compile.
		control_view = 2131296688;
		drawer_layout = 2131296816;
		edit_view = 2131296834;
		esc_view = 2131296863;
		float_view = 2131296992;
		hud_view = 2131297202;
		keyboard_button = 2131297411;
		link_progress_bar = 2131297487;
		link_progress_left_text = 2131297488;
		link_progress_text = 2131297489;
		// This is a view id, 2131297530. It is not the same value as DrawableRes2.lol_key_esc
		// (2131231614), even though the names match.
		lol_key_esc = 2131297530;
		lol_key_left_right = 2131297531;
		msgbox_exit_btn_space = 2131297624;
		msgbox_exit_confirm_btn = 2131297625;
		msgbox_exit_content_text = 2131297626;
		msgbox_exit_retry_btn = 2131297627;
		msgbox_exit_title_text = 2131297628;
		name = 2131297646;
		performance_info_text = 2131297778;
		value = 2131298601;
		video_view = 2131298627;
		viewgroup_loading = 2131298662;
		viewgroup_msgbox_exit = 2131298665;
	}
}
