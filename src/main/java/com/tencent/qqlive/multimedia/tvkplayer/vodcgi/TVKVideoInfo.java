/*
 * Collects what one video info answer yields, filled field by field through setters and read back
 * by the player. Most values are plain fields. The collections (sections, refer urls, logos,
 * download hosts) start empty and are only appended to or slotted into, so their getters never
 * return null. Refer urls are kept by index, and slot 0 drives the derived urls: getUrlPrefix
 * returns its url, and getHlsBaseUrl joins that url to its HLS node's path. getUrlPath falls back
 * to the file name, and subtitles are looked up in the list the parent class holds.
 */
package com.tencent.qqlive.multimedia.tvkplayer.vodcgi;

import android.util.SparseArray;

import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.logo.TVKLogo;

import java.util.ArrayList;

import jce.struct.PackageData;
import jce.struct.Reward;

/**
 * An on-demand video as the video info server describes it: its play urls and their parts
 * (sections, refer urls for HLS), keys, size and crop, watermarks (logos) and the raw answer.
 */
public class TVKVideoInfo extends TVKNetVideoInfo {

    /** One part of a video cut into clips. */
    public static class Section {
        /**
         * Every field starts at its Java default (0, 0.0 or null) until its setter runs. Nothing
         * here checks or converts the values.
         */
        private double cd;
        private float duration;
        private int fileSize;
        private String keyId;
        private int size;
        private String url;

        public void setCd(double value) {
            this.cd = value;
        }

        public void setDuration(float value) {
            this.duration = value;
        }

        /**
         * Returns what setDuration stored, or 0.0 when it was never called.
         */
        public float getDuration() {
            return duration;
        }

        public void setFileSize(int value) {
            this.fileSize = value;
        }

        public int getFileSize() {
            return fileSize;
        }

        public void setKeyId(String value) {
            this.keyId = value;
        }

        public void setSize(int value) {
            this.size = value;
        }

        public void setUrl(String value) {
            this.url = value;
        }
    }

    /** One of the CDN urls the video can be fetched from, with its HLS node. */
    public static class ReferUrl {
        /**
         * Of these fields, only url and hlsNode are read back, by getUrlPrefix and getHlsBaseUrl
         * of the outer class. The rest are stored as given.
         */
        private int dt;
        private int dtc;
        /**
         * May stay null, in which case getHlsBaseUrl uses the url alone.
         */
        private HlsNode hlsNode;
        private String path;
        private int spPort;
        private String spip;
        private String url;
        private int vt;

        public void setDt(int value) {
            this.dt = value;
        }

        public void setDtc(int value) {
            this.dtc = value;
        }

        public void setHlsNode(HlsNode value) {
            this.hlsNode = value;
        }

        public HlsNode getHlsNode() {
            return hlsNode;
        }

        public void setPath(String value) {
            this.path = value;
        }

        public void setSpPort(int value) {
            this.spPort = value;
        }

        public void setSpip(String value) {
            this.spip = value;
        }

        public void setUrl(String value) {
            this.url = value;
        }

        public String getUrl() {
            return url;
        }

        public void setVt(int value) {
            this.vt = value;
        }
    }

    /** The HLS part of a refer url. */
    public static class HlsNode {
        private String hlsKey;
        /**
         * Appended to the refer url by getHlsBaseUrl with no separator, so any slash needed
         * between them has to be in one of the two strings.
         */
        private String path;
        private int st;
        private String stype;

        public void setHlsKey(String value) {
            this.hlsKey = value;
        }

        public void setPath(String value) {
            this.path = value;
        }

        public void setSt(int value) {
            this.st = value;
        }

        public void setStype(String value) {
            this.stype = value;
        }

        public String getHlsKey() {
            return hlsKey;
        }

        public String getPath() {
            return path;
        }
    }

    /**
     * Lists of extra hosts keyed by refer url index. It is final and created up front, so
     * addVideoDownloadHostItem never sees it null and each index gets its own list on first use.
     */
    private final SparseArray<ArrayList<String>> downloadHosts = new SparseArray<>();

