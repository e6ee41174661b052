/*
 * Maps names to fixed int identifiers: each public static final int field pairs one name with one
 * number, and callers read the field instead of writing the number. The class has no methods and
 * no mutable state. The only code that runs is the static initializer, which assigns the one field
 * declared without an initializer. Every other field is a compile-time constant, so the Java
 * compiler copies its value into each class that reads it. Reads of the blank final field go
 * through this class at run time and trigger its initialization. Fields are listed in ASCII order
 * of their names, not in order of their values.
 */
package com.tencent.wegame.comment;

/**
 * Declared final, so it cannot be subclassed, and every field is static, so an instance would
 * carry nothing. No code here reads or checks the numbers; they are only exposed. A new field
 * should take a number no other field uses, because code that compares ids with == cannot tell two
 * fields with the same value apart.
 */
public final class StyleResources {
    /**
     * Like every field here that has an initializer, this is a constant variable. A class that
     * reads ActionBarBack gets 2131755009 copied into it when that class is compiled. Changing the
     * number here therefore has no effect on such readers until they are recompiled too.
     */
    public static final int ActionBarBack = 2131755009;
    public static final int ActionBarTitle = 2131755010;
    public static final int ActivitySlideBottom = 2131755011;
    public static final int ActivityTranslucent = 2131755012;
    public static final int AdsDialog = 2131755013;
    public static final int AlertDialog_AppCompat = 2131755014;
    public static final int AlertDialog_AppCompat_Light = 2131755015;
    public static final int Animation_AppCompat_Dialog = 2131755016;
    public static final int Animation_AppCompat_DropDownUp = 2131755017;
    public static final int Animation_AppCompat_Tooltip = 2131755018;
    /**
     * The numbers are not contiguous. The field listed just before this one holds 2131755018, and
     * this one holds 2131755020, a step of 2 rather than 1. One id cannot be derived from a
     * neighbour by adding or subtracting; always read the field by name.
     */
    public static final int Animation_Design_BottomSheetDialog = 2131755020;
    /**
     * AppBaseTheme through AppTheme_SlideBottom happen to hold the consecutive values 2131755021
     * to 2131755025 because their names also sort together. That match between name order and
     * value order does not hold elsewhere, as the next entries show.
     */
    public static final int AppBaseTheme = 2131755021;
    public static final int AppButton = 2131755022;
    public static final int AppTheme = 2131755023;
    public static final int AppTheme_NoAnimation = 2131755024;
    public static final int AppTheme_SlideBottom = 2131755025;
    /**
     * Sorts ahead of the Base_ fields because 'D' (68) and 'P' (80) come before '_' (95) in ASCII.
     * That is why 2131755190 here and 2131755191 on the next line sit among much smaller numbers.
     * Do not rely on declaration order when searching for a value.
     */
    public static final int BaseDialogTheme = 2131755190;
    public static final int BaseProgressDialog = 2131755191;
    /**
     * The Base_ names run from here to Base_Widget_Design_TabLayout. Within that span, values
     * mostly rise with position, starting at 2131755026 for this field.
     */
    public static final int Base_AlertDialog_AppCompat = 2131755026;
    public static final int Base_AlertDialog_AppCompat_Light = 2131755027;
    public static final int Base_Animation_AppCompat_Dialog = 2131755028;
    public static final int Base_Animation_AppCompat_DropDownUp = 2131755029;
    public static final int Base_Animation_AppCompat_Tooltip = 2131755030;
    public static final int Base_CardView = 2131755031;
    /**
     * Listed before Base_DialogWindowTitle_AppCompat even though its value, 2131755033, is one
     * higher. The 'B' of Background sorts before '_', so name order and value order disagree at
     * this pair.
     */
    public static final int Base_DialogWindowTitleBackground_AppCompat = 2131755033;
    public static final int Base_DialogWindowTitle_AppCompat = 2131755032;
    /**
     * From here to Base_TextAppearance_Widget_AppCompat_Toolbar_Title, the 48 fields hold the
     * unbroken run 2131755034 to 2131755081, one more per line. For example,
     * Base_TextAppearance_AppCompat_Widget_DropDownItem, 39 lines down, holds 2131755034 + 39 =
     * 2131755073.
     */
    public static final int Base_TextAppearance_AppCompat = 2131755034;
    public static final int Base_TextAppearance_AppCompat_Body1 = 2131755035;
    public static final int Base_TextAppearance_AppCompat_Body2 = 2131755036;
    public static final int Base_TextAppearance_AppCompat_Button = 2131755037;
    public static final int Base_TextAppearance_AppCompat_Caption = 2131755038;
    public static final int Base_TextAppearance_AppCompat_Display1 = 2131755039;
    public static final int Base_TextAppearance_AppCompat_Display2 = 2131755040;
    public static final int Base_TextAppearance_AppCompat_Display3 = 2131755041;
    public static final int Base_TextAppearance_AppCompat_Display4 = 2131755042;
    public static final int Base_TextAppearance_AppCompat_Headline = 2131755043;
    public static final int Base_TextAppearance_AppCompat_Inverse = 2131755044;
    public static final int Base_TextAppearance_AppCompat_Large = 2131755045;
    public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2131755046;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131755047;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131755048;
    public static final int Base_TextAppearance_AppCompat_Medium = 2131755049;
    public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2131755050;
    public static final int Base_TextAppearance_AppCompat_Menu = 2131755051;
    public static final int Base_TextAppearance_AppCompat_SearchResult = 2131755052;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2131755053;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2131755054;
    public static final int Base_TextAppearance_AppCompat_Small = 2131755055;
    public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2131755056;
    public static final int Base_TextAppearance_AppCompat_Subhead = 2131755057;
    public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2131755058;
    public static final int Base_TextAppearance_AppCompat_Title = 2131755059;
    public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2131755060;
    public static final int Base_TextAppearance_AppCompat_Tooltip = 2131755061;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131755062;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131755063;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131755064;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2131755065;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131755066;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131755067;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2131755068;
    public static final int Base_TextAppearance_AppCompat_Widget_Button = 2131755069;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2131755070;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 2131755071;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 2131755072;
    public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2131755073;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 2131755074;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131755075;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131755076;
    public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2131755077;
    public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131755078;
    public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131755079;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131755080;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2131755081;
    /**
     * The ThemeOverlay fields come before the Theme_ fields because 'O' (79) sorts before '_'. Yet
     * their values, 2131755096 to 2131755102, are higher than the Theme_ values 2131755082 to
     * 2131755095 listed after them.
     */
    public static final int Base_ThemeOverlay_AppCompat = 2131755096;
    public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131755097;
    public static final int Base_ThemeOverlay_AppCompat_Dark = 2131755098;
    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131755099;
    public static final int Base_ThemeOverlay_AppCompat_Dialog = 2131755100;
    public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 2131755101;
    public static final int Base_ThemeOverlay_AppCompat_Light = 2131755102;
    public static final int Base_Theme_AppCompat = 2131755082;
    public static final int Base_Theme_AppCompat_CompactMenu = 2131755083;
    public static final int Base_Theme_AppCompat_Dialog = 2131755084;
    /**
     * DialogWhenLarge (2131755088) precedes Dialog_Alert (2131755085) because 'W' (87) sorts
     * before '_'. Position therefore says nothing about which of the two numbers is larger.
     */
    public static final int Base_Theme_AppCompat_DialogWhenLarge = 2131755088;
    public static final int Base_Theme_AppCompat_Dialog_Alert = 2131755085;
    public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2131755086;
    public static final int Base_Theme_AppCompat_Dialog_MinWidth = 2131755087;
    public static final int Base_Theme_AppCompat_Light = 2131755089;
    public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2131755090;
    public static final int Base_Theme_AppCompat_Light_Dialog = 2131755091;
    public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131755095;
    public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 2131755092;
    public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131755093;
    public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2131755094;
    /**
     * The Base_V11_ fields repeat the earlier pattern. The ThemeOverlay field is listed first but
     * holds 2131755105, which is above the two Theme_ fields at 2131755103 and 2131755104.
     */
    public static final int Base_V11_ThemeOverlay_AppCompat_Dialog = 2131755105;
    public static final int Base_V11_Theme_AppCompat_Dialog = 2131755103;
    public static final int Base_V11_Theme_AppCompat_Light_Dialog = 2131755104;
    public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView = 2131755106;
    public static final int Base_V12_Widget_AppCompat_EditText = 2131755107;
    public static final int Base_V14_Widget_Design_AppBarLayout = 2131755108;
    public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 2131755113;
    public static final int Base_V21_Theme_AppCompat = 2131755109;
    public static final int Base_V21_Theme_AppCompat_Dialog = 2131755110;
    public static final int Base_V21_Theme_AppCompat_Light = 2131755111;
    public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131755112;
    public static final int Base_V21_Widget_Design_AppBarLayout = 2131755114;
    public static final int Base_V22_Theme_AppCompat = 2131755115;
    public static final int Base_V22_Theme_AppCompat_Light = 2131755116;
    public static final int Base_V23_Theme_AppCompat = 2131755117;
    public static final int Base_V23_Theme_AppCompat_Light = 2131755118;
    public static final int Base_V26_Theme_AppCompat = 2131755119;
    public static final int Base_V26_Theme_AppCompat_Light = 2131755120;
    public static final int Base_V26_Widget_AppCompat_Toolbar = 2131755121;
    public static final int Base_V26_Widget_Design_AppBarLayout = 2131755122;
    /**
     * Base_V7_ comes after Base_V26_ because names compare one character at a time, and '7' is
     * greater than '2'. The sort is textual, not numeric, so a field with a new V-number belongs
     * where its characters place it.
     */
    public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 2131755127;
    public static final int Base_V7_Theme_AppCompat = 2131755123;
    public static final int Base_V7_Theme_AppCompat_Dialog = 2131755124;
    public static final int Base_V7_Theme_AppCompat_Light = 2131755125;
    public static final int Base_V7_Theme_AppCompat_Light_Dialog = 2131755126;
    public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2131755128;
    public static final int Base_V7_Widget_AppCompat_EditText = 2131755129;
    public static final int Base_V7_Widget_AppCompat_Toolbar = 2131755130;
    /**
     * Base_Widget_ values run from 2131755131 here up to 2131755189 at
     * Base_Widget_Design_TabLayout, which ends the Base_ span.
     */
    public static final int Base_Widget_AppCompat_ActionBar = 2131755131;
    public static final int Base_Widget_AppCompat_ActionBar_Solid = 2131755132;
    public static final int Base_Widget_AppCompat_ActionBar_TabBar = 2131755133;
    public static final int Base_Widget_AppCompat_ActionBar_TabText = 2131755134;
    public static final int Base_Widget_AppCompat_ActionBar_TabView = 2131755135;
    public static final int Base_Widget_AppCompat_ActionButton = 2131755136;
    public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 2131755137;
    public static final int Base_Widget_AppCompat_ActionButton_Overflow = 2131755138;
    public static final int Base_Widget_AppCompat_ActionMode = 2131755139;
    public static final int Base_Widget_AppCompat_ActivityChooserView = 2131755140;
    public static final int Base_Widget_AppCompat_AutoCompleteTextView = 2131755141;
    public static final int Base_Widget_AppCompat_Button = 2131755142;
    /**
     * ButtonBar (2131755148) is listed before Button_Borderless (2131755143) because 'B' sorts
     * before '_'. In value order, the Button_ variants at 2131755143 to 2131755147 fall between
     * Button at 2131755142 and ButtonBar.
     */
    public static final int Base_Widget_AppCompat_ButtonBar = 2131755148;
    public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 2131755149;
    public static final int Base_Widget_AppCompat_Button_Borderless = 2131755143;
    public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 2131755144;
    public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131755145;
    public static final int Base_Widget_AppCompat_Button_Colored = 2131755146;
    public static final int Base_Widget_AppCompat_Button_Small = 2131755147;
    public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 2131755150;
    public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 2131755151;
    public static final int Base_Widget_AppCompat_CompoundButton_Switch = 2131755152;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle = 2131755153;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 2131755154;
    public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 2131755155;
    public static final int Base_Widget_AppCompat_EditText = 2131755156;
    public static final int Base_Widget_AppCompat_ImageButton = 2131755157;
    public static final int Base_Widget_AppCompat_Light_ActionBar = 2131755158;
    public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 2131755159;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2131755160;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 2131755161;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131755162;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 2131755163;
    public static final int Base_Widget_AppCompat_Light_PopupMenu = 2131755164;
    public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2131755165;
    public static final int Base_Widget_AppCompat_ListMenuView = 2131755166;
    public static final int Base_Widget_AppCompat_ListPopupWindow = 2131755167;
    public static final int Base_Widget_AppCompat_ListView = 2131755168;
    public static final int Base_Widget_AppCompat_ListView_DropDown = 2131755169;
    public static final int Base_Widget_AppCompat_ListView_Menu = 2131755170;
    public static final int Base_Widget_AppCompat_PopupMenu = 2131755171;
    public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 2131755172;
    public static final int Base_Widget_AppCompat_PopupWindow = 2131755173;
    public static final int Base_Widget_AppCompat_ProgressBar = 2131755174;
    public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 2131755175;
    public static final int Base_Widget_AppCompat_RatingBar = 2131755176;
    public static final int Base_Widget_AppCompat_RatingBar_Indicator = 2131755177;
    public static final int Base_Widget_AppCompat_RatingBar_Small = 2131755178;
    public static final int Base_Widget_AppCompat_SearchView = 2131755179;
    public static final int Base_Widget_AppCompat_SearchView_ActionBar = 2131755180;
    public static final int Base_Widget_AppCompat_SeekBar = 2131755181;
    public static final int Base_Widget_AppCompat_SeekBar_Discrete = 2131755182;
    public static final int Base_Widget_AppCompat_Spinner = 2131755183;
    public static final int Base_Widget_AppCompat_Spinner_Underlined = 2131755184;
    public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 2131755185;
    public static final int Base_Widget_AppCompat_Toolbar = 2131755186;
    public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2131755187;
    public static final int Base_Widget_Design_AppBarLayout = 2131755188;
    public static final int Base_Widget_Design_TabLayout = 2131755189;
    /**
     * The CardView fields resume the capitalised non-Base names with 2131755194 to 2131755196.
     * They sort after every Base_ field because 'C' follows 'B'.
     */
    public static final int CardView = 2131755194;
    public static final int CardView_Dark = 2131755195;
    public static final int CardView_Light = 2131755196;
    public static final int CommonDialogTheme = 2131755200;
    public static final int CommonListView = 2131755201;
    public static final int CommonMenuDialog = 2131755202;
    /**
     * Declared without an initializer, so it is a blank final and not a constant variable. Readers
     * fetch it from this class at run time instead of getting the number copied in, and the first
     * such read runs the static initializer. Unlike its neighbours, it cannot appear as a switch
     * case label or anywhere else the language requires a constant expression. Its value comes
     * from the single assignment in the static block.
     */
    public static final int DefineDialogStyle;
    /**
     * A constant again, like the fields around it. DialogActivityTheme is 2131755205, one above
     * the number the static block gives DefineDialogStyle.
     */
    public static final int DialogActivityTheme = 2131755205;
    public static final int DialogTransparent = 2131755209;
    public static final int FocusStyle = 2131755213;
    public static final int FullScreenTheme = 2131755215;
    public static final int InputEditTheme = 2131755217;
    public static final int MineTabLayout = 2131755223;
    public static final int MineTextAppearance1 = 2131755224;
    public static final int MineTextAppearance2 = 2131755225;
    public static final int NoTitleNoAnimation = 2131755232;
    /**
     * The Platform_ fields hold the run 2131755235 to 2131755248, and here value order matches
     * name order. Platform_Widget_AppCompat_Spinner ends the run because 'W' follows 'V'.
     */
    public static final int Platform_AppCompat = 2131755235;
    public static final int Platform_AppCompat_Light = 2131755236;
    public static final int Platform_ThemeOverlay_AppCompat = 2131755237;
    public static final int Platform_ThemeOverlay_AppCompat_Dark = 2131755238;
    public static final int Platform_ThemeOverlay_AppCompat_Light = 2131755239;
    public static final int Platform_V11_AppCompat = 2131755240;
    public static final int Platform_V11_AppCompat_Light = 2131755241;
    public static final int Platform_V14_AppCompat = 2131755242;
    public static final int Platform_V14_AppCompat_Light = 2131755243;
    public static final int Platform_V21_AppCompat = 2131755244;
    public static final int Platform_V21_AppCompat_Light = 2131755245;
    public static final int Platform_V25_AppCompat = 2131755246;
    public static final int Platform_V25_AppCompat_Light = 2131755247;
    public static final int Platform_Widget_AppCompat_Spinner = 2131755248;
    public static final int QTXTitle = 2131755249;
    /**
     * The RtlOverlay_ and RtlUnderlay_ fields cover 2131755250 to 2131755263. 'O' sorts before
     * 'U', so all the Overlay names come first.
     */
    public static final int RtlOverlay_DialogWindowTitle_AppCompat = 2131755250;
    public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131755251;
    public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 2131755252;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131755253;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131755254;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131755255;
    /**
     * SearchView_MagIcon (2131755261) is listed ahead of the Search_DropDown fields (2131755256 to
     * 2131755260) because 'V' (86) sorts before '_'. Its value, though, is the highest of the six.
     */
    public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131755261;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131755256;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131755257;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131755258;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131755259;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131755260;
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 2131755262;
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 2131755263;
    /**
     * The TextAppearance_ fields start at 2131755272 here and end at
     * TextAppearance_Widget_AppCompat_Toolbar_Title with 2131755353. None of them shares a number
     * with the Base_TextAppearance_ fields, which lie between 2131755034 and 2131755081.
     */
    public static final int TextAppearance_AppCompat = 2131755272;
    public static final int TextAppearance_AppCompat_Body1 = 2131755273;
    public static final int TextAppearance_AppCompat_Body2 = 2131755274;
    public static final int TextAppearance_AppCompat_Button = 2131755275;
    public static final int TextAppearance_AppCompat_Caption = 2131755276;
    public static final int TextAppearance_AppCompat_Display1 = 2131755277;
    public static final int TextAppearance_AppCompat_Display2 = 2131755278;
    public static final int TextAppearance_AppCompat_Display3 = 2131755279;
    public static final int TextAppearance_AppCompat_Display4 = 2131755280;
    public static final int TextAppearance_AppCompat_Headline = 2131755281;
    public static final int TextAppearance_AppCompat_Inverse = 2131755282;
    public static final int TextAppearance_AppCompat_Large = 2131755283;
    public static final int TextAppearance_AppCompat_Large_Inverse = 2131755284;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131755285;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131755286;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131755287;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131755288;
    public static final int TextAppearance_AppCompat_Medium = 2131755289;
    public static final int TextAppearance_AppCompat_Medium_Inverse = 2131755290;
    public static final int TextAppearance_AppCompat_Menu = 2131755291;
    /**
     * TextAppearance_AppCompat_Notification and TextAppearance_Compat_Notification each have ten
     * fields with the same suffixes in the same order. Their values are 2131755292 to 2131755301
     * and 2131755330 to 2131755339. They are separate fields, so picking the wrong prefix gives a
     * different number.
     */
    public static final int TextAppearance_AppCompat_Notification = 2131755292;
    public static final int TextAppearance_AppCompat_Notification_Info = 2131755293;
    public static final int TextAppearance_AppCompat_Notification_Info_Media = 2131755294;
    public static final int TextAppearance_AppCompat_Notification_Line2 = 2131755295;
    public static final int TextAppearance_AppCompat_Notification_Line2_Media = 2131755296;
    public static final int TextAppearance_AppCompat_Notification_Media = 2131755297;
    public static final int TextAppearance_AppCompat_Notification_Time = 2131755298;
    public static final int TextAppearance_AppCompat_Notification_Time_Media = 2131755299;
    public static final int TextAppearance_AppCompat_Notification_Title = 2131755300;
    public static final int TextAppearance_AppCompat_Notification_Title_Media = 2131755301;
    public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131755302;
    public static final int TextAppearance_AppCompat_SearchResult_Title = 2131755303;
    public static final int TextAppearance_AppCompat_Small = 2131755304;
    public static final int TextAppearance_AppCompat_Small_Inverse = 2131755305;
    public static final int TextAppearance_AppCompat_Subhead = 2131755306;
    public static final int TextAppearance_AppCompat_Subhead_Inverse = 2131755307;
    public static final int TextAppearance_AppCompat_Title = 2131755308;
    public static final int TextAppearance_AppCompat_Title_Inverse = 2131755309;
    public static final int TextAppearance_AppCompat_Tooltip = 2131755310;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131755311;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131755312;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131755313;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131755314;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131755315;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131755316;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131755317;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131755318;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131755319;
    public static final int TextAppearance_AppCompat_Widget_Button = 2131755320;
    public static final int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2131755321;
    public static final int TextAppearance_AppCompat_Widget_Button_Colored = 2131755322;
    public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 2131755323;
    public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131755324;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Header = 2131755325;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131755326;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131755327;
    public static final int TextAppearance_AppCompat_Widget_Switch = 2131755328;
    public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131755329;
    /**
     * The Compat_ group sorts after every AppCompat_ field because 'C' (67) follows 'A' (65).
     */
    public static final int TextAppearance_Compat_Notification = 2131755330;
    public static final int TextAppearance_Compat_Notification_Info = 2131755331;
    public static final int TextAppearance_Compat_Notification_Info_Media = 2131755332;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131755333;
    public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755334;
    public static final int TextAppearance_Compat_Notification_Media = 2131755335;
    public static final int TextAppearance_Compat_Notification_Time = 2131755336;
    public static final int TextAppearance_Compat_Notification_Time_Media = 2131755337;
    public static final int TextAppearance_Compat_Notification_Title = 2131755338;
    public static final int TextAppearance_Compat_Notification_Title_Media = 2131755339;
    /**
     * The TextAppearance_Design_ fields are 2131755340 to 2131755346, directly after the
     * Compat_Notification run. Counter sorts before Counter_Overflow because the shorter name is a
     * prefix of the longer one.
     */
    public static final int TextAppearance_Design_CollapsingToolbar_Expanded = 2131755340;
    public static final int TextAppearance_Design_Counter = 2131755341;
    public static final int TextAppearance_Design_Counter_Overflow = 2131755342;
    public static final int TextAppearance_Design_Error = 2131755343;
    public static final int TextAppearance_Design_Hint = 2131755344;
    public static final int TextAppearance_Design_Snackbar_Message = 2131755345;
    public static final int TextAppearance_Design_Tab = 2131755346;
    /**
     * The three TextAppearance_Widget_ fields restart at 2131755351. The run does not continue
     * from 2131755346, so neighbouring groups cannot be assumed to share a range.
     */
    public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131755351;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131755352;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 2131755353;
    /**
     * Listed before the Theme_ fields because 'O' sorts before '_'. Their values, 2131755392 to
     * 2131755398, are all higher than the Theme_ values 2131755356 to 2131755385 that follow.
     */
    public static final int ThemeOverlay_AppCompat = 2131755392;
    public static final int ThemeOverlay_AppCompat_ActionBar = 2131755393;
    public static final int ThemeOverlay_AppCompat_Dark = 2131755394;
    public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131755395;
    public static final int ThemeOverlay_AppCompat_Dialog = 2131755396;
    public static final int ThemeOverlay_AppCompat_Dialog_Alert = 2131755397;
    public static final int ThemeOverlay_AppCompat_Light = 2131755398;
    /**
     * The Theme_AppCompat_ and Theme_Design_ values span 2131755356 to 2131755385 but not in a
     * single step. For example, Theme_AppCompat_Light_NoActionBar is 2131755375 while
     * Theme_AppCompat_NoActionBar is 2131755377.
     */
    public static final int Theme_AppCompat = 2131755356;
    public static final int Theme_AppCompat_CompactMenu = 2131755357;
    public static final int Theme_AppCompat_DayNight = 2131755358;
    public static final int Theme_AppCompat_DayNight_DarkActionBar = 2131755359;
    public static final int Theme_AppCompat_DayNight_Dialog = 2131755360;
    /**
     * Same textual rule as the Base_ dialog fields: DayNight_DialogWhenLarge (2131755363) precedes
     * DayNight_Dialog_Alert (2131755361) and DayNight_Dialog_MinWidth (2131755362).
     */
    public static final int Theme_AppCompat_DayNight_DialogWhenLarge = 2131755363;
    public static final int Theme_AppCompat_DayNight_Dialog_Alert = 2131755361;
    public static final int Theme_AppCompat_DayNight_Dialog_MinWidth = 2131755362;
    public static final int Theme_AppCompat_DayNight_NoActionBar = 2131755364;
    public static final int Theme_AppCompat_Dialog = 2131755365;
    public static final int Theme_AppCompat_DialogWhenLarge = 2131755368;
    public static final int Theme_AppCompat_Dialog_Alert = 2131755366;
    public static final int Theme_AppCompat_Dialog_MinWidth = 2131755367;
    public static final int Theme_AppCompat_Light = 2131755369;
    public static final int Theme_AppCompat_Light_DarkActionBar = 2131755370;
    public static final int Theme_AppCompat_Light_Dialog = 2131755371;
    public static final int Theme_AppCompat_Light_DialogWhenLarge = 2131755374;
    public static final int Theme_AppCompat_Light_Dialog_Alert = 2131755372;
    public static final int Theme_AppCompat_Light_Dialog_MinWidth = 2131755373;
    public static final int Theme_AppCompat_Light_NoActionBar = 2131755375;
    public static final int Theme_AppCompat_NoActionBar = 2131755377;
    public static final int Theme_Design = 2131755380;
    public static final int Theme_Design_BottomSheetDialog = 2131755381;
    public static final int Theme_Design_Light = 2131755382;
    public static final int Theme_Design_Light_BottomSheetDialog = 2131755383;
    public static final int Theme_Design_Light_NoActionBar = 2131755384;
    public static final int Theme_Design_NoActionBar = 2131755385;
    /**
     * TitleButton through WebViewMenuTheme fall numerically between the ThemeOverlay_ values,
     * which end at 2131755398, and the Widget_ values, which start at 2131755408. They take
     * 2131755399 to 2131755406.
     */
    public static final int TitleButton = 2131755399;
    public static final int TranslucentAndFullscreen = 2131755400;
    public static final int Transparent = 2131755401;
    public static final int TransparentDialog = 2131755402;
    public static final int TransparentTheme = 2131755403;
    public static final int WebViewMenuTheme = 2131755406;
    /**
     * The Widget_ fields run from 2131755408 here to 2131755492 at Widget_Design_TextInputLayout.
     * As in the Base_Widget_ group, the ButtonBar fields are listed ahead of the Button_ variants
     * whose values are lower.
     */
    public static final int Widget_AppCompat_ActionBar = 2131755408;
    public static final int Widget_AppCompat_ActionBar_Solid = 2131755409;
    public static final int Widget_AppCompat_ActionBar_TabBar = 2131755410;
    public static final int Widget_AppCompat_ActionBar_TabText = 2131755411;
    public static final int Widget_AppCompat_ActionBar_TabView = 2131755412;
    public static final int Widget_AppCompat_ActionButton = 2131755413;
    public static final int Widget_AppCompat_ActionButton_CloseMode = 2131755414;
    public static final int Widget_AppCompat_ActionButton_Overflow = 2131755415;
    public static final int Widget_AppCompat_ActionMode = 2131755416;
    public static final int Widget_AppCompat_ActivityChooserView = 2131755417;
    public static final int Widget_AppCompat_AutoCompleteTextView = 2131755418;
    public static final int Widget_AppCompat_Button = 2131755419;
    public static final int Widget_AppCompat_ButtonBar = 2131755425;
    public static final int Widget_AppCompat_ButtonBar_AlertDialog = 2131755426;
    public static final int Widget_AppCompat_Button_Borderless = 2131755420;
    public static final int Widget_AppCompat_Button_Borderless_Colored = 2131755421;
    public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131755422;
    public static final int Widget_AppCompat_Button_Colored = 2131755423;
    public static final int Widget_AppCompat_Button_Small = 2131755424;
    public static final int Widget_AppCompat_CompoundButton_CheckBox = 2131755427;
    public static final int Widget_AppCompat_CompoundButton_RadioButton = 2131755428;
    public static final int Widget_AppCompat_CompoundButton_Switch = 2131755429;
    public static final int Widget_AppCompat_DrawerArrowToggle = 2131755430;
    public static final int Widget_AppCompat_DropDownItem_Spinner = 2131755431;
    public static final int Widget_AppCompat_EditText = 2131755432;
    public static final int Widget_AppCompat_ImageButton = 2131755433;
    /**
     * The Light_ fields include _Inverse siblings, such as TabBar at 2131755437 and TabBar_Inverse
     * at 2131755438. Each sibling is its own field and number, not a flag added to the base value.
     */
    public static final int Widget_AppCompat_Light_ActionBar = 2131755434;
    public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131755435;
    public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131755436;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131755437;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131755438;
    public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131755439;
    public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131755440;
    public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131755441;
    public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131755442;
    public static final int Widget_AppCompat_Light_ActionButton = 2131755443;
    public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131755444;
    public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131755445;
    public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131755446;
    public static final int Widget_AppCompat_Light_ActivityChooserView = 2131755447;
    public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131755448;
    public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131755449;
    public static final int Widget_AppCompat_Light_ListPopupWindow = 2131755450;
    public static final int Widget_AppCompat_Light_ListView_DropDown = 2131755451;
    public static final int Widget_AppCompat_Light_PopupMenu = 2131755452;
    public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 2131755453;
    public static final int Widget_AppCompat_Light_SearchView = 2131755454;
    public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131755455;
    public static final int Widget_AppCompat_ListMenuView = 2131755456;
    public static final int Widget_AppCompat_ListPopupWindow = 2131755457;
    public static final int Widget_AppCompat_ListView = 2131755458;
    public static final int Widget_AppCompat_ListView_DropDown = 2131755459;
    public static final int Widget_AppCompat_ListView_Menu = 2131755460;
    public static final int Widget_AppCompat_PopupMenu = 2131755461;
    public static final int Widget_AppCompat_PopupMenu_Overflow = 2131755462;
    public static final int Widget_AppCompat_PopupWindow = 2131755463;
    public static final int Widget_AppCompat_ProgressBar = 2131755464;
    public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131755465;
    public static final int Widget_AppCompat_RatingBar = 2131755466;
    public static final int Widget_AppCompat_RatingBar_Indicator = 2131755467;
    public static final int Widget_AppCompat_RatingBar_Small = 2131755468;
    public static final int Widget_AppCompat_SearchView = 2131755469;
    public static final int Widget_AppCompat_SearchView_ActionBar = 2131755470;
    public static final int Widget_AppCompat_SeekBar = 2131755471;
    public static final int Widget_AppCompat_SeekBar_Discrete = 2131755472;
    public static final int Widget_AppCompat_Spinner = 2131755473;
    public static final int Widget_AppCompat_Spinner_DropDown = 2131755474;
    public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131755475;
    public static final int Widget_AppCompat_Spinner_Underlined = 2131755476;
    public static final int Widget_AppCompat_TextView_SpinnerItem = 2131755477;
    public static final int Widget_AppCompat_Toolbar = 2131755478;
    public static final int Widget_AppCompat_Toolbar_Button_Navigation = 2131755479;
    /**
     * Widget_Compat_ and Widget_Design_ continue the Widget_ numbering without a break, from
     * 2131755480 to 2131755492. They come after the AppCompat_ names because 'C' and 'D' follow
     * 'A'.
     */
    public static final int Widget_Compat_NotificationActionContainer = 2131755480;
    public static final int Widget_Compat_NotificationActionText = 2131755481;
    public static final int Widget_Design_AppBarLayout = 2131755482;
    public static final int Widget_Design_BottomNavigationView = 2131755483;
    public static final int Widget_Design_BottomSheet_Modal = 2131755484;
    public static final int Widget_Design_CollapsingToolbar = 2131755485;
    public static final int Widget_Design_CoordinatorLayout = 2131755486;
    public static final int Widget_Design_FloatingActionButton = 2131755487;
    public static final int Widget_Design_NavigationView = 2131755488;
    public static final int Widget_Design_ScrimInsetsFrameLayout = 2131755489;
    public static final int Widget_Design_Snackbar = 2131755490;
    public static final int Widget_Design_TabLayout = 2131755491;
    public static final int Widget_Design_TextInputLayout = 2131755492;
    /**
     * Lowercase names come after every capitalised one because ASCII puts 'a' to 'z' (97 to 122)
     * above 'A' to 'Z' (65 to 90) and '_' (95). The album_ fields are 2131755499 to 2131755502.
     */
    public static final int album_ButtonText = 2131755499;
    public static final int album_MatchParent = 2131755500;
    public static final int album_WrapContent = 2131755501;
    public static final int album_WrapContent_WidthMatchParent = 2131755502;
    /**
     * The com_ fields take 2131755512 to 2131755518. They come before common_dialog (2131755519)
     * because, after "com", '_' (95) sorts before 'm' (109).
     */
    public static final int com_facebook_activity_theme = 2131755512;
    public static final int com_facebook_auth_dialog = 2131755513;
    public static final int com_facebook_auth_dialog_instructions_textview = 2131755514;
    public static final int com_facebook_button = 2131755515;
    public static final int com_facebook_button_like = 2131755516;
    public static final int com_facebook_loginview_default_style = 2131755517;
    public static final int com_facebook_loginview_silver_style = 2131755518;
    public static final int common_dialog = 2131755519;
    /**
     * The dialog_ fields are 2131755521 to 2131755524. dialog_negative_action sits between
     * dialog_message and dialog_title because 'n' falls between 'm' and 't'.
     */
    public static final int dialog_action = 2131755521;
    public static final int dialog_message = 2131755522;
    public static final int dialog_negative_action = 2131755523;
    public static final int dialog_title = 2131755524;
    public static final int leak_canary_LeakCanary_Base = 2131755526;
    public static final int leak_canary_Theme_Transparent = 2131755527;
    /**
     * A camel-case name among underscore names still sorts by character codes. After the shared
     * 'l', leak_ precedes like because 'e' (101) is below 'i' (105), and like precedes logout_
     * because 'i' is below 'o'.
     */
    public static final int likeCommentTextStyle = 2131755528;
    public static final int logout_anim = 2131755532;
    public static final int tooltip_bubble_text = 2131755540;
    public static final int transparent_activity = 2131755541;
    /**
     * At 2131755545, wegame_dialog holds the largest value in the class; the smallest is
     * ActionBarBack's 2131755009. Both are below Integer.MAX_VALUE (2147483647), so every literal
     * here fits in an int as written. A literal above that limit would not compile without a long
     * type.
     */
    public static final int wegame_dialog = 2131755545;

    static {
        // The only assignment DefineDialogStyle gets. Java requires a blank static final to be
        // assigned exactly once during class initialization, so deleting this line or adding a
        // second assignment fails to compile. It runs once, the first time the class is
        // initialized, for example on the first read of DefineDialogStyle.
        DefineDialogStyle = 2131755204;
    }
}
