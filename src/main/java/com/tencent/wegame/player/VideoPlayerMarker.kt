package com.tencent.wegame.player

/**
 * 视频播放模块标记
 */
interface VideoPlayerMarker
