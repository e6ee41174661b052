/*
 * Checks LoadingDialogHelper on a bare activity. show puts up a dialog whose CloudPlayerIds.img
 * image has an animation, and dismiss hides it. The next show builds a new dialog rather than
 * reopening the first.
 */
package com.tencent.wegame.loading;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;

import com.tencent.wegame.cloudplayer.CloudPlayerIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogHelperTest {

    @Test
    public void showsASpinningDialogUntilDismissedThenBuildsANewOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialogHelper helper = new LoadingDialogHelper(activity);

        helper.show();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        ImageView spinner = first.findViewById(CloudPlayerIds.img);
        // A non-null animation on the image is how the spinning is detected.
        assertNotNull(spinner.getAnimation());

        helper.dismiss();
        assertFalse(first.isShowing());

        helper.show();
        // After dismiss, show must not hand back the old dialog object.
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
