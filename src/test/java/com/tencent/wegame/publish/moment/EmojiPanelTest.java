package com.tencent.wegame.publish.moment;

import static com.tencent.wegame.TestViews.openLink;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.tencent.wegame.TestViews;
import com.tencent.wegame.dimens.manager.EmojiManager;
import com.tencent.wegame.dimens.model.CachedEmojicon;
import com.tencent.wegame.dimens.model.EmojiCategory;
import com.tencent.wegame.individual.MeTestSupport;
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

import java.io.File;

/**
 * The publisher's emoji keyboard: its switch opens the panel of the loaded emoji package and a tap
 * puts the emoji's code at the cursor. No emoji package ships here (emoji.json and its zip are
 * assets of the product), so the test hands the manager one category as loading it would.
 */
@RunWith(RobolectricTestRunner.class)
public class EmojiPanelTest {
    private ActivityController<PublishMomentActivity> controller;

    @Before
    public void setUp() throws Exception {
        MeTestSupport.server();
        MeTestSupport.startApp("1001");
        EmojiCategory category = new EmojiCategory();
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "emoji/emoji-single/face/1.png");
        category.getEmojis().add(new CachedEmojicon(image, "smile"));
        EmojiManager.Companion.getInstance().getCategories().add(category);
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
        content.setSelection(3);

        View panel = activity.findViewById(R.id.face_panels);
        assertEquals(View.GONE, panel.getVisibility());
        activity.findViewById(R.id.face_keyboard_switch).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, panel.getVisibility());

        TestViews.layout(activity.getWindow().getDecorView());
        RecyclerView grid = TestViews.findRecycler(panel);
        assertNotNull(grid);
        TestViews.layout(grid);
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.getChildAt(0).performClick();
        assertEquals("gg [/smile]", content.getText().toString());
    }
}
