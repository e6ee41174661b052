/*
 * Builds either player implementation behind the ITVKPlayerBase interface, and each call
 * constructs a new instance.
 */
package com.tencent.qqlive.multimedia.tvkplayer.player;

import android.content.Context;

import com.tencent.qqlive.multimedia.tvkplayer.player.system.SystemMediaPlayer;

public class TVKPlayerBaseFactory {
	public static ITVKPlayerBase CreateSystemMediaPlayer(Context context, PlayerSurface playerSurface)
	{
		return new SystemMediaPlayer(context, playerSurface);
	}
	
	/**
	 * Unlike the system player, this one takes no surface here; a surface can be attached later
	 * through updateRenderSurface.
	 */
	public static ITVKPlayerBase CreateSelfDevelopedMediaPlayer(Context context)
	{
		return new com.tencent.qqlive.multimedia.tvkplayer.player.self.TVKPlayerAdapter(context);
	}
}
