/*
 * Holds int constants that name Android string resources; the player code passes them to
 * Context.getString, for example on TxVodPlayerAdapter's error paths. Most constants get their
 * value at declaration. Three of them, illegal_url, networkerror_please_retry and
 * unknown_video_source, are blank finals assigned in the static initializer.
 */
package app.player.core;

public final class ResStrings {

    /**
     * The abc_ constants take consecutive values in declaration order, each one greater than the
     * last by one.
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
     * Constants initialized at declaration are compile-time constants, so the compiler copies
     * their values into any class that reads them.
     */
    public static final int app_name = 2131689658;
    public static final int error_youtube_player = 2131690046;
    /**
     * Blank final: Java requires exactly one assignment to it, which the static block below
     * supplies. Because it is not a compile-time constant, callers read it at run time and get the
     * value set when this class is initialized.
     */
    public static final int illegal_url;
    public static final int live_has_finish = 2131690565;
    public static final int live_not_start = 2131690578;
    /**
     * Blank final like illegal_url, assigned in the static block.
     */
    public static final int networkerror_please_retry;
    public static final int search_menu_title = 2131690980;
    public static final int status_bar_notification_info_overflow = 2131691063;
    public static final int stream_play_failed = 2131691091;
    public static final int toolate_offline = 2131691188;
    /**
     * Blank final like illegal_url, assigned in the static block.
     */
    public static final int unknown_video_source;
    public static final int video_error_codeis = 2131691251;
    public static final int video_too_long = 2131691274;

    static {
        illegal_url = 2131690319;
        networkerror_please_retry = 2131690748;
        unknown_video_source = 2131691209;
    }

}
