/*
 * Holds three int constants; message_box, set in the static block, is read at run time, not
 * inlined.
 */
package com.tencent.wegame.messagebox;

public final class MessageBoxExtraRes {
    public static final int message_box;
    public static final int provider_paths = 2131886085;
    public static final int util_code_provider_paths = 2131886086;

    static {
        message_box = 2131886082;
    }
}
