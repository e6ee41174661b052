/*
 * Callbacks for one tracked pointer: press, moves in view coordinates, and release or cancel.
 */
package com.tencent.gamelink.gamecontroller;

public interface TouchListener {

    void onTouchDown(int x, int y);

    void onTouchMove(int x, int y);

    void onTouchRelease(boolean cancel);

}
