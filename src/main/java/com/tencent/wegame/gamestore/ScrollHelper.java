/*
 * Only a callback interface: every method has a default, so implementers override just the hooks
 * they need.
 */
package com.tencent.wegame.gamestore;

/**
 * Scroll hooks of the store's nested scroll view: the view scrolls itself until it reaches the
 * limit (by default the height the list reports), then lets the list scroll.
 */
public class ScrollHelper {

    public interface ScrollCallback {
        default int currentListHeight() {
            return 0;
        }

        /**
         * With nothing overridden the limit is currentListHeight, which is 0.
         */
        default int getScrollLimit() {
            return currentListHeight();
        }

        default void onScrollDown() {
        }

        default void onScrollUp() {
        }

        default void onScrollToTop() {
        }

        /**
         * An override that does not call this default stops onScrollToEnd at the bottom.
         */
        default void onScrollToBottom() {
            onScrollToEnd();
        }

        /** The content's end is reached (by default when the view is scrolled to its bottom). */
        default void onScrollToEnd() {
        }
    }
}
