/*
 * Builds module folders named name_version in a temporary directory, each holding one file, and
 * back-dates them with setLastModified. It then calls FileCleaner.deleteOldModules with the root
 * path, a module name, the current version and an age limit, and checks which folders remain.
 */
package com.tencent.qqlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.qqlive.moduleupdate.FileCleaner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * After a module update the SDK removes the module's older folders once they are overdue, and
 * keeps the current version and other modules.
 */
@RunWith(RobolectricTestRunner.class)
public class TvkModuleCleanupTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The folder is back-dated after its file is created, because creating a file inside it
     * updates the folder's modification time.
     */
    private File folder(String name, long ageMs) throws Exception {
        File dir = tmp.newFolder(name);
        new File(dir, "libplayer_core.so").createNewFile();
        dir.setLastModified(System.currentTimeMillis() - ageMs);
        return dir;
    }

    @Test
    public void overdueOldVersionsGoTheCurrentOneStays() throws Exception {
        // Six days against a five-day limit: 1.0 is overdue and goes, 1.1 is one second old and
        // stays, and 2.0 is as old as 1.0 but stays because it is the current version.
        long sixDays = 6L * 24 * 3600 * 1000;
        File old = folder("player_core_1.0", sixDays);
        File recent = folder("player_core_1.1", 1000);
        File current = folder("player_core_2.0", sixDays);
        File other = folder("downloadproxy_1.0", sixDays);

        // The root path is passed with a trailing separator, as in both tests.
        int ret = FileCleaner.deleteOldModules(tmp.getRoot().getPath() + File.separator, "player_core", "2.0",
                5L * 24 * 3600 * 1000);

        assertEquals(0, ret);
        assertFalse(old.exists());
        assertTrue(recent.exists());       // not overdue yet
        assertTrue(current.exists());
        assertTrue(other.exists());
    }

    @Test
    public void aModuleWhoseNameExtendsThisOneIsKept() throws Exception {
        long sixDays = 6L * 24 * 3600 * 1000;
        // The name starts with player_core, but the part before the version is player_core2, so
        // the folder is not treated as this module's.
        File other = folder("player_core2_1.0", sixDays);

        FileCleaner.deleteOldModules(tmp.getRoot().getPath() + File.separator, "player_core", "2.0",
                5L * 24 * 3600 * 1000);

        assertTrue(other.exists());
    }

    @Test
    public void aBlankPathIsRefused() {
        // An empty path returns 272 and deletes nothing.
        assertEquals(272, FileCleaner.deleteRecursively(""));
    }
}
