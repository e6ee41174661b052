/*
 * Integer layout-resource constants grouped in one final class.
 */
package com.tencent.wegame.dslist;

public final class DSListLayouts {
  /**
   * Inflated by DSSmartLoadFragment's lazy strategy as the placeholder; it must contain a ViewStub
   * with id DSListIds._view_stub_ for the real layout to be swapped in.
   */
  public static final int layout_view_stub = 2131427839;

  public static final int listitem_placeholder = 2131427879;

  public static final int notification_action = 2131427906;

  public static final int notification_action_tombstone = 2131427907;

  public static final int notification_template_custom_big = 2131427914;

  public static final int notification_template_icon_group = 2131427915;

  public static final int notification_template_part_chronometer = 2131427919;

  public static final int notification_template_part_time = 2131427920;

  public static final int view_error = 2131428009;

  public static final int view_load_more = 2131428019;

  public static final int view_load_more_container = 2131428020;

  public static final int view_nomore = 2131428027;
}
