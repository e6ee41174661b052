/*
 * Holds a fixed table of named int constants, grouped by name prefix, with no methods and no state
 * that changes after class initialization. Most fields get their value inline and are compile-time
 * constants, so javac copies the number into every class that reads them. Five are blank finals
 * set in the static block, so readers load them from this class at run time instead. All values
 * are distinct, and within most groups they rise by one per field in declaration order, though a
 * few neighbouring pairs are declared in reverse value order.
 */
package com.tencent.wegame.core;

/**
 * Final, so it cannot be subclassed; every member is static, so no instance is needed to read
 * them.
 */
public final class Dimens {

    /**
     * The two activity margins are consecutive, 2131165303 then 2131165304, and are adjacent to no
     * other value in this class.
     */
    public static final int activity_horizontal_margin = 2131165303;

    public static final int activity_vertical_margin = 2131165304;

    /**
     * std_line_height is one above std_hori_margin (2131165680 versus 2131165679) although it is
     * declared first, so declaration order here does not follow value order.
     */
    public static final int std_line_height = 2131165680;

    public static final int std_hori_margin = 2131165679;

    /**
     * D1 through D8 form a run from 2131165184 to 2131165191, one value per field; D3 still sits
     * at 2131165186 in that run even though its value comes from the static block.
     */
    public static final int D1 = 2131165184;

    public static final int D2 = 2131165185;

    /**
     * Blank final: the language requires exactly one assignment to it in a static initializer.
     * Because it has no constant initializer here, a switch case label or annotation element
     * cannot use D3, while D2 and D4 can.
     */
    public static final int D3;

    public static final int D4 = 2131165187;

    public static final int D5 = 2131165188;

    public static final int D6 = 2131165189;

    public static final int D7 = 2131165190;

    public static final int D8 = 2131165191;

    /**
     * T1 through T8 run from 2131165210 to 2131165217, starting just after SHARE_divider at
     * 2131165209, so the SHARE_ group and this group together form one unbroken run from
     * 2131165197 to 2131165217.
     */
    public static final int T1 = 2131165210;

    public static final int T2 = 2131165211;

    public static final int T3 = 2131165212;

    public static final int T4 = 2131165213;

    public static final int T5 = 2131165214;

    public static final int T6 = 2131165215;

    public static final int T7 = 2131165216;

    public static final int T8 = 2131165217;

    /**
     * round_radius, at 2131165665, sits directly after redpoint_normal_width (2131165664) and
     * before scan_rect_height (2131165666), though those fields are declared elsewhere in the
     * class.
     */
    public static final int round_radius = 2131165665;

    /**
     * scan_rect_width is 2131165667 and scan_rect_height is 2131165666, so width is declared first
     * but has the higher value; its value is not below height's.
     */
    public static final int scan_rect_width = 2131165667;

    public static final int scan_rect_height = 2131165666;

    /**
     * msgbox_icon_drawablepadding, 2131165621, is adjacent to no other value in this class.
     */
    public static final int msgbox_icon_drawablepadding = 2131165621;

    /**
     * Another blank final, assigned 2131165551 in the static block. Like D3, it is read from this
     * class at run time rather than copied into callers, so changing that assignment needs no
     * rebuild of the classes that read it.
     */
    public static final int list_dialog_action_item_height;

    /**
     * The SHARE_ fields take thirteen consecutive values: SHARE_D0 to SHARE_D5 are 2131165197 to
     * 2131165202, SHARE_T0 to SHARE_T5 are 2131165203 to 2131165208, and SHARE_divider ends the
     * run at 2131165209.
     */
    public static final int SHARE_D0 = 2131165197;

    public static final int SHARE_D1 = 2131165198;

    public static final int SHARE_D2 = 2131165199;

    public static final int SHARE_D3 = 2131165200;

    public static final int SHARE_D4 = 2131165201;

    public static final int SHARE_D5 = 2131165202;

    public static final int SHARE_T0 = 2131165203;

    public static final int SHARE_T1 = 2131165204;

    public static final int SHARE_T2 = 2131165205;

    public static final int SHARE_T3 = 2131165206;

    public static final int SHARE_T4 = 2131165207;

    public static final int SHARE_T5 = 2131165208;

    public static final int SHARE_divider = 2131165209;

    /**
     * title_layout_padding (2131165690) is one above title_height (2131165689) despite being
     * declared first, and is followed in value by tooltip_corner_radius at 2131165691.
     */
    public static final int title_layout_padding = 2131165690;

    public static final int title_height = 2131165689;

