/*
 * A page whose list is one MergedRecyclerAdapter built from child sections, each a
 * RecyclerAdapterNode supplying one child adapter. Adding a section node appends its adapter and
 * refreshes the whole list. Removing one takes the adapter out first and then removes the node.
 * Pages passed to addChildController become sections showing their own view as one item, built
 * lazily by a FactoryNode.
 */
package adapter.merge;

import android.support.v7.widget.RecyclerView;

import app.controller.BaseController;
import app.controller.ViewController;

public class RecyclerSectionController extends RecyclerPageController {
	private final MergedRecyclerAdapter mergedAdapter = new MergedRecyclerAdapter();

	/**
	 * Returns the last FactoryNode whose page is the given controller, compared by identity, or
	 * null when none matches.
	 */
	private RecyclerAdapterNode findSection(ViewController controller) {
		BaseController[] children = this.getChildren();
		if (children.length == 0) {
			return null;
		}

		RecyclerAdapterNode selected = null;
		for (int idx = 0; idx < children.length; ++idx) {
			BaseController child = children[idx];
			if (child instanceof FactoryNode && ((FactoryNode)child).page == controller) {
				selected = (RecyclerAdapterNode) child;
			}
		}

		return selected;
	}

	@Override
	protected RecyclerView.Adapter createAdapter() {
		return mergedAdapter;
	}

	public MergedRecyclerAdapter getMergedAdapter() {
		return mergedAdapter;
	}

	private void attachAdapter(RecyclerView.Adapter adapter) {
		mergedAdapter.addAdapter(adapter);
		// A full refresh, since adding or removing a section shifts the merged positions of all
		// later sections.
		mergedAdapter.notifyDataSetChanged();
	}

	private void detachAdapter(RecyclerView.Adapter adapter) {
		mergedAdapter.removeAdapter(adapter);
		mergedAdapter.notifyDataSetChanged();
	}

	public void addChild(RecyclerAdapterNode controller) {
		this.addChild((BaseController) controller);
		// RecyclerAdapterNode builds its adapter in onAttached, so the adapter is read only after
		// the node has been added as a child.
		attachAdapter(controller.getAdapter());
	}

	public void removeChild2(RecyclerAdapterNode controller) {
		detachAdapter(controller.getAdapter());
		this.removeChild2((BaseController) controller);
	}

	/**
	 * A page added to the section list shows its own view as one section.
	 */
	@Override
	public void addChildController(ViewController controller) {
		addViewSection(controller);
	}

	/**
	 * The override removes the section that matches this page.
	 */
	@Override
	public void removeChildController(ViewController controller) {
		RecyclerAdapterNode child = findSection(controller);
		if (child != null) {
			removeChild2(child);
		}
	}

	public void addLazySection(ViewController page, SectionFactory factory) {
		// Resolves to the RecyclerAdapterNode overload of addChild, so the new section's adapter
		// is also merged.
		this.addChild(new FactoryNode(page, factory));
	}

	/**
	 * Adds a section showing the page's own view as a single item
	 */
	public void addViewSection(final ViewController page) {
		addLazySection(page, new SectionFactory() {
			@Override
			public RecyclerView.Adapter create() {
				return new PlaceholderAdapter(page.getView());
			}
		});
	}

	public interface SectionFactory {
		RecyclerView.Adapter create();
	}

	private static class FactoryNode extends RecyclerAdapterNode {
		private ViewController page;
		private SectionFactory factory;

		public FactoryNode(ViewController page, SectionFactory factory) {
			this.page = page;
			this.factory = factory;
		}

		@Override
		protected RecyclerView.Adapter buildAdapter() {
			// The page becomes this node's child before the factory runs, so the factory from
			// addViewSection calls page.getView() only after that.
			this.addChild(page);
			return factory.create();
		}
	}

}
