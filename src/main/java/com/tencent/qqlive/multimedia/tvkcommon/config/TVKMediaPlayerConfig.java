/*
 * Holds process-wide default settings for playback, ads and log upload as public static values,
 * plus one routine that changes a few of them when the platform string matches one value.
 * PlayerConfig exposes each setting as a ConfigItem built from its default. Code anywhere in the
 * process reads and writes these same static objects, and setValue calls go through them. AdConfig
 * is a plain mutable record of ad flags, limits and player choices; AdConfigHolder keeps one
 * default instance and an optional list. Overrides happen only when applyDeviceOverrides is
 * called, and the static initializer runs initialize, whose body is empty, without calling it.
 */
package com.tencent.qqlive.multimedia.tvkcommon.config;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.PlayerBaseInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves only as a namespace for the nested setting classes and the two static methods; it
 * declares no instance state of its own.
 */
public class TVKMediaPlayerConfig {

    /**
     * Every field is public, static and not final, so callers can change a value through setValue
     * and can also replace a whole ConfigItem reference. Loading this nested class does not run
     * the outer class's static block: under Java rules, each nested class is initialized on its
     * own. Reading a field here therefore never triggers initialize.
     */
    public static class PlayerConfig {
        /**
         * Each item takes its default from the constructor argument; the generic type (Boolean,
         * Integer, Long, String or Float) is inferred from that literal through autoboxing.
         */
        public static ConfigItem<Boolean> is_use_new_def_switch = new ConfigItem<>(false);
        public static ConfigItem<Boolean> is_only_audio_support = new ConfigItem<>(false);
        public static ConfigItem<Boolean> is_need_fullversion_core = new ConfigItem<>(false);
        public static ConfigItem<Boolean> use_proxy = new ConfigItem<>(true);
        public static ConfigItem<Boolean> live_use_proxy = new ConfigItem<>(true);
        public static ConfigItem<String> live_fmt = new ConfigItem<>("hls");
        public static ConfigItem<String> vod_fmt = new ConfigItem<>("auto");
        /**
         * The player-choice strings in this group all default to one of three literals, "self",
         * "system" or "auto", and the two format strings default to "hls" and "auto". Any code
         * that compares them must use the same spelling.
         */
        public static ConfigItem<String> live_player = new ConfigItem<>("self");
        public static ConfigItem<String> vod_player = new ConfigItem<>("auto");
        public static ConfigItem<String> loop_player = new ConfigItem<>("system");
        public static ConfigItem<String> hevc_player = new ConfigItem<>("self");
        public static ConfigItem<String> live_hevc_player = new ConfigItem<>("self");
        public static ConfigItem<String> dolby_track_player = new ConfigItem<>("system");
        /**
         * The only item built with a second constructor argument; applyDeviceOverrides sets it to
         * false for one platform.
         */
        public static ConfigItem<Boolean> is_ad_on = new ConfigItem<>(false, 1);
        public static ConfigItem<Integer> vod_device_level = new ConfigItem<>(0);
        /**
         * The buffer-pool sizes differ by content kind: 150 average, 300 high, 250 live and 600
         * for ads. The live quiz-style variant further down is 40.
         */
        public static ConfigItem<Integer> buffer_pool_avgSize = new ConfigItem<>(150);
        public static ConfigItem<Integer> buffer_pool_higSize = new ConfigItem<>(300);
        public static ConfigItem<Integer> buffer_pool_liveStreaming = new ConfigItem<>(250);
        public static ConfigItem<Integer> buffer_pool_ad = new ConfigItem<>(600);
        public static ConfigItem<Integer> preload_buffer_size_vod = new ConfigItem<>(5);
        public static ConfigItem<Integer> preload_buffer_size_livestreaming = new ConfigItem<>(20);
        public static ConfigItem<Integer> post_seek_search_range = new ConfigItem<>(100);
        public static ConfigItem<Integer> ad_post_seek_search_range = new ConfigItem<>(100);
        /**
         * Retry limits and timeouts for main content; the ad counterparts below default to 0
         * retries, and the "_dati" group near the end has its own larger values.
         */
        public static ConfigItem<Integer> max_retry_times = new ConfigItem<>(5);
        public static ConfigItem<Integer> max_play_timeout = new ConfigItem<>(5);
        public static ConfigItem<Integer> ha_crash_retry_interval = new ConfigItem<>(30);
        public static ConfigItem<Integer> ha_crash_retry_count = new ConfigItem<>(2);
        public static ConfigItem<Integer> ha_crash_reset_interval = new ConfigItem<>(100);
        public static ConfigItem<Boolean> is_ad_use_ha = new ConfigItem<>(true);
        public static ConfigItem<Boolean> is_mid_ad_use_ha = new ConfigItem<>(true);
        /**
         * The minimum and maximum buffering defaults are 1000 and 8000, so min stays below max
         * unless one of them is changed at runtime.
         */
        public static ConfigItem<Integer> min_buffering_time = new ConfigItem<>(1000);
        public static ConfigItem<Integer> max_buffering_time = new ConfigItem<>(8000);
        /**
         * Default 66; applyDeviceOverrides writes the same value 66 for the matched platform, so
         * that branch leaves this item at its default unless something changed it earlier.
         */
        public static ConfigItem<Integer> encrypt_ver = new ConfigItem<>(66);
        public static ConfigItem<Integer> primary_url_retry_times = new ConfigItem<>(1);
        public static ConfigItem<Integer> bak_url_retry_times = new ConfigItem<>(1);
        public static ConfigItem<Integer> max_retry_times_once = new ConfigItem<>(2);
        public static ConfigItem<Integer> ad_primary_url_retry_times = new ConfigItem<>(0);
        public static ConfigItem<Integer> ad_bak_url_retry_times = new ConfigItem<>(0);
        public static ConfigItem<Integer> ad_max_retry_times_once = new ConfigItem<>(0);
        public static ConfigItem<Boolean> is_allow_preload_video = new ConfigItem<>(true);
        public static ConfigItem<Boolean> is_allow_preload_postrollad = new ConfigItem<>(true);
        public static ConfigItem<Boolean> is_allow_system_2_self = new ConfigItem<>(true);
        public static ConfigItem<Boolean> is_allow_self_2_system = new ConfigItem<>(false);
        public static ConfigItem<Boolean> is_dolby_on = new ConfigItem<>(true);
        public static ConfigItem<Integer> least_buffer_size_for_seeking = new ConfigItem<>(0);
        public static ConfigItem<Boolean> is_use_dolby_ha = new ConfigItem<>(true);
        /**
         * Written as 60 * 1000, a compile-time constant equal to 60000.
         */
        public static ConfigItem<Integer> on_completion_threshold = new ConfigItem<>(60 * 1000);
        /**
         * A single comma-separated string with five entries, not a list; code that uses it has to
         * split it on commas.
         */
        public static ConfigItem<String> crash_upload_log_keys = new ConfigItem<>("PlayerCore,TxCodec,MediaCodec,stagefright,qqlive.multimedia");
        public static ConfigItem<Boolean> check_buffer_by_position = new ConfigItem<>(true);
        public static ConfigItem<Boolean> is_use_neonso_for_arch64 = new ConfigItem<>(true);
        public static ConfigItem<Integer> java_cgi_fenpian_size = new ConfigItem<>(10);
        public static ConfigItem<Boolean> sys_player_asyn_stop = new ConfigItem<>(true);
        public static ConfigItem<Boolean> is_use_hevc = new ConfigItem<>(true);
        public static ConfigItem<Integer> hevclv = new ConfigItem<>(0);
        public static ConfigItem<Integer> use_self_max_retry = new ConfigItem<>(2);
        public static ConfigItem<Boolean> is_need_update_crash_log = new ConfigItem<>(true);
        /**
         * The log time window bounds are held as strings, not numbers; the start bound defaults to
         * "0".
         */
        public static ConfigItem<String> update_log_endtime = new ConfigItem<>("1546721986");
        public static ConfigItem<String> update_log_starttime = new ConfigItem<>("0");
        public static ConfigItem<Boolean> is_allow_switch_2_soft_in_ffmpeg = new ConfigItem<>(true);
        public static ConfigItem<Boolean> is_allow_switch_2_soft_in_mgr = new ConfigItem<>(false);
        public static ConfigItem<Boolean> set_display_mul_times_surfaceCreate = new ConfigItem<>(true);
        public static ConfigItem<Boolean> set_display_mul_times_surfacechange = new ConfigItem<>(false);
        public static ConfigItem<Boolean> system_player_set_surface_on_open = new ConfigItem<>(true);
        public static ConfigItem<Boolean> hls_keep_alive = new ConfigItem<>(false);
        public static ConfigItem<Boolean> is_calculate_sample_diff = new ConfigItem<>(true);
        public static ConfigItem<Boolean> reset_del_view = new ConfigItem<>(false);
        public static ConfigItem<Boolean> is_use_cgi_cache_for_vod = new ConfigItem<>(true);
        /**
         * The cache lifetime for on-demand content is 60 * 60 * 2 = 7200, twelve times the live
         * value below, 60 * 10 = 600. Live caching itself defaults to off.
         */
        public static ConfigItem<Integer> cgi_cache_save_time_for_vod = new ConfigItem<>(60 * 60 * 2);
        public static ConfigItem<Boolean> is_use_cgi_cache_for_live = new ConfigItem<>(false);
        public static ConfigItem<Integer> cgi_cache_save_time_for_live = new ConfigItem<>(60 * 10);
        public static ConfigItem<Integer> duration_error_ignore_ratio = new ConfigItem<>(15);
        public static ConfigItem<Integer> report_log = new ConfigItem<>(0);
        public static ConfigItem<Integer> need_take_sample = new ConfigItem<>(0);
        public static ConfigItem<Boolean> mediacodec_set_input_buffer_size = new ConfigItem<>(false);
        public static ConfigItem<Boolean> enable_multi_decode_thread = new ConfigItem<>(true);
        public static ConfigItem<Integer> fetch_loop_vinfo_delay_time = new ConfigItem<>(3000);
        public static ConfigItem<Integer> system_max_retry = new ConfigItem<>(2);
        public static ConfigItem<Integer> system_max_retry_hevc = new ConfigItem<>(2);
        public static ConfigItem<Integer> buffer_timeout_1080 = new ConfigItem<>(0);
        public static ConfigItem<Integer> buffer_timeout_1080_below = new ConfigItem<>(18000);
        /**
         * Declared as Long, so the literal needs the L suffix: a plain 2000 would box to Integer
         * and fail to compile against ConfigItem<Long>.
         */
        public static ConfigItem<Long> start_auto_seek_delay_time = new ConfigItem<>(2000L);
        public static ConfigItem<Integer> time_interval_checkpreparing = new ConfigItem<>(25000);
        public static ConfigItem<Integer> proxy_check_exception_player_retry_times = new ConfigItem<>(1);
        public static ConfigItem<Boolean> is_allow_proxy_check_exception = new ConfigItem<>(true);
        /**
         * An empty string is the default here, as it is for several other list- and name-typed
         * strings in this class.
         */
        public static ConfigItem<String> force_definition = new ConfigItem<>("");
        public static ConfigItem<Boolean> is_allow_decreases_definition = new ConfigItem<>(false);
        public static ConfigItem<String> self_soft_hevc_definition = new ConfigItem<>("msd");
        public static ConfigItem<String> live_self_soft_hevc_definition = new ConfigItem<>("msd");
        public static ConfigItem<Integer> self_soft_hevc_least_level = new ConfigItem<>(33);
        public static ConfigItem<Integer> live_self_soft_hevc_least_level = new ConfigItem<>(33);
        public static ConfigItem<Integer> log_print_level = new ConfigItem<>(40);
        public static ConfigItem<Integer> player_buffer_min_size = new ConfigItem<>(100);
        public static ConfigItem<Integer> play_info_error_retry_times = new ConfigItem<>(2);
        public static ConfigItem<Boolean> is_cache_video_fenpian = new ConfigItem<>(true);
        /**
         * The memory and core-count floors sit next to per-chipset index thresholds. In each
         * family, the higher-tier value (shd) is greater than or equal to the lower-tier value
         * (hd), for example 32 versus 20 and 12 versus 8.
         */
        public static ConfigItem<Integer> hd_hevc_least_mem = new ConfigItem<>(1024);
        public static ConfigItem<Integer> hd_hevc_least_cores = new ConfigItem<>(4);
        public static ConfigItem<Integer> shd_hevc_qualcomm_index = new ConfigItem<>(32);
        public static ConfigItem<Integer> hd_hevc_qualcomm_index = new ConfigItem<>(20);
        public static ConfigItem<Integer> shd_hevc_mtk_index = new ConfigItem<>(12);
        public static ConfigItem<Integer> hd_hevc_mtk_index = new ConfigItem<>(8);
        public static ConfigItem<Integer> shd_hevc_hisi_index = new ConfigItem<>(8);
        public static ConfigItem<Integer> hd_hevc_hisi_index = new ConfigItem<>(3);
        public static ConfigItem<Integer> shd_hevc_sumsing_index = new ConfigItem<>(8);
        public static ConfigItem<Integer> hd_hevc_sumsing_index = new ConfigItem<>(5);
        public static ConfigItem<Integer> self_player_crash_count_to_switch = new ConfigItem<>(2);
        public static ConfigItem<Boolean> use_ratio = new ConfigItem<>(true);
        public static ConfigItem<Boolean> is_use_cache_hwlevel = new ConfigItem<>(true);
        /**
         * Defaults to an empty string, like the other black-list and device-list strings further
         * down.
         */
        public static ConfigItem<String> force_player_list = new ConfigItem<>("");
        public static ConfigItem<Boolean> is_use_logo = new ConfigItem<>(true);
        public static ConfigItem<Integer> equal_max_times = new ConfigItem<>(3);
        public static ConfigItem<Integer> check_buffing_time = new ConfigItem<>(400);
        public static ConfigItem<Integer> no_buffering_interval_to_end = new ConfigItem<>(5000);
        public static ConfigItem<Boolean> buffer_report_compact_enable = new ConfigItem<>(false);
        public static ConfigItem<String> player_audio_decode_mode = new ConfigItem<>("software");
        public static ConfigItem<Boolean> live_complete = new ConfigItem<>(false);
        public static ConfigItem<Boolean> seek_complete_pause = new ConfigItem<>(false);
        public static ConfigItem<Boolean> is_need_update_java_crash_log = new ConfigItem<>(false);
        public static ConfigItem<String> upload_java_crash_keys = new ConfigItem<>("");
        public static ConfigItem<Integer> update_java_crash_log_sample = new ConfigItem<>(10);
        public static ConfigItem<Boolean> need_update_so_when_load = new ConfigItem<>(false);
        public static ConfigItem<Boolean> use_postprocessing_model = new ConfigItem<>(true);
        public static ConfigItem<Boolean> is_private_data_report = new ConfigItem<>(true);
        public static ConfigItem<Integer> skip_max_frame = new ConfigItem<>(50);
        public static ConfigItem<Integer> skip_internal_time = new ConfigItem<>(5000);
        public static ConfigItem<Boolean> is_use_jce = new ConfigItem<>(true);
        public static ConfigItem<Boolean> is_use_p2p_parse_xml = new ConfigItem<>(true);
        public static ConfigItem<Boolean> report_log_enable = new ConfigItem<>(false);
        public static ConfigItem<Integer> report_log_sample = new ConfigItem<>(0);
        public static ConfigItem<Boolean> upload_log_in_sets = new ConfigItem<>(true);
        public static ConfigItem<String> upload_log_errcode = new ConfigItem<>("");
        /**
         * Two report thresholds are Long, with 10000L each, while the count threshold that follows
         * is a plain Integer of 3. Mixing them up would change the boxed type.
         */
        public static ConfigItem<Long> report_log_first_buffer_threshold = new ConfigItem<>(10000L);
        public static ConfigItem<Long> report_log_second_buffer_time_threshold = new ConfigItem<>(10000L);
        public static ConfigItem<Integer> report_log_second_buffer_times_threshold = new ConfigItem<>(3);
        public static ConfigItem<Boolean> is_use_handler_pool = new ConfigItem<>(true);
        public static ConfigItem<Boolean> is_use_subtitle = new ConfigItem<>(true);
        public static ConfigItem<Boolean> is_support_dolby_vision = new ConfigItem<>(true);
        /**
         * The "_dati" items form a separate set of live-buffer and retry defaults. Here the
         * primary-URL retry count (5) is higher than in the general set (1).
         */
        public static ConfigItem<Integer> buffer_pool_livestreaming_dati = new ConfigItem<>(40);
        public static ConfigItem<Integer> max_retry_times_dati = new ConfigItem<>(5);
        public static ConfigItem<Integer> max_play_timeout_dati = new ConfigItem<>(2);
        public static ConfigItem<Integer> primary_url_retry_times_dati = new ConfigItem<>(5);
        public static ConfigItem<Integer> bak_url_retry_times_dati = new ConfigItem<>(1);
        public static ConfigItem<Integer> max_retry_times_once_dati = new ConfigItem<>(6);
        public static ConfigItem<Boolean> is_use_mediacodec = new ConfigItem<>(true);
        public static ConfigItem<String> dolby_device_list = new ConfigItem<>("");
        public static ConfigItem<Boolean> enable_dolby_preview = new ConfigItem<>(false);
        public static ConfigItem<String> dolby_player = new ConfigItem<>("self");
        public static ConfigItem<String> live_dolby_player = new ConfigItem<>("self");
        public static ConfigItem<Integer> mediacodec_inputbuffer_timeout = new ConfigItem<>(20);
        public static ConfigItem<Integer> mediacodec_outputbuffer_timeout = new ConfigItem<>(20);
        public static ConfigItem<Boolean> hevc_hd_force_software = new ConfigItem<>(false);
        public static ConfigItem<Integer> seek_complete_delay = new ConfigItem<>(5000);
        public static ConfigItem<Integer> secondbuffer_endtime_interval = new ConfigItem<>(5000);
        public static ConfigItem<String> self_soft_avc_definition = new ConfigItem<>("hd");
        public static ConfigItem<Integer> self_soft_avc_least_level = new ConfigItem<>(16);
        public static ConfigItem<Boolean> avc_hd_force_software = new ConfigItem<>(false);
        public static ConfigItem<Boolean> switch_def_strategy_optimize = new ConfigItem<>(false);
        public static ConfigItem<Boolean> reset_decoder_on_def_switch = new ConfigItem<>(true);
        public static ConfigItem<Boolean> secondbuffer_check_network_enable = new ConfigItem<>(false);
        public static ConfigItem<Integer> secondbuffer_time_percent = new ConfigItem<>(50);
        public static ConfigItem<Integer> secondbuffer_time_duration = new ConfigItem<>(60);
        public static ConfigItem<Boolean> vinfo_duration_enable = new ConfigItem<>(false);
        public static ConfigItem<Integer> selfplayer_onprepared_timeout_1080p = new ConfigItem<>(50000);
        public static ConfigItem<Integer> selfplayer_onprepared_timeout_1080p_below = new ConfigItem<>(35000);
        public static ConfigItem<Boolean> hevc_to_h264_to_sd = new ConfigItem<>(true);
        public static ConfigItem<Boolean> first_use_hevclv_all = new ConfigItem<>(true);
        public static ConfigItem<Boolean> cgi_in_uithread = new ConfigItem<>(false);
        public static ConfigItem<Boolean> is19_480p_below_force_soft = new ConfigItem<>(true);
        public static ConfigItem<String> composition_duration_strategy = new ConfigItem<>("base_video");
        public static ConfigItem<Integer> tonecurve_filter_point_level = new ConfigItem<>(1);
        public static ConfigItem<Integer> media_record_encoder_type = new ConfigItem<>(2);
        public static ConfigItem<Integer> media_record_hw_encoder_fps = new ConfigItem<>(25);
        public static ConfigItem<Integer> media_record_soft_encoder_fps = new ConfigItem<>(15);
        public static ConfigItem<Integer> media_record_encoder_Gop = new ConfigItem<>(0);
        public static ConfigItem<String> media_record_black_list = new ConfigItem<>("");
        public static ConfigItem<String> front_camera_reverse_black_list = new ConfigItem<>("");
        public static ConfigItem<String> back_camera_reverse_black_list = new ConfigItem<>("");
        public static ConfigItem<Boolean> enable_render_process = new ConfigItem<>(false);
        public static ConfigItem<Boolean> enable_avsync_latency_compensation = new ConfigItem<>(true);
        /**
         * The 720p and 480p index thresholds per chipset family keep 720p above 480p in every
         * pair: 19/10, 52/38, 22/15 and 13/10.
         */
        public static ConfigItem<Integer> sumsing_720p_index = new ConfigItem<>(19);
        public static ConfigItem<Integer> sumsing_480p_index = new ConfigItem<>(10);
        public static ConfigItem<Integer> qualcomm_720p_index = new ConfigItem<>(52);
        public static ConfigItem<Integer> qualcomm_480p_index = new ConfigItem<>(38);
        public static ConfigItem<Integer> mtk_720p_index = new ConfigItem<>(22);
        public static ConfigItem<Integer> mtk_480p_index = new ConfigItem<>(15);
        public static ConfigItem<Integer> hisi_720p_index = new ConfigItem<>(13);
        public static ConfigItem<Integer> hisi_480p_index = new ConfigItem<>(10);
        public static ConfigItem<Boolean> mediacodec_support_hardwared = new ConfigItem<>(false);
        public static ConfigItem<Boolean> is_support_mutli_audiotrack = new ConfigItem<>(true);
        public static ConfigItem<Boolean> is_enable_upload_api_21 = new ConfigItem<>(true);
        public static ConfigItem<Integer> enable_hls_cap_seek_inter = new ConfigItem<>(1);
        public static ConfigItem<Integer> hls_cap_seek_max_time = new ConfigItem<>(1000);
        public static ConfigItem<Boolean> selfplayer_prepared_timeout_enable = new ConfigItem<>(false);
        public static ConfigItem<Boolean> secondbuffer_check_compact_enable = new ConfigItem<>(false);
        public static ConfigItem<Boolean> early_push_enable = new ConfigItem<>(false);
        public static ConfigItem<Boolean> live_dolbyvision_enable = new ConfigItem<>(false);
        public static ConfigItem<Boolean> live_dolbyaudio_enable = new ConfigItem<>(false);
        public static ConfigItem<Boolean> enable_accurate_startpos = new ConfigItem<>(false);
        /**
         * 5 * 60 * 1000 evaluates to 300000; the trailing note gives it as five minutes, which
         * makes the unit milliseconds.
         */
        public static ConfigItem<Integer> duration_of_accurate_startpos = new ConfigItem<>(5 * 60 * 1000); // 5分钟
        public static ConfigItem<Boolean> enable_audio_resample_use_neon = new ConfigItem<>(true);
        public static ConfigItem<Boolean> audio_processing_enable_neon = new ConfigItem<>(true);
        /**
         * Float items need the f suffix for the same boxing reason as the Long items; a double
         * literal would not match ConfigItem<Float>.
         */
        public static ConfigItem<Float> subtitle_hwsub_offset_ratio = new ConfigItem<>(0.54f);
        public static ConfigItem<Float> max_subtitle_hwsub_size_ratio = new ConfigItem<>(5.3f);
        public static ConfigItem<Float> min_subtitle_hwsub_size_ratio = new ConfigItem<>(4.2f);
        public static ConfigItem<Float> subtitle_bottom_offset_ratio = new ConfigItem<>(4.2f);
        public static ConfigItem<Float> subtitle_size_ratio = new ConfigItem<>(4.8f);
        public static ConfigItem<Boolean> new_player_wrapper = new ConfigItem<>(false);
        public static ConfigItem<Boolean> set_surface_before_prepare = new ConfigItem<>(false);
        public static ConfigItem<Boolean> enable_multitrack_for_all = new ConfigItem<>(true);
        public static ConfigItem<Boolean> enable_monet_process = new ConfigItem<>(false);
        public static ConfigItem<Boolean> enable_new_logo_mgr = new ConfigItem<>(true);
    }

