/*
 * Gives each listed layout name a fixed int id in static final fields, with no methods. Most
 * values are set where they are declared and are copied into callers at compile time. The static
 * block fills five blank finals at class initialization, and those five are read at run time.
 * Every value here is greater than every id in DrawableRes2 and IdRes.
 */
package app.resources;

public final class LayoutRes {
	public static final int abc_action_bar_title_item = 2131427336;
	public static final int abc_action_bar_up_container = 2131427337;
	public static final int abc_action_menu_item_layout = 2131427339;
	public static final int abc_action_menu_layout = 2131427340;
	public static final int abc_action_mode_bar = 2131427341;
	public static final int abc_action_mode_close_item_material = 2131427342;
	public static final int abc_activity_chooser_view = 2131427343;
	public static final int abc_activity_chooser_view_list_item = 2131427344;
	public static final int abc_alert_dialog_button_bar_material = 2131427345;
	public static final int abc_alert_dialog_material = 2131427346;
	public static final int abc_alert_dialog_title_material = 2131427347;
	public static final int abc_dialog_title_material = 2131427348;
	public static final int abc_expanded_menu_layout = 2131427349;
	public static final int abc_list_menu_item_checkbox = 2131427350;
	public static final int abc_list_menu_item_icon = 2131427351;
	public static final int abc_list_menu_item_layout = 2131427352;
	public static final int abc_list_menu_item_radio = 2131427353;
	public static final int abc_popup_menu_header_item_layout = 2131427354;
	public static final int abc_popup_menu_item_layout = 2131427355;
	public static final int abc_screen_content_include = 2131427356;
	public static final int abc_screen_simple = 2131427357;
	public static final int abc_screen_simple_overlay_action_mode = 2131427358;
	public static final int abc_screen_toolbar = 2131427359;
	public static final int abc_search_dropdown_item_icons_2line = 2131427360;
	public static final int abc_search_view = 2131427361;
	public static final int abc_select_dialog_material = 2131427362;
	public static final int fragment_file_list = 2131427573;
	public static final int fragment_file_list_item = 2131427574;
	public static final int fragment_track_list = 2131427637;
	public static final int notification_action = 2131427906;
	public static final int notification_action_tombstone = 2131427907;
	public static final int notification_template_custom_big = 2131427914;
	public static final int notification_template_icon_group = 2131427915;
	public static final int notification_template_part_chronometer = 2131427919;
	public static final int notification_template_part_time = 2131427920;
	public static final int select_dialog_item_material = 2131427941;
	public static final int select_dialog_multichoice_material = 2131427942;
	public static final int select_dialog_singlechoice_material = 2131427943;
	public static final int support_simple_spinner_dropdown_item = 2131427962;
	public static final int table_media_info = 2131427964;
	public static final int table_media_info_row1 = 2131427965;
	/**
	 * This is the only blank final in the first block. The static block sets it to 2131427966,
	 * between table_media_info_row1 (2131427965) and table_media_info_section (2131427967), so the
	 * three table_media_info rows and the section run consecutively.
	 */
	public static final int table_media_info_row2;
	public static final int table_media_info_section = 2131427967;
	public static final int widget_toolbar = 2131428064;
	
	/**
	 * This second block is not in value order with the first. activity_for_game gets 2131427395,
	 * which is lower than widget_toolbar (2131428064) even though it is declared after it.
	 */
	public static final int activity_for_game;
	public static final int view_game_keyboard;
	public static final int view_game_loading = 2131428011;
	public static final int view_lol_key;
	public static final int view_lol_key_esc;
	public static final int view_msgbox_exit = 2131428026;
	public static final int virtual_joystick_full = 2131428048;
	public static final int virtual_joystick_mouse_and_keyboard = 2131428049;
	
	static{
		// Each of the five blank finals is assigned exactly once here, which the compiler
		// enforces. view_lol_key and view_lol_key_esc get the consecutive values 2131428023 and
		// 2131428024.
		activity_for_game = 2131427395;
		table_media_info_row2 = 2131427966;
		view_game_keyboard = 2131428010;
		view_lol_key = 2131428023;
		view_lol_key_esc = 2131428024;
	}	
}
