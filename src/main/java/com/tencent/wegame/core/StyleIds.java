/*
 * Holds one style id as a literal int instead of a reference to R.
 */
package com.tencent.wegame.core;

/**
 * Style ids of the core dialogs (pinned in res/values/public_*.xml).
 */
public class StyleIds {
    public static final int wegame_dialog = 2131755545;
}
