/*
 * Checks the cloud video service obtained from ServiceLocator by calling its two launch methods on
 * a FragmentActivity host and reading the intent Robolectric records as the next started activity.
 * The player tests then build CloudPlayerActivity from that same intent, so the page sees exactly
 * what the service packed into it. openPlayer bundles the steps shared by tests that need a
 * running page: a connected Wi-Fi state, the launch, page setup and a main-looper idle. The tests
 * that start the page from a bare intent show how it reacts when it is given no video.
 */
package com.tencent.wegame.cloudplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.support.v4.app.FragmentActivity;

import com.google.gson.Gson;
import com.tencent.wegame.service.business.cloudvideo.CloudVideoServiceProtocol;
import com.tencent.wegame.service.business.player.CloudVideoParams;
import com.tencent.wegame.videorecord.TCVideoRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;

import app.service2.ServiceLocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cloud video service the start registers (VideoPlayerModule) opens the full-screen player and
 * the record page.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudVideoServiceTest {

    /**
     * Both fields are reassigned before every test, so the started-activity record of the host
     * never carries over from one test to the next.
     */
    private CloudVideoServiceProtocol service;
    private Activity activity;

    @Before
    public void setUp() {
        service = ServiceLocator.getService(CloudVideoServiceProtocol.class);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void aVideoOpensInTheFullScreenPlayer() {
        // The title repeats the address here; a later test gives the two different values to tell
        // which one the player uses.
        CloudVideoParams params = new Gson().fromJson(
                "{\"title\":\"http://127.0.0.1/v.mp4\",\"videoUrl\":\"http://127.0.0.1/v.mp4\"}", CloudVideoParams.class);
        service.launchCloudPlayActivity(activity, params);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CloudPlayerActivity.class.getName(), next.getComponent().getClassName());
        // Building with next hands the page the exact extras the service wrote, and setup() drives
        // it from create through resume.
        CloudPlayerActivity page = Robolectric.buildActivity(CloudPlayerActivity.class, next).setup().get();
        assertFalse(page.isFinishing());
        assertNotNull(page.findViewById(R.id.video_layout));
    }

    private CloudPlayerActivity openPlayer(String json) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The page is opened while the system reports a connected Wi-Fi network, so its start does
        // not run under a no-network state.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        service.launchCloudPlayActivity(activity, new Gson().fromJson(json, CloudVideoParams.class));
        CloudPlayerActivity page = Robolectric.buildActivity(CloudPlayerActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Runs the tasks the page posted to the main looper during its start, so the assertions
        // see their effects, such as the loading view's visibility.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void thePlayerPlaysTheVideosAddressNotItsTitle() throws Exception {
        CloudPlayerActivity page = openPlayer("{\"title\":\"A clip\",\"videoUrl\":\"http://127.0.0.1/v.mp4\"}");
        // Reads the private field by reflection, so renaming it in CloudPlayerActivity breaks this
        // test at getDeclaredField.
        Field player = CloudPlayerActivity.class.getDeclaredField("player");
        player.setAccessible(true);
        assertEquals("http://127.0.0.1/v.mp4", ((CloudVideoPlayer) player.get(page)).getVideoPath());
    }

    @Test
    public void loadingIsHiddenOncePlaybackStarts() {
        CloudPlayerActivity page = openPlayer("{\"title\":\"http://127.0.0.1/v.mp4\",\"videoUrl\":\"http://127.0.0.1/v.mp4\"}");
        assertEquals(View.GONE, page.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void withoutAVideoThePlayerCloses() {
        Intent empty = new Intent(activity, CloudPlayerActivity.class);
        // Only create() is driven, so the finish must be requested from within onCreate itself.
        CloudPlayerActivity page = Robolectric.buildActivity(CloudPlayerActivity.class, empty).create().get();
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutAVideoThePlayerIsDestroyed() {
        Intent empty = new Intent(activity, CloudPlayerActivity.class);
        // Destroying straight after create, with no start or resume, must still complete on a page
        // that finished itself.
        CloudPlayerActivity page = Robolectric.buildActivity(CloudPlayerActivity.class, empty).create().destroy().get();
        assertTrue(page.isDestroyed());
    }

    @Test
    public void recordingOpensTheRecordPage() {
        service.launchCloudRecordActivity(activity);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TCVideoRecordActivity.class.getName(), next.getComponent().getClassName());
    }
}