    /**
     * The abc_ fields are 74 consecutive values from 2131165225 to 2131165298 in declaration
     * order, so each equals 2131165225 plus its zero-based position. For example,
     * abc_action_bar_elevation_material is sixth, index 5, giving 2131165230.
     */
    public static final int abc_action_bar_content_inset_material = 2131165225;

    public static final int abc_action_bar_content_inset_with_nav = 2131165226;

    public static final int abc_action_bar_default_height_material = 2131165227;

    public static final int abc_action_bar_default_padding_end_material = 2131165228;

    public static final int abc_action_bar_default_padding_start_material = 2131165229;

    public static final int abc_action_bar_elevation_material = 2131165230;

    public static final int abc_action_bar_icon_vertical_padding_material = 2131165231;

    public static final int abc_action_bar_overflow_padding_end_material = 2131165232;

    public static final int abc_action_bar_overflow_padding_start_material = 2131165233;

    public static final int abc_action_bar_progress_bar_size = 2131165234;

    public static final int abc_action_bar_stacked_max_height = 2131165235;

    public static final int abc_action_bar_stacked_tab_max_width = 2131165236;

    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165237;

    public static final int abc_action_bar_subtitle_top_margin_material = 2131165238;

    public static final int abc_action_button_min_height_material = 2131165239;

    public static final int abc_action_button_min_width_material = 2131165240;

    public static final int abc_action_button_min_width_overflow_material = 2131165241;

    public static final int abc_alert_dialog_button_bar_height = 2131165242;

    public static final int abc_button_inset_horizontal_material = 2131165243;

    public static final int abc_button_inset_vertical_material = 2131165244;

    public static final int abc_button_padding_horizontal_material = 2131165245;

    public static final int abc_button_padding_vertical_material = 2131165246;

    public static final int abc_cascading_menus_min_smallest_width = 2131165247;

    public static final int abc_config_prefDialogWidth = 2131165248;

    public static final int abc_control_corner_material = 2131165249;

    public static final int abc_control_inset_material = 2131165250;

    public static final int abc_control_padding_material = 2131165251;

    public static final int abc_dialog_fixed_height_major = 2131165252;

    public static final int abc_dialog_fixed_height_minor = 2131165253;

    public static final int abc_dialog_fixed_width_major = 2131165254;

    public static final int abc_dialog_fixed_width_minor = 2131165255;

    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165256;

    public static final int abc_dialog_list_padding_top_no_title = 2131165257;

    public static final int abc_dialog_min_width_major = 2131165258;

    public static final int abc_dialog_min_width_minor = 2131165259;

    public static final int abc_dialog_padding_material = 2131165260;

    public static final int abc_dialog_padding_top_material = 2131165261;

    public static final int abc_dialog_title_divider_material = 2131165262;

    public static final int abc_disabled_alpha_material_dark = 2131165263;

    public static final int abc_disabled_alpha_material_light = 2131165264;

    public static final int abc_dropdownitem_icon_width = 2131165265;

    public static final int abc_dropdownitem_text_padding_left = 2131165266;

    public static final int abc_dropdownitem_text_padding_right = 2131165267;

    public static final int abc_edit_text_inset_bottom_material = 2131165268;

    public static final int abc_edit_text_inset_horizontal_material = 2131165269;

    public static final int abc_edit_text_inset_top_material = 2131165270;

    public static final int abc_floating_window_z = 2131165271;

    public static final int abc_list_item_padding_horizontal_material = 2131165272;

    public static final int abc_panel_menu_list_width = 2131165273;

    public static final int abc_progress_bar_height_material = 2131165274;

    public static final int abc_search_view_preferred_height = 2131165275;

    public static final int abc_search_view_preferred_width = 2131165276;

    public static final int abc_seekbar_track_background_height_material = 2131165277;

    public static final int abc_seekbar_track_progress_height_material = 2131165278;

    public static final int abc_select_dialog_padding_start_material = 2131165279;

    public static final int abc_switch_padding = 2131165280;

    public static final int abc_text_size_body_1_material = 2131165281;

    public static final int abc_text_size_body_2_material = 2131165282;

    public static final int abc_text_size_button_material = 2131165283;

    public static final int abc_text_size_caption_material = 2131165284;

    public static final int abc_text_size_display_1_material = 2131165285;

    public static final int abc_text_size_display_2_material = 2131165286;

    public static final int abc_text_size_display_3_material = 2131165287;

    public static final int abc_text_size_display_4_material = 2131165288;

    public static final int abc_text_size_headline_material = 2131165289;

    public static final int abc_text_size_large_material = 2131165290;

    public static final int abc_text_size_medium_material = 2131165291;

