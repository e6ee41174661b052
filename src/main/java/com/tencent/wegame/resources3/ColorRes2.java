/*
 * Holds integer ids for colour entries as public static final int fields, with no methods and no
 * other state, so callers only read the fields. The names are listed alphabetically without regard
 * to case, but the numbers follow a case-sensitive order. Every name that starts with an
 * upper-case letter gets a value from 0x7f060000 to 0x7f06002a, and every lower-case name gets a
 * larger one, starting at 0x7f060034. All fields except C13 are compile-time constants, which the
 * compiler copies into the code that reads them. C13 is set in the static block at the end.
 */
package com.tencent.wegame.resources3;

/**
 * The class is final, so it cannot be subclassed, but it has no private constructor and can still
 * be instantiated. An instance adds nothing, because every field is static.
 */
public final class ColorRes2 {

    /**
     * Names ending in _dark and _light come in pairs, with the dark id exactly one below the light
     * id (0x7f060034 and 0x7f060035 here). That follows from dark sorting before light. Callers
     * should still name each constant rather than add one, because nothing in this class enforces
     * the pairing.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f060034;

    public static final int abc_background_cache_hint_selector_material_light = 0x7f060035;

    public static final int abc_btn_colored_borderless_text_material = 0x7f060036;

    public static final int abc_btn_colored_text_material = 0x7f060037;

    public static final int abc_color_highlight_material = 0x7f060038;

    public static final int abc_hint_foreground_material_dark = 0x7f060039;

    public static final int abc_hint_foreground_material_light = 0x7f06003a;

    public static final int abc_input_method_navigation_guard = 0x7f06003b;

    public static final int abc_primary_text_disable_only_material_dark = 0x7f06003c;

    public static final int abc_primary_text_disable_only_material_light = 0x7f06003d;

    public static final int abc_primary_text_material_dark = 0x7f06003e;

    public static final int abc_primary_text_material_light = 0x7f06003f;

    /**
     * The search_url_text base entry and its normal, pressed and selected variants take 0x7f060040
     * to 0x7f060043 in name order, not in any order of states.
     */
    public static final int abc_search_url_text = 0x7f060040;

    public static final int abc_search_url_text_normal = 0x7f060041;

    public static final int abc_search_url_text_pressed = 0x7f060042;

    public static final int abc_search_url_text_selected = 0x7f060043;

    public static final int abc_secondary_text_material_dark = 0x7f060044;

    public static final int abc_secondary_text_material_light = 0x7f060045;

    public static final int abc_tint_btn_checkable = 0x7f060046;

    public static final int abc_tint_default = 0x7f060047;

    public static final int abc_tint_edittext = 0x7f060048;

    public static final int abc_tint_seek_thumb = 0x7f060049;

    public static final int abc_tint_spinner = 0x7f06004a;

    public static final int abc_tint_switch_track = 0x7f06004b;

    /**
     * The value jumps from 0x7f06004b to 0x7f06004d here, so the ids are not contiguous and no id
     * can be derived from a neighbour by counting.
     */
    public static final int accent_material_dark = 0x7f06004d;

    public static final int accent_material_light = 0x7f06004e;

    public static final int background_floating_material_dark = 0x7f06005e;

    public static final int background_floating_material_light = 0x7f06005f;

    public static final int background_material_dark = 0x7f060060;

    public static final int background_material_light = 0x7f060061;

    public static final int bottom_container_bg = 0x7f060067;

    public static final int bright_foreground_disabled_material_dark = 0x7f06006a;

    public static final int bright_foreground_disabled_material_light = 0x7f06006b;

    public static final int bright_foreground_inverse_material_dark = 0x7f06006c;

    public static final int bright_foreground_inverse_material_light = 0x7f06006d;

    public static final int bright_foreground_material_dark = 0x7f06006e;

    public static final int bright_foreground_material_light = 0x7f06006f;

