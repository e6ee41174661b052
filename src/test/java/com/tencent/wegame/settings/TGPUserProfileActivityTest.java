/*
 * Tests the profile editing screen against two routed server endpoints: GET returns one user
 * record for user 100, and SET accepts any update with result 0. The first test edits the nickname
 * and checks the body the screen sends to SET. The second follows the head-picture path from the
 * profile screen's dialog through the image chooser, the system picker and the crop screen, then
 * hands the saved file back to the profile screen. setUp routes both endpoints and signs in before
 * each test, and signOut drops the licence afterwards, so each test opens the screen signed in
 * with the same server data.
 */
package com.tencent.wegame.settings;

import static com.tencent.wegame.TestViews.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.graphics.Bitmap;
import java.io.File;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.wegame.individual.MeTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;
import com.tencent.wglogin.wgauth.WGAuthManager;

@RunWith(RobolectricTestRunner.class)
public class TGPUserProfileActivityTest {
    /**
     * The path the screen requests for saving; its kept requests are read back to check the body
     * that was sent.
     */
    private static final String GET = "/api/10048/mobile/lua/mwg_user_info/bt_get_user_info";
    private static final String SET = "/api/10048/mobile/lua/mwg_user_info/set_base_info";
    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void setUp() {
        MeTestSupport.startApp("100");
        // The reply wraps the user in an info array with result 0; nick and sign are the values
        // the two edit fields must show.
        server.route(GET, (call, s) -> {
            JsonObject info = new JsonObject();
            info.addProperty("tgpid", "100");
            info.addProperty("nick", "Alice");
            info.addProperty("sign", "hello");
            info.addProperty("gender", 1);
            info.addProperty("picurl", "http://127.0.0.1:1/head/100.png");
            JsonArray list = new JsonArray();
            list.add(info);
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.add("info", list);
            return rsp;
        });
        // Accepts any update, so the test checks only what was sent.
        server.route(SET, (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            return rsp;
        });
        MeTestSupport.holdLicence("100");
    }

    @After
    public void signOut() throws Exception {
        com.tencent.wegame.individual.MeTestSupport.dropLicence();
    }

    @Test
    public void editedNicknameIsSavedToTheServer() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("wegame://user_profile_setting"));
        TGPUserProfileActivity activity = Robolectric.buildActivity(TGPUserProfileActivity.class, intent).setup().get();
        // Lets the GET reply arrive and fill the fields before they are read.
        MeTestSupport.idle();

        EditText nick = activity.findViewById(R.id.nick_edit_view);
        assertEquals("Alice", nick.getText().toString());
        assertEquals("hello", ((EditText) activity.findViewById(R.id.et_introduce)).getText().toString());

        nick.setText("Alicia");
        // The send button is found by its label text, the same string used to check its enabled
        // state in both tests.
        TextView send = findText(activity.getWindow().getDecorView(), activity.getString(R.string.t_g_p_crop_image_u_i_3));
        // Changing the nickname enables send; the second test shows it stays disabled while
        // nothing has changed.
        assertTrue(send.isEnabled());
        send.performClick();
        MeTestSupport.idle();

        // Reads the latest SET request, since the shared server keeps requests from earlier tests;
        // the unchanged sign is sent along with the new nick.
        JsonObject sent = server.kept(SET).get(server.kept(SET).size() - 1).json();
        assertEquals("Alicia", sent.get("nick").getAsString());
        assertEquals("hello", sent.get("sign").getAsString());
        // A successful save finishes the screen with RESULT_OK for its caller.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void headPictureIsPickedFromTheAlbumCroppedAndShown() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("wegame://user_profile_setting"));
        TGPUserProfileActivity activity = Robolectric.buildActivity(TGPUserProfileActivity.class, intent).setup().get();
        MeTestSupport.idle();

        // the head dialog's first row is the album
        activity.showHeadDialog();
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        shadowOf(rows).performItemClick(0);
        ShadowActivity.IntentForResult toChooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TGPImageChooseActivity.class.getName(), toChooser.intent.getComponent().getClassName());

        // the chooser opens the system picker, then crops the picked image
        TGPImageChooseActivity chooser = Robolectric.buildActivity(TGPImageChooseActivity.class, toChooser.intent).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picker result is supplied as a file URI, after which the chooser starts the crop
        // screen for a result.
        shadowOf(chooser).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.jpg")));
        ShadowActivity.IntentForResult crop = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(TGPCropImageUI.class.getName(), crop.intent.getComponent().getClassName());
        // The crop screen never runs here, so its static croppedBitmap is set to an 8 by 8 image
        // before the crop result is delivered.
        TGPCropImageUI.croppedBitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(chooser).receiveResult(crop.intent, Activity.RESULT_OK, null);

        // the chooser hands back a saved file, which the profile screen counts as a change
        assertTrue(chooser.isFinishing());
        Intent chosen = shadowOf(chooser).getResultIntent();
        String path = chosen.getStringExtra(TGPImageChooseActivity.EXTRA_CHOOSED_IMAGE);
        // The returned path names a written, non-empty file.
        assertTrue(new File(path).length() > 0);
        TextView send = findText(activity.getWindow().getDecorView(), activity.getString(R.string.t_g_p_crop_image_u_i_3));
        assertFalse(send.isEnabled());
        // Delivering the chooser's result for the original chooser request is what enables send.
        shadowOf(activity).receiveResult(toChooser.intent, Activity.RESULT_OK, chosen);
        assertTrue(send.isEnabled());
    }
}
