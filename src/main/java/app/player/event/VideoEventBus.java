/*
 * Static publish-subscribe registry that maps each PlayerEvent to a list of weakly held listeners.
 * addListener and removeListener keep at most one entry per listener per event, comparing
 * referents with ==. The ForAll variants repeat those calls for each PlayerEvent constant. post
 * calls every listener that is still reachable, synchronously on the caller's thread and in
 * registration order. Cleared references are skipped by post but stay in the lists.
 */
package app.player.event;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import player.log.LogUtil;

public class VideoEventBus {

    /**
     * Weak references mean registering does not keep a listener alive: a listener held only here
     * can be collected, after which it silently stops receiving events.
     */
    private static HashMap<PlayerEvent, ArrayList<WeakReference<VideoEventListener>>> listeners =
            new HashMap<PlayerEvent, ArrayList<WeakReference<VideoEventListener>>>();

    public static void addListener(PlayerEvent playerEvent,
                                        VideoEventListener listener) {
        // Null arguments are logged and ignored rather than thrown.
        if (playerEvent==null || listener==null) {
            LogUtil.warn(null, "registerListener , but params are invalid");
            return;
        }

        if (listeners.containsKey(playerEvent)) {
            ArrayList<WeakReference<VideoEventListener>> arrayList = listeners.get(playerEvent);
            // A listener already in the list is not added again, so one post calls it once.
            if (arrayList != null && indexOfListener(arrayList, listener) < 0) {
                arrayList.add(new WeakReference<VideoEventListener>(listener));
            } else if (arrayList == null) {
                arrayList = new ArrayList<>();
                arrayList.add(new WeakReference<VideoEventListener>(listener));
                listeners.put(playerEvent, arrayList);
            }
        } else {
            ArrayList<WeakReference<VideoEventListener>> arrayList = new ArrayList<WeakReference<VideoEventListener>>();
            arrayList.add(new WeakReference<VideoEventListener>(listener));
            listeners.put(playerEvent, arrayList);
        }
    }

    public static void removeListener(PlayerEvent playerEvent, VideoEventListener listener) {
        // Null arguments are logged and ignored, the same as in addListener.
        if (playerEvent == null || listener == null) {
            LogUtil.warn(null, "unRegisterListener , but params are invalid");
            return;
        }

        if (listeners.containsKey(playerEvent)) {
            ArrayList<WeakReference<VideoEventListener>> arrayList = listeners.get(playerEvent);
            if(arrayList != null) {
                int index = indexOfListener(arrayList, listener);
                if (index >= 0) {
                    // Removes only the first match; addListener keeps a listener from appearing
                    // twice.
                    arrayList.remove(index);
                }
            }
        }
    }

    // the list holds weak references, so compare the referenced listeners
    private static int indexOfListener(ArrayList<WeakReference<VideoEventListener>> arrayList,
                                       VideoEventListener listener) {
        for (int i = 0; i < arrayList.size(); i++) {
            WeakReference<VideoEventListener> wf = arrayList.get(i);
            // A cleared reference yields null, which never equals a non-null listener, so it is
            // never matched or removed here.
            if (wf != null && wf.get() == listener) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Calls removeListener for each event constant; events the listener never registered for are
     * no-ops.
     */
    public static void removeListenerForAll(VideoEventListener listener) {
        if (listener == null) {
            LogUtil.warn(null, "unRegisterListener , but params are invalid");
            return;
        }
        PlayerEvent[] values = PlayerEvent.values();
        for (PlayerEvent playerEvent : values) {
            removeListener(playerEvent, listener);
        }
    }

    /**
     * Registers the listener for each event constant; those where it is already present are
     * skipped by addListener.
     */
    public static void addListenerForAll(VideoEventListener listener) {
        if (listener == null) {
            LogUtil.warn(null, "registerListener , but params are invalid");
            return;
        }
        PlayerEvent[] values = PlayerEvent.values();
        for (PlayerEvent playerEvent : values) {
            addListener(playerEvent, listener);
        }
    }

    public static void post(PlayerEvent playerEvent,
                            VideoEvent videoEvent) {
        // Only a null event kind is rejected; a null videoEvent is handed to listeners as is.
        if (playerEvent == null) {
            LogUtil.error(null, "postEvent , but params are invalid:" + playerEvent);
            return;
        }

        if (!listeners.containsKey(playerEvent))
            return;
        ArrayList<WeakReference<VideoEventListener>> arrayList = listeners.get(playerEvent);
        if (arrayList == null)
            return;

        // The list is iterated directly, so a listener must not add or remove listeners for the
        // same event inside onEvent: the ArrayList iterator would throw
        // ConcurrentModificationException.
        for (WeakReference<VideoEventListener> wf : arrayList) {
            if(wf == null) continue;
            VideoEventListener listener = wf.get();
            if(listener == null) continue;
            listener.onEvent(playerEvent, videoEvent);
        }
    }

}
