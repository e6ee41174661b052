/*
 * Opens the crop page the way the photo chooser would and checks that its Crop title uses the C7
 * title color.
 */
package com.tencent.wegame.mediapicker.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.tencent.wegame.TestViews;
import com.tencent.wegame.mediapicker.ColorResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The crop page that the photo chooser opens on a picked or taken picture. */
@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {

    @Test
    public void cropPageShowsItsTitleInTheTitleColor() {
        // A plain Activity gives createIntent its context and a cache directory for the photo's
        // path; the file itself is never written.
        Activity chooser = Robolectric.buildActivity(Activity.class).setup().get();
        File photo = new File(chooser.getCacheDir(), "photo.jpg");

        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class,
                CropImageActivity.createIntent(chooser, Uri.fromFile(photo), photo, -1, 1)).setup().get();

        TextView title = TestViews.findText(crop.getWindow().getDecorView(), "Crop");
        assertNotNull(title);
        // Compares resolved colors: the title's current color against C7 read from resources.
        assertEquals(ContextCompat.getColor(crop, ColorResources.C7), title.getCurrentTextColor());
    }
}
