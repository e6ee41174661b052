/*
 * Drives RegisterActivity, the profile form shown after a first login, against a StandInServer
 * with two routes. GET answers a profile (tgpid 200, nick Guest200, gender 1) that fills in the
 * form, and SET records every submission. Before each test, signIn holds licence "200" and marks
 * the session logged in; signOut undoes both. Each test opens the screen, edits the form, clicks
 * the OK button and calls MeTestSupport.idle before reading what the server kept.
 */
package com.tencent.wegame.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.login.session.SessionManager;
import com.tencent.wglogin.wgauth.WGAuthManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;

/** Profile completion after the first login (RegisterActivity), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private static final String GET = "/api/10048/mobile/lua/mwg_user_info/bt_get_user_info";
    private static final String SET = "/api/10048/mobile/lua/mwg_user_info/set_base_info";
    /**
     * Static and set once per class by MeTestSupport.server(), so the routes and kept calls
     * outlive each test.
     */
    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void signIn() {
        // The shared server keeps earlier submissions, so without this clear the "exactly one SET
        // call" checks would count calls from other tests.
        server.kept(SET).clear();
        server.route(GET, (call, s) -> {
            JsonObject info = new JsonObject();
            info.addProperty("tgpid", "200");
            info.addProperty("nick", "Guest200");
            // Gender 1 from the server shows as the female button checked (see the first test).
            // Choosing male then sends gender 0, so the two directions use the same mapping.
            info.addProperty("gender", 1);
            info.addProperty("picurl", "http://127.0.0.1:1/head/200.png");
            JsonArray list = new JsonArray();
            list.add(info);
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.add("info", list);
            return rsp;
        });
        // The default SET answer is a bare success. The server-refusal test replaces this route
        // before opening the screen.
        server.route(SET, (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            return rsp;
        });
        // the account a first login leaves: its licence, the profile manager following it, the
        // session marked logged in as LoginActivity.onLoginSuccess does
        MeTestSupport.holdLicence("200");
        SessionManager.Companion.getInstance().notifyLoginSuccess();
    }

    @After
    public void signOut() throws Exception {
        com.tencent.wegame.individual.MeTestSupport.dropLicence();
        SessionManager.Companion.getInstance().resetGuest();
    }

    /** Opened as the login screen opens it after a first login (for a result, request code 1). */
    private RegisterActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class);
        // setup runs create, start and resume. The idle that follows lets the GET answer arrive
        // and fill in the nickname and gender before a test reads them.
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        MeTestSupport.idle();
        return activity;
    }

    @Test
    public void nicknameAndGenderAreSubmittedToTheServer() throws Exception {
        RegisterActivity activity = open();
        EditText nick = activity.findViewById(R.id.nickEditId);
        assertEquals("Guest200", nick.getText().toString());
        assertTrue(((RadioButton) activity.findViewById(R.id.sex_female)).isChecked());

        nick.setText("Bob_2");
        ((RadioButton) activity.findViewById(R.id.sex_male)).setChecked(true);
        View ok = activity.findViewById(R.id.registerOKButton);
        // The button must already be activated after these edits, before the click submits.
        assertTrue(ok.isActivated());
        ok.performClick();
        MeTestSupport.idle();

        // Exactly one SET request, with the edited values in its JSON body.
        assertEquals(1, server.kept(SET).size());
        JsonObject sent = server.kept(SET).get(0).json();
        assertEquals("Bob_2", sent.get("nick").getAsString());
        assertEquals(0, sent.get("gender").getAsInt());
        // A successful submission has four effects: the service holder is marked registered, the
        // activity finishes with RESULT_OK, and the network manager's profile takes the new
        // nickname.
        assertTrue(CoreContext.getServiceHolder().isRegistered());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Bob_2", CoreContext.getNetworkManager().getProfile().getNickName());
    }

    @Test
    public void nicknameWithPunctuationIsRefusedWithoutARequest() throws Exception {
        RegisterActivity activity = open();
        ((EditText) activity.findViewById(R.id.nickEditId)).setText("Bob!");
        activity.findViewById(R.id.registerOKButton).performClick();
        MeTestSupport.idle();

        assertEquals(0, server.kept(SET).size());
        assertFalse(activity.isFinishing());
        assertFalse(CoreContext.getServiceHolder().isRegistered());
    }

    @Test
    public void nicknameRefusedByTheServerShowsTheTipUnderTheField() throws Exception {
        // Replaces the success route before open() so the submission gets result 5. The errmsg
        // text must appear verbatim in the tip under the nickname field, and the screen stays
        // open.
        server.route(SET, (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 5);
            rsp.addProperty("errmsg", "nickname taken");
            return rsp;
        });
        RegisterActivity activity = open();
        ((EditText) activity.findViewById(R.id.nickEditId)).setText("Taken");
        activity.findViewById(R.id.registerOKButton).performClick();
        MeTestSupport.idle();

        TextView tip = activity.findViewById(R.id.registerNickTipId);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("nickname taken", tip.getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theHeadSheetsCameraItemOpensTheCameraAndItsAlbumItemTheAlbum() throws Exception {
        RegisterActivity activity = open();
        // item, request code, TGPImageChooseActivity's source extra (1 the camera, 0 the album)
        int[][] items = {{com.tencent.wegame.WeGameResourceIds.cameraId, 1, 1}, {com.tencent.wegame.WeGameResourceIds.upLoadId, 2, 0}};
        for (int[] item : items) {
            // The head image is clicked again on every pass, so each item is picked from the
            // newest dialog.
            activity.findViewById(com.tencent.wegame.WeGameResourceIds.headImage).performClick();
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(item[0]).performClick();
            // Taking the started intent removes it from the queue, so the second pass sees only
            // the album's start.
            org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(item[1], started.requestCode);
            assertEquals(item[2], started.intent.getIntExtra("source", -1));
        }
    }
}
