/*
 * Supplies feed description text with a game label built from a string resource and the game name.
 * The label is null when the name is empty, so buildText falls back to other labels. It also
 * formats the exposure count as views text and reports itself as not visible.
 */
package com.tencent.wegame.moment.fmmoment.desc;

import android.text.TextUtils;

import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.moment.MomentStrings;
import com.tencent.wegame.moment.fmmoment.models.FeedBean;

public class FeedDescFormatter extends FeedDescProvider {

    @Override
    public String getGameText(FeedBean feedBean) {
        if(!TextUtils.isEmpty(feedBean.getGame_name())){
            return ResourceUtils.getString(MomentStrings.from_where,feedBean.getGame_name());
        }
        return null;
    }

    @Override
    public String getViewsText(FeedBean feedBean) {
        return ResourceUtils.getString(MomentStrings.views_num,feedBean.getExpose_num());
    }

    @Override
    public boolean isVisible() {
        return false;
    }
}
