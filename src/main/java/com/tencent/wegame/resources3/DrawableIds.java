/*
 * Holds a fixed table of drawable resource identifiers as public static final int fields, with no
 * methods and no instance state, so callers read the values straight off the class. Each field
 * maps one name to one int, and read in declaration order the values rise strictly from 2131230740
 * to 2131232160, so no two names share an id. Most fields are constant expressions set where they
 * are declared, but four are blank finals that get their values only in the static initializer at
 * the end. Reading one of those four from another class runs that initializer first; the inline
 * constants need no initialization to be read.
 */
package com.tencent.wegame.resources3;

/**
 * Drawable resource ids.
 */
public final class DrawableIds {

	/**
	 * Smallest id in the table. The values after it rise by one per field within runs and jump
	 * between runs; for example abc_action_bar_item_background_material is this value plus 1,
	 * 2131230741. Any field added or moved has to keep the strict ascending order that every shown
	 * field follows.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131230740;

	public static final int abc_action_bar_item_background_material = 2131230741;

	public static final int abc_btn_borderless_material = 2131230742;

	public static final int abc_btn_check_material = 2131230743;

	/**
	 * The _000 and _015 pair sit on consecutive ids, 2131230744 and 2131230745. The radio pair
	 * below repeats the pattern at 2131230749 and 2131230750.
	 */
	public static final int abc_btn_check_to_on_mtrl_000 = 2131230744;

	public static final int abc_btn_check_to_on_mtrl_015 = 2131230745;

	public static final int abc_btn_colored_material = 2131230746;

	public static final int abc_btn_default_mtrl_shape = 2131230747;

	public static final int abc_btn_radio_material = 2131230748;

	public static final int abc_btn_radio_to_on_mtrl_000 = 2131230749;

	public static final int abc_btn_radio_to_on_mtrl_015 = 2131230750;

	/**
	 * The two switch frames take 2131230751 and 2131230752, directly after the radio pair, because
	 * position follows name order.
	 */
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

	/**
	 * The three black star sizes fill 2131230771 to 2131230773 and the three half-star sizes
	 * follow at 2131230774 to 2131230776. Each half-star id is its full-star partner plus 3; for
	 * 16dp, 2131230771 + 3 = 2131230774.
	 */
	public static final int abc_ic_star_black_16dp = 2131230771;

	public static final int abc_ic_star_black_36dp = 2131230772;

	public static final int abc_ic_star_black_48dp = 2131230773;

	public static final int abc_ic_star_half_black_16dp = 2131230774;

	public static final int abc_ic_star_half_black_36dp = 2131230775;

	public static final int abc_ic_star_half_black_48dp = 2131230776;

	public static final int abc_ic_voice_search_api_material = 2131230777;

	/**
	 * Each _dark field sits one below its _light partner: 2131230778 and 2131230779 here, and the
	 * same step for the pressed, transition, disabled and selector pairs that follow, up to
	 * 2131230789 and 2131230790.
	 */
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

	/**
	 * The six select-handle fields run from 2131230811 to 2131230816 as left, middle and right
	 * pairs. Within each pair dark comes first and light is one higher.
	 */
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

	/**
	 * Last abc_ field at 2131230822. The next field, access_default_img, is 2131230824, so
	 * 2131230823 is held by no name in this class and the table is not gap-free.
	 */
	public static final int abc_vector_test = 2131230822;

	public static final int access_default_img = 2131230824;

	/**
	 * The four actionbar fields fill 2131230826 to 2131230829, black before white for back and
	 * then for more.
	 */
	public static final int actionbar_back_black = 2131230826;

	public static final int actionbar_back_white = 2131230827;

	public static final int actionbar_more_black = 2131230828;

	public static final int actionbar_more_white = 2131230829;

	public static final int app_logo = 2131230837;

	/**
	 * The hide and show fields take the adjacent ids 2131230859 and 2131230860; back_black and
	 * back_white follow at 2131230861 and 2131230862.
	 */
	public static final int avd_hide_password = 2131230859;

	public static final int avd_show_password = 2131230860;

	public static final int back_black = 2131230861;

	public static final int back_white = 2131230862;

	public static final int base_border = 2131230868;

