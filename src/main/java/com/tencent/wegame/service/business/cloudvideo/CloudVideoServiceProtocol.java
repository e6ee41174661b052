/*
 * Service contract, extending ServiceHandle, for cloud video features: launching the record,
 * playback and local preview screens, keeping the screen on for a player, and creating players.
 * Factories come in two kinds: a plain CloudPlayer built from a context, optionally placed in a
 * parent with a CloudVideoConfig, and a CloudPlayerHandle bound to an activity's parent view.
 */
package com.tencent.wegame.service.business.cloudvideo;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.tencent.wegame.service.business.player.CloudPlayerHandle;
import com.tencent.wegame.service.business.player.CloudPlayer;
import com.tencent.wegame.service.business.player.CloudVideoParams;
import com.tencent.wegamex.service.business.model.CloudVideoConfig;

import app.service2.ServiceHandle;

public interface CloudVideoServiceProtocol extends ServiceHandle {

    /**
     * 设置屏幕常亮
     */
    void setKeepScreenOn(Activity context, CloudPlayer player);

    /**
     * 启动录像页面
     */
    void launchCloudRecordActivity(Activity activity);

    /**
     * 启动录像页面
     */
    void launchCloudRecordActivity(Activity activity, String title);

    /**
     * 启动云录制的播放页面
     *
     * @param context 启动上下文
     * @param params  播放参数
     */
    void launchCloudPlayActivity(Context context, CloudVideoParams params);

    /**
     * 启动视频预览页面
     */
    void launchWeGameVideoPreviewActivity(Activity activity, String videoPath, String title);

    /**
     * 创建云播放实例
     */
    CloudPlayer createCloudPlayer(Context context);

    /**
     * 创建云播放实例
     */
    CloudPlayer createCloudPlayer(Context context, ViewGroup parent, CloudVideoConfig config);

    /**
     * 创建播放Handle
     */
    CloudPlayerHandle createBindUICloudPlayer(Activity context, ViewGroup parent);

    /**
     * Same as the binding factory above, but also takes a CloudVideoConfig for the new player.
     */
    CloudPlayerHandle createBindUICloudPlayer(Activity context, ViewGroup parent, CloudVideoConfig config);
}
