/*
 * Holds a flat table of int constants that the class comment describes as dimension resource ids;
 * there are no methods, no mutable state and no logic. Each field is a public static final int set
 * from a literal, so it is a compile-time constant that the Java compiler copies into every class
 * reading it; a changed value reaches callers only after they are recompiled. No two fields share
 * a value, and values rise in declaration order except for the two wg_ fields. Nothing here checks
 * that a value matches its name, so an edit must keep each name paired with the id assigned to it
 * wherever the resources are built.
 */
package com.tencent.wegame.framework.dslist;

/**
 * 尺寸资源 id 列表
 */
public final class DslistDimens {
    /**
     * D1 through D8 take eight consecutive values starting at the lowest number in the class, so
     * D8 equals D1 plus 7; any code that steps from one of these to the next by adding 1 depends
     * on the run staying unbroken.
     */
    public static final int D1 = 0x7f070000;

    public static final int D2 = 0x7f070001;

    public static final int D3 = 0x7f070002;

    public static final int D4 = 0x7f070003;

    /**
     * D5 sits exactly four above D1 (0x7f070004 against 0x7f070000), which is the same offset as
     * its position in the run.
     */
    public static final int D5 = 0x7f070004;

    public static final int D6 = 0x7f070005;

    public static final int D7 = 0x7f070006;

    /**
     * After D8, no field here holds 0x7f070008 through 0x7f07000c; the next value used is
     * SHARE_D0.
     */
    public static final int D8 = 0x7f070007;

    /**
     * Declared before wg_empty_item_min_height yet holding the larger value (0x7f070213 against
     * 0x7f070212), so declaration order is not numeric order here; these two are also the highest
     * values in the class.
     */
    public static final int wg_load_more_item_height = 0x7f070213;

    /**
     * One below wg_load_more_item_height, so the two wg_ values are adjacent with no room for
     * another id between them.
     */
    public static final int wg_empty_item_min_height = 0x7f070212;

    /**
     * The SHARE_ fields fill thirteen consecutive values, 0x7f07000d through 0x7f070019: six
     * ending in D0 to D5, then six ending in T0 to T5, then SHARE_divider.
     */
    public static final int SHARE_D0 = 0x7f07000d;

    public static final int SHARE_D1 = 0x7f07000e;

    public static final int SHARE_D2 = 0x7f07000f;

    public static final int SHARE_D3 = 0x7f070010;

    public static final int SHARE_D4 = 0x7f070011;

    public static final int SHARE_D5 = 0x7f070012;

    /**
     * SHARE_T0 equals SHARE_D0 plus 6, since the six D-suffixed fields come first in the run.
     */
    public static final int SHARE_T0 = 0x7f070013;

    public static final int SHARE_T1 = 0x7f070014;

    public static final int SHARE_T2 = 0x7f070015;

    public static final int SHARE_T3 = 0x7f070016;

    public static final int SHARE_T4 = 0x7f070017;

    public static final int SHARE_T5 = 0x7f070018;

    /**
     * Last of the SHARE_ run; T1 takes the very next value, so the SHARE_ and T runs touch with no
     * gap.
     */
    public static final int SHARE_divider = 0x7f070019;

    /**
     * T1 through T8 run from 0x7f07001a to 0x7f070021, so T8 equals T1 plus 7; no field holds
     * 0x7f070022 through 0x7f070028.
     */
    public static final int T1 = 0x7f07001a;

    public static final int T2 = 0x7f07001b;

    public static final int T3 = 0x7f07001c;

    public static final int T4 = 0x7f07001d;

    public static final int T5 = 0x7f07001e;

    public static final int T6 = 0x7f07001f;

    public static final int T7 = 0x7f070020;

    public static final int T8 = 0x7f070021;

