/*
 * Maps this module's drawable names to int resource ids through public static, non-final fields.
 * The private constructor blocks instances.
 */
package com.nortalio.file.feature.home;

public final class R$drawable {
  public static int ic_launcher_background = 2131231002;

  public static int ic_launcher_foreground = 2131231003;

  public static int indicator = 2131231039;

  public static int selected_stroke_line_state = 2131231258;

  public static int shape_full_tab_indicator = 2131231268;

  public static int shape_r12_bg = 2131231276;

  public static int tab_bg = 2131231285;

  private R$drawable() {
  }
}
