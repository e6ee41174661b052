/*
 * Hosts a single render view, built by RenderViewFactory, inside this FrameLayout and relays that
 * view's surface lifecycle to two sets of registered listeners. The view's created, changed and
 * destroyed events update the readiness flag and the current surface. When external rendering is
 * switched on, they also build or release a render manager, either the VR one or the
 * post-processing one. VR pattern, filter, colour-blind mode and VR config settings are stored as
 * they arrive, so updateVideoRenderConfig can replay them whenever a new manager is built.
 * resetView swaps in a fresh render view and may keep the old one on screen until readyRender
 * removes it. View changes are done on the main looper.
 */
package com.tencent.qqlive.multimedia.tvkplayer.renderview;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ExecutorUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.TVKPostProcessorParameters;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.VERenderMgr;
import com.tencent.qqlive.multimedia.tvkplayer.player.PlayerSurface;
import com.tencent.qqlive.multimedia.tvkplayer.vr.TvkVrRenderMgr;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 播放器播放view
 */
public class TVKPlayerVideoView extends FrameLayout implements ITVKVideoViewBase, PlayerSurface {
    private static final String TAG = "MediaPlayerMgr[TVK_PlayerVideoView.java]";

    /**
     * Application context, used both for the FrameLayout and for every render view and render
     * manager built later.
     */
    private Context mContext;

    /**
     * Random per-instance number that tags every log line and is returned as text by getSerialNO.
     */
    private int mSerialNO = 0;

    private RenderView mDisPlayView = null;
    /**
     * Previous render view, kept on screen after a reset when reset_del_view is false; removed by
     * readyRender or by the next reset.
     */
    private RenderView mLastDisplayView = null;
    /**
     * Built when a surface exists and external rendering is on; released and nulled on surface
     * destroy, on reset, and when readyRender finds external rendering off.
     */
    private ITVKRenderMgr mRenderMgr = null;

    /**
     * Set by readyRender and cleared by resetView(true); resetView only replaces the render view
     * while this is true.
     */
    private boolean mHaveUsedView = false;
    // 渲染器开启标志
    private boolean misEnableExtRender = false;
    /**
     * Forced to false below API 14 by both constructors.
     */
    private boolean mIsSupportTextureView = false;
    private ViewGroup mSubView = null;
    // XY轴参数
    private int mType = 0;

    /**
     * video渲染属性参数
     */
    private HashMap<ITVKRenderMgr.VIDEO_RENDER_CONFIG, Object> mVideoRenderConfigMap =
            new HashMap<ITVKRenderMgr.VIDEO_RENDER_CONFIG, Object>();

    /**
     * Built lazily by getFilterRenderProperties.
     */
    private IFilterRenderProperties mVideoFilterProperties = null;

    // 视频渲染参数
    private TVKPostProcessorParameters mVideoFilterParameters = null;

    // VR参数
    private Map<String, String> mVRConfig = null;

    // surface状态
    private boolean mViewIsReady = false;
    // 渲染类型
    private int mExtRenderType = 0;

    /**
     * Both z-order flags are passed to RenderViewFactory every time a render view is built,
     * including on reset.
     */
    private boolean mIsZOrderOnTop = false;
    private boolean mIsZOderMediaOverlay = false;

    /**
     * Both listener lists are CopyOnWriteArrayList, created on first add, so a listener may add or
     * remove listeners while being notified.
     */
    private List<IVideoViewCallBack> mVideoViewCallBackList;

    private List<SurfaceCallBack> mVideoSurfaceBackList;

    // 播放器控件显示尺寸大小
    private int mWidth = 0;
    /**
     * Last size seen by onViewChanged, used to drop repeated reports of the same size; starts at
     * 0x0.
     */
    private int mHeight = 0;

    /**
     * Surface or holder object handed over by the render view; returned by getRenderObject and
     * passed to new render managers.
     */
    private Object mSurfaceOrHolder;

