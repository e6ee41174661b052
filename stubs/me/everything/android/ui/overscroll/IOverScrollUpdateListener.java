// Stand-in for overscroll-decor's update listener: told the current offset while dragging or bouncing.
package me.everything.android.ui.overscroll;

public interface IOverScrollUpdateListener {
    void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset);
}
