package com.tencent.qqlive.multimedia.tvkplayer.renderview;

public interface RenderView {
    /**
     * Surfaces are typed as Object, so receivers must cast to the type the implementation
     * delivers.
     */
    interface ViewCallback {
        void onViewCreated(Object surface, int width, int height);

        void onViewChanged(Object surface, int width, int height);

        void onViewDestroyed(Object surface);
    }

    void setViewCallBack(ViewCallback callback);

    /**
     * 设置view显示大小
     */
    void setViewSize(int width, int height);

    /**
     * 设置不透明信息
     */
    void setOpaqueInfo(boolean isOpaque);

    /**
     * 设置view显示缩放比例
     */
    void setScaleParam(float ScaleParam);

    /**
     * @param xyAxis 主轴设：x/y
     */
    void setXYaxis(int xyAxis);

    /**
     * Request some features
     *
     * @return false if not supported
     */
    boolean isEnabled(int feature);

    /**
     * 比例尺寸调整
     */
    void setVideoSize(int width, int height);

    /**
     * Turns the picture by 0, 90, 180 or 270 degrees; false for any other angle.
     */
    boolean setDegree(int degree);
}
