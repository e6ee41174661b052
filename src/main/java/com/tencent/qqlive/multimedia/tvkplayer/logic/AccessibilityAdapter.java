/*
 * Turns a definition key into the name shown and read out for it, using one fixed table that is
 * filled once when the class loads.
 */
package com.tencent.qqlive.multimedia.tvkplayer.logic;

import java.util.HashMap;
import java.util.Map;

/**
 * The names a definition is shown and read out with, for definitions the server sends without
 * one. An unknown definition keeps its key.
 */
public class AccessibilityAdapter {

    /**
     * Keys are all lowercase; mp4 and hd share one name.
     */
    private static final Map<String, String> NAMES = new HashMap<>();

    static {
        NAMES.put("msd", "流畅");
        NAMES.put("sd", "标清");
        NAMES.put("mp4", "高清");
        NAMES.put("hd", "高清");
        NAMES.put("shd", "超清");
        NAMES.put("fhd", "蓝光");
        NAMES.put("uhd", "4K");
        NAMES.put("hdr10", "HDR");
        NAMES.put("dolby", "杜比视界");
    }

    public static String getDefinitionName(String defn) {
        if (defn == null) {
            return "";
        }
        // Lowercasing makes the lookup ignore case: "SHD" finds shd's name, while "xyz" finds
        // nothing and comes back as "xyz".
        String name = NAMES.get(defn.toLowerCase());
        return name == null ? defn : name;
    }
}