	public static final int base_progress_dialog_bg = 2131230869;

	public static final int bg_paper = 2131230923;

	public static final int bg_score = 2131230924;

	public static final int border_disable_bg = 2131230932;

	public static final int btn_yellow = 2131230945;

	public static final int camera_focus = 2131230955;

	public static final int card_shade_bg_middle = 2131230960;

	public static final int chat_input_keyboard_icon = 2131231021;

	public static final int chat_input_mode_selector = 2131231022;

	public static final int chat_voice_item_divider = 2131231024;

	public static final int circle_select = 2131231027;

	public static final int circle_unselect = 2131231028;

	public static final int coin = 2131231033;

	/**
	 * From here through com_facebook_tooltip_blue_xout, 24 fields fill 2131231039 to 2131231062
	 * with no gap, one id per name in name order.
	 */
	public static final int com_facebook_auth_dialog_background = 2131231039;

	public static final int com_facebook_auth_dialog_cancel_background = 2131231040;

	public static final int com_facebook_auth_dialog_header_background = 2131231041;

	public static final int com_facebook_button_background = 2131231042;

	public static final int com_facebook_button_icon = 2131231043;

	public static final int com_facebook_button_icon_blue = 2131231044;

	public static final int com_facebook_button_icon_white = 2131231045;

	public static final int com_facebook_button_like_background = 2131231046;

	public static final int com_facebook_button_like_icon_selected = 2131231047;

	public static final int com_facebook_button_login_background = 2131231048;

	public static final int com_facebook_button_login_logo = 2131231049;

	public static final int com_facebook_button_login_silver_background = 2131231050;

	public static final int com_facebook_close = 2131231051;

	public static final int com_facebook_favicon_blue = 2131231052;

	public static final int com_facebook_profile_picture_blank_portrait = 2131231053;

	public static final int com_facebook_profile_picture_blank_square = 2131231054;

	/**
	 * The black tooltip set of background, bottomnub, topnub and xout spans 2131231055 to
	 * 2131231058. The blue set repeats it four higher, so com_facebook_tooltip_blue_background is
	 * 2131231055 + 4 = 2131231059.
	 */
	public static final int com_facebook_tooltip_black_background = 2131231055;

	public static final int com_facebook_tooltip_black_bottomnub = 2131231056;

	public static final int com_facebook_tooltip_black_topnub = 2131231057;

	public static final int com_facebook_tooltip_black_xout = 2131231058;

	public static final int com_facebook_tooltip_blue_background = 2131231059;

	public static final int com_facebook_tooltip_blue_bottomnub = 2131231060;

	public static final int com_facebook_tooltip_blue_topnub = 2131231061;

	public static final int com_facebook_tooltip_blue_xout = 2131231062;

	public static final int common_toast_bck = 2131231108;

	/**
	 * comn0 through comn9 hold the ten consecutive values 2131231109 to 2131231118, so comnN
	 * equals comn0 + N; for N = 7 that gives 2131231116. Any code that picks an entry by offset
	 * from comn0 depends on this run staying contiguous and in digit order.
	 */
	public static final int comn0 = 2131231109;

	public static final int comn1 = 2131231110;

	public static final int comn2 = 2131231111;

	public static final int comn3 = 2131231112;

	public static final int comn4 = 2131231113;

	public static final int comn5 = 2131231114;

	public static final int comn6 = 2131231115;

	public static final int comn7 = 2131231116;

	public static final int comn8 = 2131231117;

	public static final int comn9 = 2131231118;

	public static final int continue_button_bg = 2131231122;

	public static final int corner_4dp_c2 = 2131231123;

	public static final int corner_4dp_white = 2131231124;

	/**
	 * The danmu_ fields span 2131231128 to 2131231137. After the input background, the all, bottom
	 * and top groups each take three ids as bg, normal and then the select spelling as it stands.
	 * The top group is 2131231135 to 2131231137.
	 */
	public static final int danmu_input_bg = 2131231128;

	public static final int danmu_show_all_bg = 2131231129;

	public static final int danmu_show_all_normal = 2131231130;

	public static final int danmu_show_all_select = 2131231131;

	public static final int danmu_show_bottom_bg = 2131231132;

