/*
 * Turns a touch on a round pad into directional key presses: each down or move point is measured
 * from the center of the effect rect, points nearer than a quarter of its shorter side are a dead
 * zone, and the rest fall into eight 45-degree sectors, where even sectors give one direction key
 * and odd sectors give the two neighbouring keys. handleTouch is the single path for down and
 * move; it redraws the indicator at once but sends key changes at most once per 50 ms, parking a
 * throttled point in pendingX/pendingY and replaying it through a posted Runnable. updateKeys
 * diffs the new key set against pressedKeys, so the listener only hears key-up for dropped keys
 * and key-down for added ones, and onTouchRelease lifts whatever is still held. Drawing layers a
 * background bitmap under one of three indicator looks, chosen by indicatorState and
 * indicatorRotation.
 */
package com.tencent.gamelink.gamecontroller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;

import app.ui.res.R;

/**
 * 十字方向键
 * 以控件中心为圆心，按触点所在的8个扇形区域触发方向键，斜方向为相邻两个方向键的组合
 */
public class DpadView extends TouchControlView {
    /**
     * dpad图片大小
     */
    private int dpadSize;
    /**
     * 默认指示器图片大小
     */
    private int insideIndicatorSize;
    /**
     * Size of the square the diagonal outer indicator is drawn in; read from resources in
     * initDimens like the other two sizes.
     */
    private int outsideIndicatorSize;
    /**
     * dpad背景
     */
    private Bitmap backgroundBitmap;
    /**
     * 单个方向键按下时显示的图标（按方向旋转）
     */
    private Bitmap insideIndicatorUpBitmap;
    /**
     * 当前未活动时显示的图标
     */
    private Bitmap insideIndicatorNormalBitmap;
    /**
     * 当前活动时，内部图标
     */
    private Bitmap insideIndicatorPressBitmap;
    /**
     * Outer ring image for diagonals, drawn only in indicatorState 2; setIndicatorAngle gives it
     * rotation 0 for sector 7 (right with up).
     */
    private Bitmap outsideIndicatorBitmap;
    /**
     * The three draw rects are built lazily with Gravity.apply inside the effect rect and then
     * kept, so they reflect the effect rect at the time of the first draw.
     */
    private Rect backgroundRect;
    private Rect insideIndicatorRect;
    private Rect outsideIndicatorRect;
    /**
     * Hit-testing center, cached on first use from the effect rect center; it does not depend on
     * gravity or dpadSize, which only decide where the bitmaps are drawn.
     */
    private Point centerPoint;
    /**
     * 绘制画笔
     */
    private Paint paint;
    /**
     * Keys as last reported to the listener, or null when none are held; handleTouch replaces it
     * after each send, and updateKeys diffs against it.
     */
    private int[] pressedKeys;
    /**
     * 避免事件抖动，防止一个事件里发送多个按钮事件
     */
    private long lastEventTime;
    /**
     * The last touch held back by the throttle: its keys are sent once the 50 ms are over, so a
     * finger that stops there still gets them.
     */
    private int pendingX, pendingY;
    /**
     * Posted for the rest of the 50 ms window, so when it runs the throttle check in handleTouch
     * normally passes and the parked point's keys are sent; handleTouch and onTouchRelease cancel
     * it first.
     */
    private final Runnable pendingTouch = new Runnable() {
        @Override
        public void run() {
            handleTouch(pendingX, pendingY);
        }
    };
    /**
     * dpad大小
     */
    private int diameter;
    /**
     * Places the three draw rects inside the effect rect; it has no effect on the hit-testing
     * center.
     */
    protected int gravity = Gravity.CENTER;
    /**
     * 当前显示图标的内容
     * 0： insideIndicatorNormalBitmap
     * 1： insideIndicatorUpBitmap（旋转）
     * 2： insideIndicatorPressBitmap 和 outsideIndicatorBitmap（旋转）
     */
    private int indicatorState;
    /**
     * 旋转角度
     */
    private int indicatorRotation;

    /**
     * 方向键按下与抬起的监听
     */
    public interface OnDpadKeyEventListener {
        /**
         * 我们将事件抽象为按键DOWN和UP
         */
        void onKeyDown(int key);

