/*
 * Holds int constants, one per name, split into two kinds. Constants given a value at their
 * declaration are compile-time constants. Blank finals are assigned once in the static block. A
 * compile-time constant is copied into every class that uses it when that class is compiled, so
 * changing its value here only takes effect after those classes are recompiled. A blank final is
 * read from this class at run time, and doing so triggers class initialization on first access.
 */
package com.tencent.wegame.share;

/**
 * The class is final and only has static members, so all access goes through the class name.
 */
public final class ShareStrings {
    /**
     * Because the value is given here, this field is a constant variable. It can serve as a switch
     * case label or an annotation value, and its value is compiled into every caller.
     */
    public static final int abc_action_bar_home_description = 0x7f0f0028;
    public static final int abc_action_bar_home_description_format = 0x7f0f0029;
    public static final int abc_action_bar_home_subtitle_description_format = 0x7f0f002a;
    public static final int abc_action_bar_up_description = 0x7f0f002b;
    public static final int abc_action_menu_overflow_description = 0x7f0f002c;
    public static final int abc_action_mode_done = 0x7f0f002d;
    public static final int abc_activity_chooser_view_see_all = 0x7f0f002e;
    public static final int abc_activitychooserview_choose_application = 0x7f0f002f;
    public static final int abc_capital_off = 0x7f0f0030;
    public static final int abc_capital_on = 0x7f0f0031;
    public static final int abc_font_family_body_1_material = 0x7f0f0032;
    public static final int abc_font_family_body_2_material = 0x7f0f0033;
    public static final int abc_font_family_button_material = 0x7f0f0034;
    public static final int abc_font_family_caption_material = 0x7f0f0035;
    public static final int abc_font_family_display_1_material = 0x7f0f0036;
    public static final int abc_font_family_display_2_material = 0x7f0f0037;
    public static final int abc_font_family_display_3_material = 0x7f0f0038;
    public static final int abc_font_family_display_4_material = 0x7f0f0039;
    public static final int abc_font_family_headline_material = 0x7f0f003a;
    public static final int abc_font_family_menu_material = 0x7f0f003b;
    public static final int abc_font_family_subhead_material = 0x7f0f003c;
    public static final int abc_font_family_title_material = 0x7f0f003d;
    public static final int abc_search_hint = 0x7f0f003e;
    public static final int abc_searchview_description_clear = 0x7f0f003f;
    public static final int abc_searchview_description_query = 0x7f0f0040;
    public static final int abc_searchview_description_search = 0x7f0f0041;
    public static final int abc_searchview_description_submit = 0x7f0f0042;
    public static final int abc_searchview_description_voice = 0x7f0f0043;
    public static final int abc_shareactionprovider_share_with = 0x7f0f0044;
    public static final int abc_shareactionprovider_share_with_application = 0x7f0f0045;
    public static final int abc_toolbar_collapse_description = 0x7f0f0046;
    public static final int app_call_scheme = 0x7f0f00b8;
    /**
     * This field has no initializer, so it is not a constant variable. It cannot be a switch case
     * label, and it has no value until the static block below assigns it during class
     * initialization.
     */
    public static final int app_name;
    public static final int app_page_scheme;
    public static final int app_page_scheme_old = 0x7f0f00bd;
    public static final int appbar_scrolling_view_behavior = 0x7f0f00bf;
    public static final int bottom_sheet_behavior = 0x7f0f010c;
    /**
     * Another blank final that sits between initialized neighbours. Whether a constant is inlined
     * depends on each declaration, not on its place in the list.
     */
    public static final int can_not_share_multiple_image;
    public static final int character_counter_pattern = 0x7f0f0132;
    public static final int china_mobile = 0x7f0f0146;
    public static final int china_telecom = 0x7f0f0147;
    public static final int china_union = 0x7f0f0148;
    public static final int common_cancel = 0x7f0f017d;
    public static final int common_network_error_string = 0x7f0f018f;
    /**
     * From here, most common_* fields are blank finals, but common_share_sina, common_share_title
     * and common_share_wx_mini have initializers. Check each one before using it where a constant
     * expression is required.
     */
    public static final int common_no_qq;
    public static final int common_no_wx;
    public static final int common_share_community;
    public static final int common_share_copy;
    public static final int common_share_copy_success;
    public static final int common_share_create_qrcode;
    public static final int common_share_delete;
    public static final int common_share_download;
    public static final int common_share_edit_title;
    public static final int common_share_full_image;
    public static final int common_share_qq;
    public static final int common_share_qzone;
    public static final int common_share_sina = 0x7f0f019d;
    public static final int common_share_title = 0x7f0f019e;
    public static final int common_share_wx;
    public static final int common_share_wx_mini = 0x7f0f01a0;
    public static final int common_share_wx_pyq;
    public static final int define_roundedimageview = 0x7f0f01e8;
    public static final int dialog_download_hint_layout_1 = 0x7f0f01f8;
    public static final int dialog_photo_share = 0x7f0f01fb;
    public static final int downloaded = 0x7f0f020a;
    public static final int error_cache_http_connext_exception = 0x7f0f0234;
    public static final int error_cache_http_disconnect = 0x7f0f0235;
    public static final int error_cache_http_no_cache = 0x7f0f0236;
    public static final int error_cache_http_response_failed = 0x7f0f0237;
    public static final int error_cache_http_response_null = 0x7f0f0238;
    public static final int error_cache_http_self_get = 0x7f0f0239;
    public static final int error_cache_http_self_post = 0x7f0f023a;
    public static final int error_cache_http_socket_timeout = 0x7f0f023b;
    public static final int error_cache_http_unknown = 0x7f0f023c;
    public static final int format_time_day = 0x7f0f0298;
    public static final int format_time_hour = 0x7f0f0299;
    public static final int format_time_min = 0x7f0f029a;
    public static final int game_order_view_controller_1 = 0x7f0f02e1;
    public static final int game_pull_down_controller_1 = 0x7f0f02e4;
    public static final int http_error_connect_exception = 0x7f0f0340;
    public static final int http_error_disconnect = 0x7f0f0341;
    public static final int http_error_no_cache = 0x7f0f0342;
    public static final int http_error_rsp_failed = 0x7f0f0343;
    public static final int http_error_rsp_null = 0x7f0f0344;
    public static final int http_error_self_get_request = 0x7f0f0345;
    public static final int http_error_self_post_request = 0x7f0f0346;
    public static final int http_error_socket_timeout = 0x7f0f0347;
    public static final int http_error_unknow = 0x7f0f0348;
    public static final int item_gamestore_newitem_2 = 0x7f0f0399;
    public static final int layout_wg_empty_state_view = 0x7f0f03ff;
    public static final int layout_wg_empty_state_view_1 = 0x7f0f0400;
    public static final int layout_wg_hit_bottom_item = 0x7f0f0401;
    public static final int layout_wg_page_helper_loading = 0x7f0f0402;
    public static final int library_roundedimageview_author = 0x7f0f041c;
    public static final int library_roundedimageview_authorWebsite = 0x7f0f041d;
    public static final int library_roundedimageview_isOpenSource = 0x7f0f041e;
    public static final int library_roundedimageview_libraryDescription = 0x7f0f041f;
    public static final int library_roundedimageview_libraryName = 0x7f0f0420;
    public static final int library_roundedimageview_libraryVersion = 0x7f0f0421;
    public static final int library_roundedimageview_libraryWebsite = 0x7f0f0422;
    public static final int library_roundedimageview_licenseId = 0x7f0f0423;
    public static final int library_roundedimageview_repositoryLink = 0x7f0f0424;
    public static final int mark_temp_hide_for_share = 0x7f0f0488;
    public static final int messagebox_comment = 0x7f0f049e;
    public static final int messagebox_fans = 0x7f0f049f;
    public static final int messagebox_like = 0x7f0f04a0;
    public static final int messagebox_personal = 0x7f0f04a1;
    public static final int messagebox_system = 0x7f0f04a2;
    public static final int messagebox_tree = 0x7f0f04a3;
    public static final int middle_bottom_sheet_behavior = 0x7f0f04b6;
    public static final int no_data = 0x7f0f0501;
    public static final int no_data_info = 0x7f0f0503;
    public static final int ok = 0x7f0f0512;
    public static final int page_helper_loading_hint = 0x7f0f0523;
    public static final int password_toggle_content_description = 0x7f0f0527;
    public static final int path_password_eye = 0x7f0f0529;
    public static final int path_password_eye_mask_strike_through = 0x7f0f052a;
    public static final int path_password_eye_mask_visible = 0x7f0f052b;
    public static final int path_password_strike_through = 0x7f0f052c;
    public static final int permission_SMS = 0x7f0f0530;
    public static final int permission_calendar = 0x7f0f0531;
    public static final int permission_camera = 0x7f0f0532;
    public static final int permission_cancel = 0x7f0f0533;
    public static final int permission_contacts = 0x7f0f0534;
    public static final int permission_content = 0x7f0f0535;
    public static final int permission_jump_to_setting = 0x7f0f0536;
    public static final int permission_location = 0x7f0f0537;
    public static final int permission_phone = 0x7f0f0538;
    public static final int permission_record_audio = 0x7f0f0539;
    public static final int permission_set = 0x7f0f053a;
    public static final int permission_split = 0x7f0f053b;
    public static final int permission_storage = 0x7f0f053c;
    public static final int permission_title = 0x7f0f0540;
    public static final int refresh = 0x7f0f05a6;
    /**
     * Blank final. Its value comes from the static block, as with share_action_title, share_fail
     * and the other uninitialized share_* fields below.
     */
    public static final int report_txt;
    public static final int reserved_txt = 0x7f0f05ce;
    public static final int right_now_txt = 0x7f0f05d2;
    public static final int screenshot_content_observer = 0x7f0f05db;
    public static final int search_menu_title = 0x7f0f05e4;
    public static final int share_action_image_failed = 0x7f0f0607;
    public static final int share_action_title;
    public static final int share_fail;
    public static final int share_title_more;
    public static final int share_title_whatsapp;
    /**
     * share_util is initialized here, while share_util_1 and share_util_2 are blank finals
     * assigned in the static block.
     */
    public static final int share_util = 0x7f0f060f;
    public static final int share_util_1;
    public static final int share_util_2;
    public static final int status_bar_notification_info_overflow = 0x7f0f0637;
    public static final int subscribe_txt = 0x7f0f065a;
    public static final int subscribed_txt = 0x7f0f065b;
    /**
     * The last blank final in the list. Every field without an initializer must be assigned
     * exactly once in the static block, or the class does not compile.
     */
    public static final int tips_need_whatsapp;
    public static final int u_i_controller_collection = 0x7f0f06c1;
    public static final int u_i_controller_collection_1 = 0x7f0f06c2;
    public static final int video_buffering = 0x7f0f06e9;
    public static final int video_danmu_send = 0x7f0f06ea;
    public static final int video_err_des_1 = 0x7f0f06ef;
    public static final int video_err_des_2 = 0x7f0f06f0;
    public static final int video_err_des_3 = 0x7f0f06f1;
    public static final int video_err_des_4 = 0x7f0f06f2;
    public static final int video_no_wifi = 0x7f0f06f8;
    public static final int video_no_wifi_goon = 0x7f0f06f9;
    public static final int video_no_wifi_stop = 0x7f0f06fa;
    public static final int video_retry = 0x7f0f0703;
    public static final int video_retry_click = 0x7f0f0704;
    public static final int video_retry_play = 0x7f0f0705;
    public static final int video_send = 0x7f0f0706;
    public static final int video_type_name_1 = 0x7f0f070b;
    public static final int video_type_name_2 = 0x7f0f070c;
    public static final int video_type_name_3 = 0x7f0f070d;
    public static final int video_type_name_4 = 0x7f0f070e;
    public static final int video_watch = 0x7f0f0711;
    public static final int w_g_jump_page_handler = 0x7f0f0729;
    public static final int w_g_page_helper = 0x7f0f0730;
    public static final int w_g_time_util = 0x7f0f0733;
    public static final int w_g_time_util_1 = 0x7f0f0734;
    public static final int w_g_time_util_2 = 0x7f0f0735;
    public static final int w_g_time_util_3 = 0x7f0f0736;
    public static final int w_g_time_util_4 = 0x7f0f0737;

