/*
 * Gives a TextView a link-aware movement method so its clickable spans respond to touches. The
 * TextView's own linksClickable setting is honoured.
 */
package com.tencent.wegame.messagebox.item.helper.textview;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.widget.TextView;

import java.util.regex.Pattern;

public class TextViewLinkHelper {
    /**
     * http网址的正则表达式
     */
    private static Pattern linkPattern = Pattern
            .compile("(http|https)://([\\w-]+.)+[[a-z0-9%]-]+(/[[[a-z0-9%]-][./?%&=]]*)?",
                    Pattern.CASE_INSENSITIVE
            );

    static {
        new LinkHolder() {
        };
    }

    public interface LinkHolder {
    }

    /**
     * 为TextView添加超链接
     *
     * @param tv
     */
    public static void enableLinks(TextView tv) {
        //增加sdk对于是否存在正常的linkMovment的判断逻辑
        MovementMethod mMovementMethod = tv.getMovementMethod();
        // A missing method, or one that is not a LinkMovementMethod, gets replaced. An existing
        // LinkMovementMethod or subclass is left in place, and nothing changes when linksClickable
        // is false.
        if ((mMovementMethod == null || !(mMovementMethod instanceof LinkMovementMethod))
                && tv.getLinksClickable()) { // 当LinksClickable=false时不设置链接点击处理
            tv.setMovementMethod(com.tencent.wegame.framework.common.view.ClickSpanTextView.LocalLinkMovementMethodV1.Companion.getInstance());
        }
    }
}
