/*
 * Points the ad config's oid address at a MockWebServer that answers with one ad item, preloads
 * through PreloadAdView, and polls AdStore until the preload is kept. tearDown puts the old
 * address back and clears AdStore, so later tests see the config and the store as they were.
 */
package com.tencent.ads.service;

import static org.junit.Assert.assertEquals;

import com.tencent.ads.data.LoadAdItem;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.v2.videoad.preload.PreloadAdView;
import com.tencent.ads.view.AdRequest;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The pre-roll ad's preload (PreloadAdView, then AdService): the ad server's answer for a coming
 * play is kept in AdStore, where the play finds it. The ad server is a local stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPreloadTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * The oid address found before the test, restored in tearDown; it stays null if the test
     * failed before reading it, and then nothing is restored.
     */
    private String oidUrl;

    @After
    public void tearDown() throws Exception {
        if (oidUrl != null) {
            pointLviewAt(oidUrl);
        }
        // Otherwise a later test asking AdStore for a preload could find this test's item.
        AdStore.getInstance().setPreLoadAd(null);
        server.shutdown();
    }

    @Test
    public void aPreloadKeepsTheAdsTheServerSent() throws Exception {
        Utils.CONTEXT = RuntimeEnvironment.getApplication();
        oidUrl = AdConfig.getInstance().getOidUrl();
        server.enqueue(new MockResponse().setBody("<root><adList><item><order_id>7</order_id></item></adList></root>"));
        pointLviewAt(server.url("/lview").toString());
        AdRequest request = new AdRequest("v0042", "c0042", 1);
        // Cleared before loading, so the polling below can only find what this load stores.
        AdStore.getInstance().setPreLoadAd(null);

        new PreloadAdView(RuntimeEnvironment.getApplication()).loadAd(request);
        LoadAdItem item = null;
        // AdService stores the item on its own executor thread, so the test checks every 50 ms, up
        // to 100 times, about 5 seconds in all.
        for (int i = 0; i < 100 && item == null; i++) {
            Thread.sleep(50);
            item = AdStore.getInstance().getPreLoadAd(request);
        }

        assertEquals(1, item.getAdResponse().getAdItemArray().length);
    }

    /**
     * Feeds AdConfig a config document whose server oid entry is url; the test both redirects and
     * restores the address this way.
     */
    private static void pointLviewAt(String url) throws Exception {
        String xml = "<root><config><expiredtime>7200</expiredtime></config><controller><ad>true</ad></controller>"
                + "<server><config>c</config><oid>" + url + "</oid></server></root>";
        AdConfig.getInstance().updateSharedPreferences(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))));
    }
}
