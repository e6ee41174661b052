/*
 * Robolectric tests for dual-SIM detection and its encrypted storage. Before each test, async init
 * is skipped and the data manager's cache is cleared. receiveSolution then feeds a server solution
 * directly into AdapterInfoCallback.onFinish. That solution names VendorSim's class and its
 * getSimState method, so the number of ready slots in VendorSim decides whether the phone counts
 * as dual. Other tests check the state when no reply arrives, and check that FileUtils and
 * TccCryptor round-trip their data.
 */
package pritalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import com.tencent.tmsdualcore.cores.tcc.TccCryptor;

import pelmelix.common.DualSimManagerCore;

@RunWith(RobolectricTestRunner.class)
public class DualSimDetectionTest {

    /** A vendor SIM class as solution case 1103 calls it: getSimState(slot) gives 5 when ready. */
    public static class VendorSim {
        /**
         * Static, so each test sets it before receiveSolution. Slots below it report 5: with
         * readySlots = 2, slots 0 and 1 are ready; with 1, only slot 0 is.
         */
        static int readySlots;

        public VendorSim(Context context) {
        }

        public int getSimState(int slot) {
            return slot < readySlots ? 5 : 1;
        }
    }

    @Before
    public void setUp() {
        // Both resets stop one test's solution or cached data from deciding the next test.
        DualSimFlags.skipAsyncInit = true;
        DualSimDataManager.getInstance().clearCache();
    }

    private void receiveSolution() {
        SimAdapterRecord record = new SimAdapterRecord();
        record.solutionTimestamp = 42;
        // The entry gives VendorSim's fully qualified class name and the method name getSimState
        // as parameters, so the solution's SIM-state checks call this test class.
        record.simInfoList = new ArrayList<>(Arrays.asList(
                "1001;1103;7;9;class_name:2:false:" + VendorSim.class.getName() + ";method_name:2:false:getSimState"));
        // Calling onFinish directly stands in for a finished server reply carrying the record, so
        // no network is used.
        new AdapterInfoCallback(new SimAdapterRecord[1], null).onFinish(1, 3010, 0, 0, record);
    }

    @Test
    public void theServersSolutionTellsADualSimPhone() {
        VendorSim.readySlots = 2;
        receiveSolution();
        assertTrue(DualSimManagerCore.getSinglgInstance().isDual());
        // The record's timestamp of 42 is expected to be stored once the solution is handled.
        assertEquals(42, DualSimDataStore.getSolutionTimestamp());
    }

    @Test
    public void oneReadySlotIsNotDual() {
        VendorSim.readySlots = 1;
        receiveSolution();
        assertFalse(DualSimManagerCore.getSinglgInstance().isDual());
    }

    @Test
    public void noSharkReplyLeavesThePhoneUnadapted() {
        // No solution has been received and the cache is cleared, so neither flag may report an
        // adapted phone.
        assertFalse(DualSimFetchHelper.isDualSimAdapted());
        assertFalse(DualSimManagerCore.getSinglgInstance().isAdapter());
    }

    @Test
    public void savedObjectsAreEncryptedAndReadBack() throws Exception {
        String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dual/cfg.dat").getPath();
        // A return of 0 is the success result; the file sits in a "dual" subdirectory of the app's
        // files dir.
        assertEquals(0, FileUtils.writeObjectToFile(null, "sim-config", "cfg", path));
        // Decoding as ISO-8859-1 turns every byte into exactly one char, so the search for the
        // plaintext cannot be thrown off by bytes that fail to decode.
        assertFalse(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.ISO_8859_1).contains("sim-config"));
        assertEquals("sim-config", FileUtils.readObjectFromFile(null, "cfg", "", path));
    }

    @Test
    public void anEncryptedStringGivesBackItsCiphertextBytes() {
        String encrypted = TccCryptor.encrypt("sim-config", "key");
        // ISO-8859-1 maps each char from 0 to 255 back to a single byte, so this recovers the
        // ciphertext bytes that decrypt expects.
        byte[] bytes = encrypted.getBytes(StandardCharsets.ISO_8859_1);
        assertEquals("sim-config", new String(TccCryptor.decrypt(bytes, "key".getBytes()), StandardCharsets.UTF_8));
    }
}
