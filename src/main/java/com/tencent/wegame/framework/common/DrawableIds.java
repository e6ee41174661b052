/*
 * Gathers named int id constants into one class that callers read statically and never instantiate
 * for state. Most fields are initialized with a literal, which makes them compile-time constants.
 * Forty-nine fields are declared as blank finals and are given their values only in the static
 * initializer at the end. These are the page-helper retry and empty-state variants, the comn, lol,
 * plat and yd digit series, and wg_loading_anim_yellow. Both kinds read the same way, but they
 * differ in when the value is fixed and in where it may be used.
 */
package com.tencent.wegame.framework.common;

/**
 * Being final, the class cannot be subclassed. Every member is a static final int, so there is no
 * instance state, and all ids live as class-level values.
 */
public final class DrawableIds {

    /**
     * Fields declared with a literal like this are constant variables under the Java language
     * rules, so their values are copied into calling code at compile time. After changing one,
     * every caller must be recompiled or it keeps using the old number.
     */
    public static final int ds_wg_empty_retry_btn_bkg = 2131231210;

    public static final int back_black = 2131230861;

    public static final int back_white = 2131230862;

    public static final int default_image_big = 2131231150;

    public static final int default_image_small = 2131231151;


    /**
     * The focus and unfocus ids are adjacent, 2131231332 and 2131231333, so the pair can be told
     * apart by value as well as by name.
     */
    public static final int icon_brv_ic_focus = 2131231332;

    public static final int icon_brv_ic_unfocus = 2131231333;


    /**
     * The plain no-data id 2131231427 sits directly before its dark and light variants, which the
     * static block sets to 2131231428 and 2131231429.
     */
    public static final int icon_no_data = 2131231427;

    public static final int icon_warning = 2131231464;

    public static final int icon_game_account = 2131231354;

    public static final int icon_right = 2131231446;

    public static final int default_data_empty = 2131231142;

    public static final int dark_orange_normal_bg = 2131231139;

    public static final int dark_orange_press_bg = 2131231140;

    public static final int wg_empty_light = 2131232113;

    public static final int light_empty_icon = 2131231528;

    public static final int dark_empty_icon = 2131231138;

    public static final int navigation_empty_icon = 2131231719;

    public static final int icon_close_circle = 2131231336;

    public static final int icon_game_default = 2131231359;

    public static final int icon_msg_gray = 2131231420;

    public static final int icon_search_white = 2131231450;

    public static final int icon_live_user_num = 2131231389;

    public static final int icon_live_user_num_small = 2131231390;

    public static final int icon_living_bg = 2131231391;

    public static final int icon_play = 2131231441;

    public static final int icon_more = 2131231404;

    /**
     * The two mute ids skip a value: close is 2131231422 and open is 2131231424. The numbers in
     * between, 2131231423 and 2131231425, are the big variants declared further down.
     */
    public static final int icon_mute_close = 2131231422;

    public static final int icon_mute_open = 2131231424;

    public static final int icon_live_num_not_open_small = 2131231383;

    public static final int default_head_icon = 2131231145;

    public static final int icon_more_game = 2131231411;

    public static final int message_icon = 2131231685;

    public static final int message_icon2 = 2131231686;

    public static final int title_btn_selector = 2131231977;

    public static final int tooltip_frame_dark = 2131231984;

    public static final int tooltip_frame_light = 2131231985;

    public static final int video_dark_orange_btn = 2131232037;

    public static final int default_image = 2131231149;

    public static final int white_bg = 2131232144;

    public static final int player_lock_icon = 2131231774;

    public static final int player_unlock_icon = 2131231775;

    public static final int redpoint = 2131231813;

    /**
     * The abc_ entries from here through abc_vector_test run without gaps from 2131230740 to
     * 2131230822, in declaration order. Each one is therefore the previous one plus one, for
     * example abc_action_bar_item_background_material = 2131230740 + 1 = 2131230741.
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
     * The two password animation ids, 2131230859 and 2131230860, are directly followed by
     * back_black (2131230861) and back_white (2131230862) declared at the top of the class.
     */
    public static final int avd_hide_password = 2131230859;

    public static final int avd_show_password = 2131230860;

    /**
     * The design_ ids run without gaps from 2131231156 to 2131231161 in declaration order, ending
     * at design_snackbar_background.
     */
    public static final int design_bottom_navigation_item_background = 2131231156;

    public static final int design_fab_background = 2131231157;

    public static final int design_ic_visibility = 2131231158;

    public static final int design_ic_visibility_off = 2131231159;

    public static final int design_password_eye = 2131231160;

    public static final int design_snackbar_background = 2131231161;

    public static final int full_screen_vedio_face = 2131231257;

    public static final int icon_arrow_right_black = 2131231323;

    public static final int icon_circle_arrow_white = 2131231335;

    public static final int icon_user_dev = 2131231456;