    public static final int abc_text_size_menu_header_material = 2131165292;

    public static final int abc_text_size_menu_material = 2131165293;

    public static final int abc_text_size_small_material = 2131165294;

    public static final int abc_text_size_subhead_material = 2131165295;

    public static final int abc_text_size_subtitle_material_toolbar = 2131165296;

    public static final int abc_text_size_title_material = 2131165297;

    public static final int abc_text_size_title_material_toolbar = 2131165298;

    /**
     * The three cardview_ fields run from 2131165337 to 2131165339.
     */
    public static final int cardview_compat_inset_shadow = 2131165337;

    public static final int cardview_default_elevation = 2131165338;

    public static final int cardview_default_radius = 2131165339;

    /**
     * The next sixteen fields, 2131165342 to 2131165357, are consecutive in declaration order. The
     * five compat_ fields follow directly at 2131165358 to 2131165362, giving one run of 21.
     */
    public static final int com_facebook_auth_dialog_corner_radius = 2131165342;

    public static final int com_facebook_auth_dialog_corner_radius_oversized = 2131165343;

    public static final int com_facebook_button_corner_radius = 2131165344;

    public static final int com_facebook_button_login_corner_radius = 2131165345;

    public static final int com_facebook_likeboxcountview_border_radius = 2131165346;

    public static final int com_facebook_likeboxcountview_border_width = 2131165347;

    public static final int com_facebook_likeboxcountview_caret_height = 2131165348;

    public static final int com_facebook_likeboxcountview_caret_width = 2131165349;

    public static final int com_facebook_likeboxcountview_text_padding = 2131165350;

    public static final int com_facebook_likeboxcountview_text_size = 2131165351;

    public static final int com_facebook_likeview_edge_padding = 2131165352;

    public static final int com_facebook_likeview_internal_padding = 2131165353;

    public static final int com_facebook_likeview_text_size = 2131165354;

    public static final int com_facebook_profilepictureview_preset_size_large = 2131165355;

    public static final int com_facebook_profilepictureview_preset_size_normal = 2131165356;

    public static final int com_facebook_profilepictureview_preset_size_small = 2131165357;

    public static final int compat_button_inset_horizontal_material = 2131165358;

    public static final int compat_button_inset_vertical_material = 2131165359;

    public static final int compat_button_padding_horizontal_material = 2131165360;

    public static final int compat_button_padding_vertical_material = 2131165361;

    public static final int compat_control_corner_material = 2131165362;

    /**
     * The design_ fields run unbroken from 2131165365 to 2131165402, 38 values in declaration
     * order, with design_tab_text_size_2line closing the run.
     */
    public static final int design_appbar_elevation = 2131165365;

    public static final int design_bottom_navigation_active_item_max_width = 2131165366;

    public static final int design_bottom_navigation_active_text_size = 2131165367;

    public static final int design_bottom_navigation_elevation = 2131165368;

    public static final int design_bottom_navigation_height = 2131165369;

    public static final int design_bottom_navigation_item_max_width = 2131165370;

    public static final int design_bottom_navigation_item_min_width = 2131165371;

    public static final int design_bottom_navigation_margin = 2131165372;

    public static final int design_bottom_navigation_shadow_height = 2131165373;

    public static final int design_bottom_navigation_text_size = 2131165374;

    public static final int design_bottom_sheet_modal_elevation = 2131165375;

    public static final int design_bottom_sheet_peek_height_min = 2131165376;

    public static final int design_fab_border_width = 2131165377;

    public static final int design_fab_elevation = 2131165378;

    public static final int design_fab_image_size = 2131165379;

    public static final int design_fab_size_mini = 2131165380;

    public static final int design_fab_size_normal = 2131165381;

    public static final int design_fab_translation_z_pressed = 2131165382;

    public static final int design_navigation_elevation = 2131165383;

    public static final int design_navigation_icon_padding = 2131165384;

    public static final int design_navigation_icon_size = 2131165385;

    public static final int design_navigation_max_width = 2131165386;

    public static final int design_navigation_padding_bottom = 2131165387;

    public static final int design_navigation_separator_vertical_padding = 2131165388;

    public static final int design_snackbar_action_inline_max_width = 2131165389;

    public static final int design_snackbar_background_corner_radius = 2131165390;

    public static final int design_snackbar_elevation = 2131165391;

    public static final int design_snackbar_extra_spacing_horizontal = 2131165392;

    public static final int design_snackbar_max_width = 2131165393;

    public static final int design_snackbar_min_width = 2131165394;

