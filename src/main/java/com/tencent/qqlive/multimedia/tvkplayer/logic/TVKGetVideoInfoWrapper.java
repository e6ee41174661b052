/*
 * Adapts download-proxy play callbacks (ITVKPlayListener) to a PlayerListener, turning play-info
 * results into TVKVideoInfo objects along the way. Most callbacks go straight to the listener held
 * in playListener, with 0 or null returned when none is set. Play-info results are parsed before
 * they are reported: a jce PackageData through JceVideoInfoParser, a CGI object through
 * TVKPlayerDataConverter, and XML or JSON text through parseVideoInfo. For text and jce data the
 * requested format is then selected, and text also gets primary and backup request URLs built,
 * before onVideoInfoSuccess or onVideoInfoError is called. The config flag is_use_p2p_parse_xml
 * decides whether non-jce results are handled in onPlayInfoSuccess (true) or in onPlayInfoData
 * (false).
 */
package com.tencent.qqlive.multimedia.tvkplayer.logic;

import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.Uri.Builder;
import android.text.TextUtils;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.TVKCGIVideoInfo;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKPlayListener;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKPlayDataInfo;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.PlayerBaseInfo;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.DeviceInfoUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.MapUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo.AudioTrackInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo.DefnInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo.SubTitle;
import com.tencent.qqlive.multimedia.tvkplayer.converter.TVKPlayerDataConverter;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.logo.TVKLogo;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.PlayErrorInfo;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo.HlsNode;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo.ReferUrl;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo.Section;
import jce.struct.PackageData;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Each parse creates its own TVKVideoInfo and local DOM or JSON objects, so nothing parsed is kept
 * on the instance between callbacks; only playListener persists.
 */
public class TVKGetVideoInfoWrapper implements ITVKPlayListener {

    /**
     * Tag for every TVKLog call here except the stack trace in parseVideoInfo's catch, which logs
     * under a separate literal tag.
     */
    private static final String TAG = "MediaPlayerMgr[TVKGetVideoInfoWrapper.java]";

    /**
     * May be null at any time; every use below is guarded, so with no listener the forwarding
     * calls do nothing, the getters return 0 or null, and parsed results are discarded rather than
     * reported.
     */
    private PlayerListener playListener;

    /**
     * 创建一个TVKGetVideoInfoWrapper对象.
     * @param playListener 播放点播回调
     */
    public TVKGetVideoInfoWrapper(PlayerListener playListener) {
        // A null listener is accepted; one can be attached later with setPlayListener.
        this.playListener = playListener;
    }

    /**
     * The CDN URL callback is accepted and ignored; nothing reaches the listener.
     */
    @Override
    public void onCurrentPlayCDNURLCallBack(int playid, String cdnURL) {
    }

    /**
     * The getters from here through getPlayerBufferLength answer the proxy's questions about
     * playback state by asking the listener; with no listener they return 0, or null for
     * getPlayInfo, so a missing listener never causes an exception here.
     */
    @Override
    public long getAdvRemainTime() {
        if (playListener != null) {
            return playListener.getAdvRemainTime();
        }
        return 0;
    }

