/*
 * Renders each frame by drawing video, and optionally bitmaps, through a primary video layer and
 * then a filter-chain pass, one render target after another. Callers may set the surface texture,
 * render mode and start request before the GL surface exists; these are stored and applied when
 * onSurfaceCreated builds the layers. setTargetSize should come before onSurfaceChanged, because
 * that call hands the target size to the primary layer and the chain renderer. drawFrame draws
 * video into the chain's first framebuffer and passes the resulting texture through the chain. It
 * sets the shared config's enabled flag only for the last target.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.core;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.RenderTarget;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.TVKPostProcessorParameters;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.config.ParamsProvider;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.render.FilterChainRenderer;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.render.LookupRenderer;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.render.VideoDataRender;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.filters.BaseGlFilter;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.filters.FilterFactory;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.tools.GlErrorChecker;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VideoEditorRenderCore {

    private int viewWidth;
    private int viewHeight;
    private int targetWidth;
    private int targetHeight;
    private VideoDataRender.FrameListener listener;
    private VideoDataRender primaryLayer;// 主渲染器
    private VideoDataRender secondaryLayer;// 次渲染器
    private LookupRenderer lookupRenderer;// 查找表渲染器
    private FilterChainRenderer chainRenderer;// 过滤器链渲染器
    /**
     * -1 until setRenderMode is called; drawFrame draws only in modes 0 and 1, and start signals
     * frames only in mode 1.
     */
    private int renderMode = -1;// 渲染模式
    private ParamsProvider params = null;
    /**
     * Set when start cannot signal the primary layer yet; onSurfaceCreated consumes it.
     */
    private boolean pendingStart = false;
    /**
     * Kept so a texture given before onSurfaceCreated can be attached to the primary layer created
     * there.
     */
    private SurfaceTexture surfaceTexture = null;
    private boolean needsInit = true;

    private FilterFactory filterFactory = new FilterFactory();

    public VideoEditorRenderCore(VideoDataRender.FrameListener listener, ParamsProvider params) {
        TVKLog.info("MediaPlayerMgr[VideoEditorRenderCore.java]", "VideoEditorRenderCore construct, listener " + listener);
        // No layers exist yet at construction, so this call only logs.
        reset();
        this.listener = listener;
        this.params = params;
    }

    /**
     * 设置渲染模式
     */
    public void setRenderMode(int mode){
        // Stored as well as forwarded, so start and drawFrame see the mode even before any layer
        // exists.
        renderMode = mode;
        if (null != primaryLayer) {
            primaryLayer.setRenderMode(mode);
        }
        if (null != secondaryLayer) {
            secondaryLayer.setRenderMode(mode);
        }
    }

    /**
     * 重置
     */
    public void reset(){
        TVKLog.info("MediaPlayerMgr[VideoEditorRenderCore.java]", "reset");
        if (null != primaryLayer) {
            primaryLayer.reset();
        }
        if (null != secondaryLayer) {
            secondaryLayer.reset();
        }
        if (null != lookupRenderer) {
            lookupRenderer.onRelease();
        }
    }

    /**
     * Destroys the GL resources of every layer but keeps the references; the next onSurfaceCreated
     * replaces the primary layer and chain renderer with new ones.
     */
    public void onPause(){
        if (null != primaryLayer) {
            primaryLayer.destroy();
        }
        if (null != secondaryLayer) {
            secondaryLayer.destroy();
        }
        if (null != lookupRenderer) {
            lookupRenderer.destroy();
        }
        if (null != chainRenderer) {
            chainRenderer.destroy();
        }
    }


    public void setSurfaceTexture(SurfaceTexture texture)
    {
        TVKLog.info("MediaPlayerMgr[VideoEditorRenderCore.java]", "setSurfaceTexture, " + texture);
        // The texture is stored in both branches; when no primary layer exists yet,
        // onSurfaceCreated applies it later.
        if (null != primaryLayer) {
            TVKLog.info("MediaPlayerMgr[VideoEditorRenderCore.java]", "setSurfaceTexture, set it");
            primaryLayer.setSurfaceTexture(texture);
            surfaceTexture = texture;
        }else {
            surfaceTexture = texture;
        }
    }

    /**
     * 更新滤镜
     */
    public void updateFilters(int code){
        // Before onSurfaceCreated there is no layer to receive filters, so the request is dropped,
        // not queued.
        if(primaryLayer == null){
            return;
        }

        if(filterFactory == null){
            filterFactory = new FilterFactory();
        }
        // The code selects both the filter list and the filter type; params must supply a non-null
        // config for the type lookup below.
        List<BaseGlFilter> filters = filterFactory.createFilters(code, params);
        primaryLayer.setFilter(filters, TVKPostProcessorParameters.filterTypeFromCode(code), params.getParams().getType());
    }

    public void start()
    {
        // Only mode 1 pushes a frame now. Otherwise the request is remembered and replayed by the
        // next onSurfaceCreated, even if a primary layer already exists.
        if (null != primaryLayer &&
                renderMode == 1)
        {
            primaryLayer.onFrameAvailable();
        }
        else
        {
            pendingStart = true;
        }

        // The secondary layer gets no deferred start; it is signalled only here.
        if(null != secondaryLayer &&
                renderMode == 1) {
            secondaryLayer.onFrameAvailable();
        }

    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config){
        TVKLog.info("MediaPlayerMgr[VideoEditorRenderCore.java]", "onLayerCreated");
        // Each call builds a fresh primary layer and chain renderer, replacing any left from an
        // earlier surface.
        primaryLayer = new VideoDataRender(listener, params);
        // Replays a start that arrived before this layer existed.
        if (pendingStart) {
            primaryLayer.onFrameAvailable();
            pendingStart = false;
        }
        if (null != surfaceTexture) {
            primaryLayer.setSurfaceTexture(surfaceTexture);
        }
        chainRenderer = new FilterChainRenderer(-1, params, null);
        chainRenderer.onSurfaceCreated(gl, config);
        if (null != lookupRenderer) {
            lookupRenderer.onSurfaceCreated(gl, config);
        }
        GLES20.glClearColor(0.0f,0.0f,0.0f,0.0f);
        // Back-face culling stays enabled for all draws that follow.
        GLES20.glEnable(GL10.GL_CULL_FACE);
    }

    public void onSurfaceChanged(GL10 gl, int width, int height){
        TVKLog.info("MediaPlayerMgr[VideoEditorRenderCore.java]", "onLayerChanged, size " + width + "x" + height);
        this.viewWidth = width;
        this.viewHeight = height;
        // The primary layer is sized to the target size, not the view size, so unless
        // setTargetSize ran first it receives 0x0.
        if (null != primaryLayer) {
            primaryLayer.onSurfaceChanged(gl, targetWidth, targetHeight);
        }
        if (null != secondaryLayer) {
            secondaryLayer.onSurfaceChanged(gl, width, height);
        }
        if (null != lookupRenderer) {
            lookupRenderer.onSurfaceChanged(gl,width,height);
        }
        if (null != chainRenderer) {
            // The chain renderer gets both sizes: the view size for its own pass size and the
            // target size for its framebuffers. For example, view 1080x1920 with target 720x1280
            // gives 720x1280 framebuffer textures.
            chainRenderer.configureSize(gl, viewWidth, viewHeight, targetWidth, targetHeight);
        }
    }

    public void setTargetSize(int width, int height){
        this.targetWidth = width;
        this.targetHeight = height;
    }

    public void drawFrame(GL10 gl,final int width, final int height, ArrayList<RenderTarget> renderTargets){
        // The primary layer renders at the view size from onSurfaceChanged; the width and height
        // arguments only set the viewport for each target.
        int surfaceWidth = viewWidth;
        int surfaceHeight = viewHeight;
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // chainRenderer is created together with primaryLayer, so a non-null primary layer means
        // it exists.
        if ((renderMode == 0
                || renderMode == 1) &&
                null != primaryLayer) {
            chainRenderer.prepare();
            // Used as the timestamp by bitmap targets drawn before any video target; after a video
            // target, later bitmap targets reuse the timestamp it returned.
            long timeStamp = System.currentTimeMillis();
            int size = renderTargets.size();
            for(int i = 0; i < size; i ++){
                // Only the last target runs with the config enabled; with three targets, indices 0
                // and 1 are disabled and 2 is enabled.
                if (i < size -1){
                    params.getParams().setEnabled(false);
                }else{
                    params.getParams().setEnabled(true);
                }
                RenderTarget renderTarget = renderTargets.get(i);
                GLES20.glViewport(0, 0, width, height);
                // Lets the recorder filter capture before this target is drawn.
                chainRenderer.updateEffect();
                // Stays -1 for a target of any other type.
                int textureId = -1;
                if(renderTarget.getTargetType() == RenderTarget.TargetType.VIDEO_TARGET){
                    // Asking for framebuffer 0 allocates the chain's framebuffers if needed, so
                    // renderFrame below does not skip this frame for reallocation.
                    timeStamp = primaryLayer.renderTexture(chainRenderer.getFramebuffer(0), surfaceWidth,
                            surfaceHeight, 1);
                    // Texture 0 is attached to framebuffer 0, so it holds the frame the primary
                    // layer just drew.
                    textureId = chainRenderer.getTexture(0);
                }else if(renderTarget.getTargetType() == RenderTarget.TargetType.BITMAP_TARGTE){
                    // Uploads the bitmap as a new texture on every frame; it is deleted right
                    // after use below.
                    textureId = GlErrorChecker.loadTexture(renderTarget.getBitmap(), textureId);
                }
                // The target's program is passed as the mesh that the chain's filters draw with.
                chainRenderer.renderFrame(textureId, width, height, 0, renderTargets.get(i).getProgram(), timeStamp);
                if(renderTarget.getTargetType() == RenderTarget.TargetType.BITMAP_TARGTE){
                    // Frees the bitmap texture made for this frame, so repeated frames do not pile
                    // up textures.
                    int[] texture = new int[1];
                    texture[0] = textureId;
                    GLES20.glDeleteTextures(1, texture, 0);
                }
            }
        }
    }

}
