package com.tencent.wegame;

/**
 * Build flags of this app (what the Android build generates from the build file).
 * fbLogin: the login screen offers Facebook login.
 */
public final class BuildConfig {
    public static final boolean fbLogin = true;
}
