/*
 * Forwards activity resume and pause events to listeners attached through views. register hooks
 * the application's lifecycle so that resumed sends a visible event and paused sends a hidden one.
 * addListener walks a view's context chain to its Activity and files the listener under it in a
 * static map that every method shares. dispatchEvent finds the entry for the event's activity and
 * calls onVisible or onHidden on each listener that is still reachable. Activities and listeners
 * are held only through weak references, so tracking alone does not keep them alive. register must
 * run once before any events flow.
 */
package app.sdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VisibilityTracker {
    /**
     * WeakReference keeps Object's identity equality, so a fresh reference never matches an
     * existing key. Each method scans the entries and compares referents instead.
     */
    private static Map<WeakReference<Activity>, List<WeakReference<VisibilityListener>>> listeners = new HashMap();

    public static void register(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            public void onActivityDestroyed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
                VisibilityTracker.dispatchEvent(new ActivityEvent(activity, false));
            }

            public void onActivityResumed(Activity activity) {
                VisibilityTracker.dispatchEvent(new ActivityEvent(activity, true));
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * Searches every activity's list and removes only the first reference whose referent is this
     * exact listener, dropping the activity entry once its list is empty. Returning right after
     * the removal keeps both live iterators from advancing over a modified collection.
     */
    public static void removeListener(View view, VisibilityListener listener) {
        Iterator entryIterator = listeners.entrySet().iterator();

        while (entryIterator.hasNext()) {
            Map.Entry<WeakReference<Activity>, List<WeakReference<VisibilityListener>>> listenerLst = (Map.Entry) entryIterator.next();
            List<WeakReference<VisibilityListener>> lst = (List) listenerLst.getValue();
            Iterator refIterator = lst.iterator();

            while (refIterator.hasNext()) {
                WeakReference<VisibilityListener> item = (WeakReference) refIterator.next();
                VisibilityListener target = (VisibilityListener) item.get();
                if (target == listener) {
                    lst.remove(item);
                    if (lst.isEmpty()) {
                        listeners.remove(listenerLst.getKey());
                    }
                    return;
                }
            }
        }

    }

    /**
     * Does nothing when the view's context chain holds no Activity. Adding the same listener twice
     * stores two references, so it is notified twice per event.
     */
    public static void addListener(View view, VisibilityListener listener) {
        Activity activity = findActivity(view);
        if (activity != null) {
            boolean found = false;
            List lst = new ArrayList();
            Iterator entryIterator = listeners.entrySet().iterator();

            while (entryIterator.hasNext()) {
                Map.Entry listenerLst = (Map.Entry) entryIterator.next();
                if (activity == ((WeakReference) listenerLst.getKey()).get()) {
                    found = true;
                    lst = (List<WeakReference<VisibilityListener>>) listenerLst.getValue();
                    break;
                }
            }

            lst.add(new WeakReference(listener));
            if (!found) {
                listeners.put(new WeakReference(activity), lst);
            }

        }
    }

    /**
     * Listeners are called on a copy of the list, so a callback may add or remove listeners
     * without disturbing this iteration. The break right after the loop stops the outer iterator
     * from advancing over a map that a callback may have changed. Cleared references are skipped.
     */
    public static void dispatchEvent(ActivityEvent event) {
        if (event.activity != null) {
            Iterator entryIterator = listeners.entrySet().iterator();

            while (entryIterator.hasNext()) {
                Map.Entry<WeakReference<Activity>, List<WeakReference<VisibilityListener>>> listenerLst = (Map.Entry) entryIterator.next();
                if (event.activity == ((WeakReference) listenerLst.getKey()).get()) {
                    Iterator refIterator = new ArrayList((List) listenerLst.getValue()).iterator();

                    while (refIterator.hasNext()) {
                        WeakReference<VisibilityListener> item = (WeakReference) refIterator.next();
                        VisibilityListener target = (VisibilityListener) item.get();
                        if (target != null) {
                            if (event.visible) {
                                target.onVisible();
                            } else {
                                target.onHidden();
                            }
                        }
                    }
                    break;
                }
            }

        }
    }

    /**
     * Activity is itself a ContextWrapper, so it is caught inside the loop. A non-wrapper base
     * context ends the walk and yields null.
     */
    private static Activity findActivity(View view) {
        if (view != null) {
            for (Context context = view.getContext(); context instanceof ContextWrapper; context = ((ContextWrapper) context).getBaseContext()) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
            }
        }

        return null;
    }
}
