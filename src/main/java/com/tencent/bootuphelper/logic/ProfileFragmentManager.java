/*
 * Swaps fragments in a container to show profile pages chosen by switch events. The constructor
 * registers one listener that maps three event types to page ids 1, 2 and 3. switchPage records
 * the page and posts the transaction to the main handler. The posted task looks up the fragment
 * class and reuses a weakly cached instance or creates a new one. It then hides the current
 * fragment and shows or adds the new one. init must run first because it supplies the container
 * and FragmentManager. setLaunchData pushes the game record into each cached fragment's arguments
 * and broadcasts the change.
 */
package com.tencent.bootuphelper.logic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tencent.bootuphelper.fragment.MemoryCleanFragmentV2;
import com.tencent.wegame.core.update.threadpool.MainHandler;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import app.events.EventDispatcher;
import app.events.EventListener2;
import app.events.EventType;
import app.events.ListenerRegistry;
import app.log3.AppLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ProfileFragmentManager  {

    /**
     * Maps page id to fragment class. Only id 1 is mapped, so for ids 2 and 3 the posted task
     * finds no class and does nothing.
     */
    private static Map<Integer, Class> fragmentClasses = new HashMap<Integer,Class>(){
        {
            put(1, MemoryCleanFragmentV2.class);
        }
    };

    private FragmentManager fragmentManager;

    private int containerId;

    private Fragment currentFragment;

    /**
     * Weak references keep the cache from holding fragments alive; a collected entry is simply
     * recreated on the next switch.
     */
    private Map<Integer,WeakReference<Fragment>> fragmentCache = new HashMap<Integer,WeakReference<Fragment>>();

    /**
     * -1 means no page has been shown yet, so the first switchPage(1) goes ahead.
     */
    private int currentPage = -1;

    private ListenerRegistry eventDispatcher;

    private EventListener2 switchListener;

    private LaunchData launchData;

    public ProfileFragmentManager() {
        // Any other event type reaching this listener is ignored.
        switchListener = (eventType, data) -> {
            switch (eventType){
                case ON_PROFILE_SWITCH_MAIN:
                    switchPage(1);
                    break;
                case ON_PROFILE_SWITCH_BOOST_RAM:
                    switchPage(2);
                    break;
                case ON_PROFILE_SWITCH_CLEAN_JUNK_FILE:
                    switchPage(3);
                    break;
            }
        };
        eventDispatcher = new ListenerRegistry();
        eventDispatcher.register(EventType.ON_PROFILE_SWITCH_MAIN, switchListener);
        eventDispatcher.register(EventType.ON_PROFILE_SWITCH_BOOST_RAM, switchListener);
        eventDispatcher.register(EventType.ON_PROFILE_SWITCH_CLEAN_JUNK_FILE, switchListener);
    }

    /**
     * 切换显示的页面
     */
    synchronized private void switchPage(int pageId){
        // currentPage is updated synchronously before posting, so a repeat request for the same
        // page is dropped even if the earlier task has not run yet.
        if(pageId == currentPage){
            return;
        }
        currentPage = pageId;
        // The transaction runs on the main thread and relies on fragmentManager having been set by
        // init.
        MainHandler.post(() -> {
            Class fragmentClazz = fragmentClasses.get(pageId);
            if(fragmentClazz == null){
                return;
            }
            // If the current fragment is already of this class, nothing changes.
            if(fragmentClazz.isInstance(currentFragment)){
                return;
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.anim_fragment_alpha_in,R.anim.anim_fragment_alpha_out);
            WeakReference<Fragment> ref = fragmentCache.get(pageId);
            Fragment fragment = null;
            if(ref != null){
                fragment = ref.get();
            }
            // The old fragment is hidden in the same transaction that shows the new one, and its
            // visible hint is cleared.
            if(currentFragment != null){
                transaction.hide(currentFragment);
                currentFragment.setUserVisibleHint(false);
            }
            if(fragment == null){
                try {
                    // This needs a public no-arg constructor. On failure the fragment stays null
                    // and nothing is committed, although currentPage already holds the new id.
                    fragment = (Fragment) fragmentClazz.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            if(fragment != null){
                attachLaunchData(fragment);
                // An added fragment is just shown again. Otherwise any stale record is removed in
                // a separate transaction before adding it to the container. If the add throws
                // IllegalStateException, it falls back to showing it.
                if(fragment.isAdded()){
                    transaction.show(fragment);
                } else {
                    try {
                        fragmentManager.beginTransaction().remove(fragment).commit();
                    }catch (Exception e){
                        AppLog.logInfo("ProfileFragmentManager",e.toString());
                    }
                    try {
                        transaction.add(containerId,fragment);
                    }catch (IllegalStateException e){
                        transaction.show(fragment);
                    }
                }
                // Allowing state loss lets the commit go through even after the host has saved its
                // state, instead of throwing.
                transaction.commitAllowingStateLoss();
                currentFragment = fragment;
                currentFragment.setUserVisibleHint(true);
                // A new cache entry is written only when there was no live one for this page.
                if(ref == null || ref.get() == null){
                    fragmentCache.put(pageId, new WeakReference<>(fragment));
                }
            }
        });
    }

    public void init(int containerId, FragmentManager fragmentManager){
        this.containerId = containerId;
        this.fragmentManager = fragmentManager;
        // Page 1 is opened straight away, so init also triggers the first transaction.
        switchPage(1);
    }

    public void release(){
        // Only listeners and the cache are cleared; currentFragment and the FragmentManager are
        // kept.
        eventDispatcher.unregisterAll();
        fragmentCache.clear();
    }

    private void attachLaunchData(Fragment fragment) {
        if(launchData != null && fragment != null){
            Bundle args = fragment.getArguments();
            if(args == null){
                args = new Bundle();
            }
            args.putSerializable("LaunchData",launchData);
            // setArguments is refused once state is saved. If the fragment already had a bundle,
            // the record was put into it directly, so the skip only matters for fragments that had
            // none.
            if (!fragment.isStateSaved()){
                fragment.setArguments(args);
            }
        }
    }

    public void setLaunchData(LaunchData launchData) {
        this.launchData = launchData;
        if(launchData != null){
            for(WeakReference<Fragment> ref : fragmentCache.values()){
                if(ref != null){
                    Fragment fragment = ref.get();
                    if(fragment != null){
                        attachLaunchData(fragment);
                    }
                }
            }
            // The broadcast goes through the global dispatcher and happens only for non-null data;
            // passing null just clears the stored record.
            EventDispatcher.getInstance().dispatch(EventType.ON_PROFILE_GAME_INFO_CHANGE, launchData);
        }
    }
}
