/*
 * Covers the comment editor: posting from the sheet's input bar, toggling the emoji panel, and
 * attaching a picture that is uploaded before the comment is sent. The editor is opened either by
 * clicking the sheet or through EditActivity.startComment on a bare activity. The intent it starts
 * is captured by the Robolectric shadow and used to build the EditActivity. The server records
 * calls per path for the whole JVM, so each test clears the paths it counts before it registers
 * routes, and counts them only after idling.
 */
package com.tencent.wegame.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.individual.MeTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.StandInServer;

/**
 * Writing a comment: the comment sheet's input bar (dialog_comment link) opens the editor, whose
 * text is posted to the server under the sheet's topic, and the editor closes.
 */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    @Test
    public void aCommentWrittenInTheEditorIsPosted() throws Exception {
        StandInServer server = MeTestSupport.server();
        MeTestSupport.startApp("1001");
        String base = CoreContext.resolveRoute(ApiConfig.Endpoint.GAME_HELPER).baseUrl().encodedPath();
        String listPath = base + "comment/comment/list";
        String addPath = base + "comment/comment/add";
        server.route(listPath, (call, s) -> {
            JsonObject page = new JsonObject();
            page.addProperty("result", 0);
            page.addProperty("lastpage", 1);
            // The list replies with an empty page; only the sheet's input bar is used.
            page.add("data", new JsonArray());
            return StandInServer.result(page);
        });
        // Clears add calls left by other tests, since the check below expects exactly one.
        server.kept(addPath).clear();
        server.route(addPath, (call, s) -> {
            JsonObject added = new JsonObject();
            added.addProperty("id", "c9");
            return StandInServer.result(added);
        });

        String scheme = RuntimeEnvironment.getApplication().getString(R.string.app_page_scheme);
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(scheme + "://dialog_comment?iid=t7&uid=1001&comment_num=0&type=5&gameId=0"));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        CommentDialogActivity sheet = Robolectric.buildActivity(CommentDialogActivity.class, intent).setup().get();
        MeTestSupport.idle();

        // Clicking the input bar starts the editor. The shadow captures the intent instead of
        // launching it, and the test then builds EditActivity from that intent, which must carry
        // the sheet's topic t7.
        sheet.findViewById(R.id.im_edittext).performClick();
        Intent editor = shadowOf(sheet).getNextStartedActivity();
        assertNotNull(editor);
        assertEquals(EditActivity.class.getName(), editor.getComponent().getClassName());

        EditActivity edit = Robolectric.buildActivity(EditActivity.class, editor).setup().get();
        ((EditText) edit.findViewById(R.id.comment_edit)).setText("nice post");
        edit.findViewById(R.id.comment_send).performClick();
        // Idles until the add call is recorded, at most three times, then once more so its reply
        // is handled and the editor can finish.
        for (int i = 0; i < 3 && server.kept(addPath).isEmpty(); i++) {
            MeTestSupport.idle();
        }
        MeTestSupport.idle();

        List<StandInServer.Call> added = server.kept(addPath);
        assertEquals(1, added.size());
        // Topic t7 comes from the sheet's link, and the content is the text that was typed.
        assertEquals("t7", added.get(0).json().get("topicid").getAsString());
        assertEquals("nice post", added.get(0).json().get("content").getAsString());
        assertTrue("the editor closes once the comment is in", edit.isFinishing());
        // the server is shared by the tests of this JVM: the sheet's list calls are not left for them
        server.kept(listPath).clear();
    }

    @Test
    public void theEmojiButtonSwapsThePanelIn() throws Exception {
        MeTestSupport.server();
        MeTestSupport.startApp("1001");
        android.app.Activity page = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // A bare Activity and an empty PostCommentRequest are enough here, since this test never
        // sends anything.
        EditActivity.startComment(page, com.tencent.wegame.service.business.CommentTypes.CommentSourceType.UNKNOW,
                0, "Say something", new PostCommentRequest(), 103);
        Intent editor = shadowOf(page).getNextStartedActivity();
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, editor).setup().get();
        View panel = edit.findViewById(R.id.face_panels);
        assertNotNull("the emoji panel sits under the editor", panel);
        // The panel stays hidden until the first click; each click on the emoji button toggles it.
        assertFalse(panel.isShown());

        edit.findViewById(R.id.emotion_button).performClick();
        assertTrue(panel.isShown());
        edit.findViewById(R.id.emotion_button).performClick();
        assertFalse(panel.isShown());
    }

    @Test
    public void aCommentWithAPictureUploadsItFirst() throws Exception {
        StandInServer server = MeTestSupport.server();
        MeTestSupport.startApp("1001");
        // Sets cos.endpoint to the server's /cos address, and the last assertion expects the
        // picture's PUT to be recorded on this same server.
        System.setProperty("cos.endpoint", server.baseUrl() + "/cos");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // The getSts route returns region, bucket and temporary credentials as a bare object, not
        // through StandInServer.result.
        server.route("/api/10048/helper/conf/Sts/getSts", (call, s) -> {
            JsonObject cfg = new JsonObject();
            cfg.addProperty("region", "ap-local");
            cfg.addProperty("bucket", "wegame-img");
            JsonObject cred = new JsonObject();
            cred.addProperty("tmpSecretId", "sid");
            cred.addProperty("tmpSecretKey", "skey");
            cred.addProperty("sessionToken", "token-1");
            JsonObject o = new JsonObject();
            o.addProperty("result", 0);
            o.add("cfg", cfg);
            o.add("credentials", cred);
            // The expiry is in epoch seconds: milliseconds divided by 1000, plus 600, so ten
            // minutes after now.
            o.addProperty("expiredTime", System.currentTimeMillis() / 1000 + 600);
            return o;
        });
        String addPath = CoreContext.resolveRoute(ApiConfig.Endpoint.GAME_HELPER).baseUrl().encodedPath() + "comment/comment/add";
        server.kept(addPath).clear();
        server.route(addPath, (call, s) -> StandInServer.result(new JsonObject()));

        android.app.Activity page = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        PostCommentRequest request = new PostCommentRequest();
        request.topicid = "t8";
        EditActivity.startComment(page, com.tencent.wegame.service.business.CommentTypes.CommentSourceType.UNKNOW,
                0, "Say something", request, 103);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();

        // the picture button opens the photo chooser, whose pick comes back as the result
        edit.findViewById(R.id.image_choose).performClick();
        // The picture button starts an activity for a result; the captured intent must target
        // PhotoChooseActivity.
        org.robolectric.shadows.ShadowActivity.IntentForResult chooser = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(com.tencent.wegame.photopicker.PhotoChooseActivity.class.getName(), chooser.intent.getComponent().getClassName());
        // A 1024-byte file in the cache dir serves as the picked photo.
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg");
        try (java.io.FileOutputStream os = new java.io.FileOutputStream(photo)) {
            os.write(new byte[1024]);
        }
        // Delivers RESULT_OK with the file path under chosenImageExtra, matched to the chooser
        // intent; the preview image turning VISIBLE shows the editor accepted the pick.
        shadowOf(edit).receiveResult(chooser.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra(com.tencent.wegame.photopicker.PhotoChooseActivity.chosenImageExtra, photo.getAbsolutePath()));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.comment_image).getVisibility());

        ((EditText) edit.findViewById(R.id.comment_edit)).setText("with a picture");
        edit.findViewById(R.id.comment_send).performClick();
        // Allows up to five idles, because the upload has to finish before the add call is sent.
        for (int i = 0; i < 5 && server.kept(addPath).isEmpty(); i++) {
            MeTestSupport.idle();
        }
        List<StandInServer.Call> added = server.kept(addPath);
        assertEquals(1, added.size());
        JsonObject sent = added.get(0).json();
        assertEquals("t8", sent.get("topicid").getAsString());
        // The url in pic_info[0] points at the server; its path must hold a recorded PUT, showing
        // the picture was uploaded to that address before the comment named it.
        String picture = sent.getAsJsonArray("pic_info").get(0).getAsJsonObject().get("url").getAsString();
        assertEquals("PUT", server.kept(java.net.URI.create(picture).getPath()).get(0).method);
    }
}
