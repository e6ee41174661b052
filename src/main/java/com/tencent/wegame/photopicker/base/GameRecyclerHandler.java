/*
 * Holds one Album reference given at construction.
 */
package com.tencent.wegame.photopicker.base;

public class GameRecyclerHandler {
    public Album bucket;

    public GameRecyclerHandler(Album Bucket) {
        this.bucket = Bucket;
    }
}
