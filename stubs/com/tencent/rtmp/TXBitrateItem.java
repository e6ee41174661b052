/* Stand-in for the Tencent Cloud player SDK's stream bitrate entry (ordered by bitrate). */
package com.tencent.rtmp;

public class TXBitrateItem implements Comparable<TXBitrateItem> {
    public int index;
    public int width;
    public int height;
    public int bitrate;

    @Override
    public int compareTo(TXBitrateItem o) {
        return bitrate - o.bitrate;
    }
}