	public static final int danmu_show_bottom_normal = 2131231133;

	public static final int danmu_show_bottom_selelct = 2131231134;

	public static final int danmu_show_top_bg = 2131231135;

	public static final int danmu_show_top_normal = 2131231136;

	public static final int danmu_show_top_selelct = 2131231137;

	public static final int dark_empty_icon = 2131231138;

	/**
	 * Normal and press backgrounds are adjacent, 2131231139 and 2131231140; default_data_empty at
	 * 2131231142 skips one value.
	 */
	public static final int dark_orange_normal_bg = 2131231139;

	public static final int dark_orange_press_bg = 2131231140;

	public static final int default_data_empty = 2131231142;

	public static final int default_head_icon = 2131231145;

	/**
	 * The plain, _big and _small default images take 2131231149 to 2131231151. The suffixes sort
	 * after the bare name, so the bare name gets the lowest id.
	 */
	public static final int default_image = 2131231149;

	public static final int default_image_big = 2131231150;

	public static final int default_image_small = 2131231151;

	/**
	 * Six design_ fields run without a gap from 2131231156 to 2131231161.
	 */
	public static final int design_bottom_navigation_item_background = 2131231156;

	public static final int design_fab_background = 2131231157;

	public static final int design_ic_visibility = 2131231158;

	public static final int design_ic_visibility_off = 2131231159;

	public static final int design_password_eye = 2131231160;

	public static final int design_snackbar_background = 2131231161;

	public static final int dialog_common_alert_bck = 2131231163;

	public static final int dialog_item_bkg = 2131231166;

	/**
	 * Three ds_wg_ backgrounds take 2131231210 to 2131231212, with the on_dark variant one below
	 * the on_light one.
	 */
	public static final int ds_wg_empty_retry_btn_bkg = 2131231210;

	public static final int ds_wg_page_helper_empty_retry_btn_bkg_on_dark = 2131231211;

	public static final int ds_wg_page_helper_empty_retry_btn_bkg_on_light = 2131231212;

	public static final int empty_drawable = 2131231217;

	public static final int face_default = 2131231220;

	/**
	 * The face_ fields occupy 2131231220 to 2131231224. The panel tab normal, selected and
	 * selector trio is 2131231222 to 2131231224.
	 */
	public static final int face_item_selector = 2131231221;

	public static final int face_panel_tab_normal = 2131231222;

	public static final int face_panel_tab_selected = 2131231223;

	public static final int face_panel_tab_selector = 2131231224;

	public static final int full_screen_vedio_face = 2131231257;

	public static final int game_login_state_bg = 2131231266;

	public static final int gamedetail_go_moment_bac = 2131231275;

	public static final int gamedetail_share_icon = 2131231276;

	public static final int hera_scancode_cancel = 2131231299;

	public static final int hera_scancode_scanline = 2131231300;

	public static final int ic_ads_close = 2131231309;

	public static final int ic_back_bg_player = 2131231311;

	public static final int ic_launcher = 2131231314;

	public static final int ic_player_controller_bar_bg = 2131231315;

	public static final int icon_arrow_right_black = 2131231323;

	/**
	 * Back icons come as normal and pressed pairs, pressed being normal plus one: black 2131231326
	 * and 2131231327, white 2131231328 and 2131231329.
	 */
	public static final int icon_back_black_normal = 2131231326;

	public static final int icon_back_black_pressed = 2131231327;

	public static final int icon_back_white_normal = 2131231328;

	public static final int icon_back_white_pressed = 2131231329;

	public static final int icon_boy = 2131231331;

	/**
	 * Focus and unfocus take 2131231332 and 2131231333; icon_boy sits just below at 2131231331.
	 */
	public static final int icon_brv_ic_focus = 2131231332;

	public static final int icon_brv_ic_unfocus = 2131231333;

	public static final int icon_circle_arrow_white = 2131231335;

	public static final int icon_close_circle = 2131231336;

	public static final int icon_developer = 2131231339;

	public static final int icon_game_account = 2131231354;

	public static final int icon_game_default = 2131231359;

	public static final int icon_gamer = 2131231367;

	public static final int icon_girl = 2131231368;

	public static final int icon_live_num_not_open_small = 2131231383;

