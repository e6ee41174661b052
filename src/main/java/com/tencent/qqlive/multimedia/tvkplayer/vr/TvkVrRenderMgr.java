package com.tencent.qqlive.multimedia.tvkplayer.vr;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLUtils;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.renderview.ITVKRenderMgr;
import com.tencent.qqlive.multimedia.tvkplayer.vrmode.ViewType;
import com.tencent.qqlive.multimedia.tvkplayer.vrmode.VrConfig;
import com.tencent.qqlive.multimedia.tvkplayer.vr.render.GlRenderer;
import com.tencent.qqlive.multimedia.tvkplayer.vr.render.TextureHolder.TextureListener;
import com.tencent.qqlive.multimedia.tvkplayer.sensor.GyroscopeSensor;
import com.tencent.qqlive.multimedia.tvkplayer.sensor.RunnableDispatcher;
import com.tencent.qqlive.multimedia.tvkplayer.vr.egl.EglConfigChooser;
import com.tencent.qqlive.multimedia.tvkplayer.gl.EglConfigStrategy;
import com.tencent.qqlive.multimedia.tvkplayer.vr.common.task.TaskQueue;

import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * Render manager for VR playback: a dedicated thread owns the EGL context and draws through
 * GlRenderer, while the player asks for a Surface via getRenderView. State values: 1 not
 * running, 2 running, 3 exited. State and the flags shared with the render thread are not
 * volatile, so their visibility across threads rests on the frameLock and frameReadyFlags
 * monitors.
 */
public class TvkVrRenderMgr implements ITVKRenderMgr {
    private Context context;
    private int width = 0;
    private int height = 0;

    // render state
    private int state = 1;  // 1: not running, 2: running, 3: exited.

    /**
     * Lifecycle is init GL with retries, then wait for init, then draw until state leaves
     * 2, then release and tear down EGL. All GL calls must stay on this thread because the context
     * is made current here.
     */
    private class RenderThread extends Thread {
        public RenderThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            TVKLog.info(TAG, "--------RenderThread start-------");

            // The renderer is created here rather than in the constructor, so glRenderer stays
            // null until this thread runs. setRotation skips its work until then.
            glRenderer = new GlRenderer(textureListener, vrConfigProvider);
            int maxRetry = 5;
            // Each failed initGL counts one retry. After five failures glReady stays false, and
            // the thread skips drawing and goes straight to teardown.
            while (!glReady && mRetryCount < maxRetry) {
                try {
                    initGL();
                } catch (Exception e) {
                    TVKLog.error(TAG, "initGL failed: " + e.toString());
                    mRetryCount++;
                }
            }

            if (mRetryCount >= maxRetry) {
                TVKLog.error(TAG, "--------GL init retry reach max-------");
                // No texture will come, so a caller waiting in getRenderView gets null.
                synchronized (frameReadyFlags) {
                    frameReadyFlags[0] = true;
                    frameReadyFlags.notify();
                }
            }

            TVKLog.info(TAG, "--------RenderThread, initGL finished-------");

            // surfaceTexture is set only by the texture listener's onPrepared, so it may still be
            // null at this point.
            glRenderer.setSurfaceTexture(surfaceTexture);

            // wait for init
            synchronized (frameLock) {
                // Blocks until init sets prepared, or until release moves state away
                // from 2. An interrupt is logged and the wait is retried.
                while (state == 2 && !prepared) {
                    try {
                        frameLock.wait();
                    } catch (InterruptedException e) {
                        TVKLog.error(TAG, "VR sync exception" + e.toString());
                    }
                }
            }

