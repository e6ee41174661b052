/*
 * Plain holder for one ad break entry, filled field by field from an SDK ticker.
 */
package com.tencent.qqlive.multimedia.tvkplayer.newvideoad.model;

import java.util.Map;

public class AdTickerItem
{
    public int index;
    public Object key;
    public Map<String, String> params;
    public int playMode;
    public int time;
    public int type;
}
