/*
 * Holds int identifiers for the shared action bar layout and for a group of notification layouts,
 * all as fixed literals. Nothing here computes or checks the values, so they must be kept in step
 * by hand.
 */
package app.ids;

/**
 * 公共布局资源ID集合
 */
public final class LayoutIds {

    /**
     * 公共标题栏布局
     */
    public static final int base_actionbar_layout = 0x7f0b008c;

    /**
     * From here to the end, the values rise by one in declaration order.
     */
    public static final int notification_action = 0x7f0b0242;
    public static final int notification_action_tombstone = 0x7f0b0243;

    public static final int notification_media_action = 0x7f0b0244;
    public static final int notification_media_cancel_action = 0x7f0b0245;

    /**
     * The four big-media variants differ only by their custom and narrow suffixes and take
     * consecutive values.
     */
    public static final int notification_template_big_media = 0x7f0b0246;
    public static final int notification_template_big_media_custom = 0x7f0b0247;
    public static final int notification_template_big_media_narrow = 0x7f0b0248;
    public static final int notification_template_big_media_narrow_custom = 0x7f0b0249;

    public static final int notification_template_custom_big = 0x7f0b024a;

    public static final int notification_template_icon_group = 0x7f0b024b;

    public static final int notification_template_lines_media = 0x7f0b024c;

    public static final int notification_template_media = 0x7f0b024d;

    public static final int notification_template_media_custom = 0x7f0b024e;

    public static final int notification_template_part_chronometer = 0x7f0b024f;

    public static final int notification_template_part_time = 0x7f0b0250;

}
