package app.events;

/**
 * Constants are identified by ordinal(): EventDispatcher stores listeners under it and rebuilds
 * the type with values()[what]. Adding, removing or reordering constants renumbers everything
 * after that point. This is safe only while every registration and dispatch uses the constants,
 * never raw numbers.
 */
public enum EventType {
    ON_STG_MSG_ADD,     // 消息表add事件
    ON_STG_MSG_MOD,     // 消息表mod事件
    ON_STG_MSG_DEL,     // 消息表del事件
    ON_STG_MSG_CLEAR,   // 消息表删除所有的消息事件
    ON_STG_SESSION_ADD,     // conversation add事件
    ON_STG_SESSION_MOD,     // conversation mod事件
    ON_STG_SESSION_DEL,     // conversation del事件
    ON_STG_SESSION_HANDLE,  // conversation 表该会话tip被关闭事件
    ON_STG_SESSION_CHANGE,  // conversation 添加更改删除事件
    ON_STG_CONTACT_ADD,     // contact add事件
    ON_STG_CONTACT_MOD,		// contact mod事件
    ON_STG_CONTACT_DEL,		// contact del事件
    ON_STG_APPCONTACT_ADD,  // 会话联系人联动表 appcontact add事件
    ON_STG_APPCONTACT_MOD,  // 会话联系人联动表 appcontact mod事件
    ON_STG_APPCONTACT_DEL,  // 会话联系人联动表 appcontact del事件
    ON_STG_APPFRIENDSHIP_ADD,  // 会话好友联动表 appfriendship add事件
    ON_STG_APPFRIENDSHIP_MOD,  // 会话好友联动表 appfriendship mod事件
    ON_STG_APPFRIENDSHIP_DEL,  // 会话好友联动表 appfriendship del事件
    ON_STG_ROLE_ADD,   // role add事件
    ON_STG_ROLE_MOD,   // role mod事件
    ON_STG_ROLE_DEL,   // role del事件
    ON_STG_STEAM_ADD,                   // steam add事件
    ON_STG_GAME_ADD,                   // board_game add事件
    ON_STG_GAME_MOD,                   // board_game mod事件
    ON_STG_GAME_DEL,                   // board_game del事件
    ON_STG_ROLEFRIENDSHIP_ADD,         // 角色好友联动表 rolefriendship add事件
    ON_STG_ROLEFRIENDSHIP_MOD,         // 角色好友联动表 rolefriendship mod事件
    ON_STG_ROLEFRIENDSHIP_DEL,         // 角色好友联动表 rolefriendship del事件
    ON_STG_GAMEROLEFRIENDSHIP_ADD,     // 角色比赛对手联动表
    ON_STG_GAMEROLEFRIENDSHIP_MOD,     // 角色比赛对手联动表
    ON_STG_GAMEROLEFRIENDSHIP_DEL,     // 角色比赛对手联动表
    ON_STG_SNSFRIENDSHIP_ADD,          // 联系人和好友的联动表snsfriendship add
    ON_STG_SNSFRIENDSHIP_MOD,          // snsfriendship mod
    ON_STG_SNSFRIENDSHIP_DEL,          // snsfriendship del
    ON_STG_GROUPMEMBERSHIP_ADD,        // 群成员联动表add事件
    ON_STG_GROUPMEMBERSHIP_MOD,        // 群成员联动表mod事件
    ON_STG_GROUPMEMBERSHIP_DEL,        // 群成员联动表delete事件
    /**
     * Account login and logout events; the DB_READY variants follow the data initialisation for
     * that state.
     */
    ON_PLATFORM_ACCOUNT_LOGIN,
    ON_PLATFORM_ACCOUNT_LOGOUT,
    ON_PLATFORM_ACCOUNT_LOGIN_DB_READY, //被动登录时初始化完角色信息的通知
    ON_PLATFORM_ACCOUNT_LOGOUT_DB_READY,
    ON_UPDATE_GAME_AND_ROLE,

