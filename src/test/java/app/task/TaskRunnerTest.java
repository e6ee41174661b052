/*
 * Tests TaskRunner. When execute is called, the steps added with addTask run in the order they
 * were added. Each step reads its own input and the Context passed to execute, and afterwards each
 * step's description reports its name and a duration.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnerTest {

    /**
     * Appends its input to a shared list and keeps the context it saw, so both the order and the
     * context can be checked after execute returns.
     */
    static class RecordStep extends TaskRunner.Step<String> {
        private final List<String> log;
        Context seen;

        RecordStep(List<String> log) {
            this.log = log;
        }

        @Override
        protected void execute() {
            seen = getContext();
            log.add(getInput());
        }

        @Override
        public String getName() {
            return "record";
        }
    }

    @Test
    public void stepsRunInOrderWithTheContext() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> log = new ArrayList<>();
        RecordStep first = new RecordStep(log);
        first.setInput("one");
        RecordStep second = new RecordStep(log);
        second.setInput("two");

        TaskRunner runner = new TaskRunner();
        runner.addTask(first);
        runner.addTask(second);
        // The asserts follow immediately with no waiting, so the steps must have finished by the
        // time execute returns.
        runner.execute(context);

        assertEquals(2, log.size());
        assertEquals("one", log.get(0));
        assertEquals("two", log.get(1));
        assertSame(context, second.seen);
        // Only the prefix is checked, since the duration varies between runs; the name in it comes
        // from getName.
        assertTrue(first.getDescription().startsWith("step(name=record, duration="));
    }
}
