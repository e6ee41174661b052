package app.adapter.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import app.adapter.core.AdapterItem;
import app.adapter.data.ObjectAdapter;
import view.registry.ViewBinderRegistry;

import java.util.List;

/**
 * 分组显示的数据adapter
 * <br/>第一级是一个 {@link ChildrenProvider} 及其子类
 * <br/>第二级是它的children
 *
 * @see GroupedAdapter
 * @see ChildrenProvider
 */
public class SectionAdapter extends GroupedAdapter {

	public SectionAdapter(Context context, RecyclerView recyclerView, int spanCount) {
		super(context, recyclerView, spanCount);
	}


	/**
	 * 替换所有数据，所有的group和他的children都会被刷新
	 * @param sections 列表数据
	 * @param tag 标签
	 */
	public void replaceSections(List<ChildrenProvider> sections, String tag) {
		replaceSections(sections, null, tag);
	}

	/**
	 * 替换所有数据，所有的group和他的children都会被刷新
	 * @param sections 列表数据
	 * @param textProvider 计算分组tag的接口
	 * @param tag 默认tag,如果没有计算分组tag的接口，就用默认tag
	 */
	public void replaceSections(List<ChildrenProvider> sections, ObjectAdapter.TextProvider textProvider, String tag) {

		// Clears the old groups before adding, then one full refresh.
		clearGroups();
		addSections(sections, textProvider, tag);
		notifyDataSetChanged();
	}

	/**
	 * 批量添加分组数据
	 * @param sections 列表数据
	 * @param textProvider 计算分组tag的接口
	 * @param tag 默认tag,如果没有计算分组tag的接口，就用默认tag
	 */
	public void addSections(List<ChildrenProvider> sections, ObjectAdapter.TextProvider textProvider, String tag) {
		for (ChildrenProvider section : sections) {
			// textProvider wins over tag, and the chosen tag is also given to all children.
			String stag = textProvider != null ? textProvider.getText(section) : tag;
			addSection(section, section.getChildren(), stag);
		}
	}

	/**
	 * 添加一个分组的数据
	 * @param group 分组数据
	 * @param children 分组的子类
	 * @param tag 分组及其children的tag
	 */
	public void addSection(ChildrenProvider group, List<?> children, String tag) {
		AdapterItem el = ViewBinderRegistry.createHolder(context, group, tag);
		// If the group cannot be wrapped its children are skipped too.
		if (el != null) {
			addGroup(el);

			// children must not be null, or this loop throws.
			for (Object obj : children) {
				addChildObject(el, obj, tag);
			}
		}
	}

	/**
	 * 给指定的group添加一个child数据
	 * @param group 所属的group
	 * @param obj obj对象
	 * @param tag obj对象的tag
	 */
	public void addChildObject(AdapterItem group, Object obj, String tag) {
		AdapterItem el = ViewBinderRegistry.createHolder(context, obj, tag);
		if (el != null) {
			addChild(group, el);
		}
	}
}
