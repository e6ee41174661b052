/*
 * Copies the base filter's program handles and its built flag into m-prefixed fields for mesh
 * subclasses. The copies are refreshed only in onInit and init, and destroy clears the flag before
 * the base deletes the program.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.filters;

import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.config.ParamsProvider;

/**
 * A filter that draws a mesh (indexed triangles) rather than the 4-vertex strip: it keeps the
 * program's handles and its draw size under its own names and lets the subclass act just before
 * and just after the draw call.
 */
public abstract class BaseFilter extends BaseGlFilter {
    protected ParamsProvider mViewContext;
    protected int mWidth;
    protected int mHeight;
    protected int mProgram;
    protected int mPositionHandle;
    protected int mTexCoordHandle;
    protected int mTextureHandle;
    protected boolean mInitialized;

    @Override
    protected void onInit() {
        super.onInit();
        // Runs after super.onInit, so the base locations have already been looked up when they are
        // copied.
        mProgram = programId;
        mPositionHandle = attribPosition;
        mTexCoordHandle = attribTextureCoordinate;
        mTextureHandle = uniformTexture;
    }

    @Override
    public void init() {
        super.init();
        // Copied after super.init, which sets isInitialized only once the program is built.
        mInitialized = isInitialized;
    }

    @Override
    public void destroy() {
        mInitialized = false;
        super.destroy();
    }

    protected void runPendingOnDrawTasks() {
        runPendingTasks();
    }

    protected abstract void beforeDraw();

    protected abstract void afterDraw();
}
