/*
 * Holds integer resource ids for eleven colours, one public static int per name, in ascending
 * value order.
 */
package com.nortalio.file.core.ui;

public final class R$color {
  /**
   * The four circle_view_ ids are colour resources. They are separate numbers from the attribute
   * ids circleBackgroundColor and circleProgressColor in R$attr.
   */
  public static int circle_view_attendance_text_color = 2131099812;
  public static int circle_view_background_color = 2131099813;
  public static int circle_view_percentage_text_color = 2131099814;
  public static int circle_view_progress_color = 2131099815;
  public static int item_menu_common_white = 2131099917;
  public static int item_menu_layout_bg = 2131099918;
  public static int item_menu_text_color = 2131099919;
  public static int selected_common_primary_color = 2131100755;
  public static int selected_common_text_color = 2131100756;
  public static int selector_nav_txt = 2131100757;
  public static int white = 2131100822;

  private R$color() {}
}
