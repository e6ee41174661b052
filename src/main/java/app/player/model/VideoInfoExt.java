/*
 * Video info that also carries a play index, which defaults to 1.
 */
package app.player.model;

public class VideoInfoExt extends VideoInfo2 {
    public int playIndex = 1;//播放索引，默认为1
}