    ON_INIT_GAME_AND_ROLE_SUCCESS,
    ON_INIT_GAME_AND_ROLE_FAILS,
    ON_ACCOUNT_SWITCH,
    ON_GAME_SELECT_CHANGED,
    ON_SWITCH_TABBAR,
    SHOW_ADVERTISEMENT,
    ON_XGPUSH_MSG,		//接收到信鸽推送消息
    ON_GET_INIT_DATA_FROM_NET_SUCCESS,
    ON_GET_INIT_DATA_FROM_NET_ERROR,
    ON_GAMEINFO_UPDATE,	//游戏信息更新事件
    ON_DBUPGRADE_FROM_OLD_COMMON, // 从老版本upgrade商用数据库
    CHAT_USER_ACCOUNT_CLICK, // 用户账号点击,用于对话框账号显示和点击
    ON_TOOLBOX_CHANGE_SIZE ,//工具箱占用尺寸变化
    ON_SKIN_UPDATE ,        // 皮肤设置修改了

    // 小米、华为推送 Tip相关
    ADD_TIP_ON_MSG_BOTTOM_BAR,      // 在消息栏添加主页Tip
    ADD_TIP_ON_SESSION_TAB,         // 会话Tab展示
    ADD_TIP_ON_HEAD_ICON,          // 在主页上添加Tip
    HIDE_TIP_ON_SESSION_TAB,        // 去掉会话Tab消息栏
    HIDE_TIP_ON_MSG_BOTTOM_BAR,     // 去掉消息栏主页Tip
    HIDE_TIP_ON_HEAD_ICON,          // 去掉主页上的Tip

    ON_SLIDE_CLOSED,                    // 滑动菜单关闭后的事件
    ON_GAMEFRIEND_UPDATE,               // 游戏内的联系人更新，如新增或删除好友

    ON_VIDEO_QUALITY_LOADED,            // 视频清晰度列表加载完成
    ON_VIDEO_QUALITY_CHANGED,           // 视频清晰度切换完成

    //设置聊天页面发送延时刷新界面
    ON_SEND_MESSAGE_DELAY_CHANGE,
    ON_SEND_PHOTO_DELAY_CHANGE,

    ON_SELF_GROUP_MEMBER_MODIFY,     // 自己所在群成员发生变化
    ON_SELF_GROUP_DISSOLVE,          // 自己所在群发生解散
    ON_STG_LEAGUE_ADD,                // league add事件
    ON_STG_LEAGUE_MOD,		// league mod事件
    ON_STG_LEAGUE_DEL,                // league del事件
    ON_LEAGUE_PAGE_CHANGE,             // 联赛tab页切换了菜单页面

    ON_LIVETEXT_CHAT_MOVE,                  // 图文直播内嵌在聊天室的时候上下滑动头部需要移动
    ON_LEFT_SLIDE_MENU_CHANGE,          // 添加滑动菜单Slide
    ON_OPENBLACK_WINDOW_CHANGE,          // 群作业中心有弹窗变化

    ON_OPENBLACK_PUSH_MSG,              // 群作业中心，用户被踢出
    ON_STG_OFFICIAL_ADD,                // 阵容关系 add事件
    ON_STG_OFFICIAL_MOD,		// 阵容关系  mod事件
    ON_STG_OFFICIAL_DEL,                // 阵容关系  del事件
    ON_MAINACTIVITY_HIDE_GUIDE,             // 引导完毕发消息

