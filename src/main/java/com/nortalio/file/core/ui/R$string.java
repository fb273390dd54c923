/*
 * Holds integer resource ids for thirteen strings. Among them are four nav_bottom_ labels whose
 * suffixes (document, recent, set and toolbox) match the nav_ icon names in R$mipmap.
 */
package com.nortalio.file.core.ui;

public final class R$string {
  public static int app_name = 2131951646;
  public static int change_progress = 2131951678;
  public static int circle_view_attendance = 2131951682;
  public static int circle_view_percentage = 2131951683;
  public static int nav_bottom_document = 2131951890;
  public static int nav_bottom_recent = 2131951891;
  public static int nav_bottom_set = 2131951892;
  public static int nav_bottom_toolbox = 2131951893;
  public static int reset_progress = 2131952030;
  public static int title_home = 2131952057;
  public static int title_recent = 2131952058;
  public static int title_setting = 2131952059;
  public static int title_tool = 2131952060;

  private R$string() {}
}
