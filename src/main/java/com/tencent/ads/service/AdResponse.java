/*
 * Carries one ad server answer as plain values read through getters. In the preload path,
 * AdService creates one only when the video info holds ads, sets its ad array and attaches it to
 * the LoadAdItem that AdStore keeps.
 */
package com.tencent.ads.service;

import com.tencent.ads.data.AdItem;
import com.tencent.ads.view.AdRequest;

/**
 * The ad server's answer to an ad request: the ads to play and the ids the answer is reported
 * with.
 */
public class AdResponse {

    private AdRequest adRequest;
    /**
     * Null until setAdItemArray is called; AdService passes only a non-empty array here, since an
     * answer without ads is kept as an error code instead.
     */
    private AdItem[] adItemArray;
    private String requestId;
    private String aid;
    private String oaid;
    private String tpid;
    private String vid;
    private String cid;
    private int videoDuration;
    private boolean preload;

    public AdRequest getAdRequest() { return adRequest; }

    public AdItem[] getAdItemArray() { return adItemArray; }

    public void setAdItemArray(AdItem[] adItemArray) { this.adItemArray = adItemArray; }

    public String getRequestId() { return requestId; }

    public String getAid() { return aid; }

    public String getOaid() { return oaid; }

    public String getTpid() { return tpid; }

    public String getVid() { return vid; }

    public String getCid() { return cid; }

    public int getVideoDuration() { return videoDuration; }

    public boolean isPreload() { return preload; }
}
