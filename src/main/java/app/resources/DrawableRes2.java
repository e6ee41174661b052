/*
 * Gives each listed name a fixed int id, with no methods or instance state. Most fields get their
 * value where they are declared, which makes them compile-time constants that other classes copy
 * into their own bytecode. The rest are blank finals that the static block assigns once, when the
 * class is first initialized, so callers read them at run time. Taken in declaration order, all
 * values rise, so the two kinds of field fill each other's gaps. Callers only read the fields, and
 * no call order is needed.
 */
package app.resources;

/**
 * The class is final, so it cannot be subclassed. With no constructor written, Java supplies a
 * public no-argument one, but an instance carries nothing, because every member is static.
 */
public final class DrawableRes2 {
	/**
	 * This block runs without gaps: each line is one more than the line before, from 2131230740
	 * here to 2131230822 at abc_vector_test, which gives 83 ids. A new name inserted inside the
	 * block would shift that run, so it needs a value that no other field in this class holds.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131230740;
	public static final int abc_action_bar_item_background_material = 2131230741;
	public static final int abc_btn_borderless_material = 2131230742;
	public static final int abc_btn_check_material = 2131230743;
	public static final int abc_btn_check_to_on_mtrl_000 = 2131230744;
	public static final int abc_btn_check_to_on_mtrl_015 = 2131230745;
	public static final int abc_btn_colored_material = 2131230746;
	public static final int abc_btn_default_mtrl_shape = 2131230747;
	public static final int abc_btn_radio_material = 2131230748;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2131230749;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2131230750;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230751;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230752;
	public static final int abc_cab_background_internal_bg = 2131230753;
	public static final int abc_cab_background_top_material = 2131230754;
	public static final int abc_cab_background_top_mtrl_alpha = 2131230755;
	public static final int abc_control_background_material = 2131230756;
	public static final int abc_dialog_material_background = 2131230757;
	public static final int abc_edit_text_material = 2131230758;
	public static final int abc_ic_ab_back_material = 2131230759;
	public static final int abc_ic_arrow_drop_right_black_24dp = 2131230760;
	public static final int abc_ic_clear_material = 2131230761;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230762;
	public static final int abc_ic_go_search_api_material = 2131230763;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230764;
	public static final int abc_ic_menu_cut_mtrl_alpha = 2131230765;
	public static final int abc_ic_menu_overflow_material = 2131230766;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230767;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230768;
	public static final int abc_ic_menu_share_mtrl_alpha = 2131230769;
	public static final int abc_ic_search_api_material = 2131230770;
	public static final int abc_ic_star_black_16dp = 2131230771;
	public static final int abc_ic_star_black_36dp = 2131230772;
	public static final int abc_ic_star_black_48dp = 2131230773;
	public static final int abc_ic_star_half_black_16dp = 2131230774;
	public static final int abc_ic_star_half_black_36dp = 2131230775;
	public static final int abc_ic_star_half_black_48dp = 2131230776;
	public static final int abc_ic_voice_search_api_material = 2131230777;
	public static final int abc_item_background_holo_dark = 2131230778;
	public static final int abc_item_background_holo_light = 2131230779;
	public static final int abc_list_divider_mtrl_alpha = 2131230780;
	public static final int abc_list_focused_holo = 2131230781;
	public static final int abc_list_longpressed_holo = 2131230782;
	public static final int abc_list_pressed_holo_dark = 2131230783;
	public static final int abc_list_pressed_holo_light = 2131230784;
	public static final int abc_list_selector_background_transition_holo_dark = 2131230785;
	public static final int abc_list_selector_background_transition_holo_light = 2131230786;
	public static final int abc_list_selector_disabled_holo_dark = 2131230787;
	public static final int abc_list_selector_disabled_holo_light = 2131230788;
	public static final int abc_list_selector_holo_dark = 2131230789;
	public static final int abc_list_selector_holo_light = 2131230790;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230791;
	public static final int abc_popup_background_mtrl_mult = 2131230792;
	public static final int abc_ratingbar_indicator_material = 2131230793;
	public static final int abc_ratingbar_material = 2131230794;
	public static final int abc_ratingbar_small_material = 2131230795;
	public static final int abc_scrubber_control_off_mtrl_alpha = 2131230796;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230797;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230798;
	public static final int abc_scrubber_primary_mtrl_alpha = 2131230799;
	public static final int abc_scrubber_track_mtrl_alpha = 2131230800;
	public static final int abc_seekbar_thumb_material = 2131230801;
	public static final int abc_seekbar_tick_mark_material = 2131230802;
	public static final int abc_seekbar_track_material = 2131230803;
	public static final int abc_spinner_mtrl_am_alpha = 2131230804;
	public static final int abc_spinner_textfield_background_material = 2131230805;
	public static final int abc_switch_thumb_material = 2131230806;
	public static final int abc_switch_track_mtrl_alpha = 2131230807;
	public static final int abc_tab_indicator_material = 2131230808;
	public static final int abc_tab_indicator_mtrl_alpha = 2131230809;
	public static final int abc_text_cursor_material = 2131230810;
	public static final int abc_text_select_handle_left_mtrl_dark = 2131230811;
	public static final int abc_text_select_handle_left_mtrl_light = 2131230812;
	public static final int abc_text_select_handle_middle_mtrl_dark = 2131230813;
	public static final int abc_text_select_handle_middle_mtrl_light = 2131230814;
	public static final int abc_text_select_handle_right_mtrl_dark = 2131230815;
	public static final int abc_text_select_handle_right_mtrl_light = 2131230816;
	public static final int abc_textfield_activated_mtrl_alpha = 2131230817;
	public static final int abc_textfield_default_mtrl_alpha = 2131230818;
	public static final int abc_textfield_search_activated_mtrl_alpha = 2131230819;
	public static final int abc_textfield_search_default_mtrl_alpha = 2131230820;
	public static final int abc_textfield_search_material = 2131230821;
	public static final int abc_vector_test = 2131230822;
	
	/**
	 * The normal and pressed ids are consecutive, 2131230934 and 2131230935.
	 */
	public static final int btn_bck_normal = 2131230934;
	public static final int btn_bck_press = 2131230935;
	
