/*
 * Starts LoginRecordActivity under Robolectric and checks that its title string appears on screen
 * and that a DSListFragment sits in the content_view_stub container.
 */
package com.tencent.wegame.login;

import static com.tencent.wegame.TestViews.texts;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.wegame.dslist.DSListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Login history opens with its title and the list of records (filled by LoginRecordDataSource). */
@RunWith(RobolectricTestRunner.class)
public class LoginRecordActivityTest {

    @Test
    public void screenOpensWithTitleAndRecordList() {
        LoginRecordActivity activity = Robolectric.buildActivity(LoginRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginRecordActivity.class)).setup().get();

        List<String> shown = new ArrayList<>();
        // Gathers the text of the views under the decor view. The gathered list is also the
        // failure message, so a missing title shows everything that was on screen.
        texts(activity.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.login_record_activity)));
        // Looked up by container id, so the check holds whichever tag the fragment was added with.
        Fragment list = activity.getSupportFragmentManager().findFragmentById(R.id.content_view_stub);
        assertNotNull(list);
        assertTrue(list instanceof DSListFragment);
    }
}
