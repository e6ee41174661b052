/*
 * Tracks per-playback state for on-demand video and adds it to the report parameters, passing
 * boss_cmd_vod to the parent class. onEvent updates a PlaybackState and the seek bookkeeping from
 * player event payloads, then hands the event to the parent. fillParams later reads that state to
 * write keys such as vtime, seek_record, exit_time and play_source. reset clears the state for the
 * next playback. These three methods are synchronized on the instance, so event updates and
 * parameter filling do not interleave.
 */
package com.tencent.qqlive.multimedia.tvkplayer.report;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.multimedia.tvkcommon.utils.MapUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ReportParams;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;

import java.util.Map;

/**
 * 点播统计上报
 */
public final class VodQualityReport extends PlayerQualityReport {
    /**
     * Holds the values fillParams reports. reset replaces the whole object.
     */
    private VodQualityReport.PlaybackState playState = new VodQualityReport.PlaybackState();
    /**
     * -1 means no seek has finished yet, so the first seek entry starts from startPosition
     * instead.
     */
    private long lastSeekEnd = -1L;
    /**
     * Set by event 5 and used as the fallback for both exit_time and last_preview_span.
     */
    private long startPosition = 0L;

    /**
     * @param context Application context.
     */
    public VodQualityReport(Context context) {
        super(context, "boss_cmd_vod");
    }

    /**
     * 重置数据
     */
    @Override
    protected synchronized void reset() {
        // Returns lastSeekEnd to its -1 marker, so the seek chain of a new playback starts again
        // from startPosition.
        this.playState = new VodQualityReport.PlaybackState();
        super.reset();
        this.lastSeekEnd = -1L;
        this.startPosition = 0L;
    }

    @Override
    protected synchronized void fillParams(ReportParams params) {
        super.fillParams(params);
        params.put("playno", 0);
        params.put("vodf", this.playState.formatId);
        // Integer division drops the remainder: a duration of 125400 gives a vtime of 125.
        params.put("vtime", this.playState.duration / 1000L);
        params.put("use_dlna", this.playState.useDlna ? 1 : 0);
        params.put("vid", this.playState.vid);
        params.put("play_source", this.playState.playSource);
        params.put("seek_record", this.playState.seekRecord);
        // Example: a startPosition of 5000 and one seek from 20000 to 60000 give a seek_record of
        // 5000-20000-60000 and a last_preview_span of 60000. With no seeks, the value is
        // startPosition.
        params.put("last_preview_span", !TextUtils.isEmpty(this.playState.seekRecord) && this.lastSeekEnd >= 0L ? this.lastSeekEnd : this.startPosition);
        // A position of 0 or less falls back to startPosition, for example when no position event
        // has arrived.
        params.put("exit_time", this.playState.currentPosition > 0L ? this.playState.currentPosition : this.startPosition);
        params.put("speed_ratio", this.playState.speedRatio);
    }

