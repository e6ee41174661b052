/*
 * Chooses the description provider for each feed from the presenter's current mode. Owner mode
 * with owner info gets FeedDescFormatter, game mode gets GameNameFeedText, and anything else gets
 * the base provider. Each class is created once through ObjectFactory and cached by class name, so
 * all feeds share that instance and providers must keep no per-feed state.
 */
package com.tencent.wegame.moment.fmmoment.desc;

import com.tencent.wegame.moment.fmmoment.OwnerMomentListPresenter;
import com.tencent.wegame.moment.fmmoment.models.FeedBean;
import com.tencent.wegame.moment.util.ObjectFactory;

import java.util.HashMap;
import java.util.Map;

public class TitleAdapterProvider {

    private OwnerMomentListPresenter mode;
    private Map<String,FeedDescProvider> cache = new HashMap<>();


    public TitleAdapterProvider(OwnerMomentListPresenter mode) {
        this.mode = mode;
    }


    public FeedDescProvider getFeedText(FeedBean feedBean){
        Class targetClass = FeedDescProvider.class;
        if(mode.getMode() == OwnerMomentListPresenter.OperFlag.getOwnerMode() && feedBean.getOwner_info() != null) {
            targetClass = FeedDescFormatter.class;
        }
        else if (mode.getMode() == OwnerMomentListPresenter.OperFlag.getGameMode()){
            targetClass = GameNameFeedText.class;
        }
        FeedDescProvider provider = cache.get(targetClass.getName());
        if(provider == null){
            provider = (FeedDescProvider) ObjectFactory.create(targetClass);
            cache.put(targetClass.getName(),provider);
        }
        return provider;
    }




}
