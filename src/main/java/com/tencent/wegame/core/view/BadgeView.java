/*
 * Red-dot or count badge drawn by hand on a canvas and placed over another view. Setters update
 * text, size and paint fields and call invalidate, and onDraw paints the background shape and
 * centers badgeText unless hidden is set. setCountWithLimit and updateRedPoint choose text and dp
 * size from a count and a RedPointStyle. attachTo puts the badge in a FrameLayout beside its
 * target, wrapping the target when needed, so the gravity in its FrameLayout.LayoutParams
 * positions it.
 */
package com.tencent.wegame.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.log2.Logger;

import common.ui.redpoint.GameRecyclerHandler;
import app.util.RedPointStyle;

public class BadgeView extends GameRecyclerHandler {
    // 1 circle, 2 rectangle, 3 oval, 4 rounded rectangle, 5 square
    private int shape = 4;
    private int textSizePx;
    private int textColor = Color.WHITE;
    private int backgroundColor = Color.rgb(0xde, 44, 40);

    private String badgeText = "";

    private float textHeight;
    private int gravity = Gravity.TOP | Gravity.RIGHT;
    /**
     * Starts true, so nothing is drawn until a count above zero or explicit text is set.
     */
    private boolean hidden = true;

    private Paint textPaint;
    private Paint backgroundPaint;

