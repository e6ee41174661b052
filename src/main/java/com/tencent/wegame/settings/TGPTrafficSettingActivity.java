/*
 * Builds a traffic-level screen with a header and three LevelPreference rows. The rows are bound
 * to levels 0, 1 and 2 and are kept in list in that same order. A click writes the level to the
 * service holder's traffic type, marks the matching row through updateSelection, and redraws the
 * list; initContent marks the stored level once at start.
 */
package com.tencent.wegame.settings;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;

import app.log2.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick one of three traffic levels, 0 to 2, stored in the service holder. The
 * selected row is marked at setup from the stored level and again whenever a row is clicked.
 */
public class TGPTrafficSettingActivity extends PreferencesActivity
{
    CatalogPreference headerItem;
    LevelPreference level1;
    LevelPreference level2;
    LevelPreference level3;

    /**
     * A row's position in this list must equal the level passed to bindLevelClick, because
     * updateSelection checks row i for level i.
     */
    List<LevelPreference> list;

    private void initItems()
    {
        PreferenceAdapter adapter = getAdapter();

        list = new ArrayList<>();

        //header
        headerItem = new CatalogPreference(getThemeContext());
        headerItem.setTitle(ResourceUtils.getString(R.string.t_g_p_traffic_setting_activity_1));
        headerItem.backgroundType = 6;
        adapter.add(headerItem);

        level1 = new LevelPreference(getThemeContext());
        level1.setTitle(ResourceUtils.getString(R.string.t_g_p_traffic_setting_activity_2));
        level1.backgroundType = 1;
        list.add(level1);
        adapter.add(level1);
        bindLevelClick(level1, 0);

        level2 = new LevelPreference(getThemeContext());
        level2.setTitle(ResourceUtils.getString(R.string.t_g_p_traffic_setting_activity_3));
        level2.backgroundType = 2;
        adapter.add(level2);
        list.add(level2);
        bindLevelClick(level2, 1);

        level3 = new LevelPreference(getThemeContext());
        level3.setTitle(ResourceUtils.getString(R.string.t_g_p_traffic_setting_activity_4));
        level3.backgroundType = 3;
        adapter.add(level3);
        list.add(level3);
        bindLevelClick(level3, 2);

    }

    /**
     * Saves the level on click, updates the check marks to match it, and returns true.
     */
    private void bindLevelClick(BasePreference p, final int level)
    {
        p.setOnPreferenceClickListener(new BasePreference.OnPreferenceClickListener() {
            @Override
            public boolean onClick(BasePreference v) {
                // Logs the previous traffic type, since it is read before being overwritten.
                Logger.debug(" TrafficSetting", ("traffic level is: " + CoreContext.getServiceHolder().getTrafficType()));
                CoreContext.getServiceHolder().setTrafficType(level);
                updateSelection(level);
                getAdapter().notifyDataSetChanged();
                return true;
            }
        });
    }

    /**
     * Checks only the row whose index equals level and unchecks the others, so a stored value
     * outside 0–2, such as 5, leaves every row unchecked.
     */
    private void updateSelection(int level)
    {
        for (int i = 0; i < list.size(); i++)
        {
            if (level == i)
            {
                list.get(i).updateState(true, false);
            }
            else
            {
                list.get(i).updateState(false, false);
            }
        }
    }


    @Override
    public void initContent()
    {
        super.initContent();

        setActionBarTitle(ResourceUtils.getString(R.string.t_g_p_traffic_setting_activity));
        initItems();
        // Shows the stored level as checked when the screen first opens.
        updateSelection(CoreContext.getServiceHolder().getTrafficType());
    }
}
