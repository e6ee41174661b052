/*
 * Builds a feed's description line: the publish time, then two spaces and one label. Subclasses
 * override the hooks for the game label, the views text, visibility and the owner check. This base
 * version returns no game label, so the identity name or role description fills in. For example,
 * publish time "3m" with identity "Editor" gives "3m  Editor"; if every label is empty, only the
 * time remains.
 */
package com.tencent.wegame.moment.fmmoment.desc;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.tencent.wegame.moment.fmmoment.FeedType;
import com.tencent.wegame.moment.fmmoment.models.FeedBean;

public class FeedDescProvider {



    public CharSequence buildText(FeedBean feedBean){

        SpannableStringBuilder builder = new SpannableStringBuilder((CharSequence)feedBean.getExtra("publishTime"));

        CharSequence game = getGameText(feedBean);

        String identity_name = (String)feedBean.getExtra("identityName");

        CharSequence job = (CharSequence)feedBean.getExtra("roleDesc");

        // Evaluation feeds that have a non-empty source always use the source, even when a game
        // label exists.
        if(feedBean.getType() == FeedType.EVALUATION.getCode() && !TextUtils.isEmpty(feedBean.getSource())){
            game = feedBean.getSource();
        }else if(TextUtils.isEmpty(game)){
            if(!TextUtils.isEmpty(identity_name)){
                game = identity_name ;
            }else if(!TextUtils.isEmpty(job)){
                game = job;
            }else{
                game = "";
            }
        }
        if(game.length() > 0){
          builder.append("  ").append(game);
        }

        return builder;
    }



    public boolean isVisible(){
        return true;
    }

    public boolean isOtherOwner(FeedBean feedBean, String id) {
        return false;
    }

    public String getGameText(FeedBean feedBean) {
        return null;
    }

    public String getViewsText(FeedBean feedBean) {
        return "";
    }
}
