package app.adapter.event;

/**
 * Callback for events registered through EventBus under a key.
 */
public interface EventListener2 {

	/**
	 * 如果收到了他注册过监听的key的事件，则会被回调这个方法
	 * @param sender 事件的发出者
	 * @param key key
	 * @param obj 携带的数据
	 */
	void onEvent(Object sender, String key, Object obj);
}
