/*
 * Text widget that stores text, size and color, applies them to a centered TextView when the view
 * is created, and pushes later changes straight to an existing view.
 */
package ui.bar;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import app.device2.ColorUtils;

public class TextWidget extends BaseWidget<TextView> {
    public CharSequence getText() {
        return text;
    }

    public int getTextColor() {
        // The stored color goes through ColorUtils.ensureOpaque each time it is read.
        return ColorUtils.ensureOpaque(textColor);
    }

    public float getTextSize() {
        return textSize;
    }

    private CharSequence text;
    private int textColor;
    /**
     * A size of 0 counts as unset; only positive sizes are applied at creation.
     */
    private float textSize;

    public void setText4(CharSequence text) {
        this.text = text;
        if (getView() != null) {
            getView().setText(getText());
        }
    }


    @Override
    protected TextView newView(Context context) {
        return new TextView(context);
    }

    /**
     * Set size of the text view. The value is in scale pixels.
     * @see #setTextSizeWithUnit(int, float)
     * @param textSize Text size in positive scale pixels.
     */
    public void setTextSize2(float textSize) {
        this.textSize = textSize;
        if (getView() != null) {
            // TextView.setTextSize(float) reads the value as scaled pixels.
            getView().setTextSize(getTextSize());
        }
    }

    /**
     * The unit and size are not stored, so calling this before the view exists does nothing, and
     * createView will not apply them later.
     */
    public void setTextSizeWithUnit(int unit, float size) {
        if (getView() != null) {
            getView().setTextSize(unit, size);
        }
    }

    public void setPadding3(int left, int top, int right, int bottom) {
        if (getView() != null) {
            getView().setPadding( left, top, right, bottom);
        }
    }

    public void setTextColor2(int textColor) {
        this.textColor = textColor;
        if (getView() != null) {
            getView().setTextColor(getTextColor());
        }
    }


    @Override
    protected void applyAttributes(TextView view) {
        super.applyAttributes(view);
        // Null text leaves the new view's text as it was created.
        if (getText() != null) {
            view.setText( getText());
        }

        if (getTextSize() > 0) {
            view.setTextSize( getTextSize());
        }

        if (getTextColor() != 0) {
            view.setTextColor( getTextColor());
        }

        if (getBackgroundRes() != 0) {
            view.setBackgroundResource(getBackgroundRes());
        }
        // Centered gravity is set on every created view, after the other attributes.
        view.setGravity(Gravity.CENTER);
    }
}
