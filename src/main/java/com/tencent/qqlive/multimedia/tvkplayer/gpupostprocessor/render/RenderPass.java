/*
 * Base class for one rendering pass. It keeps a base filter list, an active list built from it
 * plus any extra filters, offscreen framebuffers with attached textures, and a queue of tasks to
 * run later. Surface callbacks update the size, resize the active filters, forward to an optional
 * SurfaceCallback and run onInit while initialized is false. Any change that sets filtersDirty
 * makes subclasses rebuild their framebuffers on next use. Tasks can be queued from any thread and
 * run when a subclass calls runPendingTasks.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.render;

import android.opengl.GLES20;

import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.config.ParamsProvider;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.filters.BaseGlFilter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

abstract public class RenderPass {
    protected int passId;
    protected SurfaceCallback listener;
    protected List<BaseGlFilter> filters = null;
    /**
     * Final, and used as the lock for every change to itself.
     */
    protected final List<BaseGlFilter> activeFilters = new ArrayList<BaseGlFilter>();
    protected int [] framebuffers;
    protected int [] textures;
    protected int width;
    protected int height;
    protected int lastWidth;
    protected int lastHeight;
    protected int drawCount;
    protected int drawIndex;
    protected ParamsProvider params = null;
    protected boolean initialized = false;
    /**
     * True while framebuffers and textures hold GL objects; releaseFramebuffers clears it.
     */
    protected boolean framebufferReady = false;
    /**
     * Set when filter sizes change; subclasses rebuild framebuffers when they see it.
     */
    protected boolean filtersDirty = false;
    /**
     * Set by destroy; FilterChainRenderer checks it to stop drawing.
     */
    protected boolean released = false;
    /**
     * Every access holds this list's own lock.
     */
    private final LinkedList<Runnable> pendingTasks = new LinkedList<Runnable>();

    public RenderPass(int passId, ParamsProvider params, SurfaceCallback listener) {
        super();
        this.listener = listener;
        this.params = params;
        this.passId = passId;
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config){
        if (null != listener) {
            listener.onSurfaceCreated(gl, config);
        }

        // onInit can run from either surface callback, whichever comes first while initialized is
        // false; unless onInit sets initialized, it runs again on later callbacks.
        if (!initialized)
            onInit();

    }

    protected abstract void onInit();

    /**
     * Resizes each filter to the current pass size and marks framebuffers for rebuild; a null list
     * changes nothing.
     */
    protected void initFilters(List<BaseGlFilter> filters) {
        if (null == filters) {
            return;
        }
        for (BaseGlFilter filter: filters) {
            filter.onSizeChanged(width, height);
        }
        filtersDirty = true;
    }

    /**
     * Marks the pass released before freeing anything, then destroys the active and base filters,
     * each under its list's lock.
     */
    public void destroy() {
        released = true;
        synchronized (activeFilters) {
            destroyFilters(activeFilters);
        }
        synchronized (filters) {
            destroyFilters(filters);
        }
    }

    protected void releaseFramebuffers() {
        if (textures != null) {
            GLES20.glDeleteTextures(textures.length, textures, 0);
            textures = null;
        }
        if (framebuffers != null) {
            GLES20.glDeleteFramebuffers(framebuffers.length, framebuffers, 0);
            framebuffers = null;
        }
        framebufferReady = false;
    }

    protected void runPendingTasks() {
        // Takes one task at a time under the lock and runs it outside the lock, so a task can
        // queue more work, and that work runs in the same loop.
        while (true) {
            Runnable task;
            synchronized (pendingTasks) {
                if (pendingTasks.isEmpty()) {
                    break;
                }
                task = pendingTasks.removeFirst();
            }
            task.run();
        }
    }

    public void onSurfaceChanged(GL10 gl, int width, int height){
        // The same size again is a no-op, so repeated callbacks do not resize filters or reset the
        // counters.
        if (this.width == width && this.height == height) {
            return;
        }
        this.width = width;
        this.height = height;
        synchronized (activeFilters) {
            initFilters(activeFilters);
        }
        drawCount = 0;
        drawIndex = 0;
        lastWidth = width;
        lastHeight = height;

        if (null != listener) {
            listener.onSurfaceChanged(gl, width, height);
        }
        if (!initialized)
            onInit();
    }

    public void onRelease(){}

    /**
     * Rebuilds the active list as all base filters followed by the given extras, resizing only the
     * extras; this.filters must be non-null. It clears filtersDirty, so existing framebuffers are
     * kept.
     */
    public void setFilters(List<BaseGlFilter> filters) {
        synchronized (activeFilters) {
            activeFilters.clear();
            for (int i = 0; i < this.filters.size(); ++i) {
                activeFilters.add(this.filters.get(i));
            }
            if (null != filters) {
                for (int i = 0; i < filters.size(); ++i) {
                    BaseGlFilter filter = filters.get(i);
                    filter.onSizeChanged(width, height);
                    activeFilters.add(filter);
                }
            }
            filtersDirty = false;
        }
    }

    protected void destroyFilters(List<BaseGlFilter> filters) {
        if (null == filters) {
            return;
        }
        // Frees framebuffers first; when destroy calls this twice, the second call finds them
        // already null and skips deletion.
        releaseFramebuffers();
        for (int i=0; i < filters.size(); ++i) {
            BaseGlFilter filter = filters.get(i);
            filter.destroy();
        }
    }

    /**
     * Creates size - 1 framebuffer and texture pairs; size 4 gives three. Each is an RGBA texture
     * of width x height with linear filtering and edge clamping, attached as colour attachment 0.
     */
    protected void createFramebuffers(int size, int left, int top, int width, int height) {
        framebuffers = new int[size - 1];
        textures = new int[size - 1];
        for (int i = 0; i < size - 1; i++) {
            GLES20.glGenFramebuffers(1, framebuffers, i);
            GLES20.glGenTextures(1, textures, i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            if(i != 2){
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width,
                        height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            }else{
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width,
                        height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            }
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,GLES20.GL_TEXTURE_2D, textures[i], 0);
            // Unbinds the texture and framebuffer after each pair, so GL state is left on the
            // default framebuffer.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    /**
     * Callable from any thread; the task runs at the next runPendingTasks call.
     */
    protected void queueTask(final Runnable task) {
        synchronized (pendingTasks) {
            pendingTasks.addLast(task);
        }
    }

}
