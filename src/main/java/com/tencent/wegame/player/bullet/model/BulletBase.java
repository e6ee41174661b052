package com.tencent.wegame.player.bullet.model;

// Accessors are not implemented in this class.
public class BulletBase {

    /**
     * Every call throws a NullPointerException.
     */
    public int[] getColors() {
        throw null;
    }

    public String getLabel() {
        throw null;
    }

}