    private RectF rect = new RectF();

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Text size starts at 1 dp; setTextSize replaces it with an sp-based value.
        this.textSizePx = dpToPx(context, 1);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSizePx);
        textPaint.setTextAlign(Paint.Align.CENTER);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        // FrameLayout params are installed here so setSize and setGravity find params, and
        // setGravity's cast holds as long as they are not replaced.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = gravity;
        this.setLayoutParams(lp);
    }

    public BadgeView setSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Width and height arguments are in dp and are converted to pixels.
        params.width = dpToPx(getContext(), width);
        params.height = dpToPx(getContext(), height);
        setLayoutParams(params);
        return this;
    }

    public BadgeView setShape(int shape) {
        this.shape = shape;
        invalidate();
        return this;
    }

    public BadgeView setGravity(int gravity) {
        this.gravity = gravity;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.gravity = this.gravity;
        setLayoutParams(lp);
        return this;
    }

    public BadgeView setTextSize(int size) {
        this.textSizePx = spToPx(getContext(), size);
        textPaint.setTextSize(spToPx(getContext(), size));
        invalidate();
        return this;
    }


    public BadgeView setCountWithLimit(long count, long countLimit, String overLimitText) {
        // In POINT style the count only controls visibility and no text is shown.
        if (getRedPointStyle() == RedPointStyle.POINT) {
            setCount(count);
            return this;
        }
        hidden = count <= 0;
        // For example with limit 99: 7 shows "7" at 10 sp in a 12x12 dp badge, 42 shows "42" at 9
        // sp in 16x12 dp, and 150 shows overLimitText at 8 sp in 18x12 dp. Counts of zero or below
        // still get text and size but stay hidden.
        if (count <= countLimit) {
            badgeText = String.valueOf(count);
            if (count < 10) {
                setTextSize(10);
                setSize(12, 12);
            } else {
                setTextSize(9);
                setSize(16, 12);
            }
        } else {
            setTextSize(8);
            badgeText = overLimitText;
            setSize(18, 12);
        }
        invalidate();
        return this;
    }

    public void setCount(long cnt) {
        hidden = cnt <= 0;
        badgeText = "";
        invalidate();
    }


    public BadgeView setText(String text) {
        badgeText = text;
        hidden = false;
        invalidate();
        return this;
    }

    public void setBadgeBoldText(boolean bold) {
        textPaint.setFakeBoldText(bold);
        invalidate();
    }


    public String getBadgeText() {
        return badgeText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hidden) {
            return;
        }
        rect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Font metrics are read on each draw because setTextSize can change them.
        textHeight = fm.descent - fm.ascent;
        switch (shape) {
            case 1:
                canvas.drawCircle(getMeasuredWidth() / 2f, getMeasuredHeight() / 2f, getMeasuredWidth() / 2, backgroundPaint);
                // The baseline sits below center by half the text height minus the descent; with
                // ascent -10 and descent 3 that is 6.5 - 3 = 3.5 px, which centers the glyph box
                // vertically.
                canvas.drawText(badgeText, getMeasuredWidth() / 2f, getMeasuredHeight() / 2f + (textHeight / 2 - fm.descent), textPaint);
                break;

            case 2:
                canvas.drawRect(rect, backgroundPaint);
                canvas.drawText(badgeText, getMeasuredWidth() / 2f, getMeasuredHeight() / 2f + (textHeight / 2 - fm.descent), textPaint);
                break;

            case 3:
                canvas.drawOval(rect, backgroundPaint);
                canvas.drawText(badgeText, getMeasuredWidth() / 2f, getMeasuredHeight() / 2f + (textHeight / 2 - fm.descent), textPaint);
                break;

            case 4:
                // Corner radius is half the measured width passed through dpToPx.
                canvas.drawRoundRect(rect, dpToPx(getContext(), getMeasuredWidth() / 2), dpToPx(getContext(), getMeasuredWidth() / 2), backgroundPaint);
                canvas.drawText(badgeText, getMeasuredWidth() / 2f, getMeasuredHeight() / 2f + (textHeight / 2 - fm.descent), textPaint);
                break;

            case 5:
                // Draws a square of the shorter side from the top-left corner and centers the text
                // in that square instead of the full view.
                int min = Math.min(getMeasuredHeight(), getMeasuredWidth());
                rect.set(0, 0, min, min);
                canvas.drawRect(rect, backgroundPaint);
                canvas.drawText(badgeText, min / 2f, min / 2f + (textHeight / 2 - fm.descent), textPaint);
                break;
        }
    }


    /**
     * 需要设置parent
     */
    public BadgeView attachTo(View view) {
        // A view can have only one parent, so the badge is first removed from any current one; a
        // null target then leaves it detached.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (view == null) {
            return this;
        }
        // 当view的parent也是一个FrameLayout时，直接将角标添加到parent中
        if (view.getParent() instanceof FrameLayout) {
            ((FrameLayout) view.getParent()).addView(this);
        }
        // 否则新建一个FrameLayout放置view和角标
        else if (view.getParent() instanceof ViewGroup) {
            ViewGroup group = ((ViewGroup) view.getParent());
            // The container takes the target's old index and layout params, so its place among
            // siblings and its layout are kept while the target fills the container.
            int index = ((ViewGroup) view.getParent()).indexOfChild(view);
            ((ViewGroup) view.getParent()).removeView(view);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            FrameLayout container = new FrameLayout(getContext());
            container.setLayoutParams(lp);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(view);
            container.addView(this);
            group.addView(container, index);
        } else if (view.getParent() == null) {
            Log.e("BadgeView", "View must have a parent");
        }
        return this;
    }


    private int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating; 12 dp at density 3 gives
        // 36.
        return (int) (dp * this.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private int spToPx(Context context, float sp) {
        // Uses scaledDensity so the user's font scale applies; 10 sp at 2.75 gives 27.5 + 0.5 =
        // 28.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }


    @Override
    public void updateRedPoint(int unReadCount, @NonNull RedPointStyle redPointStyle) {
        Logger.debug("BadgeView", "RedPointView unReadCount:" + unReadCount + " , redPointStyle:" + redPointStyle);
        // Otherwise INVISIBLE rather than GONE keeps the badge's layout space; here UNREAD_COUNT
        // style shows the number capped at 99+ and any other style shows an empty badge as a dot.
        if (unReadCount > 0) {
            setVisibility(View.VISIBLE);
            if (redPointStyle == RedPointStyle.UNREAD_COUNT) {
                this.setCountWithLimit(unReadCount, 99, "99+");
            } else {
                this.setText("");
            }
        } else {
            setVisibility(View.INVISIBLE);
        }
    }
}
