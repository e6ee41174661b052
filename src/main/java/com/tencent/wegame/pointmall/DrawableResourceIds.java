/*
 * Gives each drawable name in the listing a fixed int identifier, held in public static final int
 * fields with no methods and no instance state. Most fields are initialized by an int literal in
 * their own declaration, so each is a compile-time constant that the Java compiler copies into
 * every class that reads it. Eleven fields are declared blank and receive their values in the
 * static block at the end, so readers fetch those at run time and their first read triggers class
 * initialization. In this listing, names run in character order and values rise in that same
 * order, with gaps. The eleven static-block values fill slots between their alphabetical
 * neighbours.
 */
package com.tencent.wegame.pointmall;

/**
 * Declaring the class final stops any subclass from adding or hiding fields, and every member is
 * static, so callers reach values through the class name alone. Reading a literal-initialized
 * field does not initialize the class, because the compiler has already put the number into the
 * caller. Reading any of the eleven blank fields first runs the static block, and the block then
 * assigns all eleven of them. Once initialization ends no field can change, since every one is
 * final.
 */
public final class DrawableResourceIds {

    /**
     * The abc_ names hold 83 consecutive values, from 2131230740 here to 2131230822 at
     * abc_vector_test, so the field at zero-based position k in this run equals 2131230740 + k.
     * For example, abc_ic_ab_back_material sits at position 19 and holds 2131230759. Inserting a
     * name inside the run without shifting the later values would break that relation for every
     * field after it.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230740;

    public static final int abc_action_bar_item_background_material = 2131230741;

    public static final int abc_btn_borderless_material = 2131230742;

    public static final int abc_btn_check_material = 2131230743;

    /**
     * The numeric suffixes 000 and 015 belong only to the names: the two values are 2131230744 and
     * 2131230745, one apart rather than fifteen. A value therefore cannot be worked out from a
     * suffix. It has to be read from the field itself.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230744;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131230745;

    public static final int abc_btn_colored_material = 2131230746;

    public static final int abc_btn_default_mtrl_shape = 2131230747;

    public static final int abc_btn_radio_material = 2131230748;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230749;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230750;

    /**
     * This is the same case as the check pair above. The suffixes 00001 and 00012 give values
     * 2131230751 and 2131230752, which are adjacent, so the digits in a name do not predict its
     * value.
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

    /**
     * This ends the unbroken abc_ run at 2131230822. The next field, access_default_img, holds
     * 2131230824, so 2131230823 has no name in this class. Gaps like this one mean that
     * neighbouring fields cannot be assumed to differ by one.
     */
    public static final int abc_vector_test = 2131230822;

    public static final int access_default_img = 2131230824;

    /**
     * This field holds 2131230826 and actionbar_more_black below holds 2131230828. The slot
     * between them, 2131230827, goes to actionbar_back_white, which gets its value in the static
     * block rather than here.
     */
    public static final int actionbar_back_black = 2131230826;

    /**
     * This field is a blank final, set to 2131230827 in the static block. Because it is not a
     * constant variable, it cannot be used as a switch case label or an annotation element, unlike
     * its literal-initialized neighbours. A change to its assignment reaches readers without
     * recompiling them, whereas a changed literal elsewhere reaches a reader only after that
     * reader is recompiled.
     */
    public static final int actionbar_back_white;

    public static final int actionbar_more_black = 2131230828;

    public static final int actionbar_more_white = 2131230829;

    public static final int add_follow = 2131230830;

    public static final int add_follow_bg_shape = 2131230831;

    /**
     * The value jumps from add_follow_bg_shape at 2131230831 to 2131230834 here, so 2131230832 and
     * 2131230833 are unnamed in this class.
     */
    public static final int alarm = 2131230834;

    public static final int album_abc_spinner_white = 2131230835;

    public static final int album_ic_eye_white = 2131230836;

    public static final int app_logo = 2131230837;

    /**
     * The four arrow_ fields hold 2131230842, 2131230845, 2131230847 and 2131230849, skipping
     * three, two and two values. Even names that sort next to each other are not consecutive
     * numbers here.
     */
    public static final int arrow_expand = 2131230842;

    public static final int arrow_fwd = 2131230845;

    public static final int arrow_right_black = 2131230847;

    public static final int arrow_right_white = 2131230849;

    public static final int avd_hide_password = 2131230859;

    public static final int avd_show_password = 2131230860;

    public static final int back_black = 2131230861;

    public static final int back_white = 2131230862;

    public static final int base_border = 2131230868;

    public static final int base_progress_dialog_bg = 2131230869;

    /**
     * bg_article_abstract holds 2131230918, a jump of 49 from base_progress_dialog_bg at
     * 2131230869. That is one of the wider gaps in the list. The values then run consecutively
     * through bg_toast at 2131230925.
     */
    public static final int bg_article_abstract = 2131230918;

    public static final int bg_continue_button = 2131230919;

    public static final int bg_dialog_common = 2131230920;

    public static final int bg_evaluation_badge = 2131230921;

    public static final int bg_evaluation_unbadge = 2131230922;

    public static final int bg_paper = 2131230923;

    public static final int bg_score = 2131230924;

    public static final int bg_toast = 2131230925;

    public static final int big_event_bg = 2131230926;

    public static final int border_disable_bg = 2131230932;

    public static final int bottom_sign_bg = 2131230933;

    public static final int btn_cling_normal = 2131230936;

    public static final int btn_cling_pressed = 2131230937;

    public static final int btn_yellow = 2131230945;

    public static final int button = 2131230946;

    public static final int button_normal = 2131230947;

    /**
     * This field is a blank final set to 2131230953 in the static block, and calendar_row_right
     * gets 2131230954. Together they sit between button_normal (2131230947) and camera_focus
     * (2131230955). The compiler rejects a blank static final that is left unassigned or is
     * assigned twice, so removing or duplicating either assignment stops the build.
     */
    public static final int calendar_row_left;