            TVKLog.info(TAG, "--------RenderThread ready to render-------: state: " + state);
            if (glReady) {  // OpenGL ready to use
                // A busy loop with no sleep: it draws as fast as eglSwapBuffers allows. Each pass
                // runs queued tasks, such as gyroscope updates and size changes, on the GL thread
                // before drawing.
                // Exceptions are logged and the loop keeps going, so one bad frame does not end
                // rendering.
                while (state == 2) {
                    try {
                        requestRender();
                        taskQueue.processTasks();

                        if (surface != null && surface.isValid()) {
                            // The GL wrapper is fetched again each frame from the current context.
                            gl = mEglContext.getGL();

                            glRenderer.onDrawFrame((GL10) gl);
                            egl.eglSwapBuffers(eglDisplay, eglSurface);
                        } else {
                            TVKLog.error(TAG, "--------surface is invalid-------");
                        }
                    } catch (Exception e) {
                        TVKLog.error(TAG, "Render exception, need restart " + e.toString());
                    }
                }
            } else {
                // OpenGL never ready
                TVKLog.error(TAG, "RenderThread OpenGL not init , need restart ");
            }

            // destroyGL below calls release again, so GlRenderer.release runs twice on this path.
            if (glRenderer != null) {
                glRenderer.release();
            }

