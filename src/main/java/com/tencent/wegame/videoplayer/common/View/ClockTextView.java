/*
 * A text view that shows the current time, formatted with the "kk:mm" pattern, and refreshes
 * itself once per second while attached to a window. Attaching creates a Handler and a
 * self-rescheduling task that runs at once and then reposts itself for each whole second of
 * uptime. Detaching sets a flag and removes the pending task, which ends the loop.
 */
package com.tencent.wegame.videoplayer.common.View;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.widget.TextView;

import java.util.Calendar;

public class ClockTextView extends TextView {

  public ClockTextView(Context context) {
    super(context);
    initClock(context);
  }

  private Handler handler;
  private Runnable tickTask;  
  Calendar calendar;  
  String timeFormat;  
  private boolean detached = false;

  @Override  
  protected void onAttachedToWindow() {  
      detached = false;
      super.onAttachedToWindow();
      handler = new Handler();  
      tickTask = new Runnable() {  
          public void run() {
              // Stops the loop after detach; the pending callback is also removed at detach.
              if (detached)
                  return;
              calendar.setTimeInMillis(System.currentTimeMillis());  
              try {
                  setText(DateFormat.format(timeFormat, calendar));  
              } catch (Exception e) {
              }
              invalidate();  
              // schedule the next tick on the next whole second
              long now = SystemClock.uptimeMillis();  
              // Rounds up to the next multiple of 1000 ms. For example, now = 12345 gives 12345 +
              // 655 = 13000, while an exact 13000 gives 14000, a full second later.
              long next = now + (1000 - now % 1000);  
                  handler.postAtTime(tickTask, next);
          }  
      };  
      tickTask.run();  
  }  
    
  @Override  
  protected void onDetachedFromWindow() {  
      super.onDetachedFromWindow();
      detached = true;
      handler.removeCallbacks(tickTask);
  }  
    
  private void initClock(Context context) {  
    if(calendar==null) {  
          calendar = Calendar.getInstance();
    }  
      timeFormat = "kk:mm";  
  }  

}
