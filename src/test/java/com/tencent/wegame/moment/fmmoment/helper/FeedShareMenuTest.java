/*
 * Opens a Lobby post in a FragmentActivity held by a controller, taps items of the card's more
 * menu found by their ShareType tag, and checks the clipboard and the started chooser intent. Copy
 * link runs first, and its clipboard text is reused to check the text that the More item sends.
 * The controller is kept in a field so that close can take the activity through pause, stop and
 * destroy after the test.
 */
package com.tencent.wegame.moment.fmmoment.helper;

import static com.tencent.wegame.moment.MomentTestSupport.feedPath;
import static com.tencent.wegame.moment.MomentTestSupport.feeds;
import static com.tencent.wegame.moment.MomentTestSupport.idleOnce;
import static com.tencent.wegame.moment.MomentTestSupport.showUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.moment.MomentTestSupport;
import com.tencent.wegame.moment.R;
import com.tencent.wegame.share.ShareType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;

/**
 * A feed card's more menu is the share panel (ShareDialog2 through ShareManager): Copy link puts
 * the post's page address on the clipboard, More hands it to the system share sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedShareMenuTest {

    /**
     * Null until the test builds the activity; read by close after every test.
     */
    private ActivityController<FragmentActivity> controller;

    @After
    public void close() {
        // Skipped when the test failed before the activity was built.
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * Depth-first search from v for the first view whose tag equals type; returns null when none
     * matches. equals is called on type, so views with a null tag are simply passed over.
     */
    private static View withTag(View v, ShareType type) {
        if (type.equals(v.getTag())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withTag(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Opens the menu afresh from the card's more button and uses the newest dialog, so it can be
     * called once per item. The assert message names the ShareType that was missing.
     */
    private static void tapInMenu(View root, ShareType type) throws InterruptedException {
        root.findViewById(R.id.feed_title_more).performClick();
        idleOnce(root);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        View item = withTag(menu.getWindow().getDecorView(), type);
        assertNotNull(type.name(), item);
        item.performClick();
        idleOnce(root);
    }

    @Test
    public void copyLinkAndMoreShareThePostsPage() throws Exception {
        // This class has no @BeforeClass, so the server is fetched inside the test.
        StandInServer server = MeTestSupport.server();
        MeTestSupport.startApp("100");
        JsonObject empty = feeds();
        server.route(feedPath("universal_get_game_feeds"), (call, s) -> {
            JsonObject o = feeds("A post to share");
            // iid post-9 is what the copied page address must carry in its query.
            o.getAsJsonArray("time_list").get(0).getAsJsonObject().addProperty("iid", "post-9");
            return o;
        });
        server.route(feedPath("universal_get_game_essential_feeds"), (call, s) -> empty);
        server.route(feedPath("universal_get_time_line"), (call, s) -> empty);
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        MomentTestSupport.postTab(activity);
        View root = activity.getWindow().getDecorView();
        assertNotNull(showUntil(root, "A post to share"));

        tapInMenu(root, ShareType.SHARE_TYPE_COPY);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = String.valueOf(clipboard.getText());
        // Only the path and query are checked, so the start of the address is not tied to a host.
        assertTrue(copied, copied.contains("/app/game/moment/index.html?iid=post-9"));

        tapInMenu(root, ShareType.SHARE_TYPE_MORE);
        // The More item starts a chooser; the actual share intent travels inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text ends with the same address that Copy link put on the clipboard; anything
        // before it is allowed.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).endsWith(copied));
    }
}