    /**
     * Shared static slot for ad settings. adConfig starts as a fresh AdConfig with that class's
     * field defaults, while adConfigList stays null until some code assigns it. Readers of the
     * list must handle null.
     */
    public static class AdConfigHolder {
        /**
         * Both the reference and the object are mutable and static, so any change to this
         * instance's fields is visible to every reader of adConfig.
         */
        public static AdConfig adConfig = new AdConfig();
        public static List<AdConfig> adConfigList;
    }

    /**
     * A plain mutable record whose fields are all public with inline defaults. Unlike
     * PlayerConfig, it is per instance, so each new AdConfig starts from these defaults on its
     * own.
     */
    public static class AdConfig {
        public boolean use_ad = true;
        public boolean pre_ad_on = true;
        public boolean offline_video_use_ad = true;
        public boolean loop_ad_on = false;
        public boolean postroll_use_ad = true;
        public boolean mid_ad_on = true;
        public int get_ad_timeout = 4;
        public int offline_get_ad_timeout = 2;
        /**
         * The two counts here default to -1, the only negative defaults among the int fields of
         * this class. Code reading them must not treat them as ordinary counts without checking
         * the sign.
         */
        public int num_of_ad_for_one_video = -1;
        public int ad_times_one_day = -1;
        public int min_interval_ad = 0;
        public int min_interval_thesame_ad = 0;
        /**
         * Written as 10 * 60 * 60, a constant equal to 36000.
         */
        public int min_videosize_for_show_skip_button = 10 * 60 * 60;
        public boolean is_show_ad_detail = true;
        public int show_ad_detail_time = 0;
        public int show_ad_mode = 1;
        public int min_videosize_for_play_ad = 0;
        public int min_videosize_for_can_skip_video = 0;
        public boolean full_screen_can_click = true;
        public boolean is_use_mma = true;
        public boolean isSpecielDealForSkipWarner = true;
        public int max_adplay_timeout = 3;
        public int max_adloading_timeout = 5;
        public int max_adretry_times = 1;
        public boolean is_use_download = true;
        public int get_postroll_ad_time = 4;
        public int preload_nextad_beforetimes = 120;
        public int get_mid_ad_active_time = 15;
        public int play_mid_ad_countdown_time = 10;
        public int get_ivb_ad_active_time = 10;
        /**
         * An empty string by default, not null, so the text can be read without a null check
         * unless a caller assigns null.
         */
        public String skip_ad_text = "";
        public boolean show_return = true;
        public boolean show_countdown = true;
        public boolean show_skip = true;
        public boolean show_outputmute = true;
        public boolean show_detail = true;
        public boolean show_fullscreen = true;
        public boolean use_fullscreen_click_detail = false;
        public int url_list_type = 0;
        /**
         * Each AdConfig gets its own new ArrayList. Adding to one instance's list does not affect
         * another instance, but adding to the holder's shared adConfig list affects every reader
         * of it.
         */
        public List<String> url_list = new ArrayList<>();
        public String pre_ad_player = "self";
        public String postroll_ad_player = "self";
        public String mid_ad_player = "self";
        public String mid_ad_single_player = "self";
        /**
         * The only reference field with no initializer, so it is null on every new instance until
         * set.
         */
        public String cid;
        public boolean use_joint_play = true;
    }

