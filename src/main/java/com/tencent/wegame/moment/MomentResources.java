/*
 * Maps names to fixed int values that other code reads as MomentResources.NAME; the class holds
 * only public static final int fields and no methods. Most fields get their value in the
 * declaration, which makes them constant variables that the compiler copies into every class using
 * them. Twenty-one fields are declared blank and filled by the static initializer at the end. The
 * values rise in the same order as the fields, from 2131165184 for D1 to 2131165715 for
 * wg_load_more_item_height, and the blank ones slot into that run. Nothing changes after class
 * initialization.
 */
package com.tencent.wegame.moment;

/**
 * Declared final, so no subclass can exist; every member is read by qualified name and none can be
 * reassigned once initialized.
 */
public final class MomentResources {

    /**
     * D1 through D8 take consecutive values 2131165184 to 2131165191, one apart; because each is
     * initialized in its declaration, a caller writing D1 gets 2131165184 compiled into its own
     * class file, so a changed value here reaches that caller only after it is recompiled too.
     */
    public static final int D1 = 2131165184;

    public static final int D2 = 2131165185;

    public static final int D3 = 2131165186;

    public static final int D4 = 2131165187;

    public static final int D5 = 2131165188;

    public static final int D6 = 2131165189;

    public static final int D7 = 2131165190;

    public static final int D8 = 2131165191;

    /**
     * The SHARE_ run starts at 2131165197 and climbs by one per field through SHARE_divider at
     * 2131165209; T1 then continues the sequence at 2131165210.
     */
    public static final int SHARE_D0 = 2131165197;

    public static final int SHARE_D1 = 2131165198;

    public static final int SHARE_D2 = 2131165199;

    public static final int SHARE_D3 = 2131165200;

    public static final int SHARE_D4 = 2131165201;

    public static final int SHARE_D5 = 2131165202;

    /**
     * SHARE_T0 at 2131165203 follows SHARE_D5 at 2131165202 directly, matching the name order in
     * which the D entries sort before the T entries.
     */
    public static final int SHARE_T0 = 2131165203;

    public static final int SHARE_T1 = 2131165204;

    public static final int SHARE_T2 = 2131165205;

    public static final int SHARE_T3 = 2131165206;

    public static final int SHARE_T4 = 2131165207;

    public static final int SHARE_T5 = 2131165208;

    public static final int SHARE_divider = 2131165209;

    /**
     * T1 through T6 are constant variables holding 2131165210 to 2131165215, so they can appear as
     * case labels in a switch or as annotation element values; T7 and T8 continue the same run but
     * cannot be used that way.
     */
    public static final int T1 = 2131165210;

    public static final int T2 = 2131165211;

    public static final int T3 = 2131165212;

    public static final int T4 = 2131165213;

    public static final int T5 = 2131165214;

    public static final int T6 = 2131165215;

    /**
     * T7 is a blank final set to 2131165216 in the static initializer; code that reads it compiles
     * to a field load rather than a copied number, so it sees the value this class holds when
     * loaded, and a `case T7:` label would not compile.
     */
    public static final int T7;

    /**
     * T8 gets 2131165217, one above T7, and the abc_ run below resumes at 2131165225; like every
     * blank final here it must be assigned exactly once in the static block.
     */
    public static final int T8;

    /**
     * The abc_ fields form one unbroken run from 2131165225 here to 2131165298 at
     * abc_text_size_title_material_toolbar, 74 fields each one above the previous, so a field's
     * value can be checked as 2131165225 plus its index in the run.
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

    /**
     * abc_disabled_alpha_material_dark gets 2131165263, placed between dialog and dropdown entries
     * by name order; the plain disabled_alpha_material_dark further down is a separate field
     * holding 2131165483.
     */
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
     * action_bar_offset at 2131165299 ends the abc-prefixed stretch before
     * activity_horizontal_margin at 2131165303.
     */
    public static final int action_bar_offset = 2131165299;

    public static final int activity_horizontal_margin = 2131165303;

    public static final int activity_vertical_margin = 2131165304;

    /**
     * The album_dp names sort as text, not by their numeric suffix: album_dp_100 gets 2131165307
     * and album_dp_15 gets 2131165308, so the values do not grow with the number in the name.
     */
    public static final int album_dp_1 = 2131165305;

    public static final int album_dp_10 = 2131165306;

    public static final int album_dp_100 = 2131165307;

    public static final int album_dp_15 = 2131165308;

    public static final int album_dp_2 = 2131165309;

