package com.tencent.qqlive.multimedia.tvkplayer.renderview;

import java.util.Map;

/**
 * Controls a video render view: rotation, per-layer opacity, display mode and size, the render
 * pattern, and its lifecycle through init and release.
 */
public interface ITVKRenderMgr {
    /**
     * 设置旋转角度
     */
    void setRotation(float rotateX, float rotateY, float rotateZ);

    /**
     * 设置图层透明度
     */
    void setOpacity(float opacity, int layer);

    /**
     * 设置显示模式
     * @param mode 显示模式
     */
    void setDisplayMode(int mode);

    /**
     * 视频渲染配置项
     */
    public enum VIDEO_RENDER_CONFIG {
        VRPATTERN,
        COLORBLINDNESS,
    }

    /**
     * 设置view显示大小
     */
    void setDisplaySize(int viewWidth, int viewHeight);

    /**
     * init video render view
     */
    void init();

    /**
     * get the render view
     */
    Object getRenderView();

    /**
     * release
     */
    void release();

    /**
     * Deprecated, as is setRenderMode.
     */
    @Deprecated
    void setRenderParams(Map<String, String> paramMap);

    @Deprecated
    void setRenderMode(int mode);

    /**
     * 配置渲染模式
     * @param logic the logic of render
     */
    void setRenderPattern(String logic);
}