    @Override
    public int getCurrentPlayClipNo() {
        if (playListener != null) {
            return playListener.getCurrentPlayClipNo();
        }
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        if (playListener != null) {
            return playListener.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public String getPlayInfo(int key) {
        // The key is passed on unchanged; what it selects is up to the listener, and null comes
        // back when there is no listener.
        if (playListener != null) {
            return playListener.getPlayInfo(key);
        }
        return null;
    }

    @Override
    public long getPlayerBufferLength() {
        if (playListener != null) {
            return playListener.getPlayerBufferLength();
        }
        return 0;
    }

    /**
     * Connection and download events in this group carry the proxy's play id and clip number
     * straight through; they are dropped when no listener is set.
     */
    @Override
    public void onCurrentPlayClipConnectFailed(int playId) {
        if (playListener != null) {
            playListener.onCurrentPlayClipConnectFailed(playId);
        }
    }

    @Override
    public void onCurrentPlayClipConnectSuccess(int playId) {
        if (playListener != null) {
            playListener.onCurrentPlayClipConnectSuccess(playId);
        }
    }

    @Override
    public void onCurrentPlayClipDownLoadFinish(int platId, int clipNo) {
        if (playListener != null) {
            playListener.onCurrentPlayClipDownLoadFinish(platId, clipNo);
        }
    }

    @Override
    public void onCurrentVideoAllDownloadFinish(int plat) {
        if (playListener != null) {
            playListener.onCurrentVideoAllDownloadFinish(plat);
        }
    }

    /**
     * Loop-play notifications hand the listener the playlink or vid string without inspecting it.
     */
    @Override
    public void onLoopAdvStartPlay(String playlink) {
        if (playListener != null) {
            playListener.onLoopAdvStartPlay(playlink);
        }
    }

    @Override
    public void onLoopVideoStartPlay(String vid) {
        if (playListener != null) {
            playListener.onLoopVideoStartPlay(vid);
        }
    }

    /**
     * Forwards a URL playback failure together with its drmId; nothing is retried or logged here.
     */
    @Override
    public void onPlayByUrlError(String url, String drmId) {
        if (playListener != null) {
            playListener.onPlayByUrlError(url, drmId);
        }
    }

    /**
     * The return value matters to the proxy: whatever object the listener produces is handed back
     * unchanged, and null is returned when no listener is attached.
     */
    @Override
    public Object onPlayCallback(int playId, Object playData, Object tag, Object globalParam) {
        if (playListener != null) {
            return playListener.onPlayCallback(playId, playData, tag, globalParam);
        }
        return null;
    }

    /**
     * Errors for a play id and request id go to the listener as they arrive; the errInfo text is
     * not parsed here.
     */
    @Override
    public void onPlayError(int playId, int reqId, String errInfo) {
        if (playListener != null) {
            playListener.onPlayError(playId, reqId, errInfo);
        }
    }

    /*
     * 设置播放回调接口
     */
    public void setPlayListener(PlayerListener playListener) {
        // Later callbacks and parse results go to the new listener; passing null silences them.
        this.playListener = playListener;
    }

    /**
     * Receives play info as an object of varying type. PackageData is handled whatever the
     * configuration says; any other type, null included, is handled only when is_use_p2p_parse_xml
     * is false, and with the flag true this method reports nothing for it.
     */
    @Override
    public void onPlayInfoData(int playid, Object getvinfo, TVKPlayDataInfo playDataInfo) {
        TVKLog.i(TAG, "onPlayInfoData playId ==" + playid);
        if (getvinfo instanceof PackageData) {//需要解析包
            handleJceVideoInfo(playid, (PackageData) getvinfo, playDataInfo);
        } else if (!TVKMediaPlayerConfig.PlayerConfig.is_use_p2p_parse_xml.getValue()) {
            TVKLog.i(TAG, "onPlayInfoData use us parse xml");
            // Null and unrecognised types both report code 10006 with an empty-string detail,
            // unlike the 10007 used for parse failures.
            if (getvinfo == null) {
                if (playListener != null) {
                    playListener.onVideoInfoError(playid, 10006, "");
                }
            } else if (getvinfo instanceof TVKVideoInfo) {
                // An object that is already a TVKVideoInfo is reported as it is: no format
                // matching and no URL building are applied to it.
                TVKVideoInfo videoInfo = (TVKVideoInfo) getvinfo;
                if (playListener != null) {
                    playListener.onVideoInfoSuccess(playid, videoInfo);
                }
            } else if ((getvinfo instanceof String)) {
                // Text goes through the XML/JSON parser, format matching and URL building in
                // handleVideoInfoString.
                handleVideoInfoString(playid, (String) getvinfo, playDataInfo);
            } else {
                if (playListener != null) {
                    playListener.onVideoInfoError(playid, 10006, "");
                }
            }
        }
    }


    /**
     * Packs the string code and the raw object into a PlayErrorInfo and always reports it under
     * code 10007; handleJceVideoInfo also calls this directly for header taskId 83.
     */
    @Override
    public void onPlayInfoError(int playid, String err_code, Object obj) {
        TVKLog.i(TAG, "playId ==" + playid + "::errorCode = " + err_code + "vinfo=" + obj);
        PlayErrorInfo videoErrorInfo = new PlayErrorInfo();
        videoErrorInfo.errorCode = err_code;
        videoErrorInfo.vinfo = obj;
        if (playListener != null) {
            playListener.onVideoInfoError(playid, 10007, videoErrorInfo);
        }

    }

    //method:onPlayInfoSuccess 当获取播放信息成功
    @Override
    public void onPlayInfoSuccess(int playid, TVKCGIVideoInfo info) {
        // Only acts when is_use_p2p_parse_xml is true, the reverse of the condition on
        // onPlayInfoData's non-jce branch; with the flag false this callback only logs.
        TVKLog.i(TAG, "onPlayInfoSuccess playId ==" + playid);
        if (TVKMediaPlayerConfig.PlayerConfig.is_use_p2p_parse_xml.getValue()) {
            TVKLog.i(TAG, "onPlayInfoSuccess use p2p parse xml");
            // A null info is reported with code 0 and a null detail, not with the 10006 that
            // onPlayInfoData uses for null.
            if (info == null) {
                if (playListener != null) {
                    playListener.onVideoInfoError(playid, 0, null);
                }
            } else {
                //#start 解析出错 构建错误信息回调
                try {
                    // Conversion is delegated; a null result and an exception are both reported as
                    // 10007 with an empty detail. This path applies neither format matching nor
                    // URL building.
                    TVKVideoInfo videoInfo = TVKPlayerDataConverter.convert(info);
                    if (videoInfo == null) {
                        if (playListener != null) {
                            playListener.onVideoInfoError(playid, 10007, "");
                        }
                    } else {
                        if (playListener != null) {
                            playListener.onVideoInfoSuccess(playid, videoInfo);
                        }
                    }
                } catch (Exception ex) {
                    TVKLog.i(TAG, "isNeedRemove " + ex.toString());
                    TVKLog.printStackTrace(TAG, ex);
                    if (playListener != null) {
                        playListener.onVideoInfoError(playid, 10007, "");
                    }
                }
            }

        }
    }

    /**
     * Progress times are forwarded untouched, in whatever unit the proxy supplies.
     */
    @Override
    public void onPlayProgress(long currentPlayTime, long totalPlayTime) {
        if (playListener != null) {
            playListener.onPlayProgress(currentPlayTime, totalPlayTime);
        }
    }

    /**
     * Request failures for a URL are passed on with the proxy's error number; no mapping to the
     * 10006 or 10007 codes happens here.
     */
    @Override
    public void onPlayRequestError(String url, int error) {
        if (playListener != null) {
            playListener.onPlayRequestError(url, error);
        }
    }


    /**
     * Turns a jce package into a TVKVideoInfo. A nonzero header code is reported as an error, with
     * code 83 going through onPlayInfoError, and parsing then stops without a success report. A
     * null package reports 10007.
     */
    private void handleJceVideoInfo(int playid, PackageData packageData, TVKPlayDataInfo playDataInfo) {
        TVKLog.i(TAG, "onPlayInfoJceData playId ==" + playid + "::getvinfo = " + packageData);

        // Any Exception from the JceVideoInfoParser steps or from the listener's success call
        // lands in the catch below and becomes a 10007 report, so it does not propagate back to
        // the proxy.
        try {

            TVKVideoInfo videoInfo = new TVKVideoInfo();
            if (packageData != null) {
                // The early return needs a listener: with playListener null, a package with a
                // nonzero taskId falls through and is parsed like any other, though the result is
                // then not reported anywhere.
                if (packageData.header.taskId != 0 && playListener != null) {
                    if (packageData.header.taskId == 83) {
                        onPlayInfoError(playid, "111;1300083", packageData);
                    } else {
                        playListener.onVideoInfoError(playid, 10007, packageData);
                    }
                    return;
                }
                videoInfo.setPackageData(packageData);
                // All four parse steps run before the format matching below, which reads the
                // current definition and the definition list they fill; each step gets the same
                // videoInfo and packageData.
                JceVideoInfoParser.parseDefinitions(videoInfo, packageData);
                JceVideoInfoParser.parseLogoAndSubtitles(videoInfo, packageData);
                JceVideoInfoParser.parseCommonInfo(videoInfo, packageData);
                JceVideoInfoParser.parseSections(videoInfo, packageData);

                // Picks the listed definition whose name equals the requested format, ignoring
                // case, when it differs from the current one. For example, current "hd" with
                // format "SHD" switches to a list entry named "shd"; if no entry matches, "hd"
                // stays. A missing format or current definition skips the switch.
                try {
                    if (playDataInfo != null) {
                        if (!TextUtils.isEmpty(playDataInfo.getFormat()) && videoInfo.getCurDefinition() != null && !TextUtils.isEmpty(videoInfo.getCurDefinition().getDefn())) {
                            if (!playDataInfo.getFormat().equalsIgnoreCase(videoInfo.getCurDefinition().getDefn())) {
                                for (int i = 0; i < videoInfo.getDefinitionList().size(); i++) {
                                    DefnInfo defnInfo = videoInfo.getDefinitionList().get(i);
                                    if (defnInfo.getDefn().equalsIgnoreCase(playDataInfo.getFormat())) {
                                        videoInfo.setCurDefinition(defnInfo);
                                        break;
                                    }
                                }
                            }
                        }
                        // Copies the local-video flag. Because the surrounding catch swallows any
                        // Throwable, an exception in the matching above also skips this copy, and
                        // success is still reported.
                        if (playDataInfo != null) {
                            videoInfo.setLocalVideo(playDataInfo.isLocalVideo());
                        }

                    }
                } catch (Throwable tr) {

                }
                // Unlike the text path, the jce result is reported without primary or backup URLs
                // being built.
                if (playListener != null) {
                    playListener.onVideoInfoSuccess(playid, videoInfo);
                }
            } else {
                if (playListener != null) {
                    playListener.onVideoInfoError(playid, 10007, "");
                }
            }
        } catch (Exception ex) {
            TVKLog.i(TAG, "isNeedRemove " + ex.toString());
            //#start 解析出错 构建错误信息回调
            if (playListener != null) {
                playListener.onVideoInfoError(playid, 10007, "");
            }
            //#end 解析出错 构建错误信息回调
        }
    }

    /**
     * Parses play-info text, selects the requested format, builds the request URLs and reports
     * success. parseVideoInfo catches its own parse errors and still returns an object with at
     * least a default definition, so malformed text alone does not lead to the 10007 report here;
     * an exception thrown during URL building, for instance, does reach the catch below.
     */
    private void handleVideoInfoString(int playid, String vinfo, TVKPlayDataInfo playDataInfo) {

        TVKLog.i(TAG, "onPlayInfoData playId ==" + playid + "::getvinfo = " + vinfo);
        if ((vinfo == null)) {
            if (playListener != null) {
                playListener.onVideoInfoError(playid, 0, null);
            }
        } else {

            //#start 解析出错 构建错误信息回调
            try {
                TVKVideoInfo videoInfo = parseVideoInfo(vinfo);
                if (videoInfo == null) {
                    if (playListener != null) {
                        playListener.onVideoInfoError(playid, 10007, "");
                    }
                    return;
                }
                // Same format matching as in handleJceVideoInfo. It must happen before URL
                // building because the fmt query parameter in both URL builders is read from the
                // current definition.
                try {
                    if (playDataInfo != null) {
                        if (!TextUtils.isEmpty(playDataInfo.getFormat()) && videoInfo.getCurDefinition() != null && !TextUtils.isEmpty(videoInfo.getCurDefinition().getDefn())) {
                            if (!playDataInfo.getFormat().equalsIgnoreCase(videoInfo.getCurDefinition().getDefn())) {
                                for (int i = 0; i < videoInfo.getDefinitionList().size(); i++) {
                                    DefnInfo defnInfo = videoInfo.getDefinitionList().get(i);
                                    if (defnInfo.getDefn().equalsIgnoreCase(playDataInfo.getFormat())) {
                                        videoInfo.setCurDefinition(defnInfo);
                                        break;
                                    }
                                }
                            }
                        }
                        if (playDataInfo != null) {
                            videoInfo.setLocalVideo(playDataInfo.isLocalVideo());
                        }

                    }
                } catch (Throwable tr) {

                }
                //拼接最终请求 url
                String tempUrl = buildPrimaryUrl(videoInfo);
                //拼接最终备份请求 url
                String[] tempBackupUrls = buildBackupUrls(videoInfo);

                // Both builders read getUrlPath, so they must run before it is overwritten here
                // with the full primary URL; setting it earlier would make each backup URL append
                // the primary URL to its refer URL.
                videoInfo.setUrlPath(tempUrl);
                videoInfo.setBackupUrls(tempBackupUrls);

                // Success is reported only after both URL values are stored, so the listener
                // receives them already built.
                if (playListener != null) {
                    playListener.onVideoInfoSuccess(playid, videoInfo);
                }
            } catch (Exception ex) {
                TVKLog.i(TAG, "isNeedRemove " + ex.toString());
                TVKLog.printStackTrace(TAG, ex);
                if (playListener != null) {
                    playListener.onVideoInfoError(playid, 10007, "");
                }
            }
        }
    }


    /**
     * Builds the request URL for the first server. HLS content normally starts from the HLS base
     * URL plus an hlskey parameter, but when an app key and app config are both set and the
     * network type is not Wi-Fi, the first refer URL is returned untouched, or null if there is
     * none. Non-HLS content joins the URL prefix and path and adds platform, br, fmt, vkey, level
     * and, if non-empty, sha. Every URL made with the builder ends with sdtfrom and guid.
     */
    private String buildPrimaryUrl(TVKVideoInfo videoInfo) {
        // Empty value used for fmt when there is no current definition.
        String urlBasePath = "";
        Builder builder;
        if (videoInfo.isHls()) {
            // The three conditions are joined by OR: a missing app key alone, a null app config
            // alone, or Wi-Fi alone is enough to take the builder path.
            if (TextUtils.isEmpty(TVKCommParams.appKey)
                    || TVKCommParams.appConfig == null
                    || DeviceInfoUtils.getNetworkType(TVKCommParams.getApplicationContext())
                    == ConnectivityManager.TYPE_WIFI) {
                builder = Uri.parse(videoInfo.getHlsBaseUrl()).buildUpon();

                // Reads refer URL 0 and its HLS node without null checks, so this branch needs at
                // least one refer URL carrying an HLS node; otherwise the exception reaches
                // handleVideoInfoString, which reports 10007.
                String hlsKey = videoInfo.getReferUrls().get(0).getHlsNode().getHlsKey();
                // The literal "empty" counts as no key: hlskey is still added, with an empty
                // value, so the parameter is present on every URL from this path.
                if (TextUtils.isEmpty(hlsKey) || "empty".equals(hlsKey)) {
                    builder.appendQueryParameter("hlskey", "");
                } else {
                    builder.appendQueryParameter("hlskey", videoInfo.getReferUrls().get(0).getHlsNode().getHlsKey());
                }
            } else {
                // With an app key and config on a non-Wi-Fi network the first refer URL is used
                // exactly as received, without hlskey, sdtfrom or guid.
                if (videoInfo.getReferUrls().size() > 0) {
                    String hlsBaseUrl = videoInfo.getReferUrls().get(0).getUrl();
                    return hlsBaseUrl;
                } else {
                    return null;
                }
            }
        } else {
            // Prefix and path are joined with no separator added, so any slash between them must
            // already be part of one of the two strings.
            builder = Uri.parse(videoInfo.getUrlPrefix() + videoInfo.getUrlPath()).buildUpon();
            builder.appendQueryParameter("platform", PlayerBaseInfo.getPlatform());
            builder.appendQueryParameter("br", videoInfo.getBr());
            // fmt is the current definition's name after format matching and normalisation, e.g.
            // "hd" for a definition that arrived as "mp4".
            builder.appendQueryParameter("fmt", videoInfo.getCurDefinition() != null ? videoInfo.getCurDefinition().getDefn() : urlBasePath);
            builder.appendQueryParameter("vkey", videoInfo.getVkey());
            builder.appendQueryParameter("level", videoInfo.getLevel());
            // sha is added only when non-empty, so responses without it produce URLs with no sha
            // parameter at all.
            if (!TextUtils.isEmpty(videoInfo.getSha())) {
                builder.appendQueryParameter("sha", videoInfo.getSha());
            }
        }
        // Shared tail for both builder paths; the non-Wi-Fi HLS return above skips it.
        builder.appendQueryParameter("sdtfrom", PlayerBaseInfo.getSdtFrom());
        builder.appendQueryParameter("guid", TVKCommParams.getStaGuid());

        // appendQueryParameter encodes each value, so the returned string is the encoded URI with
        // parameters in the order they were appended.
        return builder.toString();
    }

    /**
     * Builds one URL per refer URL after the first, putting index i into slot i - 1; with three
     * refer URLs the array holds two entries, from indices 1 and 2. Each entry follows the rules
     * of buildPrimaryUrl, except that HLS entries start from the refer URL itself plus its node
     * path rather than the HLS base URL, and non-HLS entries use the refer URL in place of
     * getUrlPrefix.
     */
    private String[] buildBackupUrls(TVKVideoInfo videoInfo) {
        String urlBasePath = "";
        // The length is the refer URL count minus one: a single refer URL gives an empty array,
        // and none gives -1, which makes the allocation throw NegativeArraySizeException and the
        // caller report 10007.
        String[] tmpBackupUrls = new String[videoInfo.getReferUrls().size() - 1];

        for (int i = 1; i < videoInfo.getReferUrls().size(); i++) {
            Builder builder;
            if (videoInfo.isHls()) {
                // The raw refer URL is kept for the non-Wi-Fi case below, where it is stored
                // unchanged.
                String hlsUrl = videoInfo.getReferUrls().get(i).getUrl();
                if (TextUtils.isEmpty(TVKCommParams.appKey)
                        || TVKCommParams.appConfig == null
                        || DeviceInfoUtils.getNetworkType(TVKCommParams.getApplicationContext())
                        == ConnectivityManager.TYPE_WIFI) {
                    // The path is only appended when the HLS node exists, and the key lookup below
                    // also reads the node only when it exists.
                    if (videoInfo.getReferUrls().get(i).getHlsNode() != null) {
                        hlsUrl += videoInfo.getReferUrls().get(i).getHlsNode().getPath();
                    }
                    builder = Uri.parse(hlsUrl).buildUpon();

                    String hlsKey = videoInfo.getReferUrls().get(i).getHlsNode() != null
                            ? videoInfo.getReferUrls().get(i).getHlsNode().getHlsKey() : null;
                    // Same "empty" handling as for the primary URL, and a missing node also ends
                    // up here, giving an empty hlskey.
                    if (TextUtils.isEmpty(hlsKey) || "empty".equals(hlsKey)) {
                        builder.appendQueryParameter("hlskey", "");
                    } else {
                        // Reached only with a non-empty key, which means the node was present, so
                        // this second read does not meet a null node.
                        builder.appendQueryParameter("hlskey", videoInfo.getReferUrls().get(i).getHlsNode().getHlsKey());
                    }
                } else {
                    // Non-Wi-Fi with app key and config: the raw refer URL is stored without node
                    // path or parameters, and continue skips the shared sdtfrom and guid step.
                    tmpBackupUrls[i - 1] = hlsUrl;
                    continue;
                }
            } else {
                // Each backup uses its own refer URL as the host part in front of the shared URL
                // path, with the same query parameters as the primary non-HLS URL.
                builder = Uri.parse(videoInfo.getReferUrls().get(i).getUrl() + videoInfo.getUrlPath()).buildUpon();

                builder.appendQueryParameter("platform", PlayerBaseInfo.getPlatform());
                builder.appendQueryParameter("br", videoInfo.getBr());
                builder.appendQueryParameter("fmt", videoInfo.getCurDefinition() != null ? videoInfo.getCurDefinition().getDefn() : urlBasePath);
                builder.appendQueryParameter("vkey", videoInfo.getVkey());
                builder.appendQueryParameter("level", videoInfo.getLevel());
                if (!TextUtils.isEmpty(videoInfo.getSha())) {
                    builder.appendQueryParameter("sha", videoInfo.getSha());
                }
            }
            builder.appendQueryParameter("sdtfrom", PlayerBaseInfo.getSdtFrom());
            builder.appendQueryParameter("guid", TVKCommParams.getStaGuid());
            // Each slot from 0 to count - 2 is filled exactly once, either here or by the continue
            // branch above.
            tmpBackupUrls[i - 1] = builder.toString();
        }
        return tmpBackupUrls;
    }

    /**
     * 解析 Xml 或 Json 格式的视频信息
     */
    private TVKVideoInfo parseVideoInfo(String vinfo) {

        // The raw text is stored before any parsing, so it stays on the result even when parsing
        // fails part way.
        TVKVideoInfo videoInfo = new TVKVideoInfo();
        videoInfo.setRawJson(vinfo);

        // Empty text skips parsing and leaves only the default definition added at the end.
        if (!TextUtils.isEmpty(vinfo)) {
            String jsonString = vinfo;
            Document dom = null;
            // Any exception inside this block is logged and swallowed: fields set before the
            // failure stay set, and the partly filled object still goes through
            // addDefinitionsFallback, so this method does not return null for bad input.
            try {
                // The format is chosen by whether the text contains an XML declaration anywhere;
                // text without one is parsed as JSON.
                if (jsonString.contains("<?xml")) {
                    DocumentBuilderFactory docFactory = DocumentBuilderFactory
                            .newInstance();
                    // 禁止 DOCTYPE，防止外部实体注入
                    try {
                        docFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException ignored) {
                    }
                    DocumentBuilder docBuilder = docFactory
                            .newDocumentBuilder();
                    // A malformed document throws here and ends the whole parse, leaving only the
                    // raw text and the default definition.
                    dom = docBuilder.parse(new InputSource(new StringReader(
                            jsonString)));
                    // Kept for the vl walk further down, which starts at the document's first
                    // child.
                    NodeList nodelist = dom.getChildNodes();
                    // Only the first al element is read, and only its direct ai children become
                    // audio tracks; other children are skipped.
                    NodeList alList = dom.getElementsByTagName("al");
                    if (alList != null && alList.getLength() > 0) {
                        alList = dom.getElementsByTagName("al");
                        alList = alList.item(0).getChildNodes();
                        for (int ai = 0; ai < alList.getLength(); ai++) {
                            if (alList.item(ai).getNodeName().equalsIgnoreCase("ai")) {
                                String audioName = "";
                                String keyId = "";
                                String audioTrack = "";
                                // Defaults for tags absent from an ai entry: empty strings, zero
                                // numbers and a null URL list.
                                int isCurrent = 0;
                                int preview = 0;
                                int audioType = 0;
                                ArrayList<String> urls = null;
                                String action = "";
                                int lmt = 0;
                                NodeList pl = alList.item(ai).getChildNodes();
                                for (int pi = 0; pi < pl.getLength(); pi++) {
                                    if (pl.item(pi).getNodeName().equalsIgnoreCase("name")) {
                                        audioName = pl.item(pi).getTextContent();
                                    } else if (pl.item(pi).getNodeName().equalsIgnoreCase("audio")) {
                                        audioType = MapUtils.parseInt(pl.item(pi).getTextContent(), 0);
                                    } else if (pl.item(pi).getNodeName().equalsIgnoreCase("keyid")) {
                                        keyId = pl.item(pi).getTextContent();
                                    } else if (pl.item(pi).getNodeName().equalsIgnoreCase("sl")) {
                                        isCurrent = MapUtils.parseInt(pl.item(pi).getTextContent(), 0);
                                    } else if (pl.item(pi).getNodeName().equalsIgnoreCase("track")) {
                                        audioTrack = pl.item(pi).getTextContent();
                                    } else if (pl.item(pi).getNodeName().equalsIgnoreCase("lmt")) {
                                        lmt = MapUtils.parseInt(pl.item(pi).getTextContent(), 0);
                                        // Any nonzero lmt is stored as 1, e.g. 2 or -1 both give
                                        // 1, so the VIP flag on this path is always 0 or 1.
                                        if (lmt != 0) {
                                            lmt = 1;
                                        }

                                    } else if (pl.item(pi).getNodeName().equalsIgnoreCase("preview")) {
                                        preview = MapUtils.parseInt(pl.item(pi).getTextContent(), 0);
                                    } else if (pl.item(pi).getNodeName().equalsIgnoreCase("ul")) {
                                        NodeList urlChild = pl.item(pi).getChildNodes();
                                        if (urlChild.getLength() > 0) {
                                            // urls stays null when ul is absent or empty, so a
                                            // track's URL list can be null rather than an empty
                                            // list.
                                            urls = new ArrayList<String>();
                                            for (int ui = 0; ui < urlChild.getLength(); ui++) {
                                                NodeList ul = urlChild.item(ui).getChildNodes();
                                                // Expects every child of ul to be an element with a
                                                // url element as its first child; only that first
                                                // grandchild is read.
                                                if (ul.item(0).getNodeName().equals("url")) {
                                                    urls.add(ul.item(0).getTextContent());
                                                }
                                            }
                                        }
                                    } else if (pl.item(pi).getNodeName().equalsIgnoreCase("action")) {
                                        action = pl.item(pi).getTextContent();
                                    }
                                }
                                AudioTrackInfo audioTrackInfo = new AudioTrackInfo();
                                audioTrackInfo.setAudioShowName(audioName);
                                audioTrackInfo.setAudioTrack(audioTrack);
                                audioTrackInfo.setKeyId(keyId);
                                audioTrackInfo.setAudioPrePlayTime(preview);
                                audioTrackInfo.setAudioType(audioType);
                                audioTrackInfo.setVip(lmt);
                                audioTrackInfo.setAudioUrlList(urls);
                                audioTrackInfo.setAction(action);
                                // sl of 1 marks the current track; if several have it the last one
                                // wins. The track is added to the list in either case, so the
                                // current track is also a list entry.
                                if (isCurrent == 1) {
                                    videoInfo.setCurAudioTrack(audioTrackInfo);
                                }

                                videoInfo.addAudioTrack(audioTrackInfo);
                            }
                        }
                    }

                    // 清晰度信息节点
                    alList = dom.getElementsByTagName("fl");
                    // As with al, only the first fl element is read; each direct fi child becomes
                    // a DefnInfo.
                    if (alList != null && alList.getLength() > 0) {
                        alList = dom.getElementsByTagName("fl");
                        alList = alList.item(0).getChildNodes();
                        for (int iTmp = 0; iTmp < alList.getLength(); iTmp++) {
                            if (alList.item(iTmp).getNodeName().equalsIgnoreCase("fi")) {
                                String name = "";
                                String cname = "";
                                int isCurrent = 0;
                                int id = 0;
                                long fs = 0;
                                int lmt = 0;
                                // Codec fields default to 1 and drm to 0 when their tags are
                                // missing, the same defaults the JSON branch starts from.
                                int vodeo = 1;
                                int audio = 1;
                                int drm = 0;
                                NodeList pl = alList.item(iTmp).getChildNodes();
                                for (int pi = 0; pi < pl.getLength(); pi++) {
                                    if (pl.item(pi).getNodeName().equalsIgnoreCase("name")) {
                                        name = pl.item(pi).getTextContent();
                                    } else if (pl.item(pi).getNodeName().equalsIgnoreCase("br")) {
                                    } else if (pl.item(pi).getNodeName().equalsIgnoreCase("id")) {
                                        id = MapUtils.parseInt(pl.item(pi).getTextContent(), 0);
                                    } else if (pl.item(pi).getNodeName().equalsIgnoreCase("sl")) {
                                        isCurrent = MapUtils.parseInt(pl.item(pi).getTextContent(), 0);
                                    } else if (pl.item(pi).getNodeName().equalsIgnoreCase("cname")) {
                                        cname = pl.item(pi).getTextContent();
                                    } else if (pl.item(pi).getNodeName().equalsIgnoreCase("lmt")) {
                                        lmt = MapUtils.parseInt(pl.item(pi).getTextContent(), 0);
                                        // Same 0-or-1 collapse as for audio tracks.
                                        if (lmt != 0) {
                                            lmt = 1;
                                        }

                                    } else if (pl.item(pi).getNodeName().equalsIgnoreCase("fs")) {
                                        // File size is parsed as a long, so values beyond the int
                                        // range are kept.
                                        fs = MapUtils.parseLong(pl.item(pi).getTextContent(), 0);
                                    } else if (pl.item(pi).getNodeName().equalsIgnoreCase("video")) {
                                        vodeo = MapUtils.parseInt(pl.item(pi).getTextContent(), 0);
                                    } else if (pl.item(pi).getNodeName().equalsIgnoreCase("audio")) {
                                        audio = MapUtils.parseInt(pl.item(pi).getTextContent(), 0);
                                    } else if (pl.item(pi).getNodeName().equalsIgnoreCase("drm")) {
                                        drm = MapUtils.parseInt(pl.item(pi).getTextContent(), 0);
                                    }
                                }

                                DefnInfo defnInfo = new DefnInfo();
                                defnInfo.setDefn(name);
                                defnInfo.setVip(lmt);
                                defnInfo.setDefnId(id);
                                defnInfo.setFileSize(fs);
                                defnInfo.setAudioCodec(audio);
                                defnInfo.setVideoCodec(vodeo);
                                defnInfo.setDrm(drm);
                                // A non-empty cname sets the display name through
                                // MapUtils.toDefnName; otherwise the name is derived from the
                                // short definition name.
                                if (!TextUtils.isEmpty(cname)) {
                                    defnInfo.setDefnName(MapUtils.toDefnName(cname));
                                } else {
                                    defnInfo.setDefnName(AccessibilityAdapter.getDefinitionName(name));
                                }
                                // The current definition is set before addDefinition runs, but
                                // normalizeDefinition edits the same object in place, so it ends
                                // up normalised too: an entry named "mp4" becomes current as "hd".
                                if (isCurrent == 1) {
                                    videoInfo.setCurDefinition(defnInfo);
                                    videoInfo.setCurDefinition(defnInfo);
                                }
                                // addDefinition may skip this entry or replace an existing "hd"
                                // entry, so the list can end up shorter than the number of fi
                                // children.
                                videoInfo = addDefinition(videoInfo, defnInfo);
                            }
                        }
                    }
                    //清晰度节点结束
                    try {
                        // With no sfl element, item(0) is null and the resulting exception is
                        // caught below, which leaves subtitles empty without ending the rest of
                        // the parse.
                        if (dom.getElementsByTagName("sfl") != null) {
                            NodeList nl = dom.getElementsByTagName("sfl").item(0).getChildNodes();
                            for (int ni = 0; ni < nl.getLength(); ni++) {
                                if (nl.item(ni).getNodeName().equalsIgnoreCase("fi")) {
                                    NodeList s = nl.item(ni).getChildNodes();
                                    String name = "";
                                    String url = "";
                                    String keyId = "";
                                    for (int si = 0; si < s.getLength(); si++) {
                                        if (s.item(si).getNodeName().equalsIgnoreCase("name")) {
                                            name = s.item(si).getTextContent();
                                        } else if (s.item(si).getNodeName().equalsIgnoreCase("url")) {
                                            url = s.item(si).getTextContent();
                                        } else if (s.item(si).getNodeName().equalsIgnoreCase("keyid")) {
                                            keyId = s.item(si).getTextContent();
                                        }
                                    }
                                    // An entry with neither name nor url is left out; a keyid
                                    // alone is not enough.
                                    if (!TextUtils.isEmpty(name) || !TextUtils.isEmpty(url)) {
                                        SubTitle subTitle = new SubTitle();
                                        subTitle.setmName(name);
                                        subTitle.setmUrl(url);
                                        subTitle.setmKeyId(keyId);
                                        videoInfo.addSubTitle(subTitle);
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {

                    }

                    NodeList nl;
                    // Reads the first dltype element's first child; the element is expected to
                    // have text content.
                    nl = dom.getElementsByTagName("dltype");
                    if (nl.getLength() > 0) {
                        videoInfo.setDlType(MapUtils.parseInt(nl.item(0)
                                .getFirstChild().getNodeValue(), 0));
                    }
                    // Every cl element in the document is scanned. An fc value above 0 overrides
                    // dltype with 4, and each ci child becomes a Section appended in document
                    // order; XML sections get cd, size and keyid but no URL, unlike the JSON
                    // branch.
                    nl = dom.getElementsByTagName("cl");

                    for (int i = 0; i < nl.getLength(); i++) {
                        NodeList s = nl.item(i).getChildNodes();
                        for (int si = 0; si < s.getLength(); si++) {
                            if (s.item(si).getNodeName()
                                    .equalsIgnoreCase("fc")) {
                                // For example, dltype 1 from the tag above with fc 3 gives dltype
                                // 4, while fc 0 leaves it at 1.
                                if (MapUtils.parseInt(s.item(si)
                                        .getTextContent(), 0) > 0) {
                                    videoInfo.setDlType(4);
                                }
                            } else if (s.item(si).getNodeName()
                                    .equalsIgnoreCase("ci")) {
                                NodeList ss = s.item(si).getChildNodes();
                                Section section = new Section();
                                for (int c = 0; c < ss.getLength(); c++) {
                                    if (ss.item(c).getNodeName()
                                            .equalsIgnoreCase("cd")) {
                                        section.setCd(MapUtils.parseDouble(ss.item(c)
                                                .getTextContent(), 0));
                                    } else if (ss.item(c).getNodeName()
                                            .equalsIgnoreCase("cs")) {
                                        section.setSize(MapUtils.parseInt(ss.item(c)
                                                .getTextContent(), 0));
                                    } else if (ss.item(c).getNodeName()
                                            .equalsIgnoreCase("idx")) {
                                    } else if (ss.item(c).getNodeName()
                                            .equalsIgnoreCase("keyid")) {
                                        section.setKeyId(ss.item(c).getTextContent());
                                    }
                                }
                                videoInfo.addSection(section);
                            }
                        }
                    }

                    //视频信息节点
                    nl = dom.getElementsByTagName("vi");
                    // Every vi element anywhere in the document is scanned, not only the one
                    // inside vl, so when several exist their values are applied in document order
                    // and the last one wins.
                    for (int i = 0; i < nl.getLength(); i++) {
                        NodeList s = nl.item(i).getChildNodes();
                        for (int si = 0; si < s.getLength(); si++) {
                            if (s.item(si).getNodeName().equalsIgnoreCase("dm")) {
                                videoInfo.setDanmuState(MapUtils.parseInt(s.item(si)
                                        .getTextContent(), 0));
                            } else if (s.item(si).getNodeName()
                                    .equalsIgnoreCase("ch")) {
                                videoInfo.setPayCh(MapUtils.parseInt(s.item(si)
                                        .getTextContent(), 0));
                            } else if (s.item(si).getNodeName()
                                    .equalsIgnoreCase("st")) {
                                videoInfo.setSt(MapUtils.parseInt(s.item(si)
                                        .getTextContent(), 0));
                            } else if (s.item(si).getNodeName()
                                    .equalsIgnoreCase("td")) {
                                // td is parsed as a double and truncated, e.g. "125.8" gives a
                                // duration of 125.
                                videoInfo.setDuration((int) MapUtils.parseDouble(s.item(si)
                                        .getTextContent(), 0));
                            } else if (s.item(si).getNodeName()
                                    .equalsIgnoreCase("fs")) {
                                videoInfo.setFileSize(MapUtils.parseLong(s.item(si)
                                        .getTextContent(), 0));
                            } else if (s.item(si).getNodeName()
                                    .equalsIgnoreCase("ti")) {
                                videoInfo.setTitle(s.item(si).getTextContent());
                            } else if (s.item(si).getNodeName()
                                    .equalsIgnoreCase("targetid")) {
                                videoInfo.setTargetId(s.item(si)
                                        .getTextContent());
                            } else if (s.item(si).getNodeName()
                                    .equalsIgnoreCase("pl")) {
                                // nodeToString removes the pl node's children as it serialises
                                // them, so afterwards the DOM no longer holds that content.
                                videoInfo.setPLString(nodeToString(s.item(si)));
                            } else if (s.item(si).getNodeName()
                                    .equalsIgnoreCase("lnk")) {
                                videoInfo.setLnk(s.item(si).getTextContent());
                            } else if (s.item(si).getNodeName()
                                    .equalsIgnoreCase("drm")) {
                                videoInfo.setDrm(MapUtils.parseInt(s.item(si)
                                        .getTextContent(), 0));
                            } else if (s.item(si).getNodeName()
                                    .equalsIgnoreCase("enc")) {
                                videoInfo.setEnc(MapUtils.parseInt(s.item(si)
                                        .getTextContent(), 0));
                            } else if (s.item(si).getNodeName()
                                    .equalsIgnoreCase("hevc")) {
                                // Zero or unparsable text gives false; any other number gives
                                // true.
                                if (MapUtils.parseInt(s.item(si)
                                        .getTextContent(), 0) == 0) {
                                    videoInfo.setIsHevc(false);
                                } else {
                                    videoInfo.setIsHevc(true);
                                }
                            } else if (s.item(si).getNodeName()
                                    .equalsIgnoreCase("fn")) {
                                videoInfo.setFn(s.item(si).getTextContent());
                            } else if (s.item(si).getNodeName()
                                    .equalsIgnoreCase("iflag")) {
                                videoInfo.setIflag(MapUtils.parseInt(s.item(si)
                                        .getTextContent(), 0));
                            } else if (s.item(si).getNodeName()
                                    .equalsIgnoreCase("base")) {
                                // Any non-empty text counts as true, including "0".
                                videoInfo.setBase(!s.item(si)
                                        .getTextContent().isEmpty());
                            } else if (s.item(si).getNodeName()
                                    .equalsIgnoreCase("vw")) {
                                videoInfo.setVideoWidth(MapUtils.parseInt(s.item(si)
                                        .getTextContent(), 0));
                            } else if (s.item(si).getNodeName()
                                    .equalsIgnoreCase("vh")) {
                                videoInfo.setVideoHeight(MapUtils.parseInt(s.item(si)
                                        .getTextContent(), 0));
                            } else if (s.item(si).getNodeName()
                                    .equalsIgnoreCase("vid")) {
                                videoInfo.setVid(s.item(si).getTextContent());
                            } else if (s.item(si).getNodeName()
                                    .equalsIgnoreCase("mst")) {
                                videoInfo.setMediaVideoState(MapUtils.parseInt(s.item(si)
                                        .getTextContent(), 0));
                            } else if (s.item(si).getNodeName()
                                    .equalsIgnoreCase("wh")) {
                                // wh is parsed as a float with 0 as the fallback.
                                videoInfo.setWHRadio(MapUtils.parseFloat(s.item(si)
                                        .getTextContent(), 0));
                            } else if (s.item(si).getNodeName()
                                    .equalsIgnoreCase("vr")) {
                                videoInfo.setMediaVideoType(MapUtils.parseInt(s.item(si)
                                        .getTextContent(), 0));
                            } else if (s.item(si).getNodeName()
                                    .equalsIgnoreCase("head")) {
                                videoInfo.setStartPos(MapUtils.parseInt(s.item(si)
                                        .getTextContent(), 0));
                            } else if (s.item(si).getNodeName()
                                    .equalsIgnoreCase("tail")) {
                                videoInfo.setEndPos(MapUtils.parseInt(s.item(si)
                                        .getTextContent(), 0));
                            } else if (s.item(si).getNodeName()
                                    .equalsIgnoreCase("videotype")) {
                                videoInfo.setVideoType(MapUtils.parseInt(s.item(si)
                                        .getTextContent(), 0));
                            } else if (s.item(si).getNodeName()
                                    .equalsIgnoreCase("vst")) {
                                videoInfo.setVst(MapUtils.parseInt(s.item(si)
                                        .getTextContent(), 0));
                            } else if (s.item(si).getNodeName()
                                    .equalsIgnoreCase("tie")) {
                                videoInfo.setTie(MapUtils.parseInt(s.item(si)
                                        .getTextContent(), 0));
                            }
                        }
                    }
                    // XML results are tagged with PL type 2; the JSON branch uses 1.
                    videoInfo.setPLType(2);

                    //LOGO节点
                    nl = dom.getElementsByTagName("wi");
                    // Each wi element anywhere becomes a logo marked to show; its tags may come in
                    // any order because every child is tested against every name.
                    for (int i = 0; i < nl.getLength(); i++) {
                        NodeList s = nl.item(i).getChildNodes();
                        TVKLogo logo = new TVKLogo();
                        for (int si = 0; si < s.getLength(); si++) {
                            if (s.item(si).getNodeName()
                                    .equalsIgnoreCase("y")) {
                                logo.setY(MapUtils.parseInt(s.item(si)
                                        .getTextContent(), 0));
                            }
                            if (s.item(si).getNodeName()
                                    .equalsIgnoreCase("x")) {
                                logo.setX(MapUtils.parseInt(s.item(si)
                                        .getTextContent(), 0));
                            }
                            if (s.item(si).getNodeName()
                                    .equalsIgnoreCase("w")) {
                                logo.setWidth(MapUtils.parseInt(s.item(si)
                                        .getTextContent(), 0));
                            }
                            if (s.item(si).getNodeName()
                                    .equalsIgnoreCase("h")) {
                                logo.setHeight(MapUtils.parseInt(s.item(si)
                                        .getTextContent(), 0));
                            }
                            if (s.item(si).getNodeName()
                                    .equalsIgnoreCase("id")) {
                                logo.setId(MapUtils.parseInt(s.item(si)
                                        .getTextContent(), 0));
                            }
                            if (s.item(si).getNodeName()
                                    .equalsIgnoreCase("a")) {
                                logo.setAlpha(MapUtils.parseInt(s.item(si)
                                        .getTextContent(), 0));
                            }
                            if (s.item(si).getNodeName()
                                    .equalsIgnoreCase("md5")) {
                                logo.setMd5(s.item(si).getTextContent());
                            }
                            // url and surl both set the logo URL; whichever comes later in
                            // document order is kept.
                            if (s.item(si).getNodeName()
                                    .equalsIgnoreCase("url")) {
                                logo.setUrl(s.item(si).getTextContent());
                            }
                            if (s.item(si).getNodeName()
                                    .equalsIgnoreCase("surl")) {
                                logo.setUrl(s.item(si).getTextContent());
                            }
                        }
                        logo.setShow(true);
                        videoInfo.addLogo(logo);
                    }

                    // Walks from the document's first child down to vl, then its first vi, then
                    // that vi's wl and ul. A missing level leaves its NodeList null: a missing vl
                    // or vi makes the next loop throw and ends the parse, while a missing wl or ul
                    // only skips the matching section below.
                    NodeList vlNode = null, viNode = null, referur = null, wits = null;
                    NodeList childNL = nodelist.item(0).getChildNodes();
                    int i = 0;
                    for (; i < childNL.getLength(); i++) {
                        if (childNL.item(i).getNodeName()
                                .equalsIgnoreCase("vl")) {
                            break;
                        }
                    }
                    // When the search runs off the end, i equals the length and the node stays
                    // null.
                    if (i != childNL.getLength()) {
                        vlNode = childNL.item(i).getChildNodes();
                    }
                    for (i = 0; i < vlNode.getLength(); i++) {
                        if (vlNode.item(i).getNodeName()
                                .equalsIgnoreCase("vi")) {
                            break;
                        }
                    }
                    if (i != vlNode.getLength()) {
                        viNode = vlNode.item(i).getChildNodes();
                    }
                    for (i = 0; i < viNode.getLength(); i++) {
                        if (viNode.item(i).getNodeName()
                                .equalsIgnoreCase("wl")) {
                            break;
                        }
                    }
                    if (i != viNode.getLength()) {
                        wits = viNode.item(i).getChildNodes();
                    }
                    for (i = 0; i < viNode.getLength(); i++) {
                        if (viNode.item(i).getNodeName()
                                .equalsIgnoreCase("ul")) {
                            break;
                        }
                    }
                    if (i != viNode.getLength()) {
                        referur = viNode.item(i).getChildNodes();
                    }
                    if (referur != null) {
                        // Only ui children are read, but m counts every child of ul, text nodes
                        // included, and that raw position is the index passed to setReferUrl and
                        // addVideoDownloadHostItem.
                        for (int m = 0; m < referur.getLength(); m++) {
                            if (!referur.item(m).getNodeName()
                                    .equalsIgnoreCase("ui")) {
                                continue;
                            }
                            ReferUrl referUrl = new ReferUrl();
                            NodeList c = referur.item(m).getChildNodes();
                            for (int n = 0; n < c.getLength(); n++) {
                                if (c.item(n).getNodeName()
                                        .equalsIgnoreCase("dt")) {
                                    referUrl.setDt(MapUtils.parseInt(c.item(n)
                                            .getTextContent(), 0));
                                }
                                if (c.item(n).getNodeName()
                                        .equalsIgnoreCase("dtc")) {
                                    referUrl.setDtc(MapUtils.parseInt(c.item(n)
                                            .getTextContent(), 0));
                                }
                                if (c.item(n).getNodeName()
                                        .equalsIgnoreCase("url")) {
                                    referUrl.setUrl(c.item(n).getTextContent());
                                    String url1 = c.item(n).getTextContent();
                                    // Finds the first run of word characters joined by dots; the
                                    // lookbehind's second alternative is empty, so any position
                                    // may start a match. For a host a.b.c after the scheme the
                                    // result is a.b.c, since the scheme is not followed by a dot;
                                    // a host x-y.b.c yields only y.b.c, because the hyphen is not
                                    // a word character.
                                    String regex = "(?<=//|)((\\w)+\\.)+\\w+";
                                    Pattern p = Pattern.compile(regex);
                                    if (url1 != null
                                            && !TextUtils.isEmpty(url1)) {
                                        Matcher m2 = p.matcher(url1);
                                        if (m2.find() && m2.group() != null) {
                                            videoInfo.addVideoDownloadHostItem(m, m2.group());
                                        }
                                    }
                                }
                                if (c.item(n).getNodeName()
                                        .equalsIgnoreCase("vt")) {
                                    referUrl.setVt(MapUtils.parseInt(c.item(n)
                                            .getTextContent(), 0));
                                }
                                if (c.item(n).getNodeName()
                                        .equalsIgnoreCase("path")) {
                                    referUrl.setPath(c.item(n).getTextContent());
                                }
                                if (c.item(n).getNodeName()
                                        .equalsIgnoreCase("spip")) {
                                    referUrl.setSpip(c.item(n).getTextContent());
                                }
                                if (c.item(n).getNodeName()
                                        .equalsIgnoreCase("spport")) {
                                    referUrl.setSpPort(MapUtils.parseInt(c.item(n)
                                            .getTextContent(), 0));
                                }

                                // An hls child becomes an HlsNode holding pt as path, st, hk as
                                // key and stype; the URL builders turn that key into the hlskey
                                // parameter.
                                if (c.item(n).getNodeName()
                                        .equalsIgnoreCase("hls")) {
                                    NodeList item = c.item(n).getChildNodes();
                                    HlsNode hlsNode = new HlsNode();
                                    for (int it = 0; it < item.getLength(); it++) {
                                        if (item.item(it).getNodeName()
                                                .equalsIgnoreCase("pt")) {
                                            hlsNode.setPath(item.item(it)
                                                    .getTextContent());
                                        }
                                        if (item.item(it).getNodeName()
                                                .equalsIgnoreCase("st")) {
                                            hlsNode.setSt(MapUtils.parseInt(item.item(it)
                                                    .getTextContent(), 0));
                                        }
                                        if (item.item(it).getNodeName()
                                                .equalsIgnoreCase("hk")) {
                                            hlsNode.setHlsKey(item.item(it)
                                                    .getTextContent());
                                        }
                                        if (item.item(it).getNodeName()
                                                .equalsIgnoreCase("stype")) {
                                            hlsNode.setStype(item.item(it).getTextContent());
                                        }
                                    }
                                    referUrl.setHlsNode(hlsNode);
                                }
                            }
                            // Stored for every ui child, with whichever of its tags were present.
                            videoInfo.setReferUrl(m, referUrl);
                        }
                    }
                    // Only the first action child of wl is used.
                    if (wits != null) {
                        for (int m = 0; m < wits.getLength(); m++) {
                            if (!wits.item(m).getNodeName()
                                    .equalsIgnoreCase("action")) {
                                continue;
                            }
                            videoInfo.setAction(wits.item(m).getTextContent());
                            break;
                        }
                    }
                    nl = dom.getElementsByTagName("exem");
                    if (nl.getLength() > 0) {
                        // exem is read before the pre-play decision below, which depends on it.
                        videoInfo.setExem(MapUtils.parseInt(nl.item(0)
                                .getFirstChild().getNodeValue(), 0));
                    }
                    // The pre-play time depends on exem, st and the enable_dolby_preview flag.
                    // With the flag on, exem > 0 or st == 8 reads the preview tag and every other
                    // case uses the duration; with it off, st == 2 always uses the duration. So
                    // the flag only matters when st is 2 and exem is above 0: with a duration of
                    // 1200 and a preview of 360, flag on gives 360 and flag off gives 1200.
                    boolean bEnableDolbyAudio = TVKMediaPlayerConfig.PlayerConfig.enable_dolby_preview.getValue();
                    if (bEnableDolbyAudio) {
                        if (videoInfo.getExem() > 0
                                || videoInfo.getSt() == 8) {
                            // getElementsByTagName searches the whole document, so this takes the
                            // first preview element anywhere, which may be an audio track's
                            // preview child if al comes first; unparsable text gives 300, and with
                            // no preview element the pre-play time is left unchanged.
                            nl = dom.getElementsByTagName("preview");
                            if (nl.getLength() > 0) {
                                videoInfo.setPrePlayTime(MapUtils.parseInt(nl.item(0)
                                        .getFirstChild().getNodeValue(), 300));
                            }
                        } else if (videoInfo.getSt() == 2) {
                            videoInfo.setPrePlayTime(videoInfo
                                    .getDuration());
                        } else {
                            videoInfo.setPrePlayTime(videoInfo
                                    .getDuration());
                        }
                    } else {
                        if (videoInfo.getSt() == 2) {
                            videoInfo.setPrePlayTime(videoInfo
                                    .getDuration());
                        } else {
                            if (videoInfo.getSt() == 8
                                    || videoInfo.getExem() > 0) {
                                nl = dom.getElementsByTagName("preview");
                                if (nl.getLength() > 0) {
                                    videoInfo.setPrePlayTime(MapUtils.parseInt(nl.item(0)
                                            .getFirstChild().getNodeValue(), 300));
                                }
                            } else {
                                videoInfo.setPrePlayTime(videoInfo
                                        .getDuration());
                            }
                        }
                    }

                    // Only the first li element is read; its h, w, x and y children set the crop
                    // area and show turns it on for any nonzero value.
                    nl = dom.getElementsByTagName("li");
                    if (nl != null && nl.getLength() >= 1) {
                        NodeList ns = nl.item(0).getChildNodes();
                        if (ns != null && ns.getLength() > 0) {
                            for (int f = 0; f < ns.getLength(); f++) {

                                if (ns.item(f).getNodeName().equalsIgnoreCase("h")) {
                                    videoInfo.setCropH(MapUtils.parseInt(ns.item(f).getTextContent(), 0));

                                } else if (ns.item(f).getNodeName().equalsIgnoreCase("w")) {
                                    videoInfo.setCropW(MapUtils.parseInt(ns.item(f).getTextContent(), 0));

                                } else if (ns.item(f).getNodeName().equalsIgnoreCase("x")) {
                                    videoInfo.setCropX(MapUtils.parseInt(ns.item(f).getTextContent(), 0));

                                } else if (ns.item(f).getNodeName().equalsIgnoreCase("y")) {
                                    videoInfo.setCropY(MapUtils.parseInt(ns.item(f).getTextContent(), 0));

                                } else if (ns.item(f).getNodeName().equalsIgnoreCase("show")) {
                                    if (MapUtils.parseInt(ns.item(f).getTextContent(), 0) == 0) {
                                        videoInfo.setCropShow(false);
                                    } else {
                                        videoInfo.setCropShow(true);
                                    }
                                }
                            }
                        }
                    }

                    // The first ip element's text is stored as the WAN IP.
                    nl = dom.getElementsByTagName("ip");
                    if (nl != null && nl.getLength() > 0) {

                        videoInfo.setWanIP(nl.item(0).getTextContent());
                    }


                } else {
                    // A JSON syntax error throws here and, through the catch below, leaves only
                    // the raw text and the default definition.
                    JSONObject vinfoJson = new JSONObject(jsonString);
                    // A missing s key throws JSONException, with the same outcome as a syntax
                    // error.
                    String status = vinfoJson.getString("s");
                    if (!"o".equals(status)) {
                        // A status other than "o" returns at once through the same fallback used
                        // at the end, so no other field of the response is read.
                        return addDefinitionsFallback(videoInfo);
                    } else {
                        // Unlike fl, the al object is optional; when present, its ai array is
                        // required and each entry becomes a track.
                        if (vinfoJson.has("al")) {
                            JSONObject alObject = vinfoJson.getJSONObject("al");
                            if (alObject != null) {
                                JSONArray aiJSONArray = vinfoJson
                                        .getJSONObject("al").getJSONArray("ai");
                                for (int ai = 0; ai < aiJSONArray.length(); ai++) {
                                    AudioTrackInfo track = new AudioTrackInfo();
                                    if (aiJSONArray.getJSONObject(ai).has("audio")) {
                                        track.setAudioType(aiJSONArray
                                                .getJSONObject(ai).optInt("id"));
                                    }
                                    if (aiJSONArray.getJSONObject(ai).has("name")) {
                                        track.setAudioShowName(aiJSONArray
                                                .getJSONObject(ai).optString("name"));
                                    }
                                    if (aiJSONArray.getJSONObject(ai).has("track")) {
                                        track.setAudioTrack(aiJSONArray
                                                .getJSONObject(ai).optString("track"));
                                    }
                                    if (aiJSONArray.getJSONObject(ai).has("keyid")) {
                                        track.setKeyId(aiJSONArray
                                                .getJSONObject(ai).optString("keyid"));
                                    }
                                    if (aiJSONArray.getJSONObject(ai).has("preview")) {
                                        track.setAudioPrePlayTime(aiJSONArray
                                                .getJSONObject(ai)
                                                .optInt("preview"));
                                    }
                                    // ul, when present, must hold a ui array; entries without url
                                    // are skipped, so the list can be shorter than the array.
                                    if (aiJSONArray.getJSONObject(ai).has("ul")) {
                                        JSONObject ulObject = aiJSONArray
                                                .getJSONObject(ai)
                                                .getJSONObject("ul");
                                        if (ulObject != null) {
                                            JSONArray urlArray = aiJSONArray
                                                    .getJSONObject(ai)
                                                    .getJSONObject("ul")
                                                    .getJSONArray("ui");
                                            int len = urlArray.length();
                                            ArrayList<String> urlList = new ArrayList<String>();
                                            for (int uii = 0; uii < len; uii++) {
                                                if (urlArray.getJSONObject(uii)
                                                        .has("url")) {
                                                    urlList.add(urlArray.getJSONObject(
                                                            uii).getString("url"));
                                                }
                                            }
                                            track.setAudioUrlList(urlList);
                                        }
                                    }
                                    if (aiJSONArray.getJSONObject(ai).has("action")) {
                                        track.setAction(aiJSONArray
                                                .getJSONObject(ai).getString("action"));
                                    }
                                    // Only positive lmt values collapse to 1, e.g. 3 gives 1,
                                    // while 0 and negative values are stored unchanged; the XML
                                    // branch collapses every nonzero value.
                                    if (aiJSONArray.getJSONObject(ai).has("lmt")) {
                                        int vip = aiJSONArray.getJSONObject(ai)
                                                .optInt("lmt");
                                        if (vip > 0) {
                                            vip = 1;
                                        }
                                        track.setVip(vip);
                                    }
                                    // sl of 1 makes this track current; the track is added to the
                                    // list either way.
                                    if (aiJSONArray.getJSONObject(ai).has("sl")) {
                                        int isCur = aiJSONArray.getJSONObject(ai)
                                                .optInt("sl");
                                        if (isCur == 1) {
                                            videoInfo
                                                    .setCurAudioTrack(track);
                                        }
                                    }
                                    videoInfo.addAudioTrack(track);
                                }
                            }
                        }

                        // fl and its fi array are required: a response without them throws here,
                        // ending the parse with only the audio tracks filled in.
                        JSONObject flObject = vinfoJson.getJSONObject("fl");
                        JSONArray fiJSONArray = flObject.getJSONArray("fi");
                        // These values are declared outside the loop, so a field absent from one
                        // fi entry keeps the previous entry's value instead of the default; isSel
                        // carries over the same way, so once an entry has sl 1, later entries
                        // without sl are made current as well and the last of them wins.
                        int vipstate = 0;
                        String name = "";
                        String cname = "";
                        int isSel = 0;
                        int formatid = 0;
                        long fs = 0;
                        int videoCodec = 1;
                        int audioCodec = 1;
                        int drm = 0;
                        for (int fi = 0; fi < fiJSONArray.length(); fi++) {
                            DefnInfo format = new DefnInfo();
                            if (fiJSONArray.getJSONObject(fi).has("name")) {
                                name = fiJSONArray.getJSONObject(fi).optString(
                                        "name");
                            }
                            if (fiJSONArray.getJSONObject(fi).has("cname")) {
                                cname = fiJSONArray.getJSONObject(fi).optString(
                                        "cname");
                            }
                            if (fiJSONArray.getJSONObject(fi).has("id")) {
                                formatid = fiJSONArray.getJSONObject(fi).optInt(
                                        "id");
                            }
                            if (fiJSONArray.getJSONObject(fi).has("lmt")) {
                                vipstate = fiJSONArray.getJSONObject(fi).optInt(
                                        "lmt");
                                if (vipstate != 0) {
                                    vipstate = 1;
                                }
                            }
                            if (fiJSONArray.getJSONObject(fi).has("fs")) {
                                fs = fiJSONArray.getJSONObject(fi)
                                        .optLong("fs");
                            }
                            if (fiJSONArray.getJSONObject(fi).has("video")) {
                                videoCodec = fiJSONArray.getJSONObject(fi)
                                        .optInt("video", 1);
                            }
                            if (fiJSONArray.getJSONObject(fi).has("audio")) {
                                audioCodec = fiJSONArray.getJSONObject(fi)
                                        .optInt("audio", 1);
                            }
                            if (fiJSONArray.getJSONObject(fi).has("drm")) {
                                drm = fiJSONArray.getJSONObject(fi)
                                        .optInt("drm");
                            }
                            format.setDefn(name);
                            format.setVip(vipstate);
                            format.setDefnId(formatid);
                            format.setFileSize(fs);
                            format.setVideoCodec(videoCodec);
                            format.setAudioCodec(audioCodec);
                            format.setDrm(drm);
                            // Same display-name rule as in the XML branch.
                            if (!TextUtils.isEmpty(cname)) {
                                format.setDefnName(MapUtils.toDefnName(cname));
                            } else {
                                format.setDefnName(AccessibilityAdapter.getDefinitionName(name));
                            }

                            if (fiJSONArray.getJSONObject(fi).has("sl")) {
                                isSel = fiJSONArray.getJSONObject(fi).optInt(
                                        "sl");
                            }
                            // As in the XML branch, the current definition is set before
                            // addDefinition normalises the same object in place.
                            if (isSel == 1) {
                                videoInfo.setCurDefinition(format);
                            }

                            videoInfo = addDefinition(videoInfo, format);
                        }

                        // sfl is optional. Unlike the XML branch, every fi entry here is added as
                        // a subtitle even without a name or url.
                        if (vinfoJson.has("sfl")) {
                            JSONObject sflObject = vinfoJson
                                    .getJSONObject("sfl");
                            if (sflObject != null) {
                                if (sflObject.has("fi")) {
                                    JSONArray sflJSONArray = vinfoJson
                                            .getJSONObject("sfl").getJSONArray(
                                                    "fi");
                                    for (int sfl = 0; sfl < sflJSONArray
                                            .length(); sfl++) {
                                        SubTitle subTitle = new SubTitle();
                                        if (sflJSONArray.getJSONObject(sfl).has(
                                                "name")) {
                                            subTitle.setmName(sflJSONArray
                                                    .getJSONObject(sfl)
                                                    .optString("name"));
                                        }
                                        if (sflJSONArray.getJSONObject(sfl).has(
                                                "url")) {
                                            subTitle.setmUrl(sflJSONArray
                                                    .getJSONObject(sfl)
                                                    .optString("url"));
                                        }
                                        if (sflJSONArray.getJSONObject(sfl).has(
                                                "keyid")) {
                                            subTitle.setmKeyId(sflJSONArray
                                                    .getJSONObject(sfl)
                                                    .optString("keyid"));
                                        }
                                        videoInfo.addSubTitle(subTitle);
                                    }
                                }
                            }
                        }

                        // dltype and ip are required top-level keys; a missing one throws before
                        // anything under vl is read.
                        videoInfo.setDlType(vinfoJson.getInt("dltype"));
                        videoInfo.setWanIP(vinfoJson.getString("ip"));

                        //只处理第一个 videoItem（vi）
                        JSONArray viJSONArray = vinfoJson.getJSONObject("vl")
                                .getJSONArray("vi");
                        // An empty vi array skips this block, but the reads after it fetch element
                        // 0 again and throw, leaving exem, the pre-play time and the PL type
                        // unset.
                        if (viJSONArray.length() > 0) {
                            JSONObject vi = viJSONArray.getJSONObject(0);

                            // br is read only in the JSON branch; it feeds the br query parameter
                            // of the non-HLS URLs.
                            if (vi.has("br")) {
                                videoInfo.setBr(vi.optString("br"));
                            }
                            if (vi.has("iflag")) {
                                videoInfo.setIflag(vi.optInt("iflag"));
                            }

                            // Set here with optInt and set again further down from td with
                            // optDouble, so the later value is the one kept.
                            if (vi.has("td")) {
                                videoInfo.setDuration(vi.optInt("td"));
                            }
                            if (vi.has("vw")) {
                                videoInfo.setVideoWidth(vi.optInt("vw"));
                            }
                            if (vi.has("vh")) {
                                videoInfo.setVideoHeight(vi.optInt("vh"));
                            }
                            if (vi.has("vid")) {
                                videoInfo.setVid(vi.getString("vid"));
                            }
                            if (vi.has("fs")) {
                                videoInfo.setFileSize(vi.optLong("fs"));
                            }
                            if (vi.has("ch")) {
                                videoInfo.setPayCh(vi.optInt("ch"));
                            }
                            if (vi.has("st")) {
                                videoInfo.setSt(vi.optInt("st"));
                            }
                            if (vi.has("type")) {
                                videoInfo.setType(vi.optInt("type"));
                            }
                            if (vi.has("drm")) {
                                videoInfo.setDrm(vi.optInt("drm"));
                            }
                            if (vi.has("enc")) {
                                videoInfo.setEnc(vi.optInt("enc"));
                            }
                            if (vi.has("token")) {
                                videoInfo.setToken(vi.optString("token"));
                            }
                            if (vi.has("fvkey")) {
                                videoInfo.setFvkey(vi.optString("fvkey"));
                            }
                            if (vi.has("fsha")) {
                                videoInfo.setFsha(vi.optString("fsha"));
                            }
                            if (vi.has("level")) {
                                videoInfo.setLevel(vi.optString("level"));
                            }

                            if (vi.has("sp")) {
                                videoInfo.setSp(vi.optString("sp"));
                            }

                            if (vi.has("videotype")) {
                                int videoType = vi.optInt("videotype");
                                videoInfo.setVideoType(videoType);
                            }

                            // Any non-empty string counts as true, including "0".
                            if (vi.has("base")) {
                                videoInfo.setBase(!vi.optString("base").isEmpty());
                            }
                            if (vi.has("mst")) {
                                videoInfo
                                        .setMediaVideoState(vi.optInt("mst"));
                            }
                            if (vi.has("wh")) {
                                // wh may arrive as a number or a string; getString gives its text,
                                // which is parsed with 0 as the fallback.
                                videoInfo.setWHRadio(MapUtils.parseFloat(vi.getString("wh"), 0));
                            }
                            if (vi.has("vr")) {
                                // getInt throws for a value that is not a number, ending the parse
                                // here where optInt would have given 0; vst and tie below behave
                                // the same way.
                                videoInfo.setMediaVideoType(vi.getInt("vr"));
                            }

                            if (vi.has("head")) {
                                videoInfo.setStartPos(vi.optInt("head"));
                            }
                            if (vi.has("tail")) {
                                videoInfo.setEndPos(vi.optInt("tail"));
                            }

                            if (vi.has("vst")) {
                                videoInfo.setVst(vi.getInt("vst"));
                            }
                            if (vi.has("tie")) {
                                videoInfo.setTie(vi.getInt("tie"));
                            }

                            // fn stays empty when absent, which shapes the section URLs built
                            // below.
                            String fn = "";
                            if (vi.has("fn")) {
                                fn = vi.optString("fn");
                                videoInfo.setFn(fn);
                            }

                            // Sections are read only when fc is above 0, which also forces dltype
                            // to 4, whereas the XML branch handles fc and ci independently; ci
                            // must exist once fc is positive.
                            if (vi.has("cl")) {
                                if (vi.getJSONObject("cl")
                                        .optInt("fc") > 0) {
                                    videoInfo.setDlType(4);
                                    JSONArray ciJSONArray = vi
                                            .getJSONObject("cl")
                                            .getJSONArray("ci");
                                    int len = ciJSONArray.length();
                                    for (int fi = 0; fi < len; fi++) {
                                        Section section = new Section();
                                        if (ciJSONArray.getJSONObject(fi)
                                                .has("cd")) {
                                            section.setCd(ciJSONArray
                                                    .getJSONObject(fi).optDouble("cd"));
                                        }
                                        if (ciJSONArray.getJSONObject(fi)
                                                .has("cs")) {
                                            section.setSize(ciJSONArray
                                                    .getJSONObject(fi).optInt("cs"));
                                        }

                                        // Removes every ".mp4" from fn and inserts the idx: fn
                                        // "abc.mp4" with idx "2" gives "abc.2.mp4", and an empty
                                        // fn gives ".2.mp4".
                                        String tmpfn = fn.replace(".mp4", "");
                                        if (ciJSONArray.getJSONObject(fi).has(
                                                "idx")) {
                                            section.setUrl(tmpfn
                                                    + "."
                                                    + ciJSONArray.getJSONObject(
                                                    fi).optString("idx")
                                                    + ".mp4");
                                        }

                                        if (ciJSONArray.getJSONObject(fi).has("keyid")) {
                                            section.setKeyId(ciJSONArray.getJSONObject(
                                                    fi).optString("keyid"));
                                        }
                                        videoInfo.addSection(section);
                                    }
                                }
                            }
                            // ul with its ui array is required under the first vi; here the index
                            // ui counts only array entries, unlike the XML branch where non-ui
                            // children count too.
                            JSONArray urlArray = viJSONArray.getJSONObject(0)
                                    .getJSONObject("ul").getJSONArray("ui");
                            final int urlLen = urlArray.length();
                            for (int ui = 0; ui < urlLen; ui++) {
                                ReferUrl referUrlObj = new ReferUrl();
                                if (urlArray.getJSONObject(ui).has("url")) {
                                    referUrlObj.setUrl(urlArray.getJSONObject(ui)
                                            .getString("url"));
                                    String url1 = urlArray.getJSONObject(ui)
                                            .getString("url");
                                    // Same host extraction as in the XML branch, keyed by the
                                    // array index.
                                    String regex = "(?<=//|)((\\w)+\\.)+\\w+";
                                    Pattern p = Pattern.compile(regex);
                                    if (url1 != null
                                            && !TextUtils.isEmpty(url1)) {
                                        Matcher m2 = p.matcher(url1);
                                        if (m2.find() && m2.group() != null) {
                                            videoInfo.addVideoDownloadHostItem(ui, m2.group());
                                        }
                                    }
                                }
                                if (urlArray.getJSONObject(ui).has("dt")) {
                                    referUrlObj.setDt(urlArray
                                            .getJSONObject(ui).optInt("dt"));
                                }
                                if (urlArray.getJSONObject(ui).has("vt")) {
                                    referUrlObj.setVt(urlArray
                                            .getJSONObject(ui).optInt("vt"));
                                }
                                // The hls object is converted by parseHlsNode, which reads the
                                // same four keys as the XML branch.
                                if (urlArray.getJSONObject(ui).has("hls")) {
                                    HlsNode hlsNode = parseHlsNode((urlArray.getJSONObject(ui).getJSONObject("hls")));
                                    referUrlObj.setHlsNode(hlsNode);
                                }
                                if (urlArray.getJSONObject(ui).has("path")) {
                                    referUrlObj.setPath(urlArray
                                            .getJSONObject(ui).optString("path"));
                                }
                                if (urlArray.getJSONObject(ui).has("spip")) {
                                    referUrlObj.setSpip(urlArray
                                            .getJSONObject(ui).optString("spip"));
                                }
                                if (urlArray.getJSONObject(ui).has("spport")) {
                                    referUrlObj.setSpPort(urlArray
                                            .getJSONObject(ui).optInt("spport"));
                                }
                                if (urlArray.getJSONObject(ui).has("dtc")) {
                                    referUrlObj.setDtc(urlArray
                                            .getJSONObject(ui).optInt("dtc"));
                                }
                                // Stored for every entry, even one without a url key.
                                videoInfo.setReferUrl(ui, referUrlObj);
                            }

                            // wl and its wi array are required too; a response without them throws
                            // after the refer URLs are stored but before logos, danmu and the
                            // remaining fields.
                            JSONObject LogoObject = viJSONArray
                                    .getJSONObject(0).getJSONObject("wl");
                            if (LogoObject.has("action")) {
                                videoInfo.setAction(LogoObject.getString("action"));
                            }

                            JSONArray wiJSONArray = viJSONArray
                                    .getJSONObject(0).getJSONObject("wl")
                                    .getJSONArray("wi");
                            int witlen = wiJSONArray.length();
                            for (int wi = 0; wi < witlen; wi++) {
                                TVKLogo logo = new TVKLogo();
                                if (wiJSONArray.getJSONObject(wi).has("x")) {
                                    logo.setX(wiJSONArray.getJSONObject(wi)
                                            .optInt("x"));
                                }
                                if (wiJSONArray.getJSONObject(wi).has("y")) {
                                    logo.setY(wiJSONArray.getJSONObject(wi)
                                            .optInt("y"));
                                }
                                if (wiJSONArray.getJSONObject(wi).has("w")) {
                                    logo.setWidth(wiJSONArray.getJSONObject(wi)
                                            .optInt("w"));
                                }
                                if (wiJSONArray.getJSONObject(wi).has("h")) {
                                    logo.setHeight(wiJSONArray.getJSONObject(wi)
                                            .optInt("h"));
                                }
                                if (wiJSONArray.getJSONObject(wi).has("a")) {
                                    logo.setAlpha(wiJSONArray
                                            .getJSONObject(wi).optInt("a"));
                                }
                                if (wiJSONArray.getJSONObject(wi).has("id")) {
                                    logo.setId(wiJSONArray.getJSONObject(wi)
                                            .optInt("id"));
                                }
                                if (wiJSONArray.getJSONObject(wi).has("md5")) {
                                    logo.setMd5(wiJSONArray.getJSONObject(wi)
                                            .getString("md5"));
                                }
                                if (wiJSONArray.getJSONObject(wi).has("url")) {
                                    logo.setUrl(wiJSONArray.getJSONObject(wi)
                                            .getString("url"));
                                }
                                // Checked after url, so when an entry has both, surl is the one
                                // kept.
                                if (wiJSONArray.getJSONObject(wi).has("surl")) {
                                    logo.setUrl(wiJSONArray.getJSONObject(wi)
                                            .getString("surl"));
                                }
                                logo.setShow(true);
                                videoInfo.addLogo(logo);
                            }
                        }

                        // The remaining first-vi fields are reached by walking vl again. dm and
                        // hevc are read as strings and parsed with MapUtils.parseInt, so
                        // non-numeric text gives 0.
                        if (vinfoJson.getJSONObject("vl")
                                .getJSONArray("vi").getJSONObject(0).has("dm")) {
                            videoInfo.setDanmuState(MapUtils.parseInt(vinfoJson
                                    .getJSONObject("vl").getJSONArray("vi")
                                    .getJSONObject(0).optString("dm"), 0));
                        }

                        if (vinfoJson.getJSONObject("vl")
                                .getJSONArray("vi").getJSONObject(0)
                                .has("hevc")) {
                            int hevc = MapUtils.parseInt(vinfoJson.getJSONObject("vl")
                                    .getJSONArray("vi").getJSONObject(0).optString("hevc"), 0);

                            // For example, 0 or unparsable text gives false, and any other number
                            // gives true.
                            if (hevc == 0) {
                                videoInfo.setIsHevc(false);
                            } else {
                                videoInfo.setIsHevc(true);
                            }
                        }

                        if (vinfoJson.getJSONObject("vl")
                                .getJSONArray("vi").getJSONObject(0)
                                .has("lnk")) {
                            videoInfo.setLnk(vinfoJson.getJSONObject("vl")
                                    .getJSONArray("vi").getJSONObject(0).optString("lnk"));
                        }

                        if (vinfoJson.getJSONObject("vl")
                                .getJSONArray("vi").getJSONObject(0).has("ti")) {
                            videoInfo
                                    .setTitle(vinfoJson
                                            .getJSONObject("vl")
                                            .getJSONArray("vi")
                                            .getJSONObject(0).optString("ti"));
                        }

                        if (vinfoJson.getJSONObject("vl")
                                .getJSONArray("vi").getJSONObject(0)
                                .has("targetid")) {
                            videoInfo
                                    .setTargetId(vinfoJson
                                            .getJSONObject("vl")
                                            .getJSONArray("vi")
                                            .getJSONObject(0)
                                            .optString("targetid"));
                        }

                        if (vinfoJson.getJSONObject("vl")
                                .getJSONArray("vi").getJSONObject(0).has("ch")) {
                            videoInfo
                                    .setPayCh(vinfoJson.getJSONObject("vl")
                                            .getJSONArray("vi")
                                            .getJSONObject(0).optInt("ch"));
                        }

                        if (vinfoJson.getJSONObject("vl")
                                .getJSONArray("vi").getJSONObject(0).has("st")) {
                            videoInfo.setSt(vinfoJson.getJSONObject("vl")
                                    .getJSONArray("vi").getJSONObject(0)
                                    .optInt("st"));
                        }

                        // Overwrites the td value set earlier: optDouble is truncated to int, e.g.
                        // 125.8 gives 125.
                        if (vinfoJson.getJSONObject("vl")
                                .getJSONArray("vi").getJSONObject(0).has("td")) {
                            videoInfo.setDuration((int) vinfoJson
                                    .getJSONObject("vl").getJSONArray("vi")
                                    .getJSONObject(0).optDouble("td"));
                        }
                        if (vinfoJson.getJSONObject("vl")
                                .getJSONArray("vi").getJSONObject(0).has("fs")) {
                            videoInfo.setFileSize(vinfoJson.getJSONObject("vl")
                                    .getJSONArray("vi").getJSONObject(0)
                                    .optLong("fs"));
                        }

                        if (vinfoJson.getJSONObject("vl")
                                .getJSONArray("vi").getJSONObject(0).has("pl")) {
                            videoInfo
                                    .setPLString(vinfoJson
                                            .getJSONObject("vl")
                                            .getJSONArray("vi")
                                            .getJSONObject(0).optString("pl"));
                        }

                        // Only the first li entry under ll is read, and ll must contain a
                        // non-empty li array; a nonzero show turns cropping on.
                        if (vinfoJson.getJSONObject("vl")
                                .getJSONArray("vi").getJSONObject(0)
                                .has("ll")) {
                            JSONArray lcInfoJSONArray = vinfoJson
                                    .getJSONObject("vl")
                                    .getJSONArray("vi")
                                    .getJSONObject(0)
                                    .getJSONObject("ll")
                                    .getJSONArray("li");
                            int lch = lcInfoJSONArray.getJSONObject(0).optInt(
                                    "h");
                            int lcw = lcInfoJSONArray.getJSONObject(0).optInt(
                                    "w");
                            int lcx = lcInfoJSONArray.getJSONObject(0).optInt(
                                    "x");
                            int lcy = lcInfoJSONArray.getJSONObject(0).optInt(
                                    "y");
                            int showint = lcInfoJSONArray.getJSONObject(0)
                                    .optInt("show");
                            boolean show = showint != 0;
                            videoInfo.setCropH(lch);
                            videoInfo.setCropW(lcw);
                            videoInfo.setCropX(lcx);
                            videoInfo.setCropY(lcy);
                            videoInfo.setCropShow(show);
                        }

                        // exem is optional; without it the value stays whatever TVKVideoInfo
                        // already holds.
                        if (vinfoJson.has("exem")) {
                            videoInfo.setExem(vinfoJson.optInt("exem"));
                        }
                        // Same decision as in the XML branch, but preview is the top-level key
                        // read with optInt, so a non-numeric value gives 0 rather than the 300
                        // used for XML, and a missing key leaves the pre-play time unchanged.
                        boolean bOpenDolbyAudio = TVKMediaPlayerConfig.PlayerConfig.enable_dolby_preview.getValue();
                        if (bOpenDolbyAudio) {
                            if (videoInfo.getExem() > 0
                                    || videoInfo.getSt() == 8) {
                                if (vinfoJson.has("preview")) {
                                    videoInfo.setPrePlayTime(vinfoJson.optInt("preview"));
                                }
                            } else if (videoInfo.getSt() == 2) {
                                videoInfo.setPrePlayTime(videoInfo
                                        .getDuration());
                            } else {
                                videoInfo.setPrePlayTime(videoInfo
                                        .getDuration());
                            }
                        } else {
                            if (videoInfo.getSt() == 2) {
                                videoInfo.setPrePlayTime(videoInfo
                                        .getDuration());
                            } else {
                                if (videoInfo.getSt() == 8
                                        || videoInfo.getExem() > 0) {
                                    if (vinfoJson.has("preview")) {
                                        videoInfo.setPrePlayTime(vinfoJson.optInt("preview"));
                                    }
                                } else {
                                    videoInfo.setPrePlayTime(videoInfo
                                            .getDuration());
                                }
                            }
                        }
                        // JSON results are tagged with PL type 1.
                        videoInfo.setPLType(1);
                    }
                }
            } catch (Exception ex) {
                // Parse failures are logged and swallowed so that the partly filled object still
                // reaches the fallback below.
                TVKLog.printStackTrace("MediaPlayermgr", ex);
            }
        }

        // Runs for every outcome of the parse, adding a default or normalised current definition;
        // the non-"o" status return above uses the same fallback.
        return addDefinitionsFallback(videoInfo);
    }

    /**
     * Copies pt, st, hk and stype into a new HlsNode, leaving its defaults for absent keys. Every
     * read is guarded by has, so getString on pt cannot hit a missing key; pt is the path appended
     * to backup HLS URLs and hk becomes their hlskey.
     */
    private HlsNode parseHlsNode(JSONObject jsonObject) throws JSONException {

        HlsNode hlsNode = new HlsNode();
        if (jsonObject.has("pt")) {
            hlsNode.setPath(jsonObject.getString("pt"));
        }
        if (jsonObject.has("st")) {
            hlsNode.setSt(jsonObject.optInt("st"));
        }
        if (jsonObject.has("hk")) {
            hlsNode.setHlsKey(jsonObject.optString("hk"));
        }
        if (jsonObject.has("stype")) {
            hlsNode.setStype(jsonObject.optString("stype"));
        }
        return hlsNode;
    }

    /**
     * Makes sure the result has a current definition. Without one, a new "hd" entry with VIP 0 and
     * the display name for "hd" is created; otherwise the existing one is normalised in place. If
     * the definition list is null, the current definition is added as its only entry. Returns the
     * same object, or null only when given null.
     */
    private TVKVideoInfo addDefinitionsFallback(TVKVideoInfo videoInfo) {
        if (videoInfo == null) {
            return null;
        }
        if (videoInfo.getCurDefinition() == null) {
            DefnInfo defnInfo = new DefnInfo();
            defnInfo.setDefn("hd");
            defnInfo.setDefnName(AccessibilityAdapter.getDefinitionName("hd"));
            defnInfo.setVip(0);
            videoInfo.setCurDefinition(defnInfo);
        } else {
            videoInfo.setCurDefinition(normalizeDefinition(videoInfo
                    .getCurDefinition()));
        }
        if (videoInfo.getDefinitionList() == null) {
            videoInfo.addDefinition(videoInfo.getCurDefinition());
        }
        return videoInfo;
    }

    /**
     * Edits the DefnInfo in place and returns the same object. A defn of "mp4" in any letter case
     * becomes "hd" with the matching display name, e.g. "MP4" gives "hd"; an empty display name is
     * then filled from the defn. getDefn must not be null, since equalsIgnoreCase is called on it.
     */
    private DefnInfo normalizeDefinition(DefnInfo defnInfo) {
        if (defnInfo == null) {
            return null;
        }
        if (defnInfo.getDefn()
                .equalsIgnoreCase("mp4")) {
            defnInfo.setDefn("hd");
            defnInfo.setDefnName(AccessibilityAdapter.getDefinitionName("hd"));
        }

        if (TextUtils.isEmpty(defnInfo.getDefnName())) {
            defnInfo.setDefnName(AccessibilityAdapter.getDefinitionName(defnInfo.getDefn()));
        }
        return defnInfo;
    }

    /**
     * Normalises defnInfo and appends it, with one rule for "hd": if the list already holds an
     * "hd" entry, a new "hd" whose display name equals the default "hd" name is skipped, while one
     * with any other name replaces the existing entry. For example, a second fi named "mp4"
     * becomes "hd" with the default name and is dropped when "hd" is already listed. Other
     * definitions are always appended, duplicates included. Returns the same videoInfo.
     */
    private TVKVideoInfo addDefinition(TVKVideoInfo videoInfo,
                                       DefnInfo defnInfo) {
        DefnInfo afterNormalizeInfo = normalizeDefinition(defnInfo);
        boolean isNeedAdd = true;
        boolean isNeedRemove = false;
        DefnInfo removeInfo = null;

        // Only the first existing "hd" entry is examined; the loop stops after it.
        if (afterNormalizeInfo.getDefn().equalsIgnoreCase("hd")
                && videoInfo.getDefinitionList() != null) {
            for (DefnInfo defaultInfo : videoInfo.getDefinitionList()) {
                if (defaultInfo.getDefn().compareToIgnoreCase("hd") == 0) {
                    if (afterNormalizeInfo.getDefnName().compareToIgnoreCase(AccessibilityAdapter.getDefinitionName("hd")) == 0) {
                        isNeedAdd = false;
                    } else {
                        isNeedRemove = true;
                        removeInfo = defaultInfo;
                    }
                    break;
                }
            }
        }
        // Removal happens after the loop has finished, so the list is not changed while it is
        // being iterated.
        if (videoInfo.getDefinitionList() != null) {
            if (isNeedRemove && removeInfo != null) {
                TVKLog.i(TAG, "isNeedRemove");
                videoInfo.getDefinitionList().remove(removeInfo);
            }
        }
        if (isNeedAdd) {
            videoInfo.addDefinition(afterNormalizeInfo);
        }
        return videoInfo;
    }

    /**
     * Serialises a DOM node into tag-wrapped text for setPLString and removes each child after
     * handling it, leaving the node empty. An element whose first child is itself an element is
     * wrapped in its own tags around the recursion; a childless child such as text is wrapped in
     * its parent's tag. For example, a pl element holding a p element holding an n element with
     * text a yields open tags pl, p, n, then a, then close tags n, p, pl.
     */
    private String nodeToString(Node node) {
        StringBuilder sb = new StringBuilder();
        Node n;
        boolean addTag = false;
        try {
            // Whether to add outer tags is decided from the first child only: a text first child
            // means no outer tags even if element children follow.
            if (node.hasChildNodes()) {
                if (node.getFirstChild().hasChildNodes()) {
                    addTag = true;
                    sb.append("<").append(node.getNodeName()).append(">");
                } else {
                    addTag = false;
                }
            }
            // Each pass handles the first child and then removes it, so the loop ends once every
            // child is consumed.
            while (node.hasChildNodes()) {
                n = node.getFirstChild();
                if (n.hasChildNodes()) {
                    sb.append(nodeToString(n));
                } else {
                    // A leaf child is wrapped in the parent's name, so an element with two
                    // text-like children yields two separate tag pairs.
                    sb.append("<").append(node.getNodeName()).append(">");
                    sb.append(n.getNodeValue());
                    sb.append("</").append(node.getNodeName()).append(">");
                }
                node.removeChild(node.getFirstChild());

            }
            if (addTag) {
                sb.append("</").append(node.getNodeName()).append(">");
            }
        } catch (Exception ex) {
            // On an exception the text built so far is returned, with only a warning logged.
            TVKLog.w(TAG, "get pl error");
        }
        return sb.toString();
    }


}
