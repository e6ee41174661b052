/* Stand-in for the Tencent Cloud player SDK's on-demand play config: keeps the settings. */
package com.tencent.rtmp;

public class TXVodPlayConfig {
    String cacheFolderPath;
    int maxCacheItems;
    boolean enableAccurateSeek;
    boolean autoRotate;

    public void setCacheFolderPath(String path) {
        cacheFolderPath = path;
    }

    public String getCacheFolderPath() {
        return cacheFolderPath;
    }

    public void setMaxCacheItems(int items) {
        maxCacheItems = items;
    }

    public int getMaxCacheItems() {
        return maxCacheItems;
    }

    public void setEnableAccurateSeek(boolean enable) {
        enableAccurateSeek = enable;
    }

    public void setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
    }
}
