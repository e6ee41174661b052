package cloud.game.sdk;

import app.ui.res.R;

/** The gamelink SDK's id resource ids, as the build's resources number them. */
public final class ViewIds {
    public static final int link_progress_bar = R.id.link_progress_bar;
    public static final int link_progress_text = R.id.link_progress_text;
    public static final int link_progress_left_text = R.id.link_progress_left_text;

    private ViewIds() {
    }
}
