/*
 * Enumerates video quality levels from SELF to HIGH, each with an integer code returned by
 * getValue.
 */
package com.tencent.wegame.videorecord.model;

public enum VideoQuality {
    SELF(-1),LOW(0),MEDIUM(1),HIGH(2);
    private int value;
    private VideoQuality(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
