/*
 * Base class for one list row: subclasses supply a layout id and fill the row's views in bindView.
 * When an item is added, the owning adapter gives it an event bus and an extras host. Items in one
 * adapter share the bus, so after subscribing to a key they can message each other with postEvent,
 * and getExtra reads adapter-wide values through the host.
 */
package app.adapter.core;

import android.content.Context;
import android.support.annotation.NonNull;

import app.adapter.event.EventBus;
import app.adapter.event.EventListener2;

import java.util.List;

public abstract class AdapterItem implements EventListener2 {

	public AdapterItem(Context context) {
		this.context = context;
	}

	protected Context context;

	/**
	 * 绑定View进行数据绑定的方法
	 * @see AdapterItem#bindView(ItemViewHolder, int, List)
	 * @see AdapterItem#getLayoutId()
	 * @param holder view对应的holder
	 * @param position view的位置
	 */
	public abstract void bindView(@NonNull ItemViewHolder holder, int position);

	/**
	 *  绑定View进行数据绑定的方法，默认调用不带参数列表的bindView
	 *
	 * @see AdapterItem#bindView(ItemViewHolder, int)
	 * @param holder view对应的holder
	 * @param position view的位置
	 */
	public void bindView(@NonNull ItemViewHolder holder, int position, List<Object> argument) {

		bindView(holder, position);
	}

	/**
	 * item被点击且点击事件未被adapter的监听处理时回调
	 */
	public void onClick2() {

	}


	/**
	 * 获取layoutid,layout的id
	 * @return layout的id，应该对应着layout文件
	 */
	public abstract int getLayoutId();

	/**
	 * Returns null until setHost has run; because the cast is unchecked, a wrong T fails with
	 * ClassCastException at the caller's assignment rather than here.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getExtra(String key) {
		return host != null ? (T) host.getExtra2(key) : null;
	}

	@Override
	public void onEvent(Object sender, String key, Object obj) {
		//监听事件处理
	}

	/**
	 * Does nothing before setBus, so subscribing in a constructor has no effect; the adapters set
	 * the bus before calling onAttach, so onAttach is a working place to subscribe.
	 */
	public void subscribe(String key) {
		if (bus != null) {
			bus.register(key, this);
		}
	}

	/**
	 * 当item和adapter绑定时回调
	 */
	public void onAttach() {

	}

	public void setHost(ExtraSource host) {
		this.host = host;
	}

	public void setBus(EventBus bus) {
		this.bus = bus;
	}

	private ExtraSource host;
	private EventBus bus;

	public void postEvent(String key, Object obj) {

		if (bus != null) {
			bus.dispatch(this, key, obj);
		}
	}

}
