/*
 * Combines two dispatch schemes behind one singleton: typed events that pass straight to
 * greenrobot EventBus, and named topics kept in a local map from topic string to subscriber list.
 * register scans a listener's public methods once, adding each @Topic method to its topic's list
 * and handing the listener to EventBus only if it also has a @Subscribe method. unregister repeats
 * the same scan to undo both. publish looks up a topic and invokes each stored method
 * reflectively, with zero or one argument.
 */
package com.tencent.wegame.eventbus;

import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TopicBus {

    /**
     * The nested holder class is initialised on first call to getInstance, so the single TopicBus
     * is created lazily and exactly once by the class loader.
     */
    private static class Holder {
        private static TopicBus instance = new TopicBus();
    }

    public static TopicBus getInstance() {
        return Holder.instance;
    }

    /**
     * Guarded by the instance lock in register, unregister and both publish methods; lists are
     * never removed, so an unregistered topic keeps an empty list.
     */
    private Map<String, List<Subscriber>> subscribers = new HashMap<>();

    public void post(final Object event) {
        EventBus.getDefault().post(event);
    }

    public synchronized void register(Object listener_) {

        // getMethods returns only public methods, inherited ones included, so non-public @Topic or
        // @Subscribe methods are never seen here.
        Class<?> listener_class = listener_.getClass();
        java.lang.reflect.Method[] methods = listener_class.getMethods();
        boolean eventbusEventListener = false;
        for (java.lang.reflect.Method method : methods) {


            Topic t_topic = method.getAnnotation(Topic.class);
            if (t_topic != null && !TextUtils.isEmpty(t_topic.topic())) {
                Subscriber subscriber = new Subscriber();
                subscriber.target = listener_;
                subscriber.method = method;

                // No duplicate check: registering the same listener twice adds a second entry, and
                // each publish then calls its method twice.
                List<Subscriber> ss = subscribers.get(t_topic.topic());
                if (ss == null) {
                    ss = new ArrayList<>();
                    subscribers.put(t_topic.topic(), ss);
                }

                ss.add(subscriber);
            }

            if (!eventbusEventListener) {
                Subscribe t_subscribe = method.getAnnotation(Subscribe.class);

                if (t_subscribe != null) {
                    eventbusEventListener = true;
                }
            }
        }

        // Classes with only @Topic methods are kept out of EventBus registration entirely.
        if (eventbusEventListener) {
            EventBus.getDefault().register(listener_);
        }
    }

    public synchronized void unregister(Object listener_) {

        Class<?> listener_class = listener_.getClass();
        java.lang.reflect.Method[] methods = listener_class.getMethods();

        boolean eventbusEventListener = false;
        for (java.lang.reflect.Method method: methods) {
            Topic t_topic = method.getAnnotation(Topic.class);
            if (t_topic != null && !TextUtils.isEmpty(t_topic.topic())) {
                List<Subscriber> ss = subscribers.get(t_topic.topic());
                if (ss != null) {
                    // Matches are gathered first and removed afterwards, because removing while
                    // iterating ss would throw ConcurrentModificationException; matching is by
                    // identity, not equals.
                    List<Subscriber> sltemps = new ArrayList<>();
                    for (Subscriber s: ss) {
                        if (s.target == listener_) {
                            sltemps.add(s);
                        }
                    }

                    ss.removeAll(sltemps);
                }
            }

            if (!eventbusEventListener) {
                Subscribe t_subscribe = method.getAnnotation(Subscribe.class);

                if (t_subscribe != null) {
                    eventbusEventListener = true;
                }
            }
        }

        if (eventbusEventListener) {
            EventBus.getDefault().unregister(listener_);
        }
    }

    public synchronized void publish(String topic_) {
        List<Subscriber> ss = subscribers.get(topic_);
        if (ss != null) {
            // Iterating a copy lets a handler register or unregister on this same thread, since
            // the lock is reentrant, without disturbing the loop.
            for (Subscriber s: new ArrayList<>(ss)) {
                try {
                    // Invoked with no arguments; a @Topic method that takes parameters fails here,
                    // and the exception is only printed so the remaining subscribers still run.
                    s.method.invoke(s.target);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public synchronized void publish(String topic_, Object event_) {
        List<Subscriber> ss = subscribers.get(topic_);
        if (ss != null) {
            for (Subscriber s: new ArrayList<>(ss)) {
                try {
                    // Each subscriber must accept exactly one parameter compatible with event_;
                    // mismatches are caught and printed per subscriber. The lock stays held while
                    // handlers run.
                    s.method.invoke(s.target, event_);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * 发送sticky消息
     * */
    public void postSticky(final Object event) {
        EventBus.getDefault().postSticky(event);
    }

    public <T> T getStickyEvent(Class<T> eventType) {
        return EventBus.getDefault().getStickyEvent(eventType);
    }

    private static class Subscriber {
        public Object target;
        public Method method;
    }
}
