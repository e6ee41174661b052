/*
 * Gives each color name one int resource id, for use wherever a color resource id is expected.
 * Almost every field is a compile-time constant whose number callers copy into their own code when
 * compiled. C3, C6 and C7 are the exception: the static block at the end assigns them, so they are
 * read from this class at run time.
 */
package com.tencent.wegame.framework.common;

/**
 * Resource ID constants for the 'color' type.
 *
 */
public final class ColorResources {

    /**
     * Declared first although its value, 2131100048, lies between tooltip_background_light
     * (2131100046) and video_player_definition (2131100049); every other field is listed in
     * ascending value order, which is also the text order of the names.
     */
    public static final int transparent = 2131100048;

    /**
     * Because this initializer is a constant expression, a class that reads C1 has 2131099648
     * compiled into it; changing the number here reaches such a class only after it is recompiled
     * too.
     */
    public static final int C1 = 2131099648;

    public static final int C10 = 2131099649;

    /**
     * Suffixed names are separate entries with their own literal ids: C10_70alpha is 2131099651
     * while C10 is 2131099649, so no id can be computed from its base name's id.
     */
    public static final int C10_70alpha = 2131099651;

    public static final int C11 = 2131099652;

    public static final int C12 = 2131099653;

    public static final int C13 = 2131099654;

    public static final int C14 = 2131099655;

    public static final int C2 = 2131099656;

    /**
     * Left without an initializer, so it is not a constant expression: it cannot serve as a switch
     * case label, and every read loads the field, which the static block sets to 2131099658.
     */
    public static final int C3;

    public static final int C3_80alpha = 2131099661;

    public static final int C3_92alpha = 2131099662;

    public static final int C4 = 2131099663;

    public static final int C5 = 2131099665;

    /**
     * Blank final like C3; the static block sets it to 2131099667.
     */
    public static final int C6;

    /**
     * Blank final like C3; the static block sets it to 2131099668, one above C6.
     */
    public static final int C7;

    public static final int C7_50alpha = 2131099670;

    public static final int C7_60alpha = 2131099671;

    public static final int C7_80alpha = 2131099673;

    public static final int C8 = 2131099674;

    public static final int C9 = 2131099675;

    /**
     * The abc_ entries form one unbroken run of 24 ids, from 2131099700 here to
     * abc_tint_switch_track at 2131099723, each one above the last.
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

    /**
     * Each _dark and _light pair sits on adjacent ids with dark first, e.g. 2131099725 and
     * 2131099726 here.
     */
    public static final int accent_material_dark = 2131099725;

    public static final int accent_material_light = 2131099726;

    public static final int background_floating_material_dark = 2131099742;

    public static final int background_floating_material_light = 2131099743;

    public static final int background_material_dark = 2131099744;

    public static final int background_material_light = 2131099745;

    public static final int bright_foreground_disabled_material_dark = 2131099754;

    public static final int bright_foreground_disabled_material_light = 2131099755;

    public static final int bright_foreground_inverse_material_dark = 2131099756;

    public static final int bright_foreground_inverse_material_light = 2131099757;

    public static final int bright_foreground_material_dark = 2131099758;

    public static final int bright_foreground_material_light = 2131099759;

    public static final int btn_text_selector = 2131099763;

    public static final int button_material_dark = 2131099765;

    public static final int button_material_light = 2131099766;

    /**
     * The design_ entries are an unbroken run of 11 ids, 2131099873 to 2131099883.
     */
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

    public static final int dim_foreground_disabled_material_dark = 2131099885;

    public static final int dim_foreground_disabled_material_light = 2131099886;

    public static final int dim_foreground_material_dark = 2131099887;

    public static final int dim_foreground_material_light = 2131099888;

    public static final int drak_empty_bg = 2131099890;

    public static final int error_color_material = 2131099891;

    public static final int feed_pressed = 2131099893;

    public static final int foreground_material_dark = 2131099900;

    public static final int foreground_material_light = 2131099901;

    public static final int game_community_top_bg = 2131099906;

    public static final int highlighted_text_material_dark = 2131099910;

    public static final int highlighted_text_material_light = 2131099911;

    public static final int light_empty_bg = 2131099928;

    /**
     * The material_ entries run 2131099962 to 2131099973 without gaps; material_grey_50 follows
     * material_grey_300 because entries are ordered by name as text, not by the number in the
     * name.
     */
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

    public static final int nav_divider_color = 2131099981;

    public static final int notification_action_color_filter = 2131099991;

    public static final int notification_icon_bg_color = 2131099992;

    public static final int notification_material_background_media_default_color = 2131099993;

    public static final int primary_dark_material_dark = 2131100004;

    public static final int primary_dark_material_light = 2131100005;

    public static final int primary_material_dark = 2131100006;

    public static final int primary_material_light = 2131100007;

    public static final int primary_text_default_material_dark = 2131100008;

    public static final int primary_text_default_material_light = 2131100009;

    public static final int primary_text_disabled_material_dark = 2131100010;

    public static final int primary_text_disabled_material_light = 2131100011;

    public static final int ripple_material_dark = 2131100017;

    public static final int ripple_material_light = 2131100018;

    public static final int secondary_text_default_material_dark = 2131100022;

    public static final int secondary_text_default_material_light = 2131100023;

    public static final int secondary_text_disabled_material_dark = 2131100024;

    public static final int secondary_text_disabled_material_light = 2131100025;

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

    /**
     * The last two fields hold the highest ids in the class, 2131100049 and 2131100050.
     */
    public static final int video_player_definition = 2131100049;

    public static final int video_player_open_view_bg = 2131100050;

    static {
        // Runs once when the class is initialized, before any read of C3, C6 or C7 can complete;
        // each blank final must be assigned here exactly once or the class does not compile.
        C3 = 2131099658;
        C6 = 2131099667;
        C7 = 2131099668;
    }
}
