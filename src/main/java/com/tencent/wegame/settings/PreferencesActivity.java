/*
 * Screen that hosts a settings list: initContent inflates the layout and installs one
 * PreferenceAdapter as both the list's adapter and its item click handler.
 */
package com.tencent.wegame.settings;

import android.widget.ListView;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.wegame.core.appbase.AppBaseActivity;

public class PreferencesActivity extends AppBaseActivity {

    private PreferenceAdapter adapter;

    /**
     * Null until initContent has run; callers add rows through it.
     */
    public PreferenceAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void initContent() {
        super.initContent();

        setContentView(R.layout.activity_preferences);

        ListView listView = (ListView)findViewById(android.R.id.list);
        // 创建Adapter并绑定到控件
        listView.setAdapter(adapter = new PreferenceAdapter());
        // 处理ListView Item点击事件
        listView.setOnItemClickListener(adapter);
    }
}
