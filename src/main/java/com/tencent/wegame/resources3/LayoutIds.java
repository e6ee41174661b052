/*
 * Exposes layout resource ids as public static int fields of one final class. Most fields copy the
 * field of the same name from com.tencent.common.wg.framework.R.layout when the class is
 * initialized. Six fields are instead declared blank and get literal numbers in the static block
 * at the end. Java runs static field initializers and static blocks in textual order, so the
 * copied fields are set before that block runs. After initialization no field can change, and the
 * class holds no other state or behavior.
 */
package com.tencent.wegame.resources3;

/**
 * Declared final, so it cannot be subclassed. No constructor is written, so Java supplies a public
 * no-argument one. Every member is static, so an instance would carry no data, and callers read
 * the fields through the class name.
 */
public final class LayoutIds {
    /***************************** support begin *****************************/
    public static final int abc_action_bar_title_item = com.tencent.common.wg.framework.R.layout.abc_action_bar_title_item;
    public static final int abc_action_bar_up_container = com.tencent.common.wg.framework.R.layout.abc_action_bar_up_container;
    public static final int abc_action_bar_view_list_nav_layout = com.tencent.common.wg.framework.R.layout.abc_action_bar_view_list_nav_layout;
    public static final int abc_action_menu_item_layout = com.tencent.common.wg.framework.R.layout.abc_action_menu_item_layout;
    public static final int abc_action_menu_layout = com.tencent.common.wg.framework.R.layout.abc_action_menu_layout;
    public static final int abc_action_mode_bar = com.tencent.common.wg.framework.R.layout.abc_action_mode_bar;
    public static final int abc_action_mode_close_item_material = com.tencent.common.wg.framework.R.layout.abc_action_mode_close_item_material;
    public static final int abc_activity_chooser_view = com.tencent.common.wg.framework.R.layout.abc_activity_chooser_view;
    public static final int abc_activity_chooser_view_list_item = com.tencent.common.wg.framework.R.layout.abc_activity_chooser_view_list_item;
    public static final int abc_alert_dialog_button_bar_material = com.tencent.common.wg.framework.R.layout.abc_alert_dialog_button_bar_material;
    public static final int abc_alert_dialog_material = com.tencent.common.wg.framework.R.layout.abc_alert_dialog_material;
    public static final int abc_alert_dialog_title_material = com.tencent.common.wg.framework.R.layout.abc_alert_dialog_title_material;
    public static final int abc_dialog_title_material = com.tencent.common.wg.framework.R.layout.abc_dialog_title_material;
    public static final int abc_expanded_menu_layout = com.tencent.common.wg.framework.R.layout.abc_expanded_menu_layout;
    /**
     * The four list_menu_item fields differ only by suffix. Each is copied from its own R.layout
     * field, so editing one alias never changes the others, even though their names are close.
     */
    public static final int abc_list_menu_item_checkbox = com.tencent.common.wg.framework.R.layout.abc_list_menu_item_checkbox;
    public static final int abc_list_menu_item_icon = com.tencent.common.wg.framework.R.layout.abc_list_menu_item_icon;
    public static final int abc_list_menu_item_layout = com.tencent.common.wg.framework.R.layout.abc_list_menu_item_layout;
    public static final int abc_list_menu_item_radio = com.tencent.common.wg.framework.R.layout.abc_list_menu_item_radio;
    public static final int abc_popup_menu_header_item_layout = com.tencent.common.wg.framework.R.layout.abc_popup_menu_header_item_layout;
    public static final int abc_popup_menu_item_layout = com.tencent.common.wg.framework.R.layout.abc_popup_menu_item_layout;
    public static final int abc_screen_content_include = com.tencent.common.wg.framework.R.layout.abc_screen_content_include;
    public static final int abc_screen_simple = com.tencent.common.wg.framework.R.layout.abc_screen_simple;
    public static final int abc_screen_simple_overlay_action_mode = com.tencent.common.wg.framework.R.layout.abc_screen_simple_overlay_action_mode;
    public static final int abc_screen_toolbar = com.tencent.common.wg.framework.R.layout.abc_screen_toolbar;
    public static final int abc_search_dropdown_item_icons_2line = com.tencent.common.wg.framework.R.layout.abc_search_dropdown_item_icons_2line;
    public static final int abc_search_view = com.tencent.common.wg.framework.R.layout.abc_search_view;
    public static final int abc_select_dialog_material = com.tencent.common.wg.framework.R.layout.abc_select_dialog_material;
    /**
     * These last support entries lack the abc_ prefix but follow the same rule as the lines above:
     * one alias per R.layout field, set once at class initialization.
     */
    public static final int select_dialog_item_material = com.tencent.common.wg.framework.R.layout.select_dialog_item_material;
    public static final int select_dialog_multichoice_material = com.tencent.common.wg.framework.R.layout.select_dialog_multichoice_material;
    public static final int select_dialog_singlechoice_material = com.tencent.common.wg.framework.R.layout.select_dialog_singlechoice_material;
    public static final int support_simple_spinner_dropdown_item = com.tencent.common.wg.framework.R.layout.support_simple_spinner_dropdown_item;
    /***************************** support end   *****************************/