    public static final int album_dp_200 = 2131165310;

    public static final int album_dp_4 = 2131165311;

    public static final int album_dp_50 = 2131165312;

    public static final int album_dp_6 = 2131165313;

    public static final int album_dp_80 = 2131165314;

    /**
     * album_sp_14 through album_sp_20 run 2131165316 to 2131165319, again ordered by the name
     * text.
     */
    public static final int album_sp_14 = 2131165316;

    public static final int album_sp_16 = 2131165317;

    public static final int album_sp_18 = 2131165318;

    public static final int album_sp_20 = 2131165319;

    public static final int brightness_icon = 2131165335;

    public static final int button_margin = 2131165336;

    public static final int cardview_compat_inset_shadow = 2131165337;

    public static final int cardview_default_elevation = 2131165338;

    public static final int cardview_default_radius = 2131165339;

    /**
     * circle1_width and circle2_width are set in the static block to 2131165340 and 2131165341,
     * filling the slots between cardview_default_radius at 2131165339 and the next declared field
     * at 2131165342.
     */
    public static final int circle1_width;

    public static final int circle2_width;

    /**
     * This run covers 2131165342 to 2131165357 across sixteen fields, ending just before
     * compat_button_inset_horizontal_material at 2131165358.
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
     * content_image_pd holds 2131165363 once the class initializes; it lies between
     * compat_control_corner_material at 2131165362 and design_appbar_elevation at 2131165365.
     */
    public static final int content_image_pd;

    /**
     * The design_ fields run from 2131165365 to 2131165402 one apart, thirty-eight constant
     * variables that are inlined into callers.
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
     * dev_member_left and dev_member_pd are blank finals set to 2131165403 and 2131165404,
     * directly after design_tab_text_size_2line at 2131165402.
     */
    public static final int dev_member_left;

    public static final int dev_member_pd;

    public static final int disabled_alpha_material_dark = 2131165483;

    public static final int disabled_alpha_material_light = 2131165484;

    public static final int face_grid_vertical_padding = 2131165485;

    public static final int face_item_size = 2131165486;

    public static final int fastscroll_default_thickness = 2131165488;

    public static final int fastscroll_margin = 2131165489;

    public static final int fastscroll_minimum_range = 2131165490;

    /**
     * The feed_ group mixes both kinds: feed_mt1 and feed_pt are declared constants, while
     * feed_bg_offset_range, feed_empty_pd, feed_mt, feed_plr and feed_text_label_pd are blank.
     * Reading a blank one such as feed_mt triggers initialization of this class if it has not run
     * yet; reading feed_mt1 does not, since its value is already in the caller.
     */
    public static final int feed_bg_offset_range;

    public static final int feed_empty_pd;

    public static final int feed_mt;

    /**
     * feed_mt1 is 2131165494, one above feed_mt at 2131165493, yet only feed_mt1 may be used where
     * Java requires a constant expression.
     */
    public static final int feed_mt1 = 2131165494;

    public static final int feed_plr;

    public static final int feed_pt = 2131165496;

    public static final int feed_text_label_pd;

    /**
     * forward_content_pd is assigned 2131165500 in the static block, after feed_text_label_pd at
     * 2131165497 and before head_margin at 2131165504.
     */
    public static final int forward_content_pd;

    public static final int head_margin = 2131165504;

    public static final int heigher_bigevent = 2131165505;

    public static final int heigher_height = 2131165506;

    public static final int heigher_nobigevent = 2131165507;

    public static final int heigher_tools = 2131165508;

    public static final int heigher_total = 2131165509;

    public static final int height_bigevent = 2131165510;

    /**
     * height_discuss_margin is set to 2131165511 at class initialization, between height_bigevent
     * at 2131165510 and height_little_tools at 2131165512.
     */
    public static final int height_discuss_margin;

    public static final int height_little_tools = 2131165512;

    /**
     * height_top_pic receives 2131165515 from the static block, so callers load it at runtime.
     */
    public static final int height_top_pic;

    public static final int high_height = 2131165517;

    /**
     * higher_top_margin receives 2131165518, between high_height at 2131165517 and
     * highlight_alpha_material_colored at 2131165519.
     */
    public static final int higher_top_margin;

    public static final int highlight_alpha_material_colored = 2131165519;

    public static final int highlight_alpha_material_dark = 2131165520;

    public static final int highlight_alpha_material_light = 2131165521;

    public static final int hint_alpha_material_dark = 2131165522;

    public static final int hint_alpha_material_light = 2131165523;