    private String action;
    private String actionUrl;
    private String[] backupUrls;
    private boolean base;
    /**
     * bitrate and br are separate fields: getBr returns only what setBr stored, and setBitrate
     * writes the other one.
     */
    private String bitrate;
    private String br;
    private String[] clipUrls;
    private int cropH;
    private boolean cropShow;
    private int cropW;
    private int cropX;
    private int cropY;
    private int danmuState;
    private int dlType;
    private int downloadType;
    private int drm;
    private String drmKey;
    private int enc;
    private boolean encrypted;
    private int endPos;
    private String fileName;
    private String fn;
    private String fsha;
    /**
     * Read back through getVkey.
     */
    private String fvkey;
    private int ifTag;
    private int iflag;
    private String level;
    private int limit;
    private String lnk;
    private boolean localVideo;
    private int mediaVideoState;
    private int mediaVideoType;
    private String pLString;
    private int pLType;
    private PackageData packageData;
    private ArrayList<Reward> pictureList;
    private String playUrl;
    /**
     * These are longs, unlike the int startPos and endPos. Both stay 0 until their setters run.
     */
    private long prePlayEndPos;
    private long prePlayStartPos;
    private String rawJson;
    private String sha;
    private String sp;
    private int startPos;
    private int status;
    private String targetId;
    private int tie;
    private String token;
    private int type;
    private String urlPath;
    private int videoHeight;
    private int videoType;
    private int videoWidth;
    private int vst;
    private float wHRadio;
    private String wanIP;
    private int cdnId;
    private int drmType;
    private String dynamicLogoUrl;
    private int encryption;
    private String extraData;
    private int extraFlag;
    private int formatType;
    private int height;
    private int logoHeight;
    private String logoUrl;
    private int logoWidth;
    private int logoX;
    private int logoY;
    private ArrayList<TVKLogo> logos = new ArrayList<>();
    private String originalResponse;
    private String payInfo;
    private String playSessionId;
    /**
     * May hold null slots, because setReferUrl pads with nulls up to the index it writes. Both
     * readers of slot 0 check for that.
     */
    private ArrayList<ReferUrl> referUrls = new ArrayList<>();
    private Object responseData;
    /**
     * Keeps the order of addSection calls, with no sorting or de-duplication.
     */
    private ArrayList<Section> sectionList = new ArrayList<>();
    private String[] urls;
    private int vodType;
    private String watermark;
    private int width;
    private boolean logoShow;

    public void setAction(String value) {
        this.action = value;
    }

    public void setActionUrl(String value) {
        this.actionUrl = value;
    }

    /**
     * Keeps the caller's array itself, not a copy, so later writes to that array show through
     * getBackupUrls. A null is stored as is.
     */
    public void setBackupUrls(String[] value) {
        this.backupUrls = value;
    }

    public String[] getBackupUrls() {
        return backupUrls;
    }

    public void setBase(boolean value) {
        this.base = value;
    }

    public void setBitrate(String value) {
        this.bitrate = value;
    }

    public String getBr() {
        return br;
    }

    public void setBr(String value) {
        this.br = value;
    }

    public String[] getClipUrls() {
        return clipUrls;
    }

    /**
     * Like setBackupUrls, this stores the array reference without copying it.
     */
    public void setClipUrls(String[] value) {
        this.clipUrls = value;
    }

    public void setCropH(int value) {
        this.cropH = value;
    }

    public void setCropShow(boolean value) {
        this.cropShow = value;
    }

    public void setCropW(int value) {
        this.cropW = value;
    }

    public void setCropX(int value) {
        this.cropX = value;
    }

    public void setCropY(int value) {
        this.cropY = value;
    }

    public void setDanmuState(int value) {
        this.danmuState = value;
    }

    public void setDlType(int value) {
        this.dlType = value;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int value) {
        this.downloadType = value;
    }

    public int getDrm() {
        return drm;
    }

    public void setDrm(int value) {
        this.drm = value;
    }

    public void setDrmKey(String value) {
        this.drmKey = value;
    }

    public void setEnc(int value) {
        this.enc = value;
    }

