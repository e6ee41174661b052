/*
 * Shows a short message through a configured hook, with a standard Toast as the fallback.
 */
package app.priveza.util

import android.content.Context
import android.widget.Toast
import app.priveza.config.ConfigHolder

/**
 * Download prompts: the configured quick toast shows them, else a plain Toast.
 */
object ToastHelper {

    fun show(context: Context, msg: String) {
        // The != true test sends a null config, a null quickToast and a false return alike to the
        // plain short Toast.
        if (ConfigHolder.config?.quickToast?.onShowToast(msg) != true) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
    }
}
