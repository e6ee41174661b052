/*
 * Opens WeGameVideoPreviewActivity through CloudVideoServiceProtocol from a FragmentActivity
 * acting as the picker, then builds the preview from the intent it started. The test object
 * subscribes to the "PlayVideoPreviewSure" topic on TopicBus between setUp and tearDown and
 * records each path it receives. The tests check the cover and play icon states, the pause and
 * resume on taps, OK handing the path back and finishing, and back finishing with no path sent.
 */
package com.tencent.wegame.videopreview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.tencent.wegame.cloudplayer.CloudPlayerIds;
import com.tencent.wegame.eventbus.Topic;
import com.tencent.wegame.eventbus.TopicBus;
import com.tencent.wegame.service.business.cloudvideo.CloudVideoServiceProtocol;
import com.tencent.wegame.videopreview.wegame.WeGameVideoPreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.service2.ServiceLocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A video picked from the gallery is previewed before it is used, as the media picker and the
 * publish page open it through the cloud video service: it plays at once, a tap pauses and
 * resumes it, and OK hands the file back on the "PlayVideoPreviewSure" topic.
 */
@RunWith(RobolectricTestRunner.class)
public class PickedVideoPreviewTest {

    /**
     * Paths received on the topic while this test object is registered.
     */
    private final List<String> confirmed = new ArrayList<>();
    private Activity picker;

    /**
     * TopicBus calls this for each "PlayVideoPreviewSure" post, with the video path as its
     * argument.
     */
    @Topic(topic = "PlayVideoPreviewSure")
    public void onConfirmed(String path) {
        confirmed.add(path);
    }

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registered before each test, so OK's post reaches onConfirmed.
        TopicBus.getInstance().register(this);
        picker = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Unregisters so this test instance receives no posts from later tests.
        TopicBus.getInstance().unregister(this);
    }

    private WeGameVideoPreviewActivity openPreview(String path) {
        // Passes the video path and a cover image path; the service only starts the activity,
        // which the test then builds itself.
        ServiceLocator.getService(CloudVideoServiceProtocol.class).launchWeGameVideoPreviewActivity(picker, path, "/sdcard/DCIM/clip.jpg");
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(WeGameVideoPreviewActivity.class.getName(), next.getComponent().getClassName());
        // Builds the preview from the started intent so it sees the extras the service put in it,
        // then idles the main looper to let playback start.
        WeGameVideoPreviewActivity preview = Robolectric.buildActivity(WeGameVideoPreviewActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return preview;
    }

    @Test
    public void thePickedVideoPlaysAndOkHandsItBack() {
        WeGameVideoPreviewActivity preview = openPreview("/sdcard/DCIM/clip.mp4");
        // The cover is INVISIBLE rather than GONE once the first frame shows.
        assertEquals("the first frame replaced the cover", View.INVISIBLE, preview.findViewById(CloudPlayerIds.cover).getVisibility());
        View playIcon = preview.findViewById(CloudPlayerIds.play_icon);
        assertEquals(View.GONE, playIcon.getVisibility());

        TextView ok = preview.findViewById(CloudPlayerIds.video_publish);
        assertEquals("OK", ok.getText().toString());
        ok.performClick();
        // The post reaches onConfirmed before performClick returns, so one path is present right
        // away.
        assertEquals(1, confirmed.size());
        assertEquals("/sdcard/DCIM/clip.mp4", confirmed.get(0));
        assertTrue(preview.isFinishing());
    }

    @Test
    public void aTapPausesAndAnotherResumes() {
        WeGameVideoPreviewActivity preview = openPreview("/sdcard/DCIM/clip.mp4");
        View video = preview.findViewById(CloudPlayerIds.video_view);
        View playIcon = preview.findViewById(CloudPlayerIds.play_icon);

        // The first tap pauses playback and shows the play icon; a second tap resumes and hides
        // it.
        video.performClick();
        assertEquals("paused: the play icon shows", View.VISIBLE, playIcon.getVisibility());
        video.performClick();
        assertEquals(View.GONE, playIcon.getVisibility());
    }

    @Test
    public void backLeavesWithoutHandingAnythingBack() {
        WeGameVideoPreviewActivity preview = openPreview("/sdcard/DCIM/clip.mp4");
        preview.findViewById(CloudPlayerIds.back).performClick();
        assertTrue(preview.isFinishing());
        // Back finishes the preview without posting the path.
        assertTrue(confirmed.isEmpty());
    }
}