    ON_GROUP_KICK_OUT_USER,             // 管理员从群里踢出某个用户
    ON_LIVE_PLAY_INFO_CHANGE,           // 电竞直播信息变化，更新首页电竞直播
    ON_SESSION_FOLDER_DATA_CHANGE,      // 会话页折叠会话区域的会话数量变化
    ON_MATCH_VISIBLE_CHANGE,            // 联赛页可见性变化
    ON_STG_INFO_CLICKED,                // 个人info点击了
    ON_STG_FEED_ADD,                   // feed表添加事件
    ON_STG_FEED_MOD,                   // feed表修改事件
    ON_STG_FEED_DEL,                   // feed表删除事件
    ON_STG_FEED_RIGHT_ADD,             // 课程套餐表添加数据事件
    ON_STG_FEED_RIGHT_MOD,             // 课程套餐表修改事件
    ON_STG_FEED_RIGHT_DEL,             // 课程套餐表删除事件
    ON_STG_HOT_FEED_ADD,               // 游戏圈热帖数据表添加事件
    ON_STG_HOT_FEED_MOD,               // 游戏圈热帖数据表修改事件
    ON_STG_HOT_FEED_DEL,               // 游戏圈热帖数据表删除事件
    ON_MOMENT_LIST_STATE,               // 动态频道页的是否在顶部
    ON_STG_CIRCLE_HOT_FEED_ADD,        // 圈子热帖表添加事件
    ON_STG_CIRCLE_HOT_FEED_MOD,        // 圈子热帖表修改事件
    ON_STG_CIRCLE_HOT_FEED_DEL,        // 圈子热帖表删除事件
    ON_STG_FEED_ITEM_ADD,              // 课程套餐内容表添加事件
    ON_STG_FEED_ITEM_MOD,              // 课程套餐内容表修改事件
    ON_STG_FEED_ITEM_DEL,              // 课程套餐内容表删除事件
    ON_STG_FEED_LIKE_ADD,              // 点赞列表add事件
    ON_STG_FEED_LIKE_MOD,              // 点赞列表mod事件
    ON_STG_FEED_LIKE_DEL,              // 点赞列表del事件
    ON_STG_COMMENT_LIKE_MOD,          //点赞更新事件
    ON_STG_FEED_COMMENT_ADD,              // 评论列表add事件
    ON_STG_FEED_COMMENT_MOD,              // 评论列表mod事件
    ON_STG_FEED_COMMENT_DEL,              // 评论列表del事件
    ON_LIVEROOM_PUSH_MSG,                   // 直播跑马灯相关的事件
    ON_STG_MOMENT_PERSONAL_ADD,         // 动态列表增加
    ON_STG_MOMENT_PERSONAL_MOD,         // 动态列表修改
    ON_STG_MOMENT_PERSONAL_DEL,         // 动态列表删除
    ON_STG_MOMENT_NEW_MSG_TIP,          // 缘分圈新消息小红点提示
    ON_STG_MOMENT_NEW_MSG_READ,         // 缘分圈消息红点消除
    ON_CHAT_VIP_ENTER,                // 高级聊天室加入群
    ON_CHAT_VIP_EXIT,                 // 高级聊天室退出群
    ON_MESSAGE_TAB_VISIBLE,           // 消息tab是否可见
    ON_WEB_PAGE_CLOSE,                // 打开的page关闭
    ON_REMIND_MSG_VISITED,              // 小火苗消息已读
    ON_REMIND_MSG_RECEIVE,              // 小火苗收到消息
    ON_MOMENT_UNREAD_NUM,               // 动态未读消息数
    ON_STG_MOMENT_NEW_MSG_REFRESH,      // 动态未读新消息刷新
    ON_NETWORK_STATE_CHANGE,            // 网络状态切换
    ADD_TIP_ON_MOMENT_BOTTOM_BAR,       // 主页增加动态
    HIDE_TIP_ON_MOMENT_BOTTOM_BAR,       // 主页减去动态
    ON_NEW_MOMENT_TIP,                  //有新动态的提醒
    ON_ENTER_MOMENT_ACTIVITY,           //用户主动进入动态
    ON_FEED_PAGE_REFRESH,               //课程详情页刷新
    ON_STG_USER_REMARK_ADD,             // 用户对联系人设置了备注
    ON_STG_USER_REMARK_MOD,             // 用户对联系人修改了备注
    ON_STG_USER_REMARK_DEL,             // 用户对联系人删除了备注
    ON_STG_ROLE_REMARK_ADD,             // 角色备注添加
    ON_STG_ROLE_REMARK_MOD,             // 角色备注修改
    ON_STG_ROLE_REMARK_DEL,             // 角色备注删除
    ON_STG_REJECT_PHONE_ADD,            // 屏蔽手机号
    ON_STG_REJECT_PHONE_DEL,            // 解除屏蔽手机号
    ON_STG_REJECT_MSG_ADD,              // 屏蔽消息
    ON_STG_REJECT_MSG_DEL,               // 解除屏蔽消息

    ON_STG_HONOR_PIC_AVAIL,             // 荣誉列表的有效的信息
    ON_STG_HONOR_PIC_ADD,              // 荣誉照添加
    ON_STG_HONOR_PIC_DEL,              // 荣誉照删除
    ON_STG_HONOR_PIC_MOD,               // 荣誉照修改
    ON_STG_ROLE_CHANGED,               // 角色发生变化【头像、昵称。。。】
    ON_STG_COLUMNINFO_ADD,              // 专栏信息添加
    ON_STG_COLUMNINFO_MOD,              // 专栏信息修改
    ON_STG_COLUMNINFO_DEL,              // 专栏信息删除
    ON_COLUMNINFO_CHANGE,               // 专栏的信息变化

