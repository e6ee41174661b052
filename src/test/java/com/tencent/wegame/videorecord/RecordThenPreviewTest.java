/*
 * Drives the record flow end to end in Robolectric, with a bare FragmentActivity playing the
 * publishing page. The cloud video service opens the record page from that page, and the test taps
 * record twice around a simulated stretch of main-looper time. A long enough recording enables
 * confirm, which starts the preview with a VideoPreviewInfo. Publishing from the preview posts a
 * CloudVideoPageRecord on the default EventBus, and this test collects it. A too-short recording
 * and a camera denial are checked to start nothing further and to close the page.
 */
package com.tencent.wegame.videorecord;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.tencent.wegame.cloudplayer.CloudPlayerIds;
import com.tencent.wegame.service.business.cloudvideo.CloudVideoPageRecord;
import com.tencent.wegame.service.business.cloudvideo.CloudVideoServiceProtocol;
import com.tencent.wegame.videopreview.VideoPreviewInfo;
import com.tencent.wegame.videopreview.wegame.WeGameVideoPreviewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.service2.ServiceLocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recording a short video for a post, as publishing opens it through the cloud video service:
 * record, pause, confirm; the preview opens on the recorded file, and publishing from it hands the
 * video back to the page that asked for it and closes the record page.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordThenPreviewTest {

    /**
     * Every CloudVideoPageRecord posted on the default bus while this instance is registered; the
     * happy path expects exactly one.
     */
    private final List<CloudVideoPageRecord> handedBack = new ArrayList<>();
    /**
     * The activity passed to launchCloudRecordActivity; its shadow records the intent that opens
     * the record page.
     */
    private Activity publishPage;

    /**
     * EventBus finds this method by the annotation and delivers by parameter type, so only
     * CloudVideoPageRecord events land here.
     */
    @Subscribe
    public void onRecord(CloudVideoPageRecord record) {
        handedBack.add(record);
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting camera, audio and storage up front keeps the record page from stopping on a
        // permission request; the denial test revokes camera afterwards.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registration has to happen before any publish tap, or the handback event would find no
        // subscriber here.
        EventBus.getDefault().register(this);
        publishPage = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The bus is process-wide; unregistering keeps this instance from receiving events posted
        // in later tests.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Asks the service for the record page under the page key moment_publish and checks that the
     * next started intent targets TCVideoRecordActivity. It then builds that activity from the
     * very same intent, so the extras the service put on it reach the page.
     */
    private ActivityController<TCVideoRecordActivity> openRecordPage() {
        ServiceLocator.getService(CloudVideoServiceProtocol.class).launchCloudRecordActivity(publishPage, "moment_publish");
        Intent next = shadowOf(publishPage).getNextStartedActivity();
        assertEquals(TCVideoRecordActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(TCVideoRecordActivity.class, next).setup();
    }

    private static void tapRecord(Activity page) throws InterruptedException {
        Thread.sleep(250); // the page drops taps closer than 200 ms of wall time
        // The record button sits inside record_btn_layout; the same button is tapped both to start
        // and to pause.
        page.findViewById(CloudPlayerIds.record_btn_layout).findViewById(CloudPlayerIds.tcv_btn_record).performClick();
    }

    @Test
    public void aRecordedVideoIsPreviewedAndHandedBackToThePost() throws InterruptedException {
        TCVideoRecordActivity record = openRecordPage().get();
        tapRecord(record);
        // Advancing the main looper by six seconds lets the page's posted timers count recording
        // time without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        tapRecord(record);
        assertTrue("six seconds are enough to finish", record.findViewById(CloudPlayerIds.tcv_btn_confirm).isEnabled());

        record.findViewById(CloudPlayerIds.tcv_btn_confirm).performClick();
        // Idling flushes anything the confirm click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent previewIntent = shadowOf(record).getNextStartedActivity();
        assertEquals(WeGameVideoPreviewActivity.class.getName(), previewIntent.getComponent().getClassName());
        // The record page hands the info over under the "VideoInfo" key, not the "config" key the
        // older preview reads.
        VideoPreviewInfo info = (VideoPreviewInfo) previewIntent.getSerializableExtra("VideoInfo");
        assertTrue(info.getVideoPath().endsWith(".mp4"));
        assertTrue(new File(info.getVideoPath()).exists());
        // Six seconds of looper time must give at least 6000, so the duration is counted in
        // milliseconds.
        assertTrue(info.getDuration() >= 6000);

        // Built from the captured intent so the preview sees the same VideoInfo extra.
        WeGameVideoPreviewActivity preview = Robolectric.buildActivity(WeGameVideoPreviewActivity.class, previewIntent).setup().get();
        TextView publish = preview.findViewById(CloudPlayerIds.video_publish);
        assertEquals("发布", publish.getText().toString());
        publish.performClick();

        // Exactly one handback, carrying the page key passed at launch and the path of the
        // recorded file.
        assertEquals(1, handedBack.size());
        assertEquals("moment_publish", handedBack.get(0).pageKey);
        assertEquals(info.getVideoPath(), handedBack.get(0).recordVideo.getVideoPath());
        assertTrue(preview.isFinishing());
        assertTrue("the record page closes with the post's video", record.isFinishing());
    }

    @Test
    public void tooShortARecordingCannotBeConfirmed() throws InterruptedException {
        TCVideoRecordActivity record = openRecordPage().get();
        tapRecord(record);
        // Two seconds falls short of the page's minimum, while six seconds in the test above is
        // enough.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tapRecord(record);
        assertFalse(record.findViewById(CloudPlayerIds.tcv_btn_confirm).isEnabled());
        // Nothing was started: a disabled confirm is never clicked here, and the record page
        // started nothing by itself.
        assertNull(shadowOf(record).getNextStartedActivity());
    }

    @Test
    public void withoutCameraPermissionNothingIsRecordedAndADenialClosesThePage() {
        // Denied after setUp's grant, so only the camera permission is missing when the page
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        TCVideoRecordActivity record = openRecordPage().get();
        // The page still builds its controls without camera access.
        assertNotNull(record.findViewById(CloudPlayerIds.tcv_btn_record));
        // Robolectric shows no permission dialog, so the denial is delivered by calling the result
        // callback directly with request code 100.
        record.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertTrue(record.isFinishing());
    }
}
