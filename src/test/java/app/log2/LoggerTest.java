/*
 * Tests the static app.log2.Logger. Its static calls forward to the LogPrinter kept in
 * Logger.PrinterHolder. TaggedLogger combines a module name, a source class, a sub-tag and the
 * current thread name with the message before forwarding. ListPrinter turns each call into one
 * string, so the tests can assert both the order and the exact text.
 */
package app.log2;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class LoggerTest {

    /**
     * Each line starts with the level letter and a slash, so warn("net", "x") becomes "W/net x";
     * printException keeps only the throwable's message, after "X ".
     */
    static class ListPrinter implements Logger.LogPrinter {
        final List<String> lines = new ArrayList<>();

        public void error(String tag, String message) { lines.add("E/" + tag + " " + message); }
        public void info(String tag, String message) { lines.add("I/" + tag + " " + message); }
        public void verbose(String tag, String message) { lines.add("V/" + tag + " " + message); }
        public void warn(String tag, String message) { lines.add("W/" + tag + " " + message); }
        public void debug(String tag, String message) { lines.add("D/" + tag + " " + message); }
        public void printException(Throwable throwable) { lines.add("X " + throwable.getMessage()); }
    }

    @After
    public void reset() {
        // The holder is static, so clearing it stops later tests from writing into this test's
        // printer.
        Logger.PrinterHolder.setPrinter(null);
    }

    @Test
    public void staticCallsGoToTheHeldPrinter() {
        ListPrinter printer = new ListPrinter();
        Logger.PrinterHolder.setPrinter(printer);

        Logger.info("net", "up");
        Logger.error("net", "down");
        Logger.printException(new IllegalStateException("boom"));

        assertEquals("I/net up", printer.lines.get(0));
        assertEquals("E/net down", printer.lines.get(1));
        assertEquals("X boom", printer.lines.get(2));
    }

    @Test
    public void taggedLoggerPrefixesSourceSubTagAndThread() {
        ListPrinter printer = new ListPrinter();
        Logger.PrinterHolder.setPrinter(printer);

        // With every part given, the text after the level reads "mod [LoggerTest]<sub>(thread)
        // hi". With a null module and a null sub-tag, only the simple class name and " (thread)"
        // come before the message, as the two asserts show.
        new Logger.TaggedLogger("mod", LoggerTest.class, "sub").warn("hi");
        new Logger.TaggedLogger(null, LoggerTest.class, null).debug("x");

        // The name is read on the test thread, the same thread that logged, so the expected text
        // uses the name of the thread that called warn and debug.
        String thread = Thread.currentThread().getName();
        assertEquals("W/mod [LoggerTest]<sub>(" + thread + ") hi", printer.lines.get(0));
        assertEquals("D/LoggerTest (" + thread + ") x", printer.lines.get(1));
    }
}