	public static final int icon_live_user_num = 2131231389;

	public static final int icon_live_user_num_small = 2131231390;

	public static final int icon_living_bg = 2131231391;

	public static final int icon_more = 2131231404;

	/**
	 * The black more pair is 2131231405 and 2131231406, but the white pair is 2131231418 and
	 * 2131231419, because icon_more_game (2131231411) sorts between them. Related variants are
	 * therefore not always adjacent.
	 */
	public static final int icon_more_black_normal = 2131231405;

	public static final int icon_more_black_pressed = 2131231406;

	public static final int icon_more_game = 2131231411;

	public static final int icon_more_white_normal = 2131231418;

	public static final int icon_more_white_pressed = 2131231419;

	public static final int icon_msg_gray = 2131231420;

	/**
	 * The four mute fields fill 2131231422 to 2131231425; each _big id is its plain partner plus
	 * one.
	 */
	public static final int icon_mute_close = 2131231422;

	public static final int icon_mute_close_big = 2131231423;

	public static final int icon_mute_open = 2131231424;

	public static final int icon_mute_open_big = 2131231425;

	/**
	 * The six no-data and no-network fields run from 2131231427 to 2131231432. The on_dark variant
	 * always sits one below its on_light partner.
	 */
	public static final int icon_no_data = 2131231427;

	public static final int icon_no_data_on_dark_bkg = 2131231428;

	public static final int icon_no_data_on_light_bkg = 2131231429;

	public static final int icon_no_net_on_dark_bkg = 2131231430;

	public static final int icon_no_net_on_light_bkg = 2131231431;

	public static final int icon_no_network = 2131231432;

	public static final int icon_penguin = 2131231435;

	/**
	 * Four platform icons take 2131231437 to 2131231440 in name order.
	 */
	public static final int icon_platform_douyu = 2131231437;

	public static final int icon_platform_huya = 2131231438;

	public static final int icon_platform_qiye = 2131231439;

	public static final int icon_platform_wegame = 2131231440;

	public static final int icon_play = 2131231441;

	public static final int icon_push = 2131231443;

	public static final int icon_right = 2131231446;

	public static final int icon_search_white = 2131231450;

	public static final int icon_success = 2131231453;

	/**
	 * The server-error pair follows the dark-then-light rule at 2131231454 and 2131231455.
	 */
	public static final int icon_svr_err_on_dark_bkg = 2131231454;

	public static final int icon_svr_err_on_light_bkg = 2131231455;

	public static final int icon_user_dev = 2131231456;

	public static final int icon_vacancy = 2131231459;

	public static final int icon_vip = 2131231460;

	public static final int icon_volume_close = 2131231461;

	public static final int icon_volume_open = 2131231462;

	public static final int icon_warn = 2131231463;

	public static final int icon_warning = 2131231464;

	public static final int item_divider_12 = 2131231503;

	public static final int king_card_icon = 2131231520;

	public static final int leak_canary_icon = 2131231524;

	public static final int leak_canary_notification = 2131231525;

	public static final int leak_canary_toast_background = 2131231526;

	public static final int light_empty_icon = 2131231528;

	public static final int live_filter_new_corner_flag = 2131231542;

	public static final int live_uploader_icon_cover = 2131231555;

	public static final int loading_icon = 2131231558;

	public static final int loading_icon_small = 2131231559;

	/**
	 * Frames 00001 to 00022 run from 2131231560 to 2131231581, so frame N is 2131231559 + N; frame
	 * 00010 is 2131231569. The five-digit zero-padded suffix keeps name order equal to frame
	 * order, which is why frame 00010 follows 00009 here.
	 */
	public static final int loading_yellow_00001 = 2131231560;

	public static final int loading_yellow_00002 = 2131231561;

	public static final int loading_yellow_00003 = 2131231562;

	public static final int loading_yellow_00004 = 2131231563;

	public static final int loading_yellow_00005 = 2131231564;

	public static final int loading_yellow_00006 = 2131231565;

	public static final int loading_yellow_00007 = 2131231566;

	public static final int loading_yellow_00008 = 2131231567;

	public static final int loading_yellow_00009 = 2131231568;

	public static final int loading_yellow_00010 = 2131231569;

