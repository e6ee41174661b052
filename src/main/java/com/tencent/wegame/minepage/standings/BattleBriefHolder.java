/*
 * A RecyclerView row that shows one battle summary: the champion icon, a kills/deaths/assists
 * line, the game mode with a formatted battle time, a victory or defeat label and an MVP flag. The
 * constructor looks up the child views once, and bind copies a BattleBriefInfo into them each time
 * the row is reused.
 */
package com.tencent.wegame.minepage.standings;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.wegame.framework.common.image.RequestManager;
import app.device2.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class BattleBriefHolder extends RecyclerView.ViewHolder {

    /**
     * Each holder has its own formatter with a fixed root locale, so the digit pattern does not
     * change with the device language; the time zone is still the device default.
     */
    private DateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.ROOT);

    public View dividerLine;
    public ImageView iconView;
    public TextView numberView;
    public TextView descView;
    public TextView resultView;
    public View flagView;

    public BattleBriefHolder(View itemView) {
        super(itemView);

        iconView = itemView.findViewById(R.id.iconView);
        resultView = itemView.findViewById(R.id.resultView);
        numberView = itemView.findViewById(R.id.numberView);
        descView = itemView.findViewById(R.id.descView);
        flagView = itemView.findViewById(R.id.flagView);
        dividerLine = itemView.findViewById(R.id.dividerLine);
    }

    public void bind(BattleBriefInfo info) {
        String url = ChampionImageUrl.buildIconUrl(info.champion_en_name);
        RequestManager.with(itemView.getContext())
                .load(url)
                .placeholder(R.drawable.default_hero)
                .into(iconView);

        // For example, 5 kills, 2 deaths and 7 assists produce "5/2/7".
        String number = info.kill_num + "/" + info.death_num + "/" + info.assist_num;
        numberView.setText(number);

        String name = app.device2.ObjectUtils.firstNonNull(info.game_mode_name, "");
        // When battle_time is 0, formatBattleTime returns null and firstNonNull turns it into "",
        // so the description ends with a single trailing space after the mode name.
        String location = " " + app.device2.ObjectUtils.firstNonNull(formatBattleTime(info.battle_time), "");
        descView.setText(name + location);

        int resultId = info.isFail() ? R.string.defeat : R.string.victory;
        resultView.setText(resultId);
        // Defeats mark the label as activated, which drawable or color state lists keyed on the
        // activated state can use to style them differently.
        resultView.setActivated(info.isFail());

        // INVISIBLE rather than GONE keeps the flag's space in the layout, so rows with and
        // without MVP line up.
        flagView.setVisibility(info.isMvp() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The timestamp is in seconds and is multiplied by 1000 for Date, which expects milliseconds;
     * 0 means no time is known.
     */
    private String formatBattleTime(long ts) {
        if (ts == 0) {
            return null;
        }
        return dateFormat.format(new Date(ts * 1000L));
    }
}
