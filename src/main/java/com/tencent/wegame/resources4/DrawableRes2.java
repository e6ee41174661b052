/*
 * Holds integer ids for drawable resources as public static final int fields, so other code can
 * name a drawable by number. Most fields carry their value in the declaration. That makes them
 * compile-time constants, copied into every class that reads them. A few are declared blank and
 * filled by the static block at the end, so readers fetch those from this class at run time. The
 * class has no methods, and no field changes after class initialization.
 */
package com.tencent.wegame.resources4;

/**
 * Declared final so no subclass can add or shadow ids. No constructor is declared, so the compiler
 * supplies a public no-argument one, but an instance would hold no state.
 */
public final class DrawableRes2 {
  /**
   * The abc_ entries from here run consecutively, each one above the previous, up to
   * abc_vector_test at 2131230822. Because the value is written in the declaration, a class that
   * reads it keeps its own copy of the number and must be recompiled to see a change.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230740;

  public static final int abc_action_bar_item_background_material = 2131230741;

  public static final int abc_btn_borderless_material = 2131230742;

  public static final int abc_btn_check_material = 2131230743;

  /**
   * The _000 and _015 pair differ by one in value although their name suffixes differ by fifteen,
   * so the suffix is not an offset and no code should derive one id from the other.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230744;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230745;

  public static final int abc_btn_colored_material = 2131230746;

  public static final int abc_btn_default_mtrl_shape = 2131230747;

  public static final int abc_btn_radio_material = 2131230748;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230749;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230750;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230751;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230752;

  public static final int abc_cab_background_internal_bg = 2131230753;

  public static final int abc_cab_background_top_material = 2131230754;

  public static final int abc_cab_background_top_mtrl_alpha = 2131230755;

  public static final int abc_control_background_material = 2131230756;

  public static final int abc_dialog_material_background = 2131230757;

  public static final int abc_edit_text_material = 2131230758;

  public static final int abc_ic_ab_back_material = 2131230759;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230760;

  public static final int abc_ic_clear_material = 2131230761;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230762;

  public static final int abc_ic_go_search_api_material = 2131230763;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230764;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230765;

  public static final int abc_ic_menu_overflow_material = 2131230766;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230767;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230768;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131230769;

  public static final int abc_ic_search_api_material = 2131230770;

  public static final int abc_ic_star_black_16dp = 2131230771;

  public static final int abc_ic_star_black_36dp = 2131230772;

  public static final int abc_ic_star_black_48dp = 2131230773;

  public static final int abc_ic_star_half_black_16dp = 2131230774;

  public static final int abc_ic_star_half_black_36dp = 2131230775;

  public static final int abc_ic_star_half_black_48dp = 2131230776;

  public static final int abc_ic_voice_search_api_material = 2131230777;

  public static final int abc_item_background_holo_dark = 2131230778;

  public static final int abc_item_background_holo_light = 2131230779;

  public static final int abc_list_divider_mtrl_alpha = 2131230780;

  public static final int abc_list_focused_holo = 2131230781;

  public static final int abc_list_longpressed_holo = 2131230782;

  public static final int abc_list_pressed_holo_dark = 2131230783;

  public static final int abc_list_pressed_holo_light = 2131230784;

  public static final int abc_list_selector_background_transition_holo_dark = 2131230785;

  public static final int abc_list_selector_background_transition_holo_light = 2131230786;

  public static final int abc_list_selector_disabled_holo_dark = 2131230787;

  public static final int abc_list_selector_disabled_holo_light = 2131230788;

  public static final int abc_list_selector_holo_dark = 2131230789;

  public static final int abc_list_selector_holo_light = 2131230790;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230791;

  public static final int abc_popup_background_mtrl_mult = 2131230792;

  public static final int abc_ratingbar_indicator_material = 2131230793;

  public static final int abc_ratingbar_material = 2131230794;

  public static final int abc_ratingbar_small_material = 2131230795;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230796;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230797;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230798;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230799;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230800;

  public static final int abc_seekbar_thumb_material = 2131230801;

  public static final int abc_seekbar_tick_mark_material = 2131230802;

  public static final int abc_seekbar_track_material = 2131230803;

  public static final int abc_spinner_mtrl_am_alpha = 2131230804;

  public static final int abc_spinner_textfield_background_material = 2131230805;

  public static final int abc_switch_thumb_material = 2131230806;

  public static final int abc_switch_track_mtrl_alpha = 2131230807;

  public static final int abc_tab_indicator_material = 2131230808;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230809;

  public static final int abc_text_cursor_material = 2131230810;

  public static final int abc_text_select_handle_left_mtrl_dark = 2131230811;

  public static final int abc_text_select_handle_left_mtrl_light = 2131230812;

  public static final int abc_text_select_handle_middle_mtrl_dark = 2131230813;

  public static final int abc_text_select_handle_middle_mtrl_light = 2131230814;

  public static final int abc_text_select_handle_right_mtrl_dark = 2131230815;

  public static final int abc_text_select_handle_right_mtrl_light = 2131230816;

  public static final int abc_textfield_activated_mtrl_alpha = 2131230817;

  public static final int abc_textfield_default_mtrl_alpha = 2131230818;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230819;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230820;

  public static final int abc_textfield_search_material = 2131230821;

  public static final int abc_vector_test = 2131230822;

  /**
   * Numbering jumps here from 2131230822 to 2131230859, a gap of 37, so the ids in this class are
   * not one contiguous block. Stepping through ids by adding to a base value would reach numbers
   * that no field declares.
   */
  public static final int avd_hide_password = 2131230859;

