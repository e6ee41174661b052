/*
 * Robolectric test for the file log's rollover. One write fills the newest file to its size limit,
 * the next line opens a second file, and no file may exceed 1,000,000 bytes.
 */
package zennorio.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The remote-play SDK's file log: lines go to the newest log file until it reaches its size. */
@RunWith(RobolectricTestRunner.class)
public class LogFileManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aFullFileIsFollowedByANewOneTheSameDay() throws Exception {
        // 1000 * 1000 gives 1,000,000 chars, exactly the size bound the loop below checks, so this
        // single write fills the first file.
        char[] lines = new char[1000 * 1000];
        Arrays.fill(lines, 'a');
        LogFileManager logs = new LogFileManager(folder.getRoot().getPath(), "gamelink");
        logs.write(new String(lines));
        logs.write("next line\n");

        File[] files = folder.getRoot().listFiles();
        // Two files means "next line" did not fit in the full file and started a new one.
        assertEquals(2, files.length);
        for (File file : files) {
            assertTrue(file.getName(), file.length() <= 1000 * 1000);
        }
    }
}