    /**
     * This field is the second of the calendar pair, a blank final that receives 2131230954 in the
     * static block. Like every blank field here, it cannot appear as a case label.
     */
    public static final int calendar_row_right;

    public static final int camera_focus = 2131230955;

    public static final int card_shade_bg_middle = 2131230960;

    /**
     * The value jumps from card_shade_bg_middle at 2131230960 to 2131231018 here, a gap of 58.
     * That is the widest gap in this part of the listing.
     */
    public static final int cf_batterpaper_bg_shape = 2131231018;

    public static final int cf_bg_gradient = 2131231019;

    public static final int cf_card_bg = 2131231020;

    public static final int chat_input_keyboard_icon = 2131231021;

    public static final int chat_input_mode_selector = 2131231022;

    public static final int chat_room_newmsg_bg = 2131231023;

    public static final int chat_voice_item_divider = 2131231024;

    public static final int circle_fg = 2131231026;

    /**
     * This field is a blank final that receives 2131231027 in the static block. That places it
     * between circle_fg (2131231026) and circle_unselect (2131231028), so the three circle_ fields
     * still hold three consecutive values.
     */
    public static final int circle_select;

    public static final int circle_unselect = 2131231028;

    public static final int cling = 2131231029;

    public static final int cling_bleached = 2131231030;

    public static final int cling_button_bg = 2131231031;

    public static final int coin = 2131231033;

    public static final int collect_btn_select = 2131231034;

    public static final int collect_icon_normal = 2131231035;

    public static final int collect_icon_selected = 2131231036;

    /**
     * The com_facebook_ fields run without a break from 2131231039 to 2131231062 at
     * com_facebook_tooltip_blue_xout, which is 24 values for 24 names.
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

    public static final int com_facebook_tooltip_black_background = 2131231055;

    public static final int com_facebook_tooltip_black_bottomnub = 2131231056;

    public static final int com_facebook_tooltip_black_topnub = 2131231057;

    public static final int com_facebook_tooltip_black_xout = 2131231058;

    public static final int com_facebook_tooltip_blue_background = 2131231059;

    public static final int com_facebook_tooltip_blue_bottomnub = 2131231060;

    public static final int com_facebook_tooltip_blue_topnub = 2131231061;

    public static final int com_facebook_tooltip_blue_xout = 2131231062;

    public static final int comment_btn_border = 2131231063;

    public static final int comment_btn_select_border = 2131231064;

    public static final int comment_edit_box = 2131231065;

    public static final int comment_input_emotion = 2131231067;

    public static final int comment_input_face_selector = 2131231068;

    public static final int comment_input_image_choose = 2131231069;

    public static final int comment_input_image_del = 2131231070;

    public static final int comment_input_image_selector = 2131231071;

    public static final int comment_input_image_unenable = 2131231072;

    public static final int comment_input_keyboard = 2131231073;

    public static final int comment_input_mode_selector = 2131231074;

    public static final int comment_number_bac = 2131231075;

    public static final int comment_title_identity = 2131231076;

    /**
     * common_btn_selector holds 2131231085 and common_toast_bck holds 2131231108, so 22 values lie
     * unnamed between these two neighbours.
     */
    public static final int common_btn_selector = 2131231085;

    public static final int common_toast_bck = 2131231108;

    /**
     * The ten comn fields are consecutive, so comnN equals 2131231109 + N. For example, comn7 is
     * 2131231109 + 7 = 2131231116. Any arithmetic that picks one of these by digit relies on that
     * run staying unbroken and in digit order.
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

    /**
     * comn9 holds 2131231118 and computer_icon follows at 2131231119, so the run simply continues
     * past the last digit.
     */
    public static final int comn9 = 2131231118;

    public static final int computer_icon = 2131231119;

    public static final int continue_button_bg = 2131231122;

    public static final int corner_4dp_c2 = 2131231123;

    public static final int corner_4dp_white = 2131231124;

    public static final int corner_mark = 2131231125;

    public static final int create_group_cam_normal = 2131231126;

    public static final int custom_divider = 2131231127;

    public static final int danmu_input_bg = 2131231128;

    /**
     * The danmu_show_ fields come in three groups, all, bottom and top, and each group is ordered
     * bg, normal, select. The values are 2131231129–2131231131, then 2131231132–2131231134, then
     * 2131231135–2131231137, so within a group normal is bg + 1 and the last entry is bg + 2.
     */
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

    public static final int dark_orange_normal_bg = 2131231139;

    public static final int dark_orange_press_bg = 2131231140;

    public static final int default_cf = 2131231141;

    public static final int default_data_empty = 2131231142;

    public static final int default_dnf = 2131231143;

    public static final int default_head_bg = 2131231144;

    public static final int default_head_icon = 2131231145;

    /**
     * default_hero_icon holds 2131231147, which skips 2131231146 after default_head_icon.
     * default_image then holds 2131231149, which skips 2131231148.
     */
    public static final int default_hero_icon = 2131231147;

    public static final int default_image = 2131231149;

    public static final int default_image_big = 2131231150;

    public static final int default_image_small = 2131231151;

    public static final int default_lol = 2131231152;

    public static final int default_title = 2131231153;

    public static final int denyselect_img = 2131231155;

    public static final int design_bottom_navigation_item_background = 2131231156;

    public static final int design_fab_background = 2131231157;

    public static final int design_ic_visibility = 2131231158;

    public static final int design_ic_visibility_off = 2131231159;

    public static final int design_password_eye = 2131231160;

    public static final int design_snackbar_background = 2131231161;

    public static final int dialog_close_icon = 2131231162;

    public static final int dialog_common_alert_bck = 2131231163;

    public static final int dialog_item_bkg = 2131231166;

    public static final int dnf_batterpaper_bg_shape = 2131231168;

    public static final int dnf_bg_gradient = 2131231169;

    public static final int dnf_card_bg = 2131231170;