  public static final int avd_show_password = 2131230860;

  /**
   * The six design_ ids run consecutively from 2131231156 to 2131231161.
   */
  public static final int design_bottom_navigation_item_background = 2131231156;

  public static final int design_fab_background = 2131231157;

  public static final int design_ic_visibility = 2131231158;

  public static final int design_ic_visibility_off = 2131231159;

  public static final int design_password_eye = 2131231160;

  public static final int design_snackbar_background = 2131231161;

  /**
   * Blank final: it has no value until the static block runs. Because it is not a constant
   * variable, it cannot serve as a switch case label or an annotation value, unlike the
   * initialized fields around it.
   */
  public static final int icon_brv_ic_focus;

  /**
   * Set by the static block to one more than icon_brv_ic_focus. Reading either field from another
   * class first triggers initialization of this class if that has not happened yet.
   */
  public static final int icon_brv_ic_unfocus;

  public static final int navigation_empty_icon = 2131231719;

  /**
   * The notification_ ids and notify_panel_notification_icon_bg take twelve consecutive numbers,
   * 2131231730 through 2131231741.
   */
  public static final int notification_action_background = 2131231730;

  public static final int notification_bg = 2131231731;

  public static final int notification_bg_low = 2131231732;

  public static final int notification_bg_low_normal = 2131231733;

  public static final int notification_bg_low_pressed = 2131231734;

  public static final int notification_bg_normal = 2131231735;

  public static final int notification_bg_normal_pressed = 2131231736;

  public static final int notification_icon_background = 2131231737;

  public static final int notification_template_icon_bg = 2131231738;

  public static final int notification_template_icon_low_bg = 2131231739;

  public static final int notification_tile_bg = 2131231740;

  public static final int notify_panel_notification_icon_bg = 2131231741;

  public static final int page_close_icon = 2131231748;

  /**
   * The static-block value 2131231749 sits between page_close_icon at 2131231748 and
   * page_share_icon at 2131231750, so the three page_ ids stay consecutive even though only this
   * one is assigned at run time.
   */
  public static final int page_menu_icon_bg;

  public static final int page_share_icon = 2131231750;

  public static final int tooltip_frame_dark = 2131231984;

  public static final int tooltip_frame_light = 2131231985;

  // Assigned at class init so these ids are not inlined as compile-time constants
  static {
    // Java requires each blank final above to be assigned exactly once in this block. Dropping or
    // repeating an assignment stops compilation, so adding a blank field also means adding a line
    // here.
    icon_brv_ic_focus = 2131231332;
    icon_brv_ic_unfocus = 2131231333;
    page_menu_icon_bg = 2131231749;
  }
}
