package app.adapter.data;

import android.content.Context;

import app.adapter.core.AdapterItem;
import app.adapter.core.ItemAdapter;
import view.registry.ViewBinderRegistry;

import java.util.List;

/**
 * 基于Object的adapter
 * 会自动将添加进的数据封装到item里面
 * 注意：数据和holder的封装方式和类型的转换是通过ViewBinderRegistry进行的
 */
public class ObjectAdapter extends ItemAdapter {

	/**
	 * 用于为列表数据生成tag的接口
	 * 如果用户实现了这个接口，则在将数据添加到adapter的时候，自动将getText返回的值作为每个数据的tag
	 * 如果用户没有实现这个接口，则使用统一的方法传进的tag作为各个数据的tag
	 * @see #addObjects(List, TextProvider, String)
	 */
	public interface TextProvider {
		/**
		 * 为每项数据计算tag或者match的key
		 * @param obj 被计算tag的对象
		 */
		String getText(Object obj);
	}

	public ObjectAdapter(Context context) {
		super(context);
	}

	/**
	 * 在列表末端添加数据，这些数据未添加tag
	 * @param objects 待添加的数据
	 */
	public void addObjects(List<?> objects) {
		addObjects(objects, (String) null);
	}

	/**
	 * 替换掉现有的数据，并添加新的数据，这些数据未添加tag
	 * @param objects 待添加的数据
	 */
	public void replaceObjects(List<?> objects) {
		replaceObjects(objects, null);
	}

	/**
	 * 按照指定下标位置取出原始对象
	 * @param index	下标位置
	 * @return 如果获取到的是dataItem,则返回真实的数据，如果不是，返回null
	 */
	public Object getObject(int index) {
		// The index counts headers first, so a header or footer position returns null here.
		AdapterItem item = getItem(index);
		if (item instanceof DataItem) {
			return ((DataItem) item).getData();
		} else {
			return null;
		}
	}

	/**
	 * 在列表末端添加数据，给所有数据添加统一的tag
	 * @param objects 待添加的数据
	 * @param tag 数据的match key
	 */
	public void addObjects(List<?> objects, String tag) {
		addObjects(objects, null, tag);
	}

	/** @see #replaceObjects(List, TextProvider, String)*/
	public void replaceObjects(List<?> objects, String tag) {
		replaceObjects(objects, null, tag);
	}

	/** @see #addObjects(List, TextProvider, String)*/
	public void addObjects(List<?> objects, TextProvider textProvider) {

		addObjects(objects, textProvider, null);
	}

	/**
	 * 替换掉现有的数据，并添加新的数据
	 * @param objects	待添加的数据
	 * @param textProvider 用于给数据计算match key
	 * @param tag	统一的tag，如果textProvider没有实现，就给所有数据添加这个统一的tag
	 */
	public void replaceObjects(List<?> objects, TextProvider textProvider, String tag) {

		// Items are cleared before adding so the list holds only the new data; headers and footers
		// are kept.
		clearItems();
		addObjects(objects, textProvider, tag);
		// Only the replace path notifies; the add methods leave notifying to the caller.
		notifyDataSetChanged();
	}

	/**
	 * 在列表中末端添加数据
	 * @param objects 待添加的数据
	 * @param textProvider 用于给数据计算match key
	 * @param tag	统一的tag，如果textProvider没有实现，就给所有数据添加这个统一的tag
	 */
	public void addObjects(List<?> objects, TextProvider textProvider, String tag) {

		for (Object o : objects) {
			// When textProvider is set it wins over tag for every object, so tag is ignored even
			// if textProvider returns null.
			addObject(o, textProvider != null ? textProvider.getText(o) : tag);
		}
	}

	/** @see #insertObject(int, Object, String) */
	public void insertObject(int index, Object object) {

		insertObject(index, object, null);
	}

	/**
	 * 在数据集的指定位置插入一条数据，坐标是在普通数据列表中的下标
	 * @param index	插入的位置下标
	 * @param object	数据
	 * @param tag	数据的tag
	 */
	public void insertObject(int index, Object object, String tag) {

		// The registry may return null for an object it cannot wrap; such objects are skipped, not
		// inserted.
		AdapterItem holder = ViewBinderRegistry.createHolder(context, object, tag);
		if (holder != null) {
			// Here index is into the plain item list only, not counting headers.
			insertItem(index, holder);
		}
	}

	/** @see #addObject(Object, String)  */
	public void addObject(Object object) {

		addObject(object, null);
	}

	/**
	 * 在列表末端添加一条数据
	 * @param object	数据
	 * @param tag	数据的tag
	 */
	public void addObject(Object object, String tag) {

		// A null holder means the object is dropped without error.
		AdapterItem holder = ViewBinderRegistry.createHolder(context, object, tag);
		if (holder != null) {
			addItem(holder);
		}
	}
}
