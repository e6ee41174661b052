/*
 * Drives OwnerMainActivity through its deep link inside Robolectric. A shared StandInServer
 * answers the sent-posts endpoint and records each request, so the test can read what the activity
 * asked for. Each test first signs in user 100 through MeTestSupport.startApp and builds its
 * intent with link. The request check reads only the calls recorded after a count taken before the
 * activity starts.
 */
package com.tencent.wegame.moment.fmmoment;

import static com.tencent.wegame.moment.MomentTestSupport.feeds;
import static com.tencent.wegame.moment.MomentTestSupport.showUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonObject;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.individual.MeTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;

/**
 * A user's posts, opened by the owner_main link: the stand-in server is asked for that user's
 * sent posts on behalf of the signed-in viewer, and they show; a link without a user closes.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnerMainActivityTest {

    /**
     * Set once for the whole class, so calls recorded by earlier tests may still sit in its lists;
     * that is why each check starts from a count taken beforehand.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    /**
     * Builds an ACTION_VIEW intent on the app's page scheme with host owner_main. The query is
     * appended as given, so it must start with ? or be empty: "?userId=300" gives
     * <scheme>://owner_main?userId=300. Setting the package keeps resolution inside this
     * application.
     */
    private static Intent link(String query) {
        String scheme = RuntimeEnvironment.getApplication().getString(com.tencent.wegame.moment.R.string.app_page_scheme);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://owner_main" + query));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return intent;
    }

    @Test
    public void ownerPageShowsThatUsersPosts() throws Exception {
        MeTestSupport.startApp("100");
        // The path is the PROFILE route's base path plus the endpoint name, so the route matches
        // whatever base the app is configured with.
        String path = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath()
                + "user_center/universal_get_sended_feeds";
        server.route(path, (call, s) -> feeds("My holiday pictures"));
        // Index of the first call this test will cause; calls made earlier to the same path stay
        // in the list.
        int before = server.kept(path).size();
        Intent intent = link("?userId=300");
        // Checks that the link resolves to OwnerMainActivity through the package manager, not only
        // that the activity can be built directly.
        assertEquals(OwnerMainActivity.class.getName(),
                intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());

        OwnerMainActivity activity = Robolectric.buildActivity(OwnerMainActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();

        assertNotNull(showUntil(root, "My holiday pictures"));
        // dst_uid carries the userId from the link (300); uid is the signed-in viewer given to
        // startApp (100).
        JsonObject asked = server.kept(path).get(before).json();
        assertEquals(300, asked.get("dst_uid").getAsLong());
        assertEquals(100, asked.get("uid").getAsLong());
    }

    @Test
    public void linkWithoutAUserCloses() {
        MeTestSupport.startApp("100");
        OwnerMainActivity activity = Robolectric.buildActivity(OwnerMainActivity.class, link("")).setup().get();
        // An empty query carries no userId, and the activity is already finishing once setup
        // returns.
        assertTrue(activity.isFinishing());
    }
}