    /**
     * The abc_ fields form one unbroken run of 74 values, 0x7f070029 through 0x7f070072, matching
     * their 74 declarations in order.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f070029;

    public static final int abc_action_bar_content_inset_with_nav = 0x7f07002a;

    public static final int abc_action_bar_default_height_material = 0x7f07002b;

    public static final int abc_action_bar_default_padding_end_material = 0x7f07002c;

    public static final int abc_action_bar_default_padding_start_material = 0x7f07002d;

    public static final int abc_action_bar_elevation_material = 0x7f07002e;

    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f07002f;

    public static final int abc_action_bar_overflow_padding_end_material = 0x7f070030;

    public static final int abc_action_bar_overflow_padding_start_material = 0x7f070031;

    public static final int abc_action_bar_progress_bar_size = 0x7f070032;

    public static final int abc_action_bar_stacked_max_height = 0x7f070033;

    public static final int abc_action_bar_stacked_tab_max_width = 0x7f070034;

    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f070035;

    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f070036;

    public static final int abc_action_button_min_height_material = 0x7f070037;

    public static final int abc_action_button_min_width_material = 0x7f070038;

    public static final int abc_action_button_min_width_overflow_material = 0x7f070039;

    public static final int abc_alert_dialog_button_bar_height = 0x7f07003a;

    public static final int abc_button_inset_horizontal_material = 0x7f07003b;

    public static final int abc_button_inset_vertical_material = 0x7f07003c;

    public static final int abc_button_padding_horizontal_material = 0x7f07003d;

    public static final int abc_button_padding_vertical_material = 0x7f07003e;

    public static final int abc_cascading_menus_min_smallest_width = 0x7f07003f;

    public static final int abc_config_prefDialogWidth = 0x7f070040;

    public static final int abc_control_corner_material = 0x7f070041;

    public static final int abc_control_inset_material = 0x7f070042;

    public static final int abc_control_padding_material = 0x7f070043;

    public static final int abc_dialog_fixed_height_major = 0x7f070044;

    public static final int abc_dialog_fixed_height_minor = 0x7f070045;

    public static final int abc_dialog_fixed_width_major = 0x7f070046;

    public static final int abc_dialog_fixed_width_minor = 0x7f070047;

    public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f070048;

    public static final int abc_dialog_list_padding_top_no_title = 0x7f070049;

    public static final int abc_dialog_min_width_major = 0x7f07004a;

    public static final int abc_dialog_min_width_minor = 0x7f07004b;

    public static final int abc_dialog_padding_material = 0x7f07004c;

    public static final int abc_dialog_padding_top_material = 0x7f07004d;

    public static final int abc_dialog_title_divider_material = 0x7f07004e;

    /**
     * Holds an identifier, not the quantity its name mentions: read as a plain number, 0x7f07004f
     * is over two billion, so it has to be resolved through the resource lookup rather than used
     * directly.
     */
    public static final int abc_disabled_alpha_material_dark = 0x7f07004f;

    public static final int abc_disabled_alpha_material_light = 0x7f070050;

    public static final int abc_dropdownitem_icon_width = 0x7f070051;

    public static final int abc_dropdownitem_text_padding_left = 0x7f070052;

    public static final int abc_dropdownitem_text_padding_right = 0x7f070053;

    public static final int abc_edit_text_inset_bottom_material = 0x7f070054;

    public static final int abc_edit_text_inset_horizontal_material = 0x7f070055;

    public static final int abc_edit_text_inset_top_material = 0x7f070056;

    public static final int abc_floating_window_z = 0x7f070057;

    public static final int abc_list_item_padding_horizontal_material = 0x7f070058;

    public static final int abc_panel_menu_list_width = 0x7f070059;

    public static final int abc_progress_bar_height_material = 0x7f07005a;

    public static final int abc_search_view_preferred_height = 0x7f07005b;

    public static final int abc_search_view_preferred_width = 0x7f07005c;

    public static final int abc_seekbar_track_background_height_material = 0x7f07005d;

    public static final int abc_seekbar_track_progress_height_material = 0x7f07005e;