    public static final int hint_pressed_alpha_material_dark = 2131165524;

    public static final int hint_pressed_alpha_material_light = 2131165525;

    /**
     * The home_ fields hold 2131165526 to 2131165531, one apart, all declared constants.
     */
    public static final int home_bkg_h_w_ratio = 2131165526;

    public static final int home_header_overlapped_by_list_height = 2131165527;

    public static final int home_title_tabbar_height = 2131165528;

    public static final int home_title_toolbar_height = 2131165529;

    public static final int home_title_toolbar_margin_top = 2131165530;

    public static final int home_title_toolbar_real_height = 2131165531;

    public static final int image_max_height = 2131165537;

    public static final int image_min_height = 2131165538;

    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165543;

    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165544;

    public static final int item_touch_helper_swipe_escape_velocity = 2131165545;

    /**
     * label_face_bw gets 2131165546 in the static block, right after
     * item_touch_helper_swipe_escape_velocity at 2131165545.
     */
    public static final int label_face_bw;

    public static final int list_dialog_action_item_height = 2131165551;

    public static final int list_dialog_text_size_3 = 2131165552;

    public static final int list_dialog_text_size_5 = 2131165553;

    /**
     * The live_ fields run unbroken from 2131165554 here to 2131165595 at live_tab_grid_text_h,
     * forty-two declared constants in name order.
     */
    public static final int live_card_cover_h_w_ratio = 2131165554;

    public static final int live_card_marg_h = 2131165555;

    public static final int live_filter_tag_box_height = 2131165556;

    public static final int live_filter_tag_icon_height = 2131165557;

    public static final int live_filter_tag_item_gap = 2131165558;

    public static final int live_filter_tag_item_gap_real = 2131165559;

    public static final int live_filter_tag_item_height = 2131165560;

    public static final int live_filter_tag_item_padding_bottom = 2131165561;

    public static final int live_filter_tag_list_padding_right = 2131165562;

    public static final int live_filter_tag_new_flag_width = 2131165563;

    public static final int live_filter_tag_new_flag_width_half = 2131165564;

    public static final int live_game_search_bar_height = 2131165565;

    public static final int live_game_search_bar_margin_bottom = 2131165566;

    public static final int live_game_search_bar_margin_top = 2131165567;

    public static final int live_hero_tag_margin_bottom = 2131165568;

    public static final int live_hero_tag_margin_top = 2131165569;

    public static final int live_hero_tag_padding = 2131165570;

    public static final int live_hero_tag_width = 2131165571;

    public static final int live_hit_bottom_content_padding_bottom = 2131165572;

    public static final int live_hot_anchor_head_size = 2131165573;

    public static final int live_hot_anchor_name_drawable_padding = 2131165574;

    public static final int live_hot_and_follow_percentage = 2131165575;

    public static final int live_list_first_item_margin_top = 2131165576;

    public static final int live_list_user_follow_width = 2131165577;

    public static final int live_list_user_follow_width_minus = 2131165578;

    public static final int live_list_user_head_max_size = 2131165579;

    public static final int live_list_user_head_middle_size = 2131165580;

    public static final int live_list_user_head_normal_size = 2131165581;

    public static final int live_list_user_head_normal_size_half = 2131165582;

    public static final int live_tab_grid_column_gap = 2131165583;

    public static final int live_tab_grid_group_h = 2131165584;

    public static final int live_tab_grid_item_h = 2131165585;

    public static final int live_tab_grid_item_w = 2131165586;

    public static final int live_tab_grid_left_flag_offset_left = 2131165587;

    public static final int live_tab_grid_left_flag_offset_top = 2131165588;

    public static final int live_tab_grid_padding_h = 2131165589;

    public static final int live_tab_grid_padding_v = 2131165590;

    public static final int live_tab_grid_right_circle_offset_right = 2131165591;

    public static final int live_tab_grid_right_circle_offset_top = 2131165592;

    public static final int live_tab_grid_right_circle_size = 2131165593;

    public static final int live_tab_grid_row_gap = 2131165594;

    public static final int live_tab_grid_text_h = 2131165595;

    public static final int lobby_title_tabbar_height = 2131165596;

    /**
     * lower_discuss_margin and lower_top_margin are blank finals set to 2131165603 and 2131165605,
     * around the declared lower_height at 2131165604, so neighbouring values differ in whether
     * callers copy them.
     */
    public static final int lower_discuss_margin;

    public static final int lower_height = 2131165604;

    public static final int lower_top_margin;

