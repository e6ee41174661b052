package app.adapter.data;

import android.content.Context;
import android.support.annotation.NonNull;

import app.adapter.core.AdapterItem;
import app.adapter.core.ItemViewHolder;

/**
 * 将数据+holder显示逻辑封装为一个类
 * 用户可以通过继承这个类，来实现一个基于数据的item
 *
 * @see app.adapter.core.AdapterItem
 * @param <T> 数据类型
 */

public abstract class DataItem<T> extends AdapterItem {

	/**
	 * Kept as given; getData returns this same reference.
	 */
	protected T data;

	/**
	 * data may be null; nothing here checks it.
	 */
	public DataItem(Context context, T data) {
		super(context);
		this.data = data;
	}

	/**
	 * 获取数据内容
	 * @return 数据内容
	 */
	public T getData() {
		return data;
	}

	/**
	 * 绑定view，默认不做任何处理
	 * @param holder  item holder
	 * @param position holder在列表中的位置
	 */
	@Override
	public void bindView(@NonNull ItemViewHolder holder, int position) {

	}
}
