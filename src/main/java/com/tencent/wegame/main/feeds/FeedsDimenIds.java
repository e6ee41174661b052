/*
 * Holds a flat table of public int constants and nothing else, with no methods, no instance state
 * and no logic. Every value shares the upper half 0x7f07. Most fields are compile-time constants
 * set where declared. The ten recommend_ fields are blank finals filled in by the static
 * initializer at the end, which changes how callers see them. Declaration order does not follow
 * value order, so no value can be inferred from a field's position. Java accepts two names holding
 * the same number, so keeping values distinct is up to whoever edits the list.
 */
package com.tencent.wegame.main.feeds;

/**
 * Declared final so it cannot be subclassed. With no constructor written, Java supplies a public
 * no-argument one, but an instance carries nothing because every member is static, and members are
 * read as FeedsDimenIds.NAME.
 */
public final class FeedsDimenIds {
    /**
     * SHARE_D0 through SHARE_D5 take six consecutive values, 0x7f07000d to 0x7f070012, and
     * SHARE_T0 continues at 0x7f070013 without a break. Inside this run an offset holds: SHARE_D3
     * minus SHARE_D0 is 0x7f070010 minus 0x7f07000d, which is 3. The same arithmetic fails across
     * runs elsewhere in the class.
     */
    public static final int SHARE_D0 = 0x7f07000d;
    public static final int SHARE_D1 = 0x7f07000e;
    public static final int SHARE_D2 = 0x7f07000f;
    public static final int SHARE_D3 = 0x7f070010;
    public static final int SHARE_D4 = 0x7f070011;
    public static final int SHARE_D5 = 0x7f070012;
    public static final int SHARE_T0 = 0x7f070013;
    public static final int SHARE_T1 = 0x7f070014;
    public static final int SHARE_T2 = 0x7f070015;
    public static final int SHARE_T3 = 0x7f070016;
    public static final int SHARE_T4 = 0x7f070017;
    public static final int SHARE_T5 = 0x7f070018;
    /**
     * SHARE_divider, at 0x7f070019, sits one above SHARE_T5 (0x7f070018). Here the values follow
     * the ASCII order of the names: 'T' (0x54) sorts before 'd' (0x64), so SHARE_T5 comes before
     * SHARE_divider.
     */
    public static final int SHARE_divider = 0x7f070019;
    /**
     * T1 to T8 occupy 0x7f07001a to 0x7f070021, eight consecutive values, so T8 minus T1 is 7.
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
     * Numbering jumps from T8 (0x7f070021) to 0x7f070029 here, a step of 8 rather than 1. Values
     * in this class are not contiguous, so an id should never be computed by adding an offset to a
     * neighbouring constant.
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
    /**
     * The whole abc_ run, from 0x7f070029 to 0x7f070072, places 74 names on 74 consecutive values
     * with no gaps, rising in the sorted order of the names. A name added inside it has no free
     * number between its neighbours.
     */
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
     * abc_disabled_alpha_material_dark (0x7f07004f) and the later disabled_alpha_material_dark
     * (0x7f07012b) differ only by prefix, yet their values are 220 apart, so the two are not
     * interchangeable.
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
    /**
     * The abc_text_size_ entries fill 0x7f070061 to 0x7f070072, eighteen names on eighteen
     * consecutive values. The last of them holds the highest abc_ value.
     */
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
    public static final int abc_text_size_title_material_toolbar = 0x7f070072;
    /**
     * D1 to D8 are declared after the abc_ run yet hold the lowest values in the class, 0x7f070000
     * to 0x7f070007, so D8 minus D1 is 7. Scanning the declarations in order does not visit values
     * in order, so anything that sorts or searches these ids must go by value, not by position.
     */
    public static final int D1 = 0x7f070000;
    public static final int D2 = 0x7f070001;
    public static final int D3 = 0x7f070002;
    public static final int D4 = 0x7f070003;
    public static final int D5 = 0x7f070004;
    public static final int D6 = 0x7f070005;
    public static final int D7 = 0x7f070006;
    public static final int D8 = 0x7f070007;
    /**
     * action_bar_offset at 0x7f070073 resumes one above the last abc_ value (0x7f070072). The next
     * field, activity_horizontal_margin, is 0x7f070077, a step of 4.
     */
    public static final int action_bar_offset = 0x7f070073;
    public static final int activity_horizontal_margin = 0x7f070077;
    public static final int activity_vertical_margin = 0x7f070078;
    /**
     * The album_dp_ values rise in the string order of the names, not by their numeric suffix:
     * album_dp_1 is 0x7f070079, album_dp_10 is 0x7f07007a, album_dp_100 is 0x7f07007b, album_dp_15
     * is 0x7f07007c and album_dp_2 is 0x7f07007d. So album_dp_2 holds a larger number than
     * album_dp_100, and comparing these ids says nothing about the suffixes.
     */
    public static final int album_dp_1 = 0x7f070079;
    public static final int album_dp_10 = 0x7f07007a;
    public static final int album_dp_100 = 0x7f07007b;
    public static final int album_dp_15 = 0x7f07007c;
    public static final int album_dp_2 = 0x7f07007d;
    public static final int album_dp_200 = 0x7f07007e;
    public static final int album_dp_4 = 0x7f07007f;
    public static final int album_dp_50 = 0x7f070080;
    public static final int album_dp_6 = 0x7f070081;
    public static final int album_dp_80 = 0x7f070082;
    /**
     * After album_dp_80 (0x7f070082) the album_sp_ run starts at 0x7f070084, a step of 2. It then
     * fills 0x7f070084 to 0x7f070087 one by one in the same string order: 14, 16, 18, 20.
     */
    public static final int album_sp_14 = 0x7f070084;
    public static final int album_sp_16 = 0x7f070085;
    public static final int album_sp_18 = 0x7f070086;
    public static final int album_sp_20 = 0x7f070087;
    /**
     * banner_bottom_margin opens at 0x7f070093, 12 above album_sp_20 at 0x7f070087. From here down
     * to content_image_pd at 0x7f0700b3 the values run without gaps.
     */
    public static final int banner_bottom_margin = 0x7f070093;
    public static final int banner_left_right_margin = 0x7f070094;
    public static final int big_feeds_author_text_size = 0x7f070095;
    public static final int big_feeds_title_text_size = 0x7f070096;
    public static final int brightness_icon = 0x7f070097;
    public static final int button_margin = 0x7f070098;
    public static final int cardview_compat_inset_shadow = 0x7f070099;
    public static final int cardview_default_elevation = 0x7f07009a;
    public static final int cardview_default_radius = 0x7f07009b;
    public static final int circle1_width = 0x7f07009c;
    public static final int circle2_width = 0x7f07009d;
    /**
     * The sixteen entries from here start at 0x7f07009e and run consecutively through 0x7f0700ad.
     * The five compat_ entries then continue at 0x7f0700ae.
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
    public static final int compat_button_inset_horizontal_material = 0x7f0700ae;
    public static final int compat_button_inset_vertical_material = 0x7f0700af;
    public static final int compat_button_padding_horizontal_material = 0x7f0700b0;
    public static final int compat_button_padding_vertical_material = 0x7f0700b1;
    public static final int compat_control_corner_material = 0x7f0700b2;
    public static final int content_image_pd = 0x7f0700b3;
    /**
     * design_appbar_elevation starts at 0x7f0700b5, two above content_image_pd (0x7f0700b3). The
     * 38 design_ entries then fill 0x7f0700b5 to 0x7f0700da with no gaps, and dev_member_left and
     * dev_member_pd take 0x7f0700db and 0x7f0700dc.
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
    public static final int dev_member_left = 0x7f0700db;
    public static final int dev_member_pd = 0x7f0700dc;
    /**
     * Numbering jumps here from dev_member_pd (0x7f0700dc) to 0x7f07012b, a difference of 0x4f
     * (79). From here through the fastscroll_ and feed_ entries it is consecutive again, up to
     * feeds_comment_count_text_size at 0x7f07013a.
     */
    public static final int disabled_alpha_material_dark = 0x7f07012b;
    public static final int disabled_alpha_material_light = 0x7f07012c;
    public static final int face_grid_vertical_padding = 0x7f07012d;
    public static final int face_item_size = 0x7f07012e;
    public static final int fade_height = 0x7f07012f;
    public static final int fastscroll_default_thickness = 0x7f070130;
    public static final int fastscroll_margin = 0x7f070131;
    public static final int fastscroll_minimum_range = 0x7f070132;
    public static final int feed_bg_offset_range = 0x7f070133;
    public static final int feed_empty_pd = 0x7f070134;
    public static final int feed_mt = 0x7f070135;
    public static final int feed_mt1 = 0x7f070136;
    public static final int feed_plr = 0x7f070137;
    public static final int feed_pt = 0x7f070138;
    public static final int feed_text_label_pd = 0x7f070139;
    public static final int feeds_comment_count_text_size = 0x7f07013a;
    /**
     * forward_content_pd (0x7f07013c) and head_margin (0x7f070140) leave gaps of 2 and 4 after the
     * entries before them.
     */
    public static final int forward_content_pd = 0x7f07013c;
    /**
     * head_margin is 0x7f070140, but the next declared value, height_discuss_margin, is
     * 0x7f070147. The six numbers between, 0x7f070141 to 0x7f070146, belong to heigher_bigevent,
     * heigher_height, heigher_nobigevent, heigher_tools, heigher_total and height_bigevent, all
     * declared near the end of the class. Searching only this stretch of declarations for a free
     * value misses them.
     */
    public static final int head_margin = 0x7f070140;
    public static final int height_discuss_margin = 0x7f070147;
    /**
     * Between height_little_tools (0x7f070148) and height_top_pic (0x7f07014b) sit
     * height_sign_calendar and height_sign_row at 0x7f070149 and 0x7f07014a, both declared near
     * the end. high_height (0x7f07014d), also declared there, sits just below higher_top_margin
     * (0x7f07014e).
     */
    public static final int height_little_tools = 0x7f070148;
    public static final int height_top_pic = 0x7f07014b;
    public static final int higher_top_margin = 0x7f07014e;
    public static final int highlight_alpha_material_colored = 0x7f07014f;
    public static final int highlight_alpha_material_dark = 0x7f070150;
    public static final int highlight_alpha_material_light = 0x7f070151;
    public static final int hint_alpha_material_dark = 0x7f070152;
    public static final int hint_alpha_material_light = 0x7f070153;
    public static final int hint_pressed_alpha_material_dark = 0x7f070154;
    public static final int hint_pressed_alpha_material_light = 0x7f070155;
    /**
     * home_header_overlapped_by_list_height is 0x7f070157. home_bkg_h_w_ratio, declared near the
     * end, holds the value just below it, 0x7f070156, and hint_pressed_alpha_material_light above
     * holds 0x7f070155.
     */
    public static final int home_header_overlapped_by_list_height = 0x7f070157;
    public static final int home_title_tabbar_height = 0x7f070158;
    public static final int home_title_toolbar_height = 0x7f070159;
    public static final int home_title_toolbar_margin_top = 0x7f07015a;
    public static final int home_title_toolbar_real_height = 0x7f07015b;
    public static final int identity_content_height = 0x7f07015c;
    public static final int identity_float_height = 0x7f07015d;
    public static final int identity_roulette_height = 0x7f07015e;
    public static final int image_max_height = 0x7f070161;
    public static final int image_min_height = 0x7f070162;
    public static final int individual_arc_height = 0x7f070163;
    public static final int individual_header_height = 0x7f070164;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f070167;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f070168;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f070169;
    public static final int label_face_bw = 0x7f07016a;
    public static final int left_margin = 0x7f07016d;
    public static final int left_margin_popup = 0x7f07016e;
    public static final int list_dialog_action_item_height = 0x7f07016f;
    public static final int list_dialog_text_size_3 = 0x7f070170;
    public static final int list_dialog_text_size_5 = 0x7f070171;
    /**
     * live_card_cover_h_w_ratio holds an ordinary int here (0x7f070172), not a fraction. The same
     * goes for live_hot_and_follow_percentage and the match_ weight and percentage names below,
     * and the names describe no arithmetic done in this class.
     */
    public static final int live_card_cover_h_w_ratio = 0x7f070172;
    public static final int live_card_marg_h = 0x7f070173;
    public static final int live_filter_tag_box_height = 0x7f070174;
    public static final int live_filter_tag_icon_height = 0x7f070175;
    public static final int live_filter_tag_item_gap = 0x7f070176;
    public static final int live_filter_tag_item_gap_real = 0x7f070177;
    public static final int live_filter_tag_item_height = 0x7f070178;
    public static final int live_filter_tag_item_padding_bottom = 0x7f070179;
    public static final int live_filter_tag_list_padding_right = 0x7f07017a;
    public static final int live_filter_tag_new_flag_width = 0x7f07017b;
    public static final int live_filter_tag_new_flag_width_half = 0x7f07017c;
    public static final int live_game_search_bar_height = 0x7f07017d;
    public static final int live_game_search_bar_margin_bottom = 0x7f07017e;
    public static final int live_game_search_bar_margin_top = 0x7f07017f;
    public static final int live_hero_tag_margin_bottom = 0x7f070180;
    public static final int live_hero_tag_margin_top = 0x7f070181;
    public static final int live_hero_tag_padding = 0x7f070182;
    public static final int live_hero_tag_width = 0x7f070183;
    public static final int live_hit_bottom_content_padding_bottom = 0x7f070184;
    public static final int live_hot_anchor_head_size = 0x7f070185;
    public static final int live_hot_anchor_name_drawable_padding = 0x7f070186;
    public static final int live_hot_and_follow_percentage = 0x7f070187;
    public static final int live_list_first_item_margin_top = 0x7f070188;
    public static final int live_list_user_follow_width = 0x7f070189;
    public static final int live_list_user_follow_width_minus = 0x7f07018a;
    public static final int live_list_user_head_max_size = 0x7f07018b;
    public static final int live_list_user_head_middle_size = 0x7f07018c;
    public static final int live_list_user_head_normal_size = 0x7f07018d;
    public static final int live_list_user_head_normal_size_half = 0x7f07018e;
    /**
     * The thirteen live_tab_grid_ entries run from 0x7f07018f to 0x7f07019b without gaps, and
     * lobby_title_tabbar_height continues at 0x7f07019c.
     */
    public static final int live_tab_grid_column_gap = 0x7f07018f;
    public static final int live_tab_grid_group_h = 0x7f070190;
    public static final int live_tab_grid_item_h = 0x7f070191;
    public static final int live_tab_grid_item_w = 0x7f070192;
    public static final int live_tab_grid_left_flag_offset_left = 0x7f070193;
    public static final int live_tab_grid_left_flag_offset_top = 0x7f070194;
    public static final int live_tab_grid_padding_h = 0x7f070195;
    public static final int live_tab_grid_padding_v = 0x7f070196;
    public static final int live_tab_grid_right_circle_offset_right = 0x7f070197;
    public static final int live_tab_grid_right_circle_offset_top = 0x7f070198;
    public static final int live_tab_grid_right_circle_size = 0x7f070199;
    public static final int live_tab_grid_row_gap = 0x7f07019a;
    public static final int live_tab_grid_text_h = 0x7f07019b;
    public static final int lobby_title_tabbar_height = 0x7f07019c;
    public static final int lower_discuss_margin = 0x7f0701a3;
    public static final int lower_height = 0x7f0701a4;
    public static final int lower_top_margin = 0x7f0701a5;
    public static final int match_bottom_sheet_expand_height_percentage = 0x7f0701a6;
    public static final int match_bottom_sheet_middle_margin_to_player_bottom = 0x7f0701a7;
    public static final int match_bottom_sheet_peek_height = 0x7f0701a8;
    public static final int match_game_filter_item_gap = 0x7f0701a9;
    public static final int match_team_icon_padding_weight = 0x7f0701aa;
    public static final int match_team_name_weight = 0x7f0701ab;
    public static final int match_team_score_weight = 0x7f0701ac;
    public static final int moment_title_toolbar_margin_top = 0x7f0701ae;
    public static final int moment_title_toolbar_real_height = 0x7f0701af;
    public static final int msgbox_icon_drawablepadding = 0x7f0701b5;
    public static final int muti_divider_area = 0x7f0701b6;
    public static final int normal_height = 0x7f0701b9;
    /**
     * The notification_ entries fill fifteen consecutive values, 0x7f0701ba to 0x7f0701c8.
     * nowear_height and offset follow at 0x7f0701c9 and 0x7f0701ca.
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
    public static final int nowear_height = 0x7f0701c9;
    public static final int offset = 0x7f0701ca;
    public static final int popupwindow_sign_height = 0x7f0701d1;
    public static final int popupwindow_sign_width = 0x7f0701d2;
    /**
     * radius_large_circle is 0x7f0701d3, and redpoint_big_width on the next line jumps to
     * 0x7f0701df. The eleven values between belong to radius_small_circle (0x7f0701d4), declared
     * near the end, and to the ten recommend_ fields, 0x7f0701d5 to 0x7f0701de, set in the static
     * initializer.
     */
    public static final int radius_large_circle = 0x7f0701d3;
    public static final int redpoint_big_width = 0x7f0701df;
    public static final int redpoint_normal_width = 0x7f0701e0;
    public static final int scan_rect_height = 0x7f0701e2;
    public static final int scan_rect_width = 0x7f0701e3;
    /**
     * seek_bar_image is 0x7f0701e6 and signin_row_view_height below is 0x7f0701eb. The four
     * showcase_radius fields declared near the end hold 0x7f0701e7 to 0x7f0701ea, in between.
     */
    public static final int seek_bar_image = 0x7f0701e6;
    public static final int signin_row_view_height = 0x7f0701eb;
    public static final int signin_row_view_padding = 0x7f0701ec;
    public static final int small_feeds_author_text_size = 0x7f0701ed;
    public static final int small_feeds_title_text_size = 0x7f0701ee;
    public static final int std_hori_margin = 0x7f0701ef;
    public static final int std_line_height = 0x7f0701f0;
    public static final int text_padding = 0x7f0701f5;
    public static final int thumbnail_img_firstlast_divider = 0x7f0701f6;
    public static final int thumbnail_img_middle_divider = 0x7f0701f7;
    public static final int title_edit_padding_left = 0x7f0701f8;
    public static final int title_height = 0x7f0701f9;
    public static final int title_layout_padding = 0x7f0701fa;
    /**
     * The eight tooltip_ entries are consecutive from 0x7f0701fb to 0x7f070202. top2_margin
     * through top_padding_height continue at 0x7f070203 to 0x7f070206.
     */
    public static final int tooltip_corner_radius = 0x7f0701fb;
    public static final int tooltip_horizontal_padding = 0x7f0701fc;
    public static final int tooltip_margin = 0x7f0701fd;
    public static final int tooltip_precise_anchor_extra_offset = 0x7f0701fe;
    public static final int tooltip_precise_anchor_threshold = 0x7f0701ff;
    public static final int tooltip_vertical_padding = 0x7f070200;
    public static final int tooltip_y_offset_non_touch = 0x7f070201;
    public static final int tooltip_y_offset_touch = 0x7f070202;
    public static final int top2_margin = 0x7f070203;
    public static final int top_height = 0x7f070204;
    public static final int top_margin = 0x7f070205;
    public static final int top_padding_height = 0x7f070206;
    /**
     * video_progress_dialog_margin_top (0x7f07020d) and video_volume_dialog_margin_left
     * (0x7f07020f) are two apart, not adjacent.
     */
    public static final int video_progress_dialog_margin_top = 0x7f07020d;
    public static final int video_volume_dialog_margin_left = 0x7f07020f;
    /**
     * wg_empty_item_min_height and wg_load_more_item_height hold 0x7f070212 and 0x7f070213. The
     * values just above, 0x7f070214 and 0x7f070215, go to white_space_margin and
     * width_gift_divider_area below, which are declared in reverse value order.
     */
    public static final int wg_empty_item_min_height = 0x7f070212;
    public static final int wg_load_more_item_height = 0x7f070213;
    /**
     * From here the declarations no longer follow value order: height_bigevent (0x7f070146)
     * precedes the heigher_ fields (0x7f070141 to 0x7f070145), and the constant fields after them
     * fill slots in the middle of the range. Java imposes no order on these fields, so new entries
     * can go anywhere, but any value must be checked against the whole class before it is used.
     */
    public static final int height_bigevent = 0x7f070146;
    public static final int heigher_bigevent = 0x7f070141;
    public static final int heigher_height = 0x7f070142;
    public static final int heigher_nobigevent = 0x7f070143;
    public static final int heigher_tools = 0x7f070144;
    public static final int heigher_total = 0x7f070145;
    public static final int high_height = 0x7f07014d;
    public static final int width_gift_divider_area = 0x7f070215;
    public static final int white_space_margin = 0x7f070214;
    /**
     * These ten blank finals are not constant expressions. Java copies the values of the
     * inline-initialized fields into each calling class at compile time, but it reads these ten at
     * run time. They cannot appear as switch case labels or annotation values. A changed value in
     * the static block reaches callers without recompiling them, while a changed inline value does
     * not.
     */
    public static final int recommend_container_collapse;
    public static final int recommend_container_expand;
    public static final int recommend_image_collapse;
    public static final int recommend_image_collapse_mt;
    public static final int recommend_image_expand;
    public static final int recommend_image_expand_mt;
    public static final int recommend_game_space;
    public static final int recommend_collapsing;
    public static final int recommend_game_left;
    public static final int recommend_home_height;
    public static final int height_sign_calendar = 0x7f070149;
    public static final int height_sign_row = 0x7f07014a;
    public static final int round_radius = 0x7f0701e1;
    public static final int radius_small_circle = 0x7f0701d4;
    public static final int home_bkg_h_w_ratio = 0x7f070156;
    public static final int showcase_radius = 0x7f0701e7;
    public static final int showcase_radius_inner = 0x7f0701e8;
    public static final int showcase_radius_material = 0x7f0701e9;
    public static final int showcase_radius_outer = 0x7f0701ea;

    // These ids are assigned at class initialization rather than as compile-time constants.
    static {
        // Java requires each blank final here to be assigned exactly once, so dropping a line or
        // repeating one fails compilation. The assignments run in the order written, which differs
        // from value order, but nothing in the block reads them, so the order has no effect.
        // Reading any of these ten from another class triggers this class's initialization, which
        // reading an inline constant does not.
        recommend_container_collapse = 0x7f0701d6;
        recommend_container_expand = 0x7f0701d7;
        recommend_image_collapse = 0x7f0701db;
        recommend_image_collapse_mt = 0x7f0701dc;
        recommend_image_expand = 0x7f0701dd;
        recommend_image_expand_mt = 0x7f0701de;
        recommend_game_space = 0x7f0701d9;
        // recommend_collapsing holds the lowest value of the ten, 0x7f0701d5, although it is
        // assigned eighth. recommend_home_height, assigned last, holds 0x7f0701da, and the four
        // recommend_image_ fields take the top of the group, 0x7f0701db to 0x7f0701de.
        recommend_collapsing = 0x7f0701d5;
        recommend_game_left = 0x7f0701d8;
        recommend_home_height = 0x7f0701da;
    }
}
