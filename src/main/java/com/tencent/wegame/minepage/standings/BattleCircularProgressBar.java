/*
 * Draws a circular progress ring: a white filled disc, a background arc for the unfilled part and
 * a coloured arc for the filled part, both starting at the top. The constructor reads XML
 * attributes through the public setters, and each colour or width setter rebuilds the matching
 * Paint. onMeasure fixes a square size, the ring radius and its centre, which onDraw uses after
 * translating the canvas there. Progress is stored as a fraction of a lap plus a fullLap flag for
 * values above one, and it can be animated or saved to and restored from a Bundle.
 */
package com.tencent.wegame.minepage.standings;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.wegame.ResourceIds;

public class BattleCircularProgressBar extends View {

    private final RectF oval = new RectF();
    private Paint backgroundPaint = new Paint();
    private Paint progressPaint;

    /**
     * Stroke width of the background paint, set through setWheelSize.
     */
    private int circleStrokeWidth = 10;
    /**
     * Stroke width of the progress paint. Half of it is taken off the radius in onMeasure so the
     * stroke stays inside the measured square.
     */
    private int progressStrokeWidth = 10;
    private int progressColor;
    private int progressBackgroundColor;

    private int         gravity;
    private float       radius;
    private float       centerX;
    private float       centerY;
    /**
     * Gravity offsets computed by applyGravity from the space left over around the circle, then
     * added to the centre in onMeasure.
     */
    private int         horizontalOffset = 0;
    private int         verticalOffset = 0;

    /**
     * Starts true so that setProgress calls made during construction skip invalidate. It becomes
     * false at the end of the constructor.
     */
    private boolean ready = true;

    /**
     * Holds a fraction of a lap, or exactly 1. The constructor replaces the 0.3 default with the
     * styled attribute value, which is 0 when absent.
     */
    private float progress = .3f;
    /**
     * Set when setProgress receives a value above 1. onDraw then draws a complete progress ring
     * and skips the background arc.
     */
    private boolean fullLap = false;


    public BattleCircularProgressBar(Context context){
    	this(context, null);
    }

