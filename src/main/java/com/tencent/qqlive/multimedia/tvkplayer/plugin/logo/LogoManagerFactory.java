/*
 * Picks one of two logo manager implementations from the enable_new_logo_mgr player config flag,
 * logging which one was chosen. The flag is read on each call, so a change to it affects managers
 * created afterwards.
 */
package com.tencent.qqlive.multimedia.tvkplayer.plugin.logo;

import android.content.Context;

import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.PluginEventListener;

public class LogoManagerFactory {
    public static PluginEventListener createLogoManager(Context context) {
        if (TVKMediaPlayerConfig.PlayerConfig.enable_new_logo_mgr.getValue()) {
            TVKLog.info("MediaPlayerMgr[LOGO]", "choose new logo manager");
            return new NewLogoManager(context);
        } else {
            TVKLog.info("MediaPlayerMgr[LOGO]", "choose old logo manager");
            return new LogoManager(context);
        }
    }

    /**
     * The same flag picks the dynamic variant: true gives DynamicsLogoManager, false
     * DynamicLogoManager, both built with the player as well as the context.
     */
    public static PluginEventListener createDynamicLogoManager(Context context, ITVKMediaPlayer player) {
        if (TVKMediaPlayerConfig.PlayerConfig.enable_new_logo_mgr.getValue()) {
            TVKLog.info("MediaPlayerMgr[LOGO]", "choose new logo dynamic manager");
            return new DynamicsLogoManager(context, player);
        } else {
            TVKLog.info("MediaPlayerMgr[LOGO]", "choose old logo dynamic manager");
            return new DynamicLogoManager(context, player);
        }
    }
}
