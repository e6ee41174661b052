/*
 * Holds a flat table of named int constants and nothing else: no methods, no instance state, and
 * no code that reads or changes them after the class is initialized. Most fields get their value
 * where declared, which makes them compile-time constants that javac copies into every class that
 * reads them. The rest are blank finals that get their single value in the static block at the
 * end, so they are read from this class at run time, and the first such read triggers that block.
 * Across both groups every value is distinct, and values rise in declaration order from 2131689512
 * to 2131691358, with gaps between some neighbours.
 */
package com.tencent.wegame.uploader;

/**
 * Declared final, so no subclass can be made, but with no constructor written Java still supplies
 * a public no-argument one, so an instance can be created even though it carries no data; every
 * use goes through the static fields.
 */
public final class UploaderResourceIds {
    /**
     * Fields given a value inline like this one are constant expressions, so a caller compiled
     * against this class holds the number itself, not a reference to the field; changing a value
     * here has no effect on such a caller until that caller is recompiled, and a new value must
     * stay distinct from every other value in the class and keep the ascending order.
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
    /**
     * From the first field down to this one, values go up by exactly one per line, from 2131689512
     * to 2131689542: thirty-one fields with no gap.
     */
    public static final int abc_toolbar_collapse_description = 2131689542;
    /**
     * The step of one breaks here, since the previous value is 2131689542 and this one is
     * 2131689552; no field in this class uses the numbers in between, so only the ascending order,
     * not a step of one, can be relied on between neighbours.
     */
    public static final int activity_base_head_cover = 2131689552;
    public static final int activity_evn_switch = 2131689563;
    public static final int activity_evn_switch_1 = 2131689564;
    public static final int activity_evn_switch_2 = 2131689565;
    public static final int activity_evn_switch_3 = 2131689566;
    public static final int activity_evn_switch_4 = 2131689567;
    public static final int app_call_scheme = 2131689656;
    /**
     * This skips one number after app_call_scheme (2131689656 to 2131689658), and app_page_scheme
     * skips another to reach 2131689660, so adjacent fields are not always one apart even within a
     * shared name prefix.
     */
    public static final int app_name = 2131689658;
    public static final int app_page_scheme = 2131689660;
    public static final int app_page_scheme_old = 2131689661;
    public static final int appbar_scrolling_view_behavior = 2131689663;
    public static final int bad_network = 2131689687;
    public static final int bottom_sheet_behavior = 2131689740;
    public static final int camera_open_fail_hint = 2131689744;
    public static final int can_not_share_multiple_image = 2131689745;
    public static final int character_counter_pattern = 2131689778;
    public static final int china_mobile = 2131689798;
    public static final int china_telecom = 2131689799;
    public static final int china_union = 2131689800;
    public static final int com_facebook_device_auth_instructions = 2131689813;
    public static final int com_facebook_image_download_unknown_error = 2131689814;
    public static final int com_facebook_internet_permission_error_message = 2131689815;
    public static final int com_facebook_internet_permission_error_title = 2131689816;
    public static final int com_facebook_like_button_liked = 2131689817;
    public static final int com_facebook_like_button_not_liked = 2131689818;
    public static final int com_facebook_loading = 2131689819;
    public static final int com_facebook_loginview_cancel_action = 2131689820;
    public static final int com_facebook_loginview_log_in_button = 2131689821;
    public static final int com_facebook_loginview_log_in_button_continue = 2131689822;
    public static final int com_facebook_loginview_log_in_button_long = 2131689823;
    public static final int com_facebook_loginview_log_out_action = 2131689824;
    public static final int com_facebook_loginview_log_out_button = 2131689825;
    public static final int com_facebook_loginview_logged_in_as = 2131689826;
    public static final int com_facebook_loginview_logged_in_using_facebook = 2131689827;
    public static final int com_facebook_send_button_text = 2131689828;
    public static final int com_facebook_share_button_text = 2131689829;
    public static final int com_facebook_smart_device_instructions = 2131689830;
    public static final int com_facebook_smart_device_instructions_or = 2131689831;
    public static final int com_facebook_smart_login_confirmation_cancel = 2131689832;
    public static final int com_facebook_smart_login_confirmation_continue_as = 2131689833;
    public static final int com_facebook_smart_login_confirmation_title = 2131689834;
    public static final int com_facebook_tooltip_default = 2131689835;
    public static final int common_cancel = 2131689853;
    public static final int common_menu_dialog = 2131689870;
    public static final int common_network_error_string = 2131689871;
    public static final int common_no_qq = 2131689872;
    public static final int common_no_wx = 2131689873;
    public static final int common_share_community = 2131689875;
    public static final int common_share_copy = 2131689876;
    public static final int common_share_copy_success = 2131689877;
    public static final int common_share_create_qrcode = 2131689878;
    public static final int common_share_delete = 2131689879;
    public static final int common_share_download = 2131689880;
    public static final int common_share_edit_title = 2131689881;
    public static final int common_share_full_image = 2131689882;
    public static final int common_share_qq = 2131689883;
    public static final int common_share_qzone = 2131689884;
    public static final int common_share_sina = 2131689885;
    public static final int common_share_title = 2131689886;
    public static final int common_share_wx = 2131689887;
    public static final int common_share_wx_mini = 2131689888;
    public static final int common_share_wx_pyq = 2131689889;
    public static final int common_view_top_handler = 2131689892;
    public static final int complain_txt = 2131689894;
    public static final int default_notification_build = 2131689954;
    public static final int default_notification_build_1 = 2131689955;
    public static final int define_roundedimageview = 2131689960;
    public static final int dialog_base_progress_layout = 2131689972;
    public static final int dialog_common_alert = 2131689973;
    public static final int dialog_common_alert_1 = 2131689974;
    public static final int dialog_download_hint_layout = 2131689975;
    public static final int dialog_download_hint_layout_1 = 2131689976;
    public static final int dialog_photo_share = 2131689979;
    public static final int dialog_title = 2131689984;
    public static final int download_failure_prompt = 2131689987;
    public static final int download_notification = 2131689988;
    public static final int download_notification_1 = 2131689989;
    public static final int download_notification_2 = 2131689990;
    public static final int download_photo_failure = 2131689991;
    public static final int download_photo_success = 2131689992;
    public static final int download_succeeded_prompt = 2131689993;
    public static final int downloaded = 2131689994;
    public static final int downloading_prompt = 2131689995;
    /**
     * This is a blank final because it has no initializer, so the compiler demands that the static
     * block assign it exactly once. Its value is not a constant expression, so it cannot serve as
     * a switch case label, and each read goes to this class's field at run time. The block gives
     * it 2131689999, which falls between downloading_prompt at 2131689995 and env_switch_label at
     * 2131690026, keeping the ascending order.
     */
    public static final int edit_activity_1;
    /**
     * This goes back to an inline constant. Between the previous inline value 2131689995 and this
     * 2131690026 there is only edit_activity_1 at 2131689999, and the static-block error fields
     * continue right after this one at 2131690028.
     */
    public static final int env_switch_label = 2131690026;
    /**
     * error and error_1 through error_7 are eight blank finals given 2131690028 through 2131690035
     * in the static block, one apart in declaration order. The next field,
     * error_cache_http_connext_exception, continues inline at 2131690036, so the run from error to
     * error_cache_http_unknown at 2131690044 is seventeen consecutive numbers split between two
     * ways of initializing.
     */
    public static final int error;
    public static final int error_1;
    public static final int error_2;
    public static final int error_3;
    public static final int error_4;
    public static final int error_5;
    public static final int error_6;
    public static final int error_7;
    public static final int error_cache_http_connext_exception = 2131690036;
    public static final int error_cache_http_disconnect = 2131690037;
    public static final int error_cache_http_no_cache = 2131690038;
    public static final int error_cache_http_response_failed = 2131690039;
    public static final int error_cache_http_response_null = 2131690040;
    public static final int error_cache_http_self_get = 2131690041;
    public static final int error_cache_http_self_post = 2131690042;
    public static final int error_cache_http_socket_timeout = 2131690043;
    public static final int error_cache_http_unknown = 2131690044;
    public static final int expand_text_view = 2131690051;
    public static final int expand_text_view_1 = 2131690052;
    /**
     * This is a blank final set to 2131690109 in the static block, between expand_text_view_1 at
     * 2131690052 and format_time_day at 2131690136. Its place in the listing therefore matches its
     * value's place among the inline constants.
     */
    public static final int file_uploader_service;
    public static final int format_time_day = 2131690136;
    public static final int format_time_hour = 2131690137;
    public static final int format_time_min = 2131690138;
    /**
     * game_order_view_controller_1 at 2131690209 and game_pull_down_controller_1 at 2131690212 are
     * three apart, and neither has an unsuffixed counterpart here, so a numeric suffix on a name
     * does not mean its siblings exist in this class.
     */
    public static final int game_order_view_controller_1 = 2131690209;
    public static final int game_pull_down_controller_1 = 2131690212;
    public static final int headtip_auth_wegame = 2131690292;
    /**
     * The http_error_ fields take 2131690304 through 2131690312, nine in a row, the same count as
     * the error_cache_http_ fields at 2131690036 through 2131690044; the two groups share no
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
    public static final int item_comments_button_4 = 2131690350;
    public static final int item_gamestore_newitem_2 = 2131690393;
    public static final int item_hang_ads_dialog = 2131690404;
    public static final int item_hang_ads_dialog_1 = 2131690405;
    public static final int layout_wg_empty_state_view = 2131690495;
    public static final int layout_wg_empty_state_view_1 = 2131690496;
    public static final int layout_wg_hit_bottom_item = 2131690497;
    public static final int layout_wg_page_helper_loading = 2131690498;
    public static final int leak_canary_analysis_failed = 2131690500;
    public static final int leak_canary_class_has_leaked = 2131690501;
    public static final int leak_canary_could_not_save_text = 2131690502;
    public static final int leak_canary_could_not_save_title = 2131690503;
    public static final int leak_canary_delete = 2131690504;
    public static final int leak_canary_delete_all = 2131690505;
    public static final int leak_canary_delete_all_leaks_title = 2131690506;
    public static final int leak_canary_display_activity_label = 2131690507;
    public static final int leak_canary_excluded_row = 2131690508;
    public static final int leak_canary_failure_report = 2131690509;
    public static final int leak_canary_leak_excluded = 2131690510;
    public static final int leak_canary_leak_list_title = 2131690511;
    public static final int leak_canary_no_leak_text = 2131690512;
    public static final int leak_canary_no_leak_title = 2131690513;
    public static final int leak_canary_notification_channel = 2131690514;
    public static final int leak_canary_notification_message = 2131690515;
    public static final int leak_canary_permission_not_granted = 2131690516;
    public static final int leak_canary_permission_notification_text = 2131690517;
    public static final int leak_canary_permission_notification_title = 2131690518;
    public static final int leak_canary_share_heap_dump = 2131690519;
    public static final int leak_canary_share_leak = 2131690520;
    public static final int leak_canary_share_with = 2131690521;
    public static final int leak_canary_storage_permission_activity_label = 2131690522;
    public static final int leak_canary_toast_heap_dump = 2131690523;
    /**
     * Numbering runs on without a break from the group above, whose last field is 2131690523; this
     * one is 2131690524, and the run carries on to 2131690532. A change of name prefix therefore
     * does not mark a separate numeric block.
     */
    public static final int library_roundedimageview_author = 2131690524;
    public static final int library_roundedimageview_authorWebsite = 2131690525;
    public static final int library_roundedimageview_isOpenSource = 2131690526;
    public static final int library_roundedimageview_libraryDescription = 2131690527;
    public static final int library_roundedimageview_libraryName = 2131690528;
    public static final int library_roundedimageview_libraryVersion = 2131690529;
    public static final int library_roundedimageview_libraryWebsite = 2131690530;
    public static final int library_roundedimageview_licenseId = 2131690531;
    public static final int library_roundedimageview_repositoryLink = 2131690532;
    /**
     * main_activity_2 and main_activity_3 are 2131690628 and 2131690629 with no main_activity or
     * main_activity_1 declared, so suffixes here are part of the names and are not counters that
     * start from one.
     */
    public static final int main_activity_2 = 2131690628;
    public static final int main_activity_3 = 2131690629;
    public static final int mark_temp_hide_for_share = 2131690632;
    public static final int menu_download_photo = 2131690652;
    public static final int messagebox_comment = 2131690654;
    public static final int messagebox_fans = 2131690655;
    public static final int messagebox_like = 2131690656;
    public static final int messagebox_personal = 2131690657;
    public static final int messagebox_system = 2131690658;
    public static final int messagebox_tree = 2131690659;
    public static final int middle_bottom_sheet_behavior = 2131690678;
    public static final int newVersion = 2131690749;
    public static final int no = 2131690752;
    public static final int no_data = 2131690753;
    public static final int no_data_info = 2131690755;
    public static final int ok = 2131690770;
    public static final int page_helper_loading_hint = 2131690787;
    public static final int page_up = 2131690788;
    public static final int paly_err_2 = 2131690789;
    public static final int password_toggle_content_description = 2131690791;
    public static final int path_password_eye = 2131690793;
    public static final int path_password_eye_mask_strike_through = 2131690794;
    public static final int path_password_eye_mask_visible = 2131690795;
    public static final int path_password_strike_through = 2131690796;
    public static final int permission_SMS = 2131690800;
    public static final int permission_calendar = 2131690801;
    public static final int permission_camera = 2131690802;
    public static final int permission_cancel = 2131690803;
    public static final int permission_contacts = 2131690804;
    public static final int permission_content = 2131690805;
    public static final int permission_jump_to_setting = 2131690806;
    public static final int permission_location = 2131690807;
    public static final int permission_phone = 2131690808;
    public static final int permission_record_audio = 2131690809;
    public static final int permission_set = 2131690810;
    public static final int permission_split = 2131690811;
    public static final int permission_storage = 2131690812;
    /**
     * This skips three values after permission_storage, going from 2131690812 to 2131690816;
     * within this class the numbers 2131690813 to 2131690815 are not assigned to any field.
     */
    public static final int permission_title = 2131690816;
    public static final int play_tips_flow = 2131690831;
    public static final int profile_image_uploader = 2131690882;
    public static final int profile_image_uploader_1 = 2131690883;
    public static final int quick_download_init_step = 2131690907;
    public static final int quick_download_init_step_1 = 2131690908;
    public static final int refresh = 2131690918;
    public static final int report_txt = 2131690957;
    public static final int reserved_txt = 2131690958;
    public static final int right_now_txt = 2131690962;
    public static final int safe_intent = 2131690964;
    public static final int screenshot_content_observer = 2131690971;
    public static final int sd_txt = 2131690972;
    public static final int search_menu_title = 2131690980;
    public static final int seperator = 2131691010;
    public static final int share_action_image_failed = 2131691015;
    public static final int share_action_title = 2131691016;
    public static final int share_fail = 2131691020;
    public static final int share_title_more = 2131691021;
    public static final int share_title_whatsapp = 2131691022;
    public static final int share_util = 2131691023;
    public static final int share_util_1 = 2131691024;
    public static final int share_util_2 = 2131691025;
    public static final int smart_network_sensor = 2131691032;
    public static final int smart_network_sensor_1 = 2131691033;
    public static final int smart_network_sensor_2 = 2131691034;
    public static final int start_download_photo = 2131691060;
    public static final int start_download_prompt = 2131691061;
    public static final int status_bar_notification_info_overflow = 2131691063;
    public static final int string_utils = 2131691092;
    public static final int string_utils_1 = 2131691093;
    public static final int string_utils_2 = 2131691094;
    public static final int string_utils_3 = 2131691095;
    public static final int subscribe_txt = 2131691098;
    public static final int subscribed_txt = 2131691099;
    public static final int t_g_p_setting_activity_6 = 2131691134;
    /**
     * This is the last blank final in the class; the static block sets it to 2131691149, between
     * t_g_p_setting_activity_6 at 2131691134 and the field after it at 2131691164. Like the other
     * blank finals, another class that reads it gets the value at run time, so a change here is
     * seen without recompiling that class.
     */
    public static final int t_v_c_net_work_state_receiver;
    public static final int tips_need_whatsapp = 2131691164;
    public static final int u_i_controller_collection = 2131691201;
    public static final int u_i_controller_collection_1 = 2131691202;
    public static final int un_page_up = 2131691206;
    public static final int update_manager = 2131691211;
    public static final int util_tools = 2131691224;
    public static final int util_tools_1 = 2131691225;
    public static final int video_buffering = 2131691241;
    public static final int video_danmu_send = 2131691242;
    public static final int video_err_des_1 = 2131691247;
    public static final int video_err_des_2 = 2131691248;
    public static final int video_err_des_3 = 2131691249;
    public static final int video_err_des_4 = 2131691250;
    public static final int video_no_wifi = 2131691256;
    public static final int video_no_wifi_goon = 2131691257;
    public static final int video_no_wifi_stop = 2131691258;
    public static final int video_retry = 2131691267;
    public static final int video_retry_click = 2131691268;
    public static final int video_retry_play = 2131691269;
    public static final int video_send = 2131691270;
    public static final int video_source_level = 2131691271;
    public static final int video_source_level_2 = 2131691272;
    public static final int video_source_level_3 = 2131691273;
    /**
     * The previous field, video_source_level_3, is 2131691273 and this one is 2131691275, so
     * 2131691274 is not used by any field here and the run that starts at video_retry breaks by
     * one at this point.
     */
    public static final int video_type_name_1 = 2131691275;
    public static final int video_type_name_2 = 2131691276;
    public static final int video_type_name_3 = 2131691277;
    public static final int video_type_name_4 = 2131691278;
    public static final int video_view_controller = 2131691279;
    public static final int video_view_controller_1 = 2131691280;
    public static final int video_watch = 2131691281;
    public static final int view_pane_vod = 2131691288;
    public static final int view_pane_vod_1 = 2131691289;
    public static final int w_g_jump_page_handler = 2131691305;
    public static final int w_g_page_helper = 2131691312;
    public static final int w_g_time_util = 2131691315;
    public static final int w_g_time_util_1 = 2131691316;
    public static final int w_g_time_util_2 = 2131691317;
    public static final int w_g_time_util_3 = 2131691318;
    public static final int w_g_time_util_4 = 2131691319;
    public static final int web_view_fragment = 2131691328;
    public static final int web_view_fragment_1 = 2131691329;
    public static final int web_view_fragment_2 = 2131691330;
    public static final int web_view_fragment_3 = 2131691331;
    public static final int web_view_fragment_4 = 2131691332;
    public static final int wg_http_parse = 2131691347;
    /**
     * This is the highest value in the class, 2131691358; with 2131689512 as the lowest, the range
     * spans 1847 numbers but only 312 fields are declared. A field added after this one keeps the
     * ascending order only with a value above 2131691358.
     */
    public static final int yes = 2131691358;

    static {
        // Each line here gives one blank final its only value. Dropping a line is a compile error,
        // since the field would never be definitely assigned, and a second assignment to the same
        // field is also rejected. No assignment reads another field, so the order inside the block
        // does not change any result; it simply follows the declaration order.
        edit_activity_1 = 2131689999;
        // The block runs during class initialization, and since none of these values depends on
        // another class or field, there is no initialization cycle through which ordinary code
        // could read one of these fields while it still holds the default 0.
        error = 2131690028;
        error_1 = 2131690029;
        error_2 = 2131690030;
        error_3 = 2131690031;
        error_4 = 2131690032;
        error_5 = 2131690033;
        error_6 = 2131690034;
        error_7 = 2131690035;
        // 2131690109 is the only value in this block that is far from its neighbours, with 57
        // unused numbers below it and 26 above before the next declared value, so its ascending
        // place depends on those surrounding inline constants staying where they are.
        file_uploader_service = 2131690109;
        // If t_v_c_net_work_state_receiver were instead given 2131691149 where it is declared,
        // this line would have to go, because a final field cannot be assigned twice, and the
        // field would then become a compile-time constant inlined into every caller.
        t_v_c_net_work_state_receiver = 2131691149;
    }
}
