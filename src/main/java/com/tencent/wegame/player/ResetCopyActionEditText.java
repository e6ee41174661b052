/*
 * EditText whose paste action first trims one trailing slash from the clipboard text and then
 * performs the normal paste. Cut, copy and every other menu item go straight to the default
 * handling.
 */
package com.tencent.wegame.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tencent.wegame.core.util.ClipboardUtil;

public class ResetCopyActionEditText extends AppCompatEditText {

    public ResetCopyActionEditText(Context context) {
        super(context);
    }

    public ResetCopyActionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResetCopyActionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @SuppressLint("NewApi")
    public boolean onTextContextMenuItem(int id) {
        switch (id) {
            // 剪切
            case android.R.id.cut:
                return super.onTextContextMenuItem(android.R.id.cut);
            // 复制
            case android.R.id.copy:
                return super.onTextContextMenuItem(android.R.id.copy);
            // 粘贴
            case android.R.id.paste: {
                // The clipboard itself is rewritten, so the trimmed text stays there after the
                // paste. For example, "abc/" becomes "abc", and "a//" loses only its last slash.
                // Empty or null clipboard text is left alone.
                String text = ClipboardUtil.getText(getContext());
                if (!TextUtils.isEmpty(text)) {
                    if (text.endsWith("/")) {
                        ClipboardUtil.setText(getContext(), text.subSequence(0, text.length() - 1));
                    }
                }
                return super.onTextContextMenuItem(id);
            }
        }
        return super.onTextContextMenuItem(id);
    }

}
