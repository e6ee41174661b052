package app.adapter.data;

import android.content.Context;

import app.adapter.core.AdapterItem;

/**
 * 用于创建将一类data和特定数据创建一个holder的factory
 * @param <T> 数据类型
 */
public interface ItemFactory<T> {

	/**
	 * 根据数据创建一个adapterItem
	 *
	 * @see DataItem
	 * @param context context
	 * @param t 数据
	 * @return 创建的item
	 */
	AdapterItem createItem(Context context, T t);
}
