/*
 * Provides a fixed table of named int identifiers for layouts, held as public static final fields
 * on a class with no methods and no mutable state; callers read a field by name and pass the
 * number on. The values climb strictly in the alphabetical order of the names, so each is
 * distinct, but they leave gaps and can't be found by counting from a neighbour. Most fields get
 * their value in the declaration, which makes them constant variables whose values readers embed
 * when they are compiled. Fourteen, from activity_signin through topview_signin, are declared
 * blank and only get their numbers when the static block at the end runs during class
 * initialization.
 */
package com.tencent.wegame.pointmall;

/**
 * Being final, the class can't be subclassed, and since it declares no constructor Java gives it a
 * default one; no member needs an instance, because every member is static. Reading a field that
 * has its value in its declaration does not initialize the class at run time, as the reader
 * already holds the value. Reading one of the blank fields does initialize it, and that is what
 * runs the static block.
 */
public final class LayoutIds {
    /**
     * From here through abc_select_dialog_material the values rise by one per line, 2131427336 to
     * 2131427362. Each is a constant variable, so a class compiled against this one holds the
     * literal, for example 2131427336 for this field. If this number changes, classes compiled
     * earlier keep using 2131427336 until they are recompiled. Fields like this can serve as
     * switch case labels and annotation values, which need constant expressions.
     */
    public static final int abc_action_bar_title_item = 2131427336;
    public static final int abc_action_bar_up_container = 2131427337;
    public static final int abc_action_bar_view_list_nav_layout = 2131427338;
    public static final int abc_action_menu_item_layout = 2131427339;
    public static final int abc_action_menu_layout = 2131427340;
    public static final int abc_action_mode_bar = 2131427341;
    public static final int abc_action_mode_close_item_material = 2131427342;
    public static final int abc_activity_chooser_view = 2131427343;
    public static final int abc_activity_chooser_view_list_item = 2131427344;
    public static final int abc_alert_dialog_button_bar_material = 2131427345;
    public static final int abc_alert_dialog_material = 2131427346;
    public static final int abc_alert_dialog_title_material = 2131427347;
    public static final int abc_dialog_title_material = 2131427348;
    public static final int abc_expanded_menu_layout = 2131427349;
    public static final int abc_list_menu_item_checkbox = 2131427350;
    public static final int abc_list_menu_item_icon = 2131427351;
    public static final int abc_list_menu_item_layout = 2131427352;
    public static final int abc_list_menu_item_radio = 2131427353;
    public static final int abc_popup_menu_header_item_layout = 2131427354;
    public static final int abc_popup_menu_item_layout = 2131427355;
    public static final int abc_screen_content_include = 2131427356;
    public static final int abc_screen_simple = 2131427357;
    public static final int abc_screen_simple_overlay_action_mode = 2131427358;
    public static final int abc_screen_toolbar = 2131427359;
    public static final int abc_search_dropdown_item_icons_2line = 2131427360;
    public static final int abc_search_view = 2131427361;
    public static final int abc_select_dialog_material = 2131427362;
    /**
     * The run of consecutive values ends with the next field at 2131427364, and
     * activity_actionbar_base then starts at 2131427368, so no field here holds 2131427365 to
     * 2131427367. Gaps like this recur through the table, which is why a value can't be worked out
     * as a neighbour's value plus an offset.
     */
    public static final int action_bar_photo_title = 2131427363;
    public static final int action_bar_photogrid_title = 2131427364;
    public static final int activity_actionbar_base = 2131427368;
    public static final int activity_actionbar_nav = 2131427369;
    public static final int activity_album = 2131427371;
    public static final int activity_base = 2131427374;
    public static final int activity_base_head_cover = 2131427375;
    public static final int activity_chat_room = 2131427376;
    public static final int activity_comment_dialog = 2131427380;
    public static final int activity_comment_reply = 2131427382;
    public static final int activity_common_dialog = 2131427383;
    public static final int activity_crop_image = 2131427384;
    public static final int activity_demo = 2131427385;
    public static final int activity_edit = 2131427387;
    public static final int activity_evn_switch = 2131427388;
    public static final int activity_fans = 2131427390;
    public static final int activity_follow_list = 2131427394;
    public static final int activity_fragment_container = 2131427396;
    public static final int activity_game_community = 2131427399;
    public static final int activity_game_live_and_match = 2131427402;
    public static final int activity_game_switch = 2131427406;
    public static final int activity_gamerole_manager = 2131427409;
    public static final int activity_gametitle = 2131427410;
    public static final int activity_guest = 2131427412;
    public static final int activity_image_gallery = 2131427414;
    public static final int activity_img_album_gallery = 2131427415;
    public static final int activity_layout_my_attention = 2131427416;
    public static final int activity_live_stream_tab_management = 2131427417;
    public static final int activity_live_tab_detail = 2131427418;
    public static final int activity_match_live_fullscreen_video_player = 2131427424;
    public static final int activity_match_test = 2131427425;
    public static final int activity_moment_detail = 2131427427;
    public static final int activity_moment_main = 2131427428;
    public static final int activity_moment_video_list = 2131427429;
    public static final int activity_mygame = 2131427434;
    public static final int activity_only_match = 2131427435;
    public static final int activity_owner_main = 2131427436;
    public static final int activity_photo_album = 2131427437;
    public static final int activity_photo_grid = 2131427438;
    /**
     * Declared without a value; it receives 2131427447 in the static block. That fits between
     * activity_photo_grid at 2131427438 and activity_test at 2131427451, keeping the ascending
     * order. Because it is not a constant variable, a label such as case LayoutIds.activity_signin
     * does not compile, whereas case LayoutIds.activity_test does. Every read fetches this field
     * at run time, so a changed value in the static block reaches readers without recompiling
     * them.
     */
    public static final int activity_signin;
    public static final int activity_test = 2131427451;
    public static final int activity_test_placeholder = 2131427452;
    public static final int activity_usertitle = 2131427456;
    public static final int activity_video_fullscreen = 2131427458;
    public static final int activity_video_player = 2131427459;
    public static final int activity_watch_history_list = 2131427460;
    public static final int activity_web_view = 2131427461;
    public static final int base_actionbar_layout = 2131427468;
    public static final int bottom_progressbar_view = 2131427470;
    public static final int chat_live_watch_item = 2131427472;
    public static final int com_facebook_activity_layout = 2131427473;
    public static final int com_facebook_device_auth_dialog_fragment = 2131427474;
    public static final int com_facebook_login_fragment = 2131427475;
    public static final int com_facebook_smart_device_dialog_fragment = 2131427476;
    public static final int com_facebook_tooltip_bubble = 2131427477;
    public static final int comment_count_title = 2131427478;
    public static final int comments_reply_popwindow = 2131427479;
    public static final int common_feeds_layout = 2131427480;
    public static final int content_article_view = 2131427482;
    public static final int content_evaluation_view = 2131427483;
    public static final int content_feed_video_view = 2131427484;
    public static final int content_image_view = 2131427485;
    public static final int content_undefine_view = 2131427486;
    public static final int content_video_view = 2131427487;
    /**
     * The controller_ fields start at 2131427492, five above content_video_view at 2131427487, and
     * then run one apart through controller_view_layout at 2131427501.
     */
    public static final int controller_empty = 2131427492;
    public static final int controller_emptycenter = 2131427493;
    public static final int controller_emptydata = 2131427494;
    public static final int controller_footer_view = 2131427495;
    public static final int controller_game_head = 2131427496;
    public static final int controller_hiderole = 2131427497;
    public static final int controller_network_error = 2131427498;
    public static final int controller_title_layout = 2131427499;
    public static final int controller_title_view_layout = 2131427500;
    public static final int controller_view_layout = 2131427501;
    public static final int definition_item = 2131427502;
    public static final int design_bottom_navigation_item = 2131427503;
    public static final int design_bottom_sheet_dialog = 2131427504;
    public static final int design_layout_snackbar = 2131427505;
    public static final int design_layout_snackbar_include = 2131427506;
    public static final int design_layout_tab_icon = 2131427507;
    public static final int design_layout_tab_text = 2131427508;
    public static final int design_menu_item_action_area = 2131427509;
    public static final int design_navigation_item = 2131427510;
    public static final int design_navigation_item_header = 2131427511;
    public static final int design_navigation_item_separator = 2131427512;
    public static final int design_navigation_item_subheader = 2131427513;
    public static final int design_navigation_menu = 2131427514;
    public static final int design_navigation_menu_item = 2131427515;
    public static final int design_text_input_password_icon = 2131427516;
    public static final int dev_loading_view = 2131427518;
    public static final int dialg_common_edittext_alert = 2131427519;
    public static final int dialog_base_menu_layout = 2131427522;
    public static final int dialog_base_progress_layout = 2131427523;
    public static final int dialog_common_alert = 2131427524;
    public static final int dialog_download_hint_layout = 2131427525;
    public static final int dialog_item_layout = 2131427527;
    public static final int dialog_notify_alert = 2131427530;
    public static final int dialog_photo_share = 2131427532;
    public static final int dialog_poster_share = 2131427533;
    public static final int dialog_rule = 2131427534;
    public static final int dialog_share = 2131427535;
    /**
     * Another blank field, set to 2131427536 in the static block. That is one more than
     * dialog_share at 2131427535 and one less than dialog_user_info at 2131427537, so its value
     * follows the alphabetical order even though it is assigned elsewhere.
     */
    public static final int dialog_sign_succ;
    public static final int dialog_user_info = 2131427537;
    public static final int dialog_wegame_circle_progress = 2131427538;
    public static final int dialog_wegame_progress = 2131427539;
    public static final int download_finish_notification = 2131427541;
    public static final int download_notification = 2131427542;
    public static final int empty_control_video = 2131427543;
    public static final int face_item = 2131427546;
    public static final int face_panel_tab = 2131427547;
    public static final int face_panels = 2131427548;
    public static final int feed_article_view = 2131427549;
    public static final int feed_black_ugc_view = 2131427550;
    public static final int feed_black_video_view = 2131427551;
    public static final int feed_controller_view_layout = 2131427552;
    public static final int feed_evaluation_view = 2131427553;
    public static final int feed_image_view = 2131427554;
    public static final int feed_top_view = 2131427555;
    public static final int feed_ugc_view = 2131427556;
    public static final int feed_undefine_view = 2131427557;
    public static final int feed_video_view = 2131427558;
    public static final int feed_view = 2131427559;
    public static final int float_header_layout = 2131427561;
    public static final int follow_item_more_view = 2131427562;
    public static final int follow_item_prior_view = 2131427563;
    public static final int follow_item_text_view = 2131427564;
    public static final int fps_view = 2131427565;
    public static final int fragment_demo_span = 2131427568;
    public static final int fragment_empty = 2131427570;
    public static final int fragment_face_panel = 2131427571;
    public static final int fragment_follow_moment_intl = 2131427576;
    public static final int fragment_game = 2131427577;
    public static final int fragment_game_community_tab = 2131427580;
    public static final int fragment_game_community_tab2 = 2131427581;
    public static final int fragment_game_switch = 2131427585;
    public static final int fragment_individual = 2131427592;
    public static final int fragment_info_list = 2131427593;
    public static final int fragment_info_main = 2131427594;
    public static final int fragment_live_and_match = 2131427597;
    public static final int fragment_live_auto_play_list = 2131427598;
    public static final int fragment_live_auto_play_list_for_game_sub_tab = 2131427599;
    public static final int fragment_live_auto_play_list_for_topic = 2131427600;
    public static final int fragment_live_main = 2131427601;
    public static final int fragment_live_stream = 2131427602;
    public static final int fragment_live_stream_my_attention = 2131427603;
    public static final int fragment_live_stream_placeholder = 2131427604;
    public static final int fragment_live_stream_tab = 2131427605;
    public static final int fragment_live_stream_tab_management = 2131427606;
    public static final int fragment_live_stream_tab_management_pending = 2131427607;
    public static final int fragment_live_stream_view_pager = 2131427608;
    public static final int fragment_lobby = 2131427609;
    public static final int fragment_match_game = 2131427611;
    public static final int fragment_match_main = 2131427612;
    public static final int fragment_moment = 2131427614;
    public static final int fragment_moment_devep = 2131427615;
    public static final int fragment_moment_game = 2131427616;
    public static final int fragment_moment_main = 2131427617;
    public static final int fragment_moment_main_intl = 2131427618;
    public static final int fragment_moment_main_test = 2131427619;
    public static final int fragment_prefetch = 2131427620;
    public static final int fragment_push_settings = 2131427621;
    public static final int fragment_short_video_list = 2131427626;
    public static final int fragment_test_material_design = 2131427633;
    public static final int fragment_test_placeholder = 2131427634;
    public static final int fragment_test_touch = 2131427635;
    public static final int fragment_title = 2131427636;
    public static final int fragment_usercenter = 2131427638;
    public static final int fragment_wg_refreshable_list = 2131427639;
    public static final int fragment_wg_smart_refresh_list = 2131427640;
    /**
     * Blank field set to 2131427645 in the static block. It sits between
     * fragment_wg_smart_refresh_list at 2131427640 and griditem_live_tab_my at 2131427647.
     */
    public static final int gift_listitem;
    public static final int griditem_live_tab_my = 2131427647;
    public static final int griditem_live_tab_my_group_header = 2131427648;
    public static final int griditem_live_tab_other = 2131427649;
    public static final int griditem_live_tab_other_group_header = 2131427650;
    public static final int griditem_live_tab_pinned = 2131427651;
    public static final int handy = 2131427654;
    public static final int hera_scancode_activity = 2131427663;
    public static final int img_gallery_like_comment = 2131427666;
    public static final int img_gallery_title_album = 2131427667;
    public static final int img_gallery_title_delete = 2131427668;
    public static final int img_gallery_top_view = 2131427669;
    public static final int item_chat_time = 2131427675;
    public static final int item_comment_catogery_popwindow = 2131427676;
    public static final int item_comment_stubview = 2131427678;
    public static final int item_comments_inputmethod = 2131427680;
    public static final int item_comments_view = 2131427681;
    public static final int item_console_gamelist = 2131427683;
    public static final int item_empty_comment = 2131427689;
    public static final int item_fans_list = 2131427691;
    public static final int item_game_character = 2131427694;
    public static final int item_game_list = 2131427696;
    /**
     * The jump here, from 2131427696 to 2131427719, is the widest inside the item_ fields; no
     * field in this table uses the values in between.
     */
    public static final int item_hang_ads_dialog = 2131427719;
    public static final int item_info_flow = 2131427721;
    public static final int item_info_loading_footer = 2131427722;
    public static final int item_list_popupwindow = 2131427724;
    public static final int item_live_stream_empty = 2131427725;
    public static final int item_live_stream_living = 2131427726;
    public static final int item_live_stream_session = 2131427727;
    public static final int item_live_stream_space = 2131427728;
    public static final int item_live_stream_uploader_h = 2131427729;
    public static final int item_live_stream_uploader_v = 2131427730;
    public static final int item_loading_footer = 2131427731;
    public static final int item_moment_article_detail = 2131427735;
    public static final int item_moment_evaluation_detail = 2131427736;
    public static final int item_moment_forward_article = 2131427737;
    public static final int item_moment_forward_detail = 2131427738;
    public static final int item_moment_forward_evaluation = 2131427739;
    public static final int item_moment_forward_post = 2131427740;
    public static final int item_moment_forward_video = 2131427741;
    public static final int item_moment_loading_footer = 2131427742;
    public static final int item_moment_post_detail = 2131427743;
    public static final int item_moment_post_image = 2131427744;
    public static final int item_moment_userinfo = 2131427745;
    public static final int item_moment_video_detail = 2131427746;
    public static final int item_prefetch_view = 2131427748;
    /**
     * After item_prefetch_view at 2131427748 the table jumps to 2131427776. The layout_ fields
     * that follow run mostly one apart, up to layout_youtube_fragment at 2131427850.
     */
    public static final int layout_baseplayerview = 2131427776;
    public static final int layout_big_event = 2131427779;
    public static final int layout_dev_header = 2131427781;
    public static final int layout_dev_member = 2131427782;
    public static final int layout_dialog_action_bottom = 2131427783;
    public static final int layout_dialog_action_list = 2131427784;
    public static final int layout_dialog_alert = 2131427785;
    public static final int layout_extend_danmaku_view_identity = 2131427786;
    public static final int layout_extend_danmaku_view_welcom = 2131427787;
    public static final int layout_feed_empty_view = 2131427788;
    public static final int layout_float_content = 2131427789;
    public static final int layout_follow_user_view = 2131427790;
    public static final int layout_game_header = 2131427791;
    public static final int layout_game_match = 2131427792;
    public static final int layout_game_moment_header = 2131427793;
    public static final int layout_game_switch_header = 2131427794;
    public static final int layout_identity_tag = 2131427798;
    public static final int layout_image_gallery_item = 2131427799;
    public static final int layout_individual_footer = 2131427800;
    public static final int layout_individual_header = 2131427801;
    public static final int layout_live_main_tab_indicator_item = 2131427803;
    public static final int layout_live_recommend_label = 2131427804;
    public static final int layout_live_small_empty_view = 2131427805;
    public static final int layout_live_stream_attention_tab = 2131427806;
    public static final int layout_live_stream_fragment_tab = 2131427807;
    public static final int layout_live_stream_fragment_title = 2131427808;
    public static final int layout_live_tab_red_point = 2131427809;
    public static final int layout_lobby_tab_indicator_item = 2131427810;
    public static final int layout_match_program = 2131427811;
    public static final int layout_moment_empty_item = 2131427812;
    public static final int layout_moment_tab_indicator_item = 2131427813;
    public static final int layout_network_change_hit = 2131427814;
    public static final int layout_normal_community = 2131427815;
    public static final int layout_page_action_menu_view = 2131427816;
    public static final int layout_page_helper = 2131427817;
    public static final int layout_page_helper_empty = 2131427818;
    public static final int layout_page_helper_loading = 2131427819;
    public static final int layout_push_switch_system_setting = 2131427820;
    public static final int layout_rn_container = 2131427821;
    public static final int layout_rn_loading = 2131427822;
    public static final int layout_role_list = 2131427823;
    public static final int layout_share_item = 2131427825;
    public static final int layout_special_community = 2131427826;
    public static final int layout_tab = 2131427827;
    public static final int layout_tab_bottom = 2131427828;
    public static final int layout_tab_left = 2131427829;
    public static final int layout_tab_right = 2131427830;
    public static final int layout_tab_segment = 2131427831;
    public static final int layout_tab_top = 2131427832;
    public static final int layout_tag_view = 2131427833;
    public static final int layout_toast = 2131427834;
    public static final int layout_user_center_header = 2131427835;
    public static final int layout_user_follow = 2131427836;
    public static final int layout_view_cache = 2131427838;
    public static final int layout_view_stub = 2131427839;
    public static final int layout_wg_default_empty_view = 2131427840;
    public static final int layout_wg_empty_item = 2131427841;
    public static final int layout_wg_empty_state_view = 2131427842;
    public static final int layout_wg_hit_bottom_item = 2131427843;
    public static final int layout_wg_load_more_item = 2131427844;
    public static final int layout_wg_page_helper = 2131427845;
    public static final int layout_wg_page_helper_empty = 2131427846;
    public static final int layout_wg_page_helper_loading = 2131427847;
    public static final int layout_wg_refreshable_recycler_view = 2131427848;
    public static final int layout_wg_short_bottom_item = 2131427849;
    public static final int layout_youtube_fragment = 2131427850;
    public static final int leak_canary_display_leak = 2131427851;
    public static final int leak_canary_heap_dump_toast = 2131427852;
    public static final int leak_canary_leak_row = 2131427853;
    public static final int leak_canary_ref_row = 2131427854;
    public static final int leak_canary_ref_top_row = 2131427855;
    public static final int listitem_attention_or_recommend = 2131427856;
    public static final int listitem_live = 2131427860;
    public static final int listitem_live_candidate_split = 2131427861;
    public static final int listitem_live_filter_tag = 2131427862;
    public static final int listitem_live_filter_tag_ex = 2131427863;
    public static final int listitem_live_follow_or_recommend_anchor = 2131427864;
    public static final int listitem_live_follow_or_recommend_anchor_list = 2131427865;
    public static final int listitem_live_hero_all = 2131427866;
    public static final int listitem_live_hero_tag = 2131427867;
    public static final int listitem_live_hero_tag_ex = 2131427868;
    public static final int listitem_live_tag_header = 2131427869;
    public static final int listitem_live_tag_header_ex = 2131427870;
    public static final int listitem_match_day_group_label = 2131427871;
    public static final int listitem_match_game = 2131427872;
    public static final int listitem_match_match_group_banner_lol = 2131427873;
    public static final int listitem_match_match_group_banner_other = 2131427874;
    public static final int listitem_match_replay = 2131427875;
    public static final int listitem_match_vs_match = 2131427876;
    public static final int listitem_photo_album = 2131427877;
    public static final int listitem_photo_grid = 2131427878;
    public static final int listitem_placeholder = 2131427879;
    public static final int listitem_push_switch_management = 2131427880;
    public static final int listitem_recommend_anchor = 2131427881;
    public static final int live_anchor_info_view = 2131427882;
    public static final int live_chat_room_header = 2131427883;
    public static final int live_follow_tips_dialog = 2131427884;
    public static final int live_follow_tips_dialog_full_sreen = 2131427885;
    public static final int live_match_danmu_666_view = 2131427886;
    public static final int live_match_view = 2131427887;
    public static final int live_push_item = 2131427888;
    public static final int live_push_open_tips_dialog = 2131427889;
    public static final int live_user_head = 2131427890;
    /**
     * The notification_ fields begin at 2131427906, well above live_user_head at 2131427890, and
     * run one apart through 2131427920.
     */
    public static final int notification_action = 2131427906;
    public static final int notification_action_tombstone = 2131427907;
    public static final int notification_media_action = 2131427908;
    public static final int notification_media_cancel_action = 2131427909;
    public static final int notification_template_big_media = 2131427910;
    public static final int notification_template_big_media_custom = 2131427911;
    public static final int notification_template_big_media_narrow = 2131427912;
    public static final int notification_template_big_media_narrow_custom = 2131427913;
    public static final int notification_template_custom_big = 2131427914;
    public static final int notification_template_icon_group = 2131427915;
    public static final int notification_template_lines_media = 2131427916;
    public static final int notification_template_media = 2131427917;
    public static final int notification_template_media_custom = 2131427918;
    public static final int notification_template_part_chronometer = 2131427919;
    public static final int notification_template_part_time = 2131427920;
    public static final int redbox_item_frame = 2131427928;
    public static final int redbox_item_title = 2131427929;
    public static final int redbox_view = 2131427930;
    public static final int refresh_layout_footer = 2131427931;
    public static final int refresh_layout_header = 2131427932;
    public static final int section_attach_simple_view = 2131427936;
    public static final int section_comment_simple_view = 2131427937;
    public static final int section_forward_simple_view = 2131427938;
    public static final int section_label_simple_view = 2131427939;
    public static final int section_title_simple_view = 2131427940;
    public static final int select_dialog_item_material = 2131427941;
    public static final int select_dialog_multichoice_material = 2131427942;
    public static final int select_dialog_singlechoice_material = 2131427943;
    public static final int short_video_item_view = 2131427948;
    public static final int showcase_button = 2131427950;
    public static final int showcase_image_view = 2131427951;
    /**
     * This field and the eight after it are blank and get nine consecutive values in the static
     * block, 2131427952 through 2131427960, just after showcase_image_view at 2131427951. For the
     * day fields the value equals 2131427953 plus the day number, so day1 is 2131427954 and day7
     * is 2131427960. That pattern comes only from the literals written in the static block, and
     * nothing keeps it if one of them is edited.
     */
    public static final int signin_view;
    public static final int signin_view_group;
    public static final int signin_view_group_day1;
    public static final int signin_view_group_day2;
    public static final int signin_view_group_day3;
    public static final int signin_view_group_day4;
    public static final int signin_view_group_day5;
    public static final int signin_view_group_day6;
    public static final int signin_view_group_day7;
    /**
     * This resumes the fields that have their values in their declarations, at 2131427962, two
     * above the last signin_view_group_ value of 2131427960; no field here uses 2131427961.
     */
    public static final int support_simple_spinner_dropdown_item = 2131427962;
    public static final int tab_text = 2131427963;
    public static final int thumbnail_img_item = 2131427973;
    public static final int title_empty = 2131427975;
    public static final int title_expanded = 2131427976;
    public static final int title_game_tab = 2131427977;
    public static final int title_head = 2131427978;
    public static final int title_item = 2131427979;
    public static final int title_platform = 2131427980;
    public static final int toast_common = 2131427981;
    public static final int toast_common_warn = 2131427982;
    public static final int toast_container = 2131427983;
    public static final int toast_live_push = 2131427984;
    /**
     * Blank, set to 2131427985 in the static block, between toast_live_push at 2131427984 and
     * tooltip at 2131427986.
     */
    public static final int today_signin_view;
    public static final int tooltip = 2131427986;
    /**
     * Blank, set to 2131427989, the last of the fourteen values assigned in the static block. It
     * still stays below video_brightness at 2131427991.
     */
    public static final int topview_signin;
    public static final int video_brightness = 2131427991;
    public static final int video_layout_ad = 2131427998;
    public static final int video_layout_custom = 2131427999;
    public static final int video_layout_normal = 2131428000;
    public static final int video_layout_sample_ad = 2131428001;
    public static final int video_layout_standard = 2131428002;
    public static final int video_play_guide_layout = 2131428004;
    public static final int video_progress_dialog = 2131428005;
    public static final int video_volume_dialog = 2131428006;
    public static final int view_error = 2131428009;
    public static final int view_home_top = 2131428014;
    public static final int view_item_attention_or_recommend = 2131428015;
    public static final int view_item_live_stream_living = 2131428016;
    public static final int view_load_more = 2131428019;
    public static final int view_load_more_container = 2131428020;
    public static final int view_nomore = 2131428027;
    public static final int view_pane_vod = 2131428028;
    /**
     * The values jump here from 2131428028 to 2131428051, then run nearly one apart to the end of
     * the table.
     */
    public static final int wg_chat_room_video_setting = 2131428051;
    public static final int wg_danmu_input_view = 2131428052;
    public static final int wg_loading_layout = 2131428053;
    public static final int wg_network_change_hint_layout = 2131428054;
    public static final int wg_network_error_view = 2131428055;
    public static final int wg_open_player_layout = 2131428056;
    public static final int wg_recommend_live_item = 2131428058;
    public static final int wg_title_rigth_menu_layout = 2131428059;
    public static final int wg_video_base_title_layout = 2131428060;
    public static final int wg_video_complete_layout = 2131428061;
    public static final int wg_video_loading_layout = 2131428062;
    public static final int wg_video_play_complete_view = 2131428063;
    /**
     * This is the highest value in the table. Together with the lowest, 2131427336, it bounds 431
     * fields spread over 730 possible numbers, which shows how many gaps the sequence leaves.
     */
    public static final int wifi_hint_view = 2131428065;

