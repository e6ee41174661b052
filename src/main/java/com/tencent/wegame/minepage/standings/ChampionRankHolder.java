/*
 * A RecyclerView row for one often-used champion: bind loads the champion logo into the head
 * image, with a default hero placeholder, and shows the experience value.
 */
package com.tencent.wegame.minepage.standings;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.wegame.framework.common.image.RequestManager;

class ChampionRankHolder extends RecyclerView.ViewHolder {

    private ImageView headImage;
    private TextView expText;

    public ChampionRankHolder(View itemView) {
        super(itemView);

        headImage = itemView.findViewById(R.id.iv_head_image);
        expText = itemView.findViewById(R.id.tv_exp_value);
    }

    public void bind(ChampionRankInfo info) {
        String headUrl = info.logo_url;
        RequestManager.with(itemView.getContext())
                .load(headUrl)
                .placeholder(R.drawable.default_hero)
                .into(headImage);

        // String.valueOf is needed because setText(int) would read the number as a string resource
        // id.
        expText.setText(String.valueOf(info.used_exp));
    }
}
