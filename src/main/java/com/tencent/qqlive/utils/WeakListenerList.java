/*
 * List of listeners held through weak references, so registering does not keep a listener alive.
 * register adds each listener once, by identity, and removes cleared references while it scans;
 * dispatch copies the list under the lock and then calls the consumer on each listener still alive
 * outside the lock, so a callback that registers listeners does not change the pass in progress.
 */
package com.tencent.qqlive.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class WeakListenerList<T> {
  public interface Consumer<T> {
    public void accept(T listener);
  }
  private final ConcurrentLinkedQueue<WeakReference<T>> listeners;

  public WeakListenerList() {
    this.listeners = new ConcurrentLinkedQueue<WeakReference<T>>();
  }
  
  /**
   * 监听接口列表中加入监听者
   * @param listener 监听者
   */
  public void register(T listener) {
    if (listener == null) {
      return;
    }
    synchronized (this.listeners) {
      boolean exist = false;
      Iterator<WeakReference<T>> it = this.listeners.iterator();
      while (it.hasNext()) {
        WeakReference<T> weak = it.next();
        T listener2 = weak.get();
        if (listener2 == null) {
          it.remove();
          continue;
        }
        // Identity comparison, so equal but distinct objects are both kept; the loop goes on after
        // a match so that every cleared entry is still removed.
        if (listener2 == listener) {
          exist = true;
        }
      }
      if (!exist) {
        // 弱引用
        WeakReference<T> weak = new WeakReference<T>(listener);
        this.listeners.add(weak);
      }
    }
  }
  
  public void dispatch(Consumer<T> consumer) {
    ConcurrentLinkedQueue<WeakReference<T>> listeners = null;
    synchronized (this.listeners) {
      // An empty list skips the copy, and nothing is called.
      if (this.listeners.size() > 0) {
        listeners = new ConcurrentLinkedQueue<WeakReference<T>>(this.listeners);
      }
    }
    if (listeners != null) {
      for (WeakReference<T> holder : listeners) {
          T l = holder.get();
          if (l == null) {
            continue;
          }
          // A listener that throws is logged and the loop moves on to the next one.
          try{
          	consumer.accept(l);
          }catch(final Throwable t){
          	t.printStackTrace();
          	Log.e("crash",t.toString(),t);
          	if(debug_mode){
          		// When debug_mode is set, the failure is rethrown on the main thread so that it
          		// surfaces there.
          		Handler handler = new Handler(Looper.getMainLooper());
          		handler.post(new Runnable(){

								@Override
								public void run() {
									throw new RuntimeException(t);
								}});
          	}
          }
      }
    }
  }
  
  private static boolean debug_mode=false;
}