    public void setEncrypted(boolean value) {
        this.encrypted = value;
    }

    public int getEndPos() {
        return endPos;
    }

    public void setEndPos(int value) {
        this.endPos = value;
    }

    public void setFileName(String value) {
        this.fileName = value;
    }

    public void setFn(String value) {
        this.fn = value;
    }

    public void setFsha(String value) {
        this.fsha = value;
    }

    public void setFvkey(String value) {
        this.fvkey = value;
    }

    public void setIfTag(int value) {
        this.ifTag = value;
    }

    public void setIflag(int value) {
        this.iflag = value;
    }


    public String getLevel() {
        return level;
    }

    public void setLevel(String value) {
        this.level = value;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int value) {
        this.limit = value;
    }

    public void setLnk(String value) {
        this.lnk = value;
    }

    public void setLocalVideo(boolean value) {
        this.localVideo = value;
    }

    public boolean isLocalVideo() {
        return localVideo;
    }

    public void setMediaVideoState(int value) {
        this.mediaVideoState = value;
    }

    public void setMediaVideoType(int value) {
        this.mediaVideoType = value;
    }

    public void setPLString(String value) {
        this.pLString = value;
    }

    public void setPLType(int value) {
        this.pLType = value;
    }

    public void setPackageData(PackageData value) {
        this.packageData = value;
    }

    public void setPictureList(ArrayList<Reward> value) {
        this.pictureList = value;
    }

