/*
 * Holds a flat table of int constants that callers use as opaque identifiers, with no methods and
 * no state beyond the fields. Every field is public static final with a literal initializer, so
 * each is a compile-time constant that javac copies into any class that reads it. Editing a value
 * here therefore reaches callers only once they are recompiled. The values run from 2131099648 to
 * 2131100054 with gaps, and no two fields share a value, so mapping a number back to a field name
 * gives exactly one answer.
 */
package com.tencent.wegame.livestream;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance carries nothing because every member is static.
 */
public final class LiveColorRes {
    /**
     * The fields from here through C7_60alpha are not in value order. C1, at 2131099648, is the
     * lowest value in the class but is declared after C10. Together these 27 fields fill
     * 2131099648 through 2131099675 except 2131099659, so a new value in that span would collide
     * with an existing field unless it is that one number.
     */
    public static final int C10 = 2131099649;
    public static final int C11 = 2131099652;
    public static final int C12 = 2131099653;
    public static final int C13 = 2131099654;
    public static final int C14 = 2131099655;
    /**
     * Suffixes such as _88alpha are just part of the name. The code gives them no behavior, and
     * each suffixed field has its own literal rather than a value derived from its base field: C2
     * is 2131099656 and C2_88alpha is 2131099657.
     */
    public static final int C2_88alpha = 2131099657;
    public static final int C3_25alpha = 2131099660;
    public static final int C3_80alpha = 2131099661;
    public static final int C3_92alpha = 2131099662;
    public static final int C4 = 2131099663;
    public static final int C4_90alpha = 2131099664;
    public static final int C5_70alpha = 2131099666;
    public static final int C7_30alpha = 2131099669;
    public static final int C7_50alpha = 2131099670;
    public static final int C7_70alpha = 2131099672;
    public static final int C7_80alpha = 2131099673;
    public static final int C8 = 2131099674;
    public static final int C9 = 2131099675;
    /**
     * C10_30alpha (2131099650) and C10_70alpha (2131099651) fall numerically between C10
     * (2131099649) and C11 (2131099652), although they are declared far from both. Sorting this
     * block by name or by value gives different orders.
     */
    public static final int C10_30alpha = 2131099650;
    public static final int C10_70alpha = 2131099651;
    public static final int C1 = 2131099648;
    public static final int C2 = 2131099656;
    public static final int C3 = 2131099658;
    public static final int C5 = 2131099665;
    public static final int C6 = 2131099667;
    public static final int C7 = 2131099668;
    public static final int C7_60alpha = 2131099671;
    /**
     * From here to the end of the class, values strictly increase with declaration order. The run
     * starts at 2131099676, one past C9's 2131099675, so a field appended to this run keeps the
     * order only if its value exceeds the last one declared.
     */
    public static final int D4D4D4 = 2131099676;
    /**
     * The SHARE_ fields follow the text order of their names, not the numeric order of their
     * suffixes. SHARE_C1 is 2131099678, SHARE_C10 through SHARE_C13 take 2131099679 to 2131099682,
     * and SHARE_C2 comes only after them at 2131099683.
     */
    public static final int SHARE_C0 = 2131099677;
    public static final int SHARE_C1 = 2131099678;
    public static final int SHARE_C10 = 2131099679;
    public static final int SHARE_C11 = 2131099680;
    public static final int SHARE_C12 = 2131099681;
    public static final int SHARE_C13 = 2131099682;
    public static final int SHARE_C2 = 2131099683;
    public static final int SHARE_C3 = 2131099684;
    public static final int SHARE_C4 = 2131099685;
    public static final int SHARE_C5 = 2131099686;
    public static final int SHARE_C6 = 2131099687;
    public static final int SHARE_C7 = 2131099688;
    public static final int SHARE_C8 = 2131099689;
    public static final int SHARE_C9 = 2131099690;
    /**
     * The values jump here from 2131099690 to 2131099700. The numbers in between, like other gaps
     * further down, belong to no field in this class, so no lookup by number here can return them.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099700;
    public static final int abc_background_cache_hint_selector_material_light = 2131099701;
    public static final int abc_btn_colored_borderless_text_material = 2131099702;
    public static final int abc_btn_colored_text_material = 2131099703;
    public static final int abc_color_highlight_material = 2131099704;
    public static final int abc_hint_foreground_material_dark = 2131099705;
    public static final int abc_hint_foreground_material_light = 2131099706;
    public static final int abc_input_method_navigation_guard = 2131099707;
    public static final int abc_primary_text_disable_only_material_dark = 2131099708;
    public static final int abc_primary_text_disable_only_material_light = 2131099709;
    public static final int abc_primary_text_material_dark = 2131099710;
    public static final int abc_primary_text_material_light = 2131099711;
    public static final int abc_search_url_text = 2131099712;
    public static final int abc_search_url_text_normal = 2131099713;
    public static final int abc_search_url_text_pressed = 2131099714;
    public static final int abc_search_url_text_selected = 2131099715;
    public static final int abc_secondary_text_material_dark = 2131099716;
    public static final int abc_secondary_text_material_light = 2131099717;
    public static final int abc_tint_btn_checkable = 2131099718;
    public static final int abc_tint_default = 2131099719;
    public static final int abc_tint_edittext = 2131099720;
    public static final int abc_tint_seek_thumb = 2131099721;
    public static final int abc_tint_spinner = 2131099722;
    public static final int abc_tint_switch_track = 2131099723;
    public static final int accent_material_dark = 2131099725;
    public static final int accent_material_light = 2131099726;
    public static final int background_floating_material_dark = 2131099742;
    public static final int background_floating_material_light = 2131099743;
    public static final int background_material_dark = 2131099744;
    public static final int background_material_light = 2131099745;
    public static final int bottom_container_bg = 2131099751;
    public static final int bright_foreground_disabled_material_dark = 2131099754;
    public static final int bright_foreground_disabled_material_light = 2131099755;
    public static final int bright_foreground_inverse_material_dark = 2131099756;
    public static final int bright_foreground_inverse_material_light = 2131099757;
    public static final int bright_foreground_material_dark = 2131099758;
    public static final int bright_foreground_material_light = 2131099759;
    public static final int btn_follow_bg = 2131099760;
    public static final int btn_text_selector = 2131099763;
    public static final int button_material_dark = 2131099765;
    public static final int button_material_light = 2131099766;
    public static final int cardview_dark_background = 2131099768;
    public static final int cardview_light_background = 2131099769;
    public static final int cardview_shadow_end_color = 2131099770;
    public static final int cardview_shadow_start_color = 2131099771;
    public static final int chat_room_bg_color = 2131099773;
    public static final int colorAccent = 2131099774;
    public static final int colorPrimary = 2131099775;
    public static final int colorPrimaryDark = 2131099776;
    public static final int com_facebook_blue = 2131099806;
    public static final int com_facebook_button_background_color = 2131099807;
    public static final int com_facebook_button_background_color_disabled = 2131099808;
    public static final int com_facebook_button_background_color_focused = 2131099809;
    public static final int com_facebook_button_background_color_focused_disabled = 2131099810;
    public static final int com_facebook_button_background_color_pressed = 2131099811;
    public static final int com_facebook_button_background_color_selected = 2131099812;
    public static final int com_facebook_button_border_color_focused = 2131099813;
    public static final int com_facebook_button_login_background_color = 2131099814;
    public static final int com_facebook_button_login_silver_background_color = 2131099815;
    public static final int com_facebook_button_login_silver_background_color_pressed = 2131099816;
    public static final int com_facebook_button_text_color = 2131099817;
    public static final int com_facebook_device_auth_text = 2131099818;
    public static final int com_facebook_likeboxcountview_border_color = 2131099819;
    public static final int com_facebook_likeboxcountview_text_color = 2131099820;
    public static final int com_facebook_likeview_text_color = 2131099821;
    public static final int com_smart_login_code = 2131099822;
    public static final int common_background = 2131099823;
    public static final int common_divider1 = 2131099853;
    public static final int common_divider2 = 2131099854;
    public static final int cs_live_attention_tab_title_text = 2131099866;
    public static final int cs_live_follow_bg_color = 2131099867;
    public static final int cs_live_follow_text = 2131099868;
    public static final int cs_live_fragment_tab_text_end_color_selector = 2131099869;
    public static final int cs_live_fragment_tab_text_start_color_selector = 2131099870;
    public static final int cs_live_tab_grid_text = 2131099871;
    public static final int design_bottom_navigation_shadow_color = 2131099873;
    public static final int design_error = 2131099874;
    public static final int design_fab_shadow_end_color = 2131099875;
    public static final int design_fab_shadow_mid_color = 2131099876;
    public static final int design_fab_shadow_start_color = 2131099877;
    public static final int design_fab_stroke_end_inner_color = 2131099878;
    public static final int design_fab_stroke_end_outer_color = 2131099879;
    public static final int design_fab_stroke_top_inner_color = 2131099880;
    public static final int design_fab_stroke_top_outer_color = 2131099881;
    public static final int design_snackbar_background_color = 2131099882;
    public static final int design_tint_password_toggle = 2131099883;
    public static final int dialog_item_disable = 2131099884;
    public static final int dim_foreground_disabled_material_dark = 2131099885;
    public static final int dim_foreground_disabled_material_light = 2131099886;
    public static final int dim_foreground_material_dark = 2131099887;
    public static final int dim_foreground_material_light = 2131099888;
    public static final int drak_empty_bg = 2131099890;
    public static final int error_color_material = 2131099891;
    public static final int feed_pressed = 2131099893;
    /**
     * Despite the name, this is an identifier like every other field here, not color data. Nothing
     * in this class reads 2131099898 as a transparency level, and the same holds for
     * full_transparent, sixty_transparent and transparent.
     */
    public static final int fifty_transparent = 2131099898;
    public static final int foreground_material_dark = 2131099900;
    public static final int foreground_material_light = 2131099901;
    public static final int full_transparent = 2131099905;
    public static final int game_community_top_bg = 2131099906;
    public static final int grey_background = 2131099908;
    public static final int highlighted_text_material_dark = 2131099910;
    public static final int highlighted_text_material_light = 2131099911;
    public static final int image_placeholder_bkg_color = 2131099924;
    public static final int item_pressed_color = 2131099926;
    public static final int light_empty_bg = 2131099928;
    public static final int list_dialog_bg = 2131099930;
    public static final int list_dialog_color_19 = 2131099931;
    public static final int list_dialog_color_21 = 2131099932;
    public static final int list_dialog_color_25 = 2131099933;
    public static final int list_dialog_item_bg = 2131099934;
    /**
     * This field stands alone, with only a default variant. The match_ groups that follow have one
     * field per suffix.
     */
    public static final int live_bkg_padding_color_default = 2131099935;
    /**
     * The four match_ groups from here to the end of match_program_day_count_bkg_color_pubg each
     * have five fields with the suffixes cf, default, dnf, lol and pubg in that order, and the
     * values are consecutive across all of them. The nth suffix of a group is therefore n minus
     * one past that group's first value. For lol the values are 2131099944, 2131099949, 2131099954
     * and 2131099959, a step of five.
     */
    public static final int match_game_bkg_padding_color_cf = 2131099941;
    public static final int match_game_bkg_padding_color_default = 2131099942;
    public static final int match_game_bkg_padding_color_dnf = 2131099943;
    public static final int match_game_bkg_padding_color_lol = 2131099944;
    public static final int match_game_bkg_padding_color_pubg = 2131099945;
    /**
     * This group continues directly from the previous one, starting at 2131099946 right after
     * 2131099945. Inserting a field anywhere in the four groups without renumbering would break
     * the step of five between matching suffixes.
     */
    public static final int match_game_live_bar_color_cf = 2131099946;
    public static final int match_game_live_bar_color_default = 2131099947;
    public static final int match_game_live_bar_color_dnf = 2131099948;
    public static final int match_game_live_bar_color_lol = 2131099949;
    public static final int match_game_live_bar_color_pubg = 2131099950;
    public static final int match_program_bkg_padding_color_cf = 2131099951;
    public static final int match_program_bkg_padding_color_default = 2131099952;
    public static final int match_program_bkg_padding_color_dnf = 2131099953;
    public static final int match_program_bkg_padding_color_lol = 2131099954;
    public static final int match_program_bkg_padding_color_pubg = 2131099955;
    public static final int match_program_day_count_bkg_color_cf = 2131099956;
    public static final int match_program_day_count_bkg_color_default = 2131099957;
    public static final int match_program_day_count_bkg_color_dnf = 2131099958;
    public static final int match_program_day_count_bkg_color_lol = 2131099959;
    public static final int match_program_day_count_bkg_color_pubg = 2131099960;
    public static final int material_blue_grey_800 = 2131099962;
    public static final int material_blue_grey_900 = 2131099963;
    public static final int material_blue_grey_950 = 2131099964;
    public static final int material_deep_teal_200 = 2131099965;
    public static final int material_deep_teal_500 = 2131099966;
    public static final int material_grey_100 = 2131099967;
    public static final int material_grey_300 = 2131099968;
    public static final int material_grey_50 = 2131099969;
    public static final int material_grey_600 = 2131099970;
    public static final int material_grey_800 = 2131099971;
    public static final int material_grey_850 = 2131099972;
    public static final int material_grey_900 = 2131099973;
    public static final int msg_bg_color = 2131099977;
    public static final int nav_divider_color = 2131099981;
    public static final int notification_action_color_filter = 2131099991;
    public static final int notification_icon_bg_color = 2131099992;
    public static final int notification_material_background_media_default_color = 2131099993;
    public static final int possible_result_points = 2131100003;
    public static final int primary_dark_material_dark = 2131100004;
    public static final int primary_dark_material_light = 2131100005;
    public static final int primary_material_dark = 2131100006;
    public static final int primary_material_light = 2131100007;
    public static final int primary_text_default_material_dark = 2131100008;
    public static final int primary_text_default_material_light = 2131100009;
    public static final int primary_text_disabled_material_dark = 2131100010;
    public static final int primary_text_disabled_material_light = 2131100011;
    /**
     * This value, 2131100016, follows 2131100011 with a gap of four. The numbers 2131100012 to
     * 2131100015 are unused in this class.
     */
    public static final int result_view = 2131100016;
    public static final int ripple_material_dark = 2131100017;
    public static final int ripple_material_light = 2131100018;
    public static final int secondary_text_default_material_dark = 2131100022;
    public static final int secondary_text_default_material_light = 2131100023;
    public static final int secondary_text_disabled_material_dark = 2131100024;
    public static final int secondary_text_disabled_material_light = 2131100025;
    public static final int selector_dialog_item_color = 2131100027;
    public static final int sixty_transparent = 2131100030;
    public static final int style_color = 2131100032;
    public static final int switch_thumb_disabled_material_dark = 2131100034;
    public static final int switch_thumb_disabled_material_light = 2131100035;
    public static final int switch_thumb_material_dark = 2131100036;
    public static final int switch_thumb_material_light = 2131100037;
    public static final int switch_thumb_normal_material_dark = 2131100038;
    public static final int switch_thumb_normal_material_light = 2131100039;
    public static final int title_btn_color = 2131100043;
    public static final int title_divider = 2131100044;
    public static final int tooltip_background_dark = 2131100045;
    public static final int tooltip_background_light = 2131100046;
    public static final int transparent = 2131100048;
    public static final int video_player_definition = 2131100049;
    public static final int video_player_open_view_bg = 2131100050;
    public static final int viewfinder_frame = 2131100051;
    public static final int viewfinder_laser = 2131100052;
    public static final int viewfinder_mask = 2131100053;
    /**
     * The last and highest value in the class, 2131100054. A field appended after it keeps the
     * ascending run intact only with a larger value.
     */
    public static final int wg_video_definition = 2131100054;

}
