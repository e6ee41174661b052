/*
 * Holds one battle summary with public snake_case fields and helpers that interpret its codes. The
 * numeric result code becomes win, loss or draw checks, the flag list becomes an MVP check, and
 * the extra tag id becomes an ARGB colour and a label. @Keep asks code shrinking to preserve the
 * class and its members.
 */
package com.tencent.wegame.minepage.standings;

import android.support.annotation.Keep;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;

import java.util.List;

@Keep
public class BattleBriefInfo {
    public int     assist_num;
    public List<Integer> battle_flags;
    public long    battle_id;
    public int     battle_time;
    public String  champion_en_name;
    public int champion_id;
    public int     death_num;
    public String  ext_tag_desc;
    public int     ext_tag_id;
    public int     game_result;
    public int     game_score;
    public int     game_mode_id;
    public String  game_mode_name;
    public List<GamerInfo>  gamer_infos;
    public int     kill_num;

    public boolean isDraw() {
        return game_result == 3;
    }

    /**
     * A loss is result code 2 or 130 (128+2), and isWin likewise accepts 1 or 129. isDraw only
     * matches 3, so a code such as 131 counts as none of the three.
     */
    public boolean isFail() {
        return game_result == 2 || game_result == 128+2;
    }

    public boolean isWin() {
        return game_result == 1 || game_result == 128+1;
    }

    /**
     * A null flag list means no MVP. The int 1 is autoboxed, so contains tests whether flag value
     * 1 is present, not an index.
     */
    public boolean isMvp(){
        if (battle_flags == null) {
            return false;
        }
        return battle_flags.contains(1);
    }

    /**
     * Tag ids 1 through 11 map to opaque ARGB colours. Any other id returns 0, which is fully
     * transparent, so an unknown tag draws nothing instead of failing.
     */
    public int getExtTagColorByTagId() {
        switch (ext_tag_id) {
            case 1:
                return 0xFF54BF7F;
            case 2:
                return 0xFFF654BF;
            case 3:
                return 0xFFD5B04C;
            case 4:
                return 0xFF5481BF;
            case 5:
                return 0xFFDF4949;
            case 6:
                return 0xFF999999;
            case 7:
                return 0xFFBF8454;
            case 8:
                return 0xFF965FCE;
            case 9:
                return 0xFFB07842;
            case 10:
                return 0xFFBF7054;
            case 11:
                return 0xFF5DC73C;
            default:
                return 0;
        }
    }

    /**
     * Uses the same id range as the colour lookup. Each call resolves a string resource through
     * ResourceUtils, and unknown ids yield an empty string.
     */
    public String getExtTagNameByTagId() {
        switch (ext_tag_id) {
            case 1:
                return ResourceUtils.getString(R.string.battle_brief_info);
            case 2:
                return ResourceUtils.getString(R.string.battle_brief_info_1);
            case 3:
                return ResourceUtils.getString(R.string.battle_brief_info_2);
            case 4:
                return ResourceUtils.getString(R.string.battle_brief_info_3);
            case 5:
                return ResourceUtils.getString(R.string.battle_brief_info_4);
            case 6:
                return ResourceUtils.getString(R.string.battle_brief_info_5);
            case 7:
                return ResourceUtils.getString(R.string.battle_brief_info_6);
            case 8:
                return ResourceUtils.getString(R.string.battle_brief_info_7);
            case 9:
                return ResourceUtils.getString(R.string.battle_brief_info_8);
            case 10:
                return ResourceUtils.getString(R.string.battle_brief_info_9);
            case 11:
                return ResourceUtils.getString(R.string.battle_brief_info_10);
            default:
                return "";
        }
    }
}
