/*
 * Checks the order in which PlayerTryList offers player ids: nextPlayer returns the next id and 0
 * once the list is used up.
 */
package com.tencent.qqlive;

import static org.junit.Assert.assertEquals;

import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.newlogic.PlayerTryList;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The players a video tries in turn: without the SDK's native core only the system player; a
 * player asked for by id is tried alone; the list ends with 0.
 */
@RunWith(RobolectricTestRunner.class)
public class TvkPlayerTryListTest {

    @Test
    public void withoutTheNativeCoreOnlyTheSystemPlayerIsTried() {
        // The last constructor argument is 0 here, meaning no player is asked for; the other test
        // passes 3.
        PlayerTryList players = new PlayerTryList(new TVKPlayerVideoInfo(2, "v42", ""), new TVKVideoInfo(), 0, "", 0);

        assertEquals(1, players.nextPlayer());
        assertEquals(0, players.nextPlayer());
        // Once 0 has been returned, the current id stays at the last player actually offered.
        assertEquals(1, players.getCurrentPlayerId());
    }

    @Test
    public void aPlayerAskedForIsTriedAlone() {
        PlayerTryList players = new PlayerTryList(new TVKPlayerVideoInfo(2, "v42", ""), new TVKVideoInfo(), 0, "", 3);

        assertEquals(3, players.nextPlayer());
        assertEquals(0, players.nextPlayer());
    }
}
