/*
 * A single-line text view that draws its text twice in the same place: an unselected colour at
 * opacity 1 - textAlpha, then a selected colour at textAlpha, so values between 0 and 1 cross-fade
 * the two. At exactly 1 it switches to the selected size in bold and at exactly 0 to the
 * unselected size in the default face; between those it keeps the last size. onMeasure sizes it by
 * the larger text size and fixes the text origin that onDraw uses. Text and sizes must be set
 * before measuring, since onMeasure reads text.length().
 */
package com.tencent.wegame.moment.fminfo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;

public class TabTextView extends View {
  private String text;
  private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Rect textBounds = new Rect();
  private float textAlpha;
  private int originalColor;
  private int changeColor;
  private int unselectTextSize;
  private int selectTextSize;
  /**
   * Text origin computed in onMeasure and reused by both draw passes.
   */
  private int textX, textY;

  public TabTextView(Context context) {
    super(context);
  }

  private int measureHeight(int measureSpec) {
    int specMode = MeasureSpec.getMode(measureSpec);
    int specSize = MeasureSpec.getSize(measureSpec);

    int result = 0;
    switch (specMode) {
      case MeasureSpec.AT_MOST:
      case MeasureSpec.UNSPECIFIED:
        result = textBounds.height() + getPaddingTop() + getPaddingBottom();
        break;
      case MeasureSpec.EXACTLY:
        result = specSize;
        break;
    }
    // AT_MOST caps the content size at the offered size; UNSPECIFIED uses it as is.
    return (specMode == MeasureSpec.AT_MOST) ? Math.min(result, specSize) : result;
  }

  private int measureWidth(int measureSpec) {
    int specMode = MeasureSpec.getMode(measureSpec);
    int specSize = MeasureSpec.getSize(measureSpec);

    int result = 0;
    switch (specMode) {
      case MeasureSpec.AT_MOST:
      case MeasureSpec.UNSPECIFIED:
        result = textBounds.width() + getPaddingLeft() + getPaddingRight();
        break;
      case MeasureSpec.EXACTLY:
        result = specSize;
        break;
    }
    return (specMode == MeasureSpec.AT_MOST) ? Math.min(result, specSize) : result;
  }

  public void onDraw(Canvas canvas) {
    if (textAlpha == 1.0f) {
      textPaint.setTextSize(selectTextSize);
      Typeface tf = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);//设置字体为粗体
      textPaint.setTypeface(tf);
    } else if (textAlpha == 0f) {
      textPaint.setTextSize(unselectTextSize);
      textPaint.setTypeface(Typeface.DEFAULT);
    }
    // E.g. textAlpha 0.3 gives ceil(76.5) = 77, so the selected text draws at 77 and the
    // unselected at 255 - 77 = 178.
    int alpha = (int) Math.ceil((textAlpha * 255));

    // Unselected text draws first, so the selected layer lies on top of it.
    drawUnselectedText(canvas, alpha);
    drawSelectedText(canvas, alpha);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Measuring at the larger size keeps the bounds big enough for the text at either size.
    textPaint.setTextSize(selectTextSize > unselectTextSize ? selectTextSize : unselectTextSize);
    textPaint.getTextBounds(text, 0, text.length(), textBounds);

    setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
    // Font metric top is negative, so subtracting top / 4 moves the baseline down; textX centres
    // the measured text width.
    int baseLineY = (getMeasuredHeight() - fontMetricsInt.bottom) / 2 - fontMetricsInt.top / 4;
    textX = getMeasuredWidth() / 2 - textBounds.width() / 2;
    textY = baseLineY;
  }

  public void setChangeColor(int changeColor) {
    this.changeColor = changeColor;
  }

  public void setIsSelecte(boolean isSelecte) {
  }

  public void setOriginalColor(int originalColor) {
    this.originalColor = originalColor;
  }

  public void setSelectTextSize(int size) {
    this.selectTextSize = size;
  }

  public void setText(String content) {
    this.text = content;
  }

  public void setTextAlpha(float textAlpha) {
    this.textAlpha = textAlpha;
    invalidateSafely();
  }

  public void setUnSelectTextSize(int unselectTextSize) {
    this.unselectTextSize = unselectTextSize;
  }

  private void drawSelectedText(Canvas canvas, int alpha) {
    textPaint.setColor(changeColor);
    textPaint.setAlpha(alpha);
    canvas.drawText(text, textX, textY, textPaint);
  }

  private void drawUnselectedText(Canvas canvas, int alpha) {
    textPaint.setColor(originalColor);
    textPaint.setAlpha(255 - alpha);
    canvas.drawText(text, textX, textY, textPaint);
  }

  /**
   * Calls invalidate on the main thread and postInvalidate from any other thread.
   */
  private void invalidateSafely() {
    if (Looper.getMainLooper() == Looper.myLooper()) {
      invalidate();
    } else {
      postInvalidate();
    }
  }
}
