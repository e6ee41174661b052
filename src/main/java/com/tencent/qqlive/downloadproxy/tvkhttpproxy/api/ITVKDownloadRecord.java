/*
 * Declares the read-only view of one offline download record, along with the int codes its getters
 * return. SRC_ values are error sources and SCR_ values are error causes. STATE_ values are what
 * getState reports, and TYPE_ values are what getDownloadType reports. Interface fields are
 * implicitly public static final, and these literal ints are inlined into any class that reads
 * them.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.api;

public interface ITVKDownloadRecord {
    /**
     * The SRC_ codes all lie between 21248 and 21284 but are not listed in numeric order. Two of
     * them, 21248 and 21276, are reused by ERROR_OFFLINE_NOTFOUNTRECORD and
     * ERROR_OFFLINE_MCSISNULL in TVKDownloadFacadeEnum, so a value from either table compares
     * equal.
     */
    int SRC_NO_KEY = 21254;
    int SRC_UPDATE_RECORD_FAIL = 21260;
    int SRC_UPDATE_VINFO_FAIL = 21261;
    int SRC_WRITE_CACHE_FAIL = 21263;
    int SRC_CHECKTIME_FAIL = 21271;
    int SRC_FORMATID_FAIL = 21255;
    int SRC_GET_NULL_RECORD = 21248;
    int SRC_GET_VINFO_FAIL = 21256;
    int SRC_NEW_TASK_FAIL = 21259;
    int SRC_NULL_URL = 21258;
    int SRC_GET_VKEY_FAIL = 21257;
    int SRC_NULL_MCS = 21276;
    int SRC_GET_NULL_HTTPSERVICE = 21280;
    int SRC_NETWORK_UNAVAILABLE = 21281;
    int SRC_MD5_FAIL = 21284;

    /**
     * The SCR_ causes use 0 for no error, 1 to 15 with 9 and 13 unassigned, and 100 for unknown,
     * so they are not a dense range.
     */
    int SCR_NO_ERROR = 0;
    int SCR_UNKNOWN = 100;
    int SCR_ACCESS_STORAGE_FAILED = 1;
    int SCR_STORAGE_FULL = 2;
    int SCR_NETWORK_FORBIDDEN = 3;
    int SCR_NETWORK_BAD = 4;
    int SCR_URL_ERR = 5;
    int SCR_IP_FORBIDDEN = 6;
    int SCR_APP_EXIST = 7;
    int SCR_OUT_OF_MEMORY = 8;
    int SCR_UPDATE_FAILED = 10;
    int SCR_UPDATE_DBERROR = 11;
    int SCR_COPYRIGHT_LIMIT = 12;
    int SCR_ISCHARGE_LIMIT = 14;
    int SCR_FILE_NOT_FOUND = 15;

    /**
     * States cover 0 through 8. Besides waiting, downloading, paused, finished and error, values 5
     * to 7 mark requested transitions and 8 marks a temporary pause.
     */
    int STATE_WAITTING = 0;
    int STATE_DOWNLOADING = 1;
    int STATE_PAUSE = 2;
    int STATE_FINISH = 3;
    int STATE_ERROR = 4;
    int STATE_DOWNLOAD_REQUESTED = 5;
    int STATE_PAUSE_REQUESTED = 6;
    int STATE_REMOVE_REQUESTED = 7;
    int STATE_TEMP_PAUSED = 8;

    /**
     * Type values skip 5 to 8, so TYPE_GAME_FILE_DOWNLOAD is 9.
     */
    int TYPE_MP4 = 1;
    int TYPE_HLS = 2;
    int TYPE_HLS_5MIN = 3;
    int TYPE_HLS_20MIN = 4;
    int TYPE_GAME_FILE_DOWNLOAD = 9;

    /**
     * 获取ITVKDownloadRecord对象的状态
     * @return 0.表示等待 1.表示下载 2.表示暂停 3.完成 4.失败
     */
    int getState();

    /**
     * 获取该ITVKDownloadRecord对象的RecordId
     * @return RecordId
     */
    String getRecordId();

    /**
     * 获取该ITVKDownloadRecord对象的下载进度
     * @return 下载的大小
     */
    long getCurrentSize();

    /**
     * 获取该ITVKDownloadRecord对象文件大小
     * @return 文件的总大小，也就是100%下载的大小
     */
    long getFileSize();

    /**
     * 获取该ITVKDownloadRecord对象文件格式
     * @return 文件格式
     */
    String getFormat();

    /**
     * 获取该ITVKDownloadRecord文件播放时长
     * @return 播放时长
     */
    long getPlayDuration();

    /**
     * 该ITVKDownloadRecord对象是否可以可供播放器播放需付费?
     * @return true代表需要付费才能看
     * @return false代表不收费也可以看
     */
    boolean isCharge();

    /**
     * 获取该视频的错误信息
     * @return CurrentErrorCode , 0 代表无错误 ,
     */
    int getErrorCode();

    /**
     * 获取该视频的拓展错误信息
     * @return ExtendErrorCode
     */
    int getExtendErrorCode();

    /**
     * 获取Vid
     * @return Vid
     */
    String getVid();


    /**
     *视频是否添加Drm
     * @return true:表示应用Drm
     * false:表示不应用Drm
     */
    boolean isDrm();
    /**
     *获取加速下载的速度
     * @return 加速速度
     */
    int getAccelerateSpeed();

    /**
     *获取相应DownloadRecord的视频时长(s)
     * @return Duration
     */
    int getDuration();

    /**
     *获取相应DownloadRecord视频的下载类型(MP4/HLS/HLS_5MIN/HLS_20MIN)
     * @return 下载类型
     * TYPE_MP4 = 1;
     * TYPE_HLS = 2;
     * TYPE_HLS_5MIN = 3;
     * TYPE_HLS_20MIN = 4;
     */
    int getDownloadType();

}
