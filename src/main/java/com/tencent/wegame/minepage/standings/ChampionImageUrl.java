/*
 * Formats a champion name into a fixed PNG icon address template.
 */
package com.tencent.wegame.minepage.standings;

class ChampionImageUrl {
    public static String buildIconUrl(String championName)
    {
        return String.format("http://static.example/lolApp/img/champion/%s.png",
                championName);
    }
}
