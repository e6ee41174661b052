/*
 * Holds int view identifiers for notification templates and the shared action bar as fixed literal
 * constants. Unlike LayoutIds, the values do not follow declaration order. Each is a compile-time
 * constant, so Java copies the value into the code that uses it, and a changed value reaches that
 * code only after it is recompiled.
 */
package app.ids;

/**
 * 通知模板及公共标题栏的控件ID集合
 */
public final class NotificationIds {

    public static final int icon = 0x7f0903b5;

    public static final int icon_group = 0x7f0903be;

    public static final int info = 0x7f0903eb;

    public static final int text = 0x7f0907cd;

    public static final int title = 0x7f0907fc;

    public static final int line1 = 0x7f0904c6;

    /**
     * line3 has the value right after line1, and no line2 constant is defined here.
     */
    public static final int line3 = 0x7f0904c7;

    public static final int text2 = 0x7f0907cf;

    public static final int right_icon = 0x7f0906a0;

    public static final int right_side = 0x7f0906a3;

    /**
     * 公共标题栏左侧区域
     */
    public static final int actionbar_left_container = 0x7f090068;

    /**
     * 公共标题栏中间区域
     */
    public static final int actionbar_middle_container = 0x7f09006a;

    /**
     * 公共标题栏右侧区域
     */
    public static final int actionbar_right_container = 0x7f09006b;

    /**
     * 公共标题栏区域分割线
     */
    public static final int actionbar_divider = 0x7f090066;

    public static final int action_bar = 0x7f09004d;

    public static final int action_divider = 0x7f090057;

    public static final int action_image = 0x7f090058;

    public static final int action_text = 0x7f090063;

    public static final int italic = 0x7f090401;
    public static final int chronometer = 0x7f090142;
    public static final int time = 0x7f0907f3;
    public static final int action_container = 0x7f090055;

    public static final int blocking = 0x7f0900d9;

    public static final int actions = 0x7f09006c;

    public static final int notification_background = 0x7f0905a1;
    public static final int normal = 0x7f09059c;
    public static final int forever = 0x7f090303;

    public static final int action0 = 0x7f09004a;

    public static final int cancel_action = 0x7f09012b;
    public static final int media_actions = 0x7f09051a;
    public static final int end_padder = 0x7f090254;
    public static final int async = 0x7f0900a1;

    public static final int status_bar_latest_event_content = 0x7f090780;

    public static final int notification_main_column_container = 0x7f0905a3;

    public static final int notification_main_column = 0x7f0905a2;

}