    /**
     * The match_ fields hold 2131165606 through 2131165612, starting one above lower_top_margin at
     * 2131165605.
     */
    public static final int match_bottom_sheet_expand_height_percentage = 2131165606;

    public static final int match_bottom_sheet_middle_margin_to_player_bottom = 2131165607;

    public static final int match_bottom_sheet_peek_height = 2131165608;

    public static final int match_game_filter_item_gap = 2131165609;

    public static final int match_team_icon_padding_weight = 2131165610;

    public static final int match_team_name_weight = 2131165611;

    public static final int match_team_score_weight = 2131165612;

    /**
     * moment_title_toolbar_margin_top is read at runtime as 2131165614, while
     * moment_title_toolbar_real_height at 2131165615 is copied into callers; a switch using both
     * as case labels compiles only for the second.
     */
    public static final int moment_title_toolbar_margin_top;

    public static final int moment_title_toolbar_real_height = 2131165615;

    public static final int msgbox_icon_drawablepadding = 2131165621;

    /**
     * The notification_ fields run 2131165626 to 2131165640 one apart, fifteen in all.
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
     * offset is the last blank final, assigned 2131165642 by the final statement of the static
     * block.
     */
    public static final int offset;

    public static final int redpoint_big_width = 2131165663;

    public static final int redpoint_normal_width = 2131165664;

    public static final int round_radius = 2131165665;

    public static final int scan_rect_height = 2131165666;

    public static final int scan_rect_width = 2131165667;

    public static final int seek_bar_image = 2131165670;

    public static final int showcase_radius = 2131165671;

    public static final int showcase_radius_inner = 2131165672;

    public static final int showcase_radius_material = 2131165673;

    public static final int showcase_radius_outer = 2131165674;

    public static final int std_hori_margin = 2131165679;

    public static final int std_line_height = 2131165680;

    public static final int text_padding = 2131165685;

    public static final int thumbnail_img_firstlast_divider = 2131165686;

    public static final int thumbnail_img_middle_divider = 2131165687;

    public static final int title_height = 2131165689;

    public static final int title_layout_padding = 2131165690;

    /**
     * The tooltip_ fields hold 2131165691 to 2131165698 one apart, eight in all.
     */
    public static final int tooltip_corner_radius = 2131165691;

    public static final int tooltip_horizontal_padding = 2131165692;

    public static final int tooltip_margin = 2131165693;

    public static final int tooltip_precise_anchor_extra_offset = 2131165694;

    public static final int tooltip_precise_anchor_threshold = 2131165695;

    public static final int tooltip_vertical_padding = 2131165696;

    public static final int tooltip_y_offset_non_touch = 2131165697;

    public static final int tooltip_y_offset_touch = 2131165698;

    public static final int top_padding_height = 2131165702;

    public static final int video_progress_dialog_margin_top = 2131165709;

    public static final int video_volume_dialog_margin_left = 2131165711;

    public static final int wg_empty_item_min_height = 2131165714;

    /**
     * wg_load_more_item_height at 2131165715 is the highest value in the class; all values lie
     * between 2131165184 and 2131165715, well below Integer.MAX_VALUE of 2147483647.
     */
    public static final int wg_load_more_item_height = 2131165715;

    // Assigned at class initialization, so these are not compile-time constants
    static {
        // The static block runs once, when the JVM first initializes this class, before any blank
        // field can be read from outside; none of these assignments reads another field, so their
        // order does not matter. Adding a second assignment to any field, or an initializer on its
        // declaration, is a compile error because each blank final is assigned exactly once.
        T7 = 2131165216;
        T8 = 2131165217;
        circle1_width = 2131165340;
        circle2_width = 2131165341;
        content_image_pd = 2131165363;
        dev_member_left = 2131165403;
        dev_member_pd = 2131165404;
        feed_bg_offset_range = 2131165491;
        feed_empty_pd = 2131165492;
        feed_mt = 2131165493;
        feed_plr = 2131165495;
        feed_text_label_pd = 2131165497;
        forward_content_pd = 2131165500;
        height_discuss_margin = 2131165511;
        height_top_pic = 2131165515;
        higher_top_margin = 2131165518;
        label_face_bw = 2131165546;
        lower_discuss_margin = 2131165603;
        lower_top_margin = 2131165605;
        moment_title_toolbar_margin_top = 2131165614;
        // offset closes the block; a field declared blank above but left out of this list would
        // make the class fail to compile.
        offset = 2131165642;
    }
}
