/*
 * Holds integer drawable identifiers as named constants, so code across the program can refer to
 * images, selectors and animation frames by name instead of by raw number. Nearly every field has
 * a literal initializer, which makes it a compile-time constant that javac copies into each
 * caller. Two fields, dark_empty_icon and light_empty_icon, are blank finals set in the static
 * block at the end, so callers read them from this class at runtime. Read top to bottom, the
 * values rise with the alphabetical order of the names but leave gaps, so only some runs of
 * neighbours differ by exactly one.
 */
package com.tencent.wegame.framework.resource;

/**
 * Declared final and holding only static members, so it is never subclassed and is read only
 * through its fields. Editing a literal-initialized value here has no effect on callers that are
 * already compiled until they are rebuilt, because the number was inlined into their bytecode.
 */
public final class DrawableIds {
    /**
     * The abc_ run is contiguous from 2131230740 to 2131230822, which is 83 entries on 83 lines.
     * Any entry can therefore be found as 2131230740 plus its position in the run, but only inside
     * this run.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230740;
    public static final int abc_action_bar_item_background_material = 2131230741;
    public static final int abc_btn_borderless_material = 2131230742;
    public static final int abc_btn_check_material = 2131230743;
    /**
     * The numeric suffix in a name is not an offset. The _000 and _015 variants differ by 1
     * (2131230744 and 2131230745), not by 15, so code must never derive an id from the suffix
     * digits.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230744;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230745;
    public static final int abc_btn_colored_material = 2131230746;
    public static final int abc_btn_default_mtrl_shape = 2131230747;
    public static final int abc_btn_radio_material = 2131230748;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230749;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230750;
    /**
     * This is the same rule for the switch frames: _00001 and _00012 are adjacent values,
     * 2131230751 and 2131230752.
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
    public static final int abc_vector_test = 2131230822;
    /**
     * The sequence jumps from 2131230822 on the line above to 2131230861 here. Adding an offset
     * that crosses from one group into the next yields a number that no field in this class holds.
     */
    public static final int back_black = 2131230861;
    public static final int back_white = 2131230862;
    /**
     * comn0 to comn9 are consecutive, so a digit d maps to 2131231109 + d. For example, comn7 =
     * 2131231109 + 7 = 2131231116. Index arithmetic only holds for d from 0 to 9, because
     * 2131231119 is not assigned to any field here.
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
    /**
     * This field has no initializer, so it is not a compile-time constant. Java requires it to be
     * assigned exactly once, which the static block does. Its value, 2131231138, falls between
     * comn9 and default_data_empty, which keeps the alphabetical ordering intact.
     */
    public static final int dark_empty_icon;
    /**
     * The default_ entries are not contiguous. 2131231142, 2131231145 and 2131231149 to 2131231151
     * skip values, so neighbouring names cannot be reached by adding one.
     */
    public static final int default_data_empty = 2131231142;
    public static final int default_head_icon = 2131231145;
    public static final int default_image = 2131231149;
    public static final int default_image_big = 2131231150;
    public static final int default_image_small = 2131231151;
    /**
     * The icon_ entries rise from 2131231323 to 2131231464 with uneven gaps. A few pairs are
     * adjacent, such as icon_circle_arrow_white and icon_close_circle, but nothing in this range
     * supports computing one icon id from another.
     */
    public static final int icon_arrow_right_black = 2131231323;
    public static final int icon_circle_arrow_white = 2131231335;
    public static final int icon_close_circle = 2131231336;
    public static final int icon_game_account = 2131231354;
    public static final int icon_game_default = 2131231359;
    public static final int icon_live_num_not_open_small = 2131231383;
    public static final int icon_live_user_num = 2131231389;
    public static final int icon_live_user_num_small = 2131231390;
    public static final int icon_living_bg = 2131231391;
    public static final int icon_more = 2131231404;
    public static final int icon_more_game = 2131231411;
    public static final int icon_msg_gray = 2131231420;
    public static final int icon_mute_close = 2131231422;
    public static final int icon_mute_open = 2131231424;
    public static final int icon_no_data = 2131231427;
    public static final int icon_no_data_on_dark_bkg = 2131231428;
    public static final int icon_no_data_on_light_bkg = 2131231429;
    public static final int icon_no_net_on_dark_bkg = 2131231430;
    public static final int icon_no_net_on_light_bkg = 2131231431;
    public static final int icon_platform_douyu = 2131231437;
    public static final int icon_platform_huya = 2131231438;
    public static final int icon_platform_qiye = 2131231439;
    public static final int icon_platform_wegame = 2131231440;
    public static final int icon_play = 2131231441;
    public static final int icon_right = 2131231446;
    public static final int icon_search_white = 2131231450;
    public static final int icon_svr_err_on_dark_bkg = 2131231454;
    public static final int icon_svr_err_on_light_bkg = 2131231455;
    public static final int icon_user_dev = 2131231456;
    public static final int icon_volume_close = 2131231461;
    public static final int icon_volume_open = 2131231462;
    public static final int icon_warning = 2131231464;
    /**
     * Like dark_empty_icon, this field is a blank final assigned in the static block. Its value,
     * 2131231528, sits between icon_warning and live_filter_new_corner_flag.
     */
    public static final int light_empty_icon;
    public static final int live_filter_new_corner_flag = 2131231542;
    public static final int live_uploader_icon_cover = 2131231555;
    /**
     * The 22 frames are consecutive, so frame n (1 to 22) is 2131231559 + n. For example,
     * loading_yellow_00010 = 2131231569 and loading_yellow_00022 = 2131231581. Any frame loop must
     * stop at 22, because 2131231582 is not assigned to any field here.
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
     * lol0 to lol9 follow the same digit pattern, with base 2131231592. For example, lol3 =
     * 2131231595 and lol9 = 2131231601.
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
    public static final int message_icon = 2131231685;
    public static final int message_icon2 = 2131231686;
    public static final int nav_back = 2131231718;
    /**
     * The twelve notification entries occupy 2131231730 to 2131231741 without a gap.
     * notify_panel_notification_icon_bg, which sorts after them, closes the run.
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
    public static final int oval_white_bg = 2131231746;
    /**
     * plat0 to plat9 map a digit d to 2131231761 + d. For example, plat5 = 2131231766. play_icon
     * takes the very next value, 2131231771, so d = 10 would silently resolve to play_icon rather
     * than fail.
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
    public static final int redpoint = 2131231813;
    public static final int scaning_icon = 2131231832;
    public static final int search_edittext_bg = 2131231843;
    public static final int search_icon = 2131231846;
    public static final int search_icon_white = 2131231847;
    public static final int search_main_icon = 2131231848;
    public static final int sign_icon = 2131231938;
    /**
     * The six switch_custom entries are consecutive from 2131231955 to 2131231960, ordered thumb
     * off, on, selector and then track off, on, selector.
     */
    public static final int switch_custom_thumb_off = 2131231955;
    public static final int switch_custom_thumb_on = 2131231956;
    public static final int switch_custom_thumb_selector = 2131231957;
    public static final int switch_custom_track_off = 2131231958;
    public static final int switch_custom_track_on = 2131231959;
    public static final int switch_custom_track_selector = 2131231960;
    /**
     * From here on the gaps widen, for example 2131231985 to 2131232106 between
     * tooltip_frame_light and wegame_icon. The ordering is alphabetical, not grouped by kind of
     * drawable.
     */
    public static final int title_btn_selector = 2131231977;
    public static final int tooltip_frame_dark = 2131231984;
    public static final int tooltip_frame_light = 2131231985;
    public static final int wegame_icon = 2131232106;
    public static final int wg_default_bg = 2131232110;
    public static final int wg_empty_light = 2131232113;
    public static final int wg_loading_anim_yellow = 2131232137;
    public static final int wg_logo_default_small = 2131232138;
    public static final int white_bg = 2131232144;
    /**
     * yd0 to yd9 map a digit d to 2131232147 + d. For example, yd9 = 2131232156, the largest value
     * in the class.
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

    // Assigned at class initialization so callers read the value at runtime instead of inlining it
    static {
        // This block runs once, when the class is first initialized. Reading either field triggers
        // that initialization. Both assignments happen before any caller can observe the class as
        // initialized, so ordinary reads see these numbers. A read made during a circular
        // initialization that re-enters this class before the block finishes would still see the
        // default 0.
        dark_empty_icon = 2131231138;
        light_empty_icon = 2131231528;
    }
}
