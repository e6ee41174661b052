/*
 * Tests the photo galleries through their launch helpers. Each helper only starts an activity; its
 * intent is then built into a real gallery with Robolectric, so the gallery reads exactly what the
 * helper put into the intent. PhotoGalleryState carries the start index and the URLs. The like and
 * comment variant also carries a post id, a GameRecyclerHandler and a LikeCommentActions callback,
 * which the gallery's buttons call.
 */
package com.tencent.wegame.photogallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The gallery pages through the pictures it is opened with, from the one asked for; its state survives recreation. */
@RunWith(RobolectricTestRunner.class)
public class ImageGalleryActivityTest {

    @Test
    public void opensAtTheAskedPictureAndKeepsThePageAcrossRecreation() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ImageGalleryActivity.launch(caller, new PhotoGalleryState(2, Arrays.asList("file:///a.png", "file:///b.png", "file:///c.png")));
        // The started intent is taken from the caller's shadow and given to a new gallery
        // activity.
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<ImageGalleryActivity> controller = Robolectric.buildActivity(ImageGalleryActivity.class, started).setup();
        ImageGalleryActivity gallery = controller.get();
        ViewPager pager = gallery.findViewById(R.id.img_gallery_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 2 of the three URLs opens on the third one, c.png.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("file:///c.png", gallery.getCurrentShowImgUrl());

        pager.setCurrentItem(0);
        assertEquals("file:///a.png", gallery.getCurrentShowImgUrl());
        // recreate destroys the activity and rebuilds it from its saved state. Seeing a.png
        // afterwards means the move to page 0 was saved, rather than the gallery starting again
        // from index 2 in the intent.
        gallery = controller.recreate().get();
        assertEquals("file:///a.png", gallery.getCurrentShowImgUrl());

        gallery.findViewById(R.id.back).performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void likeAndCommentTapsReachTheOpeningPagesActions() {
        List<String> taps = new ArrayList<>();
        LikeCommentActions actions = new LikeCommentActions() {
            @Override public void onCommentClick(CountListener callback) { taps.add("comment"); }
            // The like callback answers with count 8 and the liked state, and the gallery must
            // write that count into its like text.
            @Override public void onLikeClick(CountListener callback) { taps.add("like"); callback.onLikeStateChanged(8, true); }
        };
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LikeCommentImgGalleryActivity.Companion.launch(caller, new PhotoGalleryState(0, Arrays.asList("file:///a.png")),
                "post-1", new GameRecyclerHandler(7, false, 3), actions);
        Intent started = shadowOf(caller).getNextStartedActivity();

        LikeCommentImgGalleryActivity gallery = Robolectric.buildActivity(LikeCommentImgGalleryActivity.class, started).setup().get();
        assertEquals("3", ((TextView) gallery.findViewById(R.id.comment)).getText().toString());
        gallery.findViewById(R.id.like_layout).performClick();
        gallery.findViewById(R.id.comment_layout).performClick();
        assertEquals(Arrays.asList("like", "comment"), taps);
        assertEquals("8", ((TextView) gallery.findViewById(R.id.like)).getText().toString());
    }

    @Test
    public void anIndexPastTheEndOpensTheFirstPicture() {
        // Index 5 is past the end of two photos, so the state falls back to 0. A null list becomes
        // an empty one.
        PhotoGalleryState state = new PhotoGalleryState(5, Arrays.asList("x", "y"));
        assertEquals(0, state.index);
        assertEquals(0, new PhotoGalleryState(1, null).photos.size());
    }
}
