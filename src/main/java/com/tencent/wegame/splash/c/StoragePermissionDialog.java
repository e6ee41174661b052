/*
 * Builds a non-cancelable, full-width dialog whose confirm button dismisses it and then calls the
 * given callback. The dialog is returned to the caller, and nothing here displays it.
 */
package com.tencent.wegame.splash.c;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.wegame.core.ads.BaseDialog;

public class StoragePermissionDialog {
    public static BaseDialog show(final Context context, final ConfirmCallback callback) {
        final BaseDialog dialog = new BaseDialog(context, R.style.TransparentDialog);
        // Back presses and outside taps do not close the dialog, so the confirm button is the only
        // way out this code provides. If the layout lacks that button, no listener is set.
        dialog.setCancelable(false);
        dialog.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.dialog_permission_storage);

        Button btn = (Button) dialog.findViewById(R.id.must_permission_button_Confirm);
        if (btn != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Runs after dismiss, so the callback sees the dialog already closed. callback
                    // must be non-null, or the click throws.
                    callback.confirm();
                }
            });
        }
        return dialog;
    }

    public interface ConfirmCallback {
        void confirm();
    }
}
