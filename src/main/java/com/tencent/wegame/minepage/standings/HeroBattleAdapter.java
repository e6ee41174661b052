/*
 * RecyclerView adapter that inflates one battle summary row per BattleBriefInfo and hands the
 * binding to BattleBriefHolder, while the base class supplies the items. The context and inflater
 * come from the first parent seen and are reused. The divider is hidden on the first row only, so
 * lines appear only between rows.
 */
package com.tencent.wegame.minepage.standings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;

class HeroBattleAdapter extends com.tencent.wegame.core.appbase.BaseRecyclerAdapter<BattleBriefInfo, BattleBriefHolder> {

    private LayoutInflater inflater;
    private Context context;

    private LayoutInflater getInflater() {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }

        return inflater;
    }

    @Override
    public void onBindViewHolder(BattleBriefHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        holder.dividerLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        BattleBriefInfo item = getItem(position);
        holder.bind(item);
    }

    @Override
    public BattleBriefHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }

        View view = getInflater().inflate(R.layout.layout_hero_battle_node, parent, false);
        return new BattleBriefHolder(view);
    }
}
