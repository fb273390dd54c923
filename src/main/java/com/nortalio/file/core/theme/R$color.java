/*
 * Lists the theme package's color resource ids as public static int fields of a class that cannot
 * be instantiated. None of the fields is final, so any code can overwrite a value and later reads
 * see the new one. The names form base, pressed and disabled button states, numbered theme colors,
 * matching dark and light text and window colors, and a few shared basics.
 */
package com.nortalio.file.core.theme;

public final class R$color {
  /**
   * No instances; every use goes through the static fields.
   */
  private R$color() {}

  /**
   * app_color_blue through app_color_blue_pressed take the nine values 2131099681 to 2131099689 in
   * a row.
   */
  public static int app_color_blue = 2131099681;

  public static int app_color_blue_2 = 2131099682;

  public static int app_color_blue_2_disabled = 2131099683;

  public static int app_color_blue_2_pressed = 2131099684;

  public static int app_color_blue_3 = 2131099685;

  public static int app_color_blue_3_disabled = 2131099686;

  public static int app_color_blue_3_pressed = 2131099687;

  public static int app_color_blue_disabled = 2131099688;

  public static int app_color_blue_pressed = 2131099689;

  public static int app_color_description = 2131099690;

  /**
   * Nine numbered theme colors, 2131099691 for theme_1 up to 2131099699 for theme_9.
   */
  public static int app_color_theme_1 = 2131099691;

  public static int app_color_theme_2 = 2131099692;

  public static int app_color_theme_3 = 2131099693;

  public static int app_color_theme_4 = 2131099694;

  public static int app_color_theme_5 = 2131099695;

  public static int app_color_theme_6 = 2131099696;

  public static int app_color_theme_7 = 2131099697;

  public static int app_color_theme_8 = 2131099698;

  public static int app_color_theme_9 = 2131099699;

  public static int bar_divider = 2131099759;

  /**
   * black, transparent and white carry the same values as the like-named fields in the read
   * package's R$color.
   */
  public static int black = 2131099762;

  public static int colorHelper_square_alpha_background = 2131099817;

  public static int colorHelper_square_from_ratio_background = 2131099818;

  public static int colorHelper_square_to_ratio_background = 2131099819;

  public static int color_181818 = 2131099822;

  public static int color_2882DC = 2131099823;

  public static int color_7B7B7B = 2131099824;

  /**
   * Each common_dark_ field has a common_ counterpart without dark, valued 20 higher; for example
   * common_dark_text_color is 2131099828 and common_text_color is 2131099848.
   */
  public static int common_dark_primary_color = 2131099825;

  public static int common_dark_text_accessory_color = 2131099826;

  public static int common_dark_text_accessory_dividers_color = 2131099827;

  public static int common_dark_text_color = 2131099828;

  public static int common_dark_text_content_color = 2131099829;

  public static int common_dark_text_hint_color = 2131099830;

  public static int common_dark_window_accessory_background_color = 2131099831;

  public static int common_dark_window_background_color = 2131099832;

  public static int common_primary_color = 2131099845;

  public static int common_text_accessory_color = 2131099846;

  public static int common_text_accessory_dividers_color = 2131099847;

  public static int common_text_color = 2131099848;

  public static int common_text_content_color = 2131099849;

  public static int common_text_hint_color = 2131099850;

  public static int common_window_accessory_background_color = 2131099851;

  public static int common_window_background_color = 2131099852;

  public static int pressedColor = 2131100628;

  public static int purple_200 = 2131100683;

  public static int purple_500 = 2131100684;

  public static int purple_700 = 2131100685;

  public static int radiusImageView_border_color = 2131100731;

  public static int radiusImageView_selected_border_color = 2131100732;

  public static int radiusImageView_selected_mask_color = 2131100733;

  public static int read_select_color = 2131100734;

  public static int read_txt_color = 2131100735;

  /**
   * The ten s_ fields hold consecutive values from 2131100740 to 2131100749.
   */
  public static int s_app_color_blue_2 = 2131100740;

  public static int s_app_color_blue_3 = 2131100741;

  public static int s_app_color_blue_to_red = 2131100742;

  public static int s_app_color_gray = 2131100743;

  public static int s_app_color_gray_dark = 2131100744;

  public static int s_btn_blue = 2131100745;

  public static int s_btn_gray = 2131100746;

  public static int s_nav_bottom_text_corlor = 2131100747;

  public static int s_nav_bottom_text_dark_corlor = 2131100748;

  public static int s_topbar_btn_color = 2131100749;

  public static int shadowColor = 2131100758;

  /**
   * tab_panel_bg here is a color; R$drawable has a field of the same name with a different value,
   * so the enclosing class decides which resource is meant.
   */
  public static int tab_panel_bg = 2131100767;

  public static int tab_panel_divider = 2131100768;

  public static int teal_200 = 2131100769;

  public static int teal_700 = 2131100770;

  public static int transparent = 2131100775;

  public static int white = 2131100822;
}
