/*
 * Gives layout ids fixed int values under names, so other code can refer to each id by name
 * instead of by literal. Every field is static final with a constant initializer, so the compiler
 * copies the value into each class that reads it. A changed value therefore reaches those classes
 * only when they are recompiled as well.
 */
package app.hera;

public final class LayoutIds {
  /**
   * Names that begin with __ are ordinary Java identifiers and are written in full, as
   * LayoutIds.__picker_toolbar. From here through abc_select_dialog_material, each value is one
   * more than the last. Only inside a run like this does adding an offset to one id give a later
   * one.
   */
  public static final int __picker_activity_photo_pager = 2131427328;

  public static final int __picker_activity_photo_picker = 2131427329;

  public static final int __picker_fragment_photo_picker = 2131427330;

  public static final int __picker_item_directory = 2131427331;

  public static final int __picker_item_photo = 2131427332;

  public static final int __picker_picker_fragment_image_pager = 2131427333;

  public static final int __picker_picker_item_pager = 2131427334;

  public static final int __picker_toolbar = 2131427335;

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
   * A new run starts here after a jump of well over one from the previous value. Any id between
   * the two runs has no name in this class, so arithmetic across runs gives numbers that match no
   * field.
   */
  public static final int design_bottom_navigation_item = 2131427503;

  public static final int design_bottom_sheet_dialog = 2131427504;

  public static final int design_layout_snackbar = 2131427505;

  public static final int design_layout_snackbar_include = 2131427506;

  public static final int design_layout_tab_icon = 2131427507;

  public static final int design_layout_tab_text = 2131427508;

  /**
   * ViewIds has a field with this same name and a different value. The two are not
   * interchangeable, and code must name the class to get the intended one.
   */
  public static final int design_menu_item_action_area = 2131427509;

  public static final int design_navigation_item = 2131427510;

  public static final int design_navigation_item_header = 2131427511;

  public static final int design_navigation_item_separator = 2131427512;

  public static final int design_navigation_item_subheader = 2131427513;

  public static final int design_navigation_menu = 2131427514;

  public static final int design_navigation_menu_item = 2131427515;

  public static final int design_text_input_password_icon = 2131427516;

  /**
   * The two download_ entries are adjacent values, but a jump separates them from both
   * neighbouring runs.
   */
  public static final int download_finish_notification = 2131427541;

  public static final int download_notification = 2131427542;

  /**
   * The hera_ entries form their own consecutive run, 2131427656 through 2131427665, in the order
   * written.
   */
  public static final int hera_action_sheet_dialog = 2131427656;

  public static final int hera_activity_main = 2131427657;

  public static final int hera_fragment_main = 2131427658;

  public static final int hera_loading_dialog = 2131427659;

  public static final int hera_loading_indicator = 2131427660;

  public static final int hera_modal_dialog = 2131427661;

  public static final int hera_page = 2131427662;

  public static final int hera_scancode_activity = 2131427663;

  public static final int hera_tab_item = 2131427664;

  public static final int hera_toast_view = 2131427665;

  /**
   * The layout_page_ entries are consecutive from 2131427816 to 2131427819.
   */
  public static final int layout_page_action_menu_view = 2131427816;

  public static final int layout_page_helper = 2131427817;

  public static final int layout_page_helper_empty = 2131427818;

  public static final int layout_page_helper_loading = 2131427819;

  /**
   * The notification_ entries rise by one from here through notification_template_part_time,
   * fifteen values in all.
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
   * The three select_dialog_ entries are consecutive. The two entries after them each stand alone
   * after a jump.
   */
  public static final int select_dialog_item_material = 2131427941;

  public static final int select_dialog_multichoice_material = 2131427942;

  public static final int select_dialog_singlechoice_material = 2131427943;

  public static final int support_simple_spinner_dropdown_item = 2131427962;

  /**
   * This is the last and largest value. Across the class, declaration order matches value order
   * and no value repeats. In the values shown, none overlaps the ranges used in StringIds or
   * ViewIds.
   */
  public static final int tooltip = 2131427986;
}
