/*
 * Holds integer layout resource ids as public static final ints, one per layout name, with no
 * methods. Most fields are constant variables whose literal values the Java compiler copies into
 * every class that reads them. Ten comment-related fields are blank finals set in the static
 * initializer, so readers load those from this class at run time. Every value shares the upper
 * half 0x7f0b, no two fields share a value, and values rise in the same order as the names, which
 * are sorted by character code.
 */
package com.tencent.wegame.comment;

/**
 * Layout resource ids.
 */
public final class LayoutIds {
  /**
   * Initialized fields like this one are constant expressions, so a changed literal reaches a
   * caller only after that caller is recompiled. The low half climbs by exactly one per name from
   * 0x0008 here through action_bar_photogrid_title at 0x0024.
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

  public static final int action_bar_photo_title = 0x7f0b0023;

  public static final int action_bar_photogrid_title = 0x7f0b0024;

  /**
   * The low half jumps from 0x0024 to 0x0028 at this entry, so ids here are unique but not
   * contiguous, and one id cannot be derived from a neighbour by adding an offset.
   */
  public static final int activity_actionbar_base = 0x7f0b0028;

  public static final int activity_actionbar_nav = 0x7f0b0029;

  public static final int activity_album = 0x7f0b002b;

  public static final int activity_base = 0x7f0b002e;

  public static final int activity_base_head_cover = 0x7f0b002f;

  /**
   * Declared with no initializer, this is a blank final that receives 0x7f0b0034 in the static
   * block. Because it is not a constant variable, the compiler does not inline it. It also cannot
   * appear as a switch case label or as an annotation element value, unlike the initialized fields
   * around it.
   */
  public static final int activity_comment_dialog;

  /**
   * This is a blank final like activity_comment_dialog. Its value, 0x7f0b0036, keeps the ascending
   * order by sitting between activity_comment_dialog at 0x0034 and activity_common_dialog at
   * 0x0037.
   */
  public static final int activity_comment_reply;

  public static final int activity_common_dialog = 0x7f0b0037;

  public static final int activity_crop_image = 0x7f0b0038;

  /**
   * This is set to 0x7f0b003b in the static block, which places it between activity_crop_image at
   * 0x0038 and activity_evn_switch at 0x003c. A blank final added anywhere in this class must be
   * assigned exactly once in that block, or the class does not compile.
   */
  public static final int activity_edit;

  public static final int activity_evn_switch = 0x7f0b003c;

  public static final int activity_fragment_container = 0x7f0b0044;

  public static final int activity_image_gallery = 0x7f0b0056;

  public static final int activity_img_album_gallery = 0x7f0b0057;

  public static final int activity_photo_album = 0x7f0b006d;

  public static final int activity_photo_grid = 0x7f0b006e;

  public static final int activity_web_view = 0x7f0b0085;

  public static final int base_actionbar_layout = 0x7f0b008c;

  public static final int bottom_progressbar_view = 0x7f0b008e;

  public static final int com_facebook_activity_layout = 0x7f0b0091;

  public static final int com_facebook_device_auth_dialog_fragment = 0x7f0b0092;

  public static final int com_facebook_login_fragment = 0x7f0b0093;

  public static final int com_facebook_smart_device_dialog_fragment = 0x7f0b0094;

  public static final int com_facebook_tooltip_bubble = 0x7f0b0095;

  /**
   * comment_count_title and comments_reply_popwindow take 0x0096 and 0x0097. This fills the
   * consecutive run from com_facebook_tooltip_bubble at 0x0095 to common_feeds_layout at 0x0098.
   * The underscore sorts before the letters m and s, which puts these names after com_facebook and
   * before common.
   */
  public static final int comment_count_title;

  /**
   * This is a blank final, so code that needs this id in a switch must compare it with if
   * statements instead of case labels.
   */
  public static final int comments_reply_popwindow;

  public static final int common_feeds_layout = 0x7f0b0098;

  public static final int controller_empty = 0x7f0b00a4;

  public static final int controller_footer_view = 0x7f0b00a7;

  public static final int controller_title_view_layout = 0x7f0b00ac;

  public static final int controller_view_layout = 0x7f0b00ad;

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

  public static final int face_item = 0x7f0b00da;

  public static final int face_panel_tab = 0x7f0b00db;

  public static final int face_panels = 0x7f0b00dc;

  public static final int float_header_layout = 0x7f0b00e9;

  public static final int fragment_demo_span = 0x7f0b00f0;

  public static final int fragment_face_panel = 0x7f0b00f3;

  public static final int fragment_wg_refreshable_list = 0x7f0b0137;

  public static final int fragment_wg_smart_refresh_list = 0x7f0b0138;

  public static final int hera_scancode_activity = 0x7f0b014f;

  public static final int img_gallery_like_comment = 0x7f0b0152;

  public static final int img_gallery_title_album = 0x7f0b0153;

  public static final int img_gallery_title_delete = 0x7f0b0154;

  public static final int img_gallery_top_view = 0x7f0b0155;

