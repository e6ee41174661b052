/*
 * Holds a flat table of named int constants in one final class with no methods, so other code only
 * reads them as static fields. Every value has the high half 0x7f07, and the values run from
 * 0x7f070000 to 0x7f070214 with gaps; no two fields share a value. All but six fields get their
 * literal where they are declared and are compile-time constants. The other six are blank finals
 * filled in by the static initializer at the end, so reading them is an ordinary runtime field
 * access. Source order follows the field names, not the values.
 */
package com.tencent.wegame.individual;

/**
 * Declares no methods and no instance state; it serves only as a namespace for the static fields.
 * A field with a constant initializer is copied into the class files of any code that reads it
 * when that code is compiled. Editing such a literal therefore changes nothing in callers that
 * were already compiled until they are recompiled too.
 */
public final class IndividualDimenIds {
    /**
     * SHARE_D0 through SHARE_divider form one contiguous run, 0x7f07000d to 0x7f070019, thirteen
     * values. Below it, 0x7f070008 to 0x7f07000c have no field here. SHARE_D0 + k equals SHARE_Dk
     * for k from 0 to 5 only because of the current literals; nothing in the class keeps that
     * true, so index arithmetic over these names is fragile.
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
    public static final int SHARE_divider = 0x7f070019;
    /**
     * This prefix group is contiguous from 0x7f070029 to 0x7f070072, 74 fields in all. It is
     * separated from T8 (0x7f070021) by seven unnamed values, 0x7f070022 to 0x7f070028.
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
    public static final int abc_text_size_title_material_toolbar = 0x7f070072;
    /**
     * This field takes 0x7f070073, and the next field declared, activity_horizontal_margin, jumps
     * to 0x7f070077, leaving 0x7f070074 to 0x7f070076 unnamed.
     */
    public static final int action_bar_offset = 0x7f070073;
    public static final int activity_horizontal_margin = 0x7f070077;
    public static final int activity_vertical_margin = 0x7f070078;
    /**
     * Values here follow the text order of the names, not the numbers in them. The order is 1, 10,
     * 100, 15, 2, 200, 4, 50, 6, 80, so album_dp_100 is 0x7f07007b, between album_dp_10 and
     * album_dp_15. The digits in a name never appear in its value. 0x7f070083 is skipped between
     * album_dp_80 and album_sp_14.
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
    public static final int album_sp_14 = 0x7f070084;
    public static final int album_sp_16 = 0x7f070085;
    public static final int album_sp_18 = 0x7f070086;
    public static final int album_sp_20 = 0x7f070087;
    /**
     * After album_sp_20 (0x7f070087) the values jump to 0x7f070097, leaving fifteen unnamed
     * values, 0x7f070088 to 0x7f070096.
     */
    public static final int brightness_icon = 0x7f070097;
    public static final int button_margin = 0x7f070098;
    public static final int cardview_compat_inset_shadow = 0x7f070099;
    public static final int cardview_default_elevation = 0x7f07009a;
    public static final int cardview_default_radius = 0x7f07009b;
    public static final int circle1_width = 0x7f07009c;
    public static final int circle2_width = 0x7f07009d;
    /**
     * These sixteen fields are contiguous, 0x7f07009e to 0x7f0700ad, and the compat_ fields
     * continue the run without a gap.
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
    /**
     * content_image_pd ends the run at 0x7f0700b3, and 0x7f0700b4 is skipped before the design_
     * fields begin.
     */
    public static final int content_image_pd = 0x7f0700b3;
    /**
     * The design_ prefix covers 38 contiguous values, 0x7f0700b5 to 0x7f0700da, and the
     * dev_member_ fields continue it at 0x7f0700db and 0x7f0700dc.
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
     * This field jumps to 0x7f07012b. That leaves 78 unnamed values, 0x7f0700dd to 0x7f07012a,
     * between dev_member_pd and it.
     */
    public static final int disabled_alpha_material_dark = 0x7f07012b;
    public static final int disabled_alpha_material_light = 0x7f07012c;
    /**
     * D1 to D8 are declared in the middle of the file but hold the eight lowest values, 0x7f070000
     * to 0x7f070007. D1 is the smallest value in the class. Anything that scans this source
     * expecting ascending values will be misled here.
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
     * These two fields continue from disabled_alpha_material_light: 0x7f07012c is followed by
     * 0x7f07012d and 0x7f07012e.
     */
    public static final int face_grid_vertical_padding = 0x7f07012d;
    public static final int face_item_size = 0x7f07012e;
    /**
     * This is a blank final. It gets 0x7f07012f in the static initializer, which fills the slot
     * between face_item_size and fastscroll_default_thickness. It is not a compile-time constant,
     * so it cannot be used as a switch case label or an annotation element. A read from another
     * class goes through this class at runtime and first triggers its static initialization.
     */
    public static final int fade_height;
    /**
     * This field and the feed_ fields after it run contiguously from 0x7f070130 to 0x7f070139.
     * forward_content_pd then skips 0x7f07013a and 0x7f07013b.
     */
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
    public static final int forward_content_pd = 0x7f07013c;
    /**
     * head_margin is 0x7f070140, leaving 0x7f07013d to 0x7f07013f unnamed after
     * forward_content_pd.
     */
    public static final int head_margin = 0x7f070140;
    public static final int heigher_bigevent = 0x7f070141;
    public static final int heigher_height = 0x7f070142;
    public static final int heigher_nobigevent = 0x7f070143;
    public static final int heigher_tools = 0x7f070144;
    public static final int heigher_total = 0x7f070145;
    public static final int height_bigevent = 0x7f070146;
    public static final int height_discuss_margin = 0x7f070147;
    public static final int height_little_tools = 0x7f070148;
    /**
     * height_top_pic skips 0x7f070149 and 0x7f07014a after height_little_tools. high_height then
     * skips 0x7f07014c.
     */
    public static final int height_top_pic = 0x7f07014b;
    public static final int high_height = 0x7f07014d;
    public static final int higher_top_margin = 0x7f07014e;
    public static final int highlight_alpha_material_colored = 0x7f07014f;
    public static final int highlight_alpha_material_dark = 0x7f070150;
    public static final int highlight_alpha_material_light = 0x7f070151;
    public static final int hint_alpha_material_dark = 0x7f070152;
    public static final int hint_alpha_material_light = 0x7f070153;
    public static final int hint_pressed_alpha_material_dark = 0x7f070154;
    public static final int hint_pressed_alpha_material_light = 0x7f070155;
    /**
     * This group is contiguous, 0x7f070156 to 0x7f07015b, and the identity_ fields follow without
     * a gap up to 0x7f07015e.
     */
    public static final int home_bkg_h_w_ratio = 0x7f070156;
    public static final int home_header_overlapped_by_list_height = 0x7f070157;
    public static final int home_title_tabbar_height = 0x7f070158;
    public static final int home_title_toolbar_height = 0x7f070159;
    public static final int home_title_toolbar_margin_top = 0x7f07015a;
    public static final int home_title_toolbar_real_height = 0x7f07015b;
    public static final int identity_content_height = 0x7f07015c;
    public static final int identity_float_height = 0x7f07015d;
    public static final int identity_roulette_height = 0x7f07015e;
    /**
     * image_max_height is 0x7f070161, so 0x7f07015f and 0x7f070160 are unnamed. Later,
     * item_touch_helper_ starts at 0x7f070167, after a two-value gap behind
     * individual_header_height.
     */
    public static final int image_max_height = 0x7f070161;
    public static final int image_min_height = 0x7f070162;
    public static final int individual_arc_height = 0x7f070163;
    public static final int individual_header_height = 0x7f070164;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f070167;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f070168;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f070169;
    public static final int label_face_bw = 0x7f07016a;
    /**
     * This is a blank final, as is left_margin_popup on the next line. The static initializer
     * assigns them 0x7f07016d and 0x7f07016e, and 0x7f07016b and 0x7f07016c stay unnamed. Like the
     * other blank finals, they are read at runtime and cannot serve as case labels.
     */
    public static final int left_margin;
    public static final int left_margin_popup;
    public static final int list_dialog_action_item_height = 0x7f07016f;
    public static final int list_dialog_text_size_3 = 0x7f070170;
    public static final int list_dialog_text_size_5 = 0x7f070171;
    /**
     * The live_ prefix spans 42 contiguous values, 0x7f070172 to 0x7f07019b.
     * list_dialog_text_size_5 ends just below at 0x7f070171, and lobby_title_tabbar_height follows
     * at 0x7f07019c.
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
    /**
     * This field is declared before the two fields that hold 0x7f070185 and 0x7f070186, although
     * its own value is 0x7f070187. Within this prefix, declaration order follows the names, so
     * value order cannot be relied on even locally.
     */
    public static final int live_hot_and_follow_percentage = 0x7f070187;
    public static final int live_hot_anchor_head_size = 0x7f070185;
    public static final int live_hot_anchor_name_drawable_padding = 0x7f070186;
    public static final int live_list_first_item_margin_top = 0x7f070188;
    public static final int live_list_user_follow_width = 0x7f070189;
    public static final int live_list_user_follow_width_minus = 0x7f07018a;
    public static final int live_list_user_head_max_size = 0x7f07018b;
    public static final int live_list_user_head_middle_size = 0x7f07018c;
    public static final int live_list_user_head_normal_size = 0x7f07018d;
    public static final int live_list_user_head_normal_size_half = 0x7f07018e;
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
    /**
     * lower_discuss_margin is 0x7f0701a3, six values after lobby_title_tabbar_height at
     * 0x7f07019c. The match_ fields then continue contiguously to 0x7f0701ac.
     */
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
    /**
     * moment_ takes 0x7f0701ae and 0x7f0701af after skipping 0x7f0701ad.
     * msgbox_icon_drawablepadding then jumps to 0x7f0701b5.
     */
    public static final int moment_title_toolbar_margin_top = 0x7f0701ae;
    public static final int moment_title_toolbar_real_height = 0x7f0701af;
    public static final int msgbox_icon_drawablepadding = 0x7f0701b5;
    public static final int normal_height = 0x7f0701b9;
    /**
     * The notification_ fields are a contiguous run of fifteen values, 0x7f0701ba to 0x7f0701c8.
     * nowear_height and offset extend it to 0x7f0701ca.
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
    /**
     * popupwindow_ resumes at 0x7f0701d1 and redpoint_ at 0x7f0701df, leaving gaps of six and
     * twelve unnamed values before them.
     */
    public static final int popupwindow_sign_height = 0x7f0701d1;
    public static final int popupwindow_sign_width = 0x7f0701d2;
    public static final int redpoint_big_width = 0x7f0701df;
    public static final int redpoint_normal_width = 0x7f0701e0;
    public static final int round_radius = 0x7f0701e1;
    public static final int scan_rect_height = 0x7f0701e2;
    public static final int scan_rect_width = 0x7f0701e3;
    /**
     * seek_bar_image is 0x7f0701e6, after scan_rect_width at 0x7f0701e3. The showcase_ fields
     * continue it through 0x7f0701ea.
     */
    public static final int seek_bar_image = 0x7f0701e6;
    public static final int showcase_radius = 0x7f0701e7;
    public static final int showcase_radius_inner = 0x7f0701e8;
    public static final int showcase_radius_material = 0x7f0701e9;
    public static final int showcase_radius_outer = 0x7f0701ea;
    /**
     * std_ takes 0x7f0701ef and 0x7f0701f0, and text_padding jumps to 0x7f0701f5.
     */
    public static final int std_hori_margin = 0x7f0701ef;
    public static final int std_line_height = 0x7f0701f0;
    public static final int text_padding = 0x7f0701f5;
    /**
     * By value, T1 to T8 sit directly after SHARE_divider: 0x7f07001a to 0x7f070021, with no gap.
     * They are declared here only because of where their names fall. T3 and T5 have no initializer
     * here.
     */
    public static final int T1 = 0x7f07001a;
    public static final int T2 = 0x7f07001b;
    /**
     * This is a blank final assigned 0x7f07001c in the static initializer. That keeps it one above
     * T2 numerically, but unlike T2 it is not inlined into callers.
     */
    public static final int T3;
    public static final int T4 = 0x7f07001d;
    /**
     * This is a blank final assigned 0x7f07001e in the static initializer, between T4 (0x7f07001d)
     * and T6 (0x7f07001f).
     */
    public static final int T5;
    public static final int T6 = 0x7f07001f;
    public static final int T7 = 0x7f070020;
    public static final int T8 = 0x7f070021;
    /**
     * From here to top_padding_height the values are contiguous, 0x7f0701f6 to 0x7f070206,
     * seventeen fields, with top_height filled in by the static initializer.
     */
    public static final int thumbnail_img_firstlast_divider = 0x7f0701f6;
    public static final int thumbnail_img_middle_divider = 0x7f0701f7;
    public static final int title_edit_padding_left = 0x7f0701f8;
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
    public static final int top2_margin = 0x7f070203;
    /**
     * This is a blank final assigned 0x7f070204 in the static initializer, between top2_margin and
     * top_margin. Reading it triggers this class's initialization; reading those neighbours does
     * not.
     */
    public static final int top_height;
    public static final int top_margin = 0x7f070205;
    public static final int top_padding_height = 0x7f070206;
    /**
     * video_volume_dialog_margin_left is 0x7f07020f, so 0x7f07020e between the two video_ fields
     * is unnamed.
     */
    public static final int video_progress_dialog_margin_top = 0x7f07020d;
    public static final int video_volume_dialog_margin_left = 0x7f07020f;
    /**
     * The wg_ fields take 0x7f070212 and 0x7f070213. white_space_margin, at 0x7f070214, is the
     * largest value in the class.
     */
    public static final int wg_empty_item_min_height = 0x7f070212;
    public static final int wg_load_more_item_height = 0x7f070213;
    public static final int white_space_margin = 0x7f070214;

    static {
        // Runs once, when the class is first initialized, and assigns each of the six blank finals
        // exactly once. Every blank final must be assigned here exactly once: drop a line or add a
        // second assignment and the class no longer compiles. These six values take effect in
        // callers without recompiling them, unlike the literals above.
        T3 = 0x7f07001c;
        T5 = 0x7f07001e;
        fade_height = 0x7f07012f;
        left_margin = 0x7f07016d;
        left_margin_popup = 0x7f07016e;
        top_height = 0x7f070204;
    }
}
