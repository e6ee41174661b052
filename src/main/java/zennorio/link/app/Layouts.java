/*
 * Re-exports the activity_for_game layout id from the app's R class; the private constructor
 * blocks instances.
 */
package zennorio.link.app;

import app.ui.res.R;

/** The gamelink SDK's layout resource ids, as the build's resources number them. */
public final class Layouts {
    public static final int activity_for_game = R.layout.activity_for_game;

    private Layouts() {
    }
}