    public static final int ic_back_bg_player = 2131231311;

    public static final int ic_player_controller_bar_bg = 2131231315;

    public static final int icon_platform_douyu = 2131231437;

    public static final int icon_platform_huya = 2131231438;

    public static final int icon_platform_qiye = 2131231439;

    public static final int icon_platform_wegame = 2131231440;

    public static final int icon_volume_close = 2131231461;

    public static final int icon_volume_open = 2131231462;

    /**
     * These big variants fill the gaps left by the smaller mute pair. Close big is 2131231423 and
     * open big is 2131231425, each one above its smaller counterpart.
     */
    public static final int icon_mute_close_big = 2131231423;

    public static final int icon_mute_open_big = 2131231425;

    public static final int king_card_icon = 2131231520;

    public static final int live_filter_new_corner_flag = 2131231542;

    public static final int live_uploader_icon_cover = 2131231555;

    /**
     * The notification ids through notify_panel_notification_icon_bg run without gaps from
     * 2131231730 to 2131231741, in declaration order.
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

    public static final int page_menu_icon_bg = 2131231749;

    public static final int search_icon_white = 2131231847;

    /**
     * This is a blank final with no initializer, so it is not a constant variable. Its value is
     * read from the class at run time, and the first such read triggers class initialization. It
     * also cannot appear as a switch case label, where a compile-time constant is required. The
     * static block must assign it exactly once, or compilation fails.
     */
    public static final int ds_wg_page_helper_empty_retry_btn_bkg_on_light;

    public static final int ds_wg_page_helper_empty_retry_btn_bkg_on_dark;

    /**
     * The static block sets the dark variant of each empty-state pair one below the light one.
     * No-data is dark 2131231428 and light 2131231429, no-net is 2131231430 and 2131231431, and
     * server-error is 2131231454 and 2131231455.
     */
    public static final int icon_no_data_on_light_bkg;

    public static final int icon_no_data_on_dark_bkg;

    public static final int icon_no_net_on_light_bkg;

    public static final int icon_no_net_on_dark_bkg;

    public static final int icon_svr_err_on_light_bkg;

    public static final int icon_svr_err_on_dark_bkg;

    /**
     * This is again a literal constant, 2131232145, one above white_bg (2131232144).
     */
    public static final int white_border_bg = 2131232145;

    /**
     * The comn0 to comn9 series is assigned 2131231109 to 2131231118 in the static block. The
     * digit in the name therefore equals the offset from comn0, for example comn7 = 2131231109 + 7
     * = 2131231116. Code that indexes by digit can rely on this only while the block keeps the run
     * gapless.
     */
    public static final int comn0;

    public static final int comn1;

    public static final int comn2;

    public static final int comn3;

    public static final int comn4;

    public static final int comn5;

    public static final int comn6;

    public static final int comn7;

    public static final int comn8;

    public static final int comn9;

    /**
     * The lol series follows the same digit rule from 2131231592, so lol4 is 2131231592 + 4 =
     * 2131231596 and lol9 is 2131231601.
     */
    public static final int lol0;

    public static final int lol1;

    public static final int lol2;

    public static final int lol3;

    public static final int lol4;

    public static final int lol5;

    public static final int lol6;

    public static final int lol7;

    public static final int lol8;

    public static final int lol9;

    /**
     * The plat series follows the digit rule from 2131231761. plat0 is 2131231761 and plat9 is
     * 2131231770, so plat3 is 2131231764.
     */
    public static final int plat0;

    public static final int plat1;

    public static final int plat2;

    public static final int plat3;

    public static final int plat4;

    public static final int plat5;

    public static final int plat6;

    public static final int plat7;

    public static final int plat8;

    public static final int plat9;

    /**
     * The yd series follows the digit rule from 2131232147. yd0 is 2131232147 and yd9 is
     * 2131232156, so yd5 is 2131232152.
     */
    public static final int yd0;

    public static final int yd1;

    public static final int yd2;

    public static final int yd3;

    public static final int yd4;

    public static final int yd5;

    public static final int yd6;

    public static final int yd7;

    public static final int yd8;

    public static final int yd9;

    public static final int border_disable_bg = 2131230932;

    public static final int sign_icon = 2131231938;

    public static final int page_share_icon = 2131231750;

    public static final int page_close_icon = 2131231748;

    public static final int wg_default_bg = 2131232110;

    /**
     * This is the only blank final outside the retry, empty-state and digit groups. The static
     * block gives it 2131232137, and like the others it is read at run time rather than inlined.
     */
    public static final int wg_loading_anim_yellow;

    public static final int search_icon = 2131231846;

    public static final int wg_logo_default_small = 2131232138;

    public static final int video_progress_horiz_default = 2131232077;

    public static final int video_indeterminate_horiz_default = 2131232052;

    public static final int search_main_icon = 2131231848;

