/*
 * Holds twelve int compile-time constants laid out like the dimension table, with values rising
 * with the sorted names from 2131361792 to 2131361806.
 */
package com.tencent.wegame.livestream;

/**
 * Values skip 2131361795, 2131361801 and 2131361804, so these fields are not one apart throughout.
 */
public final class IntegerResIds {
  /**
   * This name comes first because '_' sorts before any lowercase letter.
   */
  public static final int __leak_canary_max_stored_leaks = 2131361792;
  
  public static final int abc_config_activityDefaultDur = 2131361793;
  
  public static final int abc_config_activityShortDur = 2131361794;
  
  public static final int app_bar_elevation_anim_duration = 2131361796;
  
  public static final int bottom_sheet_slide_duration = 2131361797;
  
  public static final int cancel_button_image_alpha = 2131361798;
  
  public static final int config_tooltipAnimTime = 2131361799;
  
  public static final int design_snackbar_text_max_lines = 2131361800;
  
  public static final int hide_password_duration = 2131361802;
  
  public static final int match_game_frag_slot_id = 2131361803;
  
  public static final int show_password_duration = 2131361805;
  
  public static final int status_bar_notification_info_maxnum = 2131361806;
}
