/*
 * Holds one game row decoded from a GameEntry, with static checks for which states and supported
 * states the list accepts. Equality and hash code use only gameId, so list lookups and sets treat
 * two items with the same id as one, whatever their state.
 */
package com.tencent.motegame.channel.gamelistpage;

import com.tencent.motegame.proto.GameEntry;
import com.tencent.motegame.proto.RailGameSupportedState;

public class GameListItem {

    private int gameId;
    private String gameName;
    private int state;
    public int supportedState;
    public String iconUrl; //游戏icon

    /**
     * Only the three values 0, 301 and 302 count as available. GameListHelper drops other entries,
     * and GameListAdapter removes rows that move to another state.
     */
    public static boolean isAvailableState(int state) {
        return state == 0
                || state == 301
                || state == 302;
    }

    public static boolean isSupportedState(int state){
        return state == RailGameSupportedState.kSupported.getValue()
                || state == RailGameSupportedState.kNotSupported.getValue() ;
    }

    public int getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public int getState() {
        return state;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || GameListItem.class != o.getClass()) return false;

        GameListItem that = (GameListItem) o;

        return gameId == that.gameId;
    }

    @Override
    public int hashCode() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public GameListItem fromEntry(GameEntry entry) {
        gameId = entry.game_id;
        gameName = entry.game_name;
        String gameImageUrl = entry.game_image_url;
        state = entry.state.getValue();
        // When supported_state is absent, the previous value is kept, which is 0 for a fresh item.
        if (entry.supported_state != null) {
            supportedState = entry.supported_state.getValue();
        }
        iconUrl = entry.icon_url;
        return this;
    }

}
