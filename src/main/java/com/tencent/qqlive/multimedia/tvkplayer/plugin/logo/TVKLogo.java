/*
 * Mutable bean for one watermark: setters fill it after parsing and getters serve the loaders,
 * with the integer id turned into a string wherever a key or file name is needed. getPath and
 * getSavePath both return that same id string, so a logo's read and write locations always match.
 */
package com.tencent.qqlive.multimedia.tvkplayer.plugin.logo;

/**
 * One watermark image of a video as the video info describes it: its id, place and size in the
 * reference frame, alpha, and the image's url and md5.
 */
public class TVKLogo {

    /**
     * Kept as int; getId renders it as decimal text, so an unset id reads "0".
     */
    private int id;
    private int x;
    private int y;
    private int width;
    private int height;
    private int alpha;
    private String md5;
    private String url;
    /**
     * Defaults to false until setShow(true) is called.
     */
    private boolean show;
    private int index;
    private int version;

    /** The id as the loaders use it: the key of the logo's file and bitmap. */
    public String getId() { return String.valueOf(id); }

    public void setId(int id) { this.id = id; }

    public int getX() { return x; }

    public void setX(int x) { this.x = x; }

    public int getY() { return y; }

    public void setY(int y) { this.y = y; }

    public int getWidth() { return width; }

    public void setWidth(int width) { this.width = width; }

    public int getHeight() { return height; }

    public void setHeight(int height) { this.height = height; }

    public int getAlpha() { return alpha; }

    public void setAlpha(int alpha) { this.alpha = alpha; }

    public String getMd5() { return md5; }

    public void setMd5(String md5) { this.md5 = md5; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    /** Whether the watermark is drawn. */
    public void setShow(boolean show) { this.show = show; }

    public boolean isShow() { return show; }

    /** The logo's file in the logo folder is named by its id. */
    public String getPath() { return getId(); }

    public String getSavePath() { return getId(); }

    /** Position among the video's logos; the answers parsed here carry none. */
    public int getIndex() { return index; }

    /** The logo image's version; the answers parsed here carry none. */
    public int getVersion() { return version; }
}
