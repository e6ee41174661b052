/*
 * Checks that PraiseManager holds back like changes and only sends the state a post ends in. The
 * PraiseRequest lambda records each send as "id=state" and reports success at once. Each test then
 * runs the main looper on for two seconds so that any pending send fires. Before every test the
 * singleton is cleared by reflection, so queued state from one test cannot reach the next.
 */
package com.tencent.wegame.moment.praise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Likes go out after the manager's short wait: only the state the user leaves is sent. */
@RunWith(RobolectricTestRunner.class)
public class PraiseManagerTest {
    /**
     * Filled by the request lambda; the assertions compare its toString, for example
     * "[post-1=true]".
     */
    private final List<String> sent = new ArrayList<>();
    private final PraiseRequest request = (momentId, praised, params, callback) -> {
        sent.add(momentId + "=" + praised);
        // Reports success immediately with result code 0 and an empty message.
        callback.onResult(0, "");
    };

    @Before
    public void freshManager() throws Exception {
        // Nulls the static `instance` field so the next getInstance builds a new manager; this
        // depends on the field having exactly that name.
        java.lang.reflect.Field instance = PraiseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void aLikeTakenBackAtOnceSendsNothing() {
        PraiseManager.getInstance().praise("1", "post-1", true, false, 3, Collections.singletonMap("userId", 100L), request);
        PraiseManager.getInstance().praise("1", "post-1", false, false, 4, Collections.singletonMap("userId", 100L), request);
        // Two seconds of main-looper time is past the manager's wait, as the second test shows.
        // Here the like and the unlike of the same post leave no change, so nothing is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("[]", sent.toString());
    }

    @Test
    public void likesOfTwoPostsBothGoOut() {
        PraiseManager.getInstance().praise("1", "post-1", true, false, 3, Collections.singletonMap("userId", 100L), request);
        PraiseManager.getInstance().praise("1", "post-2", true, false, 5, Collections.singletonMap("userId", 100L), request);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Pending likes are held per post, so two different posts do not cancel each other and
        // both are sent in the order they were made.
        assertEquals("[post-1=true, post-2=true]", sent.toString());
    }
}