    /**
     * Static holder for a log time window and key string. The fields get Java defaults (0, 0 and
     * null) and nothing in this class assigns them.
     */
    public static class UpdateLogTime {
        public static long startTime;
        public static long endTime;
        public static String logKeys;
    }

    /**
     * Called once, from the outer class's static block; its body is empty, so that block currently
     * has no effect on any setting.
     */
    private static void initialize() {
    }

    /**
     * Reads the platform string once and, on a case-insensitive match with one literal, writes
     * three PlayerConfig items. Calling it first initializes the outer class, so initialize has
     * already run. It has an effect only when invoked; calling it again repeats the same writes
     * with the same values.
     */
    public static void applyDeviceOverrides() {
        // The result is dereferenced on the next line with no null check, so this method requires
        // getPlatform to return a non-null string.
        String platform = PlayerBaseInfo.getPlatform();
        // equalsIgnoreCase is used here, so a match does not depend on letter case; any other
        // platform string leaves all three items unchanged.
        if (platform.equalsIgnoreCase("4830303")) {
            // For the matched platform, this turns off the HEVC setting, whose default is true.
            PlayerConfig.is_use_hevc.setValue(false);
            // Writes 66, equal to the item's declared default.
            PlayerConfig.encrypt_ver.setValue(66);
            // Writes false, which is also the item's default. This is the item constructed with
            // the extra argument 1.
            PlayerConfig.is_ad_on.setValue(false);
        }
    }

    static {
        // Runs once, when the outer class is initialized, that is, on the first call to
        // applyDeviceOverrides or other first use of the outer class. Reading a nested class's
        // fields alone does not run it.
        initialize();
    }
}
