/*
 * Feed content kinds, each tagged with a numeric string label from "1" to "4" that getLabel
 * returns.
 */
package com.tencent.wegame.framework.common.feed;

public enum ContentType {
    DYNAMIC_STATE("1"),
    COMMENT("2"),
    LIVE_STREAM("3"),
    REPLY("4");


    private final String label;

    private ContentType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
