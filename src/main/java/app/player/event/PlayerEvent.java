/*
 * Lists every event kind that can be posted on VideoEventBus; addListenerForAll registers for each
 * constant.
 */
package app.player.event;

public enum PlayerEvent {
    VideoPrepared,
    VideoPlayComplete,
    VideoPlayError,
    VideoPlayLoading,
    VideoPlayLoadFinish,
    VideoTipsShow,
    VideoSeekComplete,
    VideoSizeChanged,
    VideoPlayStart,
    VideoPlayPause,
    VideoPlayStop,
    VideoPlayResume,
    VideoDefnChanged,
    VideoRouteChanged,
    VideoPlayerDestroy
}
