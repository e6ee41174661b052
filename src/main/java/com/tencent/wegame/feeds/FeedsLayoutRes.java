/*
 * Holds one int constant per layout name, listed in ascending order of both name and value, all
 * within 2131427336–2131428027. Being static final primitives, they are inlined into callers at
 * compile time, so changing a value requires recompiling every user.
 */
package com.tencent.wegame.feeds;

public final class FeedsLayoutRes {
    /**
     * The abc_ run takes 27 consecutive values, 2131427336 through 2131427362, with no gaps.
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
     * The values jump between prefix groups; keep new entries in name order with values rising
     * alongside.
     */
    public static final int common_feeds_layout = 2131427480;
    public static final int float_header_layout = 2131427561;
    /**
     * The notification_ run is also consecutive, 2131427906 through 2131427920.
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
     * The three select_dialog_ entries take consecutive values 2131427941–2131427943.
     */
    public static final int select_dialog_item_material = 2131427941;
    public static final int select_dialog_multichoice_material = 2131427942;
    public static final int select_dialog_singlechoice_material = 2131427943;
    public static final int support_simple_spinner_dropdown_item = 2131427962;
    public static final int tooltip = 2131427986;
    public static final int view_error = 2131428009;
    public static final int view_load_more = 2131428019;
    public static final int view_load_more_container = 2131428020;
    /**
     * Highest value in the class; no constant here falls inside ResourceIds' range
     * 2131296307–2131298700, so values from the two classes never coincide.
     */
    public static final int view_nomore = 2131428027;
}
