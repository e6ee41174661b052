/*
 * Tests run the GPU post-processing classes under Robolectric, where GL calls do nothing, so each
 * check looks at values the code computes or calls it makes on its listeners. The render core and
 * the video layer are driven in the order VERenderMgr's GL thread uses: surface created, sizes
 * set, then frames. Several classes write the static FilterConstants switches, and restoreSwitches
 * resets them after every test so no test sees another's settings. FrameRecorder, RenderTarget and
 * TVKPlayerVideoView are checked only through their public calls, with small listener and filter
 * fakes.
 */
package com.tencent.qqlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKRectLayoutF;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.FrameRenderer;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.QuadTargetAttribute;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.RenderTarget;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.TexCoordFactory;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.VERenderMgr;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.config.ColorBlindConfig;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.config.FilterConstants;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.config.ParamsProvider;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.core.VideoEditorRenderCore;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.filters.BaseGlFilter;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.render.VideoDataRender;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.tools.FrameRecorder;
import com.tencent.qqlive.multimedia.tvkplayer.renderview.TVKPlayerVideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The player view's post-processor (VERenderMgr and the render core its GL thread drives). GL
 * itself is a no-op here, so what is checked is the pipeline's own logic: the video texture it
 * names, the filters a code picks and the order they draw in, what the recorder hands out, and
 * the render parameters.
 */
@RunWith(RobolectricTestRunner.class)
public class TvkPostProcessorTest {

    @After
    public void restoreSwitches() {
        // The defaults are off, mode 0, level 0, strength 0 and not flipped; later tests change
        // these switches directly or through setRenderParams.
        FilterConstants.enabled = false;
        FilterConstants.mode = 0;
        FilterConstants.level = 0;
        FilterConstants.strength = 0.0f;
        FilterConstants.flipped = false;
    }

    @Test
    public void theRenderCoreNamesTheVideoTextureAndTheDaltonizeCodeSetsTheCorrectionStrength() {
        ColorBlindConfig config = new ColorBlindConfig();
        config.setType("TRITANOPIA");
        // The provider returns this one config on every call, so the test can read back what the
        // core writes into it.
        ParamsProvider params = () -> config;
        // A one-element array lets the lambda store the texture id; -1 shows that the callback
        // never ran.
        int[] videoTexture = {-1};
        VideoEditorRenderCore core = new VideoEditorRenderCore(id -> videoTexture[0] = id, params);

        // as VERenderMgr's GL thread does: surface, sizes, frames through the SurfaceTexture
        core.onSurfaceCreated(null, null);
        core.setTargetSize(320, 180);
        core.onSurfaceChanged(null, 640, 360);
        core.setRenderMode(1);
        // With the TRITANOPIA config, filter code 13 is expected to set the config's offsetY to
        // 0.9, and the callback is expected to report a positive video texture name.
        core.updateFilters(13);

        assertTrue(videoTexture[0] > 0);
        assertEquals(0.9f, config.getOffsetY(), 0f);

        RenderTarget first = videoTarget();
        RenderTarget last = videoTarget();
        // Arrays.asList gives a fixed-size list, so each call gets its own resizable ArrayList of
        // the two targets.
        core.drawFrame(null, 320, 180, new ArrayList<>(Arrays.asList(first, last)));
        core.drawFrame(null, 320, 180, new ArrayList<>(Arrays.asList(first, last)));
        // every target but the last draws with the config off; the last leaves it on
        assertTrue(config.isEnabled());
        // Ends the core's GL session once the checks are done.
        core.onPause();
    }

    @Test
    public void theVideoLayerDrawsThroughItsFiltersInOrderEachReadingTheStepBefore() {
        List<Integer> draws = new ArrayList<>();
        // ColorBlindConfig::new gives the layer a fresh config each time it asks for one, and the
        // texture callback ignores its id.
        VideoDataRender layer = new VideoDataRender(id -> { }, ColorBlindConfig::new);
        layer.onSurfaceChanged(null, 320, 180);
        // The three Probes share one list, so draws records each step's input texture in drawing
        // order.
        layer.setFilter(Arrays.asList(new Probe(draws), new Probe(draws), new Probe(draws)), null, "PROTANOPIA");

        // Texture 7 is the video input, drawn at 320 by 180.
        layer.renderTexture(7, 320, 180, 1);

        assertEquals(3, draws.size());
        // Steps one and three read the same texture and step two reads another, so the steps take
        // their input from two textures in turn.
        assertNotEquals(draws.get(0), draws.get(1));
        assertEquals(draws.get(0), draws.get(2));
        layer.destroy();
    }

