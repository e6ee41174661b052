package com.tencent.wegame.core.util;

import static org.junit.Assert.assertEquals;

import com.tencent.wegame.core.StringResources;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The core text helpers: server dates, short counts and links that carry a game id. */
@RunWith(RobolectricTestRunner.class)
public class UtilToolsTest {

    @Test
    public void millionsAreShortened() {
        assertEquals("1.5" + ResourceUtils.getString(StringResources.string_utils_2),
                StringUtils.formatShortCount(1500000));
    }
}
