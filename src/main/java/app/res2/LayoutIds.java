/*
 * Gives layout resource ids names under app.res2 by copying each one from the
 * maohu.cat.captscan.R.layout field of the same name. Each field is a public static final int
 * whose value is exactly that R field, so LayoutIds.x can be passed wherever R.layout.x is
 * accepted and refers to the same layout. The class has no methods and no state beyond these
 * constants. Nothing here checks the ids at run time; a wrong or stale name is caught only by the
 * compiler, when R lacks that field.
 */
package app.res2;

/**
 * 资源ｉｄ
 */
public final class LayoutIds {

    /**
     * Fields run in name order. A name here must match an R.layout field exactly, because the
     * right-hand side is a plain static field reference: any mismatch stops compilation instead of
     * giving a wrong id at run time.
     */
    public static final int abc_action_bar_title_item = maohu.cat.captscan.R.layout.abc_action_bar_title_item;

    /**
     * ReactLayoutIds declares a field with this name that reads this same R field. The two
     * constants therefore always hold equal values, and either class can be used for this id.
     */
    public static final int abc_action_bar_up_container = maohu.cat.captscan.R.layout.abc_action_bar_up_container;

    /**
     * This id is declared here but not in ReactLayoutIds. It is the only abc_* layout in this
     * class without a counterpart there, so code using ReactLayoutIds must read this one from this
     * class or from R.
     */
    public static final int abc_action_bar_view_list_nav_layout = maohu.cat.captscan.R.layout.abc_action_bar_view_list_nav_layout;

    public static final int abc_action_menu_item_layout = maohu.cat.captscan.R.layout.abc_action_menu_item_layout;

    public static final int abc_action_menu_layout = maohu.cat.captscan.R.layout.abc_action_menu_layout;

    public static final int abc_action_mode_bar = maohu.cat.captscan.R.layout.abc_action_mode_bar;

    public static final int abc_action_mode_close_item_material = maohu.cat.captscan.R.layout.abc_action_mode_close_item_material;

    public static final int abc_activity_chooser_view = maohu.cat.captscan.R.layout.abc_activity_chooser_view;

    public static final int abc_activity_chooser_view_list_item = maohu.cat.captscan.R.layout.abc_activity_chooser_view_list_item;

    public static final int abc_alert_dialog_button_bar_material = maohu.cat.captscan.R.layout.abc_alert_dialog_button_bar_material;

    public static final int abc_alert_dialog_material = maohu.cat.captscan.R.layout.abc_alert_dialog_material;

    public static final int abc_alert_dialog_title_material = maohu.cat.captscan.R.layout.abc_alert_dialog_title_material;

    public static final int abc_dialog_title_material = maohu.cat.captscan.R.layout.abc_dialog_title_material;

    public static final int abc_expanded_menu_layout = maohu.cat.captscan.R.layout.abc_expanded_menu_layout;

    public static final int abc_list_menu_item_checkbox = maohu.cat.captscan.R.layout.abc_list_menu_item_checkbox;

    public static final int abc_list_menu_item_icon = maohu.cat.captscan.R.layout.abc_list_menu_item_icon;

    public static final int abc_list_menu_item_layout = maohu.cat.captscan.R.layout.abc_list_menu_item_layout;

    public static final int abc_list_menu_item_radio = maohu.cat.captscan.R.layout.abc_list_menu_item_radio;

    public static final int abc_popup_menu_header_item_layout = maohu.cat.captscan.R.layout.abc_popup_menu_header_item_layout;

    public static final int abc_popup_menu_item_layout = maohu.cat.captscan.R.layout.abc_popup_menu_item_layout;

    public static final int abc_screen_content_include = maohu.cat.captscan.R.layout.abc_screen_content_include;

    public static final int abc_screen_simple = maohu.cat.captscan.R.layout.abc_screen_simple;

    public static final int abc_screen_simple_overlay_action_mode = maohu.cat.captscan.R.layout.abc_screen_simple_overlay_action_mode;

    public static final int abc_screen_toolbar = maohu.cat.captscan.R.layout.abc_screen_toolbar;

    public static final int abc_search_dropdown_item_icons_2line = maohu.cat.captscan.R.layout.abc_search_dropdown_item_icons_2line;

    public static final int abc_search_view = maohu.cat.captscan.R.layout.abc_search_view;

    public static final int abc_select_dialog_material = maohu.cat.captscan.R.layout.abc_select_dialog_material;

    /**
     * download_finish_notification and download_notification exist only in this class;
     * ReactLayoutIds has no download entries.
     */
    public static final int download_finish_notification = maohu.cat.captscan.R.layout.download_finish_notification;

    public static final int download_notification = maohu.cat.captscan.R.layout.download_notification;

    public static final int notification_action = maohu.cat.captscan.R.layout.notification_action;

    public static final int notification_action_tombstone = maohu.cat.captscan.R.layout.notification_action_tombstone;

    /**
     * From here through notification_template_media_custom, every layout except
     * notification_template_custom_big and notification_template_icon_group is absent from
     * ReactLayoutIds.
     */
    public static final int notification_media_action = maohu.cat.captscan.R.layout.notification_media_action;

    public static final int notification_media_cancel_action = maohu.cat.captscan.R.layout.notification_media_cancel_action;

    public static final int notification_template_big_media = maohu.cat.captscan.R.layout.notification_template_big_media;

    public static final int notification_template_big_media_custom = maohu.cat.captscan.R.layout.notification_template_big_media_custom;

    public static final int notification_template_big_media_narrow = maohu.cat.captscan.R.layout.notification_template_big_media_narrow;

    public static final int notification_template_big_media_narrow_custom = maohu.cat.captscan.R.layout.notification_template_big_media_narrow_custom;

    public static final int notification_template_custom_big = maohu.cat.captscan.R.layout.notification_template_custom_big;

    public static final int notification_template_icon_group = maohu.cat.captscan.R.layout.notification_template_icon_group;

    public static final int notification_template_lines_media = maohu.cat.captscan.R.layout.notification_template_lines_media;

    public static final int notification_template_media = maohu.cat.captscan.R.layout.notification_template_media;

    public static final int notification_template_media_custom = maohu.cat.captscan.R.layout.notification_template_media_custom;

    public static final int notification_template_part_chronometer = maohu.cat.captscan.R.layout.notification_template_part_chronometer;

    public static final int notification_template_part_time = maohu.cat.captscan.R.layout.notification_template_part_time;

    /**
     * The three select_dialog_* layouts and support_simple_spinner_dropdown_item are also declared
     * in ReactLayoutIds, with the same names and the same R source.
     */
    public static final int select_dialog_item_material = maohu.cat.captscan.R.layout.select_dialog_item_material;

    public static final int select_dialog_multichoice_material = maohu.cat.captscan.R.layout.select_dialog_multichoice_material;

    public static final int select_dialog_singlechoice_material = maohu.cat.captscan.R.layout.select_dialog_singlechoice_material;

    public static final int support_simple_spinner_dropdown_item = maohu.cat.captscan.R.layout.support_simple_spinner_dropdown_item;

    /**
     * This is the last field, and ReactLayoutIds has no tooltip entry. The class declares no other
     * members.
     */
    public static final int tooltip = maohu.cat.captscan.R.layout.tooltip;
}
