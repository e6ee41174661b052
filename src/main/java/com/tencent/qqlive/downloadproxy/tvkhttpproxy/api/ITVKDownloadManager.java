package com.tencent.qqlive.downloadproxy.tvkhttpproxy.api;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.model.TVKFileDownloadRecord;

import java.util.List;
import java.util.Map;

/**
 * Entry point for offline video tasks and plain file tasks. Video tasks are addressed by the vid
 * and definition pair, and the stop, remove, query and position methods all take that same pair.
 */
public interface ITVKDownloadManager {

    /**
     * 增加DownloadListener
     * @remark
     * 监听offline task s的各种状态
     * @param callback
     * 回调，用于通知offline task 状态，缓存挂载等信息
     */
    void setDownloadListener(ITVKDownloadListener callback);

    /**
     * 开始下载
     *
     * @param param
     * TVKDownloadParam对象，包含类型、format等信息
     * @return
     * true 加入下载队列重试
     */
    boolean startDownload(TVKDownloadParam param);

    /**
     * 停止特定任务的下载
     * @param vid
     * vid：所停止任务的vid
     * @param definition
     * definition：所停止任务的definition
     */
    boolean stopDownload(String vid, String definition);

    /**
     * 继续下载
     * @param param
     * TVKDownloadParam对象，包含类型、format等信息
     */
    boolean resumeDownload(TVKDownloadParam param);

    /**
     * 停止全部下载
     */
    void switchOffAllDownload();

    /**
     * 继续全部下载
     */
    void switchOnAllDownload();

    /**
     * 移除特定任务的下载
     * @param vid
     * vid：所移除任务的vid
     * @param definition
     * definition：所移除任务的definition
     */
    boolean removeDownload(String vid,String definition);

    /**
     * 返回未完成的任务
     * @return
     * 返回未下载完成的任务list<ITVKDownloadRecord>
     */
    List<ITVKDownloadRecord> getUnFinishedRecords();
    /**
     * 返回特定任务
     * @return
     * 返回特定任务ITVKDownloadRecord
     */
    ITVKDownloadRecord queryDownload(String vid, String definition);

    /**
     * 设置cookie
     * @param qq
     */
    void setCookie(String qq);

    /**
     * 获取该版本的SDK号
     * @return 版本号
     */
    String getCurrentVersion();

    /** 设置用户数据 **/
    void setUserData(Map<String, Object> userData);

    /** 切换app前台 **/
    void appToFront();

    /**  切换app后台 **/
    void appToBack();

    /**
     * 手动触发底层事件
     * @param eventID
     * type:int
     * eventID:Event ID
     */
    void pushEvent(int eventID);

    /**
     * 更新record数据
     * @param : index
     *
     */
    void startUpdateRecordByIndex(int index);

    /**
     * 许开启高清字段isVip
     * @param isVip 开通高清：true 未开通高清：false
     *
     */
    void setIsVip(boolean isVip);

    /** 设置是否尝试加速 **/
    void setTryAccelerate(boolean isTryAccelerate);

    /** 设置离线MP4下载路数 **/
    void setOfflineDownloadMultCount(int count);

    /** 设置upc码，运营商信息, **/
    void setUpc(String upc);

    /**  释放资源 **/
    void deinit();

    /**
     *
     *是否存在P2P相关Cgi
     *@return
     *true:存在
     *false:不存在
     */
    boolean isExistP2P();


    /**
     * 解决SDK异常退出时，record更新不及时，存在残留未finish的Record，同一个播放机器，有且只有一个地方执行
     * @return true
     */
    boolean restartDownloads();

    /**
     * 获取当前CKey接口的version值
     */
    int getCkeyVer();

    /**
     * 设置跨域值，需要AppVer+guid等
     */
    void setServerConfig(String host);

    /**
     * Takes the same vid and definition key as queryDownload. The file methods below use other
     * keys: stopFileDownload takes a url, removeFileRecord a vid and queryFileRecord a file_id. A
     * caller must therefore keep all three for one file task.
     */
    boolean isLocalRecord(String vid, String definition);

    /*以下为file相关*/
    /**
     * 设置file下载listener
     * @param callback
     * 回调，用于通知file task 状态
     */
    void setFileDownloadListener(ITVKFileDownloadListener callback);

    /** 开始下载 **/
    boolean startFileDownload(TVKFileDownloadParam param);

    /** 停止特定任务的下载 **/
    boolean stopFileDownload(String url);

    /**
     * 移除特定任务的下载
     * vid：所移除任务的vid
     */
    boolean removeFileRecord(String vid);

    /**
     * 返回特定任务
     * @return
     * 返回特定任务TVKFileDownloadRecord
     */
    TVKFileDownloadRecord queryFileRecord(String file_id);

    /**
     * 设置localServer挂载启动路径
     * @param pathUrl
     */
    void setVideoStorage(String pathUrl, String role);

    /**
     * 切换localServer挂载路径
     * @param pathUrl
     */
    void switchVideoStorage(String pathUrl);

    /**
     * 删除挂载cookie
     * @param pathUrl
     */
    void removeVideoStorage(String pathUrl);

    /**
     * 获取缓存大小
     * @return 缓存大小
     */
    long getCacheSize();

    /**
     * 清理缓存
     */
    void clearCache();

    /**
     * 是否可以播放已下载的视频
     * @param p2pOrCdnFlag
     */
    void setCanDownloadAndPlay(boolean p2pOrCdnFlag);

    /** 更新特定任务的下载位置 **/
    boolean updateDownloadPosition(String vid, String definition, int position);
}
