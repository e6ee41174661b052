/*
 * Draws outlined text by keeping a second TextView that is never added as a child but is measured,
 * laid out and drawn by hand beneath this view's own text. applyStyle switches that inner view's
 * paint to stroke style, so painting it first and the normal fill text on top leaves a dark
 * outline around the glyphs. Each overridden setter applies the same setting to both views so
 * their glyphs line up. onMeasure copies this view's text into the inner view in case it was set
 * through setText rather than setViewText.
 */
package com.tencent.qqlive.multimedia.tvkplayer.plugin.subtitle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.PlayerBaseInfo;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.utils.MapUtils;

/**
 * 带描边效果的文本控件：在文本下方绘制一个描边的 TextView
 */
public class TextOverlayView extends AppCompatTextView {
    /**
     * Assigned only after the superclass constructor returns, so any override that the superclass
     * constructor calls sees null here. The null checks in every override cover that case.
     */
    private TextView textView = null;

    public TextOverlayView(Context paramContext) {
        super(paramContext);
        this.textView = new TextView(paramContext);
        applyStyle();
    }

    /**
     * The arguments go to setLineSpacing as extra pixels and a multiplier; setSpacing(4, 1) adds 4
     * px between lines at normal line height.
     */
    public void setSpacing(int paramInt1, int paramInt2) {
        if (this.textView != null) {
            this.textView.setLineSpacing(paramInt1, paramInt2);
        }
        super.setLineSpacing(paramInt1, paramInt2);
    }

    @Override
    protected void onDraw(Canvas paramCanvas) {
        // The stroke copy is drawn first and the fill text second, so the fill sits on top of the
        // outline.
        if (this.textView != null) {
            this.textView.draw(paramCanvas);
            super.onDraw(paramCanvas);
            return;
        }
        super.onDraw(paramCanvas);
    }

    @Override
    protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
        if (this.textView != null) {
            // Gives the inner view the same bounds this view received, so both place their text
            // identically.
            this.textView.layout(paramInt1, paramInt2, paramInt3, paramInt4);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.textView != null) {
            CharSequence localCharSequence = this.textView.getText();
            // Keeps text set through the plain setText path in step; postInvalidate requests a
            // redraw after the copy.
            if ((localCharSequence == null) || (!localCharSequence.equals(getText()))) {
                this.textView.setText(getText());
                postInvalidate();
            }
            this.textView.measure(widthMeasureSpec, heightMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setEllipsize(TextUtils.TruncateAt paramTruncateAt) {
        if (this.textView != null) {
            this.textView.setEllipsize(paramTruncateAt);
        }
        super.setEllipsize(paramTruncateAt);
    }

    public void setGravity(int paramInt) {
        if (this.textView != null) {
            this.textView.setGravity(paramInt);
        }
        super.setGravity(paramInt);
    }

    public void setLayoutParams(ViewGroup.LayoutParams paramLayoutParams) {
        if (this.textView != null) {
            this.textView.setLayoutParams(paramLayoutParams);
        }
        super.setLayoutParams(paramLayoutParams);
    }

    public void setLines(int paramInt) {
        if (this.textView != null) {
            this.textView.setLines(paramInt);
        }
        super.setLines(paramInt);
    }

    public void setTextSize(int paramInt, float paramFloat) {
        if (this.textView != null) {
            this.textView.setTextSize(paramInt, paramFloat);
        }
        super.setTextSize(paramInt, paramFloat);
    }

    public void setTypeface(Typeface paramTypeface) {
        if (this.textView != null) {
            this.textView.setTypeface(paramTypeface);
        }
        super.setTypeface(paramTypeface);
    }

    public void setViewText(CharSequence paramCharSequence) {
        if (this.textView != null) {
            this.textView.setText(paramCharSequence);
        }
        super.setText(paramCharSequence);
    }

    public void applyStyle() {
        if (this.textView != null) {
            TextPaint localTextPaint = this.textView.getPaint();
            // For one platform id the stroke width scales with screen density, for example 6 px at
            // density 2.0, drawn in black at alpha 141 of 255. Elsewhere a 1 px black stroke is
            // drawn, with the inner view at half opacity.
            if (PlayerBaseInfo.getPlatformId().equalsIgnoreCase("4830303")) {
                localTextPaint.setStrokeWidth(MapUtils.getDensity(TVKCommParams.getApplicationContext()) * 3.0F);
                localTextPaint.setStyle(Paint.Style.STROKE);
                this.textView.setTextColor(Color.argb(141, 0, 0, 0));
            } else {
                localTextPaint.setStrokeWidth(1.0F);
                localTextPaint.setStyle(Paint.Style.STROKE);
                this.textView.setAlpha(0.5F);
                this.textView.setTextColor(Color.BLACK);
            }
            // Copies the gravity in force when applyStyle runs; later changes reach the inner view
            // through setGravity.
            this.textView.setGravity(getGravity());
        }
    }
}
