/*
 * Render pass with two fixed filters. A TargetRenderFilter draws straight to the default
 * framebuffer when correction was on at construction. A TargetRecorderFilter draws into offscreen
 * framebuffer 2 while FilterConstants.enabled is set. Offscreen framebuffers are created on first
 * use and again after a size change, sized to the output size from configureSize. Filter size
 * updates are queued and run at the start of the next renderFrame, before anything is drawn.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.render;

import android.opengl.GLES20;

import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.config.FilterConstants;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.config.ParamsProvider;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.core.mesh.MeshData;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.filters.BaseGlFilter;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.filters.target.TargetRecorderFilter;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.filters.target.TargetRenderFilter;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FilterChainRenderer extends RenderPass {
    private BaseGlFilter lookupFilter = null;
    private TargetRecorderFilter effectFilter = null;
    private int outputWidth, outputHeight;
    private boolean useLookup = true;
    /**
     * createFramebuffers makes one fewer than this, so 4 yields framebuffers and textures at
     * indices 0 to 2.
     */
    private int framebufferCount = 4;

    public FilterChainRenderer(int passId, ParamsProvider params, SurfaceCallback listener) {
        super(passId, params, listener);
        if (null == filters)
        {
            filters = new ArrayList<BaseGlFilter>();
        }

        // Read once here; later changes to applyCorrection do not affect this renderer.
        useLookup = params.getParams().isApplyCorrection();
        lookupFilter = new TargetRenderFilter(this.params);

        effectFilter = new TargetRecorderFilter(this.params);
        filters.add(lookupFilter);
        filters.add(effectFilter);

        // Copies the two filters into the active list and clears the dirty flag; setting
        // initialized keeps onInit from running later.
        setFilters(null);
        initialized = true;
    }

    /**
     * Returns true only when framebuffers were created in this call. That happens either because a
     * size change marked them dirty, so the old ones are freed and rebuilt, or because none exist
     * yet.
     */
    private boolean ensureFramebuffers() {
        boolean reallocated = false;
        if (filtersDirty) {
            if (framebufferReady) {
                releaseFramebuffers();
            }
            // Textures are sized outputWidth x outputHeight, the last two arguments.
            createFramebuffers(framebufferCount, width, height, outputWidth, outputHeight);
            framebufferReady = true;
            filtersDirty = false;
            reallocated = true;
        }

        if (!framebufferReady) {
            createFramebuffers(framebufferCount, width, height, outputWidth, outputHeight);
            framebufferReady = true;
            reallocated = true;
        }

        return reallocated;
    }

    public void updateEffect() {
        if (effectFilter != null)
            effectFilter.capture();
    }

    public void prepare() {
    }

    public void renderFrame(final int textureId, int width, int height, int flip, MeshData mesh, long timestamp) {
        if (released) {
            return;
        }
        runPendingTasks();
        // Queued size updates run first, so the filters have their new sizes before the
        // framebuffers are checked.
        boolean reallocated = ensureFramebuffers();

        // 帧缓冲刚重新分配时跳过本帧
        if (reallocated) {
            return;
        }

        if(useLookup){
            // Binding 0 sends the lookup draw to the default framebuffer, not an offscreen one.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            ((TargetRenderFilter)lookupFilter).drawFrame(textureId, this.width, this.height, mesh, 0);
        }

        // Static switch shared across the process and read on every frame.
        if(FilterConstants.enabled) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[2]);
            effectFilter.setTimestamp(timestamp);
            effectFilter.drawFrame(textureId, this.width, this.height, mesh, 0);
        }
    }

    /**
     * Valid indices are 0 to 2, and only once framebuffers exist; getFramebuffer makes sure of
     * that, this method does not.
     */
    public int getTexture(int idx) {
        return textures[idx];
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config){
       super.onSurfaceCreated(gl,config);
    }

    public void configureSize(GL10 gl, final int width, final int height, final int outputWidth, final int outputHeight) {
        super.onSurfaceChanged(gl, width, height);
        effectFilter.setSize(outputWidth, outputHeight);
        // A new output size marks framebuffers for rebuild on their next use; a new view size is
        // already marked by the superclass call, through initFilters.
        if (this.outputWidth != outputWidth || this.outputHeight != outputHeight) {
            filtersDirty = true;
        }
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;

        // Deferred until the next renderFrame, which runs queued tasks before drawing.
        queueTask(new Runnable() {
            @Override
            public void run() {
                lookupFilter.onSizeChanged(width, height);
                effectFilter.onSizeChanged(outputWidth, outputHeight);
            }
        });
    }

    @Override
    protected void onInit() {

    }

    /**
     * Allocates framebuffers on demand, so the first call creates them at the current output size.
     */
    public int getFramebuffer(int idx) {
        ensureFramebuffers();
        return framebuffers[idx];
    }
}