	public static final int loading_yellow_00011 = 2131231570;

	public static final int loading_yellow_00012 = 2131231571;

	public static final int loading_yellow_00013 = 2131231572;

	public static final int loading_yellow_00014 = 2131231573;

	public static final int loading_yellow_00015 = 2131231574;

	public static final int loading_yellow_00016 = 2131231575;

	public static final int loading_yellow_00017 = 2131231576;

	public static final int loading_yellow_00018 = 2131231577;

	public static final int loading_yellow_00019 = 2131231578;

	public static final int loading_yellow_00020 = 2131231579;

	public static final int loading_yellow_00021 = 2131231580;

	public static final int loading_yellow_00022 = 2131231581;

	/**
	 * Directly after the last yellow frame at 2131231582; unlock, further down, is 2131232014.
	 */
	public static final int lock = 2131231582;

	public static final int login_activity_bck = 2131231583;

	public static final int login_activity_bck_light = 2131231584;

	public static final int login_activity_bg = 2131231585;

	/**
	 * lol0 through lol9 fill 2131231592 to 2131231601, ten consecutive values in digit order.
	 */
	public static final int lol0 = 2131231592;

	public static final int lol1 = 2131231593;

	public static final int lol2 = 2131231594;

	public static final int lol3 = 2131231595;

	public static final int lol4 = 2131231596;

	public static final int lol5 = 2131231597;

	public static final int lol6 = 2131231598;

	public static final int lol7 = 2131231599;

	public static final int lol8 = 2131231600;

	public static final int lol9 = 2131231601;

	/**
	 * lol_rank_0 to lol_rank_6 take 2131231621 to 2131231627. lol_rank_none sorts after the digits
	 * and takes 2131231628.
	 */
	public static final int lol_rank_0 = 2131231621;

	public static final int lol_rank_1 = 2131231622;

	public static final int lol_rank_2 = 2131231623;

	public static final int lol_rank_3 = 2131231624;

	public static final int lol_rank_4 = 2131231625;

	public static final int lol_rank_5 = 2131231626;

	public static final int lol_rank_6 = 2131231627;

	public static final int lol_rank_none = 2131231628;

	public static final int message_icon = 2131231685;

	public static final int message_icon2 = 2131231686;

	public static final int mine_level_bg_border_ex = 2131231691;

	public static final int msg_big_bg = 2131231709;

	public static final int msg_short_bg = 2131231711;

	public static final int nav_back = 2131231718;

	public static final int navigation_empty_icon = 2131231719;

	/**
	 * Twelve notification fields, ending with notify_panel_notification_icon_bg, fill 2131231730
	 * to 2131231741 with no gap.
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

	public static final int orange_border = 2131231745;

	public static final int oval_white_bg = 2131231746;

	public static final int page_close_icon = 2131231748;

	public static final int page_menu_icon_bg = 2131231749;

	public static final int page_share_icon = 2131231750;

	/**
	 * plat0 through plat9 hold 2131231761 to 2131231770 in digit order. play_icon continues the
	 * run at 2131231771.
	 */
	public static final int plat0 = 2131231761;

	public static final int plat1 = 2131231762;

	public static final int plat2 = 2131231763;

	public static final int plat3 = 2131231764;

	public static final int plat4 = 2131231765;

	public static final int plat5 = 2131231766;

	public static final int plat6 = 2131231767;

	public static final int plat7 = 2131231768;

	public static final int plat8 = 2131231769;

	public static final int plat9 = 2131231770;

	public static final int play_icon = 2131231771;

	public static final int play_icon_small = 2131231772;

	public static final int player_lock_icon = 2131231774;

	public static final int player_unlock_icon = 2131231775;

	public static final int progress_bar_status = 2131231795;

	public static final int redpoint = 2131231813;

	/**
	 * Default, press and selector take 2131231828 to 2131231830, and the scan fields that follow
	 * continue at 2131231831.
	 */
	public static final int retry_btn_default = 2131231828;

	public static final int retry_btn_press = 2131231829;

	public static final int retry_btn_selector = 2131231830;

	public static final int scan_rect_bg = 2131231831;

	public static final int scaning_icon = 2131231832;

