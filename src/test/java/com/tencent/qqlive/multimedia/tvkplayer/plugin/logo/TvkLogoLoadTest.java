/*
 * Writes an 8 x 4 PNG to the logo file that ThirdPartyFiles names for an id and loads it with
 * LogoLoadTask.loadBitmap. It then deletes the file and loads again, so the second bitmap can only
 * come from memory. The urls point at port 1 on localhost, where nothing is expected to answer, so
 * a download can't supply the bitmap.
 */
package com.tencent.qqlive.multimedia.tvkplayer.plugin.logo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.qqlive.multimedia.tvkcommon.thirdparties.ThirdPartyFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A video's logo is read from the logo folder under its id and kept in memory, so showing it again
 * needs no file; a logo that is neither on disk nor downloadable gives no bitmap.
 */
@RunWith(RobolectricTestRunner.class)
public class TvkLogoLoadTest {

    private final Context context = RuntimeEnvironment.application;

    /**
     * Callbacks that do nothing; the tests check loadBitmap's return value instead.
     */
    private static final LogoLoadTask.LoadCallback NONE = new LogoLoadTask.LoadCallback() {
        @Override public void onLoadSuccess(Bitmap bitmap) { }
        @Override public void onLoadError(int errorcode) { }
    };

    @Test
    public void aSavedLogoIsReadOnceAndThenServedFromMemory() throws Exception {
        File file = ThirdPartyFiles.getFile(context, "logo", "7001");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        assertNotNull(new LogoLoadTask(context, NONE, null).loadBitmap("http://127.0.0.1:1/l.png", "", "7001"));
        // Deleting must succeed, otherwise the second load could still read the file.
        assertTrue(file.delete());
        assertNotNull(new LogoLoadTask(context, NONE, null).loadBitmap("http://127.0.0.1:1/l.png", "", "7001"));
    }

    @Test
    public void aLogoNeitherSavedNorDownloadableGivesNoBitmap() {
        // Id 7002 has no saved file and no other test loads it, so neither disk nor memory can
        // serve it, and neither url answers.
        assertNull(new LogoLoadTask(context, NONE, null).loadBitmap("http://127.0.0.1:1/l.png",
                "http://127.0.0.1:1/b.png", "7002"));
    }
}
