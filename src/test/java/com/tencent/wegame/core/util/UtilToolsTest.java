/*
 * Checks the text helpers in UtilTools, StringUtils and UrlUtils.UrlHelper. Robolectric supplies
 * the string resource that the short count's suffix comes from.
 */
package com.tencent.wegame.core.util;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.tencent.wegame.core.StringResources;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The core text helpers: server dates, short counts and links that carry a game id. */
@RunWith(RobolectricTestRunner.class)
public class UtilToolsTest {

    @Test
    public void noonIsReadAsNoon() {
        // The difference is 12 × 3600 = 43200, so the results are in seconds and "12" is read on
        // the 24-hour clock as noon, not midnight.
        assertEquals(12 * 3600, UtilTools.dateToTimestamp("2020-01-01 12:00:00")
                - UtilTools.dateToTimestamp("2020-01-01 00:00:00"));
        assertEquals("12:30", UtilTools.formatDate("2020-01-01 12:30:00", "HH:mm"));
    }

    @Test
    public void millionsAreShortened() {
        // 1,500,000 is shown as 1.5 followed by the string_utils_2 resource.
        assertEquals("1.5" + ResourceUtils.getString(StringResources.string_utils_2),
                StringUtils.formatShortCount(1500000));
    }

    @Test
    public void gameIdJoinsTheNestedLinksQuery() throws Exception {
        Uri link = Uri.parse("wegame://web?url=" + URLEncoder.encode("https://x.example/p?a=1", "UTF-8"));
        Uri out = Uri.parse(UrlUtils.UrlHelper.appendGameId(link, 5));
        // getQueryParameter decodes the nested link, and that link's own query now has &game_id=5
        // after a=1.
        assertEquals("https://x.example/p?a=1&game_id=5", out.getQueryParameter("url"));
    }
}