  /**
   * The five blank finals from here through item_empty_comment take 0x015c, 0x015e, 0x0160, 0x0161
   * and 0x0169. All of these fall between img_gallery_top_view at 0x0155 and item_hang_ads_dialog
   * at 0x0187, so name order and value order still agree.
   */
  public static final int item_comment_catogery_popwindow;

  public static final int item_comment_stubview;

  public static final int item_comments_inputmethod;

  public static final int item_comments_view;

  public static final int item_empty_comment;

  /**
   * From this field to the end of the class, each field is initialized where it is declared, so
   * every later id is a compile-time constant again.
   */
  public static final int item_hang_ads_dialog = 0x7f0b0187;

  public static final int item_loading_footer = 0x7f0b0193;

  public static final int layout_dialog_action_bottom = 0x7f0b01c7;

  public static final int layout_dialog_action_list = 0x7f0b01c8;

  public static final int layout_dialog_alert = 0x7f0b01c9;

  public static final int layout_identity_tag = 0x7f0b01d6;

  public static final int layout_image_gallery_item = 0x7f0b01d7;

  public static final int layout_page_action_menu_view = 0x7f0b01e8;

  public static final int layout_page_helper = 0x7f0b01e9;

  public static final int layout_page_helper_empty = 0x7f0b01ea;

  public static final int layout_page_helper_loading = 0x7f0b01eb;

  public static final int layout_share_item = 0x7f0b01f1;

  public static final int layout_view_cache = 0x7f0b01fe;

  public static final int layout_view_stub = 0x7f0b01ff;

  public static final int layout_wg_default_empty_view = 0x7f0b0200;

  public static final int layout_wg_empty_item = 0x7f0b0201;

  public static final int layout_wg_empty_state_view = 0x7f0b0202;

  public static final int layout_wg_hit_bottom_item = 0x7f0b0203;

  public static final int layout_wg_load_more_item = 0x7f0b0204;

  public static final int layout_wg_page_helper = 0x7f0b0205;

  public static final int layout_wg_page_helper_empty = 0x7f0b0206;

  public static final int layout_wg_page_helper_loading = 0x7f0b0207;

  /**
   * This is the last id below 0x7f0b0209. The next field jumps to 0x020b, another gap in the
   * sequence.
   */
  public static final int layout_wg_refreshable_recycler_view = 0x7f0b0208;

  public static final int leak_canary_display_leak = 0x7f0b020b;

  public static final int leak_canary_heap_dump_toast = 0x7f0b020c;

  public static final int leak_canary_leak_row = 0x7f0b020d;

  public static final int leak_canary_ref_row = 0x7f0b020e;

  public static final int leak_canary_ref_top_row = 0x7f0b020f;

  public static final int listitem_photo_album = 0x7f0b0225;

  public static final int listitem_photo_grid = 0x7f0b0226;

  public static final int listitem_placeholder = 0x7f0b0227;

  public static final int live_user_head = 0x7f0b0232;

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

  public static final int refresh_layout_footer = 0x7f0b025b;

  public static final int refresh_layout_header = 0x7f0b025c;

  public static final int select_dialog_item_material = 0x7f0b0265;

  public static final int select_dialog_multichoice_material = 0x7f0b0266;

  public static final int select_dialog_singlechoice_material = 0x7f0b0267;

  public static final int support_simple_spinner_dropdown_item = 0x7f0b027a;

  public static final int thumbnail_img_item = 0x7f0b0285;

  public static final int toast_common = 0x7f0b028d;

  public static final int toast_common_warn = 0x7f0b028e;

  public static final int toast_container = 0x7f0b028f;

  public static final int tooltip = 0x7f0b0292;

  public static final int view_error = 0x7f0b02a9;

  public static final int view_home_top = 0x7f0b02ae;

  public static final int view_load_more = 0x7f0b02b3;

  public static final int view_load_more_container = 0x7f0b02b4;

  public static final int view_nomore = 0x7f0b02bb;

  public static final int view_pane_vod = 0x7f0b02bc;

  public static final int wg_loading_layout = 0x7f0b02d5;

  /**
   * This holds the largest value in the class, 0x7f0b02e1. A new name sorting after it would
   * follow the same pattern with a larger low half.
   */
  public static final int wifi_hint_view = 0x7f0b02e1;

  // Assigned at class init so callers read the current value instead of an inlined constant.
  static {
    // Each of the ten blank finals is assigned exactly once here, as Java requires for a static
    // final without an initializer. The JVM runs this block when the class is initialized, and a
    // read of any field from another class triggers that initialization first. As a result,
    // outside readers see these values rather than the default zero.
    activity_comment_dialog = 0x7f0b0034;
    activity_comment_reply = 0x7f0b0036;
    activity_edit = 0x7f0b003b;
    comment_count_title = 0x7f0b0096;
    comments_reply_popwindow = 0x7f0b0097;
    // The assignments follow declaration order, but none of them reads another field, so
    // reordering them would change no value.
    item_comment_catogery_popwindow = 0x7f0b015c;
    item_comment_stubview = 0x7f0b015e;
    item_comments_inputmethod = 0x7f0b0160;
    item_comments_view = 0x7f0b0161;
    // item_empty_comment gets 0x7f0b0169, the largest of the ten values set in this block.
    item_empty_comment = 0x7f0b0169;
  }
}
