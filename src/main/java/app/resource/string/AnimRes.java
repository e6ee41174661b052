/*
 * Gives each of a set of animation-style names a fixed int value, so other code can refer to the
 * value by name; the class has no methods. Values rise as the names sort, from 2130771968 for
 * abc_fade_in to 2130772014 for view_anim_translate_up, with gaps such as 2130771986 to
 * 2130771994. The two anim_fragment_ fields get their values in the static block.
 */
package app.resource.string;

public final class AnimRes {
	public static final int abc_fade_in = 2130771968;
	public static final int abc_fade_out = 2130771969;
	public static final int abc_grow_fade_in_from_bottom = 2130771970;
	public static final int abc_popup_enter = 2130771971;
	public static final int abc_popup_exit = 2130771972;
	public static final int abc_shrink_fade_out_from_bottom = 2130771973;
	public static final int abc_slide_in_bottom = 2130771974;
	public static final int abc_slide_in_top = 2130771975;
	public static final int abc_slide_out_bottom = 2130771976;
	public static final int abc_slide_out_top = 2130771977;
	public static final int activity_dialog_close = 2130771978;
	public static final int activity_dialog_open = 2130771979;
	public static final int activity_fade_in = 2130771980;
	public static final int activity_fade_out = 2130771981;
	public static final int activity_slide_from_bottom = 2130771982;
	public static final int activity_slide_to_bottom = 2130771983;
	public static final int activity_stay = 2130771984;
	/**
	 * Blank final, set to 2130771985 in the static block. It is not a compile-time constant, so it
	 * cannot label a switch case, and other classes read it at run time.
	 */
	public static final int anim_fragment_alpha_in;
	public static final int anim_fragment_alpha_out;
	public static final int design_bottom_sheet_slide_in = 2130771994;
	public static final int design_bottom_sheet_slide_out = 2130771995;
	public static final int design_snackbar_in = 2130771996;
	public static final int design_snackbar_out = 2130771997;
	public static final int logout_in = 2130772000;
	public static final int logout_out = 2130772001;
	public static final int tooltip_enter = 2130772011;
	public static final int tooltip_exit = 2130772012;
	public static final int view_anim_translate_down = 2130772013;
	public static final int view_anim_translate_up = 2130772014;

	static {
		anim_fragment_alpha_in = 2130771985;
		anim_fragment_alpha_out = 2130771986;
	}
}
