/*
 * Calls PreloadCacheMgr.preLoadVideoById with a next video and a definition, then checks the
 * return value and the video's extra request params. The application context is set before each
 * test because the preload path reads it from TVKCommParams.
 */
package com.tencent.qqlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.cache.PreloadCacheMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Preloading the next video hands its vid and definition to the download proxy's play manager; the
 * definition goes into the video's request params first. Without the p2p engine (its native
 * library can't load here) the proxy has nothing to preload into and answers 0; without a video
 * there is no preload (-1).
 */
@RunWith(RobolectricTestRunner.class)
public class TvkPreloadTest {

    /**
     * JUnit gives each test its own instance, so no preload state carries over between tests.
     */
    private final PreloadCacheMgr cache = new PreloadCacheMgr();

    @Before
    public void setUp() {
        TVKCommParams.setApplicationContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theNextVideoIsHandedToTheProxyWithItsDefinition() {
        TVKPlayerVideoInfo next = new TVKPlayerVideoInfo(2, "v44", "c9");

        int id = cache.preLoadVideoById(RuntimeEnvironment.getApplication(), new TVKUserInfo(), next, "shd",
                false, 0, 0);

        // The definition is written into the video's own params object, so the caller's object is
        // changed.
        assertEquals("shd", next.getExtraRequestParamValue("defn", null));
        assertEquals(0, id);
        // Stops preload 0 so that nothing is left running in the proxy.
        cache.stopPreloadById(id);
    }

    @Test
    public void withoutAVideoThereIsNoPreload() {
        assertEquals(-1, cache.preLoadVideoById(RuntimeEnvironment.getApplication(), new TVKUserInfo(), null, "shd",
                false, 0, 0));
    }

    @Test
    public void withoutADefinitionTheServerChooses() {
        TVKPlayerVideoInfo next = new TVKPlayerVideoInfo(2, "v45", "");

        // With an empty definition, this shorter overload leaves no defn key at all rather than an
        // empty one.
        cache.preLoadVideoById(RuntimeEnvironment.getApplication(), new TVKUserInfo(), next, "");

        assertNull(next.getExtraRequestParamValue("defn", null));
    }
}
