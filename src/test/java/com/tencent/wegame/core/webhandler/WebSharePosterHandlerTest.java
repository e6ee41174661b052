/*
 * Calls WebSharePosterHandler's openSchemeFromExtra with a plain Fragment and links whose
 * extra_info it cannot use; both calls must return false.
 */
package com.tencent.wegame.core.webhandler;

import static org.junit.Assert.assertFalse;

import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A page's share_poster link whose extra_info is not the JSON the handler reads. */
@RunWith(RobolectricTestRunner.class)
public class WebSharePosterHandlerTest {

    @Test
    public void extraInfoThatIsNoJsonOrHasNoSchemeIsNotOpened() {
        Fragment page = new Fragment();
        assertFalse(WebSharePosterHandler.Companion.openSchemeFromExtra(page, "callservice://share_poster?extra_info=poster"));
        // Here extra_info is URL-encoded JSON that has a title but no scheme entry.
        assertFalse(WebSharePosterHandler.Companion.openSchemeFromExtra(page, "callservice://share_poster?extra_info=%7B%22title%22%3A%22x%22%7D"));
    }
}
