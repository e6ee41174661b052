/*
 * Holds integer ids for animation resources as static constants so other code can refer to them by
 * name. All but one are compile-time constants; activity_slide_to_bottom gets its value in the
 * static initializer instead.
 */
package com.tencent.framework_rn;

public final class AnimRes {
    public static final int abc_fade_in = 0x7f010000;
    public static final int abc_fade_out = 0x7f010001;
    public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
    public static final int abc_popup_enter = 0x7f010003;
    public static final int abc_popup_exit = 0x7f010004;
    public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
    public static final int abc_slide_in_bottom = 0x7f010006;
    public static final int abc_slide_in_top = 0x7f010007;
    public static final int abc_slide_out_bottom = 0x7f010008;
    public static final int abc_slide_out_top = 0x7f010009;
    public static final int activity_dialog_close = 0x7f01000a;
    public static final int activity_dialog_open = 0x7f01000b;
    public static final int activity_fade_in = 0x7f01000c;
    public static final int activity_fade_out = 0x7f01000d;
    public static final int activity_slide_from_bottom = 0x7f01000e;
    /**
     * Declared without an initializer and assigned in the static block, so it is not a constant
     * expression. It cannot be used as a switch case label, and other classes read its value at
     * run time once this class is initialized, instead of having it copied into their own code.
     */
    public static final int activity_slide_to_bottom;
    public static final int activity_stay = 0x7f010010;
    public static final int catalyst_fade_in = 0x7f010014;
    public static final int catalyst_fade_out = 0x7f010015;
    public static final int catalyst_push_up_in = 0x7f010016;
    public static final int catalyst_push_up_out = 0x7f010017;
    public static final int catalyst_slide_down = 0x7f010018;
    public static final int catalyst_slide_up = 0x7f010019;
    public static final int design_bottom_sheet_slide_in = 0x7f01001a;
    public static final int design_bottom_sheet_slide_out = 0x7f01001b;
    public static final int design_snackbar_in = 0x7f01001c;
    public static final int design_snackbar_out = 0x7f01001d;
    public static final int logout_in = 0x7f010020;
    public static final int logout_out = 0x7f010021;
    public static final int tooltip_enter = 0x7f01002b;
    public static final int tooltip_exit = 0x7f01002c;
    public static final int view_anim_translate_down = 0x7f01002d;
    public static final int view_anim_translate_up = 0x7f01002e;

    static {
        // The only assignment of this blank final; Java requires exactly one before class
        // initialization completes.
        activity_slide_to_bottom = 0x7f01000f;
    }
}
