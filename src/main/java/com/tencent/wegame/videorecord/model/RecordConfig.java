/*
 * Holds recording settings as a serializable object that exposes only getters. The private
 * constructor is called only from RecordConfigBuilder.build, which passes the builder itself. It
 * copies eight of the builder's values; enableAudio and audioChannels are not copied and keep
 * their field defaults of true and 2.
 */
package com.tencent.wegame.videorecord.model;

import java.io.Serializable;

public class RecordConfig implements Serializable {
    private VideoQuality quality =  VideoQuality.MEDIUM;
    private AspectRatio ratio = AspectRatio.RATIO_9_16;
    private VideoResolution resolution = VideoResolution.RESOLUTION_540_960;
    private int videoBitrate = 2400;
    private int frameRate = 20;
    private int keyFrameInterval = 3;
    private int minDuration = 5000;
    /**
     * Has no initialiser, so it stays 0 unless the constructor sets it; the builder supplies
     * 300000.
     */
    private int maxDuration;
    private boolean enableAudio = true;
    private int audioChannels = 2;

    public AspectRatio getRatio() {
        return ratio;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getKeyFrameInterval() {
        return keyFrameInterval;
    }

    public boolean isEnableAudio() {
        return enableAudio;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public VideoQuality getQuality() {
        return quality;
    }

    public VideoResolution getResolution() {
        return resolution;
    }

    public int getAudioChannels() {
        return audioChannels;
    }

    /**
     * Copies all eight builder settings. The audio fields are not among them, so the field
     * initialisers stay in place.
     */
    private RecordConfig(RecordConfigBuilder builder) {
        quality = builder.quality;
        ratio = builder.ratio;
        resolution = builder.resolution;
        videoBitrate = builder.videoBitrate;
        frameRate = builder.frameRate;
        keyFrameInterval = builder.keyFrameInterval;
        minDuration = builder.minDuration;
        maxDuration = builder.maxDuration;
    }

    /**
     * Its fields repeat RecordConfig's defaults, except that maxDuration gets a non-zero default
     * of 300000 here.
     */
    static public class RecordConfigBuilder  {
        private VideoQuality quality =  VideoQuality.MEDIUM;
        private AspectRatio ratio = AspectRatio.RATIO_9_16;
        private VideoResolution resolution = VideoResolution.RESOLUTION_540_960;
        private int videoBitrate = 2400;
        private int frameRate = 20;
        private int keyFrameInterval = 3;
        private int minDuration = 5000;
        private int maxDuration = 300000;

        public RecordConfig build() {
            return new RecordConfig(this);
        }
    }

}