    public static final int btn_follow_bg = 0x7f060070;

    public static final int btn_text_selector = 0x7f060073;

    public static final int button_material_dark = 0x7f060075;

    public static final int button_material_light = 0x7f060076;

    public static final int cardview_dark_background = 0x7f060078;

    public static final int cardview_light_background = 0x7f060079;

    /**
     * The shadow ids run end before start (0x7f06007a, then 0x7f06007b) because the numbers follow
     * the names, not any drawing order.
     */
    public static final int cardview_shadow_end_color = 0x7f06007a;

    public static final int cardview_shadow_start_color = 0x7f06007b;

    public static final int chat_room_bg_color = 0x7f06007d;

    /**
     * Upper-case names are listed among the lower-case ones but carry the lowest values. The run
     * C1, C10, C10_30alpha, C10_70alpha, C11 takes 0x7f060000 to 0x7f060004, because characters
     * are compared one by one, so C10 sorts before C2 (0x7f060008).
     */
    public static final int C1 = 0x7f060000;

    public static final int C10 = 0x7f060001;

    public static final int C10_30alpha = 0x7f060002;

    public static final int C10_70alpha = 0x7f060003;

    public static final int C11 = 0x7f060004;

    public static final int C12 = 0x7f060005;

    /**
     * C13 has no initializer and is assigned 0x7f060006 in the static block below, so unlike its
     * neighbours it is not a compile-time constant. Its value is read at run time, reading it
     * forces this class to be initialised, and it cannot serve as a switch case label or an
     * annotation argument.
     */
    public static final int C13;

    public static final int C14 = 0x7f060007;

    public static final int C2 = 0x7f060008;

    public static final int C2_88alpha = 0x7f060009;

    public static final int C3 = 0x7f06000a;

    /**
     * Between C3 (0x7f06000a) and C3_25alpha (0x7f06000c) the value skips 0x7f06000b, so ids
     * within a name family are not always consecutive either.
     */
    public static final int C3_25alpha = 0x7f06000c;

    public static final int C3_80alpha = 0x7f06000d;

    public static final int C3_92alpha = 0x7f06000e;

    public static final int C4 = 0x7f06000f;

    public static final int C4_90alpha = 0x7f060010;

    public static final int C5 = 0x7f060011;

    public static final int C5_70alpha = 0x7f060012;

    public static final int C6 = 0x7f060013;

    public static final int C7 = 0x7f060014;

    public static final int C7_30alpha = 0x7f060015;

    public static final int C7_50alpha = 0x7f060016;

    public static final int C7_60alpha = 0x7f060017;

    public static final int C7_70alpha = 0x7f060018;

    public static final int C7_80alpha = 0x7f060019;

    public static final int C8 = 0x7f06001a;

    public static final int C9 = 0x7f06001b;

    public static final int colorAccent = 0x7f06007e;

    public static final int colorPrimary = 0x7f06007f;

    public static final int colorPrimaryDark = 0x7f060080;

    /**
     * The com_facebook entries take sixteen values one after another, 0x7f06009e through
     * 0x7f0600ad, in name order.
     */
    public static final int com_facebook_blue = 0x7f06009e;

    public static final int com_facebook_button_background_color = 0x7f06009f;

    public static final int com_facebook_button_background_color_disabled = 0x7f0600a0;

    public static final int com_facebook_button_background_color_focused = 0x7f0600a1;

    public static final int com_facebook_button_background_color_focused_disabled = 0x7f0600a2;

    public static final int com_facebook_button_background_color_pressed = 0x7f0600a3;

    public static final int com_facebook_button_background_color_selected = 0x7f0600a4;

    public static final int com_facebook_button_border_color_focused = 0x7f0600a5;

    public static final int com_facebook_button_login_background_color = 0x7f0600a6;

    public static final int com_facebook_button_login_silver_background_color = 0x7f0600a7;

