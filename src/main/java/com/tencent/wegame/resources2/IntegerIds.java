/*
 * Copies R.integer resource identifiers under the same names, one public static final int per
 * resource, so callers can reach them through this class. Each value is a resource id to pass to
 * Resources.getInteger, not the configured number itself.
 */
package com.tencent.wegame.resources2;

public final class IntegerIds {

    public static final int __leak_canary_max_stored_leaks = R.integer.__leak_canary_max_stored_leaks;

    public static final int abc_config_activityDefaultDur = R.integer.abc_config_activityDefaultDur;

    public static final int abc_config_activityShortDur = R.integer.abc_config_activityShortDur;

    public static final int app_bar_elevation_anim_duration = R.integer.app_bar_elevation_anim_duration;

    /**
     * For example, this field holds the id of bottom_sheet_slide_duration. The duration itself
     * comes from Resources.getInteger called with this id, and it may differ by resource
     * qualifier.
     */
    public static final int bottom_sheet_slide_duration = R.integer.bottom_sheet_slide_duration;

    public static final int cancel_button_image_alpha = R.integer.cancel_button_image_alpha;

    public static final int config_tooltipAnimTime = R.integer.config_tooltipAnimTime;

    public static final int design_snackbar_text_max_lines = R.integer.design_snackbar_text_max_lines;

    public static final int hide_password_duration = R.integer.hide_password_duration;

    public static final int max_length_count = R.integer.max_length_count;

    public static final int show_password_duration = R.integer.show_password_duration;

    public static final int status_bar_notification_info_maxnum = R.integer.status_bar_notification_info_maxnum;
}