	public static final int screen_shot_code = 2131231833;

	public static final int search_edittext_bg = 2131231843;

	public static final int search_icon = 2131231846;

	public static final int search_icon_white = 2131231847;

	public static final int search_main_icon = 2131231848;

	public static final int seekbar_style_drawable = 2131231856;

	/**
	 * The copy icon uses the same triple as the share icons below: base 2131231891, _normal
	 * 2131231892, _press 2131231893.
	 */
	public static final int share_copy = 2131231891;

	public static final int share_copy_normal = 2131231892;

	public static final int share_copy_press = 2131231893;

	public static final int share_icon_1 = 2131231894;

	public static final int share_icon_2 = 2131231895;

	public static final int share_icon_cancel = 2131231896;

	public static final int share_icon_community = 2131231897;

	public static final int share_icon_delete = 2131231898;

	public static final int share_icon_download = 2131231899;

	public static final int share_icon_edit_gamesheet_title = 2131231900;

	/**
	 * Each share target with variants takes three consecutive ids: base, _normal as base plus one
	 * and _press as base plus two. Here that is 2131231901, 2131231902 and 2131231903.
	 */
	public static final int share_icon_fb = 2131231901;

	public static final int share_icon_fb_normal = 2131231902;

	public static final int share_icon_fb_press = 2131231903;

	public static final int share_icon_full_image = 2131231904;

	public static final int share_icon_more = 2131231905;

	public static final int share_icon_more_normal = 2131231906;

	public static final int share_icon_more_press = 2131231907;

	public static final int share_icon_poster_download = 2131231908;

	/**
	 * The qq triple is 2131231909 to 2131231911, and qqzone follows at 2131231912. An underscore
	 * sorts before a letter, so the qq_ variants come before qqzone.
	 */
	public static final int share_icon_qq = 2131231909;

	public static final int share_icon_qq_normal = 2131231910;

	public static final int share_icon_qq_press = 2131231911;

	public static final int share_icon_qqzone = 2131231912;

	public static final int share_icon_qqzone_normal = 2131231913;

	public static final int share_icon_qqzone_press = 2131231914;

	public static final int share_icon_qrcode = 2131231915;

	public static final int share_icon_report = 2131231916;

	public static final int share_icon_sel = 2131231917;

	public static final int share_icon_tw = 2131231918;

	public static final int share_icon_tw_normal = 2131231919;

	public static final int share_icon_tw_press = 2131231920;

	public static final int share_icon_wa = 2131231921;

	public static final int share_icon_wa_normal = 2131231922;

	public static final int share_icon_wa_press = 2131231923;

	public static final int share_icon_wb = 2131231924;

	public static final int share_icon_wb_normal = 2131231925;

	public static final int share_icon_wb_press = 2131231926;

	public static final int share_icon_wx = 2131231927;

	public static final int share_icon_wx_normal = 2131231928;

	public static final int share_icon_wx_press = 2131231929;

	/**
	 * The wx_pyq triple, 2131231930 to 2131231932, is the last share-icon group;
	 * share_photo_container_bg follows at 2131231933.
	 */
	public static final int share_icon_wx_pyq = 2131231930;

	public static final int share_icon_wx_pyq_normal = 2131231931;

	public static final int share_icon_wx_pyq_press = 2131231932;

	public static final int share_photo_container_bg = 2131231933;

	public static final int sign_icon = 2131231938;

	public static final int sign_succ = 2131231942;

	/**
	 * The three splash fields take 2131231948 to 2131231950.
	 */
	public static final int splash_activity_bg = 2131231948;

	public static final int splash_activity_logo = 2131231949;

	public static final int splash_activity_word = 2131231950;

	/**
	 * Thumb off, on and selector fill 2131231955 to 2131231957, and the track trio repeats the
	 * pattern three higher, 2131231958 to 2131231960.
	 */
	public static final int switch_custom_thumb_off = 2131231955;

	public static final int switch_custom_thumb_on = 2131231956;

	public static final int switch_custom_thumb_selector = 2131231957;

	public static final int switch_custom_track_off = 2131231958;

	public static final int switch_custom_track_on = 2131231959;

	public static final int switch_custom_track_selector = 2131231960;

