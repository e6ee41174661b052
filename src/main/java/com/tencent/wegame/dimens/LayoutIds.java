/*
 * Holds int constants keyed by layout names, one public static final field per layout, for other
 * code to pass around as layout identifiers. The class has only static fields and no methods, so
 * nothing in it runs except the static block that fills four of the fields. Names run
 * alphabetically and the values rise strictly with them, each value appearing once. The sequence
 * has gaps, so callers cannot treat the values as a contiguous range or derive one from another by
 * arithmetic.
 */
package com.tencent.wegame.dimens;

/**
 * Declared final so it cannot be subclassed; every member is static, so callers read the fields
 * through the class name and never need an instance.
 */
public final class LayoutIds {
    /**
     * The abc_ group runs without gaps: the 27 names from here through abc_select_dialog_material
     * take every value from 0x7f0b0008 to 0x7f0b0022, since 0x22 - 0x08 + 1 = 27.
     */
    public static final int abc_action_bar_title_item = 0x7f0b0008;
    public static final int abc_action_bar_up_container = 0x7f0b0009;
    public static final int abc_action_bar_view_list_nav_layout = 0x7f0b000a;
    public static final int abc_action_menu_item_layout = 0x7f0b000b;
    public static final int abc_action_menu_layout = 0x7f0b000c;
    public static final int abc_action_mode_bar = 0x7f0b000d;
    public static final int abc_action_mode_close_item_material = 0x7f0b000e;
    public static final int abc_activity_chooser_view = 0x7f0b000f;
    public static final int abc_activity_chooser_view_list_item = 0x7f0b0010;
    public static final int abc_alert_dialog_button_bar_material = 0x7f0b0011;
    public static final int abc_alert_dialog_material = 0x7f0b0012;
    public static final int abc_alert_dialog_title_material = 0x7f0b0013;
    public static final int abc_dialog_title_material = 0x7f0b0014;
    public static final int abc_expanded_menu_layout = 0x7f0b0015;
    public static final int abc_list_menu_item_checkbox = 0x7f0b0016;
    public static final int abc_list_menu_item_icon = 0x7f0b0017;
    public static final int abc_list_menu_item_layout = 0x7f0b0018;
    public static final int abc_list_menu_item_radio = 0x7f0b0019;
    public static final int abc_popup_menu_header_item_layout = 0x7f0b001a;
    public static final int abc_popup_menu_item_layout = 0x7f0b001b;
    public static final int abc_screen_content_include = 0x7f0b001c;
    public static final int abc_screen_simple = 0x7f0b001d;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f0b001e;
    public static final int abc_screen_toolbar = 0x7f0b001f;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f0b0020;
    public static final int abc_search_view = 0x7f0b0021;
    public static final int abc_select_dialog_material = 0x7f0b0022;
    /**
     * The sequence breaks here, jumping from 0x7f0b0022 to 0x7f0b0028, and the activity_ entries
     * below skip further values between them, for example 0x7f0b0044 to 0x7f0b0085, so a field's
     * value cannot be assumed to be the previous one plus one.
     */
    public static final int activity_actionbar_base = 0x7f0b0028;
    public static final int activity_actionbar_nav = 0x7f0b0029;
    public static final int activity_base = 0x7f0b002e;
    public static final int activity_base_head_cover = 0x7f0b002f;
    public static final int activity_common_dialog = 0x7f0b0037;
    public static final int activity_evn_switch = 0x7f0b003c;
    public static final int activity_fragment_container = 0x7f0b0044;
    public static final int activity_web_view = 0x7f0b0085;
    public static final int base_actionbar_layout = 0x7f0b008c;
    public static final int bottom_progressbar_view = 0x7f0b008e;
    /**
     * Five consecutive values, 0x7f0b0091 through 0x7f0b0095, one per com_facebook_ name.
     */
    public static final int com_facebook_activity_layout = 0x7f0b0091;
    public static final int com_facebook_device_auth_dialog_fragment = 0x7f0b0092;
    public static final int com_facebook_login_fragment = 0x7f0b0093;
    public static final int com_facebook_smart_device_dialog_fragment = 0x7f0b0094;
    public static final int com_facebook_tooltip_bubble = 0x7f0b0095;
    public static final int controller_empty = 0x7f0b00a4;
    public static final int controller_footer_view = 0x7f0b00a7;
    public static final int controller_title_view_layout = 0x7f0b00ac;
    public static final int controller_view_layout = 0x7f0b00ad;
    /**
     * The design_ entries form another unbroken run: 14 names covering 0x7f0b00af to 0x7f0b00bc
     * inclusive (175 to 188 in decimal).
     */
    public static final int design_bottom_navigation_item = 0x7f0b00af;
    public static final int design_bottom_sheet_dialog = 0x7f0b00b0;
    public static final int design_layout_snackbar = 0x7f0b00b1;
    public static final int design_layout_snackbar_include = 0x7f0b00b2;
    public static final int design_layout_tab_icon = 0x7f0b00b3;
    public static final int design_layout_tab_text = 0x7f0b00b4;
    public static final int design_menu_item_action_area = 0x7f0b00b5;
    public static final int design_navigation_item = 0x7f0b00b6;
    public static final int design_navigation_item_header = 0x7f0b00b7;
    public static final int design_navigation_item_separator = 0x7f0b00b8;
    public static final int design_navigation_item_subheader = 0x7f0b00b9;
    public static final int design_navigation_menu = 0x7f0b00ba;
    public static final int design_navigation_menu_item = 0x7f0b00bb;
    public static final int design_text_input_password_icon = 0x7f0b00bc;
    /**
     * Because the fields sort by name, dialg_common_edittext_alert sits before the dialog_
     * entries, and its value 0x7f0b00bf is the smallest of this group.
     */
    public static final int dialg_common_edittext_alert = 0x7f0b00bf;
    public static final int dialog_base_menu_layout = 0x7f0b00c2;
    public static final int dialog_base_progress_layout = 0x7f0b00c3;
    public static final int dialog_common_alert = 0x7f0b00c4;
    public static final int dialog_download_hint_layout = 0x7f0b00c5;
    public static final int dialog_item_layout = 0x7f0b00c7;
    public static final int dialog_notify_alert = 0x7f0b00ca;
    public static final int dialog_photo_share = 0x7f0b00cc;
    public static final int dialog_poster_share = 0x7f0b00cd;
    public static final int dialog_share = 0x7f0b00cf;
    public static final int dialog_wegame_circle_progress = 0x7f0b00d2;
    public static final int dialog_wegame_progress = 0x7f0b00d3;
    public static final int download_finish_notification = 0x7f0b00d5;
    public static final int download_notification = 0x7f0b00d6;
    /**
     * These four are blank finals with no initializer; Java requires each to be assigned exactly
     * once in a static initializer, which the block at the end of the class does. Unlike the other
     * fields they are not compile-time constants, so they cannot be case labels in a switch and
     * are read at run time rather than copied into the code that uses them.
     */
    public static final int face_item;
    public static final int face_panel_tab;
    public static final int face_panels;
    public static final int fragment_face_panel;
    /**
     * The value rises from 0x7f0b00f3 (fragment_face_panel, assigned in the static block) to
     * 0x7f0b014f, keeping the ascending order across the blank finals above.
     */
    public static final int hera_scancode_activity = 0x7f0b014f;
    public static final int item_hang_ads_dialog = 0x7f0b0187;
    public static final int layout_identity_tag = 0x7f0b01d6;
    public static final int layout_page_action_menu_view = 0x7f0b01e8;
    public static final int layout_page_helper = 0x7f0b01e9;
    public static final int layout_page_helper_empty = 0x7f0b01ea;
    public static final int layout_page_helper_loading = 0x7f0b01eb;
    public static final int layout_share_item = 0x7f0b01f1;
    public static final int layout_view_cache = 0x7f0b01fe;
    public static final int layout_view_stub = 0x7f0b01ff;
    public static final int layout_wg_default_empty_view = 0x7f0b0200;
    public static final int layout_wg_empty_state_view = 0x7f0b0202;
    public static final int layout_wg_page_helper = 0x7f0b0205;
    public static final int layout_wg_page_helper_empty = 0x7f0b0206;
    public static final int layout_wg_page_helper_loading = 0x7f0b0207;
    /**
     * The five leak_canary_ entries occupy 0x7f0b020b to 0x7f0b020f with no gap.
     */
    public static final int leak_canary_display_leak = 0x7f0b020b;
    public static final int leak_canary_heap_dump_toast = 0x7f0b020c;
    public static final int leak_canary_leak_row = 0x7f0b020d;
    public static final int leak_canary_ref_row = 0x7f0b020e;
    public static final int leak_canary_ref_top_row = 0x7f0b020f;
    public static final int listitem_placeholder = 0x7f0b0227;
    public static final int live_user_head = 0x7f0b0232;
    /**
     * The notification_ run is contiguous: 15 names covering 0x7f0b0242 to 0x7f0b0250 (578 to 592
     * in decimal).
     */
    public static final int notification_action = 0x7f0b0242;
    public static final int notification_action_tombstone = 0x7f0b0243;
    public static final int notification_media_action = 0x7f0b0244;
    public static final int notification_media_cancel_action = 0x7f0b0245;
    public static final int notification_template_big_media = 0x7f0b0246;
    public static final int notification_template_big_media_custom = 0x7f0b0247;
    public static final int notification_template_big_media_narrow = 0x7f0b0248;
    public static final int notification_template_big_media_narrow_custom = 0x7f0b0249;
    public static final int notification_template_custom_big = 0x7f0b024a;
    public static final int notification_template_icon_group = 0x7f0b024b;
    public static final int notification_template_lines_media = 0x7f0b024c;
    public static final int notification_template_media = 0x7f0b024d;
    public static final int notification_template_media_custom = 0x7f0b024e;
    public static final int notification_template_part_chronometer = 0x7f0b024f;
    public static final int notification_template_part_time = 0x7f0b0250;
    public static final int select_dialog_item_material = 0x7f0b0265;
    public static final int select_dialog_multichoice_material = 0x7f0b0266;
    public static final int select_dialog_singlechoice_material = 0x7f0b0267;
    public static final int support_simple_spinner_dropdown_item = 0x7f0b027a;
    public static final int toast_common = 0x7f0b028d;
    public static final int toast_common_warn = 0x7f0b028e;
    public static final int tooltip = 0x7f0b0292;
    public static final int view_error = 0x7f0b02a9;
    public static final int view_home_top = 0x7f0b02ae;
    public static final int view_load_more = 0x7f0b02b3;
    public static final int view_load_more_container = 0x7f0b02b4;
    public static final int view_nomore = 0x7f0b02bb;
    public static final int view_pane_vod = 0x7f0b02bc;
    /**
     * Largest value in the class; wifi_hint_view also sorts last by name.
     */
    public static final int wifi_hint_view = 0x7f0b02e1;

    static {
        // Assigns the blank finals declared above, in the same order, with values that continue
        // the ascending sequence. 0x7f0b00da, 0x7f0b00db and 0x7f0b00dc run consecutively, then
        // fragment_face_panel jumps to 0x7f0b00f3. The block runs once, when the class is
        // initialized, which reading any of these fields triggers.
        face_item = 0x7f0b00da;
        face_panel_tab = 0x7f0b00db;
        face_panels = 0x7f0b00dc;
        fragment_face_panel = 0x7f0b00f3;
    }
}
