/*
 * Holds the values of a key request in final fields, built through a fluent builder whose setters
 * each store one value and return the builder so calls can be chained. The constructor copies
 * every builder field in one step, and only a few of them have getters here. Unset string fields
 * default to empty strings and unset ints to zero, so a reader meets a null only when a caller
 * passed one in.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo;

import java.util.HashMap;
import java.util.Map;

/** A key request's parameters (vid, format, clip range, file, login cookie, operator data). */
public class TVKVkeyRequestParams {
    private final String vid;
    private final String format;
    private final String vt;
    private final String fileName;
    private final String loginCookie;
    private final String sdtFrom;
    private final String fd;
    private final int requestType;
    private final String requestID;
    private final int isCharge;
    private final int startClipNo;
    private final int endClipNo;
    private final int vkeyType;
    private final String lnk;
    private final int taskID;
    private final String upc;
    private final String upcPaths;
    private final String upcSPIPs;
    private final String upcSPPORTs;
    private final Map<String, String> extraParamsMap;

    /**
     * Copies field by field from the builder. The extras map is taken by reference, so a later
     * change to that map, or a second build from the same builder, shares the same map instance.
     */
    private TVKVkeyRequestParams(VKeyRequestParasBuilder b) {
        vid = b.vid; format = b.format; vt = b.vt; fileName = b.fileName; loginCookie = b.loginCookie;
        sdtFrom = b.sdtFrom; fd = b.fd; requestType = b.requestType; requestID = b.requestID;
        isCharge = b.isCharge; startClipNo = b.startClipNo; endClipNo = b.endClipNo; vkeyType = b.vkeyType;
        lnk = b.lnk; taskID = b.taskID; upc = b.upc; upcPaths = b.upcPaths; upcSPIPs = b.upcSPIPs;
        upcSPPORTs = b.upcSPPORTs; extraParamsMap = b.extraParamsMap;
    }

    public String getVid() {
        return vid;
    }

    public String getFormat() {
        return format;
    }

    public String getFileName() {
        return fileName;
    }

    public String getRequestID() {
        return requestID;
    }

    public int getStartClipNo() {
        return startClipNo;
    }

    public int getEndClipNo() {
        return endClipNo;
    }

    /**
     * The vid is the only value fixed at construction. Every other value may be set in any order,
     * and a setter called twice keeps the last value.
     */
    public static class VKeyRequestParasBuilder {
        private final String vid;
        /**
         * Empty-string defaults keep unset text values non-null.
         */
        private String format = "";
        private String vt = "";
        private String fileName = "";
        private String loginCookie = "";
        private String sdtFrom = "";
        private String fd = "";
        private int requestType;
        private String requestID = "";
        private int isCharge;
        private int startClipNo;
        private int endClipNo;
        private int vkeyType;
        private String lnk = "";
        private int taskID;
        private String upc = "";
        private String upcPaths = "";
        private String upcSPIPs = "";
        private String upcSPPORTs = "";
        /**
         * Each builder starts with a fresh empty map, so params built without extras carry an
         * empty map rather than null.
         */
        private Map<String, String> extraParamsMap = new HashMap<>();

        public VKeyRequestParasBuilder(String vid) {
            this.vid = vid;
        }

        /**
         * May be called more than once. Each call yields a new params object with the builder's
         * current values.
         */
        public TVKVkeyRequestParams build() {
            return new TVKVkeyRequestParams(this);
        }

        public VKeyRequestParasBuilder format(String v) { format = v; return this; }
        public VKeyRequestParasBuilder vt(String v) { vt = v; return this; }
        public VKeyRequestParasBuilder fileName(String v) { fileName = v; return this; }
        public VKeyRequestParasBuilder loginCookie(String v) { loginCookie = v; return this; }
        public VKeyRequestParasBuilder sdtFrom(String v) { sdtFrom = v; return this; }
        public VKeyRequestParasBuilder fd(String v) { fd = v; return this; }
        public VKeyRequestParasBuilder requestType(int v) { requestType = v; return this; }
        public VKeyRequestParasBuilder requestID(String v) { requestID = v; return this; }
        public VKeyRequestParasBuilder isCharge(int v) { isCharge = v; return this; }
        /**
         * Nothing ties the clip range together: a start number above the end number is kept as
         * given.
         */
        public VKeyRequestParasBuilder startClipNo(int v) { startClipNo = v; return this; }
        public VKeyRequestParasBuilder endClipNo(int v) { endClipNo = v; return this; }
        public VKeyRequestParasBuilder vkeyType(int v) { vkeyType = v; return this; }
        public VKeyRequestParasBuilder lnk(String v) { lnk = v; return this; }
        public VKeyRequestParasBuilder taskID(int v) { taskID = v; return this; }
        public VKeyRequestParasBuilder upc(String v) { upc = v; return this; }
        public VKeyRequestParasBuilder upcPaths(String v) { upcPaths = v; return this; }
        public VKeyRequestParasBuilder upcSPIPs(String v) { upcSPIPs = v; return this; }
        public VKeyRequestParasBuilder upcSPPORTs(String v) { upcSPPORTs = v; return this; }
        public VKeyRequestParasBuilder extraParamsMap(Map<String, String> v) { extraParamsMap = v; return this; }
    }
}
