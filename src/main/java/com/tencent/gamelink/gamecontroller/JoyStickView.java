/*
 * Implements a floating joystick: the finger's down point becomes the stick center, and each move
 * sends the finger's offset from that center divided by the radius, so values lie within about -1
 * to 1. When the finger goes past the radius, the center is dragged along behind it so the offset
 * stays on the rim. The drawn indicator sits at the content rect center plus the same pixel
 * offset; the content rect is a fixed square of twice the radius, placed by gravity in the effect
 * rect wherever the touch began. Release sends (0, 0), recenters the indicator and clears
 * centerPoint, which also switches back to the normal bitmap, and every touch event is also fed to
 * a TapDetector whose tap calls callOnClick.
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
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import app.ui.res.R;

/**
 * 摇杆控件
 * 以手指按下点为中心，将手指偏移量按半径归一化后通知监听者；
 * 偏移超出半径时，中心点跟随手指移动。
 */
public class JoyStickView extends TouchControlView {

    /**
     * 摇杆移动监听
     */
    public interface OnJoyStickEventListener {
        /**
         * 我们将事件抽象为摇杆移动的x、y轴的偏移量
         * joyStickView 当前摇杆视图
         * normalizedX 当前摇杆中心点的x轴偏移量
         * normalizedY 当前摇杆中心点的y轴偏移量
         */
        void onJoyStickMove(View joyStickView, float normalizedX, float normalizedY);
    }

    /**
     * 背景半径
     */
    private int radius;
    /**
     * 小图标大小
     */
    private int indicatorSize;
    /**
     * 背景图片
     */
    private Bitmap backgroundBitmap;
    /**
     * 正常情况的图片
     */
    private Bitmap normalIndicatorBitmap;
    /**
     * 触摸中显示的图标
     */
    private Bitmap horverIndicatorBitmap;
    /**
     * Square of the joystick diameter placed by gravity in the effect rect; computed once and
     * reused for the background and the indicator's rest position.
     */
    private Rect contentRect;
    /**
     * 手指接触的中心点
     */
    protected Point centerPoint;
    private Paint paint;
    /**
     * 内容区域的对齐方式
     */
    protected int gravity = Gravity.CENTER;
    /**
     * 图标位置，最终的坐标点，决定绘制图标时的坐标
     */
    private Point indicatorPoint;
    /**
     * 图标位置
     */
    Rect indicatorRect = new Rect();
    /**
     * 内容区域中心点
     */
    private Point contentCenter;
    /**
     * 最小移动距离
     */
    private int minMoveDistance;
    /**
     * 上一次的touch move过程中的触发的点
     */
    private Point lastPoint;
    private OnJoyStickEventListener listener;
    /**
     * 点击检测
     */
    private TapDetector longPressDetector;

    public JoyStickView(Context context) {
        super(context);
        initView();
    }

    public JoyStickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public JoyStickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public JoyStickView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * 获取中心图标
     */
    private Bitmap getCurrentIndicatorBitmap() {
        if (isTouchReleased()) {
            return getIndicatorBitmap0();
        }
        return getIndicatorBitmap1();
    }

    /**
     * 将超出外环的偏移量缩放到外环边沿
     *
     * @param dx     x轴偏移量
     * @param dy     y轴偏移量
     * @param radius 当前偏移量的长度
     * @return 缩放后的偏移量
     */
    private Point clampToRadius(int dx, int dy, int radius) {
        // The third argument is the current offset length, not the target; each component is
        // scaled by getRadius() / length using integer division. Example: radius 100 and offset
        // (120, 160) with length 200 gives (60, 80). On an axis, the other component stays 0 and
        // the nonzero one becomes plus or minus the radius exactly.
        int dv = radius;
        Point resultPoint = new Point();
        if (dx == 0) {
            resultPoint.y = getRadius() * (int) Math.signum(dy);
            return resultPoint;
        }
        if (dy == 0) {
            resultPoint.x = getRadius() * (int) Math.signum(dx);
            return resultPoint;
        }
        resultPoint.x = dx * getRadius() / dv;
        resultPoint.y = dy * getRadius() / dv;
        return resultPoint;
    }

    /**
     * 摇杆view移动
     *
     * @param x 移动x轴的位移量
     * @param y 移动y轴的位移量
     */
    private void notifyJoyStickMove(float x, float y) {
        Log.v("JoyStickView", "notifyJoyStickMove: x=" + x + ", y=" + y);
        if (listener != null) {
            listener.onJoyStickMove(this, x, y);
        }
    }

