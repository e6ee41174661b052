/*
 * Extends NamedItem with an int code and a non-null string value, all final and set once in the
 * constructor.
 */
package com.tencent.wegame.dslist;

import android.support.annotation.NonNull;

public class NamedValue extends NamedItem {
    public final int code;
    @NonNull
    public final String value;

    public NamedValue(@NonNull String name, int code, @NonNull String value) {
        super(name);
        this.code = code;
        this.value = value;
    }
}
