/*
 * WGAFuture subclass built with a null value, constructible from this package or subclasses, with
 * a static warmUp hook taking a Context.
 */
package com.tencent.wglogin.wgaccess;

import android.content.Context;

import app.log2.Logger;

public class CachedFuture extends WGAFuture {

    private static final Logger.TaggedLogger LOG = new Logger.TaggedLogger("WGAccess", "CachedFuture");

    static void warmUp(Context context) {
        context = context.getApplicationContext();
    }

    protected CachedFuture() {
        super(null);
    }
}