    /**
     * 上报事件回调接口
     *
     * @param eventID    事件ID
     * @param errorType  错误类型
     * @param errorCode  错误码
     * @param errorInfo  错误信息
     * @param parameters 其他参数
     */
    @Override
    public synchronized void onEvent(int eventID, int errorType, int errorCode, String errorInfo, Object parameters) {
        try {
            switch (eventID) {
                case 4000: {
                    // Each MapUtils lookup passes the currently stored value as its default
                    // argument.
                    this.playState.speedRatio = MapUtils.getString((Map) parameters, "speed_ratio", this.playState.speedRatio);
                    break;
                }
                case 5: {
                    if (parameters != null && parameters instanceof Map) {
                        this.startPosition = MapUtils.getLong((Map) parameters, "startposition", this.startPosition);
                    }
                    break;
                }
                case 107: {
                    // If the event marks a definition switch (switchDefn equal to true, ignoring
                    // case), the method returns at once. The position is kept, and neither
                    // super.onEvent nor the play-source step runs for this event.
                    String isSwitching = (String) ((Map) parameters).get("switchDefn");
                    if (!TextUtils.isEmpty(isSwitching) && isSwitching.equalsIgnoreCase("true")) {
                        return;
                    }
                    this.playState.currentPosition = MapUtils.getLong((Map) parameters, "currentposition", this.playState.currentPosition);
                    break;
                }
                case 16:
                    this.playState.currentPosition = MapUtils.getLong((Map) parameters, "currentposition", this.playState.currentPosition);
                    break;
                case 108:
                case 113: {
                    this.playState.currentPosition = MapUtils.getLong((Map) parameters, "currentposition", this.playState.currentPosition);

                    break;
                }
                case 102: {
                    this.playState.duration = MapUtils.getLong((Map) parameters, "duration", this.playState.duration);
                    break;
                }
                case 109: {
                    // A missing seek time defaults to 0.
                    long starTime = MapUtils.getLong((Map) parameters, "seekpstime", 0L);
                    long endTime = MapUtils.getLong((Map) parameters, "seeketime", 0L);
                    // Entries are separated by "|" and each has the form from-start-end. The from
                    // value is the previous seek's end, or startPosition for the first seek.
                    // Continuing the fillParams example, a seek from 80000 to 10000 appends
                    // |60000-80000-10000.
                    if (!TextUtils.isEmpty(this.playState.seekRecord)) {
                        this.playState.seekRecord = this.playState.seekRecord + "|";
                    }

                    this.playState.seekRecord = this.playState.seekRecord + String.valueOf(this.lastSeekEnd == -1L ? this.startPosition : this.lastSeekEnd) + "-" + String.valueOf(starTime) + "-" + String.valueOf(endTime);
                    this.lastSeekEnd = endTime;
                    break;
                }
                case 201: {
                    this.playState.formatId = MapUtils.getInt((Map) parameters, "videoformatid", this.playState.formatId);
                    this.playState.vid = MapUtils.getString((Map) parameters, "vid", this.playState.vid);
                    break;
                }
                default: {
                    break;
                }
            }

            // Parent handling runs after this class's state updates and before the play-source
            // step below.
            super.onEvent(eventID, errorType, errorCode, errorInfo, parameters);

            switch (eventID) {
                case 12:
                    // Only a TVKPlayerVideoInfo payload updates playSource. Any other payload for
                    // event 12 leaves it unchanged.
                    if (parameters instanceof TVKPlayerVideoInfo) {
                        TVKPlayerVideoInfo tvkPlayerVideoInfo = (TVKPlayerVideoInfo) parameters;
                        int playType = tvkPlayerVideoInfo.getPlayType();
                        int playSource = 0;
                        // playType maps to play_source as follows: 1 to 3, 2 to 1, 3 to 2, 4 to 4,
                        // 5 to 6, 7 to 7 and 8 to 8. Any other type, such as 6, stores 0.
                        switch (playType) {
                            case 1:
                                playSource = 3;
                                break;
                            case 2:
                                playSource = 1;
                                break;
                            case 3:
                                playSource = 2;
                                break;
                            case 4:
                                playSource = 4;
                                break;
                            case 5:
                                playSource = 6;
                                break;
                            case 7:
                                playSource = 7;
                                break;
                            case 8:
                                playSource = 8;
                                break;
                        }
                        this.playState.playSource = playSource;
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception localException) {
            // Exceptions are logged instead of thrown. State changes made before the failing step
            // stay in place, and later steps for that event are skipped.
            TVKLog.printException("TVKBossCmdVodReport[TVKBossCmdVodReport.java]", localException);
        }
    }

    /**
     * Per-playback values. seekRecord starts empty, so the first append adds no leading separator.
     * vid and speedRatio stay null until their events set them.
     */
    private static class PlaybackState {
        private int formatId;
        private long duration;
        private boolean useDlna;
        private String vid;
        private int playSource;
        private String seekRecord = "";
        private long currentPosition;
        private String speedRatio;
    }
}