	/**
	 * This field and the other four below it have no initializer, so they are not constant
	 * variables. They cannot be used as switch case labels, and reading one triggers class
	 * initialization. The static block gives them 2131231176 to 2131231180 in this order, so
	 * dpad_indicator_up_right holds the largest of the five.
	 */
	public static final int dpad_bck;
	public static final int dpad_indicator_normal;
	public static final int dpad_indicator_press;
	public static final int dpad_indicator_up;
	public static final int dpad_indicator_up_right;

	/**
	 * The value rises past the dpad ids (up to 2131231180) and stays below icon_menu, which keeps
	 * the ascending order that the whole class follows.
	 */
	public static final int float_view_background = 2131231249;
	
	public static final int icon_menu = 2131231399;
	public static final int icon_start = 2131231452;
	
	/**
	 * Three joystick ids come from the static block and one is set here, so the run has to be read
	 * across both places: joystick_bck is 2131231516, joystick_btn_bck_selector is 2131231517,
	 * joystick_indicator_horver is 2131231518 and joystick_indicator_normal is 2131231519.
	 */
	public static final int joystick_bck;
	public static final int joystick_btn_bck_selector = 2131231517;
	public static final int joystick_indicator_horver;
	public static final int joystick_indicator_normal;
	
	public static final int link_button_keyboard = 2131231529;
	/**
	 * This id is assigned in the static block as 2131231530. It sits between link_button_keyboard
	 * (2131231529) and link_game_loading_bg (2131231531), so the link_ group runs without a gap
	 * from 2131231529 to 2131231537.
	 */
	public static final int link_button_selcet;
	public static final int link_game_loading_bg = 2131231531;
	public static final int link_game_loading_progress_bar = 2131231532;
	public static final int link_logo = 2131231533;
	public static final int link_menu = 2131231534;
	public static final int link_messagebox_bg = 2131231535;
	public static final int link_progress_loading = 2131231536;
	public static final int link_progress_loading_bg = 2131231537;

	/**
	 * IdRes also has a field named lol_key_esc, and IdRes.lol_key_esc is 2131297530, not this
	 * 2131231614. Callers must name the class to get the right one, and a static import of both
	 * classes would make the simple name ambiguous.
	 */
	public static final int lol_key_esc = 2131231614;
	public static final int lol_key_esc_click = 2131231615;
	public static final int lol_key_esc_selector = 2131231616;
	public static final int lol_mouse_left = 2131231617;
	public static final int lol_mouse_right = 2131231618;
	public static final int lol_mouse_toggle_btn = 2131231619;

	/**
	 * This group of twelve ids runs consecutively from 2131231730 to 2131231741.
	 */
	public static final int notification_action_background = 2131231730;
	public static final int notification_bg = 2131231731;
	public static final int notification_bg_low = 2131231732;
	public static final int notification_bg_low_normal = 2131231733;
	public static final int notification_bg_low_pressed = 2131231734;
	public static final int notification_bg_normal = 2131231735;
	public static final int notification_bg_normal_pressed = 2131231736;
	public static final int notification_icon_background = 2131231737;
	public static final int notification_template_icon_bg = 2131231738;
	public static final int notification_template_icon_low_bg = 2131231739;
	public static final int notification_tile_bg = 2131231740;
	public static final int notify_panel_notification_icon_bg = 2131231741;

	public static final int tooltip_frame_dark = 2131231984;
	public static final int tooltip_frame_light = 2131231985;
	
	/**
	 * The four trigger fields get 2131231996 to 2131231999 in the static block, so they carry the
	 * largest values in this class.
	 */
	public static final int trigger_background_l;
	public static final int trigger_background_r;
	public static final int trigger_indicator0;
	public static final int trigger_indicator1;

	static{
		// Java requires each blank final field to be assigned exactly once here, before
		// initialization finishes. Leaving one out, or assigning one twice, stops the class from
		// compiling. The block runs once per class loader, when the class is first initialized.
		// Reading a field that was set at its declaration does not start that initialization.
		dpad_bck = 2131231176;
		dpad_indicator_normal = 2131231177;
		dpad_indicator_press = 2131231178;
		dpad_indicator_up = 2131231179;
		dpad_indicator_up_right = 2131231180;

		joystick_bck = 2131231516;
	    joystick_indicator_horver = 2131231518;
	    joystick_indicator_normal = 2131231519;
		
		link_button_selcet = 2131231530;
		
		trigger_background_l = 2131231996;
		trigger_background_r = 2131231997;
		trigger_indicator0 = 2131231998;
		trigger_indicator1 = 2131231999;
	}
}
