/*
 * Hosts UserCenterFragment in a plain FragmentActivity and checks the Me tab's header data and the
 * screens that its areas open. setUp signs in user 100 and routes the user-center answers for the
 * nickname Alice through MeTestSupport.userCenter. Each test adds the fragment with commitNow,
 * marks it visible and idles. It then clicks a view and reads the next started activity or the
 * latest popup.
 */
package com.tencent.wegame.individual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;


import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {
    /**
     * The header request path, shared with MeTestSupport so the route and the lookup match.
     */
    private static final String HEADER = MeTestSupport.HEADER;
    private static StandInServer server;

    /** The newest call to a path (the server keeps the calls of earlier tests too). */
    private static StandInServer.Call last(java.util.List<StandInServer.Call> calls) {
        // Throws if the path was never called, because the index is then -1.
        return calls.get(calls.size() - 1);
    }

    @BeforeClass
    public static void server() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void setUp() {
        MeTestSupport.startApp("100");
        MeTestSupport.userCenter(server, "Alice");
    }

    @Test
    public void meTabShowsTheSignedInUsersHeaderAndOpensSettings() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserCenterFragment fragment = new UserCenterFragment();
        // commitNow attaches the fragment at once, so getView() is not null in the lines below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Marked visible before idling so the fragment behaves as the tab on screen.
        fragment.setUserVisibleHint(true);
        MeTestSupport.idle();

        // The header is requested with the signed-in id as dst.
        assertEquals("100", last(server.kept(HEADER)).json().get("dst").getAsString());
        View header = fragment.getView().findViewById(R.id.nick_name);
        assertEquals("Alice", ((TextView) header).getText().toString());

        fragment.getView().findViewById(R.id.setting_Btn).performClick();
        // Settings opens through a link whose host is individual_setting and which carries the
        // user id.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("individual_setting", settings.getData().getHost());
        assertEquals("100", settings.getData().getQueryParameter("userId"));
    }

    @Test
    public void meTabsGamesAreaOpensMyGames() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserCenterFragment fragment = new UserCenterFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        MeTestSupport.idle();

        fragment.getView().findViewById(R.id.mygame_area).performClick();
        Intent games = shadowOf(activity).getNextStartedActivity();
        // Resolving through the package manager proves the intent really reaches MyGameActivity,
        // not only that an intent was built.
        assertEquals(MyGameActivity.class.getName(),
                games.resolveActivity(activity.getPackageManager()).getClassName());
        assertEquals("100", games.getData().getQueryParameter("userId"));
    }

    @Test
    public void meHeadersUserAreaOpensTheUserInfoPopup() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserCenterFragment fragment = new UserCenterFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        MeTestSupport.idle();

        fragment.getView().findViewById(R.id.user_area).performClick();
        // The user info opens as a popup window found on the application's shadow, not as a
        // started activity.
        android.widget.PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof com.tencent.wegame.individual.view.UserInfoDialog && popup.isShowing());
        View info = popup.getContentView();
        assertEquals("Alice", ((TextView) info.findViewById(R.id.nick_name)).getText().toString());
        assertEquals("0", ((TextView) info.findViewById(R.id.fans_num)).getText().toString());
        assertEquals("Introduce yourself", ((TextView) info.findViewById(R.id.personal_info)).getText().toString());

        // the follows count opens the follows tab of the fans page
        info.findViewById(R.id.follows_layout).performClick();
        Intent follows = shadowOf(activity).getNextStartedActivity();
        assertEquals("fans_activity", follows.getData().getHost());
        // The follows tab is picked by isFans=2 on the same fans_activity host.
        assertEquals("2", follows.getData().getQueryParameter("isFans"));
    }
}
