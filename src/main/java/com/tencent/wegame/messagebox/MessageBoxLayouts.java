/*
 * Holds one int identifier per named layout, so code can refer to a layout by field name instead
 * of by raw number. Most fields are fixed in their own declarations, but nine are blank finals
 * that the static block at the end assigns: seven get literals, and two copy the same-named field
 * of R.layout. Every member is public, static and final, so the class keeps no mutable state.
 * Class initialization runs the static block before any of those nine fields can be read from
 * outside, so no call order is needed.
 */
package com.tencent.wegame.messagebox;

/**
 * Declared final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance would hold nothing because every member is static.
 */
public final class MessageBoxLayouts {
    /**
     * A field initialized with a literal like this is a constant variable, so javac copies
     * 2131427336 into each class that reads it. Changing the number here only reaches callers that
     * are recompiled too. Such fields can also serve as switch case labels and annotation
     * arguments.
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
     * The literal values rise in the same order as the names, but the run is not contiguous: it
     * jumps here from 2131427362 to 2131427368. One ID therefore cannot be derived from another by
     * adding an offset.
     */
    public static final int activity_actionbar_base = 2131427368;
    public static final int activity_actionbar_nav = 2131427369;
    /**
     * A blank final with no initializer must be assigned exactly once in the static block, or
     * compilation fails. Its value is not a constant expression, so readers load it from this
     * class at run time instead of inlining it. It also cannot be used as a switch case label.
     */
    public static final int activity_base;
    public static final int activity_base_head_cover = 2131427375;
    public static final int activity_common_dialog = 2131427383;
    public static final int activity_evn_switch = 2131427388;
    /**
     * Its value is not fixed here; the static block copies it from R.layout.activity_fanslist.
     * Once this class is initialized, the two fields hold the same number.
     */
    public static final int activity_fanslist;
    public static final int activity_fragment_container = 2131427396;
    public static final int activity_image_gallery = 2131427414;
    public static final int activity_img_album_gallery = 2131427415;
    /**
     * Another blank final, set from a literal in the static block. Moving that literal into this
     * declaration would turn the field into an inlined compile-time constant. Callers compiled
     * against it would then keep the old number after later edits until they are recompiled.
     */
    public static final int activity_msg_box;
    public static final int activity_web_view = 2131427461;
    public static final int base_actionbar_layout = 2131427468;
    public static final int bottom_progressbar_view = 2131427470;
    public static final int com_facebook_activity_layout = 2131427473;
    public static final int com_facebook_device_auth_dialog_fragment = 2131427474;
    public static final int com_facebook_login_fragment = 2131427475;
    public static final int com_facebook_smart_device_dialog_fragment = 2131427476;
    public static final int com_facebook_tooltip_bubble = 2131427477;
    public static final int common_feeds_layout = 2131427480;
    public static final int controller_empty = 2131427492;
    public static final int controller_footer_view;
    public static final int controller_title_view_layout = 2131427500;
    public static final int controller_view_layout = 2131427501;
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
    public static final int face_item = 2131427546;
    public static final int face_panel_tab = 2131427547;
    public static final int face_panels = 2131427548;
    public static final int float_header_layout = 2131427561;
    public static final int fragment_face_panel = 2131427571;
    public static final int fragment_wg_refreshable_list = 2131427639;
    public static final int fragment_wg_smart_refresh_list = 2131427640;
    public static final int hera_scancode_activity = 2131427663;
    public static final int img_gallery_like_comment = 2131427666;
    public static final int img_gallery_title_album = 2131427667;
    public static final int img_gallery_title_delete = 2131427668;
    public static final int img_gallery_top_view = 2131427669;
    public static final int item_comment_msg;
    public static final int item_hang_ads_dialog = 2131427719;
    public static final int item_like_msg = 2131427723;
    public static final int item_message;
    /**
     * Follows the same copy pattern as activity_fanslist; the static block ties it to
     * R.layout.item_newfans_list.
     */
    public static final int item_newfans_list;
    public static final int layout_dialog_action_bottom = 2131427783;
    public static final int layout_dialog_action_list = 2131427784;
    public static final int layout_dialog_alert = 2131427785;
    public static final int layout_identity_tag = 2131427798;
    public static final int layout_image_gallery_item = 2131427799;
    public static final int layout_page_action_menu_view = 2131427816;
    public static final int layout_page_helper = 2131427817;
    public static final int layout_page_helper_empty = 2131427818;
    public static final int layout_page_helper_loading = 2131427819;
    public static final int layout_share_item = 2131427825;
    public static final int layout_view_cache = 2131427838;
    public static final int layout_view_stub = 2131427839;
    public static final int layout_wg_default_empty_view = 2131427840;
    public static final int layout_wg_empty_item = 2131427841;
    public static final int layout_wg_empty_state_view = 2131427842;
    public static final int layout_wg_hit_bottom_item = 2131427843;
    public static final int layout_wg_load_more_item = 2131427844;
    public static final int layout_wg_page_helper = 2131427845;
    public static final int layout_wg_page_helper_empty = 2131427846;
    public static final int layout_wg_page_helper_loading = 2131427847;
    public static final int layout_wg_refreshable_recycler_view = 2131427848;
    public static final int leak_canary_display_leak = 2131427851;
    public static final int leak_canary_heap_dump_toast = 2131427852;
    public static final int leak_canary_leak_row = 2131427853;
    public static final int leak_canary_ref_row = 2131427854;
    public static final int leak_canary_ref_top_row = 2131427855;
    public static final int listitem_placeholder = 2131427879;
    public static final int live_user_head = 2131427890;
    public static final int msg_feed = 2131427898;
    public static final int msg_like_users_info = 2131427899;
    public static final int msg_user_info = 2131427900;
    /**
     * Both msgbox_ fields here, like the blank finals above, take their numbers from the static
     * block. Any new field declared without an initializer needs an assignment there as well.
     */
    public static final int msgbox_controller_empty;
    public static final int msgbox_header;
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
    public static final int refresh_layout_footer = 2131427931;
    public static final int refresh_layout_header = 2131427932;
    public static final int select_dialog_item_material = 2131427941;
    public static final int select_dialog_multichoice_material = 2131427942;
    public static final int select_dialog_singlechoice_material = 2131427943;
    public static final int support_simple_spinner_dropdown_item = 2131427962;
    public static final int thumbnail_img_item = 2131427973;
    public static final int toast_common = 2131427981;
    public static final int toast_common_warn = 2131427982;
    public static final int toast_container = 2131427983;
    public static final int tooltip = 2131427986;
    public static final int view_error = 2131428009;
    public static final int view_home_top = 2131428014;
    public static final int view_load_more = 2131428019;
    public static final int view_load_more_container = 2131428020;
    public static final int view_nomore = 2131428027;
    public static final int view_pane_vod = 2131428028;
    public static final int wg_loading_layout = 2131428053;
    /**
     * The last and largest literal in the class. The gap from 2131428053 two lines above is one
     * more sign that neighbouring IDs are not spaced by one.
     */
    public static final int wifi_hint_view = 2131428065;

    static {
        // Runs once, when the class is first initialized, and gives each of the nine blank finals
        // exactly one assignment. The order of these statements does not matter, because none of
        // them reads another field of this class.
        activity_base = 2131427374;
        // Copies a field rather than using a literal, so this value follows whatever
        // R.layout.activity_fanslist holds when this block runs.
        activity_fanslist = R.layout.activity_fanslist;
        activity_msg_box = 2131427433;
        controller_footer_view = 2131427495;
        item_comment_msg = 2131427677;
        item_message = 2131427734;
        // Same copy pattern as activity_fanslist, linking item_newfans_list to its R.layout
        // counterpart.
        item_newfans_list = R.layout.item_newfans_list;
        // The literals in this block fit into the ascending run of the declared constants. For
        // example, 2131427901 falls between msg_user_info at 2131427900 and notification_action at
        // 2131427906, and activity_base at 2131427374 falls between 2131427369 and 2131427375.
        msgbox_controller_empty = 2131427901;
        msgbox_header = 2131427902;
    }
}
