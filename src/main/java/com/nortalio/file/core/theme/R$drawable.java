/*
 * Holds drawable resource ids as non-final public static int fields, so any code may replace a
 * value; the private constructor blocks instances.
 */
package com.nortalio.file.core.theme;

public final class R$drawable {
  private R$drawable() {}

  public static int icon_popup_close_dark = 2131231026;

  public static int icon_popup_close_with_bg_dark = 2131231027;

  /**
   * The five icon_quick_action_ entries run consecutively from 2131231028 to 2131231032.
   */
  public static int icon_quick_action_copy = 2131231028;

  public static int icon_quick_action_delete_line = 2131231029;

  public static int icon_quick_action_dict = 2131231030;

  public static int icon_quick_action_line = 2131231031;

  public static int icon_quick_action_share = 2131231032;

  public static int launcher_bg = 2131231044;

  public static int pager_layout_item_bg = 2131231123;

  public static int s_app_touch_fix_area_bg = 2131231245;

  public static int s_list_item_bg_dark_1 = 2131231253;

  public static int s_list_item_bg_dark_2 = 2131231254;

  public static int shape_item_radius_dark_bg = 2131231270;

  public static int shape_item_radius_light_bg = 2131231271;

  public static int shape_item_radius_press_bg = 2131231272;

  /**
   * Shares its name with a color field in R$color but holds a different value, so references must
   * name the nested class.
   */
  public static int tab_panel_bg = 2131231286;

  public static int nortalio_skin_recycler_item_bg = 2131231288;

  public static int web_explorer_progress = 2131231347;
}
