/*
 * RelativeLayout that infers soft keyboard visibility from changes in its own height and reports
 * them to one optional listener. A shrink of more than 180 pixels counts as the keyboard showing,
 * and a growth of the same size counts as it hiding. Smaller changes and the first layout are
 * ignored.
 */
package com.tencent.wegame.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KeyboardObserverRelativeLayout extends RelativeLayout {

    private KeyboardActionListener listener;

    public KeyboardObserverRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardObserverRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    public KeyboardObserverRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // h和oldh正常只会有大小的变化，我们只关心大小
        int keyboardHeight = (oldh != 0 && h != oldh) ? Math.abs(h - oldh) : -1;
        app.log2.Logger.debug("KeyboardObserverRelativeLayout", "keyboardHeight " + keyboardHeight);
        // 过滤非键盘引起的尺寸变化
        if (keyboardHeight > 180) {
            // Reached only when the change exceeds 180 px. For example, oldh 1920 and h 1200 give
            // 720 and call onKeyboardShow(720), while the first layout (oldh 0) gives -1 and never
            // gets here.
            if (h <= oldh) { //h变小，说明键盘弹了出来
                app.log2.Logger.debug("KeyboardObserverRelativeLayout", "onKeyboardShow ");
                if (listener != null) {
                    listener.onKeyboardShow(keyboardHeight);
                }
            } else { //h > oldh, 说明键盘又回去了
                app.log2.Logger.debug("KeyboardObserverRelativeLayout", "onKeyboardHide");

                if (listener != null) {
                    listener.onKeyboardHide();
                }
            }
        }

    }

    /**
     * Replaces any previous listener, and null stops callbacks.
     */
    public void setKeyboardActionListener(KeyboardActionListener listener) {
        this.listener = listener;
    }

    public interface KeyboardActionListener {
        void onKeyboardHide();

        void onKeyboardShow(int keyHeight);
    }

}
