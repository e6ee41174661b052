/*
 * RecyclerView adapter that inflates dnf_game_copy_item for each holder and passes the item at
 * each position to the holder's bind. The context is taken from the first parent seen, and the
 * inflater is built from it once and reused.
 */
package com.tencent.wegame.gamepage.dnf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.wegame.core.appbase.BaseRecyclerAdapter;

class DNFGameCopyAdapter extends BaseRecyclerAdapter<DNFGameCopyInfo, DNFGameCopyViewHolder> {

    private LayoutInflater inflater;

    private Context context;

    /**
     * Relies on context already being set, which onCreateViewHolder does before its first call
     * here.
     */
    private LayoutInflater getInflater() {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        return inflater;
    }

    @Override
    public void onBindViewHolder(DNFGameCopyViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(getItem(position));
    }

    @Override
    public DNFGameCopyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = getInflater().inflate(R.layout.dnf_game_copy_item, parent, false);
        return new DNFGameCopyViewHolder(view);
    }
}