    /**
     * Separate from the url of any refer url; getHlsBaseUrl and getUrlPrefix never read this
     * field.
     */
    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String value) {
        this.playUrl = value;
    }

    /**
     * Overrides the parent's getter with this class's private field, so the value comes only from
     * setPrePlayEndPos and is 0 until then. The same holds for the start position below.
     */
    @Override
    public long getPrePlayEndPos() {
        return prePlayEndPos;
    }

    @Override
    public long getPrePlayStartPos() {
        return prePlayStartPos;
    }

    public void setPrePlayEndPos(long value) {
        this.prePlayEndPos = value;
    }

    public void setPrePlayStartPos(long value) {
        this.prePlayStartPos = value;
    }

    public void setRawJson(String value) {
        this.rawJson = value;
    }

    public String getSha() {
        return sha;
    }

    public void setSha(String value) {
        this.sha = value;
    }

    public void setSp(String value) {
        this.sp = value;
    }

    public int getStartPos() {
        return startPos;
    }

    public void setStartPos(int value) {
        this.startPos = value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int value) {
        this.status = value;
    }

    public void setTargetId(String value) {
        this.targetId = value;
    }

    public void setTie(int value) {
        this.tie = value;
    }

    public void setToken(String value) {
        this.token = value;
    }

    public void setType(int value) {
        this.type = value;
    }

    /** The path after the prefix: the file name until the full play url is set. */
    public String getUrlPath() {
        // Returns urlPath once setUrlPath has given a non-null value. Otherwise it returns the
        // value from setFn, which is also null when neither was set. Setting urlPath back to null
        // brings back the fn fallback.
        return urlPath != null ? urlPath : fn;
    }

    public void setUrlPath(String value) {
        this.urlPath = value;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int value) {
        this.videoHeight = value;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int value) {
        this.videoType = value;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int value) {
        this.videoWidth = value;
    }

    public void setVst(int value) {
        this.vst = value;
    }

    public void setWHRadio(float value) {
        this.wHRadio = value;
    }

    public void setWanIP(String value) {
        this.wanIP = value;
    }

    public int getCdnId() {
        return cdnId;
    }

    public int getDrmType() {
        return drmType;
    }

    public String getDynamicLogoUrl() {
        return dynamicLogoUrl;
    }

    public int getEncryption() {
        return encryption;
    }

    public String getExtraData() {
        return extraData;
    }

    public int getExtraFlag() {
        return extraFlag;
    }

    public int getFormatType() {
        return formatType;
    }

    public int getHeight() {
        return height;
    }

    /** The first refer url with its HLS node's path (the m3u8 to play). */
    public String getHlsBaseUrl() {
        // An empty list and a null slot 0 (left by setReferUrl padding) both mean there is no base
        // url.
        if (referUrls.isEmpty() || referUrls.get(0) == null) {
            return null;
        }
        ReferUrl first = referUrls.get(0);
        // Joins url and path as plain strings: url "A/" with path "B.m3u8" gives "A/B.m3u8". With
        // no HLS node, the url is returned alone.
        return first.getHlsNode() == null ? first.getUrl() : first.getUrl() + first.getHlsNode().getPath();
    }

    public int getLogoHeight() {
        return logoHeight;
    }

    /**
     * Returns the same live list as getLogos. A caller that adds to or clears it changes this
     * object's logos.
     */
    public ArrayList<TVKLogo> getLogoList() {
        return logos;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getLogoWidth() {
        return logoWidth;
    }

    public int getLogoX() {
        return logoX;
    }

    public int getLogoY() {
        return logoY;
    }

    public ArrayList<TVKLogo> getLogos() {
        return logos;
    }

    public String getOriginalResponse() {
        return originalResponse;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public String getPlaySessionId() {
        return playSessionId;
    }

    public ArrayList<ReferUrl> getReferUrls() {
        return referUrls;
    }

    public Object getResponseData() {
        return responseData;
    }

    public ArrayList<Section> getSectionList() {
        return sectionList;
    }

    /** The host part of the play url: the first refer url. */
    public String getUrlPrefix() {
        // Same null rule as getHlsBaseUrl, but never adds the HLS path: url "A/" gives "A/"
        // whether or not slot 0 has a node.
        return referUrls.isEmpty() || referUrls.get(0) == null ? null : referUrls.get(0).getUrl();
    }

    public String[] getUrls() {
        return urls;
    }

    /** The play key the server gave (fvkey). */
    public String getVkey() {
        return fvkey;
    }

    public int getVodType() {
        return vodType;
    }

    public String getWatermark() {
        return watermark;
    }

    public int getWidth() {
        return width;
    }


    /** Download type 3 is HLS (1 a whole file, 4 and 5 clips of 5 and 20 minutes). */
    public boolean isHls() {
        // Reads dlType, set by setDlType. downloadType from setDownloadType is a separate field
        // and has no effect here.
        return dlType == 3;
    }

    public boolean isLogoShow() {
        return logoShow;
    }


    public void addLogo(TVKLogo logo) {
        // Appends without checks, so null or repeated logos are kept, in call order.
        logos.add(logo);
    }

    public void addSection(Section section) {
        // Appends in call order; null and repeated sections are kept.
        sectionList.add(section);
    }

    /** Puts the url at its index, growing the list as needed. */
    public void setReferUrl(int index, ReferUrl url) {
        // Pads with nulls until index is a valid slot. On an empty list, index 2 adds three nulls
        // and then fills slot 2, leaving slots 0 and 1 null. An existing slot is simply
        // overwritten. A negative index skips the loop, and set then throws
        // IndexOutOfBoundsException.
        while (referUrls.size() <= index) {
            referUrls.add(null);
        }
        referUrls.set(index, url);
    }

    /** Hosts the video can also be downloaded from, by refer url index. */
    public void addVideoDownloadHostItem(int index, String host) {
        // The first host for an index creates its list; later hosts for that index are appended in
        // call order, duplicates included.
        ArrayList<String> hosts = downloadHosts.get(index);
        if (hosts == null) {
            hosts = new ArrayList<>();
            downloadHosts.put(index, hosts);
        }
        hosts.add(host);
    }

    /** The subtitle of the given language, or null. */
    public SubTitle getSubIndex(String lang) {
        // A null language or a missing parent subtitle list returns null before any lookup.
        if (lang == null || getSubTitleList() == null) {
            return null;
        }
        for (SubTitle subTitle : getSubTitleList()) {
            // An exact, case-sensitive match against getmLang. The first subtitle in list order
            // wins, so of two with the same language the earlier one is returned.
            if (lang.equals(subTitle.getmLang())) {
                return subTitle;
            }
        }
        return null;
    }
}