    // Assigned at class init, so these are not inlined as compile-time constants
    static {
        // These assignments run once, in order, when the class is first initialized. Before that,
        // no other class can observe these fields.
        app_name = 0x7f0f00ba;
        app_page_scheme = 0x7f0f00bc;
        can_not_share_multiple_image = 0x7f0f0111;
        common_no_qq = 0x7f0f0190;
        common_no_wx = 0x7f0f0191;
        common_share_community = 0x7f0f0193;
        common_share_copy = 0x7f0f0194;
        common_share_copy_success = 0x7f0f0195;
        common_share_create_qrcode = 0x7f0f0196;
        common_share_delete = 0x7f0f0197;
        common_share_download = 0x7f0f0198;
        common_share_edit_title = 0x7f0f0199;
        common_share_full_image = 0x7f0f019a;
        common_share_qq = 0x7f0f019b;
        common_share_qzone = 0x7f0f019c;
        common_share_wx = 0x7f0f019f;
        common_share_wx_pyq = 0x7f0f01a1;
        report_txt = 0x7f0f05cd;
        share_action_title = 0x7f0f0608;
        share_fail = 0x7f0f060c;
        share_title_more = 0x7f0f060d;
        share_title_whatsapp = 0x7f0f060e;
        share_util_1 = 0x7f0f0610;
        share_util_2 = 0x7f0f0611;
        tips_need_whatsapp = 0x7f0f069c;
    }
}
