/*
 * stubMeasure always throws a NullPointerException, because throwing null raises one.
 */
package com.tencent.wegame.moment.stub;

public class StubLayout {

    public void stubMeasure(int widthMeasureSpec, int heightMeasureSpec, long id) {
        throw null;
    }
}
