/*
 * Collects video-info fields from a PackageData message and renders them as JSON text through
 * toString. The constructor copies header, detail and order values into fields, sums per-task
 * values, and turns each task and its replies into nested url nodes and urls. The two private
 * helpers write those nodes as JSON arrays that toString embeds. A null PackageData leaves every
 * field at its default, so toString still produces a full object with an empty "urlNodes" array.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.model;

import jce.struct.Message2;
import jce.struct.PackageData;

import java.util.ArrayList;
import java.util.List;

public class TVKVinfoResultJson{

    boolean isSuccess = false;
    int errorCode = 0;
    int extendErrorCode = 0;
    int type = 0;
    int dlType = 0;
    int formatId = 0;
    int bitRate = 0;
    int ct = 0;
    int ch = 0;
    int duration = 0;
    int drm = 0;
    int encId = 0;
    int fp2p = 0;
    /**
     * profile starts at -1 rather than 0, so a result with no order whose orderId is 1 reports -1.
     */
    int profile = -1;
    long tm = 0;
    long fileSize = 0;
    long serverTime = 0;
    long headTime = 0;
    long tailTime = 0;
    String fileKey = "";
    String fileName = "";
    String format = "";
    String linkVid = "";
    String token = "";
    String tstId = "";
    String vid = "";
    String ip = "";

    List<VInfoUrlNode> vinfoUrls = new ArrayList<VInfoUrlNode>();

    /**
     * errorCode and the success flag both come from header.taskId, and the result counts as
     * successful only when that value is 0.
     */
    public TVKVinfoResultJson(PackageData packageData) {

        if (null != packageData) {
            errorCode = packageData.header.taskId;
            extendErrorCode = packageData.header.taskType;
            // Only orders with orderId 1 are copied. If several match, the last one wins, and if
            // none match these fields keep their defaults.
            for (int i = 0; i < packageData.orders.size(); i++) {
                if (packageData.orders.get(i).orderId == 1) {
                    formatId = packageData.orders.get(i).orderState;
                    type = packageData.orders.get(i).coupon;
                    bitRate = packageData.orders.get(i).item.itemId;
                    drm = packageData.orders.get(i).quantity;
                    format = packageData.orders.get(i).payUrl;
                    profile = packageData.orders.get(i).remark;
                }
            }
            dlType = packageData.detail.limit;
            ct = packageData.detail.refreshSeconds;
            ch = packageData.detail.group;
            // Duration and file size are totals over all tasks. For example, two tasks with
            // weights 10 and 20 and timestamps 100 and 300 give a duration of 30 and a fileSize of
            // 400.
            for (int i =0; i < packageData.taskList.size(); i++) {
                duration += packageData.taskList.get(i).weight;
                fileSize += packageData.taskList.get(i).timestamp;
            }
            encId = packageData.detail.type;
            fp2p = packageData.detail.expireSeconds;
            tm = packageData.header.timestamp;
            // A zero header timestamp is replaced by the current time in seconds. serverTime below
            // still keeps the raw value, so in that case the two fields differ.
            if (tm == 0) {
                tm = System.currentTimeMillis() / 1000;
            }
            serverTime = packageData.header.timestamp;
            headTime = packageData.detail.quota;
            tailTime = packageData.detail.used;
            fileKey = packageData.detail.sign;
            linkVid = packageData.detail.passwordHash;
            token = packageData.detail.osVersion;
            tstId = Long.toString(packageData.header.total);
            vid = packageData.detail.username;
            ip = packageData.header.description;
            if (packageData.header.taskId == 0) {
                isSuccess = true;
            }
            // Each task becomes one url node: body becomes keyId, sender becomes md5, weight is
            // cast to int for duration, and timestamp becomes fileSize. The node holds one url per
            // reply, built from its author, score and text.
            for (int i = 0; i < packageData.taskList.size(); i++) {
                List<VInfoUrl> urls = new ArrayList<VInfoUrl>();
                Message2 message = packageData.taskList.get(i);
                for (int j = 0; j < message.replies.size(); j++) {
                    urls.add(new VInfoUrl(message.replies.get(j).author, message.replies.get(j).score, message.replies.get(j).text));
                }
                vinfoUrls.add(new VInfoUrlNode(message.body, message.sender, (int)message.weight, message.timestamp, urls));
            }
        }
    }

    /**
     * Writes the node list as a JSON array by hand. Every node except the last is followed by a
     * comma, null entries are skipped, and an empty list gives "[]".
     */
    private String urlNodeToString() {
        String result = "[]";
        if (vinfoUrls.isEmpty()) {
            return result;
        }

        StringBuffer sb = new StringBuffer();
        sb.append("[");

        for (int i = 0; i < vinfoUrls.size(); i++) {
            VInfoUrlNode node = vinfoUrls.get(i);
            if (null != node) {
                if (i == vinfoUrls.size() - 1) {
                    String nodeStr = String.format(
                            "{\"duration\":%d, \"fileSize\":%d, \"urls\":%s, \"keyId\":\"%s\", \"md5\":\"%s\"}",
                            node.duration, node.fileSize, urlToString(node.urls), node.keyId, node.md5);
                    sb.append(nodeStr);
                }
                else {
                    String nodeStr = String.format(
                            "{\"duration\":%d, \"fileSize\":%d, \"urls\":%s, \"keyId\":\"%s\", \"md5\":\"%s\"},",
                            node.duration, node.fileSize, urlToString(node.urls), node.keyId, node.md5);
                    sb.append(nodeStr);
                }
            }
        }

        sb.append("]");

        result = sb.toString();

        return result;
    }

    /**
     * Uses the same scheme for one node's urls: elements are joined with commas, the last has
     * none, and an empty list gives "[]".
     */
    private String urlToString(List<VInfoUrl> urls) {

        if (urls.isEmpty()) {
            return "[]";
        }

        String result = "[]";

        StringBuffer sb = new StringBuffer();
        sb.append("[");

        for (int i = 0; i < urls.size(); i++) {
            VInfoUrl urlInfo  = urls.get(i);
            if (i == urls.size() - 1) {
                sb.append(String.format(
                        "{\"url\":\"%s\", \"vt\":%d, \"m3u8\":\"%s\"}",
                        urlInfo.url, urlInfo.vt, urlInfo.m3u8));
            } else {
                sb.append(String.format(
                        "{\"url\":\"%s\", \"vt\":%d, \"m3u8\":\"%s\"},",
                        urlInfo.url, urlInfo.vt, urlInfo.m3u8));
            }
        }

        sb.append("]");

        result = sb.toString();

        return result;
    }

    /**
     * Emits every field as one JSON object, with isSuccess written as 1 or 0 and profile written
     * as a quoted string. If formatting throws, the error is logged and an empty string is
     * returned.
     */
    @Override
    public String toString() {
        String result = "";

        try {
            result = String.format(
                    "{\"isSuccess\":%d, \"errorCode\":%d, \"extendErrorCode\":%d, \"type\":%d, \"dlType\":%d, \"formatId\":%d, " +
                            "\"bitRate\":%d, \"ct\":%d, \"ch\":%d, \"duration\":%d, \"drm\":%d, \"tm\":%d, " +
                            "\"fileSize\":%d, \"serverTime\":%d, \"headTime\":%d, \"tailTime\":%d," +
                            "\"vid\":\"%s\", \"fileKey\":\"%s\", \"ip\":\"%s\", \"fp2p\":%d, " +
                            " \"fileName\":\"%s\", \"format\":\"%s\", \"profile\":\"%s\", \"linkVid\":\"%s\", \"token\":\"%s\", " +
                            "\"tstId\":\"%s\", \"encId\":%d, \"urlNodes\":%s}",
                    isSuccess?1:0, errorCode, extendErrorCode, type, dlType, formatId, bitRate, ct, ch, duration, drm, tm,
                    fileSize, serverTime, headTime, tailTime,
                    vid, fileKey, ip, fp2p,
                    fileName, format, profile, linkVid, token, tstId, encId,
                    urlNodeToString());
        }
        catch (Throwable e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Holds one task's entry. Its urls list is the one the constructor built, which may be empty
     * but is not null.
     */
    private static class VInfoUrlNode {
        long fileSize = 0;
        int duration = 0;
        String keyId = "";
        String md5 = "";

        List<VInfoUrl> urls = null;

        public VInfoUrlNode(String keyId, String md5, int duration, long fileSize, List<VInfoUrl> urls) {
            this.duration = duration;
            this.fileSize = fileSize;
            this.urls = urls;
            this.keyId = keyId;
            this.md5 = md5;
        }
    }

    /**
     * Holds one reply's values, which are rendered under "url", "vt" and "m3u8".
     */
    private static class VInfoUrl {
        String url = "";
        int vt = 0;
        String m3u8 = "";

        public VInfoUrl(String url, int vt, String m3u8) {
            this.url = url;
            this.vt = vt;
            this.m3u8 = m3u8;
        }
    }
}
