/*
 * Plays a third-party app asking AuthActivity for authorisation by intent. Setup installs a
 * package with known signature bytes for the caller and routes the OAuth verify path to a reply
 * whose redirect_uri carries a code and a state. The test then builds the activity and pumps until
 * it finishes. It checks that one verify request went out with the caller's ids, package and
 * certificate fingerprint. It also checks that the reply intent goes back to the caller's package
 * with the code, the state and error code "0" on the callback link.
 */
package com.tencent.wegame.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.openapi.auth.AppSignUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.StandInServer;

/** A third-party game asks, by intent, to be authorised: its app is verified on the OAuth path and the code goes back to it. */
@RunWith(RobolectricTestRunner.class)
public class AuthActivityCallerTest {
    /**
     * Server path the activity posts to when it verifies the calling app.
     */
    private static final String VERIFY = "/web/oauth2.0/verify_mobile_app";
    private static final String CALLER = "com.example.partnergame";
    private static final String CALLBACK = "partnergame://wga_auth";
    /**
     * Signature bytes of the installed caller; the verify request must carry AppSignUtil.md5Hex of
     * exactly these bytes.
     */
    private static final byte[] CERT = {0x30, 0x11, 0x22, 0x33};
    private static StandInServer server;
    /**
     * Kept in a field so tearDown can destroy the activity even when an assertion fails partway.
     */
    private ActivityController<AuthActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void setUp() {
        MeTestSupport.startApp("1001");
        PackageInfo caller = new PackageInfo();
        caller.packageName = CALLER;
        caller.signatures = new Signature[]{new Signature(CERT)};
        // Registers the caller with Robolectric's package manager, so the activity can find the
        // package named in the intent and read its signature.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(caller);
        // The reply's redirect_uri holds code "wg-code-7" and state "st-1". The activity has to
        // take the code out of it and return it under its own parameter names.
        server.route(VERIFY, (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("redirect_uri", CALLBACK + "?code=wg-code-7&state=st-1");
            return rsp;
        });
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        // The class shares one server, so the kept verify calls are cleared; the exact count of 1
        // asserted below relies on this.
        server.kept(VERIFY).clear();
    }

    @Test
    public void callerGetsTheCodeBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String request = "wga://auth?client_id=app1&rail_game_id=26";
        // The checksum is built from the same request string, SDK version 1 and caller package
        // that go in the extras, so the activity's checksum check matches.
        Intent in = new Intent().setClass(app, AuthActivity.class)
                .putExtra("_wga_msg_sdkversion", 1)
                .putExtra("_wga_msg_app_pkgname", CALLER)
                .putExtra("_wga_msg_content", request)
                .putExtra("_wga_msg_checksum", AppSignUtil.buildChecksum(request, 1, CALLER))
                .putExtra("_wgaapi_command_type", 1)
                .putExtra("_wgaapi_command_type_version", 1)
                .putExtra("_wgaapi_sendauth_req_scope", "[\"user_info\"]")
                .putExtra("_wgaapi_sendauth_req_state", "st-1")
                .putExtra("_wgaapi_sendauth_redirect_uri", CALLBACK)
                .putExtra("_wgaapi_sendauth_callback_uri", CALLBACK);
        controller = Robolectric.buildActivity(AuthActivity.class, in).setup();
        // Up to 50 idle rounds, stopping as soon as the activity is finishing; if it never
        // finishes, the asserts below fail.
        for (int i = 0; i < 50 && !controller.get().isFinishing(); i++) {
            MeTestSupport.idle();
        }

        assertEquals(1, server.kept(VERIFY).size());
        JsonObject sent = server.kept(VERIFY).get(0).json();
        assertEquals("app1", sent.get("client_id").getAsString());
        // rail_game_id from the request link goes out as game_id.
        assertEquals("26", sent.get("game_id").getAsString());
        assertEquals(CALLER, sent.get("android_package_name").getAsString());
        assertEquals(AppSignUtil.md5Hex(CERT), sent.get("android_signing_certificate_fingerprint").getAsString());

        // The reply must name the caller's package and a link starting with CALLBACK. The server's
        // code comes back as _wgaapi_sendauth_resp_token, next to the original state.
        Intent out = shadowOf(controller.get()).getNextStartedActivity();
        assertNotNull(out);
        assertEquals(CALLER, out.getPackage());
        Uri answer = out.getData();
        assertTrue(answer.toString(), answer.toString().startsWith(CALLBACK));
        assertEquals("wg-code-7", answer.getQueryParameter("_wgaapi_sendauth_resp_token"));
        assertEquals("st-1", answer.getQueryParameter("_wgaapi_sendauth_resp_state"));
        assertEquals("0", answer.getQueryParameter("_wgaapi_baseresp_errcode"));
        assertTrue(controller.get().isFinishing());
    }
}
