/*
 * Maps view identifier names to int resource IDs, one public static final int per name, for
 * looking views up by name instead of by number. Most fields are hex compile-time constants and
 * one uses a decimal literal. A handful are blank finals that the static initializer fills in with
 * decimal values when the class loads.
 */
package app.res2;

public final class Ids {
    /**
     * Among the fields with hex initializers, values rise in declaration order from 0x7f09004a to
     * 0x7f09098c, with uneven gaps between neighbours.
     */
    public static final int action0=0x7f09004a;
    public static final int action_bar=0x7f09004d;
    public static final int action_bar_activity_content=0x7f09004e;
    public static final int action_bar_container=0x7f09004f;
    public static final int action_bar_root=0x7f090050;
    public static final int action_bar_spinner=0x7f090051;
    public static final int action_bar_subtitle=0x7f090052;
    public static final int action_bar_title=0x7f090053;
    public static final int action_container=0x7f090055;
    public static final int action_context_bar=0x7f090056;
    public static final int action_divider=0x7f090057;
    public static final int action_image=0x7f090058;
    public static final int action_menu_divider=0x7f090059;
    public static final int action_menu_presenter=0x7f09005a;
    public static final int action_mode_bar=0x7f09005b;
    public static final int action_mode_bar_stub=0x7f09005c;
    public static final int action_mode_close_button=0x7f09005d;
    public static final int action_text=0x7f090063;
    public static final int actions=0x7f09006c;
    public static final int activity_chooser_view_content=0x7f09006d;
    public static final int add=0x7f090074;
    public static final int alertTitle=0x7f09007f;
    /**
     * Blank final: javac requires the static block to assign it exactly once. It is not a constant
     * variable, so it cannot be a switch case label, and reading it first triggers this class's
     * static initializer.
     */
    public static final int app_icon;
    public static final int async=0x7f0900a1;
    public static final int blocking=0x7f0900d9;
    public static final int buttonPanel=0x7f090115;
    public static final int cancel_action=0x7f09012b;
    /** 取消下载  */
    public static final int cancel_download;
    public static final int checkbox=0x7f09013e;
    public static final int chronometer=0x7f090142;
    public static final int contentPanel=0x7f09018d;
    public static final int custom=0x7f0901c7;
    public static final int customPanel=0x7f0901c8;
    public static final int decor_content_parent=0x7f0901d6;
    public static final int default_activity_button=0x7f0901d7;
    /**
     * Another blank final, set only in the static block below.
     */
    public static final int download_progress;
    public static final int edit_query=0x7f09023c;
    public static final int end_padder=0x7f090254;
    public static final int expand_activities_button=0x7f090276;
    public static final int expanded_menu=0x7f090278;
    public static final int forever=0x7f090303;
    public static final int home=0x7f0903a1;
    public static final int icon=0x7f0903b5;
    public static final int icon_group=0x7f0903be;
    public static final int image=0x7f0903d3;
    public static final int info=0x7f0903eb;
    public static final int italic=0x7f090401;
    public static final int line1=0x7f0904c6;
    public static final int line3=0x7f0904c7;
    public static final int listMode=0x7f0904d2;
    public static final int list_item=0x7f0904d6;
    public static final int media_actions=0x7f09051a;
    public static final int message=0x7f090524;
    public static final int multiply=0x7f09055f;
    public static final int none=0x7f09059b;
    public static final int normal=0x7f09059c;
    public static final int notification_background=0x7f0905a1;
    public static final int notification_main_column=0x7f0905a2;
    public static final int notification_main_column_container=0x7f0905a3;
    public static final int parentPanel=0x7f0905e2;
    public static final int progress_circular=0x7f090639;
    /** 水平进度条 */
    public static final int progress_horizontal=0x7f09063b;
    /**
     * Also a blank final, so its value is read at run time rather than copied into callers.
     */
    public static final int progress_text;
    public static final int radio=0x7f09065b;
    public static final int right_icon=0x7f0906a0;
    public static final int right_side=0x7f0906a3;
    public static final int screen=0x7f0906db;
    public static final int scrollIndicatorDown=0x7f0906dd;
    public static final int scrollIndicatorUp=0x7f0906de;
    public static final int scrollView=0x7f0906df;
    public static final int search_badge=0x7f0906e7;
    public static final int search_bar=0x7f0906e8;
    public static final int search_button=0x7f0906ec;
    public static final int search_close_btn=0x7f0906ed;
    public static final int search_edit_frame=0x7f0906ef;
    public static final int search_go_btn=0x7f0906fd;
    public static final int search_mag_icon=0x7f090701;
    public static final int search_plate=0x7f090702;
    public static final int search_src_text=0x7f090704;
    public static final int search_voice_btn=0x7f090709;
    public static final int select_dialog_listview=0x7f09071f;
    public static final int shortcut=0x7f090740;
    public static final int spacer=0x7f090768;
    public static final int split_action_bar=0x7f09076b;
    public static final int src_atop=0x7f09076f;
    public static final int src_in=0x7f090771;
    public static final int src_over=0x7f090772;
    /**
     * Written in decimal, yet with its initializer at the declaration it is still a compile-time
     * constant copied into callers, unlike the blank finals.
     */
    public static final int status_bar_latest_event_content = 2131298176;
    public static final int submenuarrow=0x7f09078f;
    public static final int submit_area=0x7f090790;
    public static final int tabMode=0x7f0907a1;
    public static final int text=0x7f0907cd;
    public static final int text2=0x7f0907cf;
    public static final int textSpacerNoButtons=0x7f0907d4;
    public static final int textSpacerNoTitle=0x7f0907d5;
    public static final int time=0x7f0907f3;
    public static final int title=0x7f0907fc;
    /**
     * Blank final, filled in by the static block like the other declarations without an
     * initializer.
     */
    public static final int title_text;
    public static final int titleDividerNoCustom=0x7f0907fd;
    public static final int title_template=0x7f09081b;
    public static final int topPanel=0x7f090834;
    public static final int uniform=0x7f0908f6;
    public static final int up=0x7f0908fb;
    public static final int wrap_content=0x7f09098c;

    // assigned here so these values are not inlined as compile-time constants
    static {
        // Each blank final above needs exactly one line here. Removing a line, or adding a field
        // without an initializer and no assignment, fails compilation.
        app_icon = 2131296396;
        cancel_download = 2131296557;
        download_progress = 2131296812;
        progress_text = 2131297852;
        title_text = 2131298332;
    }
}
