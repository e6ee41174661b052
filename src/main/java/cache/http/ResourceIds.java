/*
 * Declares named int constants, grouped by name prefix; their values are fixed literals and carry
 * no logic.
 */
package cache.http;

/**
 * Every field is a static final int set from a literal, so Java copies the value into code that
 * reads it, and a changed value reaches callers only once they are recompiled.
 */
public final class ResourceIds {
    /**
     * The abc_ constants form one unbroken run of 31 values, 2131689512 through 2131689542, each
     * one more than the one before. Because every value is a literal, adding a name does not
     * renumber the others.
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
     * app_name stands apart from both runs, with a value that falls between them.
     */
    public static final int app_name = 2131689658;
    /**
     * The http_error_ group runs from 2131690304 to 2131690312 in name order, nine consecutive
     * values.
     */
    public static final int http_error_connect_exception = 2131690304;
    public static final int http_error_disconnect = 2131690305;
    public static final int http_error_no_cache = 2131690306;
    public static final int http_error_rsp_failed = 2131690307;
    public static final int http_error_rsp_null = 2131690308;
    public static final int http_error_self_get_request = 2131690309;
    public static final int http_error_self_post_request = 2131690310;
    public static final int http_error_socket_timeout = 2131690311;
    public static final int http_error_unknow = 2131690312;
    /**
     * The last two values lie above the http_error_ run and are consecutive neither with it nor
     * with each other.
     */
    public static final int search_menu_title = 2131690980;
    public static final int status_bar_notification_info_overflow = 2131691063;
}
