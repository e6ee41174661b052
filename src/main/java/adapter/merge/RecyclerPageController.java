/*
 * A page controller whose view is a FrameLayout holding a RecyclerView, with an empty-state view
 * layered above it. On attach it builds the view first and only then installs the adapter, because
 * setAdapter2 reads the recyclerView field that createContentView fills. On destroy the adapter is
 * cleared. The protected factory methods let subclasses replace the empty view, the RecyclerView,
 * its layout manager or the adapter.
 */
package adapter.merge;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.gpframework.viewcontroller.views.NestedFrameLayout;

import app.controller.ViewController;
import app.device2.ViewUtils;

public abstract class RecyclerPageController extends ViewController {

	private RecyclerView recyclerView;
	private View emptyView;

	/**
	 * 空视图
	 */
	protected View createEmptyView() {
		TextView emptyHintView = new TextView(getContext());
		emptyHintView.setText("空空如也~");
		emptyHintView.setGravity(Gravity.CENTER);
		// Starts hidden; setEmptyVisible shows it when the list has nothing to display.
		emptyHintView.setVisibility(View.GONE);
		return emptyHintView;
	}

	/**
	 * 创建容器视图
	 */
	
	protected View createContentView() {
		recyclerView = createRecyclerView();
		emptyView = createEmptyView();

		FrameLayout container = new NestedFrameLayout(getContext());
		container.addView(recyclerView);
		// Added after the list, so it is drawn on top of it.
		container.addView(emptyView);

		return container;
	}




	protected void setAdapter2(RecyclerView.Adapter adapter) {
		getRecyclerView().setAdapter(adapter);
	}

	public void setEmptyVisible(boolean visible) {
		ViewUtils.setVisible(emptyView, visible);
	}

	@Override
	protected void onAttached() {
		super.onAttached();
		setView(createContentView());
		setAdapter2(createAdapter());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		setAdapter2(null);
	}

	/**
	 * 返回适配器
	 *
	 */
	protected abstract RecyclerView.Adapter createAdapter();

	public View getEmptyView() {
		return emptyView;
	}

	/**
	 * 获取 RecyclerView
	 *
	 */
	public RecyclerView getRecyclerView() {
		return recyclerView;
	}

	/**
	 * 创建 RecyclerView
	 *
	 * @return 返回创建好的 RecyclerView
	 */
	protected RecyclerView createRecyclerView() {
		RecyclerView recyclerView = newRecyclerView();
		applyLayoutManager(recyclerView);
		return recyclerView;
	}

	protected RecyclerView newRecyclerView() {
		RecyclerView recyclerView = new RecyclerView(getContext());
		recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER); // 关闭过度滚动效果
		return recyclerView;
	}

	protected void applyLayoutManager(@NonNull RecyclerView recyclerView) {
		recyclerView.setLayoutManager(createLayoutManager());
	}

	/**
	 * 获取一个 LayoutManager
	 *
	 */
	protected RecyclerView.LayoutManager createLayoutManager() {
		return new LinearLayoutManager(getContext());
	}

	/**
	 * Casts the empty view to TextView, which holds for the default createEmptyView; an override
	 * returning another kind of view makes this cast throw ClassCastException.
	 */
	public void setEmptyText(CharSequence text) {
		((TextView) this.emptyView).setText(text);
	}


}
