// Stand-in for overscroll-decor's state listener: told when the effect moves between idle, dragging
// at either side and bouncing back.
package me.everything.android.ui.overscroll;

public interface IOverScrollStateListener {
    void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState);
}
