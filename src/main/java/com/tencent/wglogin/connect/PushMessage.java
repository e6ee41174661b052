/*
 * Push payload that adds a broadcast id, a business type and a title to the inherited response
 * fields. Its setters are package-private, so only code in this package fills them.
 */
package com.tencent.wglogin.connect;

public class PushMessage extends ResponseCallback {

    public PushMessage() {

    }

    public int getBroadcastId() {
        return broadcastId;
    }

    public int getBusinessType() {
        return businessType;
    }

    public String getTitle() {
        return title;
    }

    void setBroadcastId(int i) {
        broadcastId = i;
    }

    void setTitle(String title) {
        this.title = title;
    }


    private int    businessType;
    private int    broadcastId;
    private String title;
}
