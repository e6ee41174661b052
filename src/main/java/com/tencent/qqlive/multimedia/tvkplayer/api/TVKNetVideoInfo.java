/*
 * Holds one video-info answer as plain fields with getters and setters. It also has three lists
 * (definitions, subtitles, audio tracks), each paired with a separately set current choice. The
 * lists start empty and are never replaced, so their getters never return null. They hand out the
 * live list, so a caller's change to it changes this object. The current choices are not checked
 * against the lists, and two lookups scan the lists for a subtitle by language or a track by name.
 */
package com.tencent.qqlive.multimedia.tvkplayer.api;

import java.util.ArrayList;
import java.util.List;

/**
 * What the video info server answered for a video: title, duration, size, pay state, the
 * definitions, subtitles and audio tracks on offer and the ones chosen.
 */
public class TVKNetVideoInfo {

    private String vid;

    private String title;

    private long duration;

    private long fileSize;

    private int exem;

    private int st;

    private int payCh;

    private int needPay;

    private int isPay;

    private long prePlayTime;

    private boolean hevc;

    /**
     * Null until setCurDefinition is called; curSubtitle and curAudioTrack behave the same, each
     * with its own setter.
     */
    private DefnInfo curDefinition;

    /**
     * Filled only through addDefinition, which keeps insertion order and accepts duplicates.
     */
    private ArrayList<DefnInfo> definitionList = new ArrayList<>();

    private SubTitle curSubtitle;

    private ArrayList<SubTitle> subTitleList = new ArrayList<>();

    private AudioTrackInfo curAudioTrack;

    private ArrayList<AudioTrackInfo> audioTrackList = new ArrayList<>();

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getExem() {
        return exem;
    }

    public void setExem(int exem) {
        this.exem = exem;
    }

    public int getSt() {
        return st;
    }

    public void setSt(int st) {
        this.st = st;
    }

    public int getPayCh() {
        return payCh;
    }

    public void setPayCh(int payCh) {
        this.payCh = payCh;
    }

    public int getNeedPay() {
        return needPay;
    }

    public void setNeedPay(int needPay) {
        this.needPay = needPay;
    }

    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public long getPrePlayTime() {
        return prePlayTime;
    }

    public void setPrePlayTime(long prePlayTime) {
        this.prePlayTime = prePlayTime;
    }

    /** The preview window (seconds) of a trailer play; -1 when the answer has none (a VOD answer sets its own). */
    public long getPrePlayStartPos() {
        // Always -1 here, whatever setPrePlayTime stored; prePlayTime is a separate field that
        // this method does not read.
        return -1;
    }

    public long getPrePlayEndPos() {
        return -1;
    }

    /** The user's place in the server's play queue; these answers carry none (0). */
    public int getQueueStatus() {
        // A fixed 0 that no field backs, so no setter changes it.
        return 0;
    }

    /** Whether the current stream is HEVC (H.265) coded. */
    public boolean isHevc() {
        // False until setIsHevc(true) is called.
        return hevc;
    }

    public void setIsHevc(boolean hevc) {
        this.hevc = hevc;
    }

    public DefnInfo getCurDefinition() {
        return curDefinition;
    }

    public void setCurDefinition(DefnInfo curDefinition) {
        this.curDefinition = curDefinition;
    }

    public ArrayList<DefnInfo> getDefinitionList() {
        return definitionList;
    }

    public void addDefinition(DefnInfo defnInfo) {
        definitionList.add(defnInfo);
    }

    public SubTitle getCurSubtitle() {
        return curSubtitle;
    }

    public void setCurSubtitle(SubTitle curSubtitle) {
        this.curSubtitle = curSubtitle;
    }

    public ArrayList<SubTitle> getSubTitleList() {
        return subTitleList;
    }

    public void addSubTitle(SubTitle subTitle) {
        subTitleList.add(subTitle);
    }

    public AudioTrackInfo getCurAudioTrack() {
        return curAudioTrack;
    }

    public void setCurAudioTrack(AudioTrackInfo curAudioTrack) {
        this.curAudioTrack = curAudioTrack;
    }

    /**
     * Typed as List even though the field is an ArrayList, unlike the definition and subtitle
     * getters.
     */
    public List<AudioTrackInfo> getAudioTrackList() {
        return audioTrackList;
    }

    public void addAudioTrack(AudioTrackInfo audioTrackInfo) {
        audioTrackList.add(audioTrackInfo);
    }

    /** The subtitle in that language, or null. */
    public SubTitle getSubIndex(String lang) {
        for (SubTitle subTitle : subTitleList) {
            // The null check skips subtitles without a language, and a null lang argument matches
            // nothing because equals with null is false. When two subtitles share a language the
            // first one added wins: with entries "en", "zh", "en" and lang "en", the first entry
            // is returned.
            if (subTitle.getmLang() != null && subTitle.getmLang().equals(lang)) {
                return subTitle;
            }
        }
        return null;
    }

    /**
     * The audio track of that name, or null.
     */
    public AudioTrackInfo getAudioTrackByTrackName(String trackName) {
        for (AudioTrackInfo track : audioTrackList) {
            // The same scan as getSubIndex: an exact, case-sensitive match on the track name where
            // the first match wins, and a null name never matches.
            if (track.getAudioTrack() != null && track.getAudioTrack().equals(trackName)) {
                return track;
            }
        }
        return null;
    }

    /**
     * One definition (resolution) the video is offered in.
     */
    public static class DefnInfo implements Cloneable {

        private String defn;

        private String defnName;

        private int defnId;

        private boolean vip;

        private long fileSize;

        private int videoCodec;

        private int audioCodec;

