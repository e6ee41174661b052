/*
 * Checks that logging through app.log.Logger reaches whatever Printer2 is held by app.util.Logger,
 * line by line in call order, and that a call made with no printer set is dropped without error.
 * Both loggers are reached through a shared INSTANCE, so each test clears the printer afterwards.
 */
package app.log;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class LoggerTest {

    @After
    public void reset() {
        // Setting null restores the no-printer state, so a printer set in one test never receives
        // lines logged by the next.
        app.util.Logger.INSTANCE.setPrinter(null);
    }

    @Test
    public void linesGoToThePrinterSetOnTheUtilLogger() {
        List<String> lines = new ArrayList<>();
        app.util.Logger.INSTANCE.setPrinter(new app.util.Logger.Printer2() {
            public void i(String tag, String message) { lines.add("I " + tag + " " + message); }
            public void d(String tag, String message) { lines.add("D " + tag + " " + message); }
            public void e(String tag, String message) { lines.add("E " + tag + " " + message); }
            public void w(String tag, String message) { lines.add("W " + tag + " " + message); }
        });

        Logger.INSTANCE.info("a", "1");
        Logger.INSTANCE.warn("a", "2");
        Logger.INSTANCE.error("a", "3");

        assertEquals("I a 1", lines.get(0));
        assertEquals("W a 2", lines.get(1));
        assertEquals("E a 3", lines.get(2));
    }

    @Test
    public void withoutPrinterNothingHappens() {
        // There is no assertion: the test passes as long as debug with no printer set throws
        // nothing.
        Logger.INSTANCE.debug("a", "dropped");
    }
}
