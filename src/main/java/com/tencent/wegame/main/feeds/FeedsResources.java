/*
 * Holds named int constants and nothing else: no methods, no state that changes. Each field is
 * static, final and set from a literal, so the compiler copies its number into any class that
 * reads it. A changed value therefore reaches those classes only after they are recompiled. The
 * members fall into a short first run and a long second run. Put all of them in the order
 * String.compareTo gives their names, and their values strictly ascend from 2131689511 to
 * 2131691352, so no two members share a value.
 */
package com.tencent.wegame.main.feeds;

/**
 * Final, so it cannot be subclassed. It declares no constructor, so Java gives it an implicit
 * public no-argument one. Every member is static and is read through the class name, so an
 * instance adds nothing.
 */
public final class FeedsResources {

    /**
     * In name order all_txt falls between all_game (2131689651) and app_call_scheme (2131689656).
     * Its 2131689652 keeps the values ascending across that step.
     */
    public static final int all_txt = 2131689652;

    /**
     * app_page_scheme sorts after app_name (2131689658) because 'p' follows 'n'. It sorts before
     * app_page_scheme_old (2131689661) because a name comes before any longer name that starts
     * with it. So its value 2131689660 sits between those two.
     */
    public static final int app_page_scheme = 2131689660;

    /**
     * Names compare by character code, so "ban" precedes "bas". That puts bannerTag after
     * bad_network (2131689687) and before base_comments_view_controller (2131689689), and its
     * value 2131689688 fills the one number between them.
     */
    public static final int bannerTag = 2131689688;

    /**
     * Sorts after base_comments_view_controller_4 (2131689693) and before
     * base_input_method_view_controller (2131689697), since 'f' falls between 'c' and 'i'. Hence
     * 2131689694.
     */
    public static final int base_feeds_fragment = 2131689694;

    /**
     * This name and its _1 and _2 variants take the consecutive values 2131689772 to 2131689774.
     * They sit between catalyst_settings_title (2131689771) and cf_name (2131689775), because "ce"
     * sorts before "cf". No value in that step is left over.
     */
    public static final int center_fragment = 2131689772;
    public static final int center_fragment_1 = 2131689773;
    public static final int center_fragment_2 = 2131689774;


    /**
     * "comme" sorts before "commo" ('e' precedes 'o'). So common_cancel follows
     * comments_view_controller_1 (2131689852) and precedes common_menu_dialog (2131689870), and
     * its 2131689853 keeps that order.
     */
    public static final int common_cancel = 2131689853;

    /**
     * Sorts between downloading_prompt (2131689995) and edit_activity (2131689998) because 'd'
     * then 'y' falls between "do" and "e". Its value 2131689997 lies between theirs.
     */
    public static final int dynamic_wg = 2131689997;

    /**
     * '_' (95) sorts before 's' (115), so every feed_ name comes before every feeds_ name. This
     * constant therefore follows feed_undefine_text (2131690101), and its 2131690103 begins a run
     * of feeds_ values that ends below first_recommend_controller (2131690112).
     */
    public static final int feeds_detail_activity = 2131690103;

    /**
     * "feeds_l" sorts after "feeds_d", so this takes the next value, 2131690104.
     */
    public static final int feeds_live_online = 2131690104;

    /**
     * The base name sorts before its _1 and _2 forms, which it prefixes. The three loading-header
     * constants hold 2131690105, 2131690106 and 2131690107 in that order.
     */
    public static final int feeds_loading_header  = 2131690105;

    public static final int feeds_loading_header_1  = 2131690106;

    public static final int feeds_loading_header_2  = 2131690107;

    /**
     * "follow_" sorts before "followe" because '_' (95) precedes 'e' (101). So followed_txt comes
     * after follow_no_more (2131690128) and before format_gamecount (2131690132), taking
     * 2131690130.
     */
    public static final int followed_txt  = 2131690130;

    /**
     * "followe" sorts before "follows", so this takes 2131690131, the number right after
     * followed_txt.
     */
    public static final int follows_txt  = 2131690131;

    /**
     * "game_ed" sorts between "game_co" and "game_em". The value 2131690170 falls between
     * game_community_activity_2 (2131690164) and game_empty_error (2131690171).
     */
    public static final int game_edge_view  = 2131690170;

    /**
     * "his" sorts after "hid" and before "hos". This run of three, 2131690297 to 2131690299, sits
     * exactly between hide_txt (2131690296) and host_txt (2131690300).
     */
    public static final int history_feeds_page_activity  = 2131690297;

    /**
     * The numbered variants follow the base name in the same run.
     */
    public static final int history_feeds_page_activity_1  = 2131690298;

    public static final int history_feeds_page_activity_2  = 2131690299;

    /**
     * "main_f" sorts after "main_a" and before "manager". So 2131690630 fills the single number
     * between main_activity_3 (2131690629) and manager (2131690631).
     */
    public static final int main_feeds_fragment  = 2131690630;

    /**
     * "mor" sorts after "mom" and before "my". Its 2131690689 comes right after moment_menu_helper
     * (2131690688) and well below my_attention_activity_1 (2131690736).
     */
    public static final int more_game_content  = 2131690689;

    /**
     * no_net_work_2 (2131690760) precedes this because '_' sorts before 'w'. no_network_1
     * (2131690762) follows because it is longer with the same start. That leaves 2131690761 for
     * this name.
     */
    public static final int no_network  = 2131690761;

    /**
     * "no_" < "nod" < "nor" in character order. So nodata's 2131690765 falls between no_url
     * (2131690764) and normal_msg_item (2131690766).
     */
    public static final int nodata  = 2131690765;

    /**
     * "of" < "ok" < "on", so 2131690770 lies between offline (2131690769) and online (2131690771).
     */
    public static final int ok  = 2131690770;

    /**
     * 'r' sorts after 'q', and "rec" sorts before "ref". The value 2131690913 falls between
     * quick_download_init_step_1 (2131690908) and refresh (2131690918).
     */
    public static final int recommend_txt  = 2131690913;

    /**
     * 'v' sorts before 'w', and "w_g_j" before "w_g_l". So 2131691305 lies between views_num
     * (2131691301) and w_g_live_anchor_info_view (2131691306).
     */
    public static final int w_g_jump_page_handler  = 2131691305;