        private int drm;

        /** A copy of this definition (all fields are values). */
        @Override
        public DefnInfo clone() {
            try {
                // Object.clone copies field by field; the Strings are shared but immutable and the
                // rest are primitives, so the copy can be changed without touching the original.
                return (DefnInfo) super.clone();
            } catch (CloneNotSupportedException e) {
                // Cannot happen because the class implements Cloneable; the AssertionError marks
                // this branch as unreachable.
                throw new AssertionError(e);
            }
        }

        public String getDefn() {
            return defn;
        }

        public void setDefn(String defn) {
            this.defn = defn;
        }

        public String getDefnName() {
            return defnName;
        }

        public void setDefnName(String defnName) {
            this.defnName = defnName;
        }

        public int getDefnId() {
            return defnId;
        }

        public void setDefnId(int defnId) {
            this.defnId = defnId;
        }

        public boolean isVip() {
            return vip;
        }

        public void setVip(boolean vip) {
            this.vip = vip;
        }

        /** 1 (or any non-zero) marks it VIP, as the server sends it. */
        public void setVip(int vip) {
            // For example 1 and -1 give true and 0 gives false; the boolean overload sets the same
            // field.
            this.vip = vip != 0;
        }

        public long getFileSize() {
            return fileSize;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public int getVideoCodec() {
            return videoCodec;
        }

        public void setVideoCodec(int videoCodec) {
            this.videoCodec = videoCodec;
        }

        public int getAudioCodec() {
            return audioCodec;
        }

        public void setAudioCodec(int audioCodec) {
            this.audioCodec = audioCodec;
        }

        public int getDrm() {
            return drm;
        }

        public void setDrm(int drm) {
            this.drm = drm;
        }
    }

    /**
     * One subtitle language with the url of its file.
     */
    public static class SubTitle {

        private String mName;

        private String mLang;

        private String mKeyId;

        private String mUrl;

        private float captionTopHPercent;

        private float captionBottomHPercent;

        /** Top of the subtitle band burnt into the picture, in percent of the height; 0 when unknown. */
        public float getCaptionTopHPercent() {
            return captionTopHPercent;
        }

        public float getCaptionBottomHPercent() {
            return captionBottomHPercent;
        }

        public String getmName() {
            return mName;
        }

        public void setmName(String name) {
            this.mName = name;
        }

        public String getmLang() {
            return mLang;
        }

        public void setmLang(String lang) {
            this.mLang = lang;
        }

        public String getmKeyId() {
            return mKeyId;
        }

        public void setmKeyId(String keyId) {
            this.mKeyId = keyId;
        }

        public String getmUrl() {
            return mUrl;
        }

        public void setmUrl(String url) {
            this.mUrl = url;
        }
    }

    /**
     * One audio track (e.g. a dubbing) with its urls.
     */
    public static class AudioTrackInfo {

        private String audioTrack;

        private String audioShowName;

        private String keyId;

        private int audioType;

        private boolean vip;

        private String audioPlayUrl;

        /**
         * Stored as given, not copied, so later changes to the caller's list show through
         * getAudioUrlList and getAudioBakUrlList.
         */
        private List<String> audioUrlList;

        private long audioPrePlayTime;

        private String action;

        /** What the app does when the track is picked but not allowed (e.g. a VIP page url). */
        public void setAction(String action) {
            this.action = action;
        }

        public String getAudioTrack() {
            return audioTrack;
        }

        public void setAudioTrack(String audioTrack) {
            this.audioTrack = audioTrack;
        }

        public String getAudioShowName() {
            return audioShowName;
        }

        public void setAudioShowName(String audioShowName) {
            this.audioShowName = audioShowName;
        }

        public String getKeyId() {
            return keyId;
        }

        public void setKeyId(String keyId) {
            this.keyId = keyId;
        }

        public int getAudioType() {
            return audioType;
        }

        public void setAudioType(int audioType) {
            this.audioType = audioType;
        }

        public boolean isVip() {
            return vip;
        }

        public void setVip(boolean vip) {
            this.vip = vip;
        }

        /** 1 (or any non-zero) marks it VIP, as the server sends it. */
        public void setVip(int vip) {
            // As in DefnInfo, any non-zero value gives true, for example 2 or -1, and 0 gives
            // false.
            this.vip = vip != 0;
        }

        public String getAudioPlayUrl() {
            return audioPlayUrl;
        }

        public void setAudioPlayUrl(String audioPlayUrl) {
            this.audioPlayUrl = audioPlayUrl;
        }

        /** The track's URLs as the player takes them (its backups after the play URL), or null. */
        public String[] getAudioBakUrlList() {
            // Copies the whole list into a fresh array, first entry included; an empty list gives
            // an empty array and a null list gives null.
            return audioUrlList == null ? null : audioUrlList.toArray(new String[0]);
        }

        public List<String> getAudioUrlList() {
            return audioUrlList;
        }

        public void setAudioUrlList(List<String> audioUrlList) {
            this.audioUrlList = audioUrlList;
            // Also sets the play url to the list's first entry, or to null for a null or empty
            // list, overwriting any earlier setAudioPlayUrl; a different play url has to be set
            // after this call. For example ["u1", "u2"] makes "u1" the play url, while
            // getAudioBakUrlList still returns both entries.
            this.audioPlayUrl = audioUrlList == null || audioUrlList.isEmpty() ? null : audioUrlList.get(0);
        }

        public long getAudioPrePlayTime() {
            return audioPrePlayTime;
        }

        public void setAudioPrePlayTime(long audioPrePlayTime) {
            this.audioPrePlayTime = audioPrePlayTime;
        }
    }
}