    /**
     * Attached to the current render view only; resetView detaches it from the old view so that
     * view's later events cannot change this object's state.
     */
    private RenderView.ViewCallback mViewCallBack = new RenderView.ViewCallback() {

        @Override
        public void onViewCreated(Object surface, int width, int height) {
            // Readiness is set before the manager is built, so enableExtRender and isSurfaceReady
            // see the surface as usable from here on.
            mViewIsReady = true;
            TVKLog.i(TAG, "onViewCreated, is textrueview: " + mIsSupportTextureView + "NO: " + mSerialNO + ", w: "
                    + width + ", h: " + height + ", pw: " + getWidth() + ", ph: " + getHeight());

            mSurfaceOrHolder = surface;

            // Builds a manager only if external rendering is on and none exists yet. Type 1 gets
            // the VR manager with the stored VR config; any other type gets the post-processing
            // manager, whose texture size matches the display view's size.
            if (misEnableExtRender && null == mRenderMgr) {
                if (1 == mExtRenderType) {
                    mRenderMgr = new TvkVrRenderMgr(mContext, mSurfaceOrHolder, ((View) mDisPlayView).getWidth(),
                            ((View) mDisPlayView).getHeight(), mVRConfig);
                } else {
                    mRenderMgr = new VERenderMgr(mContext, mSurfaceOrHolder, ((View) mDisPlayView).getWidth(),
                            ((View) mDisPlayView).getHeight());

                    ((VERenderMgr) mRenderMgr).setTextureSize(((View) mDisPlayView).getWidth(),
                            ((View) mDisPlayView).getHeight());

                }
                // Replays the stored pattern, filter and VR settings onto the manager that was
                // just built.
                updateVideoRenderConfig();
            }
            // Listeners are told after the manager exists, so a listener calling getRenderObject
            // gets the manager's render view rather than null.
            callOnSurfaceCreate(surface);
        }

        @Override
        public void onViewChanged(Object surface, final int width, final int height) {
            // Same-size reports are dropped and listeners are not told. For example, two reports
            // of 1280x720 in a row: the second returns here. Since the fields start at 0, the
            // first report of a non-zero size always passes.
            if (mWidth == width && mHeight == height) {
                return;
            }
            TVKLog.i(TAG, "onViewChanged, NO: " + mSerialNO + ", w: " + width + ", h: " + height + ", pw: "
                    + getWidth() + ", ph: " + getHeight());

            mWidth = width;
            mHeight = height;

            mSurfaceOrHolder = surface;

            if (null != mRenderMgr) {
                mRenderMgr.setDisplaySize(width, height);
            }
            callOnSurfaceChanged(surface);
        }

        @Override
        public void onViewDestroyed(Object surface) {
            TVKLog.i(TAG, "surfaceDestroyed, NO: " + mSerialNO);
            // Cleared first, so isSurfaceReady and getRenderObject stop handing out the dying
            // surface.
            mViewIsReady = false;

            // A failure while releasing is logged and swallowed, so the manager is still nulled
            // and listeners still get the destroy event.
            try {
                if (null != mRenderMgr) {
                    TVKLog.i(TAG, "onViewDestroyed, stop glrender, NO: " + mSerialNO);
                    mRenderMgr.release();
                }
            } catch (Exception e) {
                TVKLog.e(TAG, e);
            }

            mRenderMgr = null;
            callOnSurfaceDestroy(surface);
        }
    };

