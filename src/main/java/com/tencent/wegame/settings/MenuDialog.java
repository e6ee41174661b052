/*
 * Dialog that shows a titled list of items. The title, adapter and click listener are stored in
 * fields and pushed into the views if they exist; onCreate then applies whatever was stored, so
 * the setters work both before and after the dialog's views are created.
 */
package com.tencent.wegame.settings;

import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.wegame.core.ads.BaseDialog;

class MenuDialog extends BaseDialog {

    private TextView titleView;

    private ListView listView;

    private ListAdapter adapter;

    private AdapterView.OnItemClickListener mOnItemClickListener;

    private CharSequence title;

    public MenuDialog(Context context) {
        super(context);
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // Before onCreate listView is null; the stored adapter is then applied there.
        if(listView != null) {
            listView.setAdapter(adapter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_menu_list);

        listView = (ListView) findViewById(R.id.listView);
        titleView = (TextView) findViewById(R.id.titleView);
        // Skipped when no title was set, leaving the layout's own text.
        if(title != null) {
            titleView.setText(title);
        }

        if(adapter != null) {
            listView.setAdapter(adapter);
        }

        if(mOnItemClickListener != null) {
            listView.setOnItemClickListener(mOnItemClickListener);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        if(titleView != null) {
            titleView.setText(title);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        if(listView != null) {
            listView.setOnItemClickListener(onItemClickListener);
        }
    }

    @Override
    public void setTitle(int resId) {
        // Resolves the string, then delegates to the CharSequence overload, which stores it and
        // updates the view if already created.
        title = getContext().getResources().getString(resId);
        setTitle(title);
    }
}