    ON_JOB_PATTERN_CLOSE,               //大作业关闭事件
    ON_UNRSS_COLUMN_SUCCESS,                // 取消订阅专栏成功
    ON_RSS_COLUMN_SUCCESS,                  // 添加订阅专栏成功
    ON_CLOSE_COLUMN_INFO_DETAIL,        // 关闭细节界面
    ON_CLOSE_INFORMATION_DETAIL,        // 关闭细节界面
    ON_CLOSE_INFORMATION_TAGS,          // 关闭标签界面
    ON_CHEER_CHANGE,                // 加油数变化
    ON_ATTAINMENT_PIC_COMPLETE,         // 荣耀照完善了信息
    ON_MAIN_ROLE_CHANGE,                // 主角色发生变化
    ON_STG_ALARM_ADD,               // Alarm表添加事件
    ON_STG_ALARM_MOD,               // Alarm表修改事件
    ON_STG_ALARM_DEL,               // Alarm表删除事件
    ON_HERO_SUBSCRIBE_CHANGE,       // 英雄订阅的通知
    ON_STG_MOMENT_SLIDER_ENTER,     // 用户点击了侧滑页面进入缘分圈
    ON_STG_MOMENT_HOMEPAGE_ENTER,   // 用户点击了首页进入缘分圈
    ON_STG_MOMENT_SLIDER_UNREAD,    // 通知侧滑栏前往缘分圈按钮显示未读消息
    ON_STG_MOMENT_LOBBY_UNREAD,     // 通知圈子大厅创建按钮显示未读消息
    ON_STG_MOMENT_CIRCLE_VIEW_CREATED,  // 圈子界面创建完成
    ON_STG_FRIEND_MOMENT_LAST_MOMENTID,  //好友最新动态的ID

    ON_COMMON_ROLE_CARD_DATA_UPDATE,     // 角色卡信息更新
    ON_COMMON_ROLE_ICON_UPDATE,          // 角色icon更新
    ON_SHARE_RESULT,                     // 弹出分享回调
    ON_RECOMMEND_CHAT_ROOM_UPDATE,			//推荐聊天室更新

    ON_JOB_SUBSCRIBE_STATE_CHANGE,
    ON_ROLE_CHANGE_NOVEST,//不修改头像昵称的从角色切换

    ON_C2C_CHANGE,

    GAME_START_TIME, // 游戏时长

    ON_MOMENT_VIDEO_PAUSE,//暂停缘分圈的视频播放
    ON_ARTICLE_VIDEO_PAUSE,//暂停资讯的视频播放

    ON_INFO_CHANNEL_CHANGED,//资讯频道变化通知
    ON_INFO_LIST_VIDEO_PLAY,//资讯列表视频播放
    ON_BANNER_VIDEO_PLAY,//Banner 列表视频播放

    NET_STAT,//网络状态改变
    
    ON_REGION_RECEIVE_INVITATION,//用户收到了邀请
    ON_REGION_AGREED_INVITATION,//用户同意了邀请
    
    ON_BATTLE_AUTO_MATCH,//斗内自动匹配成功
    ON_BATTLE_RECOMMEND_INVITE,//推荐用户列表点击了邀请按钮
    
    APP_START, // app启动了
    ON_MARK_PIC_DEL,  // 角色中删除了个马克照
    ON_MARK_PIC_ADD,  // 角色中增加了个马克照
    ON_INFO_TAB_VISIBLE_CHANGE,//资讯是否可见
    
    // 关注
    ON_STG_SUGGEST_ADD,//我的关注列表对象added
    ON_STG_SUGGEST_MOD,//我的关注列表对象mod
    ON_STG_SUGGEST_DEL,//我的关注列表对象del
    // 圈子
    ON_STG_CIRCLE_ADD,//圈子列表对象ADD
    ON_STG_CIRCLE_MOD,//圈子列表对象MOD
    ON_STG_CIRCLE_DEL,//圈子列表对象DEL
    ON_STG_CIRCLE_JOIN,//圈子添加到扫描二维码加入
    ON_STG_CIRCLE_JUMP_LOBBY,//添加到扫描二维码加入跳转到大厅
    ON_STG_CIRCLESHIP_ADD,//圈子和好友关系表ADD
    ON_STG_CIRCLESHIP_MOD,//圈子和好友关系表MOD
    ON_STG_CIRCLESHIP_DEL,//圈子和好友关系表DEL
    ON_STG_RECOMMAND_FEED_ADD,//推荐信息表add事件
    ON_STG_RECOMMAND_FEED_MOD,//推荐信息表mod事件
    ON_STG_RECOMMAND_FEED_DEL,//推荐信息表del事件
    ON_STG_SHARE_SUCCESS,//分享成功之后的通知
    
