/*
 * Re-exports two VideoView string ids from the app's R class under this package; the private
 * constructor blocks instances.
 */
package zennorio.link.app;

import app.ui.res.R;

/** The gamelink SDK's string resource ids, as the build's resources number them. */
public final class Strings {
    public static final int VideoView_error_play = R.string.VideoView_error_play;
    public static final int VideoView_error_tilte = R.string.VideoView_error_tilte;

    private Strings() {
    }
}
