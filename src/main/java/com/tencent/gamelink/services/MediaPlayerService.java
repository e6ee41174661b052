/*
 * Android Service that keeps a single process-wide IMediaPlayer in a static field and refuses
 * binding. Before setPlayer stores a new player, it stops the old one if it is playing and then
 * releases it.
 */
package com.tencent.gamelink.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.tencent.gamelink.ijk.media.player.IMediaPlayer;

public class MediaPlayerService extends Service {
  private static IMediaPlayer player;

  static public IMediaPlayer getPlayer() {
    return player;
  }
  static public void startService(Context context) {
    context.startService(createIntent(context));
  }

  static public void setPlayer(IMediaPlayer newPlayer) {
    // Passing the current instance again skips release. Passing null releases the old player and
    // leaves none.
    if (player != null && player != newPlayer) {
      if(player.isPlaying()) {
        player.stop();
      }
      player.release();
      player = null;
    }
    player = newPlayer;
  }

  static public Intent createIntent(Context context) {
    return new Intent(context, MediaPlayerService.class);
  }

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
