/*
 * Builds a CleanResult by hand, starts CleanManager on it and records the callback events until
 * onFinish releases a latch. It then checks the file system. The selected single file and the
 * selected directory tree are deleted, the unselected file stays, and the result's selected size
 * has dropped to zero. The manager gets the application through onCreate before startClean is
 * called.
 */
package app.cache.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cleaner deletes the entries a result holds as selected, reports progress, and leaves the rest. */
@RunWith(RobolectricTestRunner.class)
public class CleanManagerTest {

    @Test
    public void deletesSelectedEntriesAndKeepsTheRest() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk");
        File log = touch(new File(dir, "a.log"));
        // The entry points at the tmp directory two levels above b.tmp, so deleting it must remove
        // a directory that is not empty.
        File nested = touch(new File(dir, "tmp/deep/b.tmp")).getParentFile().getParentFile();
        File kept = touch(new File(dir, "keep.txt"));

        CleanResult result = new CleanResult();
        // Two removable entries for one package merge into one selected entry.
        result.addEntry(new CacheEntry(1, new ArrayList<>(Arrays.asList(log.getPath())), true, 10, null, "logs", "pkg"));
        result.addEntry(new CacheEntry(1, new ArrayList<>(Arrays.asList(nested.getPath())), true, 20, null, "temp", "pkg"));
        // Not selected and in another package, so it counts toward the total only.
        result.addEntry(new CacheEntry(2, kept.getPath(), false, 5, null, "kept", "other"));
        assertEquals(1, result.getCacheMap().size());
        // Total is 10 + 20 + 5 = 35; selected and removable both hold the two pkg entries, 10 + 20
        // = 30.
        assertEquals(35, result.getTotalSize());
        assertEquals(30, result.getSelectedSize());
        assertEquals(30, result.getRemovableSize());

        CleanManager manager = new CleanManager();
        manager.onCreate(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        // startClean returns true when the clean begins; the latch waits because the callbacks may
        // arrive after this call returns.
        assertTrue(manager.startClean(result, new CleanCallback() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onProgress(int progress, String name) {
                events.add(progress + ":" + new File(name).getName());
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }

            @Override
            public void onFinish() {
                events.add("finish");
                done.countDown();
            }
        }));
        assertTrue(done.await(5, TimeUnit.SECONDS));

        // A single progress event at 100 names a.log, the first path of the merged pkg entry.
        assertEquals("[start, 100:a.log, finish]", events.toString());
        assertFalse(log.exists());
        assertFalse(nested.exists());
        assertTrue(kept.exists());
        assertEquals(0, result.getSelectedSize());
        // A null result gets false back, here with a null callback too.
        assertFalse(manager.startClean(null, null));
    }

    /**
     * Creates parent directories and an empty file; a file that already exists is accepted, so
     * reruns in the same cache directory pass.
     */
    private static File touch(File file) throws Exception {
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile() || file.exists());
        return file;
    }
}
