/*
 * Mutable holder of two public ints, with no behaviour.
 */
package com.tencent.wegame.layoutids;

public class FeedIndexPair {
    public int first;
    public int second;
}
