// Stand-in for ijkplayer's IMediaPlayer interface (the gamelink build of ijkplayer, whose native
// decoder can't run here): the members the streaming screen and MediaPlayerService call.
package com.tencent.gamelink.ijk.media.player;

public interface IMediaPlayer {
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    int MEDIA_ERROR_UNKNOWN = 1;

    boolean isPlaying();

    void stop();

    void release();

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