    private void initView() {
        //初始化尺寸和点击检测
        radius = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_94px);
        indicatorSize = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_84px);
        minMoveDistance = 0;
        longPressDetector = new TapDetector(getContext()) {
            @Override
            protected void onTap() {
                JoyStickView.this.callOnClick();
            }
        };
    }

    /**
     * 更新图标位置
     *
     * @param x x轴位移
     * @param y y轴位移
     */
    private void updateIndicator(int x, int y) {
        // Offsets are added to the fixed content center, not to the touch point, so the indicator
        // moves within the drawn background wherever the finger started.
        indicatorPoint.x = getContentCenter().x + x;
        indicatorPoint.y = getContentCenter().y + y;
        invalidate();
    }

    private boolean isTouchReleased() {
        return centerPoint == null;
    }

    /**
     * 将图标复位到中心
     */
    private void centerIndicator() {
        updateIndicator(0, 0);
    }

    /**
     * 获取摇杆区域的直径
     */
    private int getDiameter() {
        return radius * 2;
    }

    private Point getIndicatorPoint() {
        // Created lazily at the content center; updateIndicator writes into this same Point.
        if (indicatorPoint == null) {
            indicatorPoint = new Point(getContentCenter().x, getContentCenter().y);
        }
        return indicatorPoint;
    }

    @Override
    public void onTouchMove(int x, int y) {
        //手指不动，不需要重绘
        if (lastPoint != null && GeometryUtils.pointDistance(lastPoint.x,
                lastPoint.y, x, y) < minMoveDistance) {
            return;
        }
        // Only moves that pass the filter become lastPoint and reach the tap detector, so small
        // steps are measured from the last accepted point.
        lastPoint = new Point(x, y);
        longPressDetector.onTouchMove(x, y);
        int dx = x - centerPoint.x, dy = y - centerPoint.y;
        int dv = GeometryUtils.vectorLength(dx, dy);
        // Past the radius, the offset is clamped and centerPoint is moved so the finger stays
        // exactly one clamped offset away, making the stick follow the finger instead of
        // saturating in place. Example with radius 100: finger at (320, 360) and center (200, 200)
        // gives (120, 160), clamped to (60, 80), and the center becomes (260, 280).
        if (dv > getRadius()) {
            Point point = clampToRadius(dx, dy, dv);
            dx = point.x;
            dy = point.y;
            centerPoint.x = x - dx;
            centerPoint.y = y - dy;
        }
        // Divided by the radius, so a clamped offset has about unit length: (60, 80) reports (0.6,
        // 0.8).
        float mouseInputX = dx / (float) getRadius();
        float mouseInputY = dy / (float) getRadius();
        notifyJoyStickMove(mouseInputX, mouseInputY);
        updateIndicator(dx, dy);
    }

    @Override
    public void onTouchRelease(boolean isInLockMode) {
        // The tap detector sees the release first; then the listener always gets a final (0, 0),
        // so a stick held off-center returns to rest.
        longPressDetector.onTouchRelease(isInLockMode);
        notifyJoyStickMove(0, 0);
        centerIndicator();
        //中心值重置，停止绘制移动的图标
        centerPoint = null;
        // Cleared so the first move of the next touch is never filtered.
        lastPoint = null;
    }

    @Override
    public void onTouchDown(int x, int y) {
        Log.d("JoyStickView", "touch event start");
        //x，y为相对于JoyStickView布局的坐标位置，而centerPoint选择手指初始坐标
        centerPoint = new Point(x, y);
        longPressDetector.onTouchDown(x, y);
    }

    public Bitmap getBackgroundBitmap() {
        if (backgroundBitmap == null) {
            backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.joystick_bck);
        }
        return backgroundBitmap;
    }

    protected Point getContentCenter() {
        if (contentCenter == null) {
            contentCenter = new Point(getContentRect().centerX(), getContentRect().centerY());
        }
        return contentCenter;
    }

    protected Rect getContentRect() {
        if (contentRect == null) {
            contentRect = new Rect();
            Rect effectRect = getEffectRect();
            Gravity.apply(gravity, getDiameter(), getDiameter(), effectRect, contentRect);
        }
        return contentRect;
    }

    public Bitmap getIndicatorBitmap0() {
        if (normalIndicatorBitmap == null) {
            normalIndicatorBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.joystick_indicator_normal);
        }
        return normalIndicatorBitmap;
    }

    public Bitmap getIndicatorBitmap1() {
        if (horverIndicatorBitmap == null) {
            horverIndicatorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.joystick_indicator_horver);
        }
        return horverIndicatorBitmap;
    }

    public Paint getPaint() {
        if (paint == null) {
            paint = new Paint();
        }
        return paint;
    }

    protected int getRadius() {
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制背景
        Rect contentRect = getContentRect();
        Bitmap backgroundBitmap = getBackgroundBitmap();
        Paint paint = getPaint();
        canvas.drawBitmap(backgroundBitmap, null, contentRect, paint);
        //绘制中心图标
        Point ip = getIndicatorPoint();
        // The indicator square is centered on indicatorPoint; with an odd indicatorSize, integer
        // halving makes it one pixel narrower.
        int d = indicatorSize / 2;
        indicatorRect.set(ip.x - d, ip.y - d, ip.x + d, ip.y + d);
        canvas.drawBitmap(getCurrentIndicatorBitmap(), null, indicatorRect, getPaint());
    }

    public void setOnJoyStickEventListener(JoyStickView.OnJoyStickEventListener l) {
        listener = l;
    }
}
