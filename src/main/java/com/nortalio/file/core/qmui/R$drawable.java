/*
 * Maps drawable names to int values through non-final public static fields of a final class whose
 * private constructor blocks outside instantiation. Being non-final, the fields are read at run
 * time and may be reassigned. The 33 fields are in name order, and their values run consecutively
 * from 2131231212 to 2131231244.
 */
package com.nortalio.file.core.qmui;

public final class R$drawable {
  public static int qmui_divider = 2131231212;
  public static int qmui_divider_bottom_bitmap = 2131231213;
  public static int qmui_divider_top_bitmap = 2131231214;
  public static int qmui_icon_checkbox_checked = 2131231215;
  public static int qmui_icon_checkbox_normal = 2131231216;
  public static int qmui_icon_checkmark = 2131231217;
  public static int qmui_icon_chevron = 2131231218;
  public static int qmui_icon_notify_done = 2131231219;
  public static int qmui_icon_notify_error = 2131231220;
  public static int qmui_icon_notify_info = 2131231221;
  public static int qmui_icon_popup_close = 2131231222;
  public static int qmui_icon_popup_close_with_bg = 2131231223;
  public static int qmui_icon_pull_down = 2131231224;
  public static int qmui_icon_quick_action_more_arrow_left = 2131231225;
  public static int qmui_icon_quick_action_more_arrow_right = 2131231226;
  public static int qmui_icon_scroll_bar = 2131231227;
  public static int qmui_icon_switch_checked = 2131231228;
  public static int qmui_icon_switch_normal = 2131231229;
  public static int qmui_icon_tip_new = 2131231230;
  public static int qmui_icon_topbar_back = 2131231231;
  public static int qmui_popup_arrow_down = 2131231232;
  public static int qmui_popup_bg = 2131231233;
  /**
   * The qmui_s_ fields sort after qmui_popup_ and before qmui_switch_ because names are compared
   * character by character: 'p' is before 's', and "s_" is before "sw" since '_' comes before 'w'.
   */
  public static int qmui_s_checkbox = 2131231234;
  public static int qmui_s_icon_switch = 2131231235;
  public static int qmui_s_list_item_bg_1 = 2131231236;
  public static int qmui_s_list_item_bg_2 = 2131231237;
  public static int qmui_s_switch_thumb = 2131231238;
  public static int qmui_s_switch_track = 2131231239;
  public static int qmui_switch_thumb = 2131231240;
  public static int qmui_switch_thumb_checked = 2131231241;
  public static int qmui_switch_track = 2131231242;
  public static int qmui_switch_track_checked = 2131231243;
  public static int qmui_tips_point = 2131231244;

  private R$drawable() {}
}
