/*
 * Plain holder pairing a checked flag and an index with an arbitrary payload object.
 */
package com.tencent.wegame.comment;

class CommentTagInfo {
    boolean checked;
    int index;
    Object payload;
    public CommentTagInfo(boolean checked, int index, Object payload) {
        this.checked = checked;
        this.index = index;
        this.payload = payload;
    }
}
