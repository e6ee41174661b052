/*
 * Adds keyboard output to the floating joystick. After the parent has handled a move, and possibly
 * dragged the center, the offset from the center is sorted into eight sectors, and the matching
 * d-pad directions are sent as presses and releases through OnKeyboardEventListener, each
 * translated to a fixed scan code and key code pair. Held keys live in pressedKeys, and only
 * changes are sent, as in the d-pad. While the stick is pushed straight up beyond five sixths of
 * the radius, lockActive is set and lockRect is placed once above the finger. Release runs the
 * parent's release, then clears the lock hint and releases any held keys.
 */
package com.tencent.gamelink.gamecontroller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * 将摇杆方向映射为WASD键盘事件的摇杆
 * 向上推到外环边沿附近时进入锁定提示状态
 */
public class JoyStickViewWithLock extends JoyStickView {

    public interface OnKeyboardEventListener {
        /**
         * 键盘按键事件
         *
         * @param scanCode 扫描码
         * @param keyCode  代表的key含义
         * @param isDown   是否按下
         */
        void onKeyboardEvent(int scanCode, int keyCode, boolean isDown);
    }

    /**
     * 当前按下的方向键
     */
    private int[] pressedKeys;
    /**
     * 键盘事件监听
     */
    private OnKeyboardEventListener keyboardListener;
    /**
     * 是否处于锁定提示状态
     */
    private boolean lockActive = false;
    private boolean lockPending = false;
    /**
     * 锁定区域
     */
    private Rect lockRect = new Rect();

    public JoyStickViewWithLock(Context context) {
        super(context);
    }

    public JoyStickViewWithLock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JoyStickViewWithLock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public JoyStickViewWithLock(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 获取偏移量所在的扇形区域
     *
     * @param x           相对中心点的x轴偏移量
     * @param y           相对中心点的y轴偏移量
     * @param sectorCount 扇形个数
     * @return 扇形索引（带小数），在中心区域内返回-1
     */
    private float getSectorIndex(int x, int y, int sectorCount) {
        // 扇形区域从0开始，0为右方，按屏幕顺时针方向递增
        float mDeadZoneRadius = getRadius();
        // Takes offsets from the stick center rather than screen points. The dead zone is half the
        // full joystick radius, so with a radius of 96 any offset under 48 px gives -1; the angle
        // math is the d-pad's, with 0 at right, values growing clockwise on screen and half a
        // sector added so each direction sits mid-sector.
        int dv = GeometryUtils.vectorLength(x, y);
        // 半径小于区域范围内，不做任何响应
        if (dv < (mDeadZoneRadius / 2.0f)) {
            return -1.0F;
        }
        double acosAngle = Math.acos(x / (double) dv);
        double rad = y <= 0 ? 2 * Math.PI - acosAngle : acosAngle;
        double angularInterval = 2 * Math.PI / sectorCount;
        float c = (float) ((rad / angularInterval + 0.5 + sectorCount) % sectorCount);
        return c;
    }

    private void pressKey(int keyCode) {
        sendKey(keyCode, true);
    }

    private void sendKey(int keyCode, boolean isDown) {
        if (keyboardListener == null) {
            return;
        }
        // Each of the four directions has a fixed pair of codes, and any other key code is sent as
        // -1 and -1 rather than dropped; with no listener nothing is sent.
        int scanCode = -1, keyCodex = -1;
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            scanCode = 17;
            keyCodex = 87;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            scanCode = 32;
            keyCodex = 68;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            scanCode = 31;
            keyCodex = 83;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            scanCode = 30;
            keyCodex = 65;
        }
        keyboardListener.onKeyboardEvent(scanCode, keyCodex, isDown);
    }

    private void updateKeys(int[] newKeys) {
        // Same set difference as the d-pad: releases for keys no longer wanted go out before
        // presses for new ones, so moving from UP to UP plus RIGHT sends only a RIGHT press.
        if (pressedKeys == null) {
            for (int newKey : newKeys) {
                if (newKey != KeyEvent.KEYCODE_UNKNOWN) {
                    pressKey(newKey);
                }
            }
        } else {
            for (int oldKey : pressedKeys) {
                boolean isIn = false;
                for (int newKey : newKeys) {
                    if (newKey == oldKey) {
                        isIn = true;
                    }
                }
                if (!isIn) {
                    releaseKey(oldKey);
                }
            }
            for (int newKey : newKeys) {
                boolean isIn = false;
                for (int oldKey : pressedKeys) {
                    if (oldKey == newKey) {
                        isIn = true;
                    }
                }
                if (!isIn) {
                    pressKey(newKey);
                }
            }
        }
    }