    public static final int com_facebook_button_login_silver_background_color_pressed = 0x7f0600a8;

    public static final int com_facebook_button_text_color = 0x7f0600a9;

    public static final int com_facebook_device_auth_text = 0x7f0600aa;

    public static final int com_facebook_likeboxcountview_border_color = 0x7f0600ab;

    public static final int com_facebook_likeboxcountview_text_color = 0x7f0600ac;

    public static final int com_facebook_likeview_text_color = 0x7f0600ad;

    public static final int com_smart_login_code = 0x7f0600ae;

    public static final int common_background = 0x7f0600af;

    public static final int common_divider1 = 0x7f0600cd;

    public static final int common_divider2 = 0x7f0600ce;

    /**
     * D4D4D4 starts with an upper-case letter, so despite its place in the listing its value
     * 0x7f06001c falls in the low range, right after C9 at 0x7f06001b.
     */
    public static final int D4D4D4 = 0x7f06001c;

    public static final int design_bottom_navigation_shadow_color = 0x7f0600e1;

    public static final int design_error = 0x7f0600e2;

    public static final int design_fab_shadow_end_color = 0x7f0600e3;

    public static final int design_fab_shadow_mid_color = 0x7f0600e4;

    public static final int design_fab_shadow_start_color = 0x7f0600e5;

    public static final int design_fab_stroke_end_inner_color = 0x7f0600e6;

    public static final int design_fab_stroke_end_outer_color = 0x7f0600e7;

    public static final int design_fab_stroke_top_inner_color = 0x7f0600e8;

    public static final int design_fab_stroke_top_outer_color = 0x7f0600e9;

    public static final int design_snackbar_background_color = 0x7f0600ea;

    public static final int design_tint_password_toggle = 0x7f0600eb;

    public static final int dialog_item_disable = 0x7f0600ec;

    public static final int dim_foreground_disabled_material_dark = 0x7f0600ed;

    public static final int dim_foreground_disabled_material_light = 0x7f0600ee;

    public static final int dim_foreground_material_dark = 0x7f0600ef;

    public static final int dim_foreground_material_light = 0x7f0600f0;

    public static final int drak_empty_bg = 0x7f0600f2;

    public static final int error_color_material = 0x7f0600f3;

    public static final int feed_pressed = 0x7f0600f5;

    public static final int fifty_transparent = 0x7f0600fa;

    public static final int foreground_material_dark = 0x7f0600fc;

    public static final int foreground_material_light = 0x7f0600fd;

    public static final int full_transparent = 0x7f060101;

    public static final int game_community_top_bg = 0x7f060102;

    public static final int grey_background = 0x7f060104;

    public static final int highlighted_text_material_dark = 0x7f060106;

    public static final int highlighted_text_material_light = 0x7f060107;

    public static final int image_placeholder_bkg_color = 0x7f060114;

    public static final int item_pressed_color = 0x7f060116;

    public static final int light_empty_bg = 0x7f060118;

    public static final int list_dialog_item_bg = 0x7f06011e;

    public static final int material_blue_grey_800 = 0x7f06013a;

    public static final int material_blue_grey_900 = 0x7f06013b;

    public static final int material_blue_grey_950 = 0x7f06013c;

    public static final int material_deep_teal_200 = 0x7f06013d;

    public static final int material_deep_teal_500 = 0x7f06013e;

    /**
     * Numeric suffixes are compared as text. So material_grey_50 (0x7f060141) comes after
     * material_grey_300 (0x7f060140) and before material_grey_600 (0x7f060142).
     */
    public static final int material_grey_100 = 0x7f06013f;

    public static final int material_grey_300 = 0x7f060140;

    public static final int material_grey_50 = 0x7f060141;

    public static final int material_grey_600 = 0x7f060142;

    public static final int material_grey_800 = 0x7f060143;

    public static final int material_grey_850 = 0x7f060144;

    public static final int material_grey_900 = 0x7f060145;

