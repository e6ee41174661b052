package app.player.model;

/**
 * 视频点播还是直播
 *
 */
public enum PlayerType2 {
    /**
     * Player backend kinds; TYPE_YouTuBe has no note and is kept as named.
     */
    TYPE_TVK,                 //TVK点播
    TYPE_TXCloud_Live,         //腾讯云直播
    TYPE_TXCloud_Vod,         //腾讯云点播
    TYPE_YouTuBe,
}