    private int[] getKeysForAngle(float angle) {
        // Same table as the d-pad: sector 6 is UP, 7 is RIGHT with UP, 0 is RIGHT, and so on
        // clockwise.
        int index = (int) angle % 8;
        int key1 = 0, key2 = 0;
        switch (index) {
            case 0:
                return new int[]{KeyEvent.KEYCODE_DPAD_RIGHT};
            case 1:
                key1 = KeyEvent.KEYCODE_DPAD_DOWN;
                key2 = KeyEvent.KEYCODE_DPAD_RIGHT;
                break;
            case 2:
                return new int[]{KeyEvent.KEYCODE_DPAD_DOWN};
            case 3:
                key1 = KeyEvent.KEYCODE_DPAD_LEFT;
                key2 = KeyEvent.KEYCODE_DPAD_DOWN;
                break;
            case 4:
                return new int[]{KeyEvent.KEYCODE_DPAD_LEFT};
            case 5:
                key1 = KeyEvent.KEYCODE_DPAD_UP;
                key2 = KeyEvent.KEYCODE_DPAD_LEFT;
                break;
            case 6:
                return new int[]{KeyEvent.KEYCODE_DPAD_UP};
            case 7:
                key1 = KeyEvent.KEYCODE_DPAD_RIGHT;
                key2 = KeyEvent.KEYCODE_DPAD_UP;
                break;
            default:
                return new int[]{KeyEvent.KEYCODE_UNKNOWN};
        }
        int[] keys = new int[2];
        if (angle < index) {
            keys[0] = key2;
            keys[1] = key1;
        } else {
            keys[0] = key1;
            keys[1] = key2;
        }
        return keys;
    }

    private void releaseKey(int keyCode) {
        sendKey(keyCode, false);
    }

    private void handleMoveOffset(int dx, int dy) {
        float gsi = getSectorIndex(dx, dy, 8);
        // Inside the dead zone every held key is released and pressedKeys is cleared; there is no
        // time throttle here, so each move is evaluated.
        if (gsi < 0f) {
            updateKeys(new int[0]);
            pressedKeys = null;
            return;
        }
        int[] newKeys = getKeysForAngle(gsi);
        updateKeys(newKeys);
        pressedKeys = newKeys;
    }

    private int getLockPadding() {
        return GeometryUtils.dpToPx(getContext(), 150.0F);
    }

    private int getLockSize() {
        return GeometryUtils.dpToPx(getContext(), 50.0F);
    }

    @Override
    public void onTouchMove(int x, int y) {
        super.onTouchMove(x, y);
        // centerPoint has already been updated by the parent's move, so past the rim this is the
        // clamped offset and dv is about the radius.
        int dx = x - centerPoint.x, dy = y - centerPoint.y;
        handleMoveOffset(dx, dy);
        int dv = GeometryUtils.vectorLength(dx, dy);
        // The lock hint needs UP alone, which means sector 6 only, and a push past five sixths of
        // the radius; with a radius of 96 that is more than 80 px. A diagonal or a shorter push
        // clears it.
        if (pressedKeys != null && pressedKeys.length == 1
                && pressedKeys[0] == KeyEvent.KEYCODE_DPAD_UP
                && dv > getRadius() * 5 / 6) {
            // Returning here keeps lockRect where the hint started and skips invalidate, since
            // nothing changed.
            if (lockActive) {
                return;
            }
            lockActive = true;
            // The rect is a getLockSize() square centered getLockPadding() above the finger, both
            // converted from dp.
            lockRect.set(x - getLockSize() / 2,
                    y - getLockPadding() - getLockSize() / 2,
                    x + getLockSize() / 2,
                    y - getLockPadding() + getLockSize() / 2);
        } else {
            lockActive = false;
        }
        invalidate();
    }

    @Override
    public void onTouchRelease(boolean isInLockMode) {
        // The parent first sends (0, 0) to the joystick listener and clears centerPoint; key
        // releases follow below.
        super.onTouchRelease(isInLockMode);
        if (!lockPending) {
            lockActive = false;
            invalidate();
        }
        // The flag is the tracker's cancel, not the lock: a cancelled touch releases its keys too.
        if (lockPending) {
            return;
        }
        if (pressedKeys == null) {
            return;
        }
        // pressedKeys is cleared before the releases go out, matching the d-pad's release order.
        int[] oldKeys = pressedKeys;
        pressedKeys = null;
        for (int i = 0; i < oldKeys.length; i++) {
            if (oldKeys[i] != KeyEvent.KEYCODE_UNKNOWN) {
                releaseKey(oldKeys[i]);
            }
        }
    }

    @Override
    public void onTouchDown(int x, int y) {
        super.onTouchDown(x, y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setOnKeyboardEventListener(OnKeyboardEventListener l) {
        keyboardListener = l;
    }

}