    public static final int search_edittext_bg = 2131231843;

    public static final int scaning_icon = 2131231832;

    /**
     * The three indeterminate progress ids are consecutive, 2131232078 to 2131232080, and sit
     * directly after video_progress_horiz_default (2131232077).
     */
    public static final int video_progressbar_indeterminate1 = 2131232078;

    public static final int video_progressbar_indeterminate2 = 2131232079;

    public static final int video_progressbar_indeterminate3 = 2131232080;
    /**
     * The loading_yellow frames 00001 to 00022 run without gaps from 2131231560 to 2131231581.
     * Frame n is therefore 2131231559 + n, for example frame 00010 is 2131231569. Any frame not
     * listed, such as 00023, has no field here.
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

    public static final int tab_index = 2131231962;

    public static final int wegame_icon = 2131232106;

    public static final int nav_back = 2131231718;

    /**
     * The switch_custom ids run without gaps from 2131231955 to 2131231960 in declaration order.
     * Each thumb and track group is listed as off, on and selector.
     */
    public static final int switch_custom_thumb_off = 2131231955;

    public static final int switch_custom_thumb_on = 2131231956;

    public static final int switch_custom_thumb_selector = 2131231957;

    public static final int switch_custom_track_off = 2131231958;

    public static final int switch_custom_track_on = 2131231959;

    public static final int switch_custom_track_selector = 2131231960;

    /**
     * These remaining literal ids are not sequential with their neighbours, so each value must be
     * read from its own line rather than derived from another.
     */
    public static final int danmu_input_bg = 2131231128;

    public static final int video_mute_bg = 2131232058;

    public static final int video_reload_icon = 2131232081;

    public static final int oval_white_bg = 2131231746;

    public static final int video_player_definition_selector = 2131232072;

    public static final int video_progress = 2131232076;

    public static final int video_toast_hint_bg = 2131232093;

    public static final int orange_border = 2131231745;

    public static final int play_icon = 2131231771;

    static {
        // Each blank final is assigned once here, grouped by name rather than by declaration
        // order. The order is free because no assignment reads another field. Dropping any line,
        // or assigning a field twice, is a compile error. Moving a value into its declaration
        // would turn it into an inlined constant.
        comn0 = 2131231109;
        comn1 = 2131231110;
        comn2 = 2131231111;
        comn3 = 2131231112;
        comn4 = 2131231113;
        comn5 = 2131231114;
        comn6 = 2131231115;
        comn7 = 2131231116;
        comn8 = 2131231117;
        comn9 = 2131231118;
        // Within each page-helper and empty-state pair, the dark variant gets the lower value. The
        // retry background is dark 2131231211 and light 2131231212, one above
        // ds_wg_empty_retry_btn_bkg (2131231210).
        ds_wg_page_helper_empty_retry_btn_bkg_on_dark = 2131231211;
        ds_wg_page_helper_empty_retry_btn_bkg_on_light = 2131231212;
        icon_no_data_on_dark_bkg = 2131231428;
        icon_no_data_on_light_bkg = 2131231429;
        icon_no_net_on_dark_bkg = 2131231430;
        icon_no_net_on_light_bkg = 2131231431;
        icon_svr_err_on_dark_bkg = 2131231454;
        icon_svr_err_on_light_bkg = 2131231455;
        // The lol values are assigned in digit order, so lolN = 2131231592 + N holds for every N
        // from 0 to 9.
        lol0 = 2131231592;
        lol1 = 2131231593;
        lol2 = 2131231594;
        lol3 = 2131231595;
        lol4 = 2131231596;
        lol5 = 2131231597;
        lol6 = 2131231598;
        lol7 = 2131231599;
        lol8 = 2131231600;
        lol9 = 2131231601;
        // The plat values are assigned in digit order, so platN = 2131231761 + N for N from 0 to
        // 9.
        plat0 = 2131231761;
        plat1 = 2131231762;
        plat2 = 2131231763;
        plat3 = 2131231764;
        plat4 = 2131231765;
        plat5 = 2131231766;
        plat6 = 2131231767;
        plat7 = 2131231768;
        plat8 = 2131231769;
        plat9 = 2131231770;
        // This assignment gives wg_loading_anim_yellow its value, 2131232137. It is placed between
        // the plat and yd groups only because the groups are sorted by name.
        wg_loading_anim_yellow = 2131232137;
        // The yd values are assigned in digit order, so ydN = 2131232147 + N. This group closes
        // the block; after it, all 49 blank finals hold their values.
        yd0 = 2131232147;
        yd1 = 2131232148;
        yd2 = 2131232149;
        yd3 = 2131232150;
        yd4 = 2131232151;
        yd5 = 2131232152;
        yd6 = 2131232153;
        yd7 = 2131232154;
        yd8 = 2131232155;
        yd9 = 2131232156;
    }
}