    public static final int dot_select = 2131231172;

    public static final int dot_unselect = 2131231173;

    public static final int download_fail_hint = 2131231175;

    /**
     * The ds_ fields run without a break from 2131231184 here to 2131231212 at
     * ds_wg_page_helper_empty_retry_btn_bkg_on_light, which is 29 values for 29 names. The run
     * starts after a gap of eight following download_fail_hint at 2131231175.
     */
    public static final int ds_icon_live_tab_management = 2131231184;

    public static final int ds_live_attention_tab_underline_bkg = 2131231185;

    public static final int ds_live_cover_bottom_mask = 2131231186;

    public static final int ds_live_cover_top_mask = 2131231187;

    public static final int ds_live_filter_black_bkg_selected = 2131231188;

    public static final int ds_live_filter_white_bkg_selected = 2131231189;

    public static final int ds_live_follow_bkg = 2131231190;

    public static final int ds_live_fragment_tab_underline_end_bkg_selector = 2131231191;

    public static final int ds_live_fragment_tab_underline_start_bkg_selector = 2131231192;

    public static final int ds_live_hero_tag_bkg = 2131231193;

    public static final int ds_live_hero_tag_selected_black = 2131231194;

    public static final int ds_live_hero_tag_selected_white = 2131231195;

    public static final int ds_live_hero_tag_unselected = 2131231196;

    public static final int ds_live_search_bar = 2131231197;

    public static final int ds_live_speaker = 2131231198;

    public static final int ds_live_stream_tab_management_bkg = 2131231199;

    public static final int ds_live_tab_grid_item_text_bkg = 2131231200;

    public static final int ds_live_tab_grid_item_text_bkg_normal = 2131231201;

    public static final int ds_live_tab_grid_item_text_bkg_pressed = 2131231202;

    public static final int ds_live_tab_management_mask = 2131231203;

    public static final int ds_lobby_fragment_tab_underline_end_bkg_selector = 2131231204;

    public static final int ds_lobby_fragment_tab_underline_start_bkg_selector = 2131231205;

    public static final int ds_match_alarm = 2131231206;

    public static final int ds_match_game_filter_bkg = 2131231207;

    public static final int ds_match_playing_state_bkg = 2131231208;

    public static final int ds_match_vs_match_bkg = 2131231209;

    public static final int ds_wg_empty_retry_btn_bkg = 2131231210;

    public static final int ds_wg_page_helper_empty_retry_btn_bkg_on_dark = 2131231211;

    public static final int ds_wg_page_helper_empty_retry_btn_bkg_on_light = 2131231212;

    public static final int edit_shape = 2131231214;

    public static final int edit_small = 2131231215;

    public static final int empty_comment_icon = 2131231216;

    public static final int empty_drawable = 2131231217;

    public static final int expand_bg_shape = 2131231219;

    public static final int face_default = 2131231220;

    public static final int face_item_selector = 2131231221;

    public static final int face_panel_tab_normal = 2131231222;

    public static final int face_panel_tab_selected = 2131231223;

    public static final int face_panel_tab_selector = 2131231224;

    public static final int fade_bg = 2131231225;

    public static final int feed_comment_icon = 2131231227;

    public static final int feed_content_article_bg = 2131231228;

    public static final int feed_great_empty_icon = 2131231229;

    public static final int feed_great_icon = 2131231230;

    public static final int feed_greated_icon = 2131231231;

    public static final int feed_item_more = 2131231232;

    public static final int feed_item_more_press = 2131231233;

    public static final int feed_item_more_selector = 2131231234;

    public static final int feed_item_view_selector = 2131231235;

    public static final int feed_label_bg = 2131231236;

    public static final int feed_list_default_icon_selector = 2131231237;

    public static final int feed_list_elite_icon_selector = 2131231238;

    public static final int feed_list_new_icon_selector = 2131231239;

    public static final int float_bubble = 2131231248;

    public static final int follow_bg_shape = 2131231251;

    public static final int follow_tips_bg = 2131231253;

    public static final int follow_tips_close_icon = 2131231254;

    public static final int four_kill_back = 2131231255;

    public static final int four_kill_text = 2131231256;

    public static final int full_screen_vedio_face = 2131231257;

    public static final int game_btn_bg = 2131231258;

    public static final int game_close_dark_selector = 2131231259;

    public static final int game_close_light_selector = 2131231260;

    public static final int game_follow_white = 2131231264;

    public static final int game_follow_yellow = 2131231265;

    public static final int game_login_state_bg = 2131231266;

    public static final int game_main_gradient_bg = 2131231267;

    public static final int game_menu_dark_selector = 2131231268;

    public static final int game_menu_light_selector = 2131231269;

    public static final int game_open_bg = 2131231270;

    public static final int game_open_pressed_bg = 2131231271;

    public static final int game_open_selector = 2131231272;

    public static final int gamedetail_go_moment_bac = 2131231275;

    public static final int gamedetail_share_icon = 2131231276;

    public static final int gift_img_bg = 2131231279;

    public static final int gift_tv_bg_shape = 2131231280;

    public static final int hand = 2131231286;

    public static final int has_follow = 2131231288;

    public static final int has_follow_bg_shape = 2131231289;

    public static final int head_game_detail_bg = 2131231290;

    public static final int hera_scancode_cancel = 2131231299;

    public static final int hera_scancode_scanline = 2131231300;

    public static final int history_enter_icon = 2131231305;

    public static final int honor_icon = 2131231306;

    public static final int ic_ads_close = 2131231309;

    public static final int ic_back_bg_player = 2131231311;

    public static final int ic_dialog_close = 2131231312;

    public static final int ic_launcher = 2131231314;

    public static final int ic_player_controller_bar_bg = 2131231315;

    public static final int icon_add = 2131231320;

    public static final int icon_add_circle = 2131231321;

    public static final int icon_arrow_right_black = 2131231323;