    public static final int design_snackbar_padding_horizontal = 2131165395;

    public static final int design_snackbar_padding_vertical = 2131165396;

    public static final int design_snackbar_padding_vertical_2lines = 2131165397;

    public static final int design_snackbar_text_size = 2131165398;

    public static final int design_tab_max_width = 2131165399;

    public static final int design_tab_scrollable_min_width = 2131165400;

    public static final int design_tab_text_size = 2131165401;

    public static final int design_tab_text_size_2line = 2131165402;

    /**
     * The next small groups each form their own short run: disabled_alpha at 2131165483 and
     * 2131165484, fastscroll_ at 2131165488 to 2131165490, the highlight and hint alphas at
     * 2131165519 to 2131165525, and item_touch_helper_ at 2131165543 to 2131165545.
     */
    public static final int disabled_alpha_material_dark = 2131165483;

    public static final int disabled_alpha_material_light = 2131165484;

    public static final int fastscroll_default_thickness = 2131165488;

    public static final int fastscroll_margin = 2131165489;

    public static final int fastscroll_minimum_range = 2131165490;

    public static final int highlight_alpha_material_colored = 2131165519;

    public static final int highlight_alpha_material_dark = 2131165520;

    public static final int highlight_alpha_material_light = 2131165521;

    public static final int hint_alpha_material_dark = 2131165522;

    public static final int hint_alpha_material_light = 2131165523;

    public static final int hint_pressed_alpha_material_dark = 2131165524;

    public static final int hint_pressed_alpha_material_light = 2131165525;

    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165543;

    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165544;

    public static final int item_touch_helper_swipe_escape_velocity = 2131165545;

    /**
     * The fifteen notification_ fields are consecutive from 2131165626 to 2131165640, with
     * notification_action_icon_size first and notification_top_pad_large_text last.
     */
    public static final int notification_action_icon_size = 2131165626;

    public static final int notification_action_text_size = 2131165627;

    public static final int notification_big_circle_margin = 2131165628;

    public static final int notification_content_margin_start = 2131165629;

    public static final int notification_large_icon_height = 2131165630;

    public static final int notification_large_icon_width = 2131165631;

    public static final int notification_main_column_padding_top = 2131165632;

    public static final int notification_media_narrow_margin = 2131165633;

    public static final int notification_right_icon_size = 2131165634;

    public static final int notification_right_side_padding_top = 2131165635;

    public static final int notification_small_icon_background_padding = 2131165636;

    public static final int notification_small_icon_size_as_large = 2131165637;

    public static final int notification_subtext_size = 2131165638;

    public static final int notification_top_pad = 2131165639;

    public static final int notification_top_pad_large_text = 2131165640;

    /**
     * redpoint_big_width, redpoint_normal_width and top_padding_height are blank finals like D3,
     * and their values come from the static block below. Reading any of them from another class
     * first triggers this class's initialization, which runs the whole static block.
     */
    public static final int redpoint_big_width;

    public static final int redpoint_normal_width;

    public static final int top_padding_height;

    /**
     * The tooltip_ fields run from 2131165691 to 2131165698 in declaration order, right after
     * title_layout_padding.
     */
    public static final int tooltip_corner_radius = 2131165691;

    public static final int tooltip_horizontal_padding = 2131165692;

    public static final int tooltip_margin = 2131165693;

    public static final int tooltip_precise_anchor_extra_offset = 2131165694;

    public static final int tooltip_precise_anchor_threshold = 2131165695;

    public static final int tooltip_vertical_padding = 2131165696;

    public static final int tooltip_y_offset_non_touch = 2131165697;

    public static final int tooltip_y_offset_touch = 2131165698;

    // Assigned here rather than inline, so these are not compile-time constants
    static {
        // Static initializer statements run once, in textual order, when the class is first
        // initialized; each of the five blank finals must be assigned exactly once here or the
        // class fails to compile. D3 gets 2131165186, filling the place between D2 at 2131165185
        // and D4 at 2131165187.
        D3 = 2131165186;
        // 2131165551 is adjacent to no other value in this class, lying between item_touch_helper_
        // ending at 2131165545 and msgbox_icon_drawablepadding at 2131165621.
        list_dialog_action_item_height = 2131165551;
        // The two redpoint_ values are consecutive, 2131165663 and 2131165664, and round_radius
        // follows them at 2131165665.
        redpoint_big_width = 2131165663;
        redpoint_normal_width = 2131165664;
        // top_padding_height gets 2131165702, four above tooltip_y_offset_touch at 2131165698 and
        // the highest value in the class.
        top_padding_height = 2131165702;
    }
}