    public static final int abc_select_dialog_padding_start_material = 0x7f07005f;

    public static final int abc_switch_padding = 0x7f070060;

    public static final int abc_text_size_body_1_material = 0x7f070061;

    public static final int abc_text_size_body_2_material = 0x7f070062;

    public static final int abc_text_size_button_material = 0x7f070063;

    public static final int abc_text_size_caption_material = 0x7f070064;

    public static final int abc_text_size_display_1_material = 0x7f070065;

    public static final int abc_text_size_display_2_material = 0x7f070066;

    public static final int abc_text_size_display_3_material = 0x7f070067;

    public static final int abc_text_size_display_4_material = 0x7f070068;

    public static final int abc_text_size_headline_material = 0x7f070069;

    public static final int abc_text_size_large_material = 0x7f07006a;

    public static final int abc_text_size_medium_material = 0x7f07006b;

    public static final int abc_text_size_menu_header_material = 0x7f07006c;

    public static final int abc_text_size_menu_material = 0x7f07006d;

    public static final int abc_text_size_small_material = 0x7f07006e;

    public static final int abc_text_size_subhead_material = 0x7f07006f;

    public static final int abc_text_size_subtitle_material_toolbar = 0x7f070070;

    public static final int abc_text_size_title_material = 0x7f070071;

    /**
     * Ends the abc_ run; no field holds 0x7f070073 through 0x7f070076.
     */
    public static final int abc_text_size_title_material_toolbar = 0x7f070072;

    /**
     * The two activity_ margins take adjacent values 0x7f070077 and 0x7f070078.
     */
    public static final int activity_horizontal_margin = 0x7f070077;

    public static final int activity_vertical_margin = 0x7f070078;

    /**
     * The three cardview_ fields take 0x7f070099 through 0x7f07009b, after a gap of values that no
     * field here holds.
     */
    public static final int cardview_compat_inset_shadow = 0x7f070099;

    public static final int cardview_default_elevation = 0x7f07009a;

    public static final int cardview_default_radius = 0x7f07009b;

    /**
     * The com_ fields form a run of 16 consecutive values, 0x7f07009e through 0x7f0700ad.
     */
    public static final int com_facebook_auth_dialog_corner_radius = 0x7f07009e;

    public static final int com_facebook_auth_dialog_corner_radius_oversized = 0x7f07009f;

    public static final int com_facebook_button_corner_radius = 0x7f0700a0;

    public static final int com_facebook_button_login_corner_radius = 0x7f0700a1;

    public static final int com_facebook_likeboxcountview_border_radius = 0x7f0700a2;

    public static final int com_facebook_likeboxcountview_border_width = 0x7f0700a3;

    public static final int com_facebook_likeboxcountview_caret_height = 0x7f0700a4;

    public static final int com_facebook_likeboxcountview_caret_width = 0x7f0700a5;

    public static final int com_facebook_likeboxcountview_text_padding = 0x7f0700a6;

    public static final int com_facebook_likeboxcountview_text_size = 0x7f0700a7;

    public static final int com_facebook_likeview_edge_padding = 0x7f0700a8;

    public static final int com_facebook_likeview_internal_padding = 0x7f0700a9;

    public static final int com_facebook_likeview_text_size = 0x7f0700aa;

    public static final int com_facebook_profilepictureview_preset_size_large = 0x7f0700ab;

    public static final int com_facebook_profilepictureview_preset_size_normal = 0x7f0700ac;

    public static final int com_facebook_profilepictureview_preset_size_small = 0x7f0700ad;

    /**
     * The five compat_ fields continue directly from the com_ run, 0x7f0700ae through 0x7f0700b2.
     */
    public static final int compat_button_inset_horizontal_material = 0x7f0700ae;

    public static final int compat_button_inset_vertical_material = 0x7f0700af;

    public static final int compat_button_padding_horizontal_material = 0x7f0700b0;

    public static final int compat_button_padding_vertical_material = 0x7f0700b1;

