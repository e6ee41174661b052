/*
 * Watches system volume-change broadcasts and reports the current music-stream volume to one
 * static listener. register installs a receiver on the context from AppContextHolder2.onKickOff().
 * unregister removes it and also clears the listener, so setListener must be called again after a
 * later register.
 */
package com.tencent.wegame.core.volume;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.tencent.wegame.core.AppContextHolder2;

public class VolumeMonitor {

    private static VolumeReceiver receiver;
    private static boolean registered;
    private static VolumeListener listener;

    public interface VolumeListener {
        void onVolumeChanged(int value);
    }

    private static int getCurrentVolume() {
        AudioManager audioManager = (AudioManager) AppContextHolder2.onKickOff().getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * True when the music stream's volume index is 0, whatever the ringer or other streams are set
     * to.
     */
    public static boolean isSilent() {
        return getCurrentVolume() == 0;
    }

    public static void register() {
        receiver = new VolumeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        AppContextHolder2.onKickOff().registerReceiver(receiver, intentFilter);
        registered = true;
    }

    public static void unregister() {
        if (registered) {
            try {
                AppContextHolder2.onKickOff().unregisterReceiver(receiver);
                listener = null;
                registered = false;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public static void setListener(VolumeListener l) {
        listener = l;
    }


    private static class VolumeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
                // Broadcasts for other streams, or without a stream-type extra (defaulting to -1),
                // are ignored. The value delivered is re-read from AudioManager rather than taken
                // from the intent.
                int type = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
                if (type == AudioManager.STREAM_MUSIC) {
                    if (listener != null) listener.onVolumeChanged(getCurrentVolume());
                }
            }
        }
    }
}
