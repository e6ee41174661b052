package app.adapter.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventBus {

	/**
	 * One listener list per key, created on first register.
	 */
	private Map<String, List<EventListener2>> listeners = new HashMap<>();

	/**
	 * 注册接受某个类型的事件
	 * @param key key
	 * @param listener 用于接收的监听对象
	 */
	public void register(String key, EventListener2 listener) {
		List<EventListener2> ls = listeners.get(key);
		if (ls == null) {
			ls = new ArrayList<>();
			listeners.put(key, ls);
		}
		// A listener registered twice under one key is kept once, so it gets each event once.
		if (!ls.contains(listener)) {
			ls.add(listener);
		}
	}

	/**
	 * 分发事件
	 * @param sender	事件发出者
	 * @param key	事件的key
	 * @param obj	事件携带的数据
	 */
	public void dispatch(EventListener2 sender, String key, Object obj) {
		List<EventListener2> ls = listeners.get(key);
		if (ls != null) {
			// Listeners run in registration order; the sender is also called if it subscribed to
			// the key.
			for (EventListener2 listener : ls) {
				listener.onEvent(sender, key, obj);
			}
		}
	}
}
