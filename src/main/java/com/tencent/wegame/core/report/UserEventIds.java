/*
 * Declares report event keys grouped by page or feature, one enum per group, plus PageId, a list
 * of page identifiers. EventTracer.eventName turns a constant into "<lower-cased enum
 * name>_<constant name>", so these identifiers are the exact strings sent to the report service.
 * @Keep on the interface and on each enum stops code shrinking from renaming them, which would
 * change those strings.
 */
package com.tencent.wegame.core.report;

import android.support.annotation.Keep;

@Keep
public interface UserEventIds {

    @Keep
    enum game_zone {
        /**
         * Traced through EventTracer this becomes "game_zone_exposure", kept distinct from
         * searchpage's exposure, which becomes "searchpage_exposure".
         */
        exposure,//专区曝光
        jump_article_detail,//跳转到文章详情页
        jump_video_detail//跳转到视频详情页
    }

    @Keep
    enum quality_data {
        app_loading,//app启动耗时	客户端传值
        login_failed,//登录失败	客户端传值
        login_succeed,//登录成功	客户端传值
        visitor,//游客比率	客户端传值
        web_loading_succeed,//页面加载成功	客户端传值
        web_loading_fialed,//页面加载失败	客户端传值
        http_request_failed,//接口请求失败	客户端传值
        http_request_succeed,//接口请求成功	客户端传值
        /**
         * Constant spellings are sent unchanged, so renaming any constant here changes the event
         * name that gets reported.
         */
        app_start,//app启动
    }

    @Keep
    enum searchpage {
        search_req_hotword,
        search_requeset,
        search_response_game,
        search_response_feeds,
        search,
        exposure,
        search_result_jump,
    }

    //商城
    @Keep
    enum storepage {
        /**
         * The trailing underscore is kept in the reported name, giving "storepage_fristpage_".
         */
        fristpage_,//步行街一级页面
        fristpage_carousel_expose,//轮播图曝光
        fristpage_carousel_click,//轮播图点击
        fristpage_discount_expose,//独家优惠曝光
        fristpage_discount_click,//独家优惠点击
        fristpage_gamelist_expose,//商品曝光
        fristpage_gamelist_click,//商品点击
    }

    //步行街明星礼包签到
    @Keep
    enum clockin {
        mainmenu_entry,//步行街主入口
        button_click,//登录按钮点击
        button_click_tips,//登录按钮点击失败
        ad_exposure,//轮播图曝光
        ad_click,//轮播图点击
        points_use_click, //积分使用
    }

    @Keep
    enum mainframe_all {
        information_all,
        information,
        live,
        store,
        mine,
    }

    //娱乐首页
    @Keep
    enum infopage_recfirstpage {
        banner_item_click,
        article_item_click,
        video_item_click,
        newgame_item_click,
        offergame_item_click,
        media_item_click,
        article_item_exposure,
        banner_item_exposure,
        video_item_exposure,
        newgame_item_exposure,
        offergame_item_exposure,
        media_item_exposure,
        video_play_time,
    }

    @Keep
    enum infopage_detail {
        like,
        comment,
        comment_reply,
        comment_like,
        comment_replay_like,
        copy,
        report,
    }

    //版本更新弹窗
    @Keep
    enum appVersionUpdate {
        dailog_exposure,//客户端成功弹出弹窗上报
        update_click,//客户端点击升级按钮的上报
        cancel_click,//客户端点击取消按钮的上报
    }

    //个人中心一级页面(个人中心)
    @Keep
    enum personalpage_firstpage {
        setting_click,
        msg_box_click,
        msg_item_click,
        game_item_click,
        head_game_item_click,
    }

    //个人中心一级页面(个人中心-游戏详情）
    @Keep
    enum personalpage_gamedetailpage {
        /**
         * The exposure_ constants and the bare game constants come in matching pairs for the same
         * five games, for example exposure_lol and lol.
         */
        exposure_lol,//曝光
        exposure_dnf,
        exposure_cf,
        exposure_fn,
        exposure_pubg,
        lol,//上报游戏tabid
        dnf,
        cf,
        fn,
        pubg,
    }


    /**
     * If passed to eventName, the mixed-case name lower-cases to "pageid", giving for example
     * "pageid_main_page".
     */
    @Keep
    public enum PageId {

        main_page,
        game_detail_page,
        recommend_home_page,
        article_detail_page,
        video_detail_page,
        video_list_page,
        personal_center_page,


        personal_center_game_detail_page,
        lol_record_detail_page,
        game_tab_page_lol,
        game_tab_page_dnf,
        dnf_data_page,
        lol_data_page,
        game_tab_page_pubg,
        game_tab_page_cf,
        game_tab_page_fn,
        tgp_scan_page,

        add_comment_page,
        tgp_scan_confirm_page,

        game_achievement_page,
        dnf_game_data_detail_page,

        game_store_detail_page,
        game_store_page,

        expose_page,


        home_page,
        tab_article_detail_page,
        tab_video_detail_page,
        game_tab_page,


        login_page,
        register_page,
        splash_page,
        msg_box_page,

        lol_battle_detail_page,
        sp_game_achievement_page,

        search_page,


        //推荐更多游戏
        search_more_game_page,

        //关于我们
        about_us_page,


        //问题反馈
        feedback_page,

        //设置
        setting_page,

        user_profile_setting_page,
        sign_page,
        single_game_community_homepage
    }

}
