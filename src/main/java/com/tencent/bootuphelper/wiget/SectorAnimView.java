/*
 * Animated pie chart. Callers add coloured Sector wedges, and a java.util.Timer task advances
 * progress every 40 ms through a pluggable AngleInterpolator, redrawing on the main thread until
 * progress passes duration. Drawing maps progress to a sweep angle between the smallest sector
 * start and the largest sector end, then draws each sector whole, cut at that angle, or not at
 * all. Direction must be set before the start angle, and the start angle before sectors are added,
 * because both are applied when stored.
 */
package com.tencent.bootuphelper.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.tencent.wegame.core.update.threadpool.MainHandler;
import com.tencent.wegame.core.util.WindowUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SectorAnimView extends View {

	/**
	 * A wedge in absolute canvas degrees; span is normalised so that 360 becomes 0 and negative
	 * spans turn positive, and covers includes both end angles.
	 */
	class Sector
	{
		private int start = 0;
		private int span = 0;
		private int color = 0;
		
		public Sector(int start, int span, int color)
		{
			this.span = Math.abs(span) % 360; //assure span [0, 360)
			this.start = start;
			this.color = color;
		}
		
		public int getStart() { return this.start; }
		public int getEnd() { return this.start + this.span; }
		public boolean covers(int angle)
		{
			return angle >= this.start && angle <= this.getEnd();
		}
	}
	
	/**
	 * Default step of 40 per tick, so with duration 2000 a sweep takes 50 ticks of 40 ms;
	 * subclasses override interpolate to shape the curve.
	 */
	public static class AngleInterpolator
	{
		public int interpolate(int elapsed){
			return elapsed + 40;
		}
	}
	
	/**
	 * Static, so all instances share the last computed value of screen width minus 10 dp as their
	 * default size.
	 */
	private static int defaultWidth;
	private static int defaultHeight;
	
	private boolean clockwise = true;
	private boolean repeat = false;
	private int startAngle = 0;
	private int duration = 0; // ms 动画时长
	private int progress = 0;
	
	private Timer timer = null;
	private TimerTask timerTask = null;
	
	private Paint paint = null;
	private RectF rect = new RectF(0, 0, 0, 0);
	
	private AngleInterpolator interpolator = null;
	
	private ArrayList<Sector> sectors = new ArrayList<Sector>();

	public SectorAnimView(Context context) 
	{
		super(context);
		this.init();
	}

	public SectorAnimView(Context context, @Nullable AttributeSet attrs) 
	{
		super(context, attrs);
		this.init();
	}

	public SectorAnimView(Context context, @Nullable AttributeSet attrs,
			int defStyleAttr) 
	{
		super(context, attrs, defStyleAttr);
		this.init();
	}
	
	private void init()
	{
		defaultWidth = (int) (WindowUtil.getScreenWidth(getContext()) - WindowUtil.dpToPx(this.getContext(), 10));
		defaultHeight = defaultWidth;
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.interpolator = new AngleInterpolator();
		this.initTimerTask();
	}
	
	private void initTimerTask()
	{
		this.timerTask = new TimerTask()
		{
			@Override
			public void run() 
			{
				if (interpolator == null) {
					return;
				}
				
				// Runs on the Timer's background thread; each tick replaces progress with the
				// interpolator's next value.
				progress = interpolator.interpolate(progress);
				// Once progress passes duration, repeat wraps it to 0 without a redraw on that
				// tick; otherwise stopAnimation is posted to the main thread, which also cancels
				// this timer.
				if (progress > duration)
				{
					if (repeat)
					{
						SectorAnimView.this.progress = 0;
					} 
					else
					{
						MainHandler.runOnMainThread(() -> SectorAnimView.this.stopAnimation());
					}
				}
				else
				{
					MainHandler.runOnMainThread(() -> invalidate());
				}
			} //end run()
		};
		
		this.timer = new Timer();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		int measuredWidth = measureWidth(widthMeasureSpec);
		int measuredHeight = measureHeight(heightMeasureSpec);
		
		setMeasuredDimension(measuredWidth, measuredHeight);
	}
	
	/**
	 * UNSPECIFIED mode keeps the default, so an unconstrained view is screen width minus 10 dp
	 * wide.
	 */
	private int measureWidth(int measureSpec){
		int ret = defaultWidth;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		
		switch(specMode) {
		case MeasureSpec.EXACTLY:
			ret = specSize; //layout中指定为"match_parent/fill_parent"或者为具体的值
			break;
		case MeasureSpec.AT_MOST:
			ret = Math.min(specSize, defaultWidth); //layout中指定为"wrap_content"
			break;
		case MeasureSpec.UNSPECIFIED:
			break;
		}
		
		return ret;
	}
	
	private int measureHeight(int measureSpec){
		int ret = defaultHeight;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		
		switch(specMode) {
		case MeasureSpec.EXACTLY:
			ret = specSize;
			break;
		case MeasureSpec.AT_MOST:
			ret = Math.min(specSize, defaultHeight); //layout中指定为"wrap_content"
			break;
		case MeasureSpec.UNSPECIFIED:
			break;
		}
		
		return ret;
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		this.drawSectors(canvas);
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		this.stopAnimation();
	}
	
	private int getTotalLeftAngle()
	{
		if (this.sectors == null || this.sectors.isEmpty())
		{
			return 0;
		}
		
		int ret = this.sectors.get(0).getStart();
		for (Sector sector : this.sectors)
		{
			if (sector.getStart() < ret)
			{
				ret = sector.getStart();
			}
		}
		
		//不能越过起始角度
		if (ret < this.startAngle)
		{
			ret = this.startAngle;
		}
		
		return ret;
	}
	
	private int getTotalRightAngle()
	{
		if (this.sectors == null || this.sectors.isEmpty())
		{
			return 0;
		}
		
		int ret = this.sectors.get(0).getEnd();
		for (Sector sector : this.sectors)
		{
			if(sector.getEnd() > ret)
			{
				ret = sector.getEnd();
			}
		}
		
		return ret;
	}
	
	private int computeCurrentAngle(int elapsed)
	{
		int totalStart = this.getTotalLeftAngle();
		int totalEnd = this.getTotalRightAngle();
		// Example: sectors 164–254 and 254–354 give a total of 190; at elapsed 1000 of 2000
		// percent is 0.5, so the clockwise angle is 164 + 95 = 259.
		float percent = (float)elapsed * 1.0f / this.duration;
		int total = Math.abs(totalEnd - totalStart);
		return this.clockwise 
				? (int)(totalStart + total * percent)
				: (int)(totalEnd - total * percent);
	}
	
	public void setAnimDuration(int duration)
	{
		this.duration = duration;
	}
	
	public void setAnimInterpolator(AngleInterpolator interpolator)
	{
		this.interpolator = interpolator;
	}
	
	public void setIsClockwise(boolean flag)
	{
		this.clockwise = flag;
	}
	
	public void setIsRepeat(boolean flag)
	{
		this.repeat = flag;
	}
	
	public void setStartAngle(int angle){
		// Counter-clockwise angles are stored mirrored as 360 - angle, and changing direction
		// later does not recompute the stored value.
		angle = angle % 360;
		if (this.clockwise)
		{
			this.startAngle = angle;
		}
		else
		{
			this.startAngle = 360 - angle;
		}
	}
	
	public void startTimer()
	{
		synchronized (this) {
			if (this.timerTask == null || this.timer == null)
			{
				this.initTimerTask();
			}
			
			try {
				// java.util.Timer throws IllegalStateException when the task is already scheduled
				// or the timer is cancelled; it is caught and logged, and any running task carries
				// on unchanged.
				this.timer.schedule(this.timerTask, 0, 40);
			} catch(IllegalStateException ex) {
				Log.e("SectorAnimView", ex.toString());
			}
		}
	}

	public void restartTimer()
	{
		synchronized (this) {
			if (this.timerTask == null || this.timer == null)
			{
				this.initTimerTask();
			}

			this.progress = 0;
			try {
				this.timer.schedule(this.timerTask, 0, 40);
			} catch(IllegalStateException ex) {
				Log.e("SectorAnimView", ex.toString());
			}
		}
	}

	public void stopAnimation()
	{
		// Progress at duration makes the final redraw show the full sweep; a cancelled Timer
		// cannot be reused, so both references are cleared for the next start to rebuild.
		this.progress = this.duration;
		this.invalidate();

		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}

		if (this.timerTask != null) {
			this.timerTask.cancel();
			this.timerTask = null;
		}

	}
	
	public Sector addSector(int start, int span, int color)
	{
		int angle = start % 360;
		if (this.clockwise)
		{
			// With startAngle 164, addSector(0, 90) yields a wedge from 164 to 254 and
			// addSector(90, 100) one from 254 to 354; angle is used only in the counter-clockwise
			// formula.
			Sector s = new Sector(this.startAngle + start, span, color);
			this.sectors.add(s);
			return s;
		}
		else
		{
			Sector s = new Sector(this.startAngle - (360 - angle - span), span, color);
			this.sectors.add(s);
			return s;
		}
	}
	
	public synchronized void clearSectors()
	{		
		if (this.sectors != null)
		{
			this.sectors.clear();

		}
	}

	/*
		添加扇区；需要时把进度退回到该扇区起点，并启动动画。
	 */
	public void addSectorAndStart(int start, int span, int color, boolean start_animation)
	{
		Sector s = this.addSector(start, span, color);
		if (start_animation) {

			int totalStart = this.getTotalLeftAngle();
			int totalEnd = this.getTotalRightAngle();

			int startAngle = s.start;

			int progress = 0;
			if (totalStart - totalEnd != 0) {

				// The time at which the sweep reaches the new sector: with range 164 to 354, a
				// sector starting at 254 and duration 2000 give floor(2000 * 90 / 190) = 947.
				progress = (int) Math.floor(duration * 1.0f * (Math.abs(startAngle - totalStart) * 1.0 / Math.abs(totalEnd - totalStart)));
			}

			// Progress only moves backwards here; a sweep that has not reached that point
			// continues from where it is.
			if (this.progress >= progress) {
				this.progress = progress;
			}

			this.startTimer();
		}
	}
	
	private void drawSectors(Canvas canvas)
	{
		if (this.clockwise){
			this.drawClockwise(canvas);
		} else {
			this.drawCounterClockwise(canvas);
		}
	}
	
	private void drawCounterClockwise(Canvas canvas)
	{	
		int currentAngle = this.computeCurrentAngle(this.progress);
     	if (this.paint == null)
     	{
     		this.paint = new Paint();
     		this.paint.setAntiAlias(true);
     	}
     	
		for (Sector sector:this.sectors){
			if (sector == null)
			{
				continue;
			}
			
			int realStart = sector.getStart();
			int realEnd = sector.getEnd();

			// Wedges ending below the current angle are not yet reached by the downward sweep and
			// are skipped; the covering wedge is drawn from the current angle up to its end,
			// capped at startAngle.
			if (sector.covers(currentAngle) == false
					&& realEnd < currentAngle){
				continue;
			}

			if (sector.covers(currentAngle))
			{
				if (realEnd > this.startAngle){
					realEnd = this.startAngle;
				}
				
				if (realStart < currentAngle)
				{
					realStart = currentAngle;
				}
			}

			this.paint.setColor(sector.color);
			this.rect = new RectF(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
			canvas.drawArc(rect, realStart, Math.abs(realEnd - realStart), true, this.paint);
    	}
	}
	
	private void drawClockwise(Canvas canvas)
	{
		int currentAngle = this.computeCurrentAngle(this.progress);
     	if (this.paint == null)
     	{
     		this.paint = new Paint();
     		this.paint.setAntiAlias(true);
     	}
     	
		for (Sector sector:this.sectors){
			if (sector == null)
			{
				continue;
			}
			
			int realStart = sector.getStart();
			int realEnd = sector.getEnd();

			// Wedges starting past the current angle are skipped, ones fully behind it are drawn
			// whole, and the covering wedge is drawn from its start, no earlier than startAngle,
			// up to the current angle.
			if (sector.covers(currentAngle) == false
					&& realStart > currentAngle){
				continue;
			}

			if (sector.covers(currentAngle))
			{
				if (realStart < this.startAngle){
					realStart = this.startAngle;
				}
				
				if (realEnd > currentAngle)
				{
					realEnd = currentAngle;
				}
			}

			this.paint.setColor(sector.color);
			this.rect = new RectF(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
			// With useCenter true, drawArc fills a pie wedge; Canvas measures angles clockwise
			// from the 3 o'clock direction, so 164 lies slightly below 9 o'clock.
			canvas.drawArc(rect, realStart, Math.abs(realEnd - realStart), true, this.paint);
    	}
	}
}