    public static final int icon_arrow_right_grey_small = 2131231324;

    public static final int icon_article_flag = 2131231325;

    /**
     * In both back pairs the pressed value is the normal value + 1: 2131231326 and 2131231327 for
     * black, 2131231328 and 2131231329 for white.
     */
    public static final int icon_back_black_normal = 2131231326;

    public static final int icon_back_black_pressed = 2131231327;

    public static final int icon_back_white_normal = 2131231328;

    public static final int icon_back_white_pressed = 2131231329;

    public static final int icon_battle = 2131231330;

    public static final int icon_boy = 2131231331;

    public static final int icon_brv_ic_focus = 2131231332;

    public static final int icon_brv_ic_unfocus = 2131231333;

    public static final int icon_cf = 2131231334;

    public static final int icon_circle_arrow_white = 2131231335;

    public static final int icon_close_circle = 2131231336;

    public static final int icon_developer = 2131231339;

    public static final int icon_dnf = 2131231340;

    public static final int icon_edit = 2131231341;

    public static final int icon_evaluation_badge = 2131231342;

    public static final int icon_evaluation_unbadge = 2131231343;

    public static final int icon_feed_default = 2131231344;

    public static final int icon_feed_default_press = 2131231345;

    public static final int icon_feed_elite = 2131231346;

    public static final int icon_feed_elite_left = 2131231347;

    public static final int icon_feed_elite_press = 2131231348;

    public static final int icon_feed_new = 2131231349;

    public static final int icon_feed_new_press = 2131231350;

    public static final int icon_feed_top_left = 2131231351;

    public static final int icon_game = 2131231353;

    public static final int icon_game_account = 2131231354;

    /**
     * Each plain close icon and its 1 variant are adjacent. Dark is 2131231355 and dark1 is
     * 2131231356, then light is 2131231357 and light1 is 2131231358.
     */
    public static final int icon_game_close_dark = 2131231355;

    public static final int icon_game_close_dark1 = 2131231356;

    public static final int icon_game_close_light = 2131231357;

    public static final int icon_game_close_light1 = 2131231358;

    public static final int icon_game_default = 2131231359;

    public static final int icon_game_menu_dark = 2131231361;

    public static final int icon_game_menu_light = 2131231362;

    public static final int icon_game_share_dark = 2131231365;

    public static final int icon_game_share_light = 2131231366;

    public static final int icon_gamer = 2131231367;

    public static final int icon_girl = 2131231368;

    public static final int icon_greated = 2131231369;

    public static final int icon_guess_you_like = 2131231370;

    public static final int icon_hide = 2131231371;

    public static final int icon_history = 2131231372;

    public static final int icon_hot_comment = 2131231373;

    public static final int icon_info_article_default = 2131231374;

    public static final int icon_info_banner_select = 2131231375;

    public static final int icon_info_banner_unselect = 2131231376;

    public static final int icon_info_comment = 2131231377;

    public static final int icon_info_no_data = 2131231378;

    public static final int icon_info_play = 2131231379;

    public static final int icon_live_hero_black = 2131231380;

    public static final int icon_live_hero_white = 2131231381;

    public static final int icon_live_mute = 2131231382;

    public static final int icon_live_num_not_open_small = 2131231383;

    public static final int icon_live_recommend_corner_tag = 2131231384;

    public static final int icon_live_red_fire = 2131231385;

    public static final int icon_live_see_online_status = 2131231386;

    public static final int icon_live_tab_management_black = 2131231387;

    public static final int icon_live_tab_management_white = 2131231388;

    public static final int icon_live_user_num = 2131231389;

    public static final int icon_live_user_num_small = 2131231390;

    public static final int icon_living_bg = 2131231391;

    public static final int icon_lock = 2131231392;

    public static final int icon_lol = 2131231393;

    public static final int icon_match_hollow_alarm = 2131231394;

    public static final int icon_match_playing = 2131231395;

    public static final int icon_match_program_indicator = 2131231396;

    public static final int icon_match_program_team_logo_default = 2131231397;

    public static final int icon_match_solid_alarm = 2131231398;

    public static final int icon_moment = 2131231401;

    public static final int icon_moment_publish = 2131231402;

    public static final int icon_moment_publish_press = 2131231403;

    public static final int icon_more = 2131231404;

    /**
     * The icon_more_ pairs keep normal and press (or pressed) one apart for black, delete, elite,
     * hide, report, top and white. For example, black is 2131231405 and 2131231406.
     * icon_more_game, at 2131231411, has no partner and sits between the elite and hide pairs.
     */
    public static final int icon_more_black_normal = 2131231405;

    public static final int icon_more_black_pressed = 2131231406;

    public static final int icon_more_delete_normal = 2131231407;

    public static final int icon_more_delete_press = 2131231408;

    public static final int icon_more_elite_normal = 2131231409;

    public static final int icon_more_elite_press = 2131231410;

    public static final int icon_more_game = 2131231411;

    public static final int icon_more_hide_normal = 2131231412;

    public static final int icon_more_hide_press = 2131231413;

    public static final int icon_more_report_normal = 2131231414;

    public static final int icon_more_report_press = 2131231415;

    public static final int icon_more_top_normal = 2131231416;

    public static final int icon_more_top_press = 2131231417;

    public static final int icon_more_white_normal = 2131231418;

    public static final int icon_more_white_pressed = 2131231419;

    public static final int icon_msg_gray = 2131231420;

    public static final int icon_msgbox = 2131231421;

    public static final int icon_mute_close = 2131231422;

    public static final int icon_mute_close_big = 2131231423;

    public static final int icon_mute_open = 2131231424;

    public static final int icon_mute_open_big = 2131231425;

    /**
     * The no-data, no-net and server-error icons come in on_dark and on_light pairs, with dark one
     * below light. The pairs are 2131231428 and 2131231429, 2131231430 and 2131231431, and
     * 2131231454 and 2131231455.
     */
    public static final int icon_no_data = 2131231427;