    public static final int compat_control_corner_material = 0x7f0700b2;

    /**
     * The design_ fields form one run of 38 consecutive values, 0x7f0700b5 through 0x7f0700da.
     */
    public static final int design_appbar_elevation = 0x7f0700b5;

    public static final int design_bottom_navigation_active_item_max_width = 0x7f0700b6;

    public static final int design_bottom_navigation_active_text_size = 0x7f0700b7;

    public static final int design_bottom_navigation_elevation = 0x7f0700b8;

    public static final int design_bottom_navigation_height = 0x7f0700b9;

    public static final int design_bottom_navigation_item_max_width = 0x7f0700ba;

    public static final int design_bottom_navigation_item_min_width = 0x7f0700bb;

    public static final int design_bottom_navigation_margin = 0x7f0700bc;

    public static final int design_bottom_navigation_shadow_height = 0x7f0700bd;

    public static final int design_bottom_navigation_text_size = 0x7f0700be;

    public static final int design_bottom_sheet_modal_elevation = 0x7f0700bf;

    public static final int design_bottom_sheet_peek_height_min = 0x7f0700c0;

    public static final int design_fab_border_width = 0x7f0700c1;

    public static final int design_fab_elevation = 0x7f0700c2;

    public static final int design_fab_image_size = 0x7f0700c3;

    public static final int design_fab_size_mini = 0x7f0700c4;

    public static final int design_fab_size_normal = 0x7f0700c5;

    public static final int design_fab_translation_z_pressed = 0x7f0700c6;

    public static final int design_navigation_elevation = 0x7f0700c7;

    public static final int design_navigation_icon_padding = 0x7f0700c8;

    public static final int design_navigation_icon_size = 0x7f0700c9;

    public static final int design_navigation_max_width = 0x7f0700ca;

    public static final int design_navigation_padding_bottom = 0x7f0700cb;

    public static final int design_navigation_separator_vertical_padding = 0x7f0700cc;

    public static final int design_snackbar_action_inline_max_width = 0x7f0700cd;

    public static final int design_snackbar_background_corner_radius = 0x7f0700ce;

    public static final int design_snackbar_elevation = 0x7f0700cf;

    public static final int design_snackbar_extra_spacing_horizontal = 0x7f0700d0;

    public static final int design_snackbar_max_width = 0x7f0700d1;

    public static final int design_snackbar_min_width = 0x7f0700d2;

    public static final int design_snackbar_padding_horizontal = 0x7f0700d3;

    public static final int design_snackbar_padding_vertical = 0x7f0700d4;

    public static final int design_snackbar_padding_vertical_2lines = 0x7f0700d5;

    public static final int design_snackbar_text_size = 0x7f0700d6;

    public static final int design_tab_max_width = 0x7f0700d7;

    public static final int design_tab_scrollable_min_width = 0x7f0700d8;

    public static final int design_tab_text_size = 0x7f0700d9;

    public static final int design_tab_text_size_2line = 0x7f0700da;

    /**
     * No field here holds any of the 80 values from 0x7f0700db through 0x7f07012a, so this pair
     * follows the design_ run after a large gap.
     */
    public static final int disabled_alpha_material_dark = 0x7f07012b;

    public static final int disabled_alpha_material_light = 0x7f07012c;

    /**
     * The three fastscroll_ fields take 0x7f070130 through 0x7f070132.
     */
    public static final int fastscroll_default_thickness = 0x7f070130;

    public static final int fastscroll_margin = 0x7f070131;

    public static final int fastscroll_minimum_range = 0x7f070132;

    /**
     * The highlight_ and hint_ fields share one run of seven consecutive values, 0x7f07014f
     * through 0x7f070155, crossing from one name prefix to the other without a break.
     */
    public static final int highlight_alpha_material_colored = 0x7f07014f;

    public static final int highlight_alpha_material_dark = 0x7f070150;

