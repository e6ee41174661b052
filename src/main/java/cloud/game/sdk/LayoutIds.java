package cloud.game.sdk;

import app.ui.res.R;

/** The gamelink SDK's layout resource ids, as the build's resources number them. */
public final class LayoutIds {
    public static final int view_game_keyboard = R.layout.view_game_keyboard;
    public static final int view_lol_key = R.layout.view_lol_key;
    public static final int view_lol_key_esc = R.layout.view_lol_key_esc;

    private LayoutIds() {
    }
}
