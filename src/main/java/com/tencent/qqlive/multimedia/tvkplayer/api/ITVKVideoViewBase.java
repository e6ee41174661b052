package com.tencent.qqlive.multimedia.tvkplayer.api;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.TVKPostProcessorParameters;

import java.util.Map;

/**
 * Video view contract. Surface callbacks receive the surface as Object, so listeners must cast it.
 * setColorBlindnessType expects one of the TVKPlayerEffect.COLOR_BLINDNESS_* strings.
 */
public interface ITVKVideoViewBase {
    // 回调
    interface IVideoViewCallBack {
        /**
         * 创建成功
         * 
         * @param surface
         */
        void onSurfaceCreated(Object surface);

        /**
         * 销毁回调
         * 
         * @param surface
         */
        void onSurfaceDestroy(Object surface);

        /**
         * surface状态改变
         * 
         * @param surface
         */
        void onSurfaceChanged(Object surface);
    }

    /**
     * Gpu图像处理器属性设置
     *
     */
    public interface IFilterRenderProperties {
        /**
         * 更换Gpu滤镜
         *  
         * @param type Gpu滤镜类型
         */
        void changeFilter(TVKPostProcessorParameters.FilterType type);
        
        /**
         * 设置Gpu滤镜参数
         * 
         * @param nFilterRatio 滤镜参数
         * @param colorDepth 滤镜色彩深度
         */
        @SuppressWarnings("checkstyle:JavadocMethod")
        @Deprecated
        void setFilterParams(float nFilterRatio, int colorDepth);

        /**
         * 设置色盲矫正模式。
         *
         * @param modeType 色盲模式 TVKPlayerEffect.COLOR_BLINDNESS_XXX
         */
        void setColorBlindnessType(String modeType);
    }

    // ext render type
    int EXT_RENDER_TYPE_NORMAL = 0;
    /**
     * Together with EXT_RENDER_TYPE_NORMAL (0), these are the values setPostProcessingModel takes
     * and getCurrentRenderType returns.
     */
    int EXT_RENDER_TYPE_VR = 1;
    /**
     * Selects image post-processing, which covers the GPU filter and colour-blindness correction.
     */
    int EXT_RENDER_TYPE_VIDEO_FILTER = 2;


    /**
     * 注册视频回调
     * 
     * @param callBack 回调
     */
    void addViewCallBack(IVideoViewCallBack callBack);

    /**
     * 取消注册视频回调
     * 
     * @param callBack 回调
     */
    void removeViewCallBack(IVideoViewCallBack callBack);

    /**
     * 获取视频中间层
     * 
     * @return 视频中间层视图布局
     */
    ViewGroup getMidLayout();
    
    /**
     * 设置视频中间层
     * 
     * @param midView 视频中间层视图
     */
    void setMidLayout(View midView);

    /**
     * 获取序列号
     * 
     * @return 序列号
     */
    String getSerialNO();

    /**
     * 旋转
     * 
     * @param degX 视角向右移动的角度
     * @param degY 视角向上移动的角度
     * @param deltaTime 更新点与点之间的时间间隔
     */
    void doRotate(float degX, float degY, float deltaTime);
    
    /**
     * 设置放大倍数
     * 
     * @param scale 放大倍数
     */
    void setScaleParam(float scale);

    /**
     * 重置视觉效果
     * 
     * @param screen
     */
    void resetView(boolean screen);
    
    /**
     * 设置翻转
     * 
     * @param degree 翻转方式
     */
    void setXYaxis(int degree);

    /**
     * 设置VR配置
     * @param configMap vr config map
     */
    void setVRConfig(Map<String, String> configMap);

    /**
     * 设置VR模式
     * @param mode vr mode, monocular/Binocular
     */
    void setVrViewPattern(int mode);

    /**
     * 图像后处理选择，支持Gpu滤镜、色盲矫正等处理
     *
     * @param type 扩展渲染类型
     */
    void setPostProcessingModel(int type);

    /**
     * 获取Gpu滤镜属性
     *  
     * @return IFilterRenderProperties Gpu滤镜属性设置
     */
    IFilterRenderProperties getFilterRenderProperties();

    /**
     * 获取当前 Render 类型。
     *
     * @return EXT_RENDER_TYPE_NORMAL、EXT_RENDER_TYPE_VIDEO_FILTER、EXT_RENDER_TYPE_VR 之一.
     */
    int getCurrentRenderType();
}