	public static final int tab_index = 2131231962;

	public static final int title_btn_selector = 2131231977;

	/**
	 * Dark and light tooltip frames take 2131231984 and 2131231985; top_bar_bg_gradient follows at
	 * 2131231986.
	 */
	public static final int tooltip_frame_dark = 2131231984;

	public static final int tooltip_frame_light = 2131231985;

	public static final int top_bar_bg_gradient = 2131231986;

	public static final int transparent = 2131231992;

	public static final int unlock = 2131232014;

	public static final int update_progress_style = 2131232020;

	public static final int video_back = 2131232028;

	public static final int video_backward_icon = 2131232029;

	public static final int video_brightness_6_white_36dp = 2131232030;

	public static final int video_click_error_selector = 2131232031;

	/**
	 * The error, pause and play click selectors fill 2131232031 to 2131232033.
	 */
	public static final int video_click_pause_selector = 2131232032;

	public static final int video_click_play_selector = 2131232033;

	public static final int video_dark_orange_btn = 2131232037;

	/**
	 * Switch buttons 1 and 2 and the _sel field take 2131232038 to 2131232040.
	 */
	public static final int video_detail_switch_btn_1 = 2131232038;

	public static final int video_detail_switch_btn_2 = 2131232039;

	public static final int video_detail_switch_btn_sel = 2131232040;

	public static final int video_dialog_progress = 2131232041;

	public static final int video_dialog_progress_bg = 2131232042;

	public static final int video_enlarge = 2131232044;

	public static final int video_error_normal = 2131232045;

	public static final int video_error_pressed = 2131232046;

	public static final int video_forward_icon = 2131232047;

	public static final int video_indeterminate_horiz_default = 2131232052;

	public static final int video_jump_btn_bg = 2131232053;

	public static final int video_loading = 2131232054;

	public static final int video_loading_bg = 2131232055;

	public static final int video_more_icon = 2131232057;

	public static final int video_mute_bg = 2131232058;

	/**
	 * Pause normal and pressed are 2131232061 and 2131232062. Play normal and pressed are
	 * 2131232066 and 2131232067, separated from them by the video_play_btn_ trio.
	 */
	public static final int video_pause_normal = 2131232061;

	public static final int video_pause_pressed = 2131232062;

	public static final int video_play_btn_pause = 2131232063;

	public static final int video_play_btn_resume = 2131232064;

	public static final int video_play_btn_sel = 2131232065;

	public static final int video_play_normal = 2131232066;

	public static final int video_play_pressed = 2131232067;

	public static final int video_play_progress_bg = 2131232068;

	public static final int video_play_progress_layer = 2131232069;

	public static final int video_play_progress_primary = 2131232070;

	public static final int video_play_seek_thumb = 2131232071;

	public static final int video_player_definition_selector = 2131232072;

	public static final int video_progress = 2131232076;

	public static final int video_progress_horiz_default = 2131232077;

	/**
	 * The three indeterminate fields take 2131232078 to 2131232080 in digit order.
	 */
	public static final int video_progressbar_indeterminate1 = 2131232078;

	public static final int video_progressbar_indeterminate2 = 2131232079;

	public static final int video_progressbar_indeterminate3 = 2131232080;

	public static final int video_reload_icon = 2131232081;

	public static final int video_seek_progress = 2131232082;

	public static final int video_seek_thumb = 2131232083;

	public static final int video_seek_thumb_normal = 2131232084;

	public static final int video_seek_thumb_pressed = 2131232085;

	public static final int video_setting_icon = 2131232087;

	public static final int video_shrink = 2131232088;

	public static final int video_small_close = 2131232089;

	public static final int video_title_bg = 2131232092;

	public static final int video_toast_hint_bg = 2131232093;

	public static final int video_volume_icon = 2131232095;

	public static final int video_volume_progress_bg = 2131232096;

	public static final int volume_close = 2131232101;

	public static final int volume_open = 2131232102;

	public static final int wegame_icon = 2131232106;

	public static final int weibosdk_common_shadow_top = 2131232107;

	public static final int weibosdk_empty_failed = 2131232108;

	public static final int wg_danmu_input_bg = 2131232109;

	public static final int wg_default_bg = 2131232110;