    public static final int msg_bg_color = 0x7f060149;

    public static final int nav_divider_color = 0x7f06014d;

    public static final int notification_action_color_filter = 0x7f060157;

    public static final int notification_icon_bg_color = 0x7f060158;

    public static final int notification_material_background_media_default_color = 0x7f060159;

    public static final int possible_result_points = 0x7f060163;

    public static final int primary_dark_material_dark = 0x7f060164;

    public static final int primary_dark_material_light = 0x7f060165;

    public static final int primary_material_dark = 0x7f060166;

    public static final int primary_material_light = 0x7f060167;

    public static final int primary_text_default_material_dark = 0x7f060168;

    public static final int primary_text_default_material_light = 0x7f060169;

    public static final int primary_text_disabled_material_dark = 0x7f06016a;

    public static final int primary_text_disabled_material_light = 0x7f06016b;

    public static final int result_view = 0x7f060170;

    public static final int ripple_material_dark = 0x7f060171;

    public static final int ripple_material_light = 0x7f060172;

    public static final int secondary_text_default_material_dark = 0x7f060176;

    public static final int secondary_text_default_material_light = 0x7f060177;

    public static final int secondary_text_disabled_material_dark = 0x7f060178;

    public static final int secondary_text_disabled_material_light = 0x7f060179;

    public static final int selector_dialog_item_color = 0x7f06017b;

    /**
     * SHARE_C0 to SHARE_C9 span 0x7f06001d to 0x7f06002a. The same text ordering places SHARE_C10
     * to SHARE_C13 (0x7f06001f to 0x7f060022) between SHARE_C1 and SHARE_C2.
     */
    public static final int SHARE_C0 = 0x7f06001d;

    public static final int SHARE_C1 = 0x7f06001e;

    public static final int SHARE_C10 = 0x7f06001f;

    public static final int SHARE_C11 = 0x7f060020;

    public static final int SHARE_C12 = 0x7f060021;

    public static final int SHARE_C13 = 0x7f060022;

    public static final int SHARE_C2 = 0x7f060023;

    public static final int SHARE_C3 = 0x7f060024;

    public static final int SHARE_C4 = 0x7f060025;

    public static final int SHARE_C5 = 0x7f060026;

    public static final int SHARE_C6 = 0x7f060027;

    public static final int SHARE_C7 = 0x7f060028;

    public static final int SHARE_C8 = 0x7f060029;

    public static final int SHARE_C9 = 0x7f06002a;

    public static final int sixty_transparent = 0x7f06017e;

    public static final int style_color = 0x7f060180;

    public static final int switch_thumb_disabled_material_dark = 0x7f060182;

    public static final int switch_thumb_disabled_material_light = 0x7f060183;

    public static final int switch_thumb_material_dark = 0x7f060184;

    public static final int switch_thumb_material_light = 0x7f060185;

    public static final int switch_thumb_normal_material_dark = 0x7f060186;

    public static final int switch_thumb_normal_material_light = 0x7f060187;

    public static final int title_btn_color = 0x7f06018b;

    public static final int title_divider = 0x7f06018c;

    public static final int tooltip_background_dark = 0x7f06018d;

    public static final int tooltip_background_light = 0x7f06018e;

    public static final int transparent = 0x7f060190;

    public static final int video_player_definition = 0x7f060191;

    public static final int video_player_open_view_bg = 0x7f060192;

    public static final int viewfinder_frame = 0x7f060193;

    public static final int viewfinder_laser = 0x7f060194;

    public static final int viewfinder_mask = 0x7f060195;

    public static final int wg_video_definition = 0x7f060196;

    static {
        // This block runs once when the class is initialised, before any code can read C13. A read
        // of C13 from another class goes through this initialisation instead of using a value
        // copied in at compile time. So changing this number takes effect without recompiling the
        // readers, which is not true for the other fields.
        C13 = 0x7f060006;
    }

}
