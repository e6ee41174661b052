/*
 * Checks that ThreadUtils.newSerialExecutor runs submitted tasks one after another, in the order
 * they were submitted.
 */
package app.util3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ThreadUtilsTest {

    @Test
    public void serialExecutorRunsTasksInOrder() throws Exception {
        Executor executor = ThreadUtils.newSerialExecutor();
        // The tasks run off the test thread, so the list is thread-safe. The latch counts down for
        // both tasks before the checks read the list, and await fails the test after 5 seconds.
        List<Integer> ran = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(2);

        executor.execute(() -> { ran.add(1); done.countDown(); });
        executor.execute(() -> { ran.add(2); done.countDown(); });

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(2, ran.size());
        assertEquals(1, (int) ran.get(0));
    }
}
