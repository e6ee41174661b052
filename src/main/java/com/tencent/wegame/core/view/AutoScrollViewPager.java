/*
 * ViewPager that advances one page at a time on a repeating delay posted through
 * DelayedTaskRunner, and can ignore scrollTo calls while scrolling is turned off.
 */
package com.tencent.wegame.core.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.wegame.core.DelayedTaskRunner;

public class AutoScrollViewPager extends ViewPager {


	private DelayedTaskRunner timer = new DelayedTaskRunner();

	private int interval = 0;

	private boolean running;
	private boolean canScroll = true;

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any exception thrown by ViewPager's touch handling is swallowed and the event reported
		// as consumed.
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;

			default:
				break;
			}
			return super.onTouchEvent(event);
		} catch (Exception ex) {
			return true;
		}
	}

	@Override
    public void scrollTo(int x, int y) {
        if(canScroll)
            super.scrollTo(x, y);
    }
	
	public void setIsCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			// With no adapter or a single page the loop ends itself and clears running, so a later
			// start can post it again.
			if (getAdapter() == null || getAdapter().getCount() == 1) {
				running = false;
				return;
			}
			running = true;
			setCurrentItem(getCurrentItem() + 1);
			timer.postDelayed(AutoScrollViewPager.this.scrollTask, interval);
		}
	};

	public void start() {
		// Defaults the delay to 3000 ms; the running flag keeps repeated calls from posting a
		// second copy of the task.
		if (this.interval == 0)
			this.interval = 3 * 1000;
		if (running == false) {
			running = true;
			timer.postDelayed(scrollTask, interval);
		}
	}

	public void stop() {
		timer.removeCallbacks(scrollTask);
		running = false;
	}
}
