/*
 * Keeps one process-wide scroll offset in a static field that any caller can overwrite or read.
 */
package com.tencent.wegame.moment.fminfo;

public class ScrollOffsetHolder {

    private static int scrollOffset;

    public static void setScrollOffset(int offset) {
        ScrollOffsetHolder.scrollOffset = offset;
    }

    public static int getScrollOffset() {
        return ScrollOffsetHolder.scrollOffset;
    }
}
