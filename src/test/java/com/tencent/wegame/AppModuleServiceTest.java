/*
 * Checks the pages that TabPageBuilder builds for the game zone's tabs. For game 1 with a GAME and
 * a DATA tab, it expects the store page and the DNF data page, each given gameId 1. With a single
 * DATA tab, game 26 gets the LoL data page and game 2001 gets achievements. The helpers turn tab
 * types into TabState lists and turn the builder's Kotlin classes into Java classes for
 * comparison.
 */
package com.tencent.wegame;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import com.tencent.wegame.core.FragmentSwitchBean;
import com.tencent.wegame.gamepage.DNFDataFragment;
import com.tencent.wegame.gamepage.GameAchievementFragment;
import com.tencent.wegame.gamepage.GameShopFragment;
import com.tencent.wegame.gamepage.LOLDataFragment;
import com.tencent.wegame.moment.helper.TabPageBuilder;
import com.tencent.wegame.moment.helper.TabState;
import com.tencent.wegame.moment.helper.TabType2;
import com.tencent.wegame.moment.models.GameTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import kotlin.jvm.JvmClassMappingKt;

/**
 * The game zone's game and data tabs (the moments part's TabPageBuilder) get their pages from the
 * app module that the Application registers: the game's store page, and the data page its game id
 * picks (DNF for 1, LoL for 26, achievements for any other).
 */
@RunWith(RobolectricTestRunner.class)
public class AppModuleServiceTest {

    /**
     * One TabState per type, each wrapping a GameTab whose type is the enum's value, in the order
     * given; the page order follows it.
     */
    private static ArrayList<TabState> tabs(TabType2... types) {
        ArrayList<TabState> list = new ArrayList<>();
        for (TabType2 type : types) {
            GameTab tab = new GameTab();
            tab.setType(type.getValue());
            TabState state = new TabState();
            state.setTab(tab);
            list.add(state);
        }
        return list;
    }

    private static Class<?> page(FragmentSwitchBean pages, int i) {
        // getFragmentClass holds Kotlin class references, so the i-th one is converted to its Java
        // class before comparing.
        return JvmClassMappingKt.getJavaClass(pages.getFragmentClass().get(i));
    }

    @Test
    public void theGameZoneTabsGetTheStorePageAndTheGamesDataPage() {
        Application app = RuntimeEnvironment.getApplication();
        // The link is built from the app's own page scheme resource, so it matches the scheme this
        // build defines.
        Uri link = Uri.parse(app.getString(com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R.string.app_page_scheme)
                + "://game_zone?gameId=1&tabId=1");

        FragmentSwitchBean dnf = TabPageBuilder.INSTANCE.buildPages(app, 1, tabs(TabType2.GAME, TabType2.DATA), link);
        assertEquals(GameShopFragment.class, page(dnf, 0));
        assertEquals(DNFDataFragment.class, page(dnf, 1));
        // getArguments runs parallel to the pages: index 1 is the DNF data page's bundle and index
        // 0 is the store page's, and both carry gameId 1.
        assertEquals(1, dnf.getArguments().get(1).getInt("gameId"));
        assertEquals(1, dnf.getArguments().get(0).getInt("gameId"));

        assertEquals(LOLDataFragment.class, page(TabPageBuilder.INSTANCE.buildPages(app, 26, tabs(TabType2.DATA), link), 0));
        // 2001 is neither 1 nor 26, so the data tab falls back to achievements.
        assertEquals(GameAchievementFragment.class, page(TabPageBuilder.INSTANCE.buildPages(app, 2001, tabs(TabType2.DATA), link), 0));
    }
}
