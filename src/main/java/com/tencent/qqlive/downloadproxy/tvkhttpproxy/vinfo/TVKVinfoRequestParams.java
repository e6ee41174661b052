/*
 * Holds the inputs for one video-info request, created through the nested
 * VInfoRequestParasBuilder. The builder fixes vid at construction, and each chainable setter
 * stores one value. The TVKVinfoRequestParams constructor then copies every builder field into the
 * matching field. The maps and OpenApiParam are stored by reference, not copied. After build(),
 * setters can overwrite only some fields; fd, sdtFrom, ipstack and isCdnPlay stay as built.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo;

import java.util.Map;

public class TVKVinfoRequestParams {
    /**
     * Kept separately from extraParamsMap, and not read by the request code in TVKVinfoRequestJCE,
     * which uses only extraParamsMap.
     */
    private Map<String, String> ckeyExtraParamsMap;
    private int dlType;
    private int drm;
    /**
     * Read by TVKVinfoRequestJCE for the sptest and toushe flags and for formatId, linkVid and
     * scene. getCkeyTag accepts null, but request() calls get on it directly.
     */
    private Map<String, String> extraParamsMap;
    private String fd;
    private String format;
    private int ipstack;
    private boolean isCdnPlay;
    private int isCharge;
    private String loginCookie;
    private OpenApiParam openApiParam;
    private String requestID;
    /**
     * Tested only against 0 in TVKVinfoRequestJCE.genCkey, where 0 yields tag "0" and any other
     * value yields "4".
     */
    private int requestType;
    private String sdtFrom;
    private String uin;
    /**
     * Expected as "&"-separated key=value pairs, which TVKVinfoRequestJCE.request parses for the
     * "cmcc", "telcom", "unicom" and "unicomtype" keys.
     */
    private String upc;
    private String vid;

    /**
     * Immutable holder of four strings, set once in the constructor and never changed, since it
     * has no setters.
     */
    public static class OpenApiParam {
        private String accessToken;
        private String oauthConsumerKey;
        private String openId;
        private String pf;

        public OpenApiParam(String openId, String accessToken, String oauthConsumeKey, String pf) {
            this.openId = openId;
            this.accessToken = accessToken;
            this.oauthConsumerKey = oauthConsumeKey;
            this.pf = pf;
        }

        public String getAccessToken() {
            return this.accessToken;
        }

        /**
         * Returns the value stored from the constructor's oauthConsumeKey argument.
         */
        public String getOauthConsumeKey() {
            return this.oauthConsumerKey;
        }

        public String getOpenId() {
            return this.openId;
        }

        public String getPf() {
            return this.pf;
        }
    }

    /**
     * Fields left unset keep Java defaults in the built object: 0 for ints, false for isCdnPlay
     * and null for strings, maps and openApiParam. So dlType defaults to 0, which request() treats
     * like its fallback case.
     */
    public static class VInfoRequestParasBuilder {
        private Map<String, String> ckeyExtraParamsMap;
        private int dlType;
        private int drm;
        private Map<String, String> extraParamsMap;
        private String fd;
        private String format;
        private int ipstack;
        private boolean isCdnPlay;
        private int isCharge;
        private String loginCookie;
        private OpenApiParam openApiParam;
        private String requestID;
        private int requestType;
        private String sdtFrom;
        private String uin;
        private String upc;
        /**
         * Final and set only in the constructor, so each builder targets exactly one vid, though
         * the built params can later change it with setVid.
         */
        private final String vid;

        public VInfoRequestParasBuilder(String vid) {
            this.vid = vid;
        }

        /**
         * Each call creates a new params object from the builder's current state, so one builder
         * can produce several snapshots, but they share the same map and OpenApiParam references.
         */
        public TVKVinfoRequestParams build() {
            return new TVKVinfoRequestParams(this);
        }

        /**
         * Stores the caller's map itself, so later changes to that map show up in any params built
         * from it.
         */
        public VInfoRequestParasBuilder ckeyExtraParamsMap(Map<String, String> ckeyExtraParams) {
            this.ckeyExtraParamsMap = ckeyExtraParams;
            return this;
        }

        public VInfoRequestParasBuilder dlType(int dlType) {
            this.dlType = dlType;
            return this;
        }

        public VInfoRequestParasBuilder drm(int drm) {
            this.drm = drm;
            return this;
        }

        public VInfoRequestParasBuilder extraParamsMap(Map<String, String> params) {
            this.extraParamsMap = params;
            return this;
        }

        public VInfoRequestParasBuilder fd(String fd) {
            this.fd = fd;
            return this;
        }

        public VInfoRequestParasBuilder format(String format) {
            this.format = format;
            return this;
        }

        public VInfoRequestParasBuilder ipstack(int ipstack) {
            this.ipstack = ipstack;
            return this;
        }

        public VInfoRequestParasBuilder isCdnPlay(boolean isCdnPlay) {
            this.isCdnPlay = isCdnPlay;
            return this;
        }

        public VInfoRequestParasBuilder isCharge(int isCharge) {
            this.isCharge = isCharge;
            return this;
        }

        public VInfoRequestParasBuilder loginCookie(String cookie) {
            this.loginCookie = cookie;
            return this;
        }

        public VInfoRequestParasBuilder openApiParam(OpenApiParam openApiParam) {
            this.openApiParam = openApiParam;
            return this;
        }

        public VInfoRequestParasBuilder requestID(String requestID) {
            this.requestID = requestID;
            return this;
        }

        public VInfoRequestParasBuilder requestType(int requestType) {
            this.requestType = requestType;
            return this;
        }

        public VInfoRequestParasBuilder sdtFrom(String sdtFrom) {
            this.sdtFrom = sdtFrom;
            return this;
        }

        public VInfoRequestParasBuilder uin(String uin) {
            this.uin = uin;
            return this;
        }

        public VInfoRequestParasBuilder upc(String upc) {
            this.upc = upc;
            return this;
        }
    }

    /**
     * Copies all seventeen builder fields one by one. A field added to both classes must also be
     * copied here, or it silently stays at its default.
     */
    public TVKVinfoRequestParams(VInfoRequestParasBuilder builder) {
        this.vid = builder.vid;
        this.uin = builder.uin;
        this.ipstack = builder.ipstack;
        this.dlType = builder.dlType;
        this.isCharge = builder.isCharge;
        this.drm = builder.drm;
        this.ckeyExtraParamsMap = builder.ckeyExtraParamsMap;
        this.extraParamsMap = builder.extraParamsMap;
        this.openApiParam = builder.openApiParam;
        this.format = builder.format;
        this.loginCookie = builder.loginCookie;
        this.sdtFrom = builder.sdtFrom;
        this.fd = builder.fd;
        this.requestType = builder.requestType;
        this.requestID = builder.requestID;
        this.upc = builder.upc;
        this.isCdnPlay = builder.isCdnPlay;
    }

    public Map<String, String> getCkeyExtraParamsMap() {
        return this.ckeyExtraParamsMap;
    }

    public int getDlType() {
        return this.dlType;
    }

    public int getDrm() {
        return this.drm;
    }

    public Map<String, String> getExtraParamsMap() {
        return this.extraParamsMap;
    }

    public String getFd() {
        return this.fd;
    }

    public String getFormat() {
        return this.format;
    }

    /**
     * The only reader of isCdnPlay; no setter exists after construction.
     */
    public boolean getIsCdnPlay() {
        return this.isCdnPlay;
    }

    public String getLoginCookie() {
        return this.loginCookie;
    }

    public OpenApiParam getOpenApiParam() {
        return this.openApiParam;
    }

    public String getRequestID() {
        return this.requestID;
    }

    public int getRequestType() {
        return this.requestType;
    }

    public String getSdtFrom() {
        return this.sdtFrom;
    }

    public String getUin() {
        return this.uin;
    }

    public String getUpc() {
        return this.upc;
    }

    public String getVid() {
        return this.vid;
    }

    public int getipstack() {
        return this.ipstack;
    }

    /**
     * Despite the boolean-style name, this returns the int value set through the builder or
     * setCharge.
     */
    public int isCharge() {
        return this.isCharge;
    }

    public void setCharge(int charge) {
        this.isCharge = charge;
    }

    public void setCkeyExtraParamsMap(Map<String, String> ckeyExtraParamsMap) {
        this.ckeyExtraParamsMap = ckeyExtraParamsMap;
    }

    public void setDlType(int dlType) {
        this.dlType = dlType;
    }

    public void setDrm(int drm) {
        this.drm = drm;
    }

    public void setExtraParamsMap(Map<String, String> extraParamsMap) {
        this.extraParamsMap = extraParamsMap;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setLoginCookie(String loginCookie) {
        this.loginCookie = loginCookie;
    }

    public void setOpenApiParam(OpenApiParam openApiParam) {
        this.openApiParam = openApiParam;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    /**
     * The only post-build setter for requestType; despite its name, it writes the same field that
     * getRequestType returns and genCkey reads.
     */
    public void setRequestUrlTargetType(int target_type) {
        this.requestType = target_type;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public void setUpc(String upc) {
        this.upc = upc;
    }

    /**
     * Unlike the builder's final vid, the params object allows vid to change after build. Later
     * getVid calls, including the ckey and address fields in TVKVinfoRequestJCE, see the new
     * value.
     */
    public void setVid(String vid) {
        this.vid = vid;
    }
}
