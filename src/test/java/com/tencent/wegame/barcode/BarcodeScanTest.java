/*
 * End-to-end tests of the QR scanner opened by the barcode_scan link. The CameraManager.PICTURE
 * system property names the image the camera reads, OpenSDK starts BarcodeScanActivity, and the
 * test grants the camera permission and supplies the preview surface itself. next polls for the
 * activity the scanner starts. The server keeps each request by path, so the tests check what was
 * sent as well as which page opened.
 */
package com.tencent.wegame.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.qbar.scan.BarcodeScanActivity;
import com.tencent.wegame.framework.common.opensdk.OpenSDK;
import com.tencent.wegame.individual.MeTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import backend.StandInServer;
import scan.camera.core.CameraManager;

/**
 * QR scan (barcode_scan link): the camera is shown a picture (scan.camera.picture), the decoder
 * reads its code, and the scanner's controller, set at the app's start, asks the stand-in server
 * for the code's original: a page opens, a PC login goes to its confirm.
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScanTest {
    private static final String ORIGINAL = StandInServer.QRCODE_TO_ORIGINAL;
    private static final String PC_LOGIN = "https://pc.example/qrlogin?k=QUJDREVGR0hJSktMTU5PUFFSU1RVVldY";
    /**
     * Shared by the whole class; setUp clears its ORIGINAL record so each test counts from zero.
     */
    private static StandInServer server;
    private Application app;

    @BeforeClass
    public static void server() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server.kept(ORIGINAL).clear();
        // the scan line repeats for ever: frames come one frame interval apart, as on a screen
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void noPicture() {
        // The property is global to the JVM; clearing it keeps a later test's camera from reading
        // this test's picture.
        System.clearProperty(CameraManager.PICTURE);
    }

    /**
     * Polls up to 50 times, each a 50 ms sleep plus 100 ms of looper time, about 7.5 s in all, and
     * returns null if nothing started. With from null, it reads starts made from the application.
     */
    private Intent next(Activity from) throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 50 && intent == null; i++) {
            Thread.sleep(50);
            // idleFor advances the looper clock, so delayed posts such as later scan frames also
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            intent = from != null ? shadowOf(from).getNextStartedActivity() : shadowOf(app).getNextStartedActivity();
            // the system's permission screen, answered in openScanner
            if (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) intent = null;
        }
        return intent;
    }

    private ActivityController<BarcodeScanActivity> openScanner(String picture) throws Exception {
        // The picture is a class-path resource turned into a file path, and it is set before the
        // scanner opens.
        System.setProperty(CameraManager.PICTURE, new java.io.File(getClass().getResource(picture).toURI()).getPath());
        assertTrue(OpenSDK.getInstance().handle(app, "wegame://barcode_scan"));
        Intent intent = next(null);
        assertNotNull(intent);
        // Resolving through the package manager checks that the link reached the scanner even
        // though the intent may carry no explicit component.
        assertEquals(BarcodeScanActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        ActivityController<BarcodeScanActivity> controller = Robolectric.buildActivity(BarcodeScanActivity.class, intent).setup();
        BarcodeScanActivity scanner = controller.get();
        // the user allows the camera
        ShadowActivity.PermissionsRequest asked = shadowOf(scanner).getLastRequestedPermission();
        // Only when the scanner asked: the grant is recorded on the application shadow and also
        // passed to the activity's callback, as the system would do after its dialog.
        if (asked != null) {
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            scanner.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the display gives the preview its surface
        TextureView preview = scanner.findViewById(BarcodeViewIds.scan_texture_view);
        // Nothing displays the view here, so the test calls the preview's surface listener itself,
        // with the view's current size.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), preview.getWidth(), preview.getHeight());
        return controller;
    }

    @Test
    public void scannedLinkOpensItsPage() throws Exception {
        BarcodeScanActivity scanner = openScanner("qr-topic.png").get();
        Intent opened = next(scanner);

        // The server got the decoded text as scan_code, and the opened page's intent carries
        // topic_id 7 from it.
        assertEquals("wegame://game_topic?topic_id=7&game_id=26", server.kept(ORIGINAL).get(0).json().get("scan_code").getAsString());
        assertNotNull(opened);
        assertEquals("com.tencent.wegame.gametopic.home.GameTopicViewPagerActivity",
                app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        assertEquals("7", opened.getData().getQueryParameter("topic_id"));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void pcLoginCodeReachesTheConfirmAndTheServerGetsTheConfirmation() throws Exception {
        // the PC shows a login code that the server issued
        HttpURLConnection conn = (HttpURLConnection) new java.net.URL(server.baseUrl() + StandInServer.QR_CODES).openConnection();
        // The POST body gives PC_LOGIN as both scan_code and content; a 200 status is required
        // before the scan starts.
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(("{\"scan_code\":\"" + PC_LOGIN + "\",\"type\":1,\"content\":\"" + PC_LOGIN + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, conn.getResponseCode());
        // Number of LOGIN_JUMP requests so far; the one this test causes must appear at index
        // jumps.
        int jumps = server.kept(StandInServer.LOGIN_JUMP).size();
        ActivityController<BarcodeScanActivity> controller = openScanner("qr-pclogin.png");
        BarcodeScanActivity scanner = controller.get();

        Intent confirm = next(scanner);
        assertNotNull(confirm);
        assertEquals(TGPScanLoginConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(PC_LOGIN, confirm.getStringExtra("url"));
        TGPScanLoginConfirmActivity confirmScreen = Robolectric.buildActivity(TGPScanLoginConfirmActivity.class, confirm).setup().get();
        confirmScreen.findViewById(R.id.send_view).performClick();
        // Up to 20 steps of 100 ms for the confirm screen's send to come back and finish the
        // screen.
        for (int i = 0; i < 20 && !confirmScreen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertTrue(confirmScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(confirmScreen).getResultCode());

        // the confirm's result closes the scanner, which asks the server where to go after the login
        shadowOf(scanner).receiveResult(confirm, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue(scanner.isFinishing());
        controller.pause().stop().destroy();
        // Waits on wall time in 50 ms steps, up to 50 of them, until the count grows past jumps.
        for (int i = 0; i < 50 && server.kept(StandInServer.LOGIN_JUMP).size() == jumps; i++) {
            Thread.sleep(50);
        }
        // Index jumps is the first LOGIN_JUMP request made after the scan.
        assertEquals("GET", server.kept(StandInServer.LOGIN_JUMP).get(jumps).method);
    }

    @Test
    public void pictureWithoutACodeKeepsScanning() throws Exception {
        BarcodeScanActivity scanner = openScanner("no-code.png").get();
        // next waits its full time and returns null: no page opened, and nothing was sent to the
        // server.
        assertEquals(null, next(scanner));
        assertTrue(server.kept(ORIGINAL).isEmpty());
        assertTrue(!scanner.isFinishing());

        // the camera goes on taking frames: a code held up later is read
        System.setProperty(CameraManager.PICTURE, new java.io.File(getClass().getResource("qr-topic.png").toURI()).getPath());
        // Exactly one ORIGINAL request: the frames without a code sent none.
        assertNotNull(next(scanner));
        assertEquals(1, server.kept(ORIGINAL).size());
    }
}
