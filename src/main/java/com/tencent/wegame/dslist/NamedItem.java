/*
 * Holder of one final, non-null name; NamedValue extends it.
 */
package com.tencent.wegame.dslist;

import android.support.annotation.NonNull;

public class NamedItem {
    @NonNull
    public final String name;

    public NamedItem(@NonNull String name) {
        this.name = name;
    }
}
