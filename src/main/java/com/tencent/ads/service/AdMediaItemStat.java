/*
 * Play statistics of one ad, turned into the JSON object that the report sends.
 */
package com.tencent.ads.service;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How one ad's video played: its vid, the time it played and its whole length (ms), and how long
 * its landing page was viewed.
 */
public class AdMediaItemStat {

    private String vid;
    private long videopt;
    private long videott;
    private long pageViewCost;

    public String getVid() { return vid; }

    public long getVideopt() { return videopt; }

    public long getVideott() { return videott; }

    public long getPageViewCost() { return pageViewCost; }

    public JSONObject toJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("vid", vid);
        json.put("videopt", videopt);
        json.put("videott", videott);
        // The key is all lower case although the field is pageViewCost; a null vid makes org.json
        // leave the "vid" key out rather than write a null.
        json.put("pageviewcost", pageViewCost);
        return json;
    }
}
