/*
 * Checks the path from the clean tile to the junk clean screen. A click on CleanFuncView starts
 * CleanFileActivity, and the LaunchData set on the tile travels in that Intent. It ends up in the
 * arguments of the CleanFileFragment that the activity places in content_view_stub. The server
 * starts once for the class, while startApp runs before each test.
 */
package com.tencent.bootuphelper;

import static com.tencent.wegame.TestViews.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.tencent.bootuphelper.fragment.CleanFileFragment;
import com.tencent.bootuphelper.logic.LaunchData;
import com.tencent.bootuphelper.wiget.CleanFuncView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resource.string.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class CleanFileActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        BoosterServer.start();
    }

    @Before
    public void setUp() {
        BoosterServer.startApp();
    }

    @Test
    public void cleanTileOpensTheJunkCleanScreenForTheGame() throws Exception {
        LaunchData data = new LaunchData();
        data.pkg = "com.soccer.stars";
        data.gameName = "Soccer Stars";
        CleanFuncView tile = new CleanFuncView(RuntimeEnvironment.getApplication());
        tile.setData(data);
        tile.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CleanFileActivity.class.getName(), intent.getComponent().getClassName());

        // The captured Intent is replayed into a real activity, so its extras are what the
        // fragment receives.
        CleanFileActivity activity = Robolectric.buildActivity(CleanFileActivity.class, intent).setup().get();
        // Waits for the fragment to be attached instead of assuming setup has already placed it.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(ViewIds.content_view_stub) != null);
        Fragment page = activity.getSupportFragmentManager().findFragmentById(ViewIds.content_view_stub);
        assertTrue(page instanceof CleanFileFragment);
        assertEquals("com.soccer.stars", ((LaunchData) page.getArguments().getSerializable("LaunchData")).pkg);
    }
}
