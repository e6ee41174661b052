package com.tencent.wegame.common.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.wegame.TestViews;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.share.PosterShareDialog;
import com.tencent.wegame.share.ShareStrings;
import com.tencent.wegame.share.ShareType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** A page's poster share (wegame://share/poster, as the RN pages' sharePoster builds it): the poster sheet and its targets. */
@RunWith(RobolectricTestRunner.class)
public class PosterShareActivityTest {

    /**
     * Set by open and destroyed after each test; it stays null if a test failed before open built
     * the activity.
     */
    private ActivityController<PosterShareActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
    }

    private PosterShareActivity open(String link) throws Exception {
        TestViews.forgetFileProviderRoots();
        Intent intent = TestViews.openLink(RuntimeEnvironment.getApplication(), link);
        assertEquals(PosterShareActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        controller = Robolectric.buildActivity(PosterShareActivity.class, intent).setup();
        // Runs work posted during setup, such as showing the dialog, before the test looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static String posterLink() throws Exception {
        File poster = new File(RuntimeEnvironment.getApplication().getCacheDir(), "poster.png");
        // Writes a real 90x160 RGB PNG, so the poster file exists and can be decoded.
        ImageIO.write(new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB), "png", poster);
        return "wegame://share/poster?poster=" + Uri.encode("file://" + poster.getAbsolutePath())
                + "&game_id=26&backgroundUrl=" + Uri.encode("http://127.0.0.1:9/bg.png");
    }

    /**
     * Depth-first search of the view tree, comparing tags by identity (ShareType is an enum); it
     * returns the first match in preorder, or null if no view has that tag.
     */
    private static View target(View v, ShareType type) {
        if (v.getTag() == type) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = target(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void posterGoesToTheSystemShareSheet() throws Exception {
        PosterShareActivity activity = open(posterLink());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PosterShareDialog);
        assertTrue(dialog.isShowing());
        View decor = dialog.getWindow().getDecorView();
        // All four targets must be present in the sheet.
        for (ShareType type : new ShareType[]{ShareType.SHARE_TYPE_COMMUNITY, ShareType.SHARE_TYPE_DOWNLOAD_IMAGE,
                ShareType.SHARE_TYPE_WHATSAPP, ShareType.SHARE_TYPE_MORE}) {
            assertNotNull(type.name(), target(decor, type));
        }

        target(decor, ShareType.SHARE_TYPE_MORE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream ends in .jpg although the poster given was a .png, so what is shared is a
        // file written from the poster, not the poster file itself.
        assertTrue(String.valueOf(stream), stream.toString().endsWith(".jpg"));
        // the sheet closes after a share, and the screen with it
        assertTrue(activity.isFinishing());
    }

    @Test
    public void communityTargetOpensThePublisherWithThePoster() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MeTestSupport.startApp("1001"); // the publish link asks for a signed-in user
        PosterShareActivity activity = open(posterLink());
        target(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ShareType.SHARE_TYPE_COMMUNITY).performClick();
        Intent publish = null;
        // Polls up to 200 times with 25 ms sleeps, about five seconds in all, because the publish
        // intent only appears after work that idling the looper alone does not finish; it may be
        // started from the application or from the activity, so both shadows are checked.
        for (int i = 0; i < 200 && publish == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            publish = shadowOf(app).getNextStartedActivity();
            if (publish == null) {
                publish = shadowOf(activity).getNextStartedActivity();
            }
        }
        assertNotNull(publish);
        // The publisher receives the link's game_id 26 and a .jpg image path.
        assertEquals("publish_moment", publish.getData().getHost());
        assertEquals("26", publish.getData().getQueryParameter("game_id"));
        assertTrue(publish.getData().getQueryParameter("img_paths").contains(".jpg"));
    }

    @Test
    public void missingPosterFileFailsAndCloses() throws Exception {
        // A file Uri to a path that does not exist: the activity shows the share_fail toast and
        // finishes.
        PosterShareActivity activity = open("wegame://share/poster?poster=" + Uri.encode("file:///nowhere/poster.png")
                + "&game_id=26&backgroundUrl=" + Uri.encode("http://127.0.0.1:9/bg.png"));
        assertEquals(activity.getString(ShareStrings.share_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
