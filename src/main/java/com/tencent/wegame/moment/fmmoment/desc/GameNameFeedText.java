/*
 * Feed text for game mode. It gives the same game label from a string resource, hides the views
 * text, and counts a feed as another user's only when owner info exists, its uid differs from the
 * given id and its status is not -1. A null owner yields false.
 */
package com.tencent.wegame.moment.fmmoment.desc;

import android.text.TextUtils;

import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.moment.MomentStrings;
import com.tencent.wegame.moment.fmmoment.models.FeedBean;
import com.tencent.wegame.moment.fmmoment.models.OwnerInfo;

public class GameNameFeedText extends FeedDescProvider {
    @Override
    public String getGameText(FeedBean feedBean) {
        if(!TextUtils.isEmpty(feedBean.getGame_name())){
            return ResourceUtils.getString(MomentStrings.from_where,feedBean.getGame_name());
        }
        return null;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public boolean isOtherOwner(FeedBean feedBean, String id) {
        OwnerInfo user = feedBean.getOwner_info();
        if(user == null){
            return false;
        }
        return !TextUtils.equals(user.getUid(), id) && user.getStatus() != -1;
    }
}