        void onKeyUp(int key);
    }

    /**
     * May be null, in which case notifyKeyDown and notifyKeyUp drop the event.
     */
    private OnDpadKeyEventListener listener;

    public DpadView(Context context) {
        super(context);
        initDimens();
    }

    public DpadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimens();
    }

    public DpadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimens();
    }

    public DpadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initDimens();
    }

    /**
     * 根据坐标位置和扇形个数，获取选中的扇形区域
     *
     * @param sectorCount 扇形个数
     * @return 扇形索引（带小数），在中心区域内返回-1
     */
    private float getSectorIndex(int x, int y, int sectorCount) {
        // 扇形区域从0开始，0为右方，按屏幕顺时针方向递增
        double angularInterval = 2 * Math.PI / sectorCount;
        // The dead zone is half the radius, and the radius is half the shorter side of the effect
        // rect, so with a 200 by 240 effect rect any touch closer than 50 px gives -1.
        int mDeadZoneRadius = getRadius();
        Point mCenterPoint = getCenterPoint();
        int dx = x - mCenterPoint.x, dy = y - mCenterPoint.y;
        int dv = GeometryUtils.vectorLength(dx, dy);
        // 半径小于区域范围内，不做任何响应
        if (dv < (mDeadZoneRadius / 2.0f)) {
            return -1.0F;
        }
        // acos only gives 0 to pi, so the sign of dy picks the half: screen y grows downward, so a
        // point above the center (dy <= 0) maps to 2pi minus acos, making the angle run clockwise
        // from the right.
        double acosAngle = Math.acos(dx / (double) dv);
        double rad = dy <= 0 ? 2 * Math.PI - acosAngle : acosAngle;
        // Adding half a sector centers each sector on its direction, and adding sectorCount before
        // the modulo keeps the result in [0, sectorCount). With 8 sectors, straight right gives
        // rad 2pi, so 8 + 0.5 + 8 = 16.5, which is 0.5 after % 8, sector 0; straight down gives 2
        // + 0.5 = 2.5, sector 2; straight up gives 6.5, sector 6.
        float c = (float) ((rad / angularInterval + 0.5 + sectorCount) % sectorCount);
        return c;
    }

    /**
     * Reads the pixel sizes of the background and both indicators once, at construction; layout
     * does not change them.
     */
    private void initDimens() {
        dpadSize = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_188px);
        insideIndicatorSize = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_182px);
        outsideIndicatorSize = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_204px);
    }

    private void updateKeys(int[] newKeys) {
        // With nothing held, every key in newKeys other than KEYCODE_UNKNOWN is pressed; otherwise
        // the two loops take set differences, so keys kept across sectors send nothing. Example:
        // held {DOWN, RIGHT} and new {RIGHT} sends only a key-up for DOWN; held {RIGHT} and new
        // {DOWN, RIGHT} sends only a key-down for DOWN. Key-ups go out before key-downs, and the
        // caller stores newKeys into pressedKeys afterwards.
        if (pressedKeys == null) {
            for (int newKey : newKeys) {
                if (newKey != KeyEvent.KEYCODE_UNKNOWN) {
                    notifyKeyDown(newKey);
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
                    notifyKeyUp(oldKey);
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
                    notifyKeyDown(newKey);
                }
            }
        }
    }

    /**
     * 根据角度映射到方向
     * 0 右
     * 2 下
     * 4 左
     * 6 上
     * 奇数为相邻两个方向的组合
     */
    private int[] getKeysForAngle(float angle) {
        // The fractional sector is truncated, so 1.3 gives index 1 and the pair DOWN and RIGHT,
        // while 2.9 gives DOWN alone. Even indexes return one key; odd indexes fall through and
        // build a two-key array.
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

    /**
     * 当触摸释放时，重置flags
     */
    private void resetIndicator() {
        // State 0 selects the normal bitmap in onDraw, and invalidate schedules the redraw.
        indicatorState = 0;
        indicatorRotation = 0;
        invalidate();
    }

    /**
     * 根据当前手指的绝对角度判断显示哪个indicator，以及rotation的角度
     */
    private void setIndicatorAngle(float angle) {
        // Even sectors show the rotated single-direction bitmap, and odd sectors show the pressed
        // inner bitmap plus the rotated outer ring. The rotation steps 90 degrees every two
        // sectors, (index / 2 + 1) % 4 * 90, so sectors 6 (up) and 7 are drawn unrotated and
        // sector 2 (down) is turned 180.
        switch ((int) angle % 8) {
            case 0:
                indicatorState = 1;
                indicatorRotation = 90;
                break;
            case 1:
                indicatorState = 2;
                indicatorRotation = 90;
                break;
            case 2:
                indicatorState = 1;
                indicatorRotation = 180;
                break;
            case 3:
                indicatorState = 2;
                indicatorRotation = 180;
                break;
            case 4:
                indicatorState = 1;
                indicatorRotation = 270;
                break;
            case 5:
                indicatorState = 2;
                indicatorRotation = 270;
                break;
            case 6:
                indicatorState = 1;
                indicatorRotation = 0;
                break;
            case 7:
                indicatorState = 2;
                indicatorRotation = 0;
                break;
            default:
                indicatorState = 0;
                indicatorRotation = 0;
                break;
        }
        invalidate();
    }

    /**
     * 根据触摸坐标点，获取当前扇形区域
     */
    private void handleTouch(int x, int y) {
        // Indicator updates on every touch, but key events are throttled below; a move inside the
        // dead zone releases the keys pressed. A newer touch replaces a throttled one.
        removeCallbacks(pendingTouch);
        // In the dead zone the empty array makes updateKeys send a key-up for each held key, with
        // no throttling and without touching lastEventTime; the indicator keeps its last look.
        float sectorIndex = getSectorIndex(x, y, 8);
        if (sectorIndex < 0f) {
            updateKeys(new int[0]);
            pressedKeys = null;
            return;
        }
        // The indicator follows every point, even while key sends are being throttled.
        setIndicatorAngle(sectorIndex);
        long now = System.currentTimeMillis();
        // 避免事件抖动，防止一个事件里发送多个按钮事件
        if (now - lastEventTime < 50) {
            pendingX = x;
            pendingY = y;
            postDelayed(pendingTouch, 50 - (now - lastEventTime));
            return;
        }
        // lastEventTime only advances when keys are actually evaluated and sent, so the window is
        // measured from the last send, not from the last touch.
        lastEventTime = now;
        int[] newKeys = getKeysForAngle(sectorIndex);
        updateKeys(newKeys);
        // Stored after updateKeys, so the diff inside it compared against the previous set.
        pressedKeys = newKeys;
    }

    private Point getBasePoint() {
        return getCenterPoint();
    }

    /**
     * Bitmaps are decoded on first draw and kept for the life of the view.
     */
    private Bitmap getBckBitmap() {
        if (backgroundBitmap == null) {
            backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dpad_bck);
        }
        return backgroundBitmap;
    }

    private Rect getBckRect() {
        if (backgroundRect == null) {
            backgroundRect = new Rect();
            Gravity.apply(gravity, dpadSize, dpadSize, getEffectRect(), backgroundRect);
        }
        return backgroundRect;
    }

    private Point getCenterPoint() {
        if (centerPoint == null) {
            Rect effectRect = getEffectRect();
            centerPoint = new Point(effectRect.centerX(), effectRect.centerY());
        }
        return centerPoint;
    }

    private int getDiameter() {
        // 0 means not computed yet; if the effect rect is empty at the first call the result stays
        // 0 and is computed again on the next call.
        if (diameter == 0) {
            Rect effectRect = getEffectRect();
            diameter = Math.min(effectRect.width(), effectRect.height());
        }
        return diameter;
    }

    /**
     * 单个方向键按下时的indicator图片
     */
    private Bitmap getInsideIndicatorBitmap() {
        if (insideIndicatorUpBitmap == null) {
            insideIndicatorUpBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dpad_indicator_up);
        }
        return insideIndicatorUpBitmap;
    }

    /**
     * 未按下状态的indicator图片
     */
    private Bitmap getInsideIndicatorNormalBitmap() {
        if (insideIndicatorNormalBitmap == null) {
            insideIndicatorNormalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dpad_indicator_normal);
        }
        return insideIndicatorNormalBitmap;
    }

    private Bitmap getInsideIndicatorPressBitmap() {
        if (insideIndicatorPressBitmap == null) {
            insideIndicatorPressBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dpad_indicator_press);
        }
        return insideIndicatorPressBitmap;
    }

    private Rect getInsideIndicatorRect() {
        if (insideIndicatorRect == null) {
            insideIndicatorRect = new Rect();
            Gravity.apply(gravity, insideIndicatorSize, insideIndicatorSize, getEffectRect(), insideIndicatorRect);
        }
        return insideIndicatorRect;
    }

    /**
     * 斜方向按下时外圈显示的图片
     */
    private Bitmap getOutsideIndicatorBitmap() {
        if (outsideIndicatorBitmap == null) {
            outsideIndicatorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dpad_indicator_up_right);
        }
        return outsideIndicatorBitmap;
    }

    private Rect getOutsideIndicatorRect() {
        if (outsideIndicatorRect == null) {
            outsideIndicatorRect = new Rect();
            Gravity.apply(gravity, outsideIndicatorSize, outsideIndicatorSize, getEffectRect(), outsideIndicatorRect);
        }
        return outsideIndicatorRect;
    }

    /**
     * Half the shorter side of the effect rect, using integer division; getSectorIndex halves it
     * again for the dead zone.
     */
    private int getRadius() {
        return getDiameter() / 2;
    }

    public void notifyKeyDown(int key) {
        if (listener == null) {
            return;
        }
        listener.onKeyDown(key);
    }

    @Override
    public void onTouchMove(int x, int y) {
        // Down and move share one path, so a press that lands outside the dead zone sends keys at
        // once, unless it falls within 50 ms of the previous send.
        handleTouch(x, y);
    }

    @Override
    public void onTouchRelease(boolean isInLockMode) {
        // The indicator always resets, and the keys are released also when the touch is cancelled.
        removeCallbacks(pendingTouch);
        // pressedKeys is cleared before the key-ups go out, so the view already shows no held keys
        // while the listener runs.
        resetIndicator();
        if (pressedKeys == null) {
            return;
        }
        int[] oldKeys = pressedKeys;
        pressedKeys = null;
        for (int oldKey : oldKeys) {
            if (oldKey != KeyEvent.KEYCODE_UNKNOWN) {
                notifyKeyUp(oldKey);
            }
        }
    }

    public void notifyKeyUp(int key) {
        if (listener == null) {
            return;
        }
        listener.onKeyUp(key);
    }

    @Override
    public void onTouchDown(int x, int y) {
        handleTouch(x, y);
    }

    public Paint getPaint() {
        if (paint == null) {
            paint = new Paint();
        }
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 整个方向盘的背景
        canvas.drawBitmap(getBckBitmap(), null, getBckRect(), getPaint());
        // save and restore confine the rotation to the indicator; in state 2 the rotation is
        // applied only after the inner pressed bitmap is drawn, so only the outer ring turns.
        canvas.save();
        if (indicatorState == 1) {
            Rect indicatorRect = getInsideIndicatorRect();
            canvas.rotate(indicatorRotation, indicatorRect.centerX(), indicatorRect.centerY());
            canvas.drawBitmap(getInsideIndicatorBitmap(), null, indicatorRect, getPaint());
        } else if (indicatorState == 2) {
            Rect indicatorRect = getInsideIndicatorRect();
            canvas.drawBitmap(getInsideIndicatorPressBitmap(), null, indicatorRect, getPaint());
            Rect indicatorRect2 = getOutsideIndicatorRect();
            canvas.rotate(indicatorRotation, indicatorRect2.centerX(), indicatorRect2.centerY());
            canvas.drawBitmap(getOutsideIndicatorBitmap(), null, indicatorRect2, getPaint());
        } else {
            Rect indicatorRect = getInsideIndicatorRect();
            canvas.drawBitmap(getInsideIndicatorNormalBitmap(), null, indicatorRect, getPaint());
        }
        canvas.restore();
    }

    public void setOnDpadKeyEventListener(DpadView.OnDpadKeyEventListener l) {
        listener = l;
    }

}
