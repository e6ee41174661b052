/*
 * Maps names to fixed int values as one flat table of constants that other code reads directly by
 * name, with no methods, no state beyond these values and no required call order. Every value is a
 * compile-time constant, so the Java compiler copies the number into each class that reads it
 * rather than loading it from here at run time, and callers must be rebuilt to see a changed
 * value. The values rise strictly in the same order as the names, which appear in character order,
 * so no two names share a value.
 */
package com.tencent.wegame.gametopic;

/**
 * Declared final with no declared constructor, so it cannot be subclassed but still gets Java's
 * implicit public no-argument constructor; an instance would carry nothing, since every member is
 * static.
 */
public final class GametopicLayout {
    /**
     * This first run rises by exactly one per entry, from 2131427336 here to 2131427362 at
     * abc_select_dialog_material, which gives 27 names over 27 consecutive numbers.
     */
    public static final int abc_action_bar_title_item = 2131427336;
    public static final int abc_action_bar_up_container = 2131427337;
    public static final int abc_action_bar_view_list_nav_layout = 2131427338;
    public static final int abc_action_menu_item_layout = 2131427339;
    public static final int abc_action_menu_layout = 2131427340;
    public static final int abc_action_mode_bar = 2131427341;
    public static final int abc_action_mode_close_item_material = 2131427342;
    public static final int abc_activity_chooser_view = 2131427343;
    public static final int abc_activity_chooser_view_list_item = 2131427344;
    public static final int abc_alert_dialog_button_bar_material = 2131427345;
    public static final int abc_alert_dialog_material = 2131427346;
    public static final int abc_alert_dialog_title_material = 2131427347;
    public static final int abc_dialog_title_material = 2131427348;
    public static final int abc_expanded_menu_layout = 2131427349;
    public static final int abc_list_menu_item_checkbox = 2131427350;
    public static final int abc_list_menu_item_icon = 2131427351;
    public static final int abc_list_menu_item_layout = 2131427352;
    public static final int abc_list_menu_item_radio = 2131427353;
    public static final int abc_popup_menu_header_item_layout = 2131427354;
    public static final int abc_popup_menu_item_layout = 2131427355;
    public static final int abc_screen_content_include = 2131427356;
    public static final int abc_screen_simple = 2131427357;
    public static final int abc_screen_simple_overlay_action_mode = 2131427358;
    public static final int abc_screen_toolbar = 2131427359;
    public static final int abc_search_dropdown_item_icons_2line = 2131427360;
    public static final int abc_search_view = 2131427361;
    public static final int abc_select_dialog_material = 2131427362;
    /**
     * The sequence is not contiguous. The previous line's 2131427362 jumps to 2131427368 here, a
     * step of six, so code must read each constant by name and never derive one value by adding an
     * offset to another.
     */
    public static final int activity_actionbar_base = 2131427368;
    public static final int activity_actionbar_nav = 2131427369;
    public static final int activity_base = 2131427374;
    public static final int activity_base_head_cover = 2131427375;
    public static final int activity_common_dialog = 2131427383;
    public static final int activity_evn_switch = 2131427388;
    public static final int activity_fragment_container = 2131427396;
    /**
     * Because the initializer is a literal, a constant like this can serve as a case label in a
     * switch, which only accepts constant expressions.
     */
    public static final int activity_gametopic_viewpager = 2131427411;
    public static final int activity_image_gallery = 2131427414;
    public static final int activity_img_album_gallery = 2131427415;
    public static final int activity_video_player = 2131427459;
    public static final int activity_web_view = 2131427461;
    public static final int base_actionbar_layout = 2131427468;
    public static final int bottom_progressbar_view = 2131427470;
    /**
     * These five names take 2131427473 through 2131427477 in a row, and the next entry skips to
     * 2131427480.
     */
    public static final int com_facebook_activity_layout = 2131427473;
    public static final int com_facebook_device_auth_dialog_fragment = 2131427474;
    public static final int com_facebook_login_fragment = 2131427475;
    public static final int com_facebook_smart_device_dialog_fragment = 2131427476;
    public static final int com_facebook_tooltip_bubble = 2131427477;
    public static final int common_feeds_layout = 2131427480;
    public static final int controller_empty = 2131427492;
    public static final int controller_footer_view = 2131427495;
    public static final int controller_title_view_layout = 2131427500;
    public static final int controller_view_layout = 2131427501;
    public static final int definition_item = 2131427502;
    /**
     * The design_ entries run without gaps from 2131427503 to 2131427516, which is fourteen names
     * over fourteen values.
     */
    public static final int design_bottom_navigation_item = 2131427503;
    public static final int design_bottom_sheet_dialog = 2131427504;
    public static final int design_layout_snackbar = 2131427505;
    public static final int design_layout_snackbar_include = 2131427506;
    public static final int design_layout_tab_icon = 2131427507;
    public static final int design_layout_tab_text = 2131427508;
    public static final int design_menu_item_action_area = 2131427509;
    public static final int design_navigation_item = 2131427510;
    public static final int design_navigation_item_header = 2131427511;
    public static final int design_navigation_item_separator = 2131427512;
    public static final int design_navigation_item_subheader = 2131427513;
    public static final int design_navigation_menu = 2131427514;
    public static final int design_navigation_menu_item = 2131427515;
    public static final int design_text_input_password_icon = 2131427516;
    public static final int dev_loading_view = 2131427518;
    public static final int dialg_common_edittext_alert = 2131427519;
    public static final int dialog_base_menu_layout = 2131427522;
    public static final int dialog_base_progress_layout = 2131427523;
    public static final int dialog_common_alert = 2131427524;
    public static final int dialog_download_hint_layout = 2131427525;
    public static final int dialog_item_layout = 2131427527;
    public static final int dialog_notify_alert = 2131427530;
    public static final int dialog_photo_share = 2131427532;
    public static final int dialog_poster_share = 2131427533;
    public static final int dialog_share = 2131427535;
    public static final int dialog_wegame_circle_progress = 2131427538;
    public static final int dialog_wegame_progress = 2131427539;
    public static final int download_finish_notification = 2131427541;
    public static final int download_notification = 2131427542;
    public static final int empty_control_video = 2131427543;
    public static final int face_item = 2131427546;
    public static final int face_panel_tab = 2131427547;
    public static final int face_panels = 2131427548;
    public static final int float_header_layout = 2131427561;
    public static final int fps_view = 2131427565;
    public static final int fragment_face_panel = 2131427571;
    /**
     * The four fragment_gametopic entries hold 2131427586 to 2131427589 consecutively. The entry
     * after them jumps by 50, to 2131427639.
     */
    public static final int fragment_gametopic_feeds_wrapper = 2131427586;
    public static final int fragment_gametopic_nested_wrapper = 2131427587;
    public static final int fragment_gametopic_null = 2131427588;
    public static final int fragment_gametopic_viewpager = 2131427589;
    public static final int fragment_wg_refreshable_list = 2131427639;
    public static final int fragment_wg_smart_refresh_list = 2131427640;
    public static final int handy = 2131427654;
    public static final int hera_scancode_activity = 2131427663;
    public static final int img_gallery_like_comment = 2131427666;
    public static final int img_gallery_title_album = 2131427667;
    public static final int img_gallery_title_delete = 2131427668;
    public static final int img_gallery_top_view = 2131427669;
    public static final int item_chat_time = 2131427675;
    public static final int item_hang_ads_dialog = 2131427719;
    /**
     * This is the largest single step in the table: 2131427776 minus the previous 2131427719 is
     * 57.
     */
    public static final int layout_baseplayerview = 2131427776;
    public static final int layout_dialog_action_bottom = 2131427783;
    public static final int layout_dialog_action_list = 2131427784;
    public static final int layout_dialog_alert = 2131427785;
    public static final int layout_gametopic_navbar = 2131427795;
    public static final int layout_gametopic_tab = 2131427796;
    public static final int layout_identity_tag = 2131427798;
    public static final int layout_image_gallery_item = 2131427799;
    /**
     * These four entries continue one by one from 2131427816 to 2131427819, and the two after them
     * resume at 2131427821 after a single skipped number.
     */
    public static final int layout_page_action_menu_view = 2131427816;
    public static final int layout_page_helper = 2131427817;
    public static final int layout_page_helper_empty = 2131427818;
    public static final int layout_page_helper_loading = 2131427819;
    public static final int layout_rn_container = 2131427821;
    public static final int layout_rn_loading = 2131427822;
    public static final int layout_share_item = 2131427825;
    public static final int layout_view_cache = 2131427838;
    public static final int layout_view_stub = 2131427839;
    public static final int layout_wg_default_empty_view = 2131427840;
    public static final int layout_wg_empty_item = 2131427841;
    public static final int layout_wg_empty_state_view = 2131427842;
    public static final int layout_wg_hit_bottom_item = 2131427843;
    public static final int layout_wg_load_more_item = 2131427844;
    /**
     * The layout_wg_ block from load_more_item above through refreshable_recycler_view holds
     * 2131427844 to 2131427848 with no gaps.
     */
    public static final int layout_wg_page_helper = 2131427845;
    public static final int layout_wg_page_helper_empty = 2131427846;
    public static final int layout_wg_page_helper_loading = 2131427847;
    public static final int layout_wg_refreshable_recycler_view = 2131427848;
    public static final int layout_youtube_fragment = 2131427850;
    public static final int leak_canary_display_leak = 2131427851;
    public static final int leak_canary_heap_dump_toast = 2131427852;
    public static final int leak_canary_leak_row = 2131427853;
    public static final int leak_canary_ref_row = 2131427854;
    public static final int leak_canary_ref_top_row = 2131427855;
    public static final int listitem_gametopic_banner = 2131427859;
    public static final int listitem_placeholder = 2131427879;
    public static final int live_user_head = 2131427890;
    /**
     * Fifteen notification names follow in unbroken order from 2131427906 here to 2131427920 at
     * notification_template_part_time.
     */
    public static final int notification_action = 2131427906;
    public static final int notification_action_tombstone = 2131427907;
    public static final int notification_media_action = 2131427908;
    public static final int notification_media_cancel_action = 2131427909;
    public static final int notification_template_big_media = 2131427910;
    public static final int notification_template_big_media_custom = 2131427911;
    public static final int notification_template_big_media_narrow = 2131427912;
    public static final int notification_template_big_media_narrow_custom = 2131427913;
    public static final int notification_template_custom_big = 2131427914;
    public static final int notification_template_icon_group = 2131427915;
    public static final int notification_template_lines_media = 2131427916;
    public static final int notification_template_media = 2131427917;
    public static final int notification_template_media_custom = 2131427918;
    public static final int notification_template_part_chronometer = 2131427919;
    public static final int notification_template_part_time = 2131427920;
    /**
     * The redbox and refresh_layout entries together occupy 2131427928 through 2131427932
     * consecutively.
     */
    public static final int redbox_item_frame = 2131427928;
    public static final int redbox_item_title = 2131427929;
    public static final int redbox_view = 2131427930;
    public static final int refresh_layout_footer = 2131427931;
    public static final int refresh_layout_header = 2131427932;
    public static final int select_dialog_item_material = 2131427941;
    public static final int select_dialog_multichoice_material = 2131427942;
    public static final int select_dialog_singlechoice_material = 2131427943;
    public static final int showcase_button = 2131427950;
    public static final int showcase_image_view = 2131427951;
    public static final int support_simple_spinner_dropdown_item = 2131427962;
    public static final int thumbnail_img_item = 2131427973;
    public static final int toast_common = 2131427981;
    public static final int toast_common_warn = 2131427982;
    public static final int toast_container = 2131427983;
    public static final int tooltip = 2131427986;
    public static final int video_brightness = 2131427991;
    public static final int video_layout_ad = 2131427998;
    public static final int video_layout_custom = 2131427999;
    /**
     * Here the values cross from 2131427999 on the previous line to 2131428000. The step is still
     * one, so the order is unchanged.
     */
    public static final int video_layout_normal = 2131428000;
    public static final int video_layout_sample_ad = 2131428001;
    public static final int video_layout_standard = 2131428002;
    public static final int video_progress_dialog = 2131428005;
    public static final int video_volume_dialog = 2131428006;
    public static final int view_error = 2131428009;
    public static final int view_home_top = 2131428014;
    public static final int view_load_more = 2131428019;
    public static final int view_load_more_container = 2131428020;
    public static final int view_nomore = 2131428027;
    public static final int view_pane_vod = 2131428028;
    /**
     * These four wg_ entries take 2131428053 through 2131428056. They follow a gap of 26 after
     * view_pane_vod's 2131428028.
     */
    public static final int wg_loading_layout = 2131428053;
    public static final int wg_network_change_hint_layout = 2131428054;
    public static final int wg_network_error_view = 2131428055;
    public static final int wg_open_player_layout = 2131428056;
    public static final int wg_video_base_title_layout = 2131428060;
    public static final int wg_video_loading_layout = 2131428062;
    /**
     * The last and largest value, 2131428065, is still below Integer.MAX_VALUE (2147483647), so
     * every constant fits as a positive int. The span from the first entry is 2131428065 minus
     * 2131427336, which is 729, across 189 names.
     */
    public static final int wifi_hint_view = 2131428065;
}
