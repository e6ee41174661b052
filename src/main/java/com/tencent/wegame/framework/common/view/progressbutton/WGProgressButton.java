/*
 * Custom view drawing a rounded button that shows either a plain fill or a download progress bar,
 * with centred text whose colour flips where the progress edge crosses it. Colours, stroke, radius
 * and text size come from XML attributes and can be changed by setters. onDraw paints the
 * background and then the text according to state (0 plain, 1 progress). progressRatio is computed
 * while drawing the background and reused when drawing the text, so that order matters. Many
 * setters do not call invalidate, so their change shows only at the next redraw.
 */
package com.tencent.wegame.framework.common.view.progressbutton;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.tencent.wegame.framework.common.ColorResources;
import com.tencent.wegame.framework.common.CommonResources;
import com.tencent.wegame.framework.common.StringIds;

@SuppressLint("AppCompatCustomView")
public class WGProgressButton extends View {

    /* 背景颜色 */
    private int backgroundColor;
    /* 用于实现渐变显示效果 */
    private int backgroundSecondColor;
    /* 进度前进部分的颜色渐变 */
    private LinearGradient progressGradient;
    /* 文字部分的颜色渐变 */
    private LinearGradient textGradient;
    /* 文字大小 */
    private float textSize = 50f;
    /* 按钮边框颜色 */
    private int strokeColor;
    /* 最小的进度值 */
    private int minProgress;
    /* 最大的进度值 */
    private int maxProgress;
    /* 按钮状态,0为普通状态,1为进度状态 */
    private int state;
    /* 文字颜色 */
    private int textColor;
    /* 文字覆盖颜色 */
    private int textCoverColor;
    /* 按钮按下的背景 */
    private int pressBackgroundColor;
    /* 按钮按下还原背景 */
    private int defaultBackgroundColor;
    /* 是否启用按下状态 */
    private boolean pressStateEnabled = false;
    /* 进度条的比率 */
    private float progressRatio;
    /* 进度百分比 */
    private float progress = -1;
    /* 按钮边框宽度 */
    private float strokeWidth;
    /* 按钮圆角半径 */
    private float buttonRadius;

    /* 边框画笔 */
    private Paint strokePaint;
    /* 进度画笔 */
    private Paint fillPaint;
    /* 文本画笔 */
    private volatile Paint textPaint;

    /* 绘制进度条矩形范围 */
    private RectF buttonRect = new RectF();

    /* 文本内容 */
    private String currentText = "";

    public WGProgressButton(Context context) {
        // Passing null attrs makes every attribute fall back to the defaults in readAttributes.
        this(context, null);
    }

