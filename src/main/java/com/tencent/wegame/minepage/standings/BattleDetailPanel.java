/*
 * Builds a vertical match-detail view inside an Activity's container. The view has a header row
 * and one expandable player row per record, with the own team first and the enemy team after it.
 * bindTeams first scans both teams for the highest champion damage and hands that value to every
 * row. It then appends header and row views in order and records each row in a map keyed by suid.
 * Each header picks win or loss wording for its own or the enemy perspective and sets the
 * activated state only for a loss.
 */
package com.tencent.wegame.minepage.standings;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;

import java.util.HashMap;
import java.util.Map;

public class BattleDetailPanel {
    private Context context;
    public LinearLayout container;
    public ScrollView scrollView;
    private Map<String, BattlePlayerItem> playerViews = new HashMap<>();

    /**
     * Both views are looked up once here, so the activity's content view must already contain
     * them; otherwise later calls to container.addView fail on null.
     */
    public BattleDetailPanel(Activity activity) {
        context = activity;
        container = (LinearLayout) activity.findViewById(R.id.battle_detail_container);
        scrollView = (ScrollView) activity.findViewById(R.id.detail_scroll_view);
    }

    /**
     * Views are appended without removing existing children, so calling this twice stacks a second
     * copy below the first; only the map is reset. Both team arguments must be non-null, while a
     * null record list just yields a header with no rows.
     */
    public void bindTeams(int gameDeliver, BattleDetailTeamData ownTeam, BattleDetailTeamData enemyTeam) {
        // is_win values 1 and 129 both count as a win and anything else is a loss; the enemy
        // header gets the inverse, so the two headers always show opposite outcomes.
        boolean isOwnTeamWin = ownTeam.is_win == 1 || ownTeam.is_win == 129;

        playerViews.clear();

        // Running maximum of total_damage_2_champion over both teams, starting at 0; e.g. own best
        // 24000 and enemy best 31000 give 31000 for every row.
        int maxDamage = 0;
        if (ownTeam.battle_player_record != null) {
            for (BattlePlayerRecord item : ownTeam.battle_player_record) {
                maxDamage = maxDamage > item.total_damage_2_champion ? maxDamage : item.total_damage_2_champion;
            }
        }
        if (enemyTeam.battle_player_record != null) {
            for (BattlePlayerRecord item : enemyTeam.battle_player_record) {
                maxDamage = maxDamage > item.total_damage_2_champion ? maxDamage : item.total_damage_2_champion;
            }
        }

        addTeamHeader(isOwnTeamWin, true, ownTeam);
        if (ownTeam.battle_player_record != null) {
            for (BattlePlayerRecord item : ownTeam.battle_player_record) {
                BattlePlayerItem battlePlayerItem = new BattlePlayerItem(context, container, scrollView);
                battlePlayerItem.setOffset(maxDamage);
                // Own-team rows always pass isLast false, so expanding them never scrolls the
                // panel.
                battlePlayerItem.bind(gameDeliver, item, false, true);
                container.addView(battlePlayerItem.getView());
                // A repeated suid replaces the earlier map entry, though both row views stay in
                // the container.
                playerViews.put(item.suid, battlePlayerItem);
            }
        }

        addTeamHeader(!isOwnTeamWin, false, enemyTeam);
        if (enemyTeam.battle_player_record != null) {

            // An index loop is used so the final enemy row, the bottom of the panel, is bound with
            // isLast true and scrolls into view when expanded.
            for (int idx = 0; idx < enemyTeam.battle_player_record.size(); idx++) {
                final BattlePlayerRecord item = enemyTeam.battle_player_record.get(idx);
                BattlePlayerItem battlePlayerItem = new BattlePlayerItem(context, container, scrollView);
                battlePlayerItem.setOffset(maxDamage);
                battlePlayerItem.bind(gameDeliver, item, idx == enemyTeam.battle_player_record.size() - 1, false);
                container.addView(battlePlayerItem.getView());
                playerViews.put(item.suid, battlePlayerItem);
            }

        }
    }

    /**
     * The header is inflated with container only for layout params (attachToRoot false) and then
     * added explicitly at full width and wrapped height.
     */
    private void addTeamHeader(boolean isWin, boolean isOwnTeam, BattleDetailTeamData teamData) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View teamHeaderView = inflater.inflate(R.layout.listitem_battleplayer_item_header, container, false);
        setTeamHeaderText(isWin, isOwnTeam, teamData, teamHeaderView);
        container.addView(teamHeaderView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * A loss sets the text view activated and a win clears it, for both teams; only the string
     * resource differs between the own and enemy perspectives.
     */
    private void setTeamHeaderText(boolean isWin, boolean isOwnTeam, BattleDetailTeamData teamData, View teamHeaderView) {
        TextView view = (TextView) teamHeaderView.findViewById(R.id.tv_battle_team);
        if (isOwnTeam) {
            if (isWin) {
                view.setText(context.getString(R.string.team_win));
                view.setActivated(false);
            } else {
                view.setText(context.getString(R.string.team_fail));
                view.setActivated(true);
            }
        } else {
            if (isWin) {
                view.setText(context.getString(R.string.enemy_win));
                view.setActivated(false);
            } else {
                view.setText(context.getString(R.string.enemy_fail));
                view.setActivated(true);
            }
        }
    }

}
