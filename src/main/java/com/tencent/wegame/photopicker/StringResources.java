/*
 * Maps names to string resource ids held as int fields, so other code can pass an id such as
 * StringResources.app_name wherever such an id is taken. The class has no methods and no mutable
 * state. Every field is final and is set exactly once. Most fields get their value in the
 * declaration, which makes them compile-time constants copied into each class that reads them.
 * Eight are blank finals filled in by the static block at the end, so reading one of those goes
 * through this class and first runs its initializer. Fields are sorted by name, and their ids rise
 * strictly with that order.
 */
package com.tencent.wegame.photopicker;

/**
 * String resource ids.
 */
public final class StringResources {
    /**
     * A constant initializer makes this a compile-time constant, so javac copies 2131689512 into
     * every class that reads it. If this value changes, classes compiled against the old one keep
     * using 2131689512 until they are recompiled as well.
     */
    public final static int abc_action_bar_home_description =
            2131689512;
    /**
     * In the abc_ group, ids step by one in name order from 2131689512 to 2131689542. For example,
     * this field is 2131689512 + 1 = 2131689513, and abc_toolbar_collapse_description, the 31st
     * entry, is 2131689512 + 30.
     */
    public final static int abc_action_bar_home_description_format =
            2131689513;
    public final static int abc_action_bar_home_subtitle_description_format =
            2131689514;
    public final static int abc_action_bar_up_description =
            2131689515;
    public final static int abc_action_menu_overflow_description =
            2131689516;
    public final static int abc_action_mode_done =
            2131689517;
    public final static int abc_activity_chooser_view_see_all =
            2131689518;
    public final static int abc_activitychooserview_choose_application =
            2131689519;
    public final static int abc_capital_off =
            2131689520;
    public final static int abc_capital_on =
            2131689521;
    public final static int abc_font_family_body_1_material =
            2131689522;
    public final static int abc_font_family_body_2_material =
            2131689523;
    public final static int abc_font_family_button_material =
            2131689524;
    public final static int abc_font_family_caption_material =
            2131689525;
    public final static int abc_font_family_display_1_material =
            2131689526;
    public final static int abc_font_family_display_2_material =
            2131689527;
    public final static int abc_font_family_display_3_material =
            2131689528;
    public final static int abc_font_family_display_4_material =
            2131689529;
    public final static int abc_font_family_headline_material =
            2131689530;
    public final static int abc_font_family_menu_material =
            2131689531;
    public final static int abc_font_family_subhead_material =
            2131689532;
    public final static int abc_font_family_title_material =
            2131689533;
    public final static int abc_search_hint =
            2131689534;
    public final static int abc_searchview_description_clear =
            2131689535;
    public final static int abc_searchview_description_query =
            2131689536;
    public final static int abc_searchview_description_search =
            2131689537;
    public final static int abc_searchview_description_submit =
            2131689538;
    public final static int abc_searchview_description_voice =
            2131689539;
    public final static int abc_shareactionprovider_share_with =
            2131689540;
    public final static int abc_shareactionprovider_share_with_application =
            2131689541;
    public final static int abc_toolbar_collapse_description =
            2131689542;
    /**
     * The run of consecutive ids breaks here: the previous field holds 2131689542 and this one
     * holds 2131689552, a jump of 10. Ids are therefore not contiguous across the class, and code
     * cannot walk from one field to the next by adding 1.
     */
    public final static int activity_base_head_cover =
            2131689552;
    public final static int activity_evn_switch =
            2131689563;
    public final static int activity_evn_switch_1 =
            2131689564;
    public final static int activity_evn_switch_2 =
            2131689565;
    public final static int activity_evn_switch_3 =
            2131689566;
    public final static int activity_evn_switch_4 =
            2131689567;
    /**
     * Paired names such as activity_media_grid and activity_media_grid_1 hold neighbouring ids,
     * 2131689590 and 2131689591.
     */
    public final static int activity_media_grid =
            2131689590;
    public final static int activity_media_grid_1 =
            2131689591;
    /**
     * The ids jump from 2131689591 to 2131689656 here, another gap between neighbouring names.
     */
    public final static int app_call_scheme =
            2131689656;
    public final static int app_name =
            2131689658;
    public final static int app_page_scheme =
            2131689660;
    public final static int app_page_scheme_old =
            2131689661;
    public final static int appbar_scrolling_view_behavior =
            2131689663;
    public final static int bad_network =
            2131689687;
    /**
     * This is a blank final with no initializer. Java requires it to be definitely assigned
     * exactly once before class initialization ends, and the static block assigns 2131689699.
     * Because it is not a constant variable, it cannot serve as a switch case label or an
     * annotation element value, unlike the initialized fields around it.
     */
    public final static int base_photo_choose_activity;
    /**
     * Name order and id order agree across both kinds of field. bad_network is 2131689687,
     * base_photo_choose_activity receives 2131689699 in the static block, and this field is
     * 2131689740, so the sequence stays ascending.
     */
    public final static int bottom_sheet_behavior =
            2131689740;
    public final static int camera_open_fail_hint =
            2131689744;
    public final static int can_not_share_multiple_image =
            2131689745;
    public final static int character_counter_pattern =
            2131689778;
    public final static int china_mobile =
            2131689798;
    public final static int china_telecom =
            2131689799;
    public final static int china_union =
            2131689800;
    /**
     * The com_facebook_ group holds 23 fields with consecutive ids from 2131689813 through
     * 2131689835, with no gaps in between.
     */
    public final static int com_facebook_device_auth_instructions =
            2131689813;
    public final static int com_facebook_image_download_unknown_error =
            2131689814;
    public final static int com_facebook_internet_permission_error_message =
            2131689815;
    public final static int com_facebook_internet_permission_error_title =
            2131689816;
    public final static int com_facebook_like_button_liked =
            2131689817;
    public final static int com_facebook_like_button_not_liked =
            2131689818;
    public final static int com_facebook_loading =
            2131689819;
    public final static int com_facebook_loginview_cancel_action =
            2131689820;
    public final static int com_facebook_loginview_log_in_button =
            2131689821;
    public final static int com_facebook_loginview_log_in_button_continue =
            2131689822;
    public final static int com_facebook_loginview_log_in_button_long =
            2131689823;
    public final static int com_facebook_loginview_log_out_action =
            2131689824;
    public final static int com_facebook_loginview_log_out_button =
            2131689825;
    public final static int com_facebook_loginview_logged_in_as =
            2131689826;
    public final static int com_facebook_loginview_logged_in_using_facebook =
            2131689827;
    public final static int com_facebook_send_button_text =
            2131689828;
    public final static int com_facebook_share_button_text =
            2131689829;
    public final static int com_facebook_smart_device_instructions =
            2131689830;
    public final static int com_facebook_smart_device_instructions_or =
            2131689831;
    public final static int com_facebook_smart_login_confirmation_cancel =
            2131689832;
    public final static int com_facebook_smart_login_confirmation_continue_as =
            2131689833;
    public final static int com_facebook_smart_login_confirmation_title =
            2131689834;
    public final static int com_facebook_tooltip_default =
            2131689835;
    /**
     * After common_cancel at 2131689853, the next field, common_menu_dialog, is 2131689870, a gap
     * of 17.
     */
    public final static int common_cancel =
            2131689853;
    public final static int common_menu_dialog =
            2131689870;
    public final static int common_network_error_string =
            2131689871;
    public final static int common_no_qq =
            2131689872;
    public final static int common_no_wx =
            2131689873;
    /**
     * Adjacent names do not always get adjacent ids. common_no_wx is 2131689873 and this field is
     * 2131689875, so 2131689874 is skipped. The common_share_ run after it then climbs by one up
     * to common_share_wx_pyq at 2131689889.
     */
    public final static int common_share_community =
            2131689875;
    public final static int common_share_copy =
            2131689876;
    public final static int common_share_copy_success =
            2131689877;
    public final static int common_share_create_qrcode =
            2131689878;
    public final static int common_share_delete =
            2131689879;
    public final static int common_share_download =
            2131689880;
    public final static int common_share_edit_title =
            2131689881;
    public final static int common_share_full_image =
            2131689882;
    public final static int common_share_qq =
            2131689883;
    public final static int common_share_qzone =
            2131689884;
    public final static int common_share_sina =
            2131689885;
    public final static int common_share_title =
            2131689886;
    public final static int common_share_wx =
            2131689887;
    public final static int common_share_wx_mini =
            2131689888;
    public final static int common_share_wx_pyq =
            2131689889;
    public final static int common_view_top_handler =
            2131689892;
    public final static int complain_txt =
            2131689894;
    public final static int complete_num =
            2131689895;
    public final static int completed =
            2131689896;
    /**
     * Blank finals again. crop_image_activity and crop_image_activity_1 are assigned 2131689926
     * and 2131689927 in the static block, between completed at 2131689896 and
     * default_notification_build at 2131689954.
     */
    public final static int crop_image_activity;
    public final static int crop_image_activity_1;
    public final static int default_notification_build =
            2131689954;
    public final static int default_notification_build_1 =
            2131689955;
    public final static int define_roundedimageview =
            2131689960;
    public final static int dialog_base_progress_layout =
            2131689972;
    public final static int dialog_common_alert =
            2131689973;
    public final static int dialog_common_alert_1 =
            2131689974;
    public final static int dialog_download_hint_layout =
            2131689975;
    public final static int dialog_download_hint_layout_1 =
            2131689976;
    public final static int dialog_photo_share =
            2131689979;
    public final static int download_failure_prompt =
            2131689987;
    public final static int download_notification =
            2131689988;
    public final static int download_notification_1 =
            2131689989;
    public final static int download_notification_2 =
            2131689990;
    public final static int download_photo_failure =
            2131689991;
    public final static int download_photo_success =
            2131689992;
    public final static int download_succeeded_prompt =
            2131689993;
    public final static int downloaded =
            2131689994;
    public final static int downloading_prompt =
            2131689995;
    public final static int env_switch_label =
            2131690026;
    /**
     * These nine error_cache_http_ ids, 2131690036 to 2131690044, and the nine http_error_ ids,
     * 2131690304 to 2131690312, use parallel suffixes but separate ids. Swapping one name for its
     * counterpart therefore gives a different id.
     */
    public final static int error_cache_http_connext_exception =
            2131690036;
    public final static int error_cache_http_disconnect =
            2131690037;
    public final static int error_cache_http_no_cache =
            2131690038;
    public final static int error_cache_http_response_failed =
            2131690039;
    public final static int error_cache_http_response_null =
            2131690040;
    public final static int error_cache_http_self_get =
            2131690041;
    public final static int error_cache_http_self_post =
            2131690042;
    public final static int error_cache_http_socket_timeout =
            2131690043;
    public final static int error_cache_http_unknown =
            2131690044;
    public final static int expand_text_view =
            2131690051;
    public final static int expand_text_view_1 =
            2131690052;
    /**
     * The three format_time_ ids run from 2131690136 to 2131690138. game_order_view_controller_1
     * then jumps to 2131690209.
     */
    public final static int format_time_day =
            2131690136;
    public final static int format_time_hour =
            2131690137;
    public final static int format_time_min =
            2131690138;
    public final static int game_order_view_controller_1 =
            2131690209;
    public final static int game_pull_down_controller_1 =
            2131690212;
    public final static int headtip_auth_wegame =
            2131690292;
    /**
     * This is the second group with suffixes parallel to error_cache_http_. Its last member keeps
     * the spelling http_error_unknow, while the other group ends in unknown, so the names differ
     * at the end as well as in the prefix.
     */
    public final static int http_error_connect_exception =
            2131690304;
    public final static int http_error_disconnect =
            2131690305;
    public final static int http_error_no_cache =
            2131690306;
    public final static int http_error_rsp_failed =
            2131690307;
    public final static int http_error_rsp_null =
            2131690308;
    public final static int http_error_self_get_request =
            2131690309;
    public final static int http_error_self_post_request =
            2131690310;
    public final static int http_error_socket_timeout =
            2131690311;
    public final static int http_error_unknow =
            2131690312;
    public final static int img_downloading =
            2131690323;
    public final static int img_gallery_with_delete_activity =
            2131690324;
    public final static int img_gallery_with_delete_activity_1 =
            2131690325;
    /**
     * Numbered suffixes do not imply a sequence starting at 1. item_comments_button_4 stands alone
     * at 2131690350, and item_gamestore_newitem_2 at 2131690393.
     */
    public final static int item_comments_button_4 =
            2131690350;
    public final static int item_gamestore_newitem_2 =
            2131690393;
    public final static int item_hang_ads_dialog =
            2131690404;
    public final static int item_hang_ads_dialog_1 =
            2131690405;
    public final static int layout_wg_empty_state_view =
            2131690495;
    public final static int layout_wg_empty_state_view_1 =
            2131690496;
    public final static int layout_wg_hit_bottom_item =
            2131690497;
    public final static int layout_wg_page_helper_loading =
            2131690498;
    /**
     * The leak_canary_ group holds 24 fields, 2131690500 through 2131690523. The
     * library_roundedimageview_ group continues from 2131690524 with no gap, so the two runs
     * together cover 33 consecutive ids.
     */
    public final static int leak_canary_analysis_failed =
            2131690500;
    public final static int leak_canary_class_has_leaked =
            2131690501;
    public final static int leak_canary_could_not_save_text =
            2131690502;
    public final static int leak_canary_could_not_save_title =
            2131690503;
    public final static int leak_canary_delete =
            2131690504;
    public final static int leak_canary_delete_all =
            2131690505;
    public final static int leak_canary_delete_all_leaks_title =
            2131690506;
    public final static int leak_canary_display_activity_label =
            2131690507;
    public final static int leak_canary_excluded_row =
            2131690508;
    public final static int leak_canary_failure_report =
            2131690509;
    public final static int leak_canary_leak_excluded =
            2131690510;
    public final static int leak_canary_leak_list_title =
            2131690511;
    public final static int leak_canary_no_leak_text =
            2131690512;
    public final static int leak_canary_no_leak_title =
            2131690513;
    public final static int leak_canary_notification_channel =
            2131690514;
    public final static int leak_canary_notification_message =
            2131690515;
    public final static int leak_canary_permission_not_granted =
            2131690516;
    public final static int leak_canary_permission_notification_text =
            2131690517;
    public final static int leak_canary_permission_notification_title =
            2131690518;
    public final static int leak_canary_share_heap_dump =
            2131690519;
    public final static int leak_canary_share_leak =
            2131690520;
    public final static int leak_canary_share_with =
            2131690521;
    public final static int leak_canary_storage_permission_activity_label =
            2131690522;
    public final static int leak_canary_toast_heap_dump =
            2131690523;
    public final static int library_roundedimageview_author =
            2131690524;
    public final static int library_roundedimageview_authorWebsite =
            2131690525;
    public final static int library_roundedimageview_isOpenSource =
            2131690526;
    public final static int library_roundedimageview_libraryDescription =
            2131690527;
    public final static int library_roundedimageview_libraryName =
            2131690528;
    public final static int library_roundedimageview_libraryVersion =
            2131690529;
    public final static int library_roundedimageview_libraryWebsite =
            2131690530;
    public final static int library_roundedimageview_licenseId =
            2131690531;
    public final static int library_roundedimageview_repositoryLink =
            2131690532;
    /**
     * The ids jump from 2131690532, the last library_roundedimageview_ field, to 2131690628 here.
     */
    public final static int main_activity_2 =
            2131690628;
    public final static int main_activity_3 =
            2131690629;
    public final static int mark_temp_hide_for_share =
            2131690632;
    /**
     * This blank final is assigned 2131690644 in the static block, which fits between
     * mark_temp_hide_for_share at 2131690632 and menu_download_photo at 2131690652.
     */
    public final static int maxselected_img_tip;
    public final static int menu_download_photo =
            2131690652;
    public final static int messagebox_comment =
            2131690654;
    public final static int messagebox_fans =
            2131690655;
    public final static int messagebox_like =
            2131690656;
    public final static int messagebox_personal =
            2131690657;
    public final static int messagebox_system =
            2131690658;
    public final static int messagebox_tree =
            2131690659;
    public final static int middle_bottom_sheet_behavior =
            2131690678;
    /**
     * Sorting is by raw character code. So the camelCase newVersion sits between
     * middle_bottom_sheet_behavior and no_data. Further down, permission_SMS precedes
     * permission_calendar because uppercase letters sort before lowercase.
     */
    public final static int newVersion =
            2131690749;
    public final static int no_data =
            2131690753;
    public final static int no_data_info =
            2131690755;
    /**
     * This blank final is assigned 2131690770 in the static block, which lies between no_data_info
     * at 2131690755 and page_helper_loading_hint at 2131690787.
     */
    public final static int ok;
    public final static int page_helper_loading_hint =
            2131690787;
    public final static int page_up =
            2131690788;
    public final static int paly_err_2 =
            2131690789;
    public final static int password_toggle_content_description =
            2131690791;
    public final static int path_password_eye =
            2131690793;
    public final static int path_password_eye_mask_strike_through =
            2131690794;
    public final static int path_password_eye_mask_visible =
            2131690795;
    public final static int path_password_strike_through =
            2131690796;
    /**
     * The permission_ ids climb by one from 2131690800 to 2131690812. permission_title then lands
     * on 2131690816, so three ids are skipped before it.
     */
    public final static int permission_SMS =
            2131690800;
    public final static int permission_calendar =
            2131690801;
    public final static int permission_camera =
            2131690802;
    public final static int permission_cancel =
            2131690803;
    public final static int permission_contacts =
            2131690804;
    public final static int permission_content =
            2131690805;
    public final static int permission_jump_to_setting =
            2131690806;
    public final static int permission_location =
            2131690807;
    public final static int permission_phone =
            2131690808;
    public final static int permission_record_audio =
            2131690809;
    public final static int permission_set =
            2131690810;
    public final static int permission_split =
            2131690811;
    public final static int permission_storage =
            2131690812;
    public final static int permission_title =
            2131690816;
    /**
     * photo_album_activity and photo_grid_activity are blank finals given 2131690818 and
     * 2131690819 in the static block. They sit just after permission_title at 2131690816.
     */
    public final static int photo_album_activity;
    public final static int photo_grid_activity;
    public final static int play_tips_flow =
            2131690831;
    public final static int profile_image_uploader =
            2131690882;
    public final static int profile_image_uploader_1 =
            2131690883;
    public final static int quick_download_init_step =
            2131690907;
    public final static int quick_download_init_step_1 =
            2131690908;
    public final static int refresh =
            2131690918;
    public final static int report_txt =
            2131690957;
    public final static int reserved_txt =
            2131690958;
    public final static int right_now_txt =
            2131690962;
    public final static int safe_intent =
            2131690964;
    public final static int screenshot_content_observer =
            2131690971;
    public final static int sd_txt =
            2131690972;
    public final static int search_menu_title =
            2131690980;
    /**
     * A gap of 30 opens here, from search_menu_title at 2131690980 to this field at 2131691010.
     */
    public final static int seperator =
            2131691010;
    public final static int share_action_image_failed =
            2131691015;
    public final static int share_action_title =
            2131691016;
    public final static int share_fail =
            2131691020;
    public final static int share_title_more =
            2131691021;
    public final static int share_title_whatsapp =
            2131691022;
    /**
     * The share_util fields and their _1 and _2 forms take three consecutive ids, 2131691023 to
     * 2131691025. The smart_network_sensor triple follows the same pattern at 2131691032 to
     * 2131691034.
     */
    public final static int share_util =
            2131691023;
    public final static int share_util_1 =
            2131691024;
    public final static int share_util_2 =
            2131691025;
    public final static int smart_network_sensor =
            2131691032;
    public final static int smart_network_sensor_1 =
            2131691033;
    public final static int smart_network_sensor_2 =
            2131691034;
    public final static int start_download_photo =
            2131691060;
    public final static int start_download_prompt =
            2131691061;
    public final static int status_bar_notification_info_overflow =
            2131691063;
    /**
     * The string_utils fields take 2131691092 through 2131691095, four consecutive ids.
     */
    public final static int string_utils =
            2131691092;
    public final static int string_utils_1 =
            2131691093;
    public final static int string_utils_2 =
            2131691094;
    public final static int string_utils_3 =
            2131691095;
    public final static int subscribe_txt =
            2131691098;
    public final static int subscribed_txt =
            2131691099;
    /**
     * This blank final is assigned 2131691110 in the static block. That keeps the ascending order
     * between subscribed_txt at 2131691099 and t_g_p_setting_activity_6 at 2131691134.
     */
    public final static int t_g_p_crop_image_u_i;
    public final static int t_g_p_setting_activity_6 =
            2131691134;
    public final static int tips_need_whatsapp =
            2131691164;
    public final static int u_i_controller_collection =
            2131691201;
    public final static int u_i_controller_collection_1 =
            2131691202;
    public final static int un_page_up =
            2131691206;
    public final static int update_manager =
            2131691211;
    public final static int util_tools =
            2131691224;
    public final static int util_tools_1 =
            2131691225;
    /**
     * The video_ fields form several consecutive runs with gaps between them. video_danmu_send at
     * 2131691242 is followed by video_err_des_1 at 2131691247, and video_err_des_4 at 2131691250
     * by video_no_wifi at 2131691256.
     */
    public final static int video_buffering =
            2131691241;
    public final static int video_danmu_send =
            2131691242;
    public final static int video_err_des_1 =
            2131691247;
    public final static int video_err_des_2 =
            2131691248;
    public final static int video_err_des_3 =
            2131691249;
    public final static int video_err_des_4 =
            2131691250;
    public final static int video_no_wifi =
            2131691256;
    public final static int video_no_wifi_goon =
            2131691257;
    public final static int video_no_wifi_stop =
            2131691258;
    public final static int video_retry =
            2131691267;
    public final static int video_retry_click =
            2131691268;
    public final static int video_retry_play =
            2131691269;
    public final static int video_send =
            2131691270;
    /**
     * video_source_level has no _1 form. It is followed by _2 and _3, and the three take
     * 2131691271 to 2131691273.
     */
    public final static int video_source_level =
            2131691271;
    public final static int video_source_level_2 =
            2131691272;
    public final static int video_source_level_3 =
            2131691273;
    public final static int video_type_name_1 =
            2131691275;
    public final static int video_type_name_2 =
            2131691276;
    public final static int video_type_name_3 =
            2131691277;
    public final static int video_type_name_4 =
            2131691278;
    public final static int video_view_controller =
            2131691279;
    public final static int video_view_controller_1 =
            2131691280;
    public final static int video_watch =
            2131691281;
    public final static int view_pane_vod =
            2131691288;
    public final static int view_pane_vod_1 =
            2131691289;
    /**
     * w_g_jump_page_handler at 2131691305 and w_g_page_helper at 2131691312 are not adjacent ids.
     * The five w_g_time_util fields are adjacent, running from 2131691315 to 2131691319.
     */
    public final static int w_g_jump_page_handler =
            2131691305;
    public final static int w_g_page_helper =
            2131691312;
    public final static int w_g_time_util =
            2131691315;
    public final static int w_g_time_util_1 =
            2131691316;
    public final static int w_g_time_util_2 =
            2131691317;
    public final static int w_g_time_util_3 =
            2131691318;
    public final static int w_g_time_util_4 =
            2131691319;
    /**
     * web_view_fragment and its _1 to _4 forms take five consecutive ids, 2131691328 to
     * 2131691332.
     */
    public final static int web_view_fragment =
            2131691328;
    public final static int web_view_fragment_1 =
            2131691329;
    public final static int web_view_fragment_2 =
            2131691330;
    public final static int web_view_fragment_3 =
            2131691331;
    public final static int web_view_fragment_4 =
            2131691332;
    /**
     * This field holds the highest id in the class, 2131691347. All ids here therefore lie between
     * 2131689512 and 2131691347 and rise strictly in name order, so no two fields share an id.
     */
    public final static int wg_http_parse =
            2131691347;

    // Assigned at class initialization, so these are not inlined as compile-time constants.
    static {
        // The JVM runs this block once, when the class is initialized, for example on the first
        // read of one of these eight fields. Reading only the inlined constants does not trigger
        // it. A second assignment to any of these fields anywhere would be rejected by the
        // compiler.
        base_photo_choose_activity = 2131689699;
        // These two assignments give consecutive ids, 2131689926 and 2131689927, to a base name
        // and its _1 form, matching the pairing seen elsewhere in the class.
        crop_image_activity = 2131689926;
        crop_image_activity_1 = 2131689927;
        // 2131690644 keeps maxselected_img_tip in ascending order between its neighbours in the
        // declaration list.
        maxselected_img_tip = 2131690644;
        // 2131690770 places ok between no_data_info and page_helper_loading_hint in id order, as
        // it is in name order.
        ok = 2131690770;
        // These two assignments continue a run: permission_title is 2131690816, and
        // photo_album_activity and photo_grid_activity take 2131690818 and 2131690819.
        photo_album_activity = 2131690818;
        photo_grid_activity = 2131690819;
        // This is the last blank final to be set. Once this block finishes, all eight are assigned
        // and none of them can change afterwards.
        t_g_p_crop_image_u_i = 2131691110;
    }
}