            // destroy GL
            destroyGL();
        }
    }

    private EGL10 egl;
    private EGLDisplay eglDisplay = EGL10.EGL_NO_DISPLAY;
    private EGLContext mEglContext = EGL10.EGL_NO_CONTEXT;
    private EGLSurface eglSurface = EGL10.EGL_NO_SURFACE;
    private GL gl;

    private TextureListener textureListener;

    private Object renderTarget = null;
    private Surface surface = null;
    private SurfaceTexture surfaceTexture = null;
    private Surface renderSurface = null;
    /**
     * textureReady is written once a Surface is created and is not read here.
     */
    private boolean textureReady = false;
    // gl ready
    private int mRetryCount = 0;
    private boolean glReady = false;
    // gl render
    private Thread renderThread = null;
    private GlRenderer glRenderer;
    private TaskQueue taskQueue = new TaskQueue();

    private Object frameLock = new Object();
    /**
     * A one-element array used as both the monitor and the signal for getRenderView. It is set
     * by onPrepared, or when GL init gives up, and consumed (reset to false) by the waiter.
     */
    private boolean[] frameReadyFlags = { false };

    /**
     * The boxed Boolean is only assigned, never used as a lock. It gates requestRender until the
     * texture listener reports prepared.
     */
    private Boolean ready = false;
    private boolean prepared = false;
    private VrConfig vrConfig = null;
    private ViewType vrConfigProvider = null;
    private GyroscopeSensor gyroscopeSensor = null;
    private int frameCount = 0;

    private static final String TAG = "MediaPlayerMgr[TVKVrRenderMgr.java]";

    /**
     *
     * @param context 应用程序上下文
     * @param surfaceTexture 视频播放的渲染目标
     * @param width 视频播放的surface宽度
     * @param height 视频播放的surface高度
     * @param config 视频VR播放配置
     */
    public TvkVrRenderMgr(Context context, Object surfaceTexture, int width, int height, Map<String, String> config) {
        TVKLog.info(TAG, "--------TVKVrRenderMgr Constructor" +  width + "x" + height + "-------");

        this.state = 1;
        this.context = context;
        this.width = width;
        this.height = height;

        this.vrConfig = new VrConfig();
        this.vrConfig.setParams(config);
        this.vrConfigProvider = new ViewType() {
            @Override
            public VrConfig getConfig() {
                if (vrConfig == null) {
                    vrConfig = new VrConfig();
                }

                return vrConfig;
            }
        };

        // set render target
        this.renderTarget = surfaceTexture;
        if (renderTarget instanceof Surface) {
            surface = (Surface)renderTarget;
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && renderTarget instanceof SurfaceHolder) {
            surface = ((SurfaceHolder)renderTarget).getSurface();
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && renderTarget instanceof SurfaceTexture) {
            surface = new Surface((SurfaceTexture)renderTarget);
        } else {
            TVKLog.error(TAG, "--------TVKVrRenderMgr-------, render surface is null");
            return;
        }

        // This must run before the thread starts, because RenderThread passes textureListener to
        // GlRenderer, and before gyroscopeSensor.start below.
        setupCallbacks();

        // render will start after surface valid
        if (surface != null && surface.isValid()) {
            state = 2;

            renderThread = new RenderThread("TVK_VRGLThread");
            renderThread.start();
        } else {
            TVKLog.error(TAG, "--------TVKVrRenderMgr-------, render surface not valid");
        }

        // start gyroscopeSensor
        if (gyroscopeSensor.start()) {
            TVKLog.info(TAG, "prepareRender, start Gyroscope sensor success");
        } else {
            TVKLog.info(TAG, "prepareRender, start Gyroscope sensor error");
        }

        TVKLog.info(TAG, "--------TVKVrRenderMgr-------" + width + " " + height);
    }

    @Override
    public void setDisplaySize(final int width, final int height) {
        TVKLog.info(TAG, "--------onSurfaceSizeChanged-------" + width + " " + height);
        // Skips the call when the size is unchanged. The renderer gets the new size on the render
        // thread, where the context is current, before its next frame.
        if (this.width == width && this.height == height) {
            return;
        }

        this.width = width;
        this.height = height;

        taskQueue.enqueue(new Runnable() {
            @Override
            public void run() {
                if (glRenderer != null) {
                    glRenderer.onSurfaceChanged((GL10)gl, width, height);
                }
            }
        });
    }


    @Override
    public void setRenderMode(int type) {
        if (vrConfig == null) {
            vrConfig = new VrConfig();
        }

        TVKLog.info(TAG, "changeVrViewType : " + type);
        vrConfig.setMode(type);
    }

    @Override
    public Object getRenderView() {
        if (renderSurface != null) {
            TVKLog.info(TAG, "getRenderObject, got it 1, " + renderSurface);
            return renderSurface;
        } else {
            // wait for texture, while the render thread runs; an interrupt ends the wait
            synchronized (frameReadyFlags) {
                if (renderSurface == null) {
                    while(!frameReadyFlags[0] && state == 2) {
                        try {
                            frameReadyFlags.wait();
                        } catch (InterruptedException e) {
                            TVKLog.printException(TAG, e);
                            Thread.currentThread().interrupt();
                            break;
                        }
                    }
                }
                frameReadyFlags[0] = false;
            }
            TVKLog.info(TAG, "getRenderObject, got it, " + renderSurface);
            return renderSurface;
        }
    }

    @Override
    public void release() {
        TVKLog.info(TAG, "--------stopRender-------");

        // Setting state to 3 ends the draw loop after its current pass. The notify wakes the
        // thread if it is still waiting for init.
        ready = false;
        state = 3;
        // stop gyroscopeSensor (none when the constructor got no render target)
        if (gyroscopeSensor != null) {
            gyroscopeSensor.stop();
        }
        // notify render
        synchronized (frameLock) {
            prepared = false;
            // notify, not notifyAll, is enough because only the render thread waits on frameLock.
            frameLock.notify();
        }
        // wakes a caller waiting in getRenderView, which then sees state 3
        synchronized (frameReadyFlags) {
            frameReadyFlags.notify();
        }
    }

    @Override
    public void init() {
        TVKLog.info(TAG, "--------prepareRender-------");

        synchronized (frameLock) {
            prepared = true;
            frameLock.notify();
        }
    }

    @Override
    public void setRotation(float dx, float dy, float dz) {
        if (glRenderer != null) {
            glRenderer.updateRotation(dx, dy, dz);
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private String eglErrorToString(int error) {
        // GLUtils.getEGLErrorString needs API 14; older devices get the raw code instead.
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH
                ? GLUtils.getEGLErrorString(error) : "err: " + error;
    }

    @Override
    public void setRenderParams(Map<String, String> config) {
        if (vrConfig == null) {
            vrConfig = new VrConfig();
        }

        TVKLog.info(TAG, "setVRConfig : ");
        vrConfig.setParams(config);
    }

    @Override
    public void setOpacity(float range, int direction) {

    }

    @Override
    public void setDisplayMode(int displayMode) {

    }

    @Override
    public void setRenderPattern(String sourceUri) {

    }

    private void requestRender() {
        // Called both from the draw loop and from the frame-available callback. It does nothing
        // until onPrepared has set ready and state is 2.
        if (state != 2 || !ready) {
            TVKLog.info(TAG, "Render not running or ready state: " + state + "Ready?:" + ready);
            return;
        }

        glRenderer.renderFrame();
    }

    private void destroyGL() {
        TVKLog.info(TAG, "destroyGL");

        // Teardown order: unbind the context from this thread, then destroy the context and the
        // surface. The display is not terminated.
        glReady = false;

        if (egl != null) {
            // 释放上下文
            egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            // 销毁EglContext
            egl.eglDestroyContext(eglDisplay, mEglContext);
            // 销毁egl的surface
            egl.eglDestroySurface(eglDisplay, eglSurface);

            mEglContext = EGL10.EGL_NO_CONTEXT;
            eglSurface = EGL10.EGL_NO_SURFACE;

            egl = null;
        }

        glRenderer.release();

        TVKLog.info(TAG, "--------destroyGL-------");
    }

    private void setupCallbacks() {
        // 设置Texture回调
        textureListener = new TextureListener() {
            @Override
            public void onPrepared(int textureId) {
                // ready is set even when textureId is negative, which lets requestRender proceed
                // with no output surface.
                ready = true;
                TVKLog.info(TAG, "onPrepared, textureId = " + textureId);

                if (textureId >= 0) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        TVKLog.info(TAG, "setSurfaceTextureId, has got output surface");
                        surfaceTexture = new SurfaceTexture(textureId);
                        surfaceTexture
                                .setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                                    @Override
                                    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                                        // update frame
                                        requestRender();
                                    }
                                });
                        // The buffer size uses the size known when the texture is prepared. Later
                        // size changes do not resize this buffer.
                        surfaceTexture.setDefaultBufferSize(width, height);
                        renderSurface = new Surface(surfaceTexture);
                        if (glRenderer != null) {
                            // The value 1 passed here is what the renderer receives, not the
                            // textureId argument; 0 is used on the pre-API 14 path.
                            glRenderer.setTextureId(1);
                        }

                        synchronized (frameReadyFlags) {
                            frameReadyFlags[0] = true;
                            frameReadyFlags.notify();
                        }

                        textureReady = true;
                    } else {
                        renderSurface = null;
                        surfaceTexture = null;
                        if (glRenderer != null) {
                            glRenderer.setTextureId(0);
                        }

                        synchronized (frameReadyFlags) {
                            frameReadyFlags[0] = true;
                            frameReadyFlags.notify();
                        }
                    }
                }
            }
        };
        gyroscopeSensor = new GyroscopeSensor(context, new RunnableDispatcher() {
            @Override
            public void post(Runnable run) {
                taskQueue.enqueue(run);
            }
        });
        // The interval value 600 is passed as is to GyroscopeSensor. Sensor callbacks go through
        // taskQueue so they run on the GL thread.
        gyroscopeSensor.setInterval(600);
    }

    private void initGL() throws Exception {
        TVKLog.info(TAG, "--------initGL start-------");

        // Fields set here survive a thrown exception. A retry overwrites them, but earlier
        // partially created EGL objects are not destroyed.
        egl = (EGL10) EGLContext.getEGL();

        // EGL_DEFAULT_DISPLAY代表默认的显示设备
        eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (eglDisplay == EGL10.EGL_NO_DISPLAY) {
            TVKLog.error(TAG, "--------initGL, eglGetdisplay failed-------");
            throw new Exception("eglGetdisplay failed : " + eglErrorToString(egl.eglGetError()));
        }


        // 显示版本
        int[] version = new int[2];
        if (!egl.eglInitialize(eglDisplay, version)) {
            TVKLog.error(TAG, "--------initGL, eglInitialize failed-------");
            throw new Exception("eglInitialize failed : " + eglErrorToString(egl.eglGetError()));
        }

        // 构造需要的配置列表
        int[] attrib_list = new int[] {
                EGL10.EGL_BUFFER_SIZE, -1,
                EGL10.EGL_ALPHA_SIZE, 0,    //0
                EGL10.EGL_BLUE_SIZE, 5,     //5
                EGL10.EGL_GREEN_SIZE, 6,    //6
                EGL10.EGL_RED_SIZE, 5,      //5
                EGL10.EGL_RENDERABLE_TYPE, 4,
                EGL10.EGL_SURFACE_TYPE, 4,
                EGL10.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];

        int[] num_config = new int[1];

        final EGLConfig eglConfig;

        final EglConfigChooser fastEGLConfigChooser = new EglConfigChooser(new EglConfigStrategy("FASTEST"));
        if(fastEGLConfigChooser.choose(egl, eglDisplay))
        {
            eglConfig = fastEGLConfigChooser.getConfig();
        }
        else
        {
            // re-chooose the best
            TVKLog.error(TAG, "setEGLConfigChooser, unable to find fastest EGL config, need not set chooser");
            final EglConfigChooser bestEGLConfigChooser = new EglConfigChooser(new EglConfigStrategy("BEST"));
            if(bestEGLConfigChooser.choose(egl, eglDisplay))
            {
                eglConfig = bestEGLConfigChooser.getConfig();
            }
            else
            {
                TVKLog.error(TAG, "setEGLConfigChooser, unable to find best EGL config, need not set chooser");

                // choose config
                if (!egl.eglChooseConfig(eglDisplay, attrib_list, configs, 1, num_config)) {
                    throw new Exception("eglChooseConfig failed : " + eglErrorToString(egl.eglGetError()));
                }

                eglConfig = configs[0];
            }
        }

        // 定义属性列表
        int[] ctx_attrib_list = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE };    //2.0 version

        mEglContext = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, ctx_attrib_list); //创建Context
        try {
            // Passes the raw render target first. If the EGL implementation rejects that object
            // type, it retries with the Surface derived in the constructor.
            eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig, renderTarget, null);
        } catch (Throwable e) {
            TVKLog.error(TAG, "--------initGL start, error when createWindowSurface-------" + e.toString());

            // if normal surface param failed, try surface
            eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig, surface, null);
        }

        // eglSurface与EGLContext都成功创建好的
        if (eglSurface != EGL11.EGL_NO_SURFACE && mEglContext != EGL11.EGL_NO_CONTEXT) {
            // eglMakeCurrent方法，它关联EGLSurface和EGLContext到当前上下文之中
            if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, mEglContext)) {
                // 所有GL调用执行前都要确保调用eglMakeCurrrent;
                TVKLog.error(TAG, "--------initGL eglMakeCurrent failed -------");
                throw new Exception("eglMakeCurrent failed : " + eglErrorToString(egl.eglGetError()));
            }


            // A guard that the context is really current on this thread before any GL call.
            if (!mEglContext.equals(egl.eglGetCurrentContext())) {
                // 所有GL调用执行前都要确保调用eglMakeCurrrent;
                TVKLog.error(TAG, "--------initGL mEglContext not equal currentcontext -------");
                throw new Exception("mEglContext not equal currentcontext : " + eglErrorToString(egl.eglGetError()));
            }

            gl = mEglContext.getGL();

            glRenderer.onSurfaceCreated((GL10)gl, eglConfig);
            // The renderer gets its initial viewport from the constructor size.
            glRenderer.onSurfaceChanged((GL10)gl, width, height);

        } else {
            int error = egl.eglGetError();
            if (error == EGL11.EGL_BAD_NATIVE_WINDOW) {
                TVKLog.error(TAG, "--------initGL, eglCreateWindowSurface returned  EGL_BAD_NATIVE_WINDOW.-------");
                throw new Exception("eglCreateWindowSurface returned  EGL_BAD_NATIVE_WINDOW. ");
            }
            TVKLog.error(TAG, "--------initGL, eglCreateWindowSurface failed.-------");
            // eglGetError is called a second time here, after the earlier call already cleared the
            // error, so this message usually reports success rather than the real failure.
            throw new Exception("eglCreateWindowSurface failed : " + eglErrorToString(egl.eglGetError()));
        }

        // This is the only place glReady becomes true, ending the retry loop.
        glReady = true;

        TVKLog.info(TAG, "--------initGL done-------");
    }
}
