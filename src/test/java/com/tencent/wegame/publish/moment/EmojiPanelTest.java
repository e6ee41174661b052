/*
 * Starts the app as user 1001 and waits until EmojiManager has loaded emoji categories. In the
 * publisher, the face keyboard switch must show the panel, whose grid has four items, and tapping
 * the first item inserts [/smile] at the cursor. EmojiHelper must turn a known code in a text into
 * one FaceImageSpan with a loaded bitmap, while an unknown code stays plain text. tearDown clears
 * the categories held by the EmojiManager singleton, so the next setUp's wait cannot pass on a
 * previous test's categories.
 */
package com.tencent.wegame.publish.moment;

import static com.tencent.wegame.TestViews.openLink;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.wegame.TestViews;
import com.tencent.wegame.dimens.EmojiHelper;
import com.tencent.wegame.dimens.manager.EmojiManager;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.res.text.spans.FaceImageSpan;
import com.tencent.wegame.resources2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The publisher's emoji keyboard: the app's start loads the emoji package of the assets
 * (emoji.json, emoji-single.zip), its switch opens the panel of that package and a tap puts the
 * emoji's code at the cursor; a text's codes show as the package's images.
 */
@RunWith(RobolectricTestRunner.class)
public class EmojiPanelTest {
    /**
     * Kept so tearDown can destroy the activity a test built; it stays null in the test that
     * builds none.
     */
    private ActivityController<PublishMomentActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The returned server is not used here; the call is made before startApp.
        MeTestSupport.server();
        MeTestSupport.startApp("1001");
        // Categories arrive later than startApp returns, so setUp idles until the list is
        // non-empty.
        TestViews.idleUntil(() -> !EmojiManager.Companion.getInstance().getCategories().isEmpty());
    }

    @After
    public void tearDown() {
        EmojiManager.Companion.getInstance().getCategories().clear();
        if (controller != null) {
            controller.destroy();
        }
    }

    @Test
    public void tappedEmojiGoesIntoThePost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = openLink(app, "wegame://publish_moment?game_id=26&confirm_login=1");
        controller = Robolectric.buildActivity(PublishMomentActivity.class, started).setup();
        PublishMomentActivity activity = controller.get();
        EditText content = activity.findViewById(R.id.edit_content);
        content.setText("gg ");
        // The cursor sits at 3, the end of "gg ", so the code is expected right after the space.
        content.setSelection(3);

        View panel = activity.findViewById(R.id.face_panels);
        // The panel starts hidden; one click on the switch plus one looper idle must show it.
        assertEquals(View.GONE, panel.getVisibility());
        activity.findViewById(R.id.face_keyboard_switch).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, panel.getVisibility());

        // The window is laid out before the grid is looked up, and the grid again before its
        // children are read, since RecyclerView creates child views during layout.
        TestViews.layout(activity.getWindow().getDecorView());
        RecyclerView grid = TestViews.findRecycler(panel);
        assertNotNull(grid);
        TestViews.layout(grid);
        // Four items, the size of the assets' emoji package as the test expects it.
        assertEquals(4, grid.getAdapter().getItemCount());
        grid.getChildAt(0).performClick();
        assertEquals("gg [/smile]", content.getText().toString());
    }

    @Test
    public void codesShowAsTheirImagesUnknownOnesStayText() {
        TextView text = new TextView(RuntimeEnvironment.getApplication());
        EmojiHelper.INSTANCE.setEmojiText(text.getContext(), text, "gg [/smile] [/nope]");
        Spanned shown = (Spanned) text.getText();
        assertEquals("gg [/smile] [/nope]", shown.toString());
        FaceImageSpan[] spans = shown.getSpans(0, shown.length(), FaceImageSpan.class);
        assertEquals(1, spans.length);
        // The span covers [/smile] only: it starts at 3, after "gg ", and ends at 11, which is 3
        // plus the code's 8 characters. The text itself is left unchanged.
        assertEquals(3, shown.getSpanStart(spans[0]));
        assertEquals(11, shown.getSpanEnd(spans[0]));
        assertNotNull(((android.graphics.drawable.BitmapDrawable) spans[0].getDrawable()).getBitmap());
    }
}
