/*
 * Drives the share JS action end to end under Robolectric. execute, on a module built with an
 * Activity, is expected to start HeraShareActivity with the page's fields. The test then builds
 * that activity from the recorded intent, lets the main looper run, and looks for a showing
 * ShareDialog2 whose views carry the WeChat friend and QZone ShareType tags. Dismissing the dialog
 * must finish the screen without calling back. The other tests cover a call missing fields, which
 * answers failure and starts nothing, and a share screen started with only a title, which finishes
 * at once.
 */
package web.jsmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.miniapp.activity.HeraShareActivity;
import com.tencent.wegame.share.ShareDialog2;
import com.tencent.wegame.share.ShareType;
import com.tencent.web_extension.api.PluginCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The mini-app's `share` JS call: the module opens the share screen with the page's title,
 * summary, image and link, which shows the share sheet with WeChat, Moments, QQ and QZone.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareModuleTest {

    /**
     * Held in fields so tearDown destroys whichever activities a test built; a test that builds
     * none leaves them null.
     */
    private ActivityController<HeraShareActivity> controller;
    private ActivityController<Activity> page;
    private final List<String> answers = new ArrayList<>();
    private final PluginCallback callback = new PluginCallback() {
        @Override
        public void onSuccess(JSONObject result) {
            answers.add("success");
        }

        @Override
        public void onFailure() {
            answers.add("failure");
        }
    };

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        if (page != null) {
            page.destroy();
        }
    }

    /**
     * Walks the view tree depth first, parent before children, adding each ShareType tag found; a
     * tag seen on two views is added twice.
     */
    private static void tags(View v, List<ShareType> out) {
        if (v.getTag() instanceof ShareType) {
            out.add((ShareType) v.getTag());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                tags(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void shareCallOpensTheShareSheet() throws Exception {
        // the module is made with the mini-app page it serves
        page = Robolectric.buildActivity(Activity.class).setup();
        ShareModule module = new ShareModule(page.get());
        assertEquals("share", module.getActions()[0]);
        JSONObject args = new JSONObject()
                .put("title", "Mini game")
                .put("summary", "Come and play")
                .put("imageUrl", "https://mini.example/icon.png")
                .put("targetUrl", "https://mini.example/index.html");
        module.execute("share", args, callback);

        // Robolectric records the intent instead of launching it; null here means the module
        // started nothing.
        Intent intent = shadowOf(page.get()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(HeraShareActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Come and play", intent.getStringExtra("summary"));

        controller = Robolectric.buildActivity(HeraShareActivity.class, intent).setup();
        // Runs what the activity posted to the main looper, so the dialog has been shown before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(controller.get().isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog2);
        assertTrue(dialog.isShowing());
        List<ShareType> shown = new ArrayList<>();
        tags(dialog.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.contains(ShareType.SHARE_TYPE_WX_FRIEND));
        assertTrue(shown.toString(), shown.contains(ShareType.SHARE_TYPE_QZONE));

        // closing the sheet closes the screen
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        // On this path neither onSuccess nor onFailure is expected to have been called.
        assertTrue(answers.isEmpty());
    }

    @Test
    public void missingFieldAnswersFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only a title is given, so summary, imageUrl and targetUrl are missing; the application
        // context is used in place of a page.
        new ShareModule(app).execute("share", new JSONObject().put("title", "Mini game"), callback);
        assertEquals(1, answers.size());
        assertEquals("failure", answers.get(0));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void shareScreenWithoutALinkCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeraShareActivity.class);
        intent.putExtra("title", "Mini game");
        controller = Robolectric.buildActivity(HeraShareActivity.class, intent).setup();
        assertTrue(controller.get().isFinishing());
    }
}
