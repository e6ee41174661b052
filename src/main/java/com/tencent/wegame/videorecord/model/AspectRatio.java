/*
 * Lists three aspect ratios, each paired with an integer code that getValue returns.
 */
package com.tencent.wegame.videorecord.model;

public enum AspectRatio {
    RATIO_1_1(2), RATIO_3_4(1), RATIO_9_16(0);
    private int value; //值

    private AspectRatio(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