    public BattleCircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.circularProgressBarStyle);
    }

    public BattleCircularProgressBar(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        gravity = Gravity.CENTER;

        // The TypedArray is recycled in finally even if a setter throws.
        final TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.BattleCircularProgressBar, defStyle, 0);
        if (a != null) {
            try {
                setProgressColor(a.getColor(R.styleable.BattleCircularProgressBar_battle_progress_color, Color.CYAN));
                setProgressBackgroundColor(a.getColor(R.styleable.BattleCircularProgressBar_battle_progress_background_color, Color.GREEN));
                setProgress(a.getFloat(R.styleable.BattleCircularProgressBar_battle_progress, 0));
                setWheelSize((int) a.getDimension(R.styleable.BattleCircularProgressBar_battle_wheel_size, 10));
                setProgressStrokeWidth((int) a.getDimension(R.styleable.BattleCircularProgressBar_battle_progress_stroke_width, 10));
                gravity = a.getInt(R.styleable.BattleCircularProgressBar_battle_gravity, Gravity.CENTER);
            } finally {
                a.recycle();
            }
        }

        // Both paints are built again here so they exist even when no TypedArray was obtained and
        // the setters never ran.
        initBackgroundPaint();

        initProgressPaint();
    	ready = false;
    }

    private void initBackgroundPaint() {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(progressBackgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(circleStrokeWidth);
        invalidate();
    }

    private void initProgressPaint() {
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressStrokeWidth);
        invalidate();
    }

    @SuppressLint("NewApi")
    private void applyGravity(int outerWidth, int outerHeight) {
    	// From Jelly Bean on, relative START/END gravity is resolved against the layout direction
    	// into LEFT/RIGHT before masking. Each offset is a share of the slack space: 0 for
    	// left/top, all of it for right/bottom and half otherwise. Example: width 300 and diameter
    	// 200 give 100 of slack, so RIGHT yields horizontalOffset 100.
    	int gravity = this.gravity;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			int layoutDirection = getLayoutDirection();
			gravity = Gravity.getAbsoluteGravity(gravity, layoutDirection);
		}

	    int hGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
	    switch (hGravity) {
	        case Gravity.LEFT :
	            horizontalOffset = 0;
	            break;
	        case Gravity.RIGHT :
	        	horizontalOffset = outerWidth;
	            break;
	        case Gravity.CENTER_HORIZONTAL :
	        default :
	        	horizontalOffset = outerWidth / 2;
	            break;
	    }

	    int vGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
	    switch (vGravity) {
	        case Gravity.TOP :
	        	verticalOffset = 0;
	            break;
	        case Gravity.BOTTOM :
	        	verticalOffset = outerHeight;
	            break;
	        case Gravity.CENTER_VERTICAL :
	        default :
	        	verticalOffset = outerHeight / 2;
	            break;
	    }
	}

  	private float getCurrentRotation() {
    	// Converts the lap fraction to degrees, so 0.25 becomes 90.
    	return progress * 360;
    }

	@Override
	protected void onDraw(Canvas canvas) {
        // After this translate the oval, which onMeasure centres on the origin, lands on the
        // computed centre.
        canvas.translate(centerX, centerY);

        final float currentRotation = getCurrentRotation();

        // paint white backgroud
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A fresh Paint is created every frame to fill the white disc beneath both arcs.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawOval(oval, paint);

		if (!fullLap) {
			// Angle 270 is the top of the circle. The background sweeps counter-clockwise over the
			// remaining degrees so the two arcs meet at both ends. Example: progress 0.25 draws
			// progress with a sweep of 90 and background with a sweep of -270.
			canvas.drawArc(oval, 270, -(360 - currentRotation), false, backgroundPaint);
		}

		canvas.drawArc(oval, 270, fullLap ? 360 : currentRotation, false, progressPaint);
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int outerHeight = getDefaultSize(getSuggestedMinimumHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int outerWidth = getDefaultSize(getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);

        int diameter;
        // A raw spec of 0 is UNSPECIFIED with size 0. In that case the other dimension alone sets
        // the diameter and both offsets are zero.
        if (heightMeasureSpec == 0) {
        	diameter = outerWidth;
        	applyGravity(0, 0);
        } else if (widthMeasureSpec == 0) {
        	diameter = outerHeight;
        	applyGravity(0, 0);
        } else {
	        diameter = Math.min(outerWidth, outerHeight);
	        applyGravity(outerWidth - diameter, outerHeight - diameter);
        }
        setMeasuredDimension(diameter, diameter);

        // Example: diameter 200 with stroke 10 gives 100 - 5 - 0.5 = 94.5, leaving the stroke plus
        // half a pixel inside the bounds.
        radius = diameter * 0.5f - progressStrokeWidth / 2f - .5f;

        oval.set(-radius, -radius, radius, radius);

        centerX = horizontalOffset + diameter * 0.5f;
        centerY = verticalOffset  + diameter * 0.5f;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The superclass state is computed but not kept. The Bundle holds only progress and the
        // two colours.
        super.onSaveInstanceState();
        Bundle result = new Bundle();
        result.putFloat("progress", progress);
        result.putInt("progress_color", progressColor);
        result.putInt("progress_background_color", progressBackgroundColor);

        return result;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable savedState) {
        if (savedState instanceof Bundle) {
            Bundle b = (Bundle) savedState;
            // The superclass receives null because the Bundle carries none of its state. View
            // rejects a state object that is not one of its saved-state types.
            super.onRestoreInstanceState(null);
            setProgress(b.getFloat("progress"));
            int currProgressColor = b.getInt("progress_color");
            // Each paint is rebuilt only when its restored colour differs from the current one.
            if (currProgressColor != progressColor) {
            	progressColor = currProgressColor;
            	initProgressPaint();
            }
            int currBackgroundColor = b.getInt("progress_background_color");
            if (currBackgroundColor != progressBackgroundColor) {
            	progressBackgroundColor = currBackgroundColor;
            	initBackgroundPaint();
            }
        } else {
            super.onRestoreInstanceState(savedState);
        }
    }

    public void setProgress(float progress) {
    	// A value within 1e-6 of the current one returns early. Exactly 1 is kept as 1 without
    	// fullLap. Any other value keeps its fractional part and sets fullLap when it is at least
    	// 1. Example: 1.4 stores 0.4 with fullLap true and draws a complete ring, while 0.4 stores
    	// 0.4 without it.
    	if (Math.abs(progress - this.progress) < 0.000001f) {
    		return;
    	} else if (progress == 1.f) {
	    	this.fullLap 	= false;
	    	this.progress   = 1.f;
    	} else {
	    	this.fullLap 	= (progress >= 1.f ? true : false);
	    	this.progress 	= progress % 1.f;
    	}

    	if (!ready) {
    		invalidate();
    	}
    }

    public void setProgressAnimated(float progress) {
    	// Animates from 0 to the target over 2000 ms with the animator's default interpolator,
    	// passing each frame's value through setProgress.
    	ValueAnimator animator = ValueAnimator.ofFloat(0, progress);
    	animator.setDuration(2000);
    	animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setProgress((Float)animation.getAnimatedValue());
			};
		});
    	animator.start();
	}

    public int getCircleStrokeWidth() {
        return circleStrokeWidth;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgressBackgroundColor(int progressBackgroundColor) {
        this.progressBackgroundColor = progressBackgroundColor;
        initBackgroundPaint();
    }

    public int getProgressColor() {
        return progressColor;
    }

    public void setProgressColor(int progressColor) {
    	this.progressColor = progressColor;
        initProgressPaint();
    }

    public void setProgressStrokeWidth(int progressStrokeWidth) {
    	this.progressStrokeWidth = progressStrokeWidth;
    	initBackgroundPaint();
    }

    /**
     * Sets the background stroke width and rebuilds both paints. The progress paint still takes
     * its width from progressStrokeWidth.
     */
    public void setWheelSize(int dimension) {
        this.circleStrokeWidth = dimension;
        initBackgroundPaint();
        initProgressPaint();
    }

}
