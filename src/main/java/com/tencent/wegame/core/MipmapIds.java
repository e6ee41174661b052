/*
 * Gives other code a constant copy of one R resource id.
 */
package com.tencent.wegame.core;

/**
 * The launcher icon, from R.mipmap.
 */
public final class MipmapIds {
    public static final int ic_launcher = R.mipmap.ic_launcher;
}
