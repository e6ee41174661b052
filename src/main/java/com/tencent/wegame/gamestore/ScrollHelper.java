package com.tencent.wegame.gamestore;

/**
 * Scroll hooks of the store's nested scroll view: the view scrolls itself until it reaches the
 * limit (by default the height the list reports), then lets the list scroll.
 */
public class ScrollHelper {

    public interface ScrollCallback {
        int currentListHeight();

        default int getScrollLimit() {
            return currentListHeight();
        }

        default void onScrollDown() {
        }

        default void onScrollUp() {
        }

        default void onScrollToTop() {
        }

        default void onScrollToBottom() {
        }
    }
}
