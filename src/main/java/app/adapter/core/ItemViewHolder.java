/*
 * RecyclerView holder that keeps findViewById results per id in a SparseArray, so repeated binds
 * of a recycled row skip the search through the view tree.
 */
package app.adapter.core;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * 	一个holder，封装了sparsearray进行findviewbyid的缓存操作
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

	private SparseArray<View> views = new SparseArray<>();

	public ItemViewHolder(@NonNull View itemView) {
		super(itemView);
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(@IdRes int id) {
		View v = views.get(id);
		if (v == null) {
			v = itemView.findViewById(id);
			// Misses are not cached, so an id that is absent from the row is searched again on
			// every call.
			if (v != null) {
				views.put(id, v);
			}
		}
		return (T) v;
	}

	/** The same cached lookup as findView, under the name most items call it by. */
	public <T extends View> T findViewById(@IdRes int id) {
		return findView(id);
	}

	/**
	 * resId must exist in the row; otherwise findView returns null and this call throws
	 * NullPointerException.
	 */
	public ItemViewHolder setViewVisibility(int resId, int visibility) {
		findView(resId).setVisibility(visibility);
		return this;
	}
}