    /**
     * Leaves external rendering and both z-order flags off. Passes the application context up to
     * FrameLayout instead of the caller's context.
     */
    public TVKPlayerVideoView(Context context, boolean isSupportTextureView) {
        super(context.getApplicationContext());

        mContext = context.getApplicationContext();
        mIsSupportTextureView = isSupportTextureView;
        mSerialNO = new Random().nextInt();
        // TextureView needs API 14, so older devices fall back to the other render view type.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mIsSupportTextureView = false;
        }
        initViewAfterV4();
    }

    /**
     * Same as the short constructor, but also sets both z-order flags and the starting
     * external-render flag before the first render view is built.
     */
    public TVKPlayerVideoView(Context context, boolean isSupportTextureView, boolean isZOrderOnTop,
            boolean isMediaOverlay, boolean isEnableExtRender) {
        super(context.getApplicationContext());

        mContext = context.getApplicationContext();
        mIsSupportTextureView = isSupportTextureView;
        mIsZOrderOnTop = isZOrderOnTop;
        mIsZOderMediaOverlay = isMediaOverlay;

        misEnableExtRender = isEnableExtRender;

        mSerialNO = new Random().nextInt();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mIsSupportTextureView = false;
        }
        initViewAfterV4();

    }

    /**
     * Notifies view listeners first, then surface listeners; null entries are skipped. The create
     * and destroy dispatchers below follow the same order.
     */
    private void callOnSurfaceChanged(Object surface) {
        if (null != mVideoViewCallBackList) {
            for (IVideoViewCallBack callBack : mVideoViewCallBackList) {
                if (null != callBack) {
                    callBack.onSurfaceChanged(surface);
                }
            }
        }

        if (null != mVideoSurfaceBackList) {
            for (SurfaceCallBack callBack : mVideoSurfaceBackList) {
                if (null != callBack) {
                    callBack.onSurfaceChanged(surface);
                }
            }
        }
    }

    private void callOnSurfaceCreate(Object surface) {
        if (null != mVideoViewCallBackList) {
            for (IVideoViewCallBack callBack : mVideoViewCallBackList) {
                if (null != callBack) {
                    callBack.onSurfaceCreated(surface);
                }
            }
        }

        if (null != mVideoSurfaceBackList) {
            for (SurfaceCallBack callBack : mVideoSurfaceBackList) {
                if (null != callBack) {
                    callBack.onSurfaceCreated(surface);
                }
            }
        }

    }

    private void callOnSurfaceDestroy(Object surface) {
        if (null != mVideoViewCallBackList) {
            for (IVideoViewCallBack callBack : mVideoViewCallBackList) {
                if (null != callBack) {
                    callBack.onSurfaceDestroy(surface);
                }
            }
        }

        if (null != mVideoSurfaceBackList) {
            for (SurfaceCallBack callBack : mVideoSurfaceBackList) {
                if (null != callBack) {
                    // The surface listener's method is onSurfaceDestroyed, while the view
                    // listener's is onSurfaceDestroy.
                    callBack.onSurfaceDestroyed(surface);
                }
            }
        }
    }

    /**
     * Acts only when the flag actually changes. Any current manager is released first. A new one
     * is built only if the surface is ready; otherwise onViewCreated builds it later. Here type 2
     * gets the post-processing manager and every other type gets the VR manager.
     */
    private void enableExtRender(boolean isEnable) {
        if (misEnableExtRender != isEnable) {
            if (null != mRenderMgr) {
                mRenderMgr.release();
                mRenderMgr = null;
            }

            if (isEnable && mViewIsReady) {
                if (2 == mExtRenderType) {
                    mRenderMgr = new VERenderMgr(mContext, mSurfaceOrHolder, ((View) mDisPlayView).getWidth(),
                            ((View) mDisPlayView).getHeight());

                    ((VERenderMgr) mRenderMgr).setTextureSize(((View) mDisPlayView).getWidth(),
                            ((View) mDisPlayView).getHeight());
                } else {
                    mRenderMgr = new TvkVrRenderMgr(mContext, mSurfaceOrHolder, ((View) mDisPlayView).getWidth(),
                            ((View) mDisPlayView).getHeight(), mVRConfig);
                }

                // The flag must be set before the replay, because updateVideoRenderConfig returns
                // early while external rendering is off.
                misEnableExtRender = isEnable;
                updateVideoRenderConfig();

            }
        }

        misEnableExtRender = isEnable;
    }

    /**
     * The parameters object is kept if it already exists. The colour-blind and filter setters both
     * push to the live manager and record the value, so updateVideoRenderConfig can replay it on a
     * later manager.
     */
    private void initFilterRenderProperties() {
        if (mVideoFilterParameters == null) {
            mVideoFilterParameters = new TVKPostProcessorParameters();
        }

        mVideoFilterProperties = new IFilterRenderProperties() {
            /*
             * (non-Javadoc)
             * @see com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase. IFilterRenderProperties
             * #setColorBlindnessType(java.lang.String)
             */
            @Override
            public void setColorBlindnessType(String patternType) {
                if (misEnableExtRender && null != mRenderMgr) {
                    mRenderMgr.setRenderPattern(patternType);
                }

                mVideoFilterParameters.setColorBlindMode(patternType);
            }

            /*
             * (non-Javadoc)
             * @see com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase. IFilterRenderProperties
             * #setFilterParams(float, int)
             */
            @Override
            public void setFilterParams(float grid, int size) {
                // Opacity goes only to a live manager and is not recorded, so it is not replayed
                // when a manager is rebuilt.
                if (misEnableExtRender && null != mRenderMgr) {
                    mRenderMgr.setOpacity(grid, size);
                }
            }

            @Override
            public void changeFilter(TVKPostProcessorParameters.FilterType filterType) {
                if (misEnableExtRender && null != mRenderMgr) {
                    mRenderMgr.setRenderMode(filterType.getCode());
                }

                mVideoFilterParameters.setFilterType(filterType);
            }
        };
    }

    /**
     * The outer params fill the parent; the child params also centre the render view.
     */
    private void initViewAfterV4() {

        FrameLayout.LayoutParams params0 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params0);

        // mExtRenderType is still 0 when this runs from a constructor, so the VR-type flag passed
        // here is false.
        mDisPlayView = RenderViewFactory.create(mContext, mIsSupportTextureView, mIsZOrderOnTop, mIsZOderMediaOverlay,
                1 == mExtRenderType);
        mDisPlayView.setViewCallBack(mViewCallBack);

        addView((View) mDisPlayView, params);
    }

    /**
     * 更新配置 update video render config
     */
    private void updateVideoRenderConfig() {

        // Nothing to replay onto without a manager; the stored settings wait for the next manager.
        if (!misEnableExtRender || null == mVideoRenderConfigMap || null == mRenderMgr) {
            return;
        }

        if (mVideoRenderConfigMap.containsKey(ITVKRenderMgr.VIDEO_RENDER_CONFIG.VRPATTERN)) {
            // setVrViewPattern stores an autoboxed int under this key, so the cast to Integer
            // holds.
            Integer pattern = (Integer) mVideoRenderConfigMap.get(ITVKRenderMgr.VIDEO_RENDER_CONFIG.VRPATTERN);
            mRenderMgr.setDisplayMode(pattern);
        }

        // Non-null only once getFilterRenderProperties has been called.
        if (null != mVideoFilterParameters) {
            mRenderMgr.setRenderPattern(mVideoFilterParameters.getColorBlindMode());
            TVKLog.i(TAG, "setColorBlindnessType " + mVideoFilterParameters.getColorBlindMode());

            mRenderMgr.setRenderMode(mVideoFilterParameters.getFilterId());
            TVKLog.i(TAG, "Filter: changed " + mVideoFilterParameters.getFilterId());
        }

        TVKLog.i(TAG, "TVKVrConfig updated " + mVideoRenderConfigMap.toString());
        if (null != mVRConfig) {
            mRenderMgr.setRenderParams(mVRConfig);
        }
    }

    /**
     * 添加窗口回调
     *
     * @param callback 窗口回调
     */
    @Override
    public void addViewCallBack(IVideoViewCallBack callback) {
        // Null listeners are ignored, and the contains check keeps duplicates out. The
        // surface-listener add below works the same way.
        if (null == callback) {
            return;
        }

        if (null == mVideoViewCallBackList) {
            mVideoViewCallBackList = new CopyOnWriteArrayList<IVideoViewCallBack>();
        }

        if (!mVideoViewCallBackList.contains(callback)) {
            mVideoViewCallBackList.add(callback);
        }
    }

    /**
     * 移除窗口回调
     *
     * @param callback 窗口回调
     */
    @Override
    public void removeViewCallBack(IVideoViewCallBack callback) {
        // Removing a null or unregistered listener does nothing.
        if (null != mVideoViewCallBackList) {
            if (null != callback && mVideoViewCallBackList.contains(callback)) {
                mVideoViewCallBackList.remove(callback);
            }
        }
    }

    /**
     * 添加窗口回调
     *
     * @param callback 窗口回调
     */
    @Override
    public void addSurfaceCallBack(SurfaceCallBack callback) {
        if (null == callback) {
            return;
        }

        if (null == mVideoSurfaceBackList) {
            mVideoSurfaceBackList = new CopyOnWriteArrayList<SurfaceCallBack>();
        }

        if (!mVideoSurfaceBackList.contains(callback)) {
            mVideoSurfaceBackList.add(callback);
        }
    }

    /**
     * 移除窗口回调
     *
     * @param callback 窗口回调
     */
    @Override
    public void removeSurfaceCallBack(SurfaceCallBack callback) {
        if (null != mVideoSurfaceBackList) {
            if (null != callback && mVideoSurfaceBackList.contains(callback)) {
                mVideoSurfaceBackList.remove(callback);
            }
        }
    }

    @Override
    public ViewGroup getMidLayout() {
        return mSubView;
    }

    @Override
    public IFilterRenderProperties getFilterRenderProperties() {
        // Lazily builds the filter interface and its parameters on first request.
        if (null == mVideoFilterProperties) {
            initFilterRenderProperties();
        }
        return mVideoFilterProperties;
    }

    @Override
    public int getViewRenderMode() {
        // Last value accepted by setXYaxis; resetView copies it onto each new render view.
        return mType;
    }

    /**
     * 获取渲染类型
     *
     * @return 渲染类型
     */
    @Override
    public int getCurrentRenderType() {
        return mExtRenderType;
    }

    /**
     * With external rendering on, returns the manager's render view, or null until one is built.
     * Otherwise returns the raw surface only while ready, and null after destroy.
     */
    @Override
    public Object getRenderObject() {
        Object render = null;

        if (misEnableExtRender) {
            if (null != mRenderMgr) {
                render = mRenderMgr.getRenderView();
            }
        } else if (mViewIsReady) {
            render = mSurfaceOrHolder;
        }

        return render;
    }

    @Override
    public View getCurrentDisplayView() {
        return (View) mDisPlayView;
    }

    @Override
    public boolean setDegree(int degree) {
        // The result comes from the render view. The relayout is always posted to the main thread,
        // and a failure there is only logged.
        final boolean result = mDisPlayView.setDegree(degree);
        ExecutorUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ((View)mDisPlayView).requestLayout();
                } catch (Exception e){
                    TVKLog.i(TAG,"setdegree not in main looper ");
                }

            }
        });
        return result;
    }

    @Override
    public void readyRender() {
        TVKLog.i(TAG, "readyRender, , NO: " + mSerialNO + ", w: " + ((View) mDisPlayView).getWidth() + ", h: "
                + ((View) mDisPlayView).getHeight() + ", pw: " + getWidth() + ", ph: " + getHeight());

        mHaveUsedView = true;
        // View removal and focus need the main thread, so callers on other threads have the same
        // steps run through runOnMainThread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // When reset_del_view is true, resetView already removed the old view, so only the
            // reference is dropped.
            if (TVKMediaPlayerConfig.PlayerConfig.reset_del_view.getValue()) {
                mLastDisplayView = null;
            } else {
                if (null != mLastDisplayView) {
                    removeView((View) mLastDisplayView);
                }
                mLastDisplayView = null;
            }

            mDisPlayView.setOpaqueInfo(true);

            ((View) mDisPlayView).requestFocus();
        } else {
            ExecutorUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (TVKMediaPlayerConfig.PlayerConfig.reset_del_view.getValue()) {
                        mLastDisplayView = null;
                    } else {
                        if (null != mLastDisplayView) {
                            removeView((View) mLastDisplayView);
                        }
                        mLastDisplayView = null;
                    }

                    mDisPlayView.setOpaqueInfo(true);

                    ((View) mDisPlayView).requestFocus();
                }
            });
        }
        // Clears the video size to 0x0; setRadio later gives the real size.
        mDisPlayView.setVideoSize(0, 0);

        // Starts the manager when external rendering is on; otherwise any manager still left from
        // earlier is released so it stops rendering.
        if (misEnableExtRender && null != mRenderMgr) {
            mRenderMgr.init();
        } else {
            try {
                if (null != mRenderMgr) {
                    TVKLog.i(TAG, "readyRender, stop glrender, NO: " + mSerialNO);
                    mRenderMgr.release();
                }
            } catch (Exception e) {
                TVKLog.e(TAG, e);
            }

            mRenderMgr = null;
        }
    }

    @Override
    public void setScaleParam(float scale) {
        mDisPlayView.setScaleParam(scale);
    }

    @Override
    public void resetView(final boolean resetDisplay) {
        // The manager is released on the calling thread before the hop to the main thread. The
        // re-run on the main thread then finds it already null.
        try {
            if (null != mRenderMgr) {
                TVKLog.i(TAG, "resetView, stop glrender, NO: " + mSerialNO);
                mRenderMgr.release();
                mRenderMgr = null;
            }
        } catch (Exception e) {
            TVKLog.e(TAG, e);
        }

        if (Looper.myLooper() != Looper.getMainLooper()) {
            ExecutorUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    resetView(resetDisplay);
                }
            });

            return;
        }

        // The view is replaced only if its surface is ready, readyRender has run since the last
        // full reset, and the caller asked for a display reset. Otherwise only the manager
        // reference is cleared.
        if (mViewIsReady && mHaveUsedView && resetDisplay) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;

            mViewIsReady = false;
            mSurfaceOrHolder = null;
            mRenderMgr = null;

            // Detached before the swap so the old surface's later destroy event cannot clear the
            // new view's readiness or surface.
            mDisPlayView.setViewCallBack(null);

            // The new view is built with the same TextureView and z-order flags and takes over the
            // current axis mode.
            RenderView newView = RenderViewFactory.create(mContext, mIsSupportTextureView, mIsZOrderOnTop,
                    mIsZOderMediaOverlay, 1 == mExtRenderType);
            newView.setViewCallBack(mViewCallBack);

            ((View) newView).setVisibility(View.VISIBLE);
            newView.setOpaqueInfo(true);
            newView.setXYaxis(mType);

            mDisPlayView.setOpaqueInfo(false);

            // reset_del_view true removes the old view now. Otherwise the old view stays as
            // mLastDisplayView, replacing and removing any earlier one, until readyRender removes
            // it.
            if (TVKMediaPlayerConfig.PlayerConfig.reset_del_view.getValue()) {
                removeView((View) mDisPlayView);
                mLastDisplayView = null;
            } else {
                if (null != mLastDisplayView) {
                    removeView((View) mLastDisplayView);
                }
                mLastDisplayView = mDisPlayView;
            }

            // Added after the old view, so FrameLayout draws the new view on top of any old view
            // that is kept.
            addView((View) newView, params);
            mDisPlayView = newView;
        } else {
            mRenderMgr = null;
        }

        // A full reset turns off external rendering and drops the VR config. The stored VR pattern
        // and filter parameters are kept.
        if (resetDisplay) {
            mExtRenderType = 0;
            misEnableExtRender = false;
            mHaveUsedView = false;
            TVKLog.i(TAG, "resetView , NO: " + mSerialNO);

            mVRConfig = null;
        }
        // Children of the mid layout are removed on every reset, with or without display reset.
        if (null != mSubView) {
            mSubView.removeAllViews();
        }
    }

    /**
     * 设置mid layout
     *
     * @param subView subview
     */
    @Override
    public void setMidLayout(View subView) {
        if (null == subView) {
            return;
        }

        // A ViewStub is inflated and its result kept. Other ViewGroups are kept as they are. Any
        // other view is ignored.
        if (subView instanceof ViewStub) {
            mSubView = (ViewGroup) ((ViewStub) subView).inflate();
        } else if (subView instanceof ViewGroup) {
            mSubView = (ViewGroup) subView;
        }

    }

    @Override
    public boolean isSurfaceReady() {
        // With external rendering on, the surface counts as ready only once a manager also exists.
        return misEnableExtRender ? mViewIsReady && (null != mRenderMgr) : mViewIsReady;
    }

    @Override
    public void setRadio(int radioWidth, int radioHeight) {
        if (null != mDisPlayView) {
            mDisPlayView.setVideoSize(radioWidth, radioHeight);
        }
    }

    @Override
    public void setFixedSize(final int vW, final int vH) {
        TVKLog.i(TAG, "setFixedSize, vW: " + vW + ", vH: " + vH + ", NO: " + mSerialNO);

        // Non-positive sizes are ignored. Otherwise the size goes to the render view and a
        // relayout runs on the main thread, directly or by posting.
        if (vW > 0 && vH > 0) {
            mDisPlayView.setViewSize(vW, vH);

            if (Looper.getMainLooper() == Looper.myLooper()) {
                ((View) mDisPlayView).requestLayout();
            } else {
                ExecutorUtils.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ((View) mDisPlayView).requestLayout();
                    }
                });
            }
        }
    }

    @Override
    public void setXYaxis(final int type) {
        // mType changes only if the render view accepts the type; exceptions are logged and
        // swallowed.
        try {
            mDisPlayView.setXYaxis(type);
            mType = type;

            ExecutorUtils.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ((View)mDisPlayView).requestLayout();
                }
            });
        } catch (Exception e) {
            TVKLog.e(TAG, e);
        }
    }

    @Override
    public void doRotate(float x, float y, float z) {
        // Rotation needs a live manager and is not stored for later.
        if (misEnableExtRender && null != mRenderMgr) {
            mRenderMgr.setRotation(x, y, z);
        }
    }

    @Override
    public String getSerialNO() {
        return String.valueOf(mSerialNO);
    }

    @Override
    public void setVrViewPattern(int type) {
        // The live manager gets the pattern now, and the map keeps it so updateVideoRenderConfig
        // can apply it to any later manager.
        if (misEnableExtRender && null != mRenderMgr) {
            mRenderMgr.setDisplayMode(type);
        }

        if (null != mVideoRenderConfigMap) {
            mVideoRenderConfigMap.put(ITVKRenderMgr.VIDEO_RENDER_CONFIG.VRPATTERN, type);
        }
    }

    @Override
    public void setPostProcessingModel(int model) {
        TVKLog.i(TAG, "onViewSetPostProcessingModel::" + model);

        // Model 2 turned off by config: the flags are cleared directly without calling
        // enableExtRender, and the method returns.
        if ((!TVKMediaPlayerConfig.PlayerConfig.use_postprocessing_model.getValue()) && (2 == model)) {
            mExtRenderType = 0;
            misEnableExtRender = false;

            return;
        }

        // Model 0 turns external rendering off through enableExtRender, which releases any
        // manager.
        if (0 == model) {
            mExtRenderType = 0;
            enableExtRender(false);

            return;
        }

        // Model 1 is accepted on any API level; any other non-zero model needs an API level above
        // JELLY_BEAN_MR1 (17). For example, model 2 on API 17 is only logged, and the render type
        // and flag stay as they were.
        if (model == 1 || (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            mExtRenderType = model;

            // model is non-zero here, so this always enables external rendering.
            enableExtRender(model == 0 ? false : true);
        } else {
            TVKLog.i(TAG, "set Post-Processing Model failed, because API level < 17");
        }

    }

    @Override
    public void setVRConfig(Map<String, String> configMap) {
        // Applied to a live manager at once and also stored, so updateVideoRenderConfig and new VR
        // managers reuse it; resetView(true) clears it.
        if (misEnableExtRender && null != mRenderMgr) {
            mRenderMgr.setRenderParams(configMap);
        }

        mVRConfig = configMap;
    }
}