    /***************************** all begin *****************************/
    public static final int activity_actionbar_base = com.tencent.common.wg.framework.R.layout.activity_actionbar_base;
    public static final int activity_actionbar_nav = com.tencent.common.wg.framework.R.layout.activity_actionbar_nav;
    public static final int activity_base = com.tencent.common.wg.framework.R.layout.activity_base;
    public static final int activity_base_head_cover = com.tencent.common.wg.framework.R.layout.activity_base_head_cover;
    public static final int activity_common_dialog = com.tencent.common.wg.framework.R.layout.activity_common_dialog;
    /**
     * Like every alias here, this name keeps the R.layout spelling unchanged on both sides.
     * Renaming only the left side keeps the value the same but forces every caller to use the new
     * name.
     */
    public static final int activity_evn_switch = com.tencent.common.wg.framework.R.layout.activity_evn_switch;
    public static final int activity_fragment_container = com.tencent.common.wg.framework.R.layout.activity_fragment_container;
    public static final int activity_video_player = com.tencent.common.wg.framework.R.layout.activity_video_player;
    public static final int activity_web_view = com.tencent.common.wg.framework.R.layout.activity_web_view;
    public static final int base_actionbar_layout = com.tencent.common.wg.framework.R.layout.base_actionbar_layout;
    public static final int bottom_progressbar_view = com.tencent.common.wg.framework.R.layout.bottom_progressbar_view;
    /**
     * The five com_facebook_ fields are plain copies like their neighbours. Nothing in this class
     * groups or treats them differently from the rest of the list.
     */
    public static final int com_facebook_activity_layout = com.tencent.common.wg.framework.R.layout.com_facebook_activity_layout;
    public static final int com_facebook_device_auth_dialog_fragment = com.tencent.common.wg.framework.R.layout.com_facebook_device_auth_dialog_fragment;
    public static final int com_facebook_login_fragment = com.tencent.common.wg.framework.R.layout.com_facebook_login_fragment;
    public static final int com_facebook_smart_device_dialog_fragment = com.tencent.common.wg.framework.R.layout.com_facebook_smart_device_dialog_fragment;
    public static final int com_facebook_tooltip_bubble = com.tencent.common.wg.framework.R.layout.com_facebook_tooltip_bubble;
    public static final int controller_empty = com.tencent.common.wg.framework.R.layout.controller_empty;
    public static final int controller_footer_view = com.tencent.common.wg.framework.R.layout.controller_footer_view;
    public static final int controller_title_view_layout = com.tencent.common.wg.framework.R.layout.controller_title_view_layout;
    public static final int controller_view_layout = com.tencent.common.wg.framework.R.layout.controller_view_layout;
    public static final int definition_item = com.tencent.common.wg.framework.R.layout.definition_item;
    /**
     * The design_ fields run without a gap to design_text_input_password_icon. Adding a new alias
     * anywhere in the list needs only a matching R.layout field and a unique left-hand name,
     * because Java rejects two fields of the same name in one class.
     */
    public static final int design_bottom_navigation_item = com.tencent.common.wg.framework.R.layout.design_bottom_navigation_item;
    public static final int design_bottom_sheet_dialog = com.tencent.common.wg.framework.R.layout.design_bottom_sheet_dialog;
    public static final int design_layout_snackbar = com.tencent.common.wg.framework.R.layout.design_layout_snackbar;
    public static final int design_layout_snackbar_include = com.tencent.common.wg.framework.R.layout.design_layout_snackbar_include;
    public static final int design_layout_tab_icon = com.tencent.common.wg.framework.R.layout.design_layout_tab_icon;
    public static final int design_layout_tab_text = com.tencent.common.wg.framework.R.layout.design_layout_tab_text;
    public static final int design_menu_item_action_area = com.tencent.common.wg.framework.R.layout.design_menu_item_action_area;
    public static final int design_navigation_item = com.tencent.common.wg.framework.R.layout.design_navigation_item;
    public static final int design_navigation_item_header = com.tencent.common.wg.framework.R.layout.design_navigation_item_header;
    public static final int design_navigation_item_separator = com.tencent.common.wg.framework.R.layout.design_navigation_item_separator;
    public static final int design_navigation_item_subheader = com.tencent.common.wg.framework.R.layout.design_navigation_item_subheader;
    public static final int design_navigation_menu = com.tencent.common.wg.framework.R.layout.design_navigation_menu;
    public static final int design_navigation_menu_item = com.tencent.common.wg.framework.R.layout.design_navigation_menu_item;
    public static final int design_text_input_password_icon = com.tencent.common.wg.framework.R.layout.design_text_input_password_icon;
    /**
     * The name is kept as the R.layout field spells it. The reference resolves only if that
     * spelling matches on the right-hand side.
     */
    public static final int dialg_common_edittext_alert = com.tencent.common.wg.framework.R.layout.dialg_common_edittext_alert;
    public static final int dialog_base_menu_layout = com.tencent.common.wg.framework.R.layout.dialog_base_menu_layout;
    public static final int dialog_base_progress_layout = com.tencent.common.wg.framework.R.layout.dialog_base_progress_layout;
    public static final int dialog_common_alert = com.tencent.common.wg.framework.R.layout.dialog_common_alert;
    public static final int dialog_download_hint_layout = com.tencent.common.wg.framework.R.layout.dialog_download_hint_layout;
    public static final int dialog_item_layout = com.tencent.common.wg.framework.R.layout.dialog_item_layout;
    public static final int dialog_notify_alert = com.tencent.common.wg.framework.R.layout.dialog_notify_alert;
    public static final int dialog_photo_share = com.tencent.common.wg.framework.R.layout.dialog_photo_share;
    public static final int dialog_poster_share = com.tencent.common.wg.framework.R.layout.dialog_poster_share;
    public static final int dialog_share = com.tencent.common.wg.framework.R.layout.dialog_share;
    public static final int dialog_wegame_circle_progress = com.tencent.common.wg.framework.R.layout.dialog_wegame_circle_progress;
    public static final int dialog_wegame_progress = com.tencent.common.wg.framework.R.layout.dialog_wegame_progress;
    public static final int download_finish_notification = com.tencent.common.wg.framework.R.layout.download_finish_notification;
    public static final int download_notification = com.tencent.common.wg.framework.R.layout.download_notification;
    /**
     * This field and the five after it are blank finals, declared without an initializer. They get
     * their values only in the static block at the end of the class. Java requires each one to be
     * assigned exactly once by the end of static initialization, so dropping or duplicating an
     * assignment there is a compile error.
     */
    public static final int empty_control_video;
    public static final int wg_network_change_hint_layout;
    public static final int wg_network_error_view;
    /**
     * Code outside this class that reads this field runs after LayoutIds has finished
     * initializing, so it sees the value assigned in the static block and not the default zero.
     */
    public static final int wg_open_player_layout;
    public static final int wg_video_base_title_layout;
    public static final int wg_video_loading_layout;
    /**
     * From this field on, the list goes back to copying R.layout values at the point of
     * declaration, as before the six blank finals.
     */
    public static final int face_item = com.tencent.common.wg.framework.R.layout.face_item;
    public static final int face_panel_tab = com.tencent.common.wg.framework.R.layout.face_panel_tab;
    public static final int face_panels = com.tencent.common.wg.framework.R.layout.face_panels;
    public static final int fragment_face_panel = com.tencent.common.wg.framework.R.layout.fragment_face_panel;
    public static final int hera_scancode_activity = com.tencent.common.wg.framework.R.layout.hera_scancode_activity;
    public static final int item_chat_time = com.tencent.common.wg.framework.R.layout.item_chat_time;
    public static final int item_hang_ads_dialog = com.tencent.common.wg.framework.R.layout.item_hang_ads_dialog;
    public static final int layout_baseplayerview = com.tencent.common.wg.framework.R.layout.layout_baseplayerview;
    public static final int layout_identity_tag = com.tencent.common.wg.framework.R.layout.layout_identity_tag;
    public static final int layout_page_action_menu_view = com.tencent.common.wg.framework.R.layout.layout_page_action_menu_view;
    /**
     * The layout_page_helper fields and the layout_wg_page_helper fields below are separate
     * aliases, each tied to its own R.layout field. Their values are independent even though the
     * names overlap.
     */
    public static final int layout_page_helper = com.tencent.common.wg.framework.R.layout.layout_page_helper;
    public static final int layout_page_helper_empty = com.tencent.common.wg.framework.R.layout.layout_page_helper_empty;
    public static final int layout_page_helper_loading = com.tencent.common.wg.framework.R.layout.layout_page_helper_loading;
    public static final int layout_share_item = com.tencent.common.wg.framework.R.layout.layout_share_item;
    public static final int layout_view_cache = com.tencent.common.wg.framework.R.layout.layout_view_cache;
    public static final int layout_view_stub = com.tencent.common.wg.framework.R.layout.layout_view_stub;
    public static final int layout_wg_default_empty_view = com.tencent.common.wg.framework.R.layout.layout_wg_default_empty_view;
    public static final int layout_wg_empty_state_view = com.tencent.common.wg.framework.R.layout.layout_wg_empty_state_view;
    public static final int layout_wg_page_helper = com.tencent.common.wg.framework.R.layout.layout_wg_page_helper;
    public static final int layout_wg_page_helper_empty = com.tencent.common.wg.framework.R.layout.layout_wg_page_helper_empty;
    public static final int layout_wg_page_helper_loading = com.tencent.common.wg.framework.R.layout.layout_wg_page_helper_loading;
    public static final int layout_youtube_fragment = com.tencent.common.wg.framework.R.layout.layout_youtube_fragment;
    /**
     * The five leak_canary_ fields are copied like the rest. A build whose R.layout lacks any one
     * of these names fails to compile this file as a whole, not just that line.
     */
    public static final int leak_canary_display_leak = com.tencent.common.wg.framework.R.layout.leak_canary_display_leak;
    public static final int leak_canary_heap_dump_toast = com.tencent.common.wg.framework.R.layout.leak_canary_heap_dump_toast;
    public static final int leak_canary_leak_row = com.tencent.common.wg.framework.R.layout.leak_canary_leak_row;
    public static final int leak_canary_ref_row = com.tencent.common.wg.framework.R.layout.leak_canary_ref_row;
    public static final int leak_canary_ref_top_row = com.tencent.common.wg.framework.R.layout.leak_canary_ref_top_row;
    public static final int listitem_placeholder = com.tencent.common.wg.framework.R.layout.listitem_placeholder;
    public static final int live_user_head = com.tencent.common.wg.framework.R.layout.live_user_head;
    /**
     * The notification_ fields run through notification_template_part_time. Each one reads exactly
     * one R.layout field, so their relative order here has no effect on the values.
     */
    public static final int notification_action = com.tencent.common.wg.framework.R.layout.notification_action;
    public static final int notification_action_tombstone = com.tencent.common.wg.framework.R.layout.notification_action_tombstone;
    public static final int notification_media_action = com.tencent.common.wg.framework.R.layout.notification_media_action;
    public static final int notification_media_cancel_action = com.tencent.common.wg.framework.R.layout.notification_media_cancel_action;
    public static final int notification_template_big_media = com.tencent.common.wg.framework.R.layout.notification_template_big_media;
    public static final int notification_template_big_media_custom = com.tencent.common.wg.framework.R.layout.notification_template_big_media_custom;
    public static final int notification_template_big_media_narrow = com.tencent.common.wg.framework.R.layout.notification_template_big_media_narrow;
    public static final int notification_template_big_media_narrow_custom = com.tencent.common.wg.framework.R.layout.notification_template_big_media_narrow_custom;
    public static final int notification_template_custom_big = com.tencent.common.wg.framework.R.layout.notification_template_custom_big;
    public static final int notification_template_icon_group = com.tencent.common.wg.framework.R.layout.notification_template_icon_group;
    public static final int notification_template_lines_media = com.tencent.common.wg.framework.R.layout.notification_template_lines_media;
    public static final int notification_template_media = com.tencent.common.wg.framework.R.layout.notification_template_media;
    public static final int notification_template_media_custom = com.tencent.common.wg.framework.R.layout.notification_template_media_custom;
    public static final int notification_template_part_chronometer = com.tencent.common.wg.framework.R.layout.notification_template_part_chronometer;
    public static final int notification_template_part_time = com.tencent.common.wg.framework.R.layout.notification_template_part_time;
    public static final int toast_common = com.tencent.common.wg.framework.R.layout.toast_common;
    public static final int toast_common_warn = com.tencent.common.wg.framework.R.layout.toast_common_warn;
    public static final int tooltip = com.tencent.common.wg.framework.R.layout.tooltip;
    /**
     * The video_ fields below are copied from R.layout at declaration. They are unrelated to the
     * six video and network fields set by literal numbers in the static block.
     */
    public static final int video_brightness = com.tencent.common.wg.framework.R.layout.video_brightness;
    public static final int video_layout_ad = com.tencent.common.wg.framework.R.layout.video_layout_ad;
    public static final int video_layout_custom = com.tencent.common.wg.framework.R.layout.video_layout_custom;
    public static final int video_layout_normal = com.tencent.common.wg.framework.R.layout.video_layout_normal;
    public static final int video_layout_sample_ad = com.tencent.common.wg.framework.R.layout.video_layout_sample_ad;
    public static final int video_layout_standard = com.tencent.common.wg.framework.R.layout.video_layout_standard;
    public static final int video_progress_dialog = com.tencent.common.wg.framework.R.layout.video_progress_dialog;
    public static final int video_volume_dialog = com.tencent.common.wg.framework.R.layout.video_volume_dialog;
    /**
     * The view_ fields and wifi_hint_view close the list. Like every copied field, their values
     * come only from R.layout and are never touched again after class initialization.
     */
    public static final int view_error = com.tencent.common.wg.framework.R.layout.view_error;
    public static final int view_home_top = com.tencent.common.wg.framework.R.layout.view_home_top;
    public static final int view_load_more = com.tencent.common.wg.framework.R.layout.view_load_more;
    public static final int view_load_more_container = com.tencent.common.wg.framework.R.layout.view_load_more_container;
    public static final int view_nomore = com.tencent.common.wg.framework.R.layout.view_nomore;
    public static final int view_pane_vod = com.tencent.common.wg.framework.R.layout.view_pane_vod;
    public static final int wifi_hint_view = com.tencent.common.wg.framework.R.layout.wifi_hint_view;
    /***************************** all end   *****************************/

    // These layout ids are assigned at class initialization rather than inlined as constants.
    static {
        // These six are not constant variables, so none of them can serve as a case label in a
        // switch, while the R-copied fields can only if their R.layout source is constant. The
        // numbers are fixed literals that do not come from R.layout. They stay exactly as written
        // whatever the generated R class holds, so changing one means editing this block.
        empty_control_video = 2131427543;
        // The assigned values need not be consecutive. Here 2131428054, 2131428055 and 2131428056
        // step by one, then 2131428060 and 2131428062 skip values. Nothing in this class checks
        // these numbers for gaps or for clashes with the R-copied fields.
        wg_network_change_hint_layout = 2131428054;
        wg_network_error_view = 2131428055;
        wg_open_player_layout = 2131428056;
        // Reordering the assignments inside this block has no effect on the results, because each
        // line writes a different field and none reads another.
        wg_video_base_title_layout = 2131428060;
        wg_video_loading_layout = 2131428062;
    }
}
