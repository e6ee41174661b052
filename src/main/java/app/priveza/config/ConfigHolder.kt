package app.priveza.config

import android.annotation.SuppressLint
import app.res2.PriveZaConfig

/**
 * Process-wide holder for the config set by PriveZa.init; null before init.
 */
internal object ConfigHolder {
    /**
     * The config is built from a Context, so lint flags a static field.
     */
    @SuppressLint("StaticFieldLeak")
    var config: PriveZaConfig? = null
}
