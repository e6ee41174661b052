/*
 * Gathers the string resource ids of this package's R class under one final holder, so other code
 * can name a string resource through StringIds instead of R.string. Each field is a static final
 * int initialised by reading the R.string field of exactly the same name, so the two carry the
 * same number. There is no method, no mutable state and no call order to respect beyond Java's own
 * class initialisation. R is referenced without an import, so it resolves to the R class in this
 * same package, and moving this file to another package would break every initialiser.
 */
package com.tencent.wegame.framework.common;

/**
 * The class is final and holds only static fields, so nothing can extend it and no instance
 * carries any data; callers use it purely as StringIds.name. Whether a field here is a
 * compile-time constant depends on R.string. If the matching R field is itself a final int with a
 * constant initialiser, javac folds the value into each caller and StringIds need not be loaded.
 * Otherwise StringIds is initialised on first access and its fields are read at run time, which
 * also means they cannot then serve as switch case labels.
 */
public final class StringIds {
    /**
     * No initialiser here reads another StringIds field, only R.string, so the order of
     * declarations has no effect on any value and a new entry can go anywhere in the list. A name
     * declared twice fails to compile, and so does a name with no matching R.string field, which
     * makes a removed resource show up here first.
     */
    public static final int abc_action_bar_home_description = R.string.abc_action_bar_home_description;
    public static final int abc_action_bar_home_description_format = R.string.abc_action_bar_home_description_format;
    public static final int abc_action_bar_home_subtitle_description_format = R.string.abc_action_bar_home_subtitle_description_format;
    public static final int abc_action_bar_up_description = R.string.abc_action_bar_up_description;
    public static final int abc_action_menu_overflow_description = R.string.abc_action_menu_overflow_description;
    public static final int abc_action_mode_done = R.string.abc_action_mode_done;
    public static final int abc_activity_chooser_view_see_all = R.string.abc_activity_chooser_view_see_all;
    public static final int abc_activitychooserview_choose_application = R.string.abc_activitychooserview_choose_application;
    public static final int abc_capital_off = R.string.abc_capital_off;
    public static final int abc_capital_on = R.string.abc_capital_on;
    public static final int abc_font_family_body_1_material = R.string.abc_font_family_body_1_material;
    public static final int abc_font_family_body_2_material = R.string.abc_font_family_body_2_material;
    public static final int abc_font_family_button_material = R.string.abc_font_family_button_material;
    public static final int abc_font_family_caption_material = R.string.abc_font_family_caption_material;
    public static final int abc_font_family_display_1_material = R.string.abc_font_family_display_1_material;
    public static final int abc_font_family_display_2_material = R.string.abc_font_family_display_2_material;
    public static final int abc_font_family_display_3_material = R.string.abc_font_family_display_3_material;
    public static final int abc_font_family_display_4_material = R.string.abc_font_family_display_4_material;
    public static final int abc_font_family_headline_material = R.string.abc_font_family_headline_material;
    public static final int abc_font_family_menu_material = R.string.abc_font_family_menu_material;
    public static final int abc_font_family_subhead_material = R.string.abc_font_family_subhead_material;
    public static final int abc_font_family_title_material = R.string.abc_font_family_title_material;
    public static final int abc_search_hint = R.string.abc_search_hint;
    public static final int abc_searchview_description_clear = R.string.abc_searchview_description_clear;
    public static final int abc_searchview_description_query = R.string.abc_searchview_description_query;
    public static final int abc_searchview_description_search = R.string.abc_searchview_description_search;
    public static final int abc_searchview_description_submit = R.string.abc_searchview_description_submit;
    public static final int abc_searchview_description_voice = R.string.abc_searchview_description_voice;
    public static final int abc_shareactionprovider_share_with = R.string.abc_shareactionprovider_share_with;
    public static final int abc_shareactionprovider_share_with_application = R.string.abc_shareactionprovider_share_with_application;
    public static final int abc_toolbar_collapse_description = R.string.abc_toolbar_collapse_description;
    /**
     * Worked example: app_name is assigned R.string.app_name, so if the build gives that resource
     * the id N, StringIds.app_name is also N. Passing either one to an API that expects a string
     * resource id yields the same text, because the holder adds no lookup, caching or fallback of
     * its own.
     */
    public static final int app_call_scheme = R.string.app_call_scheme;
    public static final int app_name = R.string.app_name;
    public static final int app_page_scheme = R.string.app_page_scheme;
    public static final int app_page_scheme_old = R.string.app_page_scheme_old;
    public static final int appbar_scrolling_view_behavior = R.string.appbar_scrolling_view_behavior;
    public static final int bottom_sheet_behavior = R.string.bottom_sheet_behavior;
    public static final int character_counter_pattern = R.string.character_counter_pattern;
    public static final int china_mobile = R.string.china_mobile;
    public static final int china_telecom = R.string.china_telecom;
    public static final int china_union = R.string.china_union;
    public static final int define_roundedimageview = R.string.define_roundedimageview;
    public static final int dialog_download_hint_layout_1 = R.string.dialog_download_hint_layout_1;
    public static final int downloaded = R.string.downloaded;
    /**
     * The error_cache_http_ group and the http_error_ group further down each hold nine separate
     * ids with similar endings. They are distinct R.string entries and nothing here ties one to
     * its counterpart. Their suffixes also differ, such as response_failed against rsp_failed and
     * self_get against self_get_request, so code cannot derive one name from the other by swapping
     * the prefix.
     */
    public static final int error_cache_http_connext_exception = R.string.error_cache_http_connext_exception;
    public static final int error_cache_http_disconnect = R.string.error_cache_http_disconnect;
    public static final int error_cache_http_no_cache = R.string.error_cache_http_no_cache;
    public static final int error_cache_http_response_failed = R.string.error_cache_http_response_failed;
    public static final int error_cache_http_response_null = R.string.error_cache_http_response_null;
    public static final int error_cache_http_self_get = R.string.error_cache_http_self_get;
    public static final int error_cache_http_self_post = R.string.error_cache_http_self_post;
    public static final int error_cache_http_socket_timeout = R.string.error_cache_http_socket_timeout;
    public static final int error_cache_http_unknown = R.string.error_cache_http_unknown;
    /**
     * format_time_day, format_time_hour and format_time_min are three separate ids. This holder
     * supplies only the numbers, so any placeholder a format string expects, and the arguments a
     * caller must pass, are set by the resource text, not here.
     */
    public static final int format_time_day = R.string.format_time_day;
    public static final int format_time_hour = R.string.format_time_hour;
    public static final int format_time_min = R.string.format_time_min;
    public static final int game_order_view_controller_1 = R.string.game_order_view_controller_1;
    public static final int game_pull_down_controller_1 = R.string.game_pull_down_controller_1;
    public static final int http_error_connect_exception = R.string.http_error_connect_exception;
    public static final int http_error_disconnect = R.string.http_error_disconnect;
    public static final int http_error_no_cache = R.string.http_error_no_cache;
    public static final int http_error_rsp_failed = R.string.http_error_rsp_failed;
    public static final int http_error_rsp_null = R.string.http_error_rsp_null;
    public static final int http_error_self_get_request = R.string.http_error_self_get_request;
    public static final int http_error_self_post_request = R.string.http_error_self_post_request;
    public static final int http_error_socket_timeout = R.string.http_error_socket_timeout;
    public static final int http_error_unknow = R.string.http_error_unknow;
    public static final int item_gamestore_newitem_2 = R.string.item_gamestore_newitem_2;
    public static final int layout_wg_empty_state_view = R.string.layout_wg_empty_state_view;
    public static final int layout_wg_empty_state_view_1 = R.string.layout_wg_empty_state_view_1;
    public static final int layout_wg_hit_bottom_item = R.string.layout_wg_hit_bottom_item;
    public static final int layout_wg_page_helper_loading = R.string.layout_wg_page_helper_loading;
    /**
     * The library_roundedimageview_ fields are plain string resource ids like the rest. This class
     * exposes only the int, so the text behind each one, and whether it is ever read, is decided
     * by the resources and the callers, not here.
     */
    public static final int library_roundedimageview_author = R.string.library_roundedimageview_author;
    public static final int library_roundedimageview_authorWebsite = R.string.library_roundedimageview_authorWebsite;
    public static final int library_roundedimageview_isOpenSource = R.string.library_roundedimageview_isOpenSource;
    public static final int library_roundedimageview_libraryDescription = R.string.library_roundedimageview_libraryDescription;
    public static final int library_roundedimageview_libraryName = R.string.library_roundedimageview_libraryName;
    public static final int library_roundedimageview_libraryVersion = R.string.library_roundedimageview_libraryVersion;
    public static final int library_roundedimageview_libraryWebsite = R.string.library_roundedimageview_libraryWebsite;
    public static final int library_roundedimageview_licenseId = R.string.library_roundedimageview_licenseId;
    public static final int library_roundedimageview_repositoryLink = R.string.library_roundedimageview_repositoryLink;
    public static final int messagebox_comment = R.string.messagebox_comment;
    public static final int messagebox_fans = R.string.messagebox_fans;
    public static final int messagebox_like = R.string.messagebox_like;
    public static final int messagebox_personal = R.string.messagebox_personal;
    public static final int messagebox_system = R.string.messagebox_system;
    public static final int messagebox_tree = R.string.messagebox_tree;
    public static final int middle_bottom_sheet_behavior = R.string.middle_bottom_sheet_behavior;
    public static final int no_data = R.string.no_data;
    public static final int no_data_info = R.string.no_data_info;
    public static final int page_helper_loading_hint = R.string.page_helper_loading_hint;
    public static final int password_toggle_content_description = R.string.password_toggle_content_description;
    public static final int path_password_eye = R.string.path_password_eye;
    public static final int path_password_eye_mask_strike_through = R.string.path_password_eye_mask_strike_through;
    public static final int path_password_eye_mask_visible = R.string.path_password_eye_mask_visible;
    public static final int path_password_strike_through = R.string.path_password_strike_through;
    /**
     * The permission_ fields each alias one resource, and permission_split, permission_title and
     * the others are unrelated ints. A caller building a message from several of them must fetch
     * each id separately, since nothing here composes or orders them.
     */
    public static final int permission_SMS = R.string.permission_SMS;
    public static final int permission_calendar = R.string.permission_calendar;
    public static final int permission_camera = R.string.permission_camera;
    public static final int permission_cancel = R.string.permission_cancel;
    public static final int permission_contacts = R.string.permission_contacts;
    public static final int permission_content = R.string.permission_content;
    public static final int permission_jump_to_setting = R.string.permission_jump_to_setting;
    public static final int permission_location = R.string.permission_location;
    public static final int permission_phone = R.string.permission_phone;
    public static final int permission_record_audio = R.string.permission_record_audio;
    public static final int permission_set = R.string.permission_set;
    public static final int permission_split = R.string.permission_split;
    public static final int permission_storage = R.string.permission_storage;
    public static final int permission_title = R.string.permission_title;
    public static final int refresh = R.string.refresh;
    public static final int reserved_txt = R.string.reserved_txt;
    public static final int right_now_txt = R.string.right_now_txt;
    public static final int screenshot_content_observer = R.string.screenshot_content_observer;
    public static final int search_menu_title = R.string.search_menu_title;
    public static final int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;
    public static final int subscribe_txt = R.string.subscribe_txt;
    public static final int subscribed_txt = R.string.subscribed_txt;
    public static final int u_i_controller_collection = R.string.u_i_controller_collection;
    public static final int u_i_controller_collection_1 = R.string.u_i_controller_collection_1;
    /**
     * Numbered names such as video_err_des_1 through video_err_des_4, or video_type_name_1 through
     * video_type_name_4, are separate fields. The digit is part of the name only, and the id
     * values carry no promise of being consecutive, so code cannot reach entry n by adding to the
     * id of entry 1.
     */
    public static final int video_buffering = R.string.video_buffering;
    public static final int video_danmu_send = R.string.video_danmu_send;
    public static final int video_err_des_1 = R.string.video_err_des_1;
    public static final int video_err_des_2 = R.string.video_err_des_2;
    public static final int video_err_des_3 = R.string.video_err_des_3;
    public static final int video_err_des_4 = R.string.video_err_des_4;
    public static final int video_no_wifi = R.string.video_no_wifi;
    public static final int video_no_wifi_goon = R.string.video_no_wifi_goon;
    public static final int video_no_wifi_stop = R.string.video_no_wifi_stop;
    public static final int video_retry = R.string.video_retry;
    public static final int video_retry_click = R.string.video_retry_click;
    public static final int video_retry_play = R.string.video_retry_play;
    public static final int video_send = R.string.video_send;
    public static final int video_type_name_1 = R.string.video_type_name_1;
    public static final int video_type_name_2 = R.string.video_type_name_2;
    public static final int video_type_name_3 = R.string.video_type_name_3;
    public static final int video_type_name_4 = R.string.video_type_name_4;
    public static final int video_watch = R.string.video_watch;
    /**
     * The w_g_ entries behave like every other field: the name is used as it stands, with the
     * value read straight from the R.string field of the same name.
     */
    public static final int w_g_jump_page_handler = R.string.w_g_jump_page_handler;
    public static final int w_g_page_helper = R.string.w_g_page_helper;
    public static final int w_g_time_util = R.string.w_g_time_util;
    public static final int w_g_time_util_1 = R.string.w_g_time_util_1;
    public static final int w_g_time_util_2 = R.string.w_g_time_util_2;
    public static final int w_g_time_util_3 = R.string.w_g_time_util_3;
    public static final int w_g_time_util_4 = R.string.w_g_time_util_4;
}