    public static final int highlight_alpha_material_light = 0x7f070151;

    public static final int hint_alpha_material_dark = 0x7f070152;

    public static final int hint_alpha_material_light = 0x7f070153;

    public static final int hint_pressed_alpha_material_dark = 0x7f070154;

    public static final int hint_pressed_alpha_material_light = 0x7f070155;

    /**
     * The three item_touch_helper_ fields take 0x7f070167 through 0x7f070169.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f070167;

    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f070168;

    public static final int item_touch_helper_swipe_escape_velocity = 0x7f070169;

    /**
     * The three list_dialog_ fields take 0x7f07016f through 0x7f070171; the suffixes 3 and 5 on
     * the text-size names do not match the offsets between their values, which are adjacent.
     */
    public static final int list_dialog_action_item_height = 0x7f07016f;

    public static final int list_dialog_text_size_3 = 0x7f070170;

    public static final int list_dialog_text_size_5 = 0x7f070171;

    /**
     * Stands alone at 0x7f0701b5, with no neighbouring value used by any field here.
     */
    public static final int msgbox_icon_drawablepadding = 0x7f0701b5;

    /**
     * The notification_ fields form a run of 15 consecutive values, 0x7f0701ba through 0x7f0701c8.
     */
    public static final int notification_action_icon_size = 0x7f0701ba;

    public static final int notification_action_text_size = 0x7f0701bb;

    public static final int notification_big_circle_margin = 0x7f0701bc;

    public static final int notification_content_margin_start = 0x7f0701bd;

    public static final int notification_large_icon_height = 0x7f0701be;

    public static final int notification_large_icon_width = 0x7f0701bf;

    public static final int notification_main_column_padding_top = 0x7f0701c0;

    public static final int notification_media_narrow_margin = 0x7f0701c1;

    public static final int notification_right_icon_size = 0x7f0701c2;

    public static final int notification_right_side_padding_top = 0x7f0701c3;

    public static final int notification_small_icon_background_padding = 0x7f0701c4;

    public static final int notification_small_icon_size_as_large = 0x7f0701c5;

    public static final int notification_subtext_size = 0x7f0701c6;

    public static final int notification_top_pad = 0x7f0701c7;

    public static final int notification_top_pad_large_text = 0x7f0701c8;

    /**
     * redpoint_, round_radius and scan_ share one run of five consecutive values, 0x7f0701df
     * through 0x7f0701e3.
     */
    public static final int redpoint_big_width = 0x7f0701df;

    public static final int redpoint_normal_width = 0x7f0701e0;

    public static final int round_radius = 0x7f0701e1;

    public static final int scan_rect_height = 0x7f0701e2;

    public static final int scan_rect_width = 0x7f0701e3;

    /**
     * The two std_ fields take 0x7f0701ef and 0x7f0701f0.
     */
    public static final int std_hori_margin = 0x7f0701ef;

    public static final int std_line_height = 0x7f0701f0;

    /**
     * The title_ and tooltip_ fields share one run of ten consecutive values, 0x7f0701f9 through
     * 0x7f070202.
     */
    public static final int title_height = 0x7f0701f9;

    public static final int title_layout_padding = 0x7f0701fa;

    public static final int tooltip_corner_radius = 0x7f0701fb;

    public static final int tooltip_horizontal_padding = 0x7f0701fc;

    public static final int tooltip_margin = 0x7f0701fd;

    public static final int tooltip_precise_anchor_extra_offset = 0x7f0701fe;

    public static final int tooltip_precise_anchor_threshold = 0x7f0701ff;

    public static final int tooltip_vertical_padding = 0x7f070200;

    public static final int tooltip_y_offset_non_touch = 0x7f070201;

    public static final int tooltip_y_offset_touch = 0x7f070202;

    /**
     * The last declared field; at 0x7f070206 it is higher than every other value except the two
     * wg_ fields.
     */
    public static final int top_padding_height = 0x7f070206;
}
