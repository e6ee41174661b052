/*
 * Lets an object be told, through one call, to release what it holds.
 */
package com.tencent.wegame.moment.view;

public interface Releasable {
    void release();
}
