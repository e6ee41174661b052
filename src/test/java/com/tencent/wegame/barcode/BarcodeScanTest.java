package com.tencent.wegame.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.tencent.qbar.scan.BarcodeScanActivity;
import com.tencent.qbar.scan.ScanResult;
import com.tencent.wegame.framework.common.opensdk.OpenSDK;
import com.tencent.wegame.individual.MeTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Method;
import java.util.Collections;

import backend.StandInServer;

/**
 * QR scan (barcode_scan link): the scanner's controller, set at the app's start, turns a decoded
 * short link into its original link through the stand-in server and opens it. The camera and the
 * native decoder can't run here: the decoded text is handed over as the decoder hands it.
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScanTest {
    private static final String ORIGINAL = "/api/10048/mobile/lua/mwg_user_info/qrcode_to_original";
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

    private Intent next(Activity from) throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 50 && intent == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            intent = from != null ? shadowOf(from).getNextStartedActivity() : shadowOf(app).getNextStartedActivity();
            // the system's permission screen, answered in openScanner
            if (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) intent = null;
        }
        return intent;
    }

    private BarcodeScanActivity openScanner() throws InterruptedException {
        assertTrue(OpenSDK.getInstance().handle(app, "wegame://barcode_scan"));
        Intent intent = next(null);
        assertNotNull(intent);
        assertEquals(BarcodeScanActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        BarcodeScanActivity scanner = Robolectric.buildActivity(BarcodeScanActivity.class, intent).setup().get();
        // the user allows the camera
        ShadowActivity.PermissionsRequest asked = shadowOf(scanner).getLastRequestedPermission();
        if (asked != null) {
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            scanner.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return scanner;
    }

    private static void decoded(BarcodeScanActivity scanner, String text) throws Exception {
        ScanResult result = new ScanResult();
        result.data = text;
        Method onScanResult = BarcodeScanActivity.class.getDeclaredMethod("onScanResult", java.util.List.class, long.class);
        onScanResult.setAccessible(true);
        onScanResult.invoke(scanner, Collections.singletonList(result), 5L);
    }

    @Test
    public void scannedShortLinkOpensItsOriginalPage() throws Exception {
        server.route(ORIGINAL, (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.addProperty("type", 2);
            rsp.addProperty("content", "wegame://game_topic?topic_id=7&game_id=26");
            return rsp;
        });
        BarcodeScanActivity scanner = openScanner();
        assertTrue(scanner.findViewById(BarcodeViewIds.scan_texture_view) != null);

        decoded(scanner, "https://qr.example/s/abc");
        Intent opened = next(scanner);

        assertEquals("https://qr.example/s/abc", server.kept(ORIGINAL).get(0).json().get("scan_code").getAsString());
        assertNotNull(opened);
        assertEquals("com.tencent.wegame.gametopic.home.GameTopicViewPagerActivity",
                app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        assertEquals("7", opened.getData().getQueryParameter("topic_id"));
        assertTrue(scanner.isFinishing());
    }
}
