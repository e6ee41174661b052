/*
 * Drives the daily sign-in screen against a StandInServer. setUp starts the app as user 100, works
 * out each endpoint's path from the configured profile and web routes, and gives every one of them
 * a default answer. The info route says today, the third day, is not signed yet with 100 credit,
 * and the sign-in route answers with 110. A shown "110" therefore proves the post went out and its
 * answer was drawn. Tests open the activity from its signin link and poll the main looper until
 * the expected text or view shows; the second test replaces the portal answer before the activity
 * is built.
 */
package com.tencent.wegame.pointmall;

import static com.tencent.wegame.TestViews.openLink;
import static com.tencent.wegame.TestViews.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.framework.common.opensdk.OpenSDK;
import com.tencent.wegame.individual.MeTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import backend.StandInServer;

/** Daily sign-in (signin link): the sign-in info and gift list come from the stand-in server, and the daily sign-in is posted. */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {
    /**
     * Started once for the class; setUp routes every path again before each test, so a route
     * changed by one test does not carry into the next.
     */
    private static StandInServer server;
    /**
     * Endpoint paths, rebuilt per test from the resolved base urls; the server routes and keeps
     * calls by these paths.
     */
    private String info, flow, signin, portal, gifts;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void setUp() {
        MeTestSupport.startApp("100");
        // Paths come from the encoded path of each endpoint's base url, so they follow whatever
        // base the app resolves rather than fixed strings.
        String profile = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath();
        String web = CoreContext.resolveRoute(ApiConfig.Endpoint.WEB).baseUrl().encodedPath();
        info = profile + "wegameapp_lsvr/get_user_signin_info";
        flow = profile + "wegameapp_lsvr/get_signin_info_flow";
        signin = profile + "wegameapp_lsvr/do_daily_signin";
        portal = web + "StorePortal/getPortalUrl";
        gifts = web + "GiftClassify/getList";
        // Default info: result 0, not signed today, 100 credit, today at index 2 (the third day).
        server.route(info, (call, s) -> wrap(0, 0, 100, 2));
        server.route(signin, (call, s) -> {
            // Marks today signed and raises the total to 110, which is 100 plus the 10 earned. The
            // first test waits for that number.
            JsonObject rsp = wrap(0, 1, 110, 3);
            rsp.addProperty("errmsg", "succ");
            rsp.addProperty("credit_earn", 10);
            return rsp;
        });
        // An empty list of signed dates for the history flow.
        server.route(flow, (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.add("signed_date", new JsonArray());
            return rsp;
        });
        // Empty portal data by default, so no activity entry or advert is offered.
        server.route(portal, (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("code", 0);
            rsp.add("data", new JsonObject());
            return rsp;
        });
        // One classify, Skins, holding one 300-point gift; the first test waits for the classify
        // name to appear.
        server.route(gifts, (call, s) -> {
            JsonObject gift = new JsonObject();
            gift.addProperty("gift_id", "g1");
            gift.addProperty("gift_name", "Hero Skin");
            gift.addProperty("gift_point", 300);
            JsonArray list = new JsonArray();
            list.add(gift);
            JsonObject giftInfo = new JsonObject();
            giftInfo.add("gift_list", list);
            JsonObject classify = new JsonObject();
            classify.addProperty("classify_id", "c1");
            classify.addProperty("classify_name", "Skins");
            classify.add("gift_info", giftInfo);
            JsonArray classifies = new JsonArray();
            classifies.add(classify);
            JsonObject data = new JsonObject();
            data.add("classify_list", classifies);
            JsonObject rsp = new JsonObject();
            rsp.addProperty("code", 0);
            rsp.add("data", data);
            return rsp;
        });
    }

    /** A sign-in answer: the seven-day strip with today at todayIndex, and the credit total. */
    static JsonObject wrap(int result, int signedToday, int credit, int todayIndex) {
        // Day i (0 to 6) gets day_index i+1 and credit_earn 10*(i+1), so with todayIndex 2 today
        // is day 3, worth 30; muti is 1 on every day.
        JsonArray days = new JsonArray();
        for (int i = 0; i < 7; i++) {
            JsonObject d = new JsonObject();
            d.addProperty("day_index", i + 1);
            d.addProperty("is_today", i == todayIndex ? 1 : 0);
            d.addProperty("credit_earn", 10 * (i + 1));
            d.addProperty("muti", 1);
            days.add(d);
        }
        JsonObject user = new JsonObject();
        user.add("seven_sign_info", days);
        user.addProperty("total_credit", credit);
        // Counts today and the days before it: todayIndex 2 gives 3.
        user.addProperty("total_signin", todayIndex + 1);
        JsonObject rsp = new JsonObject();
        rsp.addProperty("result", result);
        rsp.addProperty("errmsg", "");
        rsp.addProperty("is_signed_today", signedToday);
        rsp.add("user_info", user);
        return rsp;
    }

    /**
     * Polls up to 200 times, 25 ms apart (about five seconds). Each round idles the main looper
     * and lays the window out at 1080x1920 so list rows get bound, then collects every shown text.
     * It returns the last collection whether or not want turned up, so a failing assert prints
     * what was on screen.
     */
    private static List<String> waitFor(SignInActivity activity, String want) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            // Cleared each round so the list holds only the latest layout's texts.
            shown.clear();
            shownTexts(root, shown);
            if (shown.contains(want)) break;
            Thread.sleep(25);
        }
        return shown;
    }

    @Test
    public void signinLinkLoadsTheInfoAndGiftsAndPostsTheDailySignIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Built from the app's own scheme resource, so the link matches whatever scheme the
        // manifest declares.
        String link = app.getString(R.string.app_page_scheme) + "://signin";
        Intent intent = openLink(app, link);
        // Checks that the manifest routes the link to SignInActivity; the activity is then built
        // directly from the same intent.
        assertEquals(SignInActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class, intent).setup().get();

        // the daily sign-in goes out once the info says today is not signed, and its answer shows the new total
        List<String> shown = waitFor(activity, "110");
        assertTrue(shown.toString(), shown.contains("110"));
        // Exactly one info read and one sign-in post: the sign-in is not sent twice and the info
        // is not fetched again after it.
        assertEquals(1, server.kept(info).size());
        assertEquals(1, server.kept(signin).size());
        // The gift list is requested with list_type "1" in its JSON body.
        assertEquals("1", server.kept(gifts).get(0).json().get("list_type").getAsString());
        // Gifts load apart from the sign-in, so their classify name is waited for on its own.
        shown = waitFor(activity, "Skins");
        assertTrue(shown.toString(), shown.contains("Skins"));
    }

    @Test
    public void aPortalWithOneActivityEntryShowsItAndTheBanner() throws Exception {
        // Replaces the default empty portal with one activity entry and one advert before the
        // activity is built, so its first load sees them.
        server.route(portal, (call, s) -> {
            JsonObject enter = new JsonObject();
            enter.addProperty("name", "Weekly draw");
            enter.addProperty("pic", "https://cdn.example/enter.png");
            enter.addProperty("url", "https://game.example/draw");
            JsonArray enters = new JsonArray();
            enters.add(enter);
            JsonObject advert = new JsonObject();
            advert.addProperty("pic", "https://cdn.example/ad.png");
            advert.addProperty("scheme", "https://game.example/ad");
            JsonArray adverts = new JsonArray();
            adverts.add(advert);
            JsonObject data = new JsonObject();
            data.add("activityenter", enters);
            data.add("advertising", adverts);
            JsonObject rsp = new JsonObject();
            rsp.addProperty("code", 0);
            rsp.add("data", data);
            return rsp;
        });
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = openLink(app, app.getString(R.string.app_page_scheme) + "://signin");
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
        // Looked up once; the loop below polls its visibility for about five seconds instead of
        // collecting texts.
        View banner = activity.getWindow().getDecorView().findViewById(ViewIds.banner_layout);
        for (int i = 0; i < 200 && banner.getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // one entry fills the first slot; the missing second and third leave the banner below set up
        assertEquals(View.VISIBLE, activity.getWindow().getDecorView().findViewById(ViewIds.first_img).getVisibility());
        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}