    /**
     * Holds the lowest value in the class. From here to the end, each line's value is larger than
     * the one above it, and the names appear in String.compareTo order. Every value in the first
     * run falls into a step this run leaves open. For example, no_network's 2131690761 lies
     * between no_net_work_2 (2131690760) and no_network_1 (2131690762).
     */
    public static final int a_p_k_download_item = 2131689511;
    public static final int abc_action_bar_home_description = 2131689512;
    public static final int abc_action_bar_home_description_format = 2131689513;
    public static final int abc_action_bar_home_subtitle_description_format = 2131689514;
    public static final int abc_action_bar_up_description = 2131689515;
    public static final int abc_action_menu_overflow_description = 2131689516;
    public static final int abc_action_mode_done = 2131689517;
    /**
     * "abc_activity_" sorts before "abc_activityc" because '_' (95) precedes 'c' (99). So this
     * name takes 2131689518 and the next line takes 2131689519.
     */
    public static final int abc_activity_chooser_view_see_all = 2131689518;
    public static final int abc_activitychooserview_choose_application = 2131689519;
    public static final int abc_capital_off = 2131689520;
    public static final int abc_capital_on = 2131689521;
    /**
     * The font-family names form one unbroken run from 2131689522 to 2131689533, ordered by the
     * text after "abc_font_family_". In that order "body_1" precedes "body_2", which precedes
     * "button".
     */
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
     * Values step from 2131689542 to 2131689547 here, so no member of this class holds 2131689543
     * through 2131689546.
     */
    public static final int activity_add_comment_1 = 2131689547;
    public static final int activity_base_head_cover = 2131689552;
    public static final int activity_chat_room = 2131689553;
    public static final int activity_chat_room_1 = 2131689554;
    public static final int activity_chat_room_2 = 2131689555;
    public static final int activity_edit = 2131689560;
    public static final int activity_edit_1 = 2131689561;
    public static final int activity_edit_2 = 2131689562;
    public static final int activity_evn_switch = 2131689563;
    public static final int activity_evn_switch_1 = 2131689564;
    public static final int activity_evn_switch_2 = 2131689565;
    public static final int activity_evn_switch_3 = 2131689566;
    public static final int activity_evn_switch_4 = 2131689567;
    /**
     * activity_ names keep rising in this block. This one is 2131689575, and the run ends with
     * activity_usertitle at 2131689627.
     */
    public static final int activity_game_community = 2131689575;
    public static final int activity_live_stream_tab_management = 2131689589;
    public static final int activity_media_grid = 2131689590;
    public static final int activity_media_grid_1 = 2131689591;
    public static final int activity_mygame = 2131689610;
    public static final int activity_mygame_1 = 2131689611;
    public static final int activity_test = 2131689623;
    public static final int activity_usertitle = 2131689627;
    /**
     * "add" sorts after every "activity" name ('d' follows 'c'), so add_elite's 2131689646 exceeds
     * activity_usertitle's 2131689627.
     */
    public static final int add_elite = 2131689646;
    public static final int add_subscribe = 2131689647;
    public static final int adjustable_description = 2131689648;
    public static final int all_comment_view_controller = 2131689649;
    public static final int all_comment_view_controller_1 = 2131689650;
    public static final int all_game = 2131689651;
    /**
     * The app_ names come first (app_call_scheme 2131689656 through app_page_scheme_old
     * 2131689661). Then comes appbar_scrolling_view_behavior at 2131689663, because '_' sorts
     * before 'b'.
     */
    public static final int app_call_scheme = 2131689656;
    public static final int app_identification = 2131689657;
    public static final int app_name = 2131689658;
    public static final int app_page_scheme_old = 2131689661;
    public static final int appbar_scrolling_view_behavior = 2131689663;
    /**
     * Only the first differing character counts. "ar" sorts after "ap", so the capital letter
     * inside this name has no bearing on its place.
     */
    public static final int articleTransitionName = 2131689669;
    public static final int attention_or_recommend_item = 2131689675;
    public static final int attention_or_recommend_item_1 = 2131689676;
    public static final int attention_or_recommend_item_2 = 2131689677;
    public static final int attention_protocol = 2131689678;
    public static final int auth_wegame = 2131689686;
    public static final int bad_network = 2131689687;
    public static final int base_comments_view_controller = 2131689689;
    public static final int base_comments_view_controller_1 = 2131689690;
    public static final int base_comments_view_controller_2 = 2131689691;
    public static final int base_comments_view_controller_3 = 2131689692;
    public static final int base_comments_view_controller_4 = 2131689693;
    public static final int base_input_method_view_controller = 2131689697;
    public static final int base_input_method_view_controller_1 = 2131689698;
    public static final int base_photo_choose_activity = 2131689699;
    public static final int base_video_player = 2131689700;
    public static final int base_video_player_1 = 2131689701;
    public static final int base_video_player_2 = 2131689702;
    public static final int base_video_player_3 = 2131689703;
    public static final int base_video_player_4 = 2131689704;
    /**
     * "big_" sorts before "bigc". So big_event_item takes 2131689731 and bigcard_view_layout takes
     * 2131689732.
     */
    public static final int big_event_item = 2131689731;
    public static final int bigcard_view_layout = 2131689732;
    public static final int bigcard_view_layout_1 = 2131689733;
    public static final int bottom_sheet_behavior = 2131689740;
    /**
     * "c_" sorts before "ca" because '_' (95) precedes 'a' (97). These two lines therefore sit
     * above camera_open_fail_hint (2131689744).
     */
    public static final int c_f_list_view_controller = 2131689742;
    public static final int c_f_list_view_controller_1 = 2131689743;
    public static final int camera_open_fail_hint = 2131689744;
    public static final int can_not_share_multiple_image = 2131689745;
    /**
     * The catalyst_ names form the run from 2131689748 to 2131689771, and center_fragment picks up
     * the order after it.
     */
    public static final int catalyst_copy_button = 2131689748;
    public static final int catalyst_debugjs = 2131689749;
    public static final int catalyst_debugjs_nuclide = 2131689750;
    public static final int catalyst_debugjs_nuclide_failure = 2131689751;
    public static final int catalyst_debugjs_off = 2131689752;
    public static final int catalyst_dismiss_button = 2131689753;
    public static final int catalyst_element_inspector = 2131689754;
    public static final int catalyst_heap_capture = 2131689755;
    public static final int catalyst_hot_module_replacement = 2131689756;
    public static final int catalyst_hot_module_replacement_off = 2131689757;
    public static final int catalyst_jsload_error = 2131689758;
    public static final int catalyst_live_reload = 2131689759;
    public static final int catalyst_live_reload_off = 2131689760;
    public static final int catalyst_loading_from_url = 2131689761;
    public static final int catalyst_perf_monitor = 2131689762;
    public static final int catalyst_perf_monitor_off = 2131689763;
    public static final int catalyst_poke_sampling_profiler = 2131689764;
    public static final int catalyst_reload_button = 2131689765;
    public static final int catalyst_reloadjs = 2131689766;
    public static final int catalyst_remotedbg_error = 2131689767;
    public static final int catalyst_remotedbg_message = 2131689768;
    public static final int catalyst_report_button = 2131689769;
    public static final int catalyst_settings = 2131689770;
    public static final int catalyst_settings_title = 2131689771;
    public static final int cf_name = 2131689775;
    /**
     * "cha" sorts after "cf", so the channel_ and chat_ names continue upward from 2131689776.
     */
    public static final int channel_adapter = 2131689776;
    public static final int channel_adapter_1 = 2131689777;
    public static final int character_counter_pattern = 2131689778;
    public static final int chat_live_watch_item = 2131689779;
    public static final int chat_room_activity = 2131689780;
    public static final int chat_room_activity_1 = 2131689781;
    public static final int chat_room_activity_2 = 2131689782;
    public static final int chat_room_activity_3 = 2131689783;
    public static final int chat_room_activity_4 = 2131689784;
    public static final int chat_room_activity_5 = 2131689785;
    public static final int chat_room_activity_6 = 2131689786;
    public static final int chat_room_activity_7 = 2131689787;
    public static final int chat_room_activity_8 = 2131689788;
    public static final int chat_room_manager_ex = 2131689789;
    public static final int chat_room_manager_ex_1 = 2131689790;
    public static final int chat_room_manager_ex_2 = 2131689791;
    public static final int chat_room_manager_ex_3 = 2131689792;
    public static final int chat_room_manager_ex_4 = 2131689793;
    public static final int chat_room_manager_ex_5 = 2131689794;
    public static final int chat_room_manager_ex_6 = 2131689795;
    public static final int chat_room_manager_ex_7 = 2131689796;
    public static final int chat_room_manager_ex_8 = 2131689797;
    /**
     * The china_ names (2131689798 to 2131689800) sort after the chat_ names because "chi" follows
     * "cha".
     */
    public static final int china_mobile = 2131689798;
    public static final int china_telecom = 2131689799;
    public static final int china_union = 2131689800;
    /**
     * "com_" sorts before "comm" because '_' precedes 'm'. So all com_facebook_ names (2131689813
     * to 2131689835) come ahead of comment_count_title (2131689837).
     */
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
    public static final int comment_count_title = 2131689837;
    public static final int comment_long_click_title = 2131689838;
    public static final int comment_reply_activity = 2131689840;
    public static final int comment_reply_activity_1 = 2131689841;
    public static final int comment_reply_activity_2 = 2131689842;
    public static final int comment_reply_activity_3 = 2131689843;
    public static final int comment_reply_activity_4 = 2131689844;
    public static final int comment_reply_pic_title = 2131689845;
    /**
     * "comment_" sorts before "comments", so comment_txt (2131689847) sits directly before
     * comments_reply_popwindow (2131689848).
     */
    public static final int comment_txt = 2131689847;
    public static final int comments_reply_popwindow = 2131689848;
    public static final int comments_reply_popwindow_1 = 2131689849;
    public static final int comments_reply_popwindow_2 = 2131689850;
    public static final int comments_view_controller = 2131689851;
    public static final int comments_view_controller_1 = 2131689852;
    /**
     * The common_ names run from 2131689870 to 2131689892, with common_cancel slotting in ahead of
     * this run at 2131689853.
     */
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
    /**
     * "commu" sorts after "commo", so community_txt's 2131689893 follows the last common_ value,
     * 2131689892.
     */
    public static final int community_txt = 2131689893;
    public static final int complain_txt = 2131689894;
    /**
     * "complete_" sorts before "completed", so complete_num takes 2131689895 and completed takes
     * 2131689896.
     */
    public static final int complete_num = 2131689895;
    public static final int completed = 2131689896;
    public static final int content_article_view = 2131689902;
    public static final int content_feed_video_view = 2131689903;
    public static final int content_image_view = 2131689904;
    public static final int content_ugc_view = 2131689905;
    public static final int content_ugc_view_1 = 2131689906;
    public static final int content_ugc_view_2 = 2131689907;
    public static final int controller_dnf_career = 2131689908;
    public static final int controller_dnf_career_1 = 2131689909;
    public static final int crop_image_activity = 2131689926;
    public static final int crop_image_activity_1 = 2131689927;
    public static final int custom_calendar = 2131689929;
    /**
     * Values jump from 2131689930 to 2131689945 between these two d_n_f_ names. No member here
     * holds 2131689931 through 2131689944.
     */
    public static final int d_n_f_career_controller = 2131689930;
    public static final int d_n_f_list_view_controller = 2131689945;
    /**
     * "de" sorts after "d_" because '_' precedes 'e', so this name's 2131689954 follows
     * d_n_f_list_view_controller's 2131689945.
     */
    public static final int default_notification_build = 2131689954;
    public static final int default_notification_build_1 = 2131689955;
    public static final int default_txt = 2131689957;
    public static final int define_roundedimageview = 2131689960;
    public static final int demo_span_fragment = 2131689961;
    public static final int demo_span_fragment_1 = 2131689962;
    public static final int demo_span_fragment_2 = 2131689963;
    public static final int details_txt = 2131689967;
    public static final int dev_moment_header = 2131689968;
    public static final int dev_moment_header_1 = 2131689969;
    public static final int dev_moment_header_2 = 2131689970;
    public static final int devep_moment_empty_item = 2131689971;
    public static final int dialog_base_progress_layout = 2131689972;
    public static final int dialog_common_alert = 2131689973;
    public static final int dialog_common_alert_1 = 2131689974;
    public static final int dialog_download_hint_layout = 2131689975;
    public static final int dialog_download_hint_layout_1 = 2131689976;
    public static final int dialog_photo_share = 2131689979;
    public static final int dialog_rule = 2131689980;
    public static final int dialog_rule_1 = 2131689981;
    public static final int dialog_sign_succ = 2131689982;
    public static final int dialog_sign_succ_1 = 2131689983;
    /**
     * "dn" sorts after "di" and before "do". That puts 2131689986 between dialog_sign_succ_1
     * (2131689983) and the download_ names.
     */
    public static final int dnf_name = 2131689986;
    public static final int download_failure_prompt = 2131689987;
    public static final int download_notification = 2131689988;
    public static final int download_notification_1 = 2131689989;
    public static final int download_notification_2 = 2131689990;
    public static final int download_photo_failure = 2131689991;
    public static final int download_photo_success = 2131689992;
    public static final int download_succeeded_prompt = 2131689993;
    /**
     * "download_" < "downloade" < "downloadi" in character order. That gives the sequence
     * download_succeeded_prompt 2131689993, downloaded 2131689994, downloading_prompt 2131689995.
     */
    public static final int downloaded = 2131689994;
    public static final int downloading_prompt = 2131689995;
    public static final int edit_activity = 2131689998;
    public static final int edit_activity_1 = 2131689999;
    /**
     * Names order as text, not by number, so edit_activity_10 (2131690000) follows edit_activity_1
     * (2131689999). Suffixes 10 through 19 all come before edit_activity_2 (2131690010). For the
     * same reason edit_activity_9 holds the largest value of the run, 2131690021, though 23 is the
     * largest suffix.
     */
    public static final int edit_activity_10 = 2131690000;
    public static final int edit_activity_11 = 2131690001;
    public static final int edit_activity_12 = 2131690002;
    public static final int edit_activity_13 = 2131690003;
    public static final int edit_activity_14 = 2131690004;
    public static final int edit_activity_15 = 2131690005;
    public static final int edit_activity_16 = 2131690006;
    public static final int edit_activity_17 = 2131690007;
    public static final int edit_activity_18 = 2131690008;
    public static final int edit_activity_19 = 2131690009;
    public static final int edit_activity_2 = 2131690010;
    public static final int edit_activity_20 = 2131690011;
    public static final int edit_activity_21 = 2131690012;
    public static final int edit_activity_22 = 2131690013;
    public static final int edit_activity_23 = 2131690014;
    public static final int edit_activity_3 = 2131690015;
    public static final int edit_activity_4 = 2131690016;
    public static final int edit_activity_5 = 2131690017;
    public static final int edit_activity_6 = 2131690018;
    public static final int edit_activity_7 = 2131690019;
    public static final int edit_activity_8 = 2131690020;
    public static final int edit_activity_9 = 2131690021;
    public static final int end_feeds_view_layout = 2131690023;
    public static final int env_switch_label = 2131690026;
    /**
     * The error_cache_http_ names hold 2131690036 to 2131690044, ahead of error_network
     * (2131690045), because 'c' precedes 'n'.
     */
    public static final int error_cache_http_connext_exception = 2131690036;
    public static final int error_cache_http_disconnect = 2131690037;
    public static final int error_cache_http_no_cache = 2131690038;
    public static final int error_cache_http_response_failed = 2131690039;
    public static final int error_cache_http_response_null = 2131690040;
    public static final int error_cache_http_self_get = 2131690041;
    public static final int error_cache_http_self_post = 2131690042;
    public static final int error_cache_http_socket_timeout = 2131690043;
    public static final int error_cache_http_unknown = 2131690044;
    public static final int error_network = 2131690045;
    public static final int error_youtube_player = 2131690046;
    /**
     * "ex" sorts after "er" ('x' follows 'r'), so ex4_behavior_home_header's 2131690048 follows
     * error_youtube_player's 2131690046.
     */
    public static final int ex4_behavior_home_header = 2131690048;
    public static final int expand_text_view = 2131690051;
    public static final int expand_text_view_1 = 2131690052;
    /**
     * The feed_ names start here at 2131690083. All of them precede the feeds_ names because '_'
     * sorts before 's'.
     */
    public static final int feed_content_empty = 2131690083;
    public static final int feed_error_text = 2131690084;
    public static final int feed_list_elite_name = 2131690088;
    /**
     * The base name and its suffixes _1 through _8 hold the unbroken run 2131690089 to 2131690097.
     * With single-digit suffixes, text order and numeric order agree.
     */
    public static final int feed_menu_helper = 2131690089;
    public static final int feed_menu_helper_1 = 2131690090;
    public static final int feed_menu_helper_2 = 2131690091;
    public static final int feed_menu_helper_3 = 2131690092;
    public static final int feed_menu_helper_4 = 2131690093;
    public static final int feed_menu_helper_5 = 2131690094;
    public static final int feed_menu_helper_6 = 2131690095;
    public static final int feed_menu_helper_7 = 2131690096;
    public static final int feed_menu_helper_8 = 2131690097;
    /**
     * The feed_time_ suffixes 1, 2 and 3 take 2131690098, 2131690099 and 2131690100.
     */
    public static final int feed_time_1 = 2131690098;
    public static final int feed_time_2 = 2131690099;
    public static final int feed_time_3 = 2131690100;
    public static final int feed_undefine_text = 2131690101;
    public static final int first_recommend_controller = 2131690112;
    public static final int first_recommend_controller_1 = 2131690113;
    public static final int first_recommend_controller_2 = 2131690114;
    public static final int float_detail_manager = 2131690115;
    public static final int float_detail_manager_1 = 2131690116;
    public static final int float_detail_manager_2 = 2131690117;
    /**
     * "float_progress_c" sorts before "float_progress_t", so 2131690118 precedes 2131690119.
     */
    public static final int float_progress_complete_text = 2131690118;
    public static final int float_progress_text = 2131690119;
    public static final int follow_hot_feed = 2131690121;
    public static final int follow_interest = 2131690122;
    public static final int follow_list_activity = 2131690123;
    public static final int follow_moment_empty_item = 2131690124;
    public static final int follow_moment_fragment = 2131690125;
    /**
     * These two names carry their digit with no separating underscore. They still sort by that
     * digit, taking 2131690126 and 2131690127.
     */
    public static final int follow_more_interest1 = 2131690126;
    public static final int follow_more_interest2 = 2131690127;
    public static final int follow_no_more = 2131690128;
    public static final int format_gamecount = 2131690132;
    public static final int format_hour = 2131690133;
    public static final int format_minute = 2131690135;
    public static final int format_time_day = 2131690136;
    public static final int format_time_hour = 2131690137;
    public static final int format_time_min = 2131690138;
    /**
     * "fort" sorts after "form", so fort_night's 2131690139 follows format_time_min's 2131690138.
     */
    public static final int fort_night = 2131690139;
    public static final int forward_simple_view = 2131690140;
    public static final int fragment_focus_games = 2131690143;
    public static final int fragment_live_main = 2131690147;
    public static final int fragment_live_main_1 = 2131690148;
    public static final int fragment_match_game = 2131690150;
    public static final int fragment_moment_devep = 2131690151;
    public static final int fragment_test_placeholder = 2131690152;
    public static final int free_txt = 2131690154;
    public static final int from_where = 2131690155;
    public static final int full_match_live_activity = 2131690156;
    public static final int game_community_activity = 2131690162;
    public static final int game_community_activity_1 = 2131690163;
    public static final int game_community_activity_2 = 2131690164;
    public static final int game_empty_error = 2131690171;
    public static final int game_list_utils = 2131690194;
    public static final int game_list_utils_1 = 2131690195;
    public static final int game_list_utils_2 = 2131690196;
    public static final int game_list_utils_3 = 2131690197;
    /**
     * "game_live_a" sorts before "game_live_f", so 2131690198 comes before game_live_fragment's
     * 2131690199.
     */
    public static final int game_live_and_match_fragment = 2131690198;
    public static final int game_live_fragment = 2131690199;
    public static final int game_moment_fragment = 2131690203;
    public static final int game_moment_fragment_1 = 2131690204;
    public static final int game_more_fragment = 2131690205;
    public static final int game_online = 2131690208;
    /**
     * "game_or" sorts after "game_on", so this takes 2131690209, right after game_online
     * (2131690208).
     */
    public static final int game_order_view_controller_1 = 2131690209;
    /**
     * game_pull_down_controller_1 (2131690212) and game_pull_down_controller_3 (2131690214) appear
     * with no _2 member. The number between them is held by no member of this class.
     */
    public static final int game_pull_down_controller_1 = 2131690212;
    public static final int game_pull_down_controller_3 = 2131690214;
    public static final int game_role_list_controller = 2131690215;
    public static final int game_role_list_controller_1 = 2131690216;
    public static final int game_role_list_controller_2 = 2131690217;
    public static final int game_role_list_controller_3 = 2131690218;
    public static final int game_role_list_controller_4 = 2131690219;
    public static final int game_role_list_controller_5 = 2131690220;
    public static final int game_role_list_controller_6 = 2131690221;
    public static final int game_switch_fragment = 2131690223;
    public static final int game_title_fragment = 2131690231;
    public static final int game_title_fragment_1 = 2131690232;
    public static final int game_title_fragment_2 = 2131690233;
    public static final int game_title_fragment_3 = 2131690234;
    /**
     * "game_top_" sorts before "game_topi" because '_' precedes 'i'. So game_top_success
     * (2131690235) comes ahead of the game_topic_ names.
     */
    public static final int game_top_success = 2131690235;
    /**
     * Text order compares '1' with '8', so the _11 name (2131690239) precedes the _8 name
     * (2131690246) even though 11 is the larger number.
     */
    public static final int game_topic_tab_list_protocol_11 = 2131690239;
    public static final int game_topic_tab_list_protocol_8 = 2131690246;
    public static final int game_untop_success = 2131690249;
    public static final int get_live_label_list_protocol = 2131690265;
    public static final int get_live_label_list_protocol_1 = 2131690266;
    public static final int get_live_label_list_protocol_2 = 2131690267;
    public static final int get_live_label_list_protocol_3 = 2131690268;
    public static final int griditem_live_tab_my = 2131690276;
    public static final int griditem_live_tab_my_group_header = 2131690277;
    public static final int griditem_live_tab_other_group_header = 2131690278;
    public static final int guide_str = 2131690283;
    public static final int head_view_controller = 2131690285;
    public static final int head_view_controller_1 = 2131690286;
    public static final int head_view_controller_2 = 2131690287;
    public static final int head_view_controller_3 = 2131690288;
    public static final int head_view_controller_4 = 2131690289;
    public static final int head_view_controller_5 = 2131690290;
    public static final int headtip_auth_wegame = 2131690292;
    /**
     * Upper-case letters sort before '_' ('T' is 84, '_' is 95). So hideText takes 2131690294
     * ahead of hide_info (2131690295) and hide_txt (2131690296).
     */
    public static final int hideText = 2131690294;
    public static final int hide_info = 2131690295;
    public static final int hide_txt = 2131690296;
    public static final int host_txt = 2131690300;
    public static final int hot_review = 2131690301;
    public static final int hour = 2131690302;
    public static final int http_error_connect_exception = 2131690304;
    public static final int http_error_disconnect = 2131690305;
    public static final int http_error_no_cache = 2131690306;
    public static final int http_error_rsp_failed = 2131690307;
    public static final int http_error_rsp_null = 2131690308;
    public static final int http_error_self_get_request = 2131690309;
    public static final int http_error_self_post_request = 2131690310;
    public static final int http_error_socket_timeout = 2131690311;
    public static final int http_error_unknow = 2131690312;
    public static final int identity_dress = 2131690313;
    public static final int identity_dressed = 2131690314;
    public static final int identity_obtain = 2131690315;
    public static final int identity_unlight = 2131690316;
    public static final int ijkplayer_dummy = 2131690318;
    public static final int illegal_url = 2131690319;
    /**
     * "image_" sorts before "images". The values run image_button_description 2131690320,
     * image_description 2131690321, images_num 2131690322.
     */
    public static final int image_button_description = 2131690320;
    public static final int image_description = 2131690321;
    public static final int images_num = 2131690322;
    public static final int img_downloading = 2131690323;
    public static final int img_gallery_with_delete_activity = 2131690324;
    public static final int img_gallery_with_delete_activity_1 = 2131690325;
    public static final int info_no_data = 2131690326;
    public static final int introduce_forbid_tips = 2131690333;
    public static final int introduce_guest = 2131690334;
    public static final int introduce_hint = 2131690335;
    public static final int introduce_host = 2131690336;
    public static final int item_article_detail_3 = 2131690341;
    public static final int item_comment_catogery_popwindow = 2131690343;
    public static final int item_comment_catogery_popwindow_1 = 2131690344;
    /**
     * "item_comment_" sorts before "item_comments". So item_comment_catogery_popwindow_1
     * (2131690344) precedes this name's 2131690350.
     */
    public static final int item_comments_button_4 = 2131690350;
    public static final int item_comments_view = 2131690351;
    public static final int item_console_game = 2131690352;
    public static final int item_console_game_1 = 2131690353;
    public static final int item_console_game_2 = 2131690354;
    public static final int item_empty_comment = 2131690359;
    public static final int item_fans_list = 2131690361;
    public static final int item_fans_list_2 = 2131690362;
    public static final int item_game_card = 2131690366;
    public static final int item_game_card_4 = 2131690369;
    public static final int item_game_character = 2131690370;
    public static final int item_game_character_1 = 2131690371;
    public static final int item_game_character_2 = 2131690372;
    public static final int item_game_character_3 = 2131690373;
    /**
     * "item_game_" sorts before "item_games". item_game_more's 2131690379 therefore comes ahead of
     * item_gamestore_newitem_2's 2131690393.
     */
    public static final int item_game_more = 2131690379;
    public static final int item_gamestore_newitem_2 = 2131690393;
    public static final int item_hang_ads_dialog = 2131690404;
    public static final int item_hang_ads_dialog_1 = 2131690405;
    public static final int item_info_loading_footer = 2131690406;
    public static final int item_live_stream_empty = 2131690407;
    public static final int item_live_stream_uploader_h = 2131690408;
    public static final int item_live_stream_uploader_h_1 = 2131690409;
    public static final int item_live_stream_uploader_v = 2131690410;
    public static final int item_live_stream_uploader_v_1 = 2131690411;
    public static final int item_moment_article_detail = 2131690414;
    public static final int item_moment_evaluation_detail = 2131690415;
    public static final int item_moment_userinfo = 2131690416;
    public static final int item_recommend_article = 2131690418;
    public static final int item_recommend_video = 2131690429;
    public static final int jump_ad = 2131690446;
    /**
     * "l_" sorts before "la". So l_o_l_list_view_controller (2131690455) precedes label_devep_text
     * (2131690457) and every layout_ name.
     */
    public static final int l_o_l_list_view_controller = 2131690455;
    public static final int label_devep_text = 2131690457;
    public static final int layout_big_event = 2131690470;
    public static final int layout_dev_header = 2131690471;
    public static final int layout_dev_header_1 = 2131690472;
    public static final int layout_float_content = 2131690473;
    public static final int layout_float_content_1 = 2131690474;
    public static final int layout_game_switch_header = 2131690475;
    public static final int layout_individual_footer = 2131690478;
    public static final int layout_live_recommend_label = 2131690479;
    public static final int layout_match_program = 2131690480;
    public static final int layout_match_program_1 = 2131690481;
    public static final int layout_push_switch_system_setting = 2131690482;
    public static final int layout_push_switch_system_setting_1 = 2131690483;
    public static final int layout_push_switch_system_setting_2 = 2131690484;
    public static final int layout_special_community = 2131690485;
    public static final int layout_special_community_1 = 2131690486;
    public static final int layout_special_community_2 = 2131690487;
    public static final int layout_special_community_3 = 2131690488;
    public static final int layout_special_community_4 = 2131690489;
    public static final int layout_special_community_5 = 2131690490;
    public static final int layout_special_community_6 = 2131690491;
    public static final int layout_special_community_7 = 2131690492;
    public static final int layout_user_center_header = 2131690493;
    /**
     * The layout_wg_ names hold 2131690495 to 2131690499. The values roll on into the leak_canary_
     * run at 2131690500 with no gap.
     */
    public static final int layout_wg_empty_state_view = 2131690495;
    public static final int layout_wg_empty_state_view_1 = 2131690496;
    public static final int layout_wg_hit_bottom_item = 2131690497;
    public static final int layout_wg_page_helper_loading = 2131690498;
    public static final int layout_wg_short_bottom_item = 2131690499;
    /**
     * The leak_canary_ names form the unbroken run from 2131690500 to 2131690523.
     */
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
     * The library_roundedimageview_ names take 2131690524 to 2131690532, ordered by their
     * suffixes, and upper-case letters inside a suffix sort before lower-case ones.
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
     * "lin" sorts after "lib" and before "lis". The value 2131690536 lies between the library_ run
     * and the listitem_ names.
     */
    public static final int link_description = 2131690536;
    public static final int listitem_battleplayer_item_3 = 2131690540;
    public static final int listitem_live = 2131690541;
    public static final int listitem_live_1 = 2131690542;
    public static final int listitem_live_2 = 2131690543;
    public static final int listitem_live_candidate_split = 2131690544;
    public static final int listitem_live_follow_or_recommend_anchor = 2131690545;
    public static final int listitem_live_follow_or_recommend_anchor_list = 2131690546;
    public static final int listitem_live_hero_all = 2131690547;
    public static final int listitem_live_hero_tag = 2131690548;
    public static final int listitem_match_match_group_banner_lol = 2131690549;
    public static final int listitem_match_match_group_banner_other = 2131690550;
    public static final int listitem_match_replay = 2131690551;
    public static final int listitem_match_replay_1 = 2131690552;
    public static final int listitem_match_vs_match = 2131690553;
    public static final int listitem_push_switch_management = 2131690554;
    public static final int listitem_push_switch_management_1 = 2131690555;
    public static final int listitem_recommend_anchor = 2131690556;
    public static final int listitem_recommend_anchor_1 = 2131690557;
    /**
     * "liv" sorts after "lis", so the live_ names start at 2131690559, above the last listitem_
     * value, 2131690557.
     */
    public static final int live_anchor_info_view = 2131690559;
    public static final int live_anchor_info_view_1 = 2131690560;
    public static final int live_anchor_list_protocol = 2131690561;
    public static final int live_chat_room_header = 2131690562;
    public static final int live_follow_tips_dialog = 2131690563;
    public static final int live_follow_tips_dialog_full_sreen = 2131690564;
    public static final int live_has_finish = 2131690565;
    public static final int live_hot_anchor_list_protocol = 2131690566;
    public static final int live_hot_anchor_list_protocol_1 = 2131690567;
    public static final int live_hot_anchor_list_protocol_2 = 2131690568;
    public static final int live_hot_anchor_list_protocol_3 = 2131690569;
    public static final int live_hot_anchor_list_protocol_4 = 2131690570;
    public static final int live_hot_anchor_list_protocol_5 = 2131690571;
    public static final int live_hot_anchor_list_protocol_6 = 2131690572;
    public static final int live_item = 2131690573;
    public static final int live_list_protocol = 2131690574;
    public static final int live_main_fragment = 2131690575;
    /**
     * The doubled underscore does not change the first difference from its neighbour. "live_mat"
     * sorts after "live_mai", so this follows live_main_fragment (2131690575) with 2131690576.
     */
    public static final int live_match_danmu__6_6_6_view = 2131690576;
    public static final int live_match_danmu__6_6_6_view_1 = 2131690577;
    public static final int live_not_start = 2131690578;
    public static final int live_push_open_tips_dialog = 2131690579;
    public static final int live_stream_attention_holder = 2131690580;
    public static final int live_stream_attention_holder_1 = 2131690581;
    public static final int live_stream_attention_holder_2 = 2131690582;
    public static final int live_stream_enter = 2131690583;
    public static final int live_stream_loading = 2131690584;
    public static final int live_stream_may_attention_user = 2131690585;
    public static final int live_stream_sync_attention_list = 2131690586;
    public static final int live_stream_tab_management_activity = 2131690587;
    public static final int live_stream_tab_management_activity_1 = 2131690588;
    public static final int live_tab_detail_activity = 2131690589;
    public static final int live_tab_detail_activity_1 = 2131690590;
    public static final int live_tab_detail_activity_2 = 2131690591;
    public static final int live_tab_detail_activity_3 = 2131690592;
    public static final int live_tab_detail_activity_4 = 2131690593;
    public static final int live_tab_detail_activity_5 = 2131690594;
    public static final int live_tab_detail_activity_6 = 2131690595;
    public static final int live_tab_list_protocol = 2131690596;
    public static final int live_tab_list_protocol_1 = 2131690597;
    public static final int live_tab_red_point_protocol = 2131690598;
    public static final int live_tag_detail_activity = 2131690599;
    public static final int live_txt = 2131690600;
    /**
     * "live_" sorts before "livef", so livefeed_view_layout's 2131690601 follows live_txt's
     * 2131690600.
     */
    public static final int livefeed_view_layout = 2131690601;
    public static final int load_more = 2131690604;
    public static final int loading = 2131690605;
    public static final int login = 2131690607;
    /**
     * "lol" sorts after "log", so 2131690625 follows login's 2131690607.
     */
    public static final int lol_name = 2131690625;
    public static final int main_activity_1 = 2131690627;
    public static final int main_activity_2 = 2131690628;
    public static final int main_activity_3 = 2131690629;
    public static final int manager = 2131690631;
    public static final int mark_temp_hide_for_share = 2131690632;
    public static final int match = 2131690633;
    public static final int match_1 = 2131690634;
    public static final int match_game_fragment = 2131690635;
    public static final int match_live_player_tag = 2131690636;
    public static final int match_live_view = 2131690637;
    public static final int match_live_view_1 = 2131690638;
    public static final int match_main_fragment = 2131690639;
    public static final int match_program_list_protocol = 2131690640;
    public static final int match_program_list_protocol_1 = 2131690641;
    public static final int match_program_list_protocol_2 = 2131690642;
    /**
     * "max" sorts after "mat", so 2131690644 follows match_program_list_protocol_2's 2131690642.
     */
    public static final int maxselected_img_tip = 2131690644;
    public static final int menu_download_photo = 2131690652;
    public static final int messagebox_comment = 2131690654;
    public static final int messagebox_fans = 2131690655;
    public static final int messagebox_like = 2131690656;
    public static final int messagebox_personal = 2131690657;
    public static final int messagebox_system = 2131690658;
    public static final int messagebox_tree = 2131690659;
    /**
     * "mid" sorts after "mes", so this takes 2131690678, above the messagebox_ run that ends at
     * 2131690659.
     */
    public static final int middle_bottom_sheet_behavior = 2131690678;
    public static final int mine_errmsg = 2131690679;
    public static final int minute = 2131690680;
    public static final int minutes_2_ago = 2131690681;
    public static final int modify_role_failed = 2131690683;
    public static final int modify_role_succ = 2131690684;
    public static final int moment_detail_article_view_controller = 2131690685;
    public static final int moment_detail_article_view_controller_1 = 2131690686;
    public static final int moment_forward_article_view_controller = 2131690687;
    public static final int moment_menu_helper = 2131690688;
    public static final int my_attention_activity_1 = 2131690736;
    public static final int my_attention_fragment = 2131690737;
    public static final int my_attention_fragment_1 = 2131690738;
    public static final int my_attention_fragment_2 = 2131690739;
    public static final int my_attention_fragment_3 = 2131690740;
    public static final int my_game_activity = 2131690741;
    public static final int my_static_layout = 2131690742;
    /**
     * "my_" sorts before "myg", so the my_ names (up to 2131690742) come ahead of mygame
     * (2131690745), mymoment and myrole.
     */
    public static final int mygame = 2131690745;
    public static final int mymoment = 2131690746;
    public static final int myrole = 2131690747;
    public static final int networkerror_please_retry = 2131690748;
    /**
     * 'V' (86) < '_' (95) < 'e' (101) in character order. That gives newVersion 2131690749,
     * new_feeds_split_layout 2131690750 and newest_txt 2131690751.
     */
    public static final int newVersion = 2131690749;
    public static final int new_feeds_split_layout = 2131690750;
    public static final int newest_txt = 2131690751;
    public static final int no_data = 2131690753;
    public static final int no_data_info = 2131690755;
    public static final int no_net = 2131690759;
    public static final int no_net_work_2 = 2131690760;
    public static final int no_network_1 = 2131690762;
    public static final int no_url = 2131690764;
    public static final int normal_msg_item = 2131690766;
    public static final int offline = 2131690769;
    public static final int online = 2131690771;
    public static final int online_wegame = 2131690772;
    public static final int open_txt = 2131690775;
    public static final int operator_active_view_layout = 2131690778;
    public static final int other_errmsg = 2131690782;
    public static final int owned_game = 2131690783;
    public static final int owner_moment_fragment = 2131690784;
    public static final int owner_moment_fragment_1 = 2131690785;
    public static final int owner_moment_fragment_2 = 2131690786;
    public static final int page_helper_loading_hint = 2131690787;
    public static final int page_up = 2131690788;
    /**
     * "pal" sorts after "pag", so 2131690789 follows page_up's 2131690788.
     */
    public static final int paly_err_2 = 2131690789;
    public static final int parameter_error = 2131690790;
    public static final int password_toggle_content_description = 2131690791;
    public static final int path_password_eye = 2131690793;
    public static final int path_password_eye_mask_strike_through = 2131690794;
    public static final int path_password_eye_mask_visible = 2131690795;
    public static final int path_password_strike_through = 2131690796;
    /**
     * An upper-case 'S' (83) sorts before every lower-case letter. So permission_SMS holds the
     * lowest permission_ value, 2131690800, and permission_calendar follows at 2131690801.
     */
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
     * Values step from permission_storage's 2131690812 to 2131690816 here, so no member holds
     * 2131690813 through 2131690815.
     */
    public static final int permission_title = 2131690816;
    public static final int photo_album_activity = 2131690818;
    public static final int photo_grid_activity = 2131690819;
    public static final int picture_name_2 = 2131690828;
    public static final int play_by_consuming = 2131690829;
    public static final int play_tips_flow = 2131690831;
    public static final int point_name = 2131690832;
    public static final int post_txt = 2131690836;
    public static final int praise_manager = 2131690837;
    public static final int profile_image_uploader = 2131690882;
    public static final int profile_image_uploader_1 = 2131690883;
    public static final int program_item = 2131690884;
    public static final int program_item_1 = 2131690885;
    public static final int program_item_2 = 2131690886;
    public static final int program_item_3 = 2131690887;
    public static final int push_live_item = 2131690899;
    public static final int push_settings_protocol = 2131690900;
    public static final int push_settings_protocol_1 = 2131690901;
    public static final int push_settings_protocol_2 = 2131690902;
    public static final int push_settings_protocol_3 = 2131690903;
    /**
     * "q_" sorts before "qu", so q_t_video_player's 2131690904 comes ahead of
     * quick_download_init_step (2131690907).
     */
    public static final int q_t_video_player = 2131690904;
    public static final int quick_download_init_step = 2131690907;
    public static final int quick_download_init_step_1 = 2131690908;
    public static final int refresh = 2131690918;
    public static final int reply_err_3 = 2131690953;
    public static final int reply_num = 2131690954;
    public static final int reply_num_2 = 2131690955;
    public static final int reply_to_someone = 2131690956;
    public static final int report_txt = 2131690957;
    public static final int reserved_txt = 2131690958;
    public static final int review_err_3 = 2131690961;
    public static final int right_now_txt = 2131690962;
    public static final int role_manager = 2131690963;
    public static final int safe_intent = 2131690964;
    public static final int screenshot_content_observer = 2131690971;
    public static final int sd_txt = 2131690972;
    public static final int search_description = 2131690976;
    public static final int search_menu_title = 2131690980;
    public static final int search_result_view_controller = 2131690981;
    public static final int send_err = 2131691007;
    public static final int send_request_fail_checknet = 2131691009;
    public static final int seperator = 2131691010;
    public static final int session_txt = 2131691012;
    public static final int share_action_image_failed = 2131691015;
    public static final int share_action_title = 2131691016;
    public static final int share_base_view_controller = 2131691017;
    public static final int share_base_view_controller_1 = 2131691018;
    public static final int share_base_view_controller_2 = 2131691019;
    public static final int share_fail = 2131691020;
    public static final int share_title_more = 2131691021;
    public static final int share_title_whatsapp = 2131691022;
    public static final int share_util = 2131691023;
    public static final int share_util_1 = 2131691024;
    public static final int share_util_2 = 2131691025;
    public static final int short_video_base_item = 2131691026;
    public static final int short_video_base_item_1 = 2131691027;
    public static final int short_video_base_item_2 = 2131691028;
    /**
     * "show" sorts after "shor", so show_role_info's 2131691030 follows the short_video_base_item_
     * run, which ends at 2131691028.
     */
    public static final int show_role_info = 2131691030;
    public static final int signin_row_view_group = 2131691031;
    public static final int smart_network_sensor = 2131691032;
    public static final int smart_network_sensor_1 = 2131691033;
    public static final int smart_network_sensor_2 = 2131691034;
    public static final int some_one_publish_dynamic = 2131691035;
    public static final int spanner_builder = 2131691036;
    public static final int spanner_builder_1 = 2131691037;
    public static final int square_txt = 2131691039;
    /**
     * The srl_ names hold the run from 2131691041 to 2131691057. The footer_ names precede the
     * header_ names because 'f' comes before 'h'.
     */
    public static final int srl_component_falsify = 2131691041;
    public static final int srl_content_empty = 2131691042;
    public static final int srl_footer_failed = 2131691043;
    public static final int srl_footer_finish = 2131691044;
    public static final int srl_footer_loading = 2131691045;
    public static final int srl_footer_nothing = 2131691046;
    public static final int srl_footer_pulling = 2131691047;
    public static final int srl_footer_refreshing = 2131691048;
    public static final int srl_footer_release = 2131691049;
    public static final int srl_header_failed = 2131691050;
    public static final int srl_header_finish = 2131691051;
    public static final int srl_header_loading = 2131691052;
    public static final int srl_header_pulling = 2131691053;
    public static final int srl_header_refreshing = 2131691054;
    public static final int srl_header_release = 2131691055;
    public static final int srl_header_secondary = 2131691056;
    public static final int srl_header_update = 2131691057;
    public static final int start_download_photo = 2131691060;
    public static final int start_download_prompt = 2131691061;
    public static final int status_bar_notification_info_overflow = 2131691063;
    public static final int stream_play_failed = 2131691091;
    public static final int string_utils = 2131691092;
    public static final int string_utils_1 = 2131691093;
    public static final int string_utils_2 = 2131691094;
    public static final int string_utils_3 = 2131691095;
    /**
     * "subsci" sorts before "subscr" ('i' precedes 'r'), so subscibe_num takes 2131691096 ahead of
     * subscribe_txt at 2131691098.
     */
    public static final int subscibe_num = 2131691096;
    public static final int subscribe_txt = 2131691098;
    public static final int subscribed_txt = 2131691099;
    public static final int switch_closed = 2131691100;
    /**
     * The t_g_p_crop_image_u_i names hold 2131691110, 2131691111 and 2131691113. No _2 member
     * exists, and no member here holds 2131691112.
     */
    public static final int t_g_p_crop_image_u_i = 2131691110;
    public static final int t_g_p_crop_image_u_i_1 = 2131691111;
    public static final int t_g_p_crop_image_u_i_3 = 2131691113;
    public static final int t_g_p_feedback_activity_1 = 2131691116;
    /**
     * Text order places _11 (2131691125) between _1 (2131691123) and _6 (2131691134).
     */
    public static final int t_g_p_setting_activity_1 = 2131691123;
    public static final int t_g_p_setting_activity_11 = 2131691125;
    public static final int t_g_p_setting_activity_6 = 2131691134;
    /**
     * "t_" sorts before "ta". So t_v_k_video_player's 2131691150 precedes ta_follows_txt's
     * 2131691151.
     */
    public static final int t_v_k_video_player = 2131691150;
    public static final int ta_follows_txt = 2131691151;
    public static final int ta_txt_fans = 2131691152;
    /**
     * "ta_" sorts before "tag" because '_' precedes 'g'. So tagame's 2131691153 follows
     * ta_txt_fans's 2131691152.
     */
    public static final int tagame = 2131691153;
    public static final int tamoment = 2131691155;
    public static final int tarole = 2131691156;
    public static final int test_explore = 2131691162;
    public static final int time_last_live = 2131691163;
    public static final int tips_need_whatsapp = 2131691164;
    public static final int tips_not_wifi = 2131691165;
    public static final int tips_not_wifi_cancel = 2131691166;
    public static final int tips_not_wifi_confirm = 2131691167;
    public static final int title_empty_item = 2131691169;
    public static final int title_expanded = 2131691170;
    public static final int title_head = 2131691171;
    public static final int title_head_1 = 2131691172;
    public static final int title_head_2 = 2131691173;
    /**
     * A digit sorts before any letter ('2' is 50). title_head_2 takes 2131691173 before
     * title_head_item at 2131691174.
     */
    public static final int title_head_item = 2131691174;
    public static final int title_head_item_1 = 2131691175;
    public static final int title_head_item_2 = 2131691176;
    public static final int title_head_item_3 = 2131691177;
    public static final int title_item = 2131691178;
    public static final int title_item_1 = 2131691179;
    public static final int title_platform = 2131691180;
    public static final int toast_live_push = 2131691181;
    public static final int toast_live_push_1 = 2131691182;
    public static final int today_game_duration = 2131691183;
    public static final int today_signin_view = 2131691184;
    public static final int toolate_offline = 2131691188;
    public static final int topview_signin = 2131691189;
    public static final int topview_signin_1 = 2131691190;
    public static final int topview_signin_2 = 2131691191;
    public static final int transmit_from_someone = 2131691194;
    public static final int txt_fans = 2131691199;
    public static final int txt_game = 2131691200;
    /**
     * "u_" sorts before "ug" and "un". u_i_controller_collection's 2131691201 therefore precedes
     * ugc_video_list_protocol (2131691203).
     */
    public static final int u_i_controller_collection = 2131691201;
    public static final int u_i_controller_collection_1 = 2131691202;
    public static final int ugc_video_list_protocol = 2131691203;
    public static final int ugc_video_list_protocol_1 = 2131691204;
    public static final int un_elite = 2131691205;
    public static final int un_page_up = 2131691206;
    public static final int unknown_video_source = 2131691209;
    public static final int update_manager = 2131691211;
    public static final int user_center_header_cfg = 2131691212;
    public static final int user_follow_request = 2131691213;
    public static final int user_follow_request_1 = 2131691214;
    public static final int user_title_activity = 2131691217;
    public static final int user_title_activity_1 = 2131691218;
    public static final int user_title_fragment = 2131691219;
    public static final int user_title_fragment_1 = 2131691220;
    public static final int user_title_fragment_2 = 2131691221;
    public static final int user_title_fragment_3 = 2131691222;
    public static final int user_title_fragment_4 = 2131691223;
    public static final int util_tools = 2131691224;
    public static final int util_tools_1 = 2131691225;
    /**
     * The video_ names run from 2131691241 to 2131691281 in text order. For example,
     * video_quality_fhd (2131691261) precedes video_quality_hd (2131691262).
     */
    public static final int video_buffering = 2131691241;
    public static final int video_danmu_send = 2131691242;
    public static final int video_detail_info_layout = 2131691243;
    public static final int video_detail_info_layout_1 = 2131691244;
    public static final int video_detail_info_layout_2 = 2131691245;
    public static final int video_detail_info_layout_3 = 2131691246;
    public static final int video_err_des_1 = 2131691247;
    public static final int video_err_des_2 = 2131691248;
    public static final int video_err_des_3 = 2131691249;
    public static final int video_err_des_4 = 2131691250;
    public static final int video_error_codeis = 2131691251;
    public static final int video_no_wifi = 2131691256;
    public static final int video_no_wifi_goon = 2131691257;
    public static final int video_no_wifi_stop = 2131691258;
    public static final int video_play_guide_layout = 2131691259;
    public static final int video_play_guide_layout_1 = 2131691260;
    public static final int video_quality_fhd = 2131691261;
    public static final int video_quality_hd = 2131691262;
    public static final int video_quality_msd = 2131691263;
    public static final int video_quality_sd = 2131691264;
    public static final int video_quality_shd = 2131691265;
    public static final int video_quality_undefn = 2131691266;
    public static final int video_retry = 2131691267;
    public static final int video_retry_click = 2131691268;
    public static final int video_retry_play = 2131691269;
    public static final int video_send = 2131691270;
    public static final int video_source_level = 2131691271;
    public static final int video_source_level_2 = 2131691272;
    public static final int video_source_level_3 = 2131691273;
    public static final int video_too_long = 2131691274;
    public static final int video_type_name_1 = 2131691275;
    public static final int video_type_name_2 = 2131691276;
    public static final int video_type_name_3 = 2131691277;
    public static final int video_type_name_4 = 2131691278;
    public static final int video_view_controller = 2131691279;
    public static final int video_view_controller_1 = 2131691280;
    public static final int video_watch = 2131691281;
    /**
     * "vie" sorts after "vid", so view_item_attention_or_recommend's 2131691284 follows
     * video_watch's 2131691281.
     */
    public static final int view_item_attention_or_recommend = 2131691284;
    public static final int view_item_live_stream_living = 2131691285;
    public static final int view_mine_game_summary = 2131691287;
    public static final int view_pane_vod = 2131691288;
    public static final int view_pane_vod_1 = 2131691289;
    public static final int view_signin_succ = 2131691295;
    public static final int view_signin_succ_1 = 2131691296;
    public static final int view_video_detail = 2131691298;
    public static final int view_video_detail_2 = 2131691300;
    /**
     * "view_" sorts before "views", so views_num's 2131691301 follows view_video_detail_2's
     * 2131691300.
     */
    public static final int views_num = 2131691301;
    public static final int w_g_live_anchor_info_view = 2131691306;
    public static final int w_g_live_anchor_info_view_1 = 2131691307;
    public static final int w_g_live_video_play_error_view = 2131691308;
    public static final int w_g_load_more_item = 2131691309;
    public static final int w_g_loading_footer = 2131691310;
    public static final int w_g_net_change_hint_view = 2131691311;
    public static final int w_g_page_helper = 2131691312;
    public static final int w_g_r_n_fragment = 2131691313;
    public static final int w_g_r_n_fragment_1 = 2131691314;
    /**
     * The w_g_time_util names take the unbroken run 2131691315 to 2131691319 in suffix order.
     */
    public static final int w_g_time_util = 2131691315;
    public static final int w_g_time_util_1 = 2131691316;
    public static final int w_g_time_util_2 = 2131691317;
    public static final int w_g_time_util_3 = 2131691318;
    public static final int w_g_time_util_4 = 2131691319;
    public static final int w_g_video_util = 2131691320;
    public static final int w_g_video_util_1 = 2131691321;
    /**
     * "war" sorts after "w_" and before "wat". That puts 2131691322 after w_g_video_util_1
     * (2131691321) and before the watch_ names.
     */
    public static final int warn_fanslist = 2131691322;
    public static final int warn_followlist = 2131691323;
    public static final int watch_history_list_activity = 2131691324;
    public static final int watch_history_list_activity_1 = 2131691325;
    public static final int watch_live_item = 2131691326;
    public static final int web_view_fragment = 2131691328;
    public static final int web_view_fragment_1 = 2131691329;
    public static final int web_view_fragment_2 = 2131691330;
    public static final int web_view_fragment_3 = 2131691331;
    public static final int web_view_fragment_4 = 2131691332;
    /**
     * The week_ names sort by the text after the underscore, not by weekday. So week_fri holds the
     * lowest value, 2131691333, and week_wed the highest, 2131691339.
     */
    public static final int week_fri = 2131691333;
    public static final int week_mon = 2131691334;
    public static final int week_sat = 2131691335;
    public static final int week_sun = 2131691336;
    public static final int week_thu = 2131691337;
    public static final int week_tue = 2131691338;
    public static final int week_wed = 2131691339;
    /**
     * "week_" sorts before "weekl" because '_' precedes 'l'. So weekly_item_view_layout's
     * 2131691340 follows week_wed's 2131691339.
     */
    public static final int weekly_item_view_layout = 2131691340;
    public static final int wegame_online = 2131691341;
    /**
     * "wg" sorts after "we", so the wg_ names start at 2131691343, above wegame_online's
     * 2131691341.
     */
    public static final int wg_chat_room_video_setting = 2131691343;
    public static final int wg_chat_room_video_setting_1 = 2131691344;
    public static final int wg_chat_room_video_setting_2 = 2131691345;
    public static final int wg_chat_room_video_setting_3 = 2131691346;
    public static final int wg_http_parse = 2131691347;
    public static final int wg_recommend_live_item = 2131691348;
    public static final int wg_recommend_live_item_1 = 2131691349;
    public static final int wg_title_rigth_menu_layout = 2131691350;
    public static final int wg_video_complete_layout = 2131691351;
    /**
     * Holds the largest value in the class, 2131691352. That is 15,792,295 below Integer.MAX_VALUE
     * (2147483647), so any value above it still fits in an int up to that margin.
     */
    public static final int wg_video_complete_layout_1 = 2131691352;

}
