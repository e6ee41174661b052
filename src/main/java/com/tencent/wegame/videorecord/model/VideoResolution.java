/*
 * Enumerates three recording resolutions, each with an integer code from 0 to 2 that getValue
 * returns.
 */
package com.tencent.wegame.videorecord.model;

public enum VideoResolution {
    RESOLUTION_360_640(0),RESOLUTION_540_960(1),RESOLUTION_720_1280(2);
    private int value;
    private VideoResolution(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