    public WGProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor no attributes are read and no paints are created. onDraw also skips
        // drawing there, because the paints would be null.
        if (!isInEditMode()) {
            readAttributes(context, attrs);
            initPaints();
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray localTypedArray = context.obtainStyledAttributes(attrs, CommonResources.WGProgressButton);
        backgroundColor = localTypedArray.getColor(CommonResources.WGProgressButton_progressbtn_background_color, Color.parseColor("#6699ff"));
        // Keeps the unpressed colour so drawableStateChanged can restore backgroundColor after a
        // press.
        defaultBackgroundColor = backgroundColor;
        backgroundSecondColor = localTypedArray.getColor(CommonResources.WGProgressButton_progressbtn_background_second_color, Color.LTGRAY);
        strokeColor = localTypedArray.getColor(CommonResources.WGProgressButton_progressbtn_stroke_color, Color.LTGRAY);
        // Stroke width is read as a plain float and used in pixels, unlike radius and text size,
        // which are converted from dp.
        strokeWidth = localTypedArray.getFloat(CommonResources.WGProgressButton_progressbtn_stroke_width, 2);
        pressBackgroundColor = localTypedArray.getColor(CommonResources.WGProgressButton_progressbtn_press_background_color, Color.LTGRAY);
        buttonRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                localTypedArray.getFloat(CommonResources.WGProgressButton_progressbtn_radius, 0),
                getResources().getDisplayMetrics());
        // Text size is given in dp and converted by display density, e.g. 14 at density 3 gives 42
        // px.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                localTypedArray.getFloat(CommonResources.WGProgressButton_progressbtn_text_size, 50f),
                getResources().getDisplayMetrics());
        // Text colour defaults to the background colour, a case that plain-mode drawText handles
        // specially.
        textColor = localTypedArray.getColor(CommonResources.WGProgressButton_progressbtn_text_color, backgroundColor);
        textCoverColor = localTypedArray.getColor(CommonResources.WGProgressButton_progressbtn_text_covercolor, Color.WHITE);
        localTypedArray.recycle();
    }

    private void initPaints() {
        // Fixes the range to 0..100 and resets progress to 0, replacing the field's initial -1.
        maxProgress = 100;
        minProgress = 0;
        progress = 0;
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        setLayerType(LAYER_TYPE_SOFTWARE, textPaint);
        state = 0;
        invalidate();
    }

    private void drawBackground(Canvas canvas) {
        // A 2 px inset on every side keeps the stroke, which is centred on the rectangle edge,
        // from being cut off by the view bounds.
        final int left = 2;
        final int top = 2;
        final int offsetFromEdge = 2; //距离边缘的偏移量
        buttonRect.left = left;
        buttonRect.top = top;
        buttonRect.right = getMeasuredWidth() - offsetFromEdge;
        buttonRect.bottom = getMeasuredHeight() - offsetFromEdge;
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        switch (state) {
            // Plain mode clears any shader left by progress mode, fills solid with
            // backgroundColor, then draws the border.
            case 0:
                fillPaint.setShader(null);
                fillPaint.setColor(backgroundColor);
                canvas.drawRoundRect(this.buttonRect, buttonRadius, buttonRadius, fillPaint);
                canvas.drawRoundRect(this.buttonRect, buttonRadius, buttonRadius, strokePaint);
                break;
            case 1:
                // progressRatio is progress over maxProgress and ignores minProgress, e.g. 35 of
                // 100 gives 0.35. drawText reads this value, and in plain mode it keeps whatever
                // was last computed.
                progressRatio = progress / ((float) maxProgress);
                // Two colours with stops 0.001 apart form a hard edge. With a ratio of 0.35,
                // everything left of 35% of the width is backgroundSecondColor and everything
                // right of it is backgroundColor, and CLAMP extends each colour out to its side.
                progressGradient = new LinearGradient(0, 0, getMeasuredWidth(), 0, new int[]{backgroundSecondColor, backgroundColor},
                        new float[]{progressRatio, progressRatio + 0.001f}, Shader.TileMode.CLAMP);
                fillPaint.setColor(getResources().getColor(ColorResources.C3));
                fillPaint.setShader(progressGradient);
                canvas.drawRoundRect(this.buttonRect, buttonRadius, buttonRadius, fillPaint);
                canvas.drawRoundRect(this.buttonRect, buttonRadius, buttonRadius, strokePaint);
                break;
            default:
                break;
        }
    }


    /**
     * 绘制按钮描述的文字
     * @param canvas 传入画布
     */
    private void drawText(Canvas canvas) {
        // This baseline centres the glyph box vertically. For example, height 100, ascent -30 and
        // descent 10 give 50 - (5 - 15) = 60.
        float baseline = (getMeasuredHeight() >> 1) - (textPaint.descent() / 2 + textPaint.ascent() / 2);
        if (currentText == null) {
            currentText = "";
        }
        float textMeasuredWidth = textPaint.measureText(currentText); // 已有文本,将要绘制的文字的总宽度
        // X of the progress edge, taken from the ratio drawBackground last set, so drawBackground
        // must run first.
        float baseProgressX = (float) getMeasuredWidth() * progressRatio;
        switch (state) {
            case 0:
                textPaint.setShader(null);
                // When textColor equals the background (its XML default), textCoverColor is used
                // instead so the text stays visible.
                textPaint.setColor(textColor == backgroundColor ? textCoverColor : textColor);
                canvas.drawText(currentText, (getMeasuredWidth() - textMeasuredWidth) / 2, baseline, textPaint);
                break;
            case 1:
                // 文字左边缘的横坐标
                float beBaseProgressX = (getMeasuredWidth() >> 1) - textMeasuredWidth / 2;
                // 文字右边缘的横坐标
                final float beCoverProgressX = (getMeasuredWidth() >> 1) + textMeasuredWidth / 2;
                // 进度边缘颜色渐变
                float ratio = (textMeasuredWidth / 2 - (getMeasuredWidth() >> 1) + baseProgressX) / textMeasuredWidth;
                // The three cases depend on where the progress edge lies relative to the text's
                // left and right edges. In the partial case the edge is mapped into the text's own
                // span. For example, width 300 and text 100 wide spanning 100..200, with the edge
                // at 150, give ratio (50 - 150 + 150)/100 = 0.5, so the left half takes textColor
                // and the right half textCoverColor.
                if (baseProgressX <= beBaseProgressX) { // 还未覆盖到文字
                    textPaint.setShader(null);
                    textPaint.setColor(textCoverColor);
                } else if (beBaseProgressX < baseProgressX && baseProgressX <= beCoverProgressX) { // 有一半覆盖到文字
                    textGradient = new LinearGradient((getMeasuredWidth() - textMeasuredWidth) / 2, 0, (getMeasuredWidth() + textMeasuredWidth) / 2, 0,
                            new int[]{textColor, textCoverColor}, new float[]{ratio, ratio + 0.001f}, Shader.TileMode.CLAMP);
                    textPaint.setColor(textCoverColor);
                    textPaint.setShader(textGradient);
                } else { // 覆盖完文字
                    textPaint.setShader(null);
                    textPaint.setColor(textColor);
                }
                canvas.drawText(currentText, (getMeasuredWidth() - textMeasuredWidth) / 2, baseline, textPaint);
                break;
            default:
                break;
        }
    }

    private void drawContent(Canvas canvas) {
        drawBackground(canvas);
        drawText(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isInEditMode()) {
            drawContent(canvas);
        }
    }

    /**
     * 设置边框颜色
     * @param strokeColor 边框颜色
     */
    public void setBackgroundStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    /**
     * 设置按钮圆角半径
     * @param buttonRadius 圆角半径
     */
    public void setButtonRadius(float buttonRadius) {
        this.buttonRadius = buttonRadius;
    }

    /**
     * 设置按钮的文本内容
     *
     * @param currentText 文本内容
     */
    public void setCurrentText(String currentText) {
        // Repaints at once, and a null value is drawn as empty text by drawText.
        this.currentText = currentText;
        invalidate();
    }

    /**
     * 设置是否启用点击效果
     * @param enable 点击效果
     */
    public void setEnablePressStateChanged(boolean enable) {
        this.pressStateEnabled = enable;
    }

    /**
     * 设置最大进度
     *
     * @param maxProgress 最大进度
     */
    public void setMaxProgress(int maxProgress) {
        // Serves as the divisor for progressRatio and the upper limit in setDownloadProgress. With
        // 0, progress / 0f gives Infinity or NaN.
        this.maxProgress = maxProgress;
    }

    /**
     * 设置最小进度
     *
     * @param minProgress 最小进度
     */
    public void setMinProgress(int minProgress) {
        // Only setDownloadProgress reads this value, and the drawn ratio ignores it.
        this.minProgress = minProgress;
    }

    /**
     * 设置按钮按下的背景颜色
     * @param color 按下颜色
     */
    public void setPressBackgroundColor(int color) {
        this.pressBackgroundColor = color;
    }

    /**
     * 设置背景色
     *
     * @param color 背景色
     */
    public void setProgressBtnBackgroundColor(int color) {
        // Also updates the restore colour, so releasing a press returns the button to this colour.
        this.backgroundColor = color;
        this.defaultBackgroundColor = color;
    }

    /**
     * 设置背景辅助色
     *
     * @param color 背景辅助色(可和背景保持同色,此值用来实现背景渐变效果)。
     */
    public void setProgressBtnBackgroundSecondColor(int color) {
        // In progress mode this colour fills the part left of the progress edge.
        backgroundSecondColor = color;
    }

    /**
     * 设置按钮状态
     *
     * @param state 按钮状态,0为普通状态,1为进度状态
     */
    public void setState(int state) {
        if (this.state != state) {
            this.state = state;
            invalidate();
        }
    }

    /**
     * 设置文字颜色
     *
     * @param color 文字颜色
     */
    public void setTextColor(int color) {
        this.textColor = color;
    }

    /**
     * 设置文字覆盖颜色
     *
     * @param color 文字颜色
     */
    public void setTextCoverColor(int color) {
        this.textCoverColor = color;
    }

    /**
     * 设置文字大小
     *
     * @param textSize 文字大小
     */
    public void setTextSize(float textSize) {
        // The value is used directly as pixels, unlike the XML size, which is converted from dp.
        // No redraw is triggered.
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
    }

    public float getButtonRadius() {
        return buttonRadius;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getMinProgress() {
        return minProgress;
    }

    public float getProgress() {
        return progress;
    }

    public int getState() {
        return state;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextCoverColor() {
        return textCoverColor;
    }

    public float getTextSize() {
        return textSize;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Press feedback applies only when it is enabled, a non-zero press colour is set and the
        // button is not in progress mode. It swaps backgroundColor, which plain mode paints.
        if (pressStateEnabled && pressBackgroundColor != 0 && state != 1) {
            if (isPressed()) {
                this.backgroundColor = pressBackgroundColor;
            } else {
                this.backgroundColor = defaultBackgroundColor;
            }
            invalidate();
        }
    }

    /**
     * 设置文本内容及进度值。
     *
     * @param text     文字内容
     * @param progress 进度值
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTextAndProgress(String text, float progress) {
        // Stores the text and progress without range checks, then redraws. The bar is drawn only
        // while state is 1.
        currentText = text;
        this.progress = progress;
        invalidate();
    }


    /**
     * 用来服务下载数据更新
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setDownloadProgress(String textPrefix, float progress) {
        // Within [min, max) the text becomes the prefix plus the downloaded string formatted with
        // the progress cut to an int, e.g. 42.7 gives 42. Below min, only progress is reset to 0
        // and the text is kept. At or above max, progress is pinned to 100 and the text is
        // formatted with 100.
        if (progress >= minProgress && progress < maxProgress) {
            currentText = textPrefix + getResources().getString(StringIds.downloaded, (int) progress);
            this.progress = progress;
        } else if (progress < minProgress) {
            this.progress = 0;
        } else if (progress >= maxProgress) {
            this.progress = 100;
            currentText = textPrefix + getResources().getString(StringIds.downloaded, (int) this.progress);
        }
        invalidate();
    }
}
