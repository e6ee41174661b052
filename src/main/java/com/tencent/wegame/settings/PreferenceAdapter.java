/*
 * List adapter that holds settings rows in insertion order, turns each into a freshly built view
 * with a background chosen by its backgroundType, and routes list clicks to the row. Every view
 * request registers the adapter as the row's change listener, so a row calling notifyChanged makes
 * the adapter call notifyDataSetChanged and the list rebuilds its views.
 */
package com.tencent.wegame.settings;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import app.device2.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class PreferenceAdapter extends BaseAdapter implements
        AdapterView.OnItemClickListener, BasePreference.OnChildChangedListener {

	private final List<BasePreference> items = new ArrayList<>();

	public void insert(BasePreference item, int index) {
		// -1 means append; for example add(a) then insert(b, 0) gives [b, a]. Any other index
		// below 0 or above the size makes ArrayList.add throw IndexOutOfBoundsException.
		if (index == -1) {
            index = items.size();
        }
		items.add(index, item);
		notifyDataSetChanged();
	}

	public void add(BasePreference item) {
		insert(item, -1);
	}

    public int getCount() {
		return items.size();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		BasePreference item = getItem(position);

		// 条目变化时刷新列表
		item.setOnChildChangedListener(this);
		// convertView is not used: each call inflates and binds a new view.
		View view = item.onCreateView(parent);

        switch (item.backgroundType) {
            case 0:
                // 顶部item，需要一个上边距
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // Applied only below API 23; type 4 below does the same.
                    view.setPadding(0, DensityUtils.dp2px(8), 0, 0);
                }
                view.setBackgroundResource(R.drawable.preference_type_top);
                break;

            case 1:
                view.setBackgroundResource(R.drawable.preference_type_first);
                break;
            case 2:
                view.setBackgroundResource(R.drawable.preference_type_item);
                break;
            case 3:
                view.setBackgroundResource(R.drawable.preference_type_last);
                break;
            case 4:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    view.setPadding(0, DensityUtils.dp2px(8), 0, 0);
                }
                view.setBackgroundResource(R.drawable.preference_type_one);
                break;
            case 5:
                view.setBackgroundResource(R.drawable.preference_type_single);
                break;
            case 6:
                // Type 6, like any unlisted value, clears the background.
                view.setBackgroundDrawable(null);
                break;
            default:
                view.setBackgroundDrawable(null);
                break;
        }

        return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		BasePreference item = getItem(position);
		// Clicks on rows that are not selectable or not enabled are ignored; performClick also
		// does nothing without a click listener.
		if (item.isSelectable() && item.isEnabled()) {
			item.performClick();
		}
	}

	@Override
	public BasePreference getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public void onChildChanged(BasePreference child) {
		notifyDataSetChanged();
	}

}
