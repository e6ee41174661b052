/*
 * Exposes string resource ids from maohu.cat.captscan.R.string under unchanged field names, with
 * one public static final int per string. Each value is read from the R field, so
 * StringIds.app_name and R.string.app_name name the same resource and can be passed to any API
 * that takes a string resource id. The class has no lookup logic; turning an id into text is left
 * to the caller's Resources or Context.
 */
package app.res2;

/**
 * 与R中的资源ｉｄ匹配
 */
public final class StringIds {

    /**
     * Names follow R exactly and are kept in name order. If a string is renamed or removed from
     * the resources, the matching line here stops compiling, which is the only check these
     * constants get.
     */
    public static final int abc_action_bar_home_description = maohu.cat.captscan.R.string.abc_action_bar_home_description;

    public static final int abc_action_bar_home_description_format = maohu.cat.captscan.R.string.abc_action_bar_home_description_format;

    public static final int abc_action_bar_home_subtitle_description_format = maohu.cat.captscan.R.string.abc_action_bar_home_subtitle_description_format;

    public static final int abc_action_bar_up_description = maohu.cat.captscan.R.string.abc_action_bar_up_description;

    public static final int abc_action_menu_overflow_description = maohu.cat.captscan.R.string.abc_action_menu_overflow_description;

    public static final int abc_action_mode_done = maohu.cat.captscan.R.string.abc_action_mode_done;

    public static final int abc_activity_chooser_view_see_all = maohu.cat.captscan.R.string.abc_activity_chooser_view_see_all;

    public static final int abc_activitychooserview_choose_application = maohu.cat.captscan.R.string.abc_activitychooserview_choose_application;

    public static final int abc_capital_off = maohu.cat.captscan.R.string.abc_capital_off;

    public static final int abc_capital_on = maohu.cat.captscan.R.string.abc_capital_on;

    /**
     * The twelve abc_font_family_* entries run from body_1 to title. They are grouped only because
     * of name order, not by any code.
     */
    public static final int abc_font_family_body_1_material = maohu.cat.captscan.R.string.abc_font_family_body_1_material;

    public static final int abc_font_family_body_2_material = maohu.cat.captscan.R.string.abc_font_family_body_2_material;

    public static final int abc_font_family_button_material = maohu.cat.captscan.R.string.abc_font_family_button_material;

    public static final int abc_font_family_caption_material = maohu.cat.captscan.R.string.abc_font_family_caption_material;

    public static final int abc_font_family_display_1_material = maohu.cat.captscan.R.string.abc_font_family_display_1_material;

    public static final int abc_font_family_display_2_material = maohu.cat.captscan.R.string.abc_font_family_display_2_material;

    public static final int abc_font_family_display_3_material = maohu.cat.captscan.R.string.abc_font_family_display_3_material;

    public static final int abc_font_family_display_4_material = maohu.cat.captscan.R.string.abc_font_family_display_4_material;

    public static final int abc_font_family_headline_material = maohu.cat.captscan.R.string.abc_font_family_headline_material;

    public static final int abc_font_family_menu_material = maohu.cat.captscan.R.string.abc_font_family_menu_material;

    public static final int abc_font_family_subhead_material = maohu.cat.captscan.R.string.abc_font_family_subhead_material;

    public static final int abc_font_family_title_material = maohu.cat.captscan.R.string.abc_font_family_title_material;

    /**
     * abc_search_hint comes before the five abc_searchview_description_* ids because '_' has a
     * lower character code than 'v'.
     */
    public static final int abc_search_hint = maohu.cat.captscan.R.string.abc_search_hint;

    public static final int abc_searchview_description_clear = maohu.cat.captscan.R.string.abc_searchview_description_clear;

    public static final int abc_searchview_description_query = maohu.cat.captscan.R.string.abc_searchview_description_query;

    public static final int abc_searchview_description_search = maohu.cat.captscan.R.string.abc_searchview_description_search;

    public static final int abc_searchview_description_submit = maohu.cat.captscan.R.string.abc_searchview_description_submit;

    public static final int abc_searchview_description_voice = maohu.cat.captscan.R.string.abc_searchview_description_voice;

    public static final int abc_shareactionprovider_share_with = maohu.cat.captscan.R.string.abc_shareactionprovider_share_with;

    public static final int abc_shareactionprovider_share_with_application = maohu.cat.captscan.R.string.abc_shareactionprovider_share_with_application;

    public static final int abc_toolbar_collapse_description = maohu.cat.captscan.R.string.abc_toolbar_collapse_description;

    /**
     * app_name sits between the abc_* block and the download prompts purely by name order, since
     * "ap" follows "ab".
     */
    public static final int app_name = maohu.cat.captscan.R.string.app_name;

    /**
     * The four download prompt ids are split by sorting. download_failure_prompt,
     * download_succeeded_prompt and downloading_prompt come here, while start_download_prompt
     * falls after search_menu_title.
     */
    public static final int download_failure_prompt = maohu.cat.captscan.R.string.download_failure_prompt;

    public static final int download_succeeded_prompt = maohu.cat.captscan.R.string.download_succeeded_prompt;

    public static final int downloading_prompt = maohu.cat.captscan.R.string.downloading_prompt;

    public static final int search_menu_title = maohu.cat.captscan.R.string.search_menu_title;

    public static final int start_download_prompt = maohu.cat.captscan.R.string.start_download_prompt;

    /**
     * This is the last field; StringIds declares no other members.
     */
    public static final int status_bar_notification_info_overflow = maohu.cat.captscan.R.string.status_bar_notification_info_overflow;
}
