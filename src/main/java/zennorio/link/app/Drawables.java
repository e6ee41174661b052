/*
 * Re-exports five drawable ids from the app's R class as constants, with their names kept as they
 * stand; each takes whatever value the resource build assigns.
 */
package zennorio.link.app;

import app.ui.res.R;

/** The gamelink SDK's drawable resource ids, as the build's resources number them. */
public final class Drawables {
    public static final int link_button_selcet = R.drawable.link_button_selcet;
    public static final int trigger_background_l = R.drawable.trigger_background_l;
    public static final int trigger_background_r = R.drawable.trigger_background_r;
    public static final int trigger_indicator0 = R.drawable.trigger_indicator0;
    public static final int trigger_indicator1 = R.drawable.trigger_indicator1;

    private Drawables() {
    }
}
