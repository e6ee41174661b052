/*
 * Base dialog that applies stored window settings when the dialog is created. The setters only
 * change fields, and onCreate copies gravity, offset, size, dim amount and three touch and focus
 * flags into the window's layout params. The setters therefore take effect only if they are called
 * before the first show().
 */
package com.tencent.wegame.core.ads;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import com.tencent.wegame.core.AdsStyles;
import com.tencent.wegame.core.appbase.AppDialog;

public class BaseDialog extends AppDialog {

    private int offsetX;
    private int offsetY;

    /**
     * Defaults: centered, wrap-content size, 0.8 dim, focusable and touchable.
     */
    private float dimAmount = 0.8f;
    private int gravity = Gravity.CENTER;
    private boolean touchModal = true;
    private boolean focusable = true;
    private boolean watchOutside = false;

    private int width = WindowManager.LayoutParams.WRAP_CONTENT;
    private int height = WindowManager.LayoutParams.WRAP_CONTENT;
    private int layoutRes = -1;

    public BaseDialog(Context context) {
        this(context, AdsStyles.CommonDialogTheme);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        applyWindowParams();
        if (layoutRes > 0) {
            setContentView(layoutRes);
        }
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void applyWindowParams() {
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.gravity = gravity;
        wlp.x = offsetX;
        wlp.y = offsetY;

        wlp.width = width;
        wlp.height = height;

        wlp.dimAmount = dimAmount;
        // Each flag is set or cleared explicitly, so values already in wlp.flags are overridden
        // both ways. focusable clears FLAG_NOT_FOCUSABLE, touchModal clears FLAG_NOT_TOUCHABLE,
        // and watchOutside sets FLAG_NOT_TOUCH_MODAL.
        wlp.flags = applyFlag(wlp.flags,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                !focusable);

        wlp.flags = applyFlag(wlp.flags,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                !touchModal);

        wlp.flags = applyFlag(wlp.flags,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                watchOutside);

        getWindow().setAttributes(wlp);
    }

    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    public void setWatchOutside(boolean watch) {
        this.watchOutside = watch;
    }

    /**
     * Sets or clears one bit and leaves the others alone. Example: oldFlags 0b0101 with flag
     * 0b0100 stays 0b0101 when set and becomes 0b0001 when cleared.
     */
    private int applyFlag(int oldFlags, int flag, boolean set) {
        return set ? oldFlags | flag : oldFlags & (~flag);
    }

    /**
     * Lets anonymous listeners in subclasses pass the dialog itself as a DialogInterface.
     */
    protected BaseDialog getSelf() {
        return this;
    }
}
