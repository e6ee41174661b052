/*
 * Builds five lookup tables from numeric codes to readable constant names and turns a (type, code)
 * pair into a string for logs. The constructor fills every table once per instance, and describe
 * only reads them. describe chooses a table by type 1 to 5 and falls back to "Unknown(id=code)"
 * for an unknown type or for a code absent from the chosen table.
 */
package com.tencent.qqlive.multimedia.tvkplayer.logic;

import android.util.SparseArray;

/**
 * 常量翻译。辅助于日志中打印常量的可读形式.
 */
public class PlayerCodeNames {

    /**
     * Event table. Unlike the others it is created at declaration, but all five tables are filled
     * before the constructor returns, so describe can rely on every one of them.
     */
    private SparseArray<String> eventNames = new SparseArray<>();
    private SparseArray<String> formatNames;
    private SparseArray<String> playerTypeNames;
    private SparseArray<String> protocolNames;
    private SparseArray<String> errorNames;

    /**
     * Insertion order does not matter, because SparseArray keeps keys sorted; putting the same key
     * twice would keep only the last name.
     */
    public PlayerCodeNames() {

        /* ------------------------------- 事件 ------------------------------- */

        eventNames.put(0, "PLAYER_BASE_COMPLETE");
        eventNames.put(1, "PLAYER_BASE_SEEK_COMPLETED");
        eventNames.put(2, "PLAYER_BASE_PREPARED");
        eventNames.put(3, "PLAYER_BASE_SIZE_CHANGE");
        eventNames.put(4, "PLAYER_BASE_PERMISSION_TIMEOUT");
        eventNames.put(5, "PLAYER_BASE_SUB_FINISH");
        eventNames.put(6, "PLAYER_BASE_SUB_ERROR");
        eventNames.put(7, "PLAYER_BASE_SKIP_LOTS_OF_FRAMES");
        eventNames.put(8, "PLAYER_BASE_READY_TO_SWITCH_DEF");
        eventNames.put(9, "PLAYER_BASE_SWITCH_DEF_DONE");
        // Codes 10 to 12 have no name, so they fall back to the Unknown form.
        eventNames.put(13, "PLAYER_BASE_SWITCH_AUDIOTRACK_DONE");


        // Codes from 20 upward carry the INFO names; 39 and 40 are put out of numeric order, which
        // the sorted table absorbs. Gaps such as 25, 37 and 38 have no entry and describe as
        // Unknown.
        eventNames.put(20, "PLAYER_BASE_INFO_UNKNOW");
        eventNames.put(21, "PLAYER_BASE_INFO_START_BUFFERING");
        eventNames.put(22, "PLAYER_BASE_INFO_ENDOF_BUFFERING");
        eventNames.put(23, "PLAYER_BASE_INFO_START_RENDERING");
        eventNames.put(39, "PLAYER_BASE_INFO_FIRST_VIDEO_FRAME_RENDERED");
        eventNames.put(40, "PLAYER_BASE_INFO_FIRST_AUDIO_FRAME_RENDERED");
        eventNames.put(24, "PLAYER_BASE_INFO_SUCC_SET_DECODER_MODE");

        eventNames.put(26, "PLAYER_BASE_INFO_NOMORE_DATA");
        eventNames.put(27, "PLAYER_BASE_INFO_REDIRECT_IPADDR");
        eventNames.put(28, "PLAYER_BASE_INFO_RETRY_CONNECT");
        eventNames.put(29, "PLAYER_BASE_INFO_TCP_CONNECT_TIME");
        eventNames.put(30, "PLAYER_BASE_INFO_GET_STREAM_DATA_TIME");
        eventNames.put(31, "PLAYER_BASE_INFO_GET_SYNC_FRAME_TIME");

        eventNames.put(34, "PLAYER_BASE_INFO_SW_DECODE_SLOW_FPS");
        eventNames.put(35, "PLAYER_BASE_INFO_HW_DECODE_SLOW_FPS");
        eventNames.put(32, "PLAYER_BASE_INFO_USE_DOLBY_DECODE");
        eventNames.put(33, "PLAYER_BASE_INFO_SKIP_CURRENT_TS");

        eventNames.put(36, "PLAYER_BASE_INFO_NATIVE_SET_DECODER_MODE");


        // Error codes share the event table: the 113000 range carries SYSPLAYER names, the 112100
        // range SELFPLAYER names and the 900000 range INTERNAL message names. One type-1 lookup
        // therefore covers events, errors and internal messages alike.
        eventNames.put(113000, "PLAYER_ERR_SYSPLAYER_UNKNOW");
        eventNames.put(113001, "PLAYER_ERR_SYSPLAYER_PREPARE_TIMEOUT");
        eventNames.put(113002, "PLAYER_ERR_SYSPLAYER_PREPARED_BUT_NODATA");
        eventNames.put(113014, "PLAYER_BASE_ERR_SYSPLAYER_BUFFER_LAST_TOO_LONG");
        eventNames.put(113003, "PLAYER_ERR_SYSPLAYER_OPEN_ILLEGALSTATE_EXCEPTION");
        eventNames.put(113004, "PLAYER_ERR_SYSPLAYER_OPEN_ILLEGALARGUMENT_EXCEPTION");

        eventNames.put(113005, "PLAYER_ERR_SYSPLAYER_OPEN_SECURITY_EXCEPTION");
        eventNames.put(113006, "PLAYER_ERR_SYSPLAYER_MALFORMED");
        eventNames.put(113007, "PLAYER_ERR_SYSPLAYER_UNSUPPORTED");
        eventNames.put(113008, "PLAYER_ERR_SYSPLAYER_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
        eventNames.put(113009, "PLAYER_BASE_ERR_SYSPLAYER_POSITION_NO_CHANGE_LAST_TOO_LONG");

        eventNames.put(113016, "PLAYER_BASE_ERR_SYSPLAYER_ON_ERROR_NET_ERR");
        eventNames.put(113010, "PLAYER_ERR_SYSPLAYER_TIMEOUT");
        eventNames.put(113011, "PLAYER_ERR_SYSPLAYER_SVR_DIED");

        eventNames.put(113012, "PLAYER_BASE_ERR_SYSPLAYER_OPEN_IO_EXCEPTION");
        eventNames.put(113013, "PLAYER_BASE_ERR_SYSPLAYER_OPEN_GENERAL_EXCEPTION");
        eventNames.put(113015, "PLAYER_ERR_SYSPLAYER_EARLY_ONCOMPLETE");

        eventNames.put(112100, "PLAYER_BASE_ERR_SELFPLAYER_UNKNOW");
        eventNames.put(112101, "PLAYER_BASE_ERR_SELFPLAYER_AVSRC_ERROR");
        eventNames.put(112111, "PLAYER_BASE_ERR_SELFPLAYER_URL_ERROR");
        eventNames.put(112112, "PLAYER_BASE_ERR_SELFPLAYER_OPEN_FAILED");
        eventNames.put(112113, "PLAYER_BASE_ERR_SELFPLAYER_START_EXCE");
        eventNames.put(112141, "PLAYER_BASE_ERR_SELFPLAYER_NETWORK_ERR");
        eventNames.put(112142, "PLAYER_BASE_ERR_SELFPLAYER_TIMEOUT");
        eventNames.put(112105, "PLAYER_BASE_ERR_SELFPLAYER_SET_DEC_FAILED");
        eventNames.put(112108, "PLAYER_BASE_ERR_SELFPLAYER_HEVC_FAILED");
        eventNames.put(900001, "INTERNAL_Main_MSG_Load_PostrollAd");
        eventNames.put(900004, "INTERNAL_MSG_ONPLAYINFODATA");
        eventNames.put(900005, "INTERNAL_MSG_ONPLAYINFOERROR");
        eventNames.put(900006, "INTERNAL_MSG_ONLiveINFO");
        eventNames.put(900007, "INTERNAL_MSG_ONLiveError");
        eventNames.put(900008, "INTERNAL_MSG_PLAYAFTERAD");

		/* ------------------------------- 格式 ------------------------------- */

        formatNames = new SparseArray<>();
        // Format codes 3 and 4 are not named and describe as Unknown.
        formatNames.put(0, "Format_Unknown");
        formatNames.put(1, "Live_FLV");
        formatNames.put(2, "Live_HLS");
        formatNames.put(5, "VOD_HLS");
        formatNames.put(6, "VOD_WholeMP4");
        formatNames.put(7, "VOD_5minMP4");
        formatNames.put(8, "VOD_20minMP4");


		/* ----------------------------- 解码器类型 ------------------------------ */

        playerTypeNames = new SparseArray<>();
        // Player type codes start at 1; 0 has no name here, unlike in the format and protocol
        // tables.
        playerTypeNames.put(1, "AndroidMediaPlayer");
        playerTypeNames.put(2, "FFmpegPlayer");
        playerTypeNames.put(3, "FFmpegPlayer_softdec");

		/* ------------------------------- 协议 ------------------------------- */

        protocolNames = new SparseArray<>();
        // Protocol code 2 is skipped, so it describes as Unknown(id=2).
        protocolNames.put(0, "AUTO");
        protocolNames.put(1, "HTTP");
        protocolNames.put(3, "HLS");
        protocolNames.put(4, "MP4_5MIN");
        protocolNames.put(5, "MP4_20MIN");

		/* ------------------------------- 错误 ------------------------------- */

        errorNames = new SparseArray<>();

        // Keys from the 10000, 20000, 30000 and 40000 ranges are interleaved; each range is looked
        // up the same way regardless of put order.
        errorNames.put(10001, "ERROR_NETWORK");
        errorNames.put(20001, "ERROR_STORAGE");
        errorNames.put(10002, "ERROR_OUT_OF_MEMORY");
        errorNames.put(20002, "ERROR_REC_NOT_FOUND");
        errorNames.put(10003, "ERROR_PLAYDATA_NOT_FOUND");
        errorNames.put(10007, "ERROR_INVALID_VIDEO_INFO");
        errorNames.put(20004, "ERROR_INVAL_URL");
        errorNames.put(20005, "ERROR_INVAL_IP");
        errorNames.put(10004, "ERROR_FORMAT_NOT_FOUND");
        errorNames.put(10005, "ERROR_HTTP_ERROR");
        errorNames.put(20006, "ERROR_INVAL_GETKEY");
        errorNames.put(40000, "ERROR_UNKNOWN");
        errorNames.put(30001, "ERROR_CODE_QQOPEN_ERROR");

    }

    /**
     * @param type 数据类型。1-5 分别表示“事件”、“格式”、“解码器类型”、“协议”和“错误”
     * @param code 数值代号
     * @return 名字
     */
    public String describe(int type, int code) {
        // table stays null for a type outside 1 to 5, which sends every code to the Unknown
        // fallback: describe(9, 0) gives "Unknown(id=0)".
        SparseArray<String> table = null;

        switch (type) {
            case 1:
                table = eventNames;
                break;
            case 2:
                table = formatNames;
                break;
            case 3:
                table = playerTypeNames;
                break;
            case 4:
                table = protocolNames;
                break;
            case 5:
                table = errorNames;
                break;
            default:
                break;
        }

        // indexOfKey tells a missing key apart from a stored one, so the fallback does not depend
        // on get returning null; describe(3, 2) gives "FFmpegPlayer" while describe(4, 2) gives
        // "Unknown(id=2)".
        if (table != null && table.indexOfKey(code) >= 0) {
            return table.get(code);
        } else {
            return "Unknown(id=" + code + ")";
        }
    }
}
