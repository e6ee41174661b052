/*
 * Player states: playing, stopped or paused.
 */
package app.player.model;

/**
 * 播放状态
 *
 */
public enum PlayState {
    PLAYSTATE_PLAYING,
    PLAYSTATE_STOP,
    PLAYSTATE_PAUSE,
}