    // Assigned at class initialization so the values are not inlined as compile-time constants
    static {
        // The assignments here must give each of the fourteen blank fields exactly one value.
        // Leaving one out is a compile error because a final field would stay unassigned, and
        // assigning one twice is also rejected. The block runs once, when the class is
        // initialized, for instance on the first read of any blank field. Code that runs during
        // that initialization before these lines would still see 0 in these fields.
        activity_signin = 2131427447;
        // dialog_sign_succ and gift_listitem get 2131427536 and 2131427645, far apart in value.
        // Each value matches the alphabetical slot of its name among all fields, not the order of
        // assignment in this block.
        dialog_sign_succ = 2131427536;
        gift_listitem = 2131427645;
        // The signin_view fields are assigned in ascending order, one apart, starting at
        // 2131427952. Reordering these lines would change nothing, since each gets its own
        // literal.
        signin_view = 2131427952;
        signin_view_group = 2131427953;
        // The seven day fields take 2131427954 through 2131427960 in day order. Any reader that
        // relies on that spacing depends on these literals staying consecutive.
        signin_view_group_day1 = 2131427954;
        signin_view_group_day2 = 2131427955;
        signin_view_group_day3 = 2131427956;
        signin_view_group_day4 = 2131427957;
        signin_view_group_day5 = 2131427958;
        signin_view_group_day6 = 2131427959;
        signin_view_group_day7 = 2131427960;
        // today_signin_view and topview_signin get 2131427985 and 2131427989, the last two
        // assignments. Like the others, each is a plain literal rather than a value derived from
        // another field, so editing one changes no other.
        today_signin_view = 2131427985;
        topview_signin = 2131427989;
    }
}