    public static final int icon_no_data_on_dark_bkg = 2131231428;

    public static final int icon_no_data_on_light_bkg = 2131231429;

    public static final int icon_no_net_on_dark_bkg = 2131231430;

    public static final int icon_no_net_on_light_bkg = 2131231431;

    public static final int icon_no_network = 2131231432;

    public static final int icon_online = 2131231433;

    public static final int icon_open = 2131231434;

    public static final int icon_penguin = 2131231435;

    public static final int icon_platform = 2131231436;

    public static final int icon_platform_douyu = 2131231437;

    public static final int icon_platform_huya = 2131231438;

    public static final int icon_platform_qiye = 2131231439;

    public static final int icon_platform_wegame = 2131231440;

    public static final int icon_play = 2131231441;

    public static final int icon_push = 2131231443;

    public static final int icon_recommend = 2131231444;

    public static final int icon_remove_circle = 2131231445;

    public static final int icon_right = 2131231446;

    public static final int icon_search = 2131231449;

    public static final int icon_search_white = 2131231450;

    public static final int icon_success = 2131231453;

    public static final int icon_svr_err_on_dark_bkg = 2131231454;

    public static final int icon_svr_err_on_light_bkg = 2131231455;

    public static final int icon_user_dev = 2131231456;

    public static final int icon_vacancy = 2131231459;

    public static final int icon_vip = 2131231460;

    public static final int icon_volume_close = 2131231461;

    public static final int icon_volume_open = 2131231462;

    public static final int icon_warn = 2131231463;

    public static final int icon_warning = 2131231464;

    public static final int icon_wear = 2131231465;

    public static final int icon_wearing = 2131231466;

    public static final int identity_button_dress_bg = 2131231467;

    public static final int identity_button_dressed_bg = 2131231468;

    public static final int identity_button_unlight_bg = 2131231469;

    public static final int identity_float_bg = 2131231470;

    public static final int identity_float_close = 2131231471;

    public static final int identity_login = 2131231472;

    public static final int identity_progress_bar = 2131231473;

    public static final int img_gallery_bottom = 2131231474;

    public static final int img_gallery_choose_normal = 2131231475;

    public static final int img_gallery_choose_selected = 2131231476;

    public static final int img_gallery_choose_selector = 2131231477;

    public static final int img_gallery_comment = 2131231478;

    public static final int img_gallery_like = 2131231479;

    public static final int img_gallery_like_selector = 2131231480;

    public static final int img_gallery_top = 2131231481;

    public static final int img_gallery_unlike = 2131231482;

    public static final int img_watcher_download = 2131231483;

    public static final int img_watcher_loading = 2131231484;

    public static final int indicator_select = 2131231486;

    public static final int indicator_unselect = 2131231489;

    public static final int input_comment_icon = 2131231491;

    public static final int input_method_bac = 2131231499;

    public static final int item_bg_progress = 2131231501;

    public static final int item_bg_shape = 2131231502;

    public static final int item_divider_12 = 2131231503;

    public static final int item_fg_progress = 2131231504;

    public static final int item_finish_progress = 2131231505;

    public static final int king_card_icon = 2131231520;

    public static final int leak_canary_icon = 2131231524;

    public static final int leak_canary_notification = 2131231525;

    public static final int leak_canary_toast_background = 2131231526;

    public static final int level_shape = 2131231527;

    public static final int light_empty_icon = 2131231528;

    public static final int list_item_selector = 2131231538;

    public static final int live_bg_image_bg_cover = 2131231539;

    public static final int live_card_box = 2131231540;

    public static final int live_default_bkg_without_egg = 2131231541;

    public static final int live_filter_new_corner_flag = 2131231542;

    public static final int live_image_bg_cover = 2131231543;

    public static final int live_list_item_follow_bkg = 2131231544;

    public static final int live_match_green_light = 2131231545;

    public static final int live_match_red_light = 2131231546;

    public static final int live_stream_enter = 2131231549;

    public static final int live_stream_fragment_top_bkg_default = 2131231550;

    public static final int live_tab_red_point_bubble_bkg = 2131231551;

    public static final int live_tips_dialog_bg = 2131231553;

    public static final int live_top_mask_bkg = 2131231554;

    public static final int live_uploader_icon_cover = 2131231555;

    public static final int live_uploader_icon_cover_1dp = 2131231556;

    public static final int live_uploader_icon_cover_2dp = 2131231557;

    public static final int loading_icon = 2131231558;

    public static final int loading_icon_small = 2131231559;

    /**
     * The 22 loading_yellow fields are consecutive, so loading_yellow_N equals 2131231559 + N for
     * N from 1 to 22. For example, loading_yellow_00010 is 2131231569.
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

    /**
     * loading_yellow_00022 closes its run at 2131231581, and lock follows directly at 2131231582.
     */
    public static final int loading_yellow_00022 = 2131231581;

    public static final int lock = 2131231582;

    public static final int login_activity_bck = 2131231583;

    public static final int login_activity_bck_light = 2131231584;

    public static final int login_activity_bg = 2131231585;

    /**
     * The ten lol digit fields are consecutive, so lolN equals 2131231592 + N. For example, lol4
     * is 2131231596.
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
     * lol_batterpaper_bg_shape holds 2131231602 and lol_bg_gradient holds 2131231609, so six
     * values, 2131231603 to 2131231608, are unnamed here.
     */
    public static final int lol_batterpaper_bg_shape = 2131231602;

    public static final int lol_bg_gradient = 2131231609;

    public static final int lol_card_bg = 2131231610;

    public static final int lol_card_icon = 2131231611;

    /**
     * lol_rank_K equals 2131231621 + K for K from 0 to 6. For example, lol_rank_3 is 2131231624.
     * lol_rank_none comes directly after rank 6 at 2131231628.
     */
    public static final int lol_rank_0 = 2131231621;

