/*
 * Drives a dedicated GL thread that draws video frames from a SurfaceTexture onto a window surface
 * through a VideoEditorRenderCore pipeline. The constructor resolves an output Surface and starts
 * RenderThread, which creates the pipeline, initialises EGL with up to five attempts, waits for
 * init() or release(), then keeps running tasks from glQueue while state is 2. Public setters that
 * touch GL post Runnables to glQueue so the work runs on that thread. prepareListener, handed to
 * the pipeline, creates the SurfaceTexture that getRenderView returns, and each frame arriving on
 * it posts a drawFrame. release sets state 3 and wakes both waits, after which the thread frees GL
 * resources.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.tencent.qqlive.multimedia.tvkcommon.utils.MapUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.DeviceInfoUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKRectLayoutF;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.config.ColorBlindConfig;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.config.FilterConstants;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.config.ParamsProvider;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.grafika.gles.EglCore;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.grafika.gles.OffscreenSurface;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.grafika.gles.WindowSurface;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.core.VideoEditorRenderCore;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.render.VideoDataRender;
import com.tencent.qqlive.multimedia.tvkplayer.renderview.ITVKRenderMgr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public class VERenderMgr implements ITVKRenderMgr {
    private static final String TAG = "MediaPlayerMgr[VERenderMgr.java]";
    private Context context;
    /**
     * 1 after construction, 2 while the render thread may run, 3 after release; the render loop
     * and the getRenderView wait both continue only while it is 2.
     */
    private int state = 0;
    private boolean stopped = false;
    /**
     * False selects offscreen mode, in which drawFrame draws nothing and only the offscreen
     * surface is made current.
     */
    private boolean useWindowSurface = true;
    /**
     * Set only as the last step of initGL, so a throw anywhere in init leaves it false; releaseGL
     * clears it.
     */
    private boolean glReady = false;
    private WindowSurface windowSurface;
    private OffscreenSurface offscreenSurface;
    private EglCore eglCore;
    private GL gl;
    // GL init retry count
    private int initRetryCount = 0;
    private Object surfaceObject = null;
    private Surface surface = null;
    private SurfaceTexture surfaceTexture = null;
    private Surface textureSurface = null;
    private boolean textureReady = false;
    /**
     * Monitor for renderReady; the render thread waits on it until init() or release() signals.
     */
    private Object drawLock = new Object();
    /**
     * One-element array used both as the monitor and as the signal flag between onFrameReady or
     * GL-init failure and a caller blocked in getRenderView.
     */
    private boolean[] frameReady = {false};
    /**
     * Notified when the render thread exits, but only if threadStatus is 10002 at that moment.
     */
    private Object exitLock = new Object();
    /**
     * Set by onFrameReady and cleared by release; requestRender draws only while it is true and
     * state is 2.
     */
    private Boolean prepared = false;
    private boolean renderReady = false;
    private Object unusedLock = null;
    private VideoDataRender.FrameListener prepareListener;
    private VideoEditorRenderCore renderPipeline;
    /**
     * Carries work from other threads to the render thread, which drains it in its main loop.
     */
    private RunnableQueue glQueue = new RunnableQueue();
    private Thread renderThread = null;
    /**
     * Targets for the frame being drawn; releaseTargets resets and clears them after each drawn
     * frame.
     */
    private ArrayList<RenderTarget> pendingTargets = new ArrayList<>();
    private List<RenderTarget> renderTargets = new ArrayList<>();
    private RenderTarget mainTarget;
    private ColorBlindConfig effectManager = null;
    private ParamsProvider effectProvider = null;
    private int mode = 0;
    /**
     * Stays zero until setTextureSize is called; passed to the pipeline's setTargetSize and
     * drawFrame.
     */
    private int textureWidth;
    private int textureHeight;
    private int width;
    private int height;
    /**
     * 10001 before the render thread starts and 10000 once it runs; the exit notify checks for
     * 10002.
     */
    private int threadStatus = 10001;
    private boolean unusedFlag = false;
    /**
     * Scratch list rebuilt from scratch on every drawFrame.
     */
    private List<RenderTarget> targets = new ArrayList<>();

    /**
     * Starts the render thread unless window mode lacks a valid surface; in that case state stays
     * 1, so getRenderView returns at once instead of waiting.
     */
    public VERenderMgr(Context context, Object surfaceObject, int width, int height) {
        TVKLog.i(TAG, "--------VERenderMgr Constructor" + width + "x" + height + "-------");
        state = 1;
        this.context = context;
        this.width = width;
        this.height = height;
        // 效果管理器
        effectManager = new ColorBlindConfig();
        // Recreates effectManager if it has been cleared, so getParams never returns null to the
        // pipeline.
        effectProvider = new ParamsProvider() {
            @Override
            public ColorBlindConfig getParams() {
                if (effectManager == null) {
                    effectManager = new ColorBlindConfig();
                }
                return effectManager;
            }
        };
        this.surfaceObject = surfaceObject;
        // Accepts a Surface directly, a SurfaceHolder's surface, or a new Surface wrapping a
        // SurfaceTexture; the API check guards the last two.
        if (surfaceObject instanceof Surface) {
            this.surface = (Surface) surfaceObject;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && surfaceObject instanceof SurfaceHolder) {
            SurfaceHolder holder = (SurfaceHolder) surfaceObject;
            this.surface = holder.getSurface();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && surfaceObject instanceof SurfaceTexture) {
            this.surface = new Surface((SurfaceTexture) surfaceObject);
        } else {
            // With no usable surface the manager falls back to offscreen mode, and setMode(1) sets
            // the correction flags to (false, true).
            TVKLog.e(TAG, "--------VERenderMgr-------, render surface is null");
            this.useWindowSurface = false;
            this.stopped = true;
            setMode(1);
        }
        createCallbacks();
        // Offscreen mode always gets here with useWindowSurface false, so it always starts the
        // thread.
        if (this.useWindowSurface && (this.surface == null || !this.surface.isValid())) {
            TVKLog.e(TAG, "--------VERenderMgr-------, render surface not valid");
        } else {
            state = 2;
            this.renderThread = new RenderThread("VEGLThread");
            this.renderThread.start();
        }
        TVKLog.i(TAG, "--------VERenderMgr-------" + width + " " + height);
    }

    /**
     * Runs on the render thread from a queued task: it builds one unfiltered target with
     * coordinates from a default rect and queues it. In window mode it then resyncs the size, sets
     * the target size and draws. For example, a window grown from 1280x720 to 1920x1080 updates
     * width and height and calls onSurfaceChanged(1920, 1080) before drawing.
     */
    private void drawFrame() {
        mainTarget = new RenderTarget();
        QuadTargetAttribute attr = new QuadTargetAttribute();

        // 显示区域
        QuadTargetAttribute.QuadCoords coords = TexCoordFactory.fromRect(new TVKRectLayoutF());
        mainTarget.setFilterType(TVKPostProcessorParameters.FilterType.NONE);
        attr.setSourceCoords(coords);
        mainTarget.setAttribute(null, attr);
        targets.clear();
        targets.add(mainTarget);
        Iterator<RenderTarget> iterator = targets.iterator();

        while (iterator.hasNext()) {
            RenderTarget renderTarget = iterator.next();
            this.addPendingTarget(renderTarget);
        }
        // An invalid window surface skips drawing for this frame.
        if (this.useWindowSurface && (this.surface == null || !this.surface.isValid())) {
            TVKLog.e(TAG, "--------surface is invalid-------");
            return;
        }
        if (this.useWindowSurface) {
            this.windowSurface.makeCurrent();
            int w = this.windowSurface.getWidth();
            int h = this.windowSurface.getHeight();
            if (this.width != w || this.height != h) {
                this.width = w;
                this.height = h;
                this.renderPipeline.onSurfaceChanged((GL10) this.gl, this.width, this.height);
            }
            this.renderPipeline.setTargetSize(this.textureWidth, this.textureHeight);
            this.renderPipeline.drawFrame((GL10) this.gl, this.textureWidth, this.textureHeight,pendingTargets);
            // Presents the drawn frame; without the swap nothing reaches the screen.
            this.windowSurface.swapBuffers();
        }
        // Runs in offscreen mode too, so the target queued above never carries into the next
        // frame.
        releaseTargets();
    }

    /**
     * Runs on the render thread after its loop ends. Surfaces are released before the EglCore they
     * were created with.
     */
    private void releaseGL() {
        TVKLog.i(TAG, "destroyGL");
        if (renderPipeline != null) {
            this.renderPipeline.onPause();
        }
        this.glReady = false;
        if (this.useWindowSurface && this.windowSurface != null) {
            this.windowSurface.release();
        }
        if (this.offscreenSurface != null) {
            this.offscreenSurface.release();
        }
        if (this.eglCore != null) {
            this.eglCore.release();
        }
        TVKLog.i(TAG, "--------destroyGL-------");
    }

    /**
     * onFrameReady marks the manager prepared and, for a non-negative texture id, creates the
     * SurfaceTexture consumers draw into. Every branch sets and notifies frameReady so a
     * getRenderView caller is released.
     */
    private void createCallbacks() {
        prepareListener = new VideoDataRender.FrameListener() {
            @Override
            public void onFrameReady(int textureId) {
                prepared = true;
                TVKLog.i(TAG, "onPrepared, textureId = " + textureId);
                if (textureId >= 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        TVKLog.i(TAG, "setSurfaceTextureId, has got output surface");
                        // Bound to the pipeline's texture id; each frame producers write to it
                        // calls requestRender, which queues one draw.
                        surfaceTexture = new SurfaceTexture(textureId);
                        surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                            @Override
                            public void onFrameAvailable(SurfaceTexture texture) {
                                requestRender();
                            }
                        });
                        // Uses the width and height current at callback time as the producer's
                        // default buffer size.
                        surfaceTexture.setDefaultBufferSize(width, height);
                        textureSurface = new Surface(surfaceTexture);
                        if (renderPipeline != null) {
                            // Mode 1 is set when a SurfaceTexture is available and mode 0 in the
                            // branch without one.
                            renderPipeline.setRenderMode(1);
                            renderPipeline.setSurfaceTexture(surfaceTexture);
                        }
                        // This wakes a caller blocked in getRenderView. The flag is set inside
                        // the lock so the wakeup cannot be missed between that caller's check and
                        // its wait.
                        synchronized (frameReady) {
                            frameReady[0] = true;
                            frameReady.notify();
                        }
                        textureReady = true;
                    } else {
                        // Below the API level no texture surface exists, so getRenderView returns
                        // null after the signal.
                        textureSurface = null;
                        surfaceTexture = null;
                        if (renderPipeline != null) {
                            renderPipeline.setRenderMode(0);
                        }
                        synchronized (frameReady) {
                            frameReady[0] = true;
                            frameReady.notify();
                        }
                    }

                } else {
                    // A negative id gives no texture; the waiter wakes and receives whatever
                    // surfaceTexture already holds.
                    synchronized (frameReady) {
                        frameReady[0] = true;
                        frameReady.notify();
                    }
                }
            }
        };
    }

    /**
     * Called from the SurfaceTexture's frame-available callback. While the manager is prepared and
     * state is 2, it starts the pipeline and posts one drawFrame per frame; otherwise it only
     * logs.
     */
    private void requestRender() {
        if (state != 2 || !prepared) {

            Log.i("devuser","mIsRenderReady");
            TVKLog.i(TAG, "Render not running or ready state: " + state + "Ready?:" + prepared);
        } else {
            this.renderPipeline.start();
            glQueue.post(new Runnable() {
                @Override
                public void run() {
                    renderPipeline.setRenderMode(1);
                    drawFrame();
                }
            });
        }
    }

    /**
     * Must run on the render thread, because it makes a surface current there. The EglCore flag
     * and the quality level switch at a GL-version threshold: at or above it the flag is 3 and
     * quality 3, below it the flag is 1 and quality 2.
     */
    private void initGL() {
        TVKLog.i(TAG, "--------initGL start-------");
        // EGL flags and quality level depend on the device's GL version
        if (DeviceInfoUtils.getGLVersion(this.context) >= 12288) {
            this.eglCore = new EglCore(null, 3);
            this.effectProvider.getParams().setQuality(3);
        } else {
            this.eglCore = new EglCore(null, 1);
            this.effectProvider.getParams().setQuality(2);
        }
        // The window surface is created only for a valid surface in window mode.
        if (this.surface != null && this.surface.isValid() && this.useWindowSurface) {
            this.windowSurface = new WindowSurface(this.eglCore, this.surface);
            this.windowSurface.makeCurrent();
        }
        // Created in both modes at the constructor's size, and is the current surface in offscreen
        // mode.
        this.offscreenSurface = new OffscreenSurface(this.eglCore, this.width, this.height);
        if (this.useWindowSurface) {
            // If the window surface was not created above, this call throws and the retry loop
            // counts a failed attempt.
            this.windowSurface.makeCurrent();
        } else {
            this.offscreenSurface.makeCurrent();
        }

        this.gl = null;

        // 初始化必要资源
        this.renderPipeline.onSurfaceCreated((GL10) this.gl, null);
        // Reads the window surface size only in window mode; offscreen mode keeps the
        // constructor size.
        if (this.useWindowSurface) {
            this.width = this.windowSurface.getWidth();
            this.height = this.windowSurface.getHeight();
        }

        // The target size is set before onSurfaceChanged so the pipeline sizes its output from
        // current values.
        this.renderPipeline.setTargetSize(this.textureWidth, this.textureHeight);
        this.renderPipeline.onSurfaceChanged((GL10) this.gl, this.width, this.height);
        this.glReady = true;
        TVKLog.i(TAG, "--------initGL done-------");
    }

    /**
     * Resets every queued target, then empties the list so the next frame starts with none.
     */
    private void releaseTargets() {
        Iterator<RenderTarget> iterator = this.pendingTargets.iterator();

        while (iterator.hasNext()) {
            RenderTarget renderTarget = iterator.next();
            renderTarget.reset();
        }

        this.pendingTargets.clear();
    }

    @Override
    public void setDisplaySize(int surfaceWidth, int surfaceHeight) {
        TVKLog.i(TAG, "--------onSurfaceSizeChanged-------" + surfaceWidth + " " + surfaceHeight);
        glQueue.post(new Runnable() {
            @Override
            public void run() {
                if (windowSurface != null) {
                    width = windowSurface.getWidth();
                    height = windowSurface.getHeight();
                }

                if (renderPipeline != null) {
                    renderPipeline.onSurfaceChanged((GL10) gl, width, height);
                }
            }
        });

    }

    @Override
    public Object getRenderView() {
        // Fast path taken once the texture surface already exists. Otherwise the caller blocks
        // until onFrameReady signals, GL init gives up, release is called or it is interrupted.
        if (this.textureSurface != null) {
            TVKLog.i(TAG, "getRenderObject, got it 1, " + this.textureSurface);
            // Returns the SurfaceTexture, not the Surface that was checked.
            return this.surfaceTexture;
        } else {
            synchronized (this.frameReady) {
                // Re-checks inside the lock because onFrameReady may have finished between the
                // first check and taking the lock.
                if (this.textureSurface == null) {
                    // The loop handles spurious wakeups and ends once the flag is set or state
                    // leaves 2, for example after release.
                    while (!this.frameReady[0] && this.state == 2) {
                        try {
                            this.frameReady.wait();
                        } catch (InterruptedException e) {
                            TVKLog.printException(TAG, e);
                            Thread.currentThread().interrupt();
                            break;
                        }
                    }
                }

                // Consumes the signal, so a later call with no texture surface waits for a new
                // one.
                this.frameReady[0] = false;
            }

            TVKLog.i(TAG, "getRenderObject, got it, " + this.textureSurface);
            return this.surfaceTexture;
        }
    }

    @Override
    public void release() {
        TVKLog.i(TAG, "--------stopRender-------");
        prepared = false;
        state = 3;
        try {
            synchronized(drawLock) {
                renderReady = false;
                drawLock.notify();
            }
        } catch (Exception e) {

        }
        // wakes a caller waiting in getRenderView, which then sees state 3
        synchronized (frameReady) {
            frameReady.notify();
        }
        // FilterConstants is static, so this reset affects every instance.
        FilterConstants.mode = 0;
    }

    /**
     * Owns the GL context for its whole life; creation, drawing and release all run here.
     */
    private class RenderThread extends Thread {
        public RenderThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            TVKLog.i(TAG, "--------RenderThread start-------");
            threadStatus = 10000;
            // The pipeline is created on this thread so its GL work shares the context initGL
            // makes current.
            renderPipeline = new VideoEditorRenderCore(prepareListener, effectProvider);
            // Each throw from initGL counts one attempt. For example, three throws then a success
            // leave the count at 3 and break out; five throws end the loop with the count at 5.
            while (initRetryCount < 5) {
                try {
                    if (!glReady) {
                        initGL();
                        break;
                    }
                } catch (Throwable e) {
                    TVKLog.e(TAG, "initGL failed: " + e.toString());
                    initRetryCount++;
                }
            }
            if (initRetryCount >= 5) {
                TVKLog.e(TAG, "--------GL init retry reach max-------");
                // No texture will come, so a caller waiting in getRenderView gets null.
                synchronized (frameReady) {
                    frameReady[0] = true;
                    frameReady.notify();
                }
            }
            TVKLog.i(TAG, "--------RenderThread, initGL finished-------");

            // Passes null unless onFrameReady has already run.
            renderPipeline.setSurfaceTexture(surfaceTexture);
            // Waits for init, unless it already ran (renderReady) or release already
            // changed state. This avoids waiting forever on a notify that came earlier.
            synchronized (drawLock) {
                // Skips waiting if init() already set renderReady or release() already changed
                // state, since their notify would otherwise be missed.
                if (state == 2 && !renderReady) {
                    try {
                        drawLock.wait();
                    } catch (InterruptedException e) {
                        TVKLog.e(TAG, "VideoData sync exception" + e.toString());
                    }
                }
            }

            TVKLog.i(TAG, "--------RenderThread ready to render-------: state: " + state);
            // run queued GL tasks until rendering stops
            while (state == 2) {
                // Polls the queue repeatedly with no blocking between passes.
                glQueue.runPending();
            }

            // After the loop, new posts are dropped and tasks still queued are not run; the
            // pipeline is reset before GL teardown while the context still exists.
            glQueue.release();
            if (renderPipeline != null) {
                renderPipeline.reset();
            }

            releaseGL();

            synchronized (exitLock) {
                if (threadStatus == 10002) {
                    exitLock.notify();
                }
            }

        }
    }

    /**
     * Stores the size without queueing; the render thread reads it in the next initGL or
     * drawFrame.
     */
    public void setTextureSize(int textureWidth, int textureHeight) {
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
    }

    @Override
    public void setRotation(float first, float second, float third) {

    }

    @Override
    public void setDisplayMode(int value) {

    }
    /**
     * 切换滤镜
     */
    @Override
    public void setRenderMode(final int filter) {
        glQueue.post(new Runnable() {
            @Override
            public void run() {
                renderPipeline.updateFilters(filter);
            }
        });
    }

    @Override
    public void init() {
        TVKLog.i(TAG, "--------prepareRender-------");
        synchronized (this.drawLock) {
            this.renderReady = true;
            this.drawLock.notify();
        }
    }

    /**
     * Mode 1 sets the correction flags to (false, true) and mode 0 to (true, false); any other
     * value is stored without changing them.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (this.mode == 1) {
            this.effectManager.setCorrectionFlags(false, true);
        } else if (this.mode == 0) {
            this.effectManager.setCorrectionFlags(true, false);
        }

    }

    /**
     * Recreates the list if it is null, so adding always has a list to use.
     */
    private void addPendingTarget(RenderTarget target) {
        if (this.pendingTargets == null) {
            this.pendingTargets = new ArrayList<>();
        }
        this.pendingTargets.add(target);
    }

    @Override
    public void setOpacity(float tint, int index) {
        if (this.effectManager == null) {
            this.effectManager = new ColorBlindConfig();
        }
        TVKLog.i(TAG, "tint" + tint);
        this.effectManager.setOffsetY(tint, index);
    }

    @Override
    public void setRenderPattern(String type) {
        if (this.effectManager == null) {
            this.effectManager = new ColorBlindConfig();
        }
        TVKLog.i(TAG, "setColorBlindnessType : " + type);
        this.effectManager.setType(type);
    }

    @Override
    public void setRenderParams(Map<String, String> params) {
        if (params.containsKey("degree")) {
            String degree = params.get("degree");
            // Integer.valueOf throws NumberFormatException on non-integer text such as "2.5",
            // which stops the method before any later key is applied.
            FilterConstants.level = Integer.valueOf(degree);
        }
        if (params.containsKey("record")) {
            String record = params.get("record");
            // Only the exact string "true" enables it; any other value, including null, disables
            // it.
            if ("true".equals(record)) {
                FilterConstants.enabled = true;
            } else {
                FilterConstants.enabled = false;
            }
        }
        if (params.containsKey("beauty")) {
            String beauty = params.get("beauty");
            // As with record, only the exact string "true" sets the flag.
            if ("true".equals(beauty)) {
                FilterConstants.flipped = true;
            } else {
                FilterConstants.flipped = false;
            }
        }
        if (params.containsKey("blur")) {
            String blur = params.get("blur");
            // This and the remaining numeric keys go through MapUtils with 0 as the second
            // argument.
            FilterConstants.strength = MapUtils.optFloat(blur, 0);
        }
        if (params.containsKey("camera_face")) {
            String camera_face = params.get("camera_face");
            FilterConstants.mode = MapUtils.optInt(camera_face, 0);
        }
        if (params.containsKey("record_mode")) {
            String record_mode = params.get("record_mode");
            FilterConstants.type = MapUtils.optInt(record_mode, 0);
        }

        if (params.containsKey("cover_mode")) {
            String cover_mode = params.get("cover_mode");
            FilterConstants.width = MapUtils.optInt(cover_mode, 0);
        }
        if (params.containsKey("rosy")) {
            String rosy = params.get("rosy");
            FilterConstants.gamma = MapUtils.optFloat(rosy, 0);
        }
        if (params.containsKey("brightness")) {
            String brightness = params.get("brightness");
            FilterConstants.brightness = MapUtils.optFloat(brightness, 0);
        }
        if (params.containsKey("saturation")) {
            String saturation = params.get("saturation");
            FilterConstants.saturation = MapUtils.optFloat(saturation, 0);
        }
    }
}
