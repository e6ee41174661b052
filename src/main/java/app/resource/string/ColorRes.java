/*
 * Gives each of a set of color-style names a fixed int value, as AnimRes does for animation names;
 * the class has no methods. Values rise strictly in declaration order from 2131099648 to
 * 2131100055, so no two fields share a value and none falls in AnimRes's range. Four fields,
 * brand, neutural_4, neutural_6 and sub_red, are blank finals filled in by the static block at the
 * end.
 */
package app.resource.string;

final public class ColorRes {
    /**
     * The C fields are numbered by the characters of their names, not by their digits. C10
     * (2131099649) and its variants come right after C1 (2131099648) and before C2 (2131099656).
     */
    public static final int C1 = 2131099648;
    public static final int C10 = 2131099649;
    public static final int C10_30alpha = 2131099650;
    public static final int C10_70alpha = 2131099651;
    public static final int C11 = 2131099652;
    public static final int C12 = 2131099653;
    public static final int C13 = 2131099654;
    public static final int C14 = 2131099655;
    public static final int C2 = 2131099656;
    public static final int C2_88alpha = 2131099657;
    public static final int C3 = 2131099658;
    /**
     * The run skips 2131099659: C3 is 2131099658 and C3_25alpha is 2131099660. Values rise but are
     * not contiguous, so code must not derive one field from another by adding an offset.
     */
    public static final int C3_25alpha = 2131099660;
    public static final int C3_80alpha = 2131099661;
    public static final int C3_92alpha = 2131099662;
    public static final int C4 = 2131099663;
    public static final int C4_90alpha = 2131099664;
    public static final int C5 = 2131099665;
    public static final int C5_70alpha = 2131099666;
    public static final int C6 = 2131099667;
    public static final int C7 = 2131099668;
    public static final int C7_30alpha = 2131099669;
    public static final int C7_50alpha = 2131099670;
    public static final int C7_60alpha = 2131099671;
    public static final int C7_70alpha = 2131099672;
    public static final int C7_80alpha = 2131099673;
    public static final int C8 = 2131099674;
    public static final int C9 = 2131099675;
    /**
     * Uppercase letters sort before lowercase ones, so the C fields, D4D4D4 and the SHARE_ fields
     * hold the lowest values. The lowercase abc_ group starts above them.
     */
    public static final int D4D4D4 = 2131099676;
    /**
     * SHARE_C0 to SHARE_C13 follow the same text ordering. SHARE_C10 to SHARE_C13 take 2131099679
     * to 2131099682, between SHARE_C1 (2131099678) and SHARE_C2 (2131099683).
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
     * After SHARE_C9 at 2131099690 the sequence resumes at 2131099700, so no field in this class
     * holds 2131099691 to 2131099699.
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
    public static final int black = 2131099749;
    /**
     * Declared without a value and set to 2131099752 in the static block; that value fits the
     * sorted sequence between black (2131099749) and brand_lightest (2131099753). As a blank final
     * it is not a compile-time constant, so it cannot serve as a switch case label or annotation
     * element. Other classes read it from here at run time, which first runs this class's static
     * initializer.
     */
    public static final int brand;
    public static final int brand_lightest = 2131099753;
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
     * Lowercase c1 is a separate field from uppercase C1, since Java names are case-sensitive: c1
     * holds 2131099767 while C1 holds 2131099648.
     */
    public static final int c1 = 2131099767;
    public static final int cardview_dark_background = 2131099768;
    public static final int cardview_light_background = 2131099769;
    public static final int cardview_shadow_end_color = 2131099770;
    public static final int cardview_shadow_start_color = 2131099771;
    public static final int chat_room_bg_color = 2131099773;
    public static final int colorAccent = 2131099774;
    public static final int colorPrimary = 2131099775;
    public static final int colorPrimaryDark = 2131099776;
    /**
     * The com_facebook_ entries fill one unbroken run, 2131099806 to 2131099821, one field per
     * value.
     */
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
    /**
     * Sorting puts common_background (2131099823) directly before common_divider1, yet the value
     * jumps by 30 here, to 2131099853.
     */
    public static final int common_divider1 = 2131099853;
    public static final int common_divider2 = 2131099854;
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
    public static final int fifty_transparent = 2131099898;
    public static final int file_scan_action = 2131099899;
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
    public static final int list_dialog_item_bg = 2131099934;
    public static final int material_blue_grey_800 = 2131099962;
    public static final int material_blue_grey_900 = 2131099963;
    public static final int material_blue_grey_950 = 2131099964;
    public static final int material_deep_teal_200 = 2131099965;
    public static final int material_deep_teal_500 = 2131099966;
    public static final int material_grey_100 = 2131099967;
    public static final int material_grey_300 = 2131099968;
    /**
     * material_grey_50 gets 2131099969, after material_grey_300 (2131099968) and before
     * material_grey_600 (2131099970). Names are compared character by character and '5' sorts
     * after '3', so the number inside a name does not set its place.
     */
    public static final int material_grey_50 = 2131099969;
    public static final int material_grey_600 = 2131099970;
    public static final int material_grey_800 = 2131099971;
    public static final int material_grey_850 = 2131099972;
    public static final int material_grey_900 = 2131099973;
    public static final int msg_bg_color = 2131099977;
    public static final int nav_divider_color = 2131099981;
    public static final int neutural_1 = 2131099982;
    public static final int neutural_2 = 2131099983;
    public static final int neutural_2_alpha_20 = 2131099984;
    public static final int neutural_3 = 2131099985;
    /**
     * Blank final like brand; the static block gives it 2131099986, between neutural_3
     * (2131099985) and neutural_5 (2131099987). The neutural_1 to neutural_8 run thus stays
     * contiguous from 2131099982 to 2131099990.
     */
    public static final int neutural_4;
    public static final int neutural_5 = 2131099987;
    /**
     * Also set in the static block, to 2131099988, the value between neutural_5 and neutural_7.
     */
    public static final int neutural_6;
    public static final int neutural_7 = 2131099989;
    public static final int neutural_8 = 2131099990;
    public static final int notification_action_color_filter = 2131099991;
    public static final int notification_icon_bg_color = 2131099992;
    public static final int notification_material_background_media_default_color = 2131099993;
    /**
     * The sequence jumps here from 2131099993, held by
     * notification_material_background_media_default_color, to 2131100003.
     */
    public static final int possible_result_points = 2131100003;
    public static final int primary_dark_material_dark = 2131100004;
    public static final int primary_dark_material_light = 2131100005;
    public static final int primary_material_dark = 2131100006;
    public static final int primary_material_light = 2131100007;
    public static final int primary_text_default_material_dark = 2131100008;
    public static final int primary_text_default_material_light = 2131100009;
    public static final int primary_text_disabled_material_dark = 2131100010;
    public static final int primary_text_disabled_material_light = 2131100011;
    public static final int result_view = 2131100016;
    public static final int ripple_material_dark = 2131100017;
    public static final int ripple_material_light = 2131100018;
    public static final int secondary_text_default_material_dark = 2131100022;
    public static final int secondary_text_default_material_light = 2131100023;
    public static final int secondary_text_disabled_material_dark = 2131100024;
    public static final int secondary_text_disabled_material_light = 2131100025;
    public static final int selector_dialog_item_color = 2131100027;
    public static final int sixty_transparent = 2131100030;
    /**
     * The last of the four blank finals; the static block sets it to 2131100033, between
     * sixty_transparent (2131100030) and switch_thumb_disabled_material_dark (2131100034).
     */
    public static final int sub_red;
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
     * Highest value in the class, 2131100055; the step up from viewfinder_mask at 2131100053 skips
     * 2131100054.
     */
    public static final int white = 2131100055;

    static {
        // These four assignments run once, when the class is initialized. Each blank final must be
        // assigned exactly once on every path through the static initializer. Removing a line
        // here, or assigning one of these fields twice, is a compile error.
        brand = 2131099752;
        neutural_4 = 2131099986;
        neutural_6 = 2131099988;
        sub_red = 2131100033;
    }
}
