/*
 * Shows a CommonAlertDialog in edit-text mode on a bare Activity and checks that the typed text is
 * what getInputText returns.
 */
package com.tencent.wegame.core.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.EditText;

import com.tencent.wegame.core.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The common alert in edit-text mode (the review screen's own tag): its field shows and its text is read back. */
@RunWith(RobolectricTestRunner.class)
public class EditTextAlertDialogTest {

    @Test
    public void editTextModeShowsAFieldWhoseTextIsReadBack() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        AlertDialogBuilder.CommonAlertDialog dialog = new AlertDialogBuilder.CommonAlertDialog(controller.get());
        dialog.setMessageText("Your own tag");
        // Edit-text mode is set before show(), the order the test relies on when it looks up
        // ViewIds.edit_view.
        dialog.setEditTextMode(true);
        dialog.show();
        EditText field = dialog.findViewById(ViewIds.edit_view);
        assertNotNull(field);
        field.setText("Tactics");
        assertEquals("Tactics", dialog.getInputText());
        dialog.dismiss();
        // The dialog is dismissed first, then the activity goes through pause, stop and destroy,
        // so the test ends with no window left open.
        controller.pause().stop().destroy();
    }
}