    public static final int lol_rank_1 = 2131231622;

    public static final int lol_rank_2 = 2131231623;

    public static final int lol_rank_3 = 2131231624;

    public static final int lol_rank_4 = 2131231625;

    public static final int lol_rank_5 = 2131231626;

    public static final int lol_rank_6 = 2131231627;

    public static final int lol_rank_none = 2131231628;

    public static final int lol_switch_bg = 2131231629;

    public static final int lottery = 2131231630;

    /**
     * main_tabbar_icon0_1 and main_tabbar_icon0_2 hold 2131231631 and 2131231632. The next tab bar
     * field, main_tabbar_icon_post, jumps to 2131231646, leaving 13 unnamed values, and
     * main_tabbar_icon_post_selected then skips one more to 2131231648.
     */
    public static final int main_tabbar_icon0_1 = 2131231631;

    public static final int main_tabbar_icon0_2 = 2131231632;

    public static final int main_tabbar_icon_post = 2131231646;

    public static final int main_tabbar_icon_post_selected = 2131231648;

    public static final int match_666_green_big = 2131231652;

    public static final int match_666_green_icon = 2131231653;

    public static final int match_666_progress_green = 2131231654;

    public static final int match_666_progress_red = 2131231655;

    public static final int match_666_red_big = 2131231656;

    public static final int match_666_red_icon = 2131231657;

    public static final int match_bottom_shadow_bg = 2131231658;

    public static final int match_chat_icon = 2131231659;

    public static final int match_danmu_input_bg = 2131231660;

    /**
     * Both bkg families use the same five suffixes in the same order, cf, default, dnf, lol and
     * pubg. match_game_bkg_ spans 2131231661–2131231665 and match_program_bkg_ spans
     * 2131231677–2131231681, so a given suffix sits at the same offset from the first field in
     * each family.
     */
    public static final int match_game_bkg_cf = 2131231661;

    public static final int match_game_bkg_default = 2131231662;

    public static final int match_game_bkg_dnf = 2131231663;

    public static final int match_game_bkg_lol = 2131231664;

    public static final int match_game_bkg_pubg = 2131231665;

    public static final int match_group_banner_cf = 2131231666;

    public static final int match_group_banner_default = 2131231667;

    public static final int match_group_banner_dnf = 2131231668;

    public static final int match_group_banner_lol_lck = 2131231669;

    public static final int match_group_banner_lol_lpl = 2131231670;

    public static final int match_group_banner_lol_msi = 2131231671;

    public static final int match_group_banner_pubg = 2131231672;

    public static final int match_live_card = 2131231673;

    public static final int match_live_online_num_bg = 2131231674;

    public static final int match_num_bg = 2131231675;

    public static final int match_play_bg = 2131231676;

    public static final int match_program_bkg_cf = 2131231677;

    public static final int match_program_bkg_default = 2131231678;

    public static final int match_program_bkg_dnf = 2131231679;

    public static final int match_program_bkg_lol = 2131231680;

    public static final int match_program_bkg_pubg = 2131231681;

    public static final int match_program_list_expand_guide = 2131231682;

    public static final int match_program_list_expand_guide_tip = 2131231683;

    public static final int match_tips = 2131231684;

    public static final int message_icon = 2131231685;

    public static final int message_icon2 = 2131231686;

    public static final int mine_header_bg = 2131231688;

    public static final int mine_level_bg_border_ex = 2131231691;

    public static final int moment_btn_bg = 2131231696;

    public static final int moment_more_delete = 2131231697;

    public static final int moment_more_elite = 2131231698;

    public static final int moment_more_hide = 2131231699;

    public static final int moment_more_report = 2131231700;

    public static final int moment_more_top = 2131231701;

    public static final int moment_publish_selector = 2131231702;

    public static final int moment_video_title_bg = 2131231703;

    public static final int more_pic = 2131231706;

    public static final int more_shape = 2131231707;

    public static final int msg_big_bg = 2131231709;

    public static final int msg_short_bg = 2131231711;

    public static final int nav_back = 2131231718;

    public static final int navigation_empty_icon = 2131231719;

    public static final int new_anim = 2131231721;

    public static final int new_msg_icon = 2131231723;

    public static final int news_slideshow = 2131231724;

    public static final int news_slideshow_focus = 2131231725;

    public static final int no_level = 2131231726;

    public static final int no_yd_level = 2131231727;

    public static final int nonhonor = 2131231728;

    /**
     * The notification_ and notify_ fields form one unbroken run of twelve, from 2131231730 to
     * 2131231741.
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

    public static final int online_bg_shape = 2131231742;

    public static final int online_shape = 2131231743;

    public static final int orange_border = 2131231745;

    public static final int oval_white_bg = 2131231746;

    public static final int package_download_progress = 2131231747;

    public static final int page_close_icon = 2131231748;

    public static final int page_menu_icon_bg = 2131231749;

    public static final int page_share_icon = 2131231750;

    public static final int paper_bg_shape = 2131231751;

    public static final int photo_default_image = 2131231756;

    public static final int photo_next_icon = 2131231757;

    public static final int photo_selected_txt = 2131231758;

    public static final int photo_selector = 2131231759;

    public static final int photo_unselected_txt = 2131231760;

    /**
     * The ten plat digit fields are consecutive, so platN equals 2131231761 + N. For example,
     * plat9 is 2131231770.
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

    public static final int point_arrow = 2131231776;

    public static final int pop_window_bac = 2131231777;

    public static final int popdown = 2131231778;

    public static final int popup = 2131231779;

    public static final int popup_view_bg = 2131231780;

    /**
     * The three praise_btn_ fields are consecutive, at 2131231781, 2131231782 and 2131231783.
     * select and selected are different fields one value apart.
     */
    public static final int praise_btn_normal = 2131231781;

    public static final int praise_btn_select = 2131231782;

    public static final int praise_btn_selected = 2131231783;

