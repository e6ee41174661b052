/*
 * Checks ReporterHolder's composite reporter: it starts with a BeaconReporter, and its init passes
 * the channel to every added reporter in turn, going on past one that throws and past a null
 * entry.
 */
package report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReporterHolderTest {

    @Test
    public void holderInitialisesTheBeaconReporter() {
        ReportInitializer reporter = ReporterHolder.getInstance();
        assertTrue(reporter instanceof CompositeReporter);
        assertTrue(((CompositeReporter) reporter).reporters.get(0) instanceof BeaconReporter);
        // Only shows that init runs with the real application context without throwing; none of
        // its effects are checked.
        reporter.init(RuntimeEnvironment.getApplication(), "test-channel");
    }

    @Test
    public void oneFailingReporterDoesNotStopTheOthers() {
        final List<String> channels = new ArrayList<>();
        CompositeReporter composite = new CompositeReporter();
        composite.addReporter(new ReportInitializer() {
            @Override
            public void init(Context context, String channel) {
                throw new IllegalStateException("broken reporter");
            }
        });
        // The null sits between the throwing reporter and the recording one, which must still get
        // "c1" exactly once.
        composite.addReporter(null);
        composite.addReporter(new ReportInitializer() {
            @Override
            public void init(Context context, String channel) {
                channels.add(channel);
            }
        });
        composite.init(RuntimeEnvironment.getApplication(), "c1");
        assertEquals(1, channels.size());
        assertEquals("c1", channels.get(0));
    }
}
