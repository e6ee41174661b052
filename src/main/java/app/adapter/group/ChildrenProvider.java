package app.adapter.group;

import java.util.List;

/**
 * 用户可以通过将实体类实现这个接口，并将这个类型的实体数据传递给 {@link SectionAdapter},
 * 可以将一个实体数据和实体的数组成员封装为一个group实体
 *
 * @see SectionAdapter#addSection(ChildrenProvider, List, String)
 * @see SectionAdapter#addSections(List, app.adapter.data.ObjectAdapter.TextProvider, String)
 * @see SectionAdapter#replaceSections(List, app.adapter.data.ObjectAdapter.TextProvider, String)
 */
public interface ChildrenProvider {

	/**
	 * Each child object is wrapped through the registry; ones it cannot wrap are skipped.
	 */
	List<Object> getChildren();
}
