package com.tencent.qqlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import backend.StandInServer;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils.TVKConfigStorage;
import com.tencent.qqlive.multimedia.TVKSDKMgr;
import com.tencent.qqlive.multimedia.tvkcommon.config.ConfigItem;
import com.tencent.qqlive.multimedia.tvkcommon.config.ConfigUpdater;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * When the video SDK starts it fetches the player config from the video server the app's
 * environment switch names (here the stand-in server) and applies it; a reply that is not JSON
 * changes nothing, and a value the app set itself outranks the fetched one. The ad config is kept
 * per cid.
 */
@RunWith(RobolectricTestRunner.class)
public class TvkPlayerConfigTest {

    /**
     * tearDown puts this item back to value 1 with apply type 0, so tests compare against 1 as the
     * untouched state.
     */
    private static final ConfigItem<Integer> ITEM = TVKMediaPlayerConfig.PlayerConfig.primary_url_retry_times;

    private StandInServer server;
    private String reply;
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StandInServer.start(0);
        // The reply is looked up per request, so a test can set it after setUp.
        server.route("/getmfomat", (call, s) -> reply);
        // the environment switch with a chosen server (environment 3), as the app's start stores it
        app.getSharedPreferences("evn_indicator_file", Context.MODE_PRIVATE).edit()
                .putInt("key_evn_type", 3).putString("key_evn_server", server.baseUrl()).commit();
        allowUpdate();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // These statics are changed by the tests and are shared with every later test in the JVM.
        ITEM.setValue(1);
        ITEM.setApplyType(0);
        TVKMediaPlayerConfig.AdConfigHolder.adConfig = new TVKMediaPlayerConfig.AdConfig();
        TVKMediaPlayerConfig.AdConfigHolder.adConfigList = null;
        app.getSharedPreferences("evn_indicator_file", Context.MODE_PRIVATE).edit().clear().commit();
        // Re-reads the cleared environment settings so that later tests stop aiming at the stopped
        // server.
        com.tencent.qqlive.multimedia.tvkcommon.config.ServerConfigDispatcher.useSetting(app);
        allowUpdate();
    }

    /** The updater asks at most once in 8 s; each test starts as a fresh process would. */
    private static void allowUpdate() throws Exception {
        // Reflection writes 0 into both private static timestamps, so the next update counts as
        // long overdue.
        for (String name : new String[]{"lastPlayerUpdateTime", "lastAdUpdateTime"}) {
            Field f = ConfigUpdater.class.getDeclaredField(name);
            f.setAccessible(true);
            f.setLong(null, 0L);
        }
    }

    /**
     * Waits up to about 5 s for a request on path, then asserts there was exactly one; a second
     * would mean a duplicate fetch.
     */
    private void awaitCall(String path) throws InterruptedException {
        for (int i = 0; i < 100 && server.kept(path).isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, server.kept(path).size());
    }

    /**
     * Only waits, for at most about 5 s, and never fails; callers assert the value afterwards.
     */
    private static void awaitValue(int expected) throws InterruptedException {
        for (int i = 0; i < 100 && ITEM.getValue() != expected; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void theSdksStartFetchesThePlayerConfigFromTheChosenServerAndAppliesIt() throws Exception {
        reply = "{\"player_config\":{\"primary_url_retry_times\":4}}";

        TVKSDKMgr.initSdk(app, "key", "");

        awaitCall("/getmfomat");
        // The query is passed as the failure message, so a wrong command shows what was actually
        // sent.
        assertTrue(server.kept("/getmfomat").get(0).query, server.kept("/getmfomat").get(0).query.contains("cmd=get_android_fomat"));
        awaitValue(4);
        assertEquals(4, (int) ITEM.getValue());
        // The raw reply string is stored unchanged, wrapper and all.
        assertEquals(reply, TVKConfigStorage.getPlayerConfig(app));   // kept for the next start
    }

    @Test
    public void aReplyThatIsNotJsonIsNeitherKeptNorApplied() throws Exception {
        reply = "<html>busy</html>";

        TVKSDKMgr.initSdk(app, "key", "");

        awaitCall("/getmfomat");
        // Applying is asynchronous, so the test waits a while before it can claim that nothing
        // changed.
        Thread.sleep(300);
        assertEquals(1, (int) ITEM.getValue());
        assertNull(TVKConfigStorage.getPlayerConfig(app));
    }

    @Test
    public void aValueTheAppSetOutranksTheFetchedOne() throws Exception {
        ConfigUpdater.applyPlayerConfigAsync("{\"player_config\":{\"primary_url_retry_times\":7}}");
        // Waiting for 7 first makes sure the app's value is in place before the fetch, so the test
        // measures priority rather than timing.
        awaitValue(7);
        reply = "{\"player_config\":{\"primary_url_retry_times\":4}}";

        TVKSDKMgr.initSdk(app, "key", "");

        awaitCall("/getmfomat");
        Thread.sleep(300);
        assertEquals(7, (int) ITEM.getValue());
    }

    @Test
    public void theAdConfigIsKeptPerCidAndTheGlobalOneAnswersTheRest() throws Exception {
        // The entry with an empty cid is the global config; c1 carries its own timeout of 2 and
        // use_ad false.
        server.route("/getadconfig", (call, s) -> "QZOutputJson={\"ret\":0,\"adver_list\":["
                + "{\"cid\":\"\",\"gController\":{\"get_ad_timeout\":6}},"
                + "{\"cid\":\"c1\",\"gController\":{\"get_ad_timeout\":2,\"use_ad\":false}}]}");
        TVKSDKMgr.initSdk(app, "key", "");

        ConfigUpdater.requestAdConfigUpdate();

        awaitCall("/getadconfig");
        // awaitCall only proves the request was sent, so this loop waits until the parsed list is
        // filled.
        for (int i = 0; i < 100 && (TVKMediaPlayerConfig.AdConfigHolder.adConfigList == null
                || TVKMediaPlayerConfig.AdConfigHolder.adConfigList.isEmpty()); i++) {
            Thread.sleep(50);
        }
        // "C1" finds the entry stored as "c1", so the cid lookup ignores case.
        TVKMediaPlayerConfig.AdConfig c1 = ConfigUpdater.getAdConfig("C1");
        assertEquals(2, c1.get_ad_timeout);
        assertEquals(false, c1.use_ad);
        assertEquals(6, ConfigUpdater.getAdConfig("other").get_ad_timeout);
        // An unknown cid gets back the very object the empty cid maps to, not a copy.
        assertSame(ConfigUpdater.getAdConfig(""), ConfigUpdater.getAdConfig("other"));
    }
}
