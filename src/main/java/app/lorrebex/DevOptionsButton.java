/*
 * Overlays an activity with a full-screen FrameLayout holding a semi-transparent, draggable button
 * in the bottom-right corner. The button opens the React Native developer options dialog. The
 * touch listener records the offset between the button and the finger on press, then repositions
 * the button on every move. Each call adds another overlay and button.
 */
package app.lorrebex;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.facebook.react.ReactInstanceManager;

public class DevOptionsButton {
    public static void addDevOptionsButton(Activity activity, final ReactInstanceManager devSupport) {
        FrameLayout frameLayout = new FrameLayout(activity);
        Button button = new Button(activity);
        button.setText("开发者选项");

        // 将Button背景设为半透明
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // The radius is in pixels, not dp, so the rounding looks smaller on denser screens.
        backgroundDrawable.setCornerRadius(10); // 设置圆角半径
        // ARGB: alpha 0x99 is 153 of 255, about 60% opaque, over white.
        backgroundDrawable.setColor(0x99FFFFFF); // 设置半透明背景
        button.setBackground(backgroundDrawable);

        button.setOnTouchListener(new View.OnTouchListener() {
            float downX;
            float downY;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // 记录按下时Button相对手指的偏移
                        downX = view.getX() - motionEvent.getRawX();
                        downY = view.getY() - motionEvent.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 根据位移移动Button
                        view.animate()
                                .x(motionEvent.getRawX() + downX)
                                .y(motionEvent.getRawY() + downY)
                                .setDuration(0)
                                .start();
                        // MOVE is consumed. DOWN and all other actions return false, which lets
                        // the Button's own touch handling run, and that handling is what fires the
                        // click listener below.
                        return true;
                }
                return false;
            }
        });

        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Gravity sets only the starting layout position; drags shift the button by translation.
        buttonParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        frameLayout.addView(button, buttonParams);

        // The overlay is MATCH_PARENT, but a non-clickable FrameLayout does not consume touches.
        // Content beneath it stays reachable outside the button.
        activity.addContentView(frameLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                devSupport.showDevOptionsDialog(); // 显示系统的开发者选项
            }
        });
    }
}
