/*
 * Gives string ids fixed int values under names for use by other code. As compile-time constants,
 * the values are inlined into every reader, so a changed value needs those readers rebuilt too.
 */
package app.hera;

public final class StringIds {
  /**
   * The __picker_ values are consecutive from 2131689497 to 2131689509. The abc_ run then restarts
   * at 2131689512, so neighbouring names are not always one apart.
   */
  public static final int __picker_all_image = 2131689497;

  public static final int __picker_cancel = 2131689498;

  public static final int __picker_confirm_to_delete = 2131689499;

  public static final int __picker_delete = 2131689500;

  public static final int __picker_deleted_a_photo = 2131689501;

  public static final int __picker_done = 2131689502;

  public static final int __picker_done_with_count = 2131689503;

  public static final int __picker_image_count = 2131689504;

  public static final int __picker_image_index = 2131689505;

  public static final int __picker_over_max_count_tips = 2131689506;

  public static final int __picker_title = 2131689507;

  public static final int __picker_undo = 2131689508;

  public static final int __picker_yes = 2131689509;

  /**
   * The abc_ entries rise by one from here through abc_toolbar_collapse_description.
   */
  public static final int abc_action_bar_home_description = 2131689512;

  public static final int abc_action_bar_home_description_format = 2131689513;

  public static final int abc_action_bar_home_subtitle_description_format = 2131689514;

  public static final int abc_action_bar_up_description = 2131689515;

  public static final int abc_action_menu_overflow_description = 2131689516;

  public static final int abc_action_mode_done = 2131689517;

  public static final int abc_activity_chooser_view_see_all = 2131689518;

  public static final int abc_activitychooserview_choose_application = 2131689519;

  public static final int abc_capital_off = 2131689520;

  public static final int abc_capital_on = 2131689521;

  /**
   * The abc_font_family_ names hold string ids like every other field here, not font objects. Any
   * use of them goes through whatever code looks the id up.
   */
  public static final int abc_font_family_body_1_material = 2131689522;

  public static final int abc_font_family_body_2_material = 2131689523;

  public static final int abc_font_family_button_material = 2131689524;

  public static final int abc_font_family_caption_material = 2131689525;

  public static final int abc_font_family_display_1_material = 2131689526;

  public static final int abc_font_family_display_2_material = 2131689527;

  public static final int abc_font_family_display_3_material = 2131689528;

  public static final int abc_font_family_display_4_material = 2131689529;

  public static final int abc_font_family_headline_material = 2131689530;

  public static final int abc_font_family_menu_material = 2131689531;

  public static final int abc_font_family_subhead_material = 2131689532;

  public static final int abc_font_family_title_material = 2131689533;

  public static final int abc_search_hint = 2131689534;

  public static final int abc_searchview_description_clear = 2131689535;

  public static final int abc_searchview_description_query = 2131689536;

  public static final int abc_searchview_description_search = 2131689537;

  public static final int abc_searchview_description_submit = 2131689538;

  public static final int abc_searchview_description_voice = 2131689539;

  public static final int abc_shareactionprovider_share_with = 2131689540;

  public static final int abc_shareactionprovider_share_with_application = 2131689541;

  public static final int abc_toolbar_collapse_description = 2131689542;

  /**
   * From here to the end, the values are scattered with varying gaps, so no id can be derived from
   * its neighbour.
   */
  public static final int app_name = 2131689658;

  public static final int appbar_scrolling_view_behavior = 2131689663;

  public static final int bottom_sheet_behavior = 2131689740;

  /**
   * cancel and __picker_cancel are separate ids with different values, and changing one does not
   * affect the other. The same holds for confirm and the __picker_ entries.
   */
  public static final int cancel = 2131689746;

  public static final int character_counter_pattern = 2131689778;

  public static final int confirm = 2131689897;

  public static final int download_failure_prompt = 2131689987;

  public static final int download_succeeded_prompt = 2131689993;

  public static final int downloading_prompt = 2131689995;

  public static final int middle_bottom_sheet_behavior = 2131690678;

  public static final int password_toggle_content_description = 2131690791;

  /**
   * The four path_ entries are consecutive, from 2131690793 to 2131690796.
   */
  public static final int path_password_eye = 2131690793;

  public static final int path_password_eye_mask_strike_through = 2131690794;

  public static final int path_password_eye_mask_visible = 2131690795;

  public static final int path_password_strike_through = 2131690796;

  public static final int search_menu_title = 2131690980;

  public static final int start_download_prompt = 2131691061;

  /**
   * This is the last and largest value. Values rise strictly in declaration order and never
   * repeat.
   */
  public static final int status_bar_notification_info_overflow = 2131691063;
}
