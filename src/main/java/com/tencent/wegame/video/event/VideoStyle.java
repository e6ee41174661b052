package com.tencent.wegame.video.event;

/**
 * 播放器样式
 */
public enum VideoStyle {
    COMMON_STYLE, // 普通播放 展示点赞 分享 下载等事件
    COMMON_UGC, // ugc样式  展示 点赞 分享
    COMMON_LIST  // 列表式样式  无缓存播放 每一个视频item都可独立播放
}
