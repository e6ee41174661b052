/*
 * Exposes view ids as static int fields, each holding the value of the same-named entry in the
 * imported id set, so code in this package can refer to views through this holder.
 */
package zennorio.link.app;

import app.ui.res.R;

/** The gamelink SDK's id resource ids, as the build's resources number them. */
public final class ViewIds {
    /**
     * Field names match their id names exactly; renaming a field here does not rename the id it
     * holds.
     */
    public static final int control_view = R.id.control_view;
    public static final int drawer_layout = R.id.drawer_layout;
    public static final int edit_view = R.id.edit_view;
    public static final int esc_view = R.id.esc_view;
    public static final int float_view = R.id.float_view;
    public static final int hud_view = R.id.hud_view;
    public static final int keyboard_button = R.id.keyboard_button;
    public static final int lol_key_esc = R.id.lol_key_esc;
    public static final int lol_key_left_right = R.id.lol_key_left_right;
    public static final int msgbox_exit_btn_space = R.id.msgbox_exit_btn_space;
    public static final int msgbox_exit_confirm_btn = R.id.msgbox_exit_confirm_btn;
    public static final int msgbox_exit_content_text = R.id.msgbox_exit_content_text;
    public static final int msgbox_exit_retry_btn = R.id.msgbox_exit_retry_btn;
    public static final int msgbox_exit_title_text = R.id.msgbox_exit_title_text;
    public static final int performance_info_text = R.id.performance_info_text;
    public static final int video_view = R.id.video_view;
    public static final int viewgroup_loading = R.id.viewgroup_loading;
    public static final int viewgroup_msgbox_exit = R.id.viewgroup_msgbox_exit;

    /**
     * Private so the holder is never instantiated; only its static fields are used.
     */
    private ViewIds() {
    }
}
