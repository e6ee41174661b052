/*
 * Builds the older preview screen from an intent carrying a VideoPreviewInfo under the "config"
 * extra and checks that the player and cover views are present. It then taps delete and checks
 * three things: the recorded file is gone, the recorder is the next activity started, and the
 * preview is finishing.
 */
package com.tencent.wegame.videopreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.wegame.cloudplayer.CloudPlayerIds;
import com.tencent.wegame.videorecord.TCVideoRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The recorder's older preview (TCVideoPreviewActivity; nothing in the app opens it): its screen holds the player, the cover and delete. */
@RunWith(RobolectricTestRunner.class)
public class TCVideoPreviewActivityTest {

    @Test
    public void deletingTheRecordingDropsTheFileAndReopensTheRecorder() throws Exception {
        // A real temporary file, so the delete tap has something to remove and exists() can turn
        // false.
        File video = File.createTempFile("record", ".mp4");
        VideoPreviewInfo info = new VideoPreviewInfo();
        info.setVideoPath(video.getPath());
        // The cover path only needs to be a string; the test never creates that file.
        info.setCoverPath(video.getPath() + ".jpg");
        // The activity is started with this very intent, so the "config" key must match the one
        // the preview reads its info from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TCVideoPreviewActivity.class).putExtra("config", info);
        TCVideoPreviewActivity preview = Robolectric.buildActivity(TCVideoPreviewActivity.class, intent).setup().get();
        assertNotNull(preview.findViewById(CloudPlayerIds.video_view));
        assertNotNull(preview.findViewById(CloudPlayerIds.cover));

        preview.findViewById(CloudPlayerIds.record_delete).performClick();
        assertFalse(video.exists());
        // getNextStartedActivity pops the first recorded start; if nothing was started it returns
        // null and getComponent throws instead of failing the assertion.
        assertEquals(TCVideoRecordActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        assertTrue(preview.isFinishing());
    }
}
