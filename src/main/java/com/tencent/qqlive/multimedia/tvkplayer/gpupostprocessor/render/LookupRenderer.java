/*
 * Render pass holding one TargetRenderFilter and a lookup texture loaded from a bundled bitmap
 * asset. Setup happens in onInit, which the base class runs on the first surface callback; the
 * constructor passes no parameters or listener.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.render;

import android.graphics.Bitmap;

import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.filters.target.TargetRenderFilter;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.tools.AssetLoader;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.tools.GlErrorChecker;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class LookupRenderer extends RenderPass {
    private TargetRenderFilter filter;
    private int lookupTexture;

    protected LookupRenderer() {
        super(0, null, null);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config){
        super.onSurfaceCreated(gl, config);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height){
        super.onSurfaceChanged(gl, width, height);
    }

    @Override
    protected void onInit() {
        filter = new TargetRenderFilter(params);
        filters.add(filter);
        // Copies the filter list into the active list before the lookup texture is loaded.
        setFilters(null);
        setLookupBitmap(AssetLoader.loadBitmap("lookup_amatorka.png"));
        initialized = true;
    }

    public void setLookupBitmap(Bitmap bitmap) {
        // A recycled bitmap is ignored and the previous texture id is kept; a null bitmap is still
        // passed on to loadTexture.
        if (null != bitmap && bitmap.isRecycled()) {
            return;
        }
        lookupTexture = GlErrorChecker.loadTexture(bitmap, -1);
    }
}