    @Test
    public void theRecorderHandsOutFramesWhileStartedAndOneImagePerCapture() {
        List<String> got = new ArrayList<>();
        FrameRecorder recorder = new FrameRecorder();
        recorder.setListener(new FrameRenderer() {
            @Override public void renderBuffer(byte[] data, int width, int height, int size, int format) {
                got.add("image " + size);
            }
            @Override public void renderBufferWithTime(byte[] data, int width, int height, int size, int format, long time) {
                got.add("frame " + size + "@" + time);
            }
            @Override public void renderTexture(int texture, int width, int height, long time) {
                got.add("texture " + texture);
            }
            @Override public void flush() {
                got.add("flush");
            }
        });
        // 2 pixels wide times 4 bytes times 2 high gives 16 bytes, the size every delivered frame
        // and image reports.
        ByteBuffer pixels = ByteBuffer.allocate(2 * 4 * 2);

        // This frame at time 10 arrives before start, so it never reaches the listener.
        recorder.onFrame(pixels, 2, 2, 4, 8, 10L);
        recorder.start();
        recorder.onFrame(pixels, 2, 2, 4, 8, 20L);
        // With no capture pending this image is dropped; only the one after capture() becomes
        // "image 16".
        recorder.onImage(pixels, 2, 2, 4, 8);
        recorder.capture();
        recorder.onImage(pixels, 2, 2, 4, 8);
        // A second image after a single capture is also dropped, so each capture yields one image.
        recorder.onImage(pixels, 2, 2, 4, 8);
        recorder.onTextureFrame(5, 2, 2, 30L);
        // Stopping flushes the listener, and the frame at time 40 that follows is not delivered.
        recorder.stop();
        recorder.onFrame(pixels, 2, 2, 4, 8, 40L);

        assertEquals(Arrays.asList("frame 16@20", "image 16", "texture 5", "flush"), got);
    }

    @Test
    public void renderParamsSetTheSharedSwitchesAndReleaseResetsTheCameraMode() {
        VERenderMgr mgr = new VERenderMgr(RuntimeEnvironment.getApplication(), null, 320, 180);
        Map<String, String> params = new HashMap<>();
        params.put("record", "true");
        params.put("degree", "2");
        params.put("camera_face", "1");
        params.put("blur", "0.5");
        params.put("beauty", "no");
        // The asserted values follow the parameters: degree 2 gives level 2, camera_face 1 gives
        // mode 1 and blur 0.5 gives strength 0.5, while beauty "no" leaves flipped false.
        mgr.setRenderParams(params);

        assertTrue(FilterConstants.enabled);
        assertEquals(2, FilterConstants.level);
        assertEquals(1, FilterConstants.mode);
        assertEquals(0.5f, FilterConstants.strength, 0f);
        assertEquals(false, FilterConstants.flipped);

        // release puts the camera mode back to 0; the other switches are left for restoreSwitches.
        mgr.release();
        assertEquals(0, FilterConstants.mode);
    }

    @Test
    public void thePlayerAskingForTheRenderViewOfAnInvalidSurfaceGetsNullInsteadOfWaitingForever() throws Exception {
        Surface gone = new Surface(new SurfaceTexture(0));
        // Releasing the surface before the manager sees it makes it invalid from the start.
        gone.release();
        VERenderMgr mgr = new VERenderMgr(RuntimeEnvironment.getApplication(), gone, 320, 180);
        // Starts as "none", so a null afterwards proves that getRenderView returned null rather
        // than never returning.
        Object[] got = {"none"};
        Thread player = new Thread(() -> got[0] = mgr.getRenderView());
        // A daemon thread cannot keep the JVM running if getRenderView blocks for good.
        player.setDaemon(true);

        player.start();
        // getRenderView has two seconds to give up on the invalid surface; the thread must have
        // finished after the join.
        player.join(2000);

        assertFalse(player.isAlive());
        assertNull(got[0]);
    }

    @Test
    public void theSameCoordinatesGivenTwiceBeforeTheTargetIsSetStillGiveItsMesh() {
        QuadTargetAttribute attribute = new QuadTargetAttribute();
        attribute.setSourceCoords(TexCoordFactory.fromRect(new TVKRectLayoutF()));
        // The same full-rect coordinates are set a second time before any target uses the
        // attribute, and the target must still get a program once the attribute is attached.
        attribute.setSourceCoords(TexCoordFactory.fromRect(new TVKRectLayoutF()));
        RenderTarget target = new RenderTarget();

        target.setAttribute(null, attribute);

        assertNotNull(target.getProgram());
    }

    @Test
    public void turningThePostProcessingOffReleasesTheViewsRenderManager() {
        // The SurfaceTexture reported as available below does the system's part in giving the
        // view's TextureView a surface.
        TVKPlayerVideoView view = new TVKPlayerVideoView(RuntimeEnvironment.getApplication(), true);
        ((TextureView) view.getCurrentDisplayView()).getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        // Model 2 turns post-processing on for the view that now has its surface.
        view.setPostProcessingModel(2);
        // the front camera's mode, which the manager's release puts back to 0
        FilterConstants.mode = 1;

        // Model 0 turns post-processing off; the mode going back to 0 shows that the manager's
        // release ran.
        view.setPostProcessingModel(0);

        assertEquals(0, FilterConstants.mode);
    }

    /**
     * Builds a target whose attribute samples the whole default TVKRectLayoutF, as the core test's
     * two video targets need.
     */
    private static RenderTarget videoTarget() {
        RenderTarget target = new RenderTarget();
        QuadTargetAttribute attribute = new QuadTargetAttribute();
        attribute.setSourceCoords(TexCoordFactory.fromRect(new TVKRectLayoutF()));
        target.setAttribute(null, attribute);
        return target;
    }

    /** A filter that notes which texture it was asked to draw from. */
    private static class Probe extends BaseGlFilter {
        /**
         * Shared with the test, which reads the order and texture of each draw from it.
         */
        private final List<Integer> draws;

        Probe(List<Integer> draws) {
            this.draws = draws;
        }

        @Override
        public void onDraw(int textureId, int width, int height, FloatBuffer vertices, FloatBuffer texCoords) {
            // Records only the texture id and does no GL work.
            draws.add(textureId);
        }
    }
}
