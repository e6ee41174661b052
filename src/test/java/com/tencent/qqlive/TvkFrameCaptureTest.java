/*
 * Each test uses a fresh TVKVideoFrameCapture whose error listener turns every report into a "code
 * name" string in errors. The tests check which code the capture's parameter and device checks
 * give before any frame is decoded. The frame listener does nothing; registering it is what takes
 * a call past the parameter check. tearDown releases the instance.
 */
package com.tencent.qqlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoFrameCapture;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.capture.TVKVideoFrameCapture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The frame capture decodes a video off screen with the SDK's own player, whose native core can't
 * load here: what runs is its checks before a player is made, reported to the error listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class TvkFrameCaptureTest {
    /**
     * Filled synchronously; the tests read it right after the capture calls, which relies on
     * errors being reported inside those calls.
     */
    private final List<String> errors = new ArrayList<>();
    /**
     * A frame listener that does nothing; only its presence matters, and one test adds this same
     * instance twice to check that duplicates are rejected.
     */
    private final ITVKVideoFrameCapture.OnCaptureFrameOutListener frames =
            (frame, width, height, size, type, timeSec) -> { };
    private TVKVideoFrameCapture capture;
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        capture = new TVKVideoFrameCapture();
        capture.addOnCaptureErrorListener((c, code, name) -> errors.add(code + " " + name));
    }

    @After
    public void tearDown() {
        capture.release();
    }

    @Test
    public void aCaptureWithoutAFrameListenerIsABadParameter() {
        // Both calls fail without a frame listener: even a valid url gives CAPTURE_PARAM_ERROR,
        // and the empty url adds a second error, so each call reports exactly once.
        capture.captureVideoByUrl(context, "https://cdn.video.example/vod/v42.mp4", 0, 0);
        capture.captureVideoByUrl(context, "", 0, 0);

        assertEquals(2, errors.size());
        assertEquals("2 CAPTURE_PARAM_ERROR", errors.get(0));
    }

    @Test
    public void withoutThePlayersCoreTheDeviceIsUnsupported() {
        capture.addOnCaptureFrameOutListener(frames);

        capture.captureVideoByUrl(context, "https://cdn.video.example/vod/v42.mp4", 1000, 5000);

        // isDeviceSupported is false here, so a capture with a listener and valid times stops with
        // CAPTURE_UNSUPPORT_ERROR, code 1.
        assertFalse(TVKVideoFrameCapture.isDeviceSupported(context));
        assertEquals("1 CAPTURE_UNSUPPORT_ERROR", errors.get(0));
    }

    @Test
    public void onlyOnDemandVideosAreCapturedById() {
        capture.addOnCaptureFrameOutListener(frames);

        // A type 1 video, then a type 2 video with a start time of -1; both are refused, the
        // second with CAPTURE_PARAM_ERROR as the check on index 1 shows.
        capture.captureVideoByVid(context, new TVKUserInfo(), new TVKPlayerVideoInfo(1, "live42", ""), "hd", 0, 0);
        capture.captureVideoByVid(context, new TVKUserInfo(), new TVKPlayerVideoInfo(2, "v42", ""), "hd", -1, 0);

        assertEquals(2, errors.size());
        assertEquals("2 CAPTURE_PARAM_ERROR", errors.get(1));
    }

    @Test
    public void aListenerIsAddedOnce() {
        // Adding the same listener a second time returns false, and a null listener is rejected
        // with false too.
        assertTrue(capture.addOnCaptureFrameOutListener(frames));
        assertFalse(capture.addOnCaptureFrameOutListener(frames));
        assertFalse(capture.addOnCapturePreparedListener(null));
    }
}
