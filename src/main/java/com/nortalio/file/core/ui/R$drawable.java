/*
 * Holds integer resource ids for thirteen drawables: five bg_ ids, ids named error, info, success
 * and warning, two menu_open ids and two smart_show_loading_ ids.
 */
package com.nortalio.file.core.ui;

public final class R$drawable {
  public static int bg_default = 2131230847;
  public static int bg_error = 2131230848;
  public static int bg_info = 2131230849;
  public static int bg_success = 2131230855;
  public static int bg_warning = 2131230856;
  public static int error = 2131230904;
  public static int info = 2131231041;
  public static int menu_open = 2131231069;
  public static int menu_open_weixin = 2131231070;
  public static int smart_show_loading_anim = 2131231281;
  public static int smart_show_loading_bg = 2131231282;
  public static int success = 2131231284;
  public static int warning = 2131231346;

  private R$drawable() {}
}