    //信息变更
    ON_STG_CIRCLE_DATA_CHANGE,// 圈子有新消息
    ON_HOMEPAGE_TAB_DATA_CHANGE,// 首页tab有新消息
    ON_INFORMATION_SCROLL_IDLE,  //资讯页滑动停止
    ON_GALLERY_TAB_CHANGE, // GalleryView的tab栏发生了变化
    ON_ROLE_AREA_CHANGED,  // 角色地区变更了
    ON_ROLE_LIST_CHANGE_ROLE,  // 角色列表切换角色

    ON_INFO_FOLLOW_USER_CHANGE,//关注用户变化
    ON_SLIDE_MENU_ITEM_ADD,  // 滑动栏添加了某一项
    ON_SLIDE_MENU_ITEM_MOD,  // 滑动栏修改了某一项
    ON_DYNAMIC_SHOW_RED_POINT,//菜单的红点
    ON_SLIDE_MENU_ITEM_DEL,  // 滑动栏删除了某一项

    ON_CHANNEL_SELECT, // 频道选择
    /**
     * Carries a payload from the JS side in ext.
     */
    ON_JS_POST_EVENT, // js post事件
    ON_REFRESH_GAME_TAB,//刷新游戏tab
    ON_UNBIND_ACCOUNT,
    ON_UNBIND_LOGIN_ACCOUNT,
    ON_ADD_ACCOUNT_FINISH,
    ON_FRIEND_SWITCH_ROLE,  // 朋友中的切换角色

    ON_GET_MAIN_ROLE_INFO,  // 登陆后拉主角色回来了

    // 动态分类
    ON_SET_MOMENT_CLASSIFY, //分类设置提交并返回了
    ON_SET_CLASSIFY, //设置到达分类的某一页

    ON_ADD_FRIEND,//添加好友
    ON_DEL_FRIEND,//删除好友
    ON_BIND_TEL, //绑定手机号
    ON_GET_RECOMMEND_USER_DATA_FINISH, // 获取推荐用户数据完成
    ON_REFRESH_CHANNELS,//频道列表推荐频道数据刷新
    ON_MAIN_DRAWER_OPEN,//主界面侧拉展开
    ON_OPEN_HIDE_ROLE,//隐藏角色查看
    ON_COMMON_TWO_ROLE_CHANGE,//切换角色成功


    ON_FEED_STATE_CHANGED,//feed状态变化

    //视频相关事件
    ON_VIDEO_BACK_PRESS,
    ON_VIDEO_ENTER_FULL_SCREEN,
    ON_VIDEO_EXIT_FULL_SCREEN,
    ON_VIDEO_SHARE_CLICK,
    ON_VIDEO_SEND_DANMU,
    
    ON_UPDATE_VIDEO_CONFIG,     //拉取配置
    ON_UPDATE_VIDEO_CONFIG_FINISH,     //拉取配置完成
    
    ON_TOPIC_MOMENT_TAB_CHANGE,     //话题下头部的tab变化
    ON_TOPIC_MOMENT_POST_DESC_CHANGE,     //话题下通知发帖按钮的文案变化

    ON_PROFILE_SWITCH_MAIN,                 //加速右侧滑主界面切换
    ON_PROFILE_SWITCH_BOOST_RAM,            //加速右侧滑里面内存加速切换
    ON_PROFILE_SWITCH_CLEAN_JUNK_FILE,      //加速右侧滑里面加速清理切换
    ON_PROFILE_GAME_INFO_CHANGE,                //游戏信息变化
    ON_PROFILE_NONE_ENOUGH_STORAGE,             //空间不足

    ON_HOME_PAGE_SWITCH_BATTLE,			//首页切换斗内
    ON_HOME_PAGE_SWITCH_COMMUNITY,	//首页切换缘分圈

    ON_SWITCH_TABBAR_BY_TYPE,       //根据类型切换BottomBar
    OPEN_BATTLE_SHARE,			//分享斗内界面

}
