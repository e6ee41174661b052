/*
 * Integer view-id constants grouped in one final class. Their values are fixed numbers that have
 * to match the ids inside the layouts being searched, or findViewById finds nothing.
 */
package com.tencent.wegame.dslist;

public final class DSListIds {
  public static final int _placeholder_view_ = 2131296307;

  public static final int _refreshable_recycler_view_ = 2131296313;

  /**
   * LazyLoadStrategy.inflateLayout looks this id up inside the inflated layout_view_stub view; if
   * no view carries it, findViewById returns null and the real layout is never inflated, though
   * tryLoad still marks the stub as done.
   */
  public static final int _view_stub_ = 2131296321;

  public static final int action_container = 2131296341;

  public static final int action_divider = 2131296343;

  public static final int action_image = 2131296344;

  public static final int action_text = 2131296355;

  public static final int actions = 2131296364;

  public static final int async = 2131296417;

  public static final int blocking = 2131296473;

  public static final int chronometer = 2131296578;

  public static final int dataBinding = 2131296718;

  public static final int forever = 2131297027;

  public static final int icon = 2131297205;

  public static final int icon_group = 2131297214;

  public static final int info = 2131297259;

  public static final int italic = 2131297281;

  public static final int item_touch_helper_previous_elevation = 2131297318;

  public static final int layout_error = 2131297430;

  public static final int layout_load_more = 2131297432;

  public static final int layout_no_more = 2131297434;

  public static final int line1 = 2131297478;

  public static final int line3 = 2131297479;

  public static final int normal = 2131297692;

  public static final int notification_background = 2131297697;

  public static final int notification_main_column = 2131297698;

  public static final int notification_main_column_container = 2131297699;

  public static final int onAttachStateChangeListener = 2131297720;

  public static final int onDateChanged = 2131297721;

  public static final int right_icon = 2131297952;

  public static final int right_side = 2131297955;

  public static final int text = 2131298253;

  public static final int text2 = 2131298255;

  public static final int textView = 2131298262;

  public static final int textWatcher = 2131298268;

  public static final int time = 2131298291;

  public static final int title = 2131298300;
}
