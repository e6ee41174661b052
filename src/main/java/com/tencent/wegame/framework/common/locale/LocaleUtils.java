/*
 * Returns a new context from base whose configuration differs only in locale, set to the current
 * default.
 */
package com.tencent.wegame.framework.common.locale;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives an activity a context whose resources use the app's language (the device's default locale).
 */
public class LocaleUtils {

    public static Context wrapContext(Context base) {
        // Copied so the base resources' own configuration is left as it was.
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(Locale.getDefault());
        return base.createConfigurationContext(configuration);
    }
}