	public static final int wg_definition_selector = 2131232112;

	public static final int wg_empty_light = 2131232113;

	/**
	 * Frames 00001 to 00022 run from 2131232115 to 2131232136, so frame N is 2131232114 + N; frame
	 * 00022 is 2131232136. This matches the 22-frame yellow run above, and wg_loading_anim_yellow
	 * follows at 2131232137.
	 */
	public static final int wg_loading_00001 = 2131232115;

	public static final int wg_loading_00002 = 2131232116;

	public static final int wg_loading_00003 = 2131232117;

	public static final int wg_loading_00004 = 2131232118;

	public static final int wg_loading_00005 = 2131232119;

	public static final int wg_loading_00006 = 2131232120;

	public static final int wg_loading_00007 = 2131232121;

	public static final int wg_loading_00008 = 2131232122;

	public static final int wg_loading_00009 = 2131232123;

	public static final int wg_loading_00010 = 2131232124;

	public static final int wg_loading_00011 = 2131232125;

	public static final int wg_loading_00012 = 2131232126;

	public static final int wg_loading_00013 = 2131232127;

	public static final int wg_loading_00014 = 2131232128;

	public static final int wg_loading_00015 = 2131232129;

	public static final int wg_loading_00016 = 2131232130;

	public static final int wg_loading_00017 = 2131232131;

	public static final int wg_loading_00018 = 2131232132;

	public static final int wg_loading_00019 = 2131232133;

	public static final int wg_loading_00020 = 2131232134;

	public static final int wg_loading_00021 = 2131232135;

	public static final int wg_loading_00022 = 2131232136;

	public static final int wg_loading_anim_yellow = 2131232137;

	/**
	 * Blank final with no initializer. The static block at the end of the class gives it
	 * 2131232138, between wg_loading_anim_yellow (2131232137) and wg_player_controller_title_bg
	 * (2131232139), so the ascending order still holds. Unlike the inline fields it is not a
	 * constant expression, so it cannot be used as a switch case label or annotation value, and
	 * reading it from another class first initializes DrawableIds.
	 */
	public static final int wg_logo_default_small;

	public static final int wg_player_controller_title_bg = 2131232139;

	/**
	 * Blank final like wg_logo_default_small. The static block sets it to 2131232140, one above
	 * wg_player_controller_title_bg.
	 */
	public static final int wg_video_back_icon;

	/**
	 * Blank final set to 2131232141 in the static block; the same rules on case labels and class
	 * initialization apply.
	 */
	public static final int wg_video_progress_thumb;

	/**
	 * Blank final set to 2131232142 in the static block. white_bg follows at 2131232144, so
	 * 2131232143 belongs to no field here.
	 */
	public static final int wg_video_seekbar_progress;

	public static final int white_bg = 2131232144;

	public static final int white_border_bg = 2131232145;

	/**
	 * yd0 through yd9 hold the consecutive values 2131232147 to 2131232156, so ydN is yd0 + N; yd4
	 * is 2131232151.
	 */
	public static final int yd0 = 2131232147;

	public static final int yd1 = 2131232148;

	public static final int yd2 = 2131232149;

	public static final int yd3 = 2131232150;

	public static final int yd4 = 2131232151;

	public static final int yd5 = 2131232152;

	public static final int yd6 = 2131232153;

	public static final int yd7 = 2131232154;

	public static final int yd8 = 2131232155;

	public static final int yd9 = 2131232156;

	/**
	 * Largest id in the table, 2131232160, which is below Integer.MAX_VALUE (2147483647), so every
	 * field holds a positive int.
	 */
	public static final int yellow_border_bg = 2131232160;

	static {
		// Runs once when DrawableIds is initialized and assigns the four blank finals in the order
		// they are declared. Each must be assigned exactly once. Removing a line here leaves its
		// field definitely unassigned, and the class then fails to compile.
		wg_logo_default_small = 2131232138;
		wg_video_back_icon = 2131232140;
		wg_video_progress_thumb = 2131232141;
		// The largest of the four, 2131232142, still stays below white_bg (2131232144), so the
		// strict ascending order holds across the whole class.
		wg_video_seekbar_progress = 2131232142;
	}
}
