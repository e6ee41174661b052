/*
 * Mirrors maohu.cat.captscan.R.layout ids under their own names, as a set separate from LayoutIds
 * in app.res2. It shares most abc_*, notification_* and select_dialog_* names with LayoutIds, and
 * a shared name always gives the same int because both classes read the same R field. Of the two
 * classes, only this one declares dev_loading_view, fps_view, layout_rn_container,
 * layout_rn_loading and the three redbox_* layouts. It has none of LayoutIds' download,
 * media-notification or tooltip entries.
 */
package app.ui;

public final class ReactLayoutIds {

  /**
   * Each right-hand side is a direct reference to an R.layout field, so the class tracks R at
   * compile time. A missing resource shows up as a compile error on its own line.
   */
  public static final int abc_action_bar_title_item = maohu.cat.captscan.R.layout.abc_action_bar_title_item;

  public static final int abc_action_bar_up_container = maohu.cat.captscan.R.layout.abc_action_bar_up_container;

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
   * From here to layout_rn_loading, the four ids have no entry in LayoutIds.
   */
  public static final int dev_loading_view = maohu.cat.captscan.R.layout.dev_loading_view;

  public static final int fps_view = maohu.cat.captscan.R.layout.fps_view;

  public static final int layout_rn_container = maohu.cat.captscan.R.layout.layout_rn_container;

  public static final int layout_rn_loading = maohu.cat.captscan.R.layout.layout_rn_loading;

  /**
   * Only six notification layouts are mirrored here: the two action ones, custom_big, icon_group
   * and the two part_* templates.
   */
  public static final int notification_action = maohu.cat.captscan.R.layout.notification_action;

  public static final int notification_action_tombstone = maohu.cat.captscan.R.layout.notification_action_tombstone;

  public static final int notification_template_custom_big = maohu.cat.captscan.R.layout.notification_template_custom_big;

  public static final int notification_template_icon_group = maohu.cat.captscan.R.layout.notification_template_icon_group;

  public static final int notification_template_part_chronometer = maohu.cat.captscan.R.layout.notification_template_part_chronometer;

  public static final int notification_template_part_time = maohu.cat.captscan.R.layout.notification_template_part_time;

  /**
   * The redbox_* trio is declared only in this class and sorts after the notification block
   * because 'r' follows 'n'.
   */
  public static final int redbox_item_frame = maohu.cat.captscan.R.layout.redbox_item_frame;

  public static final int redbox_item_title = maohu.cat.captscan.R.layout.redbox_item_title;

  public static final int redbox_view = maohu.cat.captscan.R.layout.redbox_view;

  /**
   * The last four fields match LayoutIds field for field, so either class gives the same ids for
   * them.
   */
  public static final int select_dialog_item_material = maohu.cat.captscan.R.layout.select_dialog_item_material;

  public static final int select_dialog_multichoice_material = maohu.cat.captscan.R.layout.select_dialog_multichoice_material;

  public static final int select_dialog_singlechoice_material = maohu.cat.captscan.R.layout.select_dialog_singlechoice_material;

  public static final int support_simple_spinner_dropdown_item = maohu.cat.captscan.R.layout.support_simple_spinner_dropdown_item;
}
