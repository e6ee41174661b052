/*
 * Checks the red-dot trees that RedpointManager builds from the R.xml.base_app_test_redpoint
 * layout. Counts set on leaf nodes add up through their parents, and an observer on a node
 * receives its new totals. clearTrees resets nodes by a named intent, and unknown node or tree
 * names are ignored. Each test creates its tree under its own name on the shared singleton, so one
 * test's counts stay out of another's tree.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import maohu.cat.captscan.R;

@RunWith(RobolectricTestRunner.class)
public class RedpointManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void countsAddUpToTheRootAndObserversHearIt() {
        RedpointTree tree = RedpointManager.Companion.getInstance()
                .createTree(context, "me-tab", R.xml.base_app_test_redpoint, true);
        assertSame(tree, RedpointManager.Companion.getInstance().getTree("me-tab"));

        List<Integer> rootCounts = new ArrayList<>();
        tree.addObserver("me", rootCounts::add);

        // Traced through the layout: message = comment 3 + like 2 = 5, and me = message 5 +
        // settings 1 = 6.
        tree.setCount("comment", 3);
        tree.setCount("like", 2);
        tree.setCount("settings", 1);

        assertEquals(5, tree.getCount("message"));
        assertEquals(6, tree.getCount("me"));
        // Only the last value is checked, since the observer may be called once per setCount as
        // the total climbs.
        assertEquals(Integer.valueOf(6), rootCounts.get(rootCounts.size() - 1));
    }

    @Test
    public void clearIntentResetsOnlyTheNodesThatListIt() {
        RedpointTree tree = RedpointManager.Companion.getInstance()
                .createTree(context, "lazy", R.xml.base_app_test_redpoint, false);
        tree.setCount("comment", 4);
        tree.setCount("like", 1);

        // Before clearing, message is 4 + 1 = 5. Afterwards comment is 0 and message is 0 + 1 = 1,
        // so like kept its count and message was recomputed rather than zeroed.
        RedpointManager.Companion.getInstance().clearTrees("logout");

        assertEquals(0, tree.getCount("comment"));
        assertEquals(1, tree.getCount("message"));
    }

    @Test
    public void unknownNodesAndTreesAreIgnored() {
        RedpointTree tree = RedpointManager.Companion.getInstance()
                .createTree(context, "other", R.xml.base_app_test_redpoint, true);
        // Setting an undeclared node neither throws nor adds it, so it still reads 0 below.
        tree.setCount("nope", 9);

        assertEquals(0, tree.getCount("nope"));
        assertEquals(0, tree.getCount("me"));
        assertNull(RedpointManager.Companion.getInstance().getTree("missing"));
    }
}
