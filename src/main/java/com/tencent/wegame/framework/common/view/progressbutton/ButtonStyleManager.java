/*
 * Keeps one ButtonStyle per ButtonState and pushes it onto a WGProgressButton on request. Callers
 * register styles first, then call applyStyle when the state changes, and setProgress for download
 * updates. Registering a state again replaces the earlier style. applyStyle copies the colours,
 * the drawing mode and the text into the button.
 */
package com.tencent.wegame.framework.common.view.progressbutton;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 按钮样式管理器
 * <p>
 * 根据按钮状态applyStyle使用预先注册的按钮样式渲染Button
 *
 */
public class ButtonStyleManager {

    public enum ButtonState {
        /**
         * 准备下载
         */
        PREPARE_DOWNLOAD,
        /**
         * 下载中
         */
        DOWNLOADING,
        /**
         * 准备预约
         */
        PREPARE_RESERVATION,
        /**
         * 已预约
         */
        ALREADY_RESERVED,
        /**
         * 安装app
         */
        INSTALL_APP,
        /**
         * 打开app
         */
        OPEN_APP,
        /**
         * 停止下载
         */
        STOP_DOWNLOAD,
    }

    private Map<ButtonState, ButtonStyle> styles = new HashMap<>();

    public void registerStyle(ButtonState state, ButtonStyle style) {
        styles.put(state, style);
    }

    public void applyStyle(WGProgressButton btn, ButtonState state, String text) {
        ButtonStyle buttonStyle = styles.get(state);
        // An unregistered state or a null button leaves the button unchanged and raises no error.
        if (buttonStyle == null) {
            return;
        }
        if (btn == null) {
            return;
        }
        btn.setProgressBtnBackgroundColor(buttonStyle.backgroundColor);
        btn.setProgressBtnBackgroundSecondColor(buttonStyle.backgroundSecondColor);
        btn.setBackgroundStrokeColor(buttonStyle.strokeColor);
        // The style's int state is the button's drawing mode (0 plain, 1 progress), not a
        // ButtonState.
        btn.setState(buttonStyle.state);
        // Non-empty caller text wins, and null or empty text falls back to the style's default
        // text.
        btn.setCurrentText(TextUtils.isEmpty(text) ? buttonStyle.text : text);
    }

    public void setProgress(WGProgressButton button, String downloadText, float progress) {
        // Unlike applyStyle, this has no null check, so a null button throws NullPointerException.
        button.setTextAndProgress(downloadText, progress);
    }

    /**
     * 按钮样式
     */
    public static class ButtonStyle {
        String text;
        int backgroundColor;
        int backgroundSecondColor;
        int strokeColor;
        /**
         * Passed to WGProgressButton.setState, where 0 draws a plain fill and 1 draws the progress
         * bar.
         */
        int state;

        public ButtonStyle(String text, int backgroundColor, int backgroundSecondColor, int strokeColor, int state) {
            this.text = text;
            this.backgroundColor = backgroundColor;
            this.backgroundSecondColor = backgroundSecondColor;
            this.strokeColor = strokeColor;
            this.state = state;
        }
    }
}