    public static final int progress_bar_status = 2131231795;

    /**
     * This field is a blank final that receives 2131231800 in the static block. It falls between
     * progress_bar_status (2131231795) and recommend_add (2131231805), and neither neighbour is
     * adjacent to it.
     */
    public static final int question_mark;

    public static final int recommend_add = 2131231805;

    public static final int recommend_done = 2131231806;

    public static final int record = 2131231809;

    public static final int redpoint = 2131231813;

    public static final int refresh_loading = 2131231814;

    public static final int refresh_loading_default = 2131231815;

    /**
     * The three retry_btn_ fields hold 2131231828, 2131231829 and 2131231830, in default, press
     * and selector order.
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

    public static final int select_img = 2131231858;

    public static final int select_right = 2131231862;

    public static final int selector_common_click = 2131231869;

    public static final int selector_common_et = 2131231870;

    public static final int selector_icon_choose_txt_bg = 2131231871;

    public static final int selector_personal_sex_female = 2131231873;

    public static final int selector_personal_sex_male = 2131231874;

    public static final int send_msg_animate = 2131231881;

    public static final int send_msg_loading = 2131231882;

    public static final int settings_icon = 2131231883;

    public static final int shape_icon_choose_no_select = 2131231889;

    public static final int shape_icon_choose_select = 2131231890;

    /**
     * share_copy and its _normal and _press fields hold base, base + 1 and base + 2
     * (2131231891–2131231893). The fb, more, qq, qqzone, tw, wa, wb, wx and wx_pyq share icons
     * repeat that pattern. For example, qq is 2131231909, qq_normal is 2131231910 and qq_press is
     * 2131231911.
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

    public static final int share_icon_fb = 2131231901;

    public static final int share_icon_fb_normal = 2131231902;

    public static final int share_icon_fb_press = 2131231903;

    public static final int share_icon_full_image = 2131231904;

    public static final int share_icon_more = 2131231905;

    public static final int share_icon_more_normal = 2131231906;

    public static final int share_icon_more_press = 2131231907;

    public static final int share_icon_poster_download = 2131231908;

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

    public static final int share_icon_wx_pyq = 2131231930;

    public static final int share_icon_wx_pyq_normal = 2131231931;

    public static final int share_icon_wx_pyq_press = 2131231932;

    public static final int share_photo_container_bg = 2131231933;

    public static final int short_video_pause_icon = 2131231934;

    public static final int sign_btn_bg = 2131231937;

    public static final int sign_icon = 2131231938;

    /**
     * This field is a blank final that receives 2131231939 in the static block, and
     * sign_round_bg_2 receives 2131231940. The pair fills the slots between sign_icon (2131231938)
     * and sign_score_icon (2131231941).
     */
    public static final int sign_round_bg;

    /**
     * This field holds the second of the sign_round_bg pair, 2131231940, assigned in the static
     * block right after the first field of the pair.
     */
    public static final int sign_round_bg_2;

    public static final int sign_score_icon = 2131231941;

    public static final int sign_succ = 2131231942;

    public static final int sign_succ_bg = 2131231943;

    public static final int spinner_btn_bg = 2131231947;

    public static final int splash_activity_bg = 2131231948;

    public static final int splash_activity_logo = 2131231949;

    public static final int splash_activity_word = 2131231950;

    public static final int stuff = 2131231952;

    /**
     * The switch_custom_ thumb and track groups each run off, on, selector as three consecutive
     * values: 2131231955–2131231957 for thumb and 2131231958–2131231960 for track.
     */
    public static final int switch_custom_thumb_off = 2131231955;

    public static final int switch_custom_thumb_on = 2131231956;

    public static final int switch_custom_thumb_selector = 2131231957;

    public static final int switch_custom_track_off = 2131231958;

    public static final int switch_custom_track_on = 2131231959;

    public static final int switch_custom_track_selector = 2131231960;

    public static final int tab_bg = 2131231961;

    public static final int tab_index = 2131231962;

    public static final int team_blue_flag_icon = 2131231972;

    public static final int team_red_flag_icon = 2131231973;

    public static final int three_points = 2131231974;

    public static final int thumbnail_img_selectedbg = 2131231975;

    public static final int tick = 2131231976;

    public static final int title_btn_selector = 2131231977;

    public static final int title_icon = 2131231978;

    public static final int title_preview_bg = 2131231979;

    public static final int title_preview_bottom_bg = 2131231980;

    public static final int title_preview_top_bg = 2131231981;

    /**
     * This field is a blank final that receives 2131231982 in the static block, and
     * today_round_bg_2 receives 2131231983. The pair lies between title_preview_top_bg
     * (2131231981) and tooltip_frame_dark (2131231984).
     */
    public static final int today_round_bg;

    public static final int today_round_bg_2;

    public static final int tooltip_frame_dark = 2131231984;

    public static final int tooltip_frame_light = 2131231985;

    public static final int top_bar_bg_gradient = 2131231986;

    public static final int top_img = 2131231988;

    public static final int top_sign_bg = 2131231989;

    public static final int topbar_bg = 2131231990;

    public static final int transparent = 2131231992;

    public static final int try_more = 2131232000;

    public static final int unlock = 2131232014;

    public static final int unselect_bg_shape = 2131232015;

    public static final int unselect_img = 2131232016;

    public static final int unselect_open_bg_shape = 2131232017;

    /**
     * This field is a blank final that receives 2131232018 in the static block, and
     * unsign_round_bg_2 receives 2131232019. The pair sits between unselect_open_bg_shape
     * (2131232017) and update_progress_style (2131232020).
     */
    public static final int unsign_round_bg;

    public static final int unsign_round_bg_2;

    public static final int update_progress_style = 2131232020;

    public static final int user_center_top_bg = 2131232023;

    public static final int user_follow_button_bg = 2131232024;

    public static final int user_followed_button_bg = 2131232025;

