/*
 * Delivers events to listeners asynchronously through a single process-wide instance that owns one
 * background HandlerThread. Listeners are registered per EventType and are held only by weak
 * references in a map keyed by the type's ordinal. dispatch posts a Message carrying that ordinal
 * and the payload. The handler then snapshots the live listeners under the read lock and calls
 * them outside it. All map changes go through addListener and removeListener under the write lock.
 */
package app.events;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class EventDispatcher {
    /**
     * A listener that is garbage-collected without unregistering is simply skipped at dispatch,
     * because get() returns null; its stale reference stays in the set.
     */
    private HashMap<Integer, HashSet<WeakReference<EventListener2>>> listeners = new HashMap<Integer, HashSet<WeakReference<EventListener2>>>();
    private static volatile EventDispatcher instance = null;
    private ReadWriteLock lock = new ReentrantReadWriteLock();
    private Looper looper;
    private Handler handler;

    private EventDispatcher() {
        // A single looper thread handles messages in the order they were sent, so one listener
        // sees the events of one type in sending order.
        HandlerThread thread = new HandlerThread("game_tool",
                Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        looper = thread.getLooper();
        handler = new Handler(looper) {

            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                // Callbacks run on a snapshot and after the read lock is released. A listener may
                // call addListener or removeListener from onEvent, which would block if it had to
                // take the write lock while this thread still held the read lock.
                HashSet<EventListener2> copy = new HashSet<EventListener2>();
                try {
                    lock.readLock().lock();
                    if (listeners.containsKey(what)) {
                        for (WeakReference<EventListener2> listener : listeners
                                .get(what)) {
                            EventListener2 l = listener.get();
                            if (l != null) {
                                copy.add(l);
                            }
                        }
                    }
                } finally {
                    lock.readLock().unlock();
                }
                if (!copy.isEmpty()) {
                    // Turns the ordinal back into its constant, so message.what must always come
                    // from dispatch.
                    EventType type = EventType.values()[what];
                    for (EventListener2 l : copy) {
                        // Calls go through a HashSet, so the order among listeners of one event is
                        // unspecified.
                        l.onEvent(type, msg.obj);
                    }
                }
            }
        };
    }

    public static boolean register(EventType type, EventListener2 l) {
        EventDispatcher dispatcher = EventDispatcher.getInstance();
        return dispatcher.addListener(type, l);
    }

    public static boolean unregister(EventType type, EventListener2 l) {
        EventDispatcher dispatcher = EventDispatcher.getInstance();
        return dispatcher.removeListener(type, l);
    }

    /**
     * Double-checked locking on a volatile field creates the instance and its thread only once,
     * even under concurrent first calls.
     */
    public static EventDispatcher getInstance() {
        if (instance == null) {
            synchronized (EventDispatcher.class) {
                if (instance == null) {
                    instance = new EventDispatcher();
                }
            }
        }
        return instance;
    }

    public boolean removeListener(EventType type, EventListener2 l) {
        if (null == l)
            return false;
        int what = type.ordinal();
        try {
            lock.writeLock().lock();
            if (listeners.containsKey(what)) {
                WeakReference<EventListener2> removed = null;
                HashSet<WeakReference<EventListener2>> events = listeners
                        .get(what);
                // WeakReference keeps object identity equality, so a fresh reference to the same
                // listener would not match remove() directly; the set is scanned by referent
                // instead.
                for (WeakReference<EventListener2> listener : events) {
                    EventListener2 current = listener.get();
                    if (current == l) {
                        removed = listener;
                        break;
                    }
                }
                if (removed != null) {
                    events.remove(removed);
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    public boolean addListener(EventType type, EventListener2 listener) {
        if (null == listener)
            return false;
        int what = type.ordinal();
        try {
            lock.writeLock().lock();
            if (listeners.containsKey(what)) {
                HashSet<WeakReference<EventListener2>> events = listeners
                        .get(what);
                boolean hasAdded = false;
                // Duplicates are found by referent identity. Registering the same listener twice
                // for one type returns false and leaves the set unchanged.
                for (WeakReference<EventListener2> r : events) {
                    EventListener2 l = r.get();
                    if (l == listener) {
                        hasAdded = true;
                        break;
                    }
                }
                if (hasAdded)
                    return false;
                events.add(new WeakReference<EventListener2>(listener));
            } else {
                // The first listener for a type creates its set; the set is kept even after it
                // becomes empty.
                HashSet<WeakReference<EventListener2>> events = new HashSet<WeakReference<EventListener2>>();
                events.add(new WeakReference<EventListener2>(listener));
                listeners.put(what, events);
            }
            return true;
        } finally {
            lock.writeLock().unlock();
        }
    }

    // 注意,回调方法是运行在handler线程内的
    public void dispatch(EventType msg, Object ext) {
        // obtainMessage takes a pooled Message bound to this handler. sendMessage only enqueues
        // it, so dispatch returns before any listener runs.
        Message message = handler.obtainMessage();
        message.what = msg.ordinal();
        message.obj = ext;
        handler.sendMessage(message);
    }

}