    public static final int user_info_bg = 2131232026;

    public static final int user_info_edit = 2131232027;

    public static final int video_back = 2131232028;

    public static final int video_backward_icon = 2131232029;

    public static final int video_brightness_6_white_36dp = 2131232030;

    public static final int video_click_error_selector = 2131232031;

    public static final int video_click_pause_selector = 2131232032;

    public static final int video_click_play_selector = 2131232033;

    /**
     * video_cover_mask_bg holds 2131232036, which skips 2131232034 and 2131232035 after
     * video_click_play_selector at 2131232033.
     */
    public static final int video_cover_mask_bg = 2131232036;

    public static final int video_dark_orange_btn = 2131232037;

    public static final int video_detail_switch_btn_1 = 2131232038;

    public static final int video_detail_switch_btn_2 = 2131232039;

    public static final int video_detail_switch_btn_sel = 2131232040;

    public static final int video_dialog_progress = 2131232041;

    public static final int video_dialog_progress_bg = 2131232042;

    public static final int video_duration_bg_gradient = 2131232043;

    public static final int video_enlarge = 2131232044;

    public static final int video_error_normal = 2131232045;

    public static final int video_error_pressed = 2131232046;

    public static final int video_forward_icon = 2131232047;

    /**
     * video_indeterminate_horiz_default holds 2131232052, four values past video_forward_icon at
     * 2131232047.
     */
    public static final int video_indeterminate_horiz_default = 2131232052;

    public static final int video_jump_btn_bg = 2131232053;

    public static final int video_loading = 2131232054;

    public static final int video_loading_bg = 2131232055;

    public static final int video_more_icon = 2131232057;

    public static final int video_mute_bg = 2131232058;

    public static final int video_pause_normal = 2131232061;

    public static final int video_pause_pressed = 2131232062;

    /**
     * The three video_play_btn_ fields run pause, resume, sel at 2131232063–2131232065. The normal
     * and pressed pairs nearby, error, pause and play, each keep pressed at normal + 1.
     */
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

    public static final int video_player_guide_brightness_icon = 2131232073;

    public static final int video_player_guide_double_click_icon = 2131232074;

    public static final int video_player_guide_voice_icon = 2131232075;

    public static final int video_progress = 2131232076;

    public static final int video_progress_horiz_default = 2131232077;

    public static final int video_progressbar_indeterminate1 = 2131232078;

    public static final int video_progressbar_indeterminate2 = 2131232079;

    public static final int video_progressbar_indeterminate3 = 2131232080;

    public static final int video_reload_icon = 2131232081;

    public static final int video_seek_progress = 2131232082;

    /**
     * video_seek_thumb, video_seek_thumb_normal and video_seek_thumb_pressed are consecutive, at
     * 2131232083, 2131232084 and 2131232085.
     */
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

    public static final int vip_icon = 2131232099;

    public static final int visit_mytitle_bg_shape = 2131232100;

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
     * The 22 wg_loading fields are consecutive, so wg_loading_N equals 2131232114 + N for N from 1
     * to 22. For example, wg_loading_00010 is 2131232124.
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

    /**
     * wg_loading_00022 ends its run at 2131232136, and wg_loading_anim_yellow follows directly at
     * 2131232137.
     */
    public static final int wg_loading_00022 = 2131232136;

    public static final int wg_loading_anim_yellow = 2131232137;

    public static final int wg_logo_default_small = 2131232138;

    public static final int wg_player_controller_title_bg = 2131232139;

    public static final int wg_video_back_icon = 2131232140;

    public static final int wg_video_progress_thumb = 2131232141;

    public static final int wg_video_seekbar_progress = 2131232142;

    public static final int white_back_arrow = 2131232143;

    public static final int white_bg = 2131232144;

    public static final int white_border_bg = 2131232145;

    /**
     * The ten yd digit fields are consecutive, so ydN equals 2131232147 + N. For example, yd5 is
     * 2131232152.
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

    public static final int yd_card_bg = 2131232157;

    public static final int yd_card_icon = 2131232158;

    public static final int yd_switch_bg = 2131232159;

    /**
     * This field holds the largest value in the class, 2131232160. Integer.MAX_VALUE is
     * 2147483647, which leaves 16251487 above it. Any int literal written above that limit fails
     * to compile rather than wrapping around.
     */
    public static final int yellow_border_bg = 2131232160;

    static {
        // The static block runs once, during class initialization, and assigns the eleven blank
        // finals top to bottom. Each is assigned exactly once here, which the compiler requires
        // for a blank static final. Until this block finishes, code that runs during
        // initialization and reads one of these fields would see 0.
        actionbar_back_white = 2131230827;
        // calendar_row_left and calendar_row_right take consecutive values, 2131230953 and
        // 2131230954. That keeps them ordered the same way as their names.
        calendar_row_left = 2131230953;
        calendar_row_right = 2131230954;
        // circle_select takes 2131231027, exactly one above circle_fg and one below
        // circle_unselect, which keeps the circle_ values contiguous.
        circle_select = 2131231027;
        // question_mark takes 2131231800. This is the only static-block value that sits inside a
        // gap with no adjacent neighbour: the nearest neighbours are 2131231795 below and
        // 2131231805 above.
        question_mark = 2131231800;
        // Each _2 field here is the value of its partner plus one. The sign pair is 2131231939 and
        // 2131231940, the today pair 2131231982 and 2131231983, and the unsign pair 2131232018 and
        // 2131232019.
        sign_round_bg = 2131231939;
        sign_round_bg_2 = 2131231940;
        today_round_bg = 2131231982;
        today_round_bg_2 = 2131231983;
        // unsign_round_bg and unsign_round_bg_2 are the last two assignments. Their values,
        // 2131232018 and 2131232019, are also the highest of the eleven set in this block.
        unsign_round_bg = 2131232018;
        unsign_round_bg_2 = 2131232019;
    }

}
