/*
 * Maps color names to int values as public static fields of a final class with a private
 * constructor. None of the fields is final, so code using them reads the current value at run
 * time, any code may reassign them, and they cannot serve as switch case labels. Fields are listed
 * in name order, and their values rise in the same order.
 */
package com.nortalio.file.core.qmui;

public final class R$color {
  /**
   * The nine btn_ fields hold consecutive values 2131099792 through 2131099800.
   */
  public static int btn_filled_blue_bg_disabled = 2131099792;
  public static int btn_filled_blue_bg_normal = 2131099793;
  public static int btn_filled_blue_bg_pressed = 2131099794;
  public static int btn_ghost_blue_border_disabled = 2131099795;
  public static int btn_ghost_blue_border_normal = 2131099796;
  public static int btn_ghost_blue_border_pressed = 2131099797;
  public static int btn_ghost_blue_text_disabled = 2131099798;
  public static int btn_ghost_blue_text_normal = 2131099799;
  public static int btn_ghost_blue_text_pressed = 2131099800;
  /**
   * From here the 45 qmui_ fields run consecutively from 2131100686 to 2131100730, each one
   * greater than the previous.
   */
  public static int qmui_btn_blue_bg = 2131100686;
  public static int qmui_btn_blue_border = 2131100687;
  public static int qmui_btn_blue_text = 2131100688;
  /**
   * Numbers inside names sort as text, which here happens to match numeric order: 10, 15, 25, 50,
   * 60, 75.
   */
  public static int qmui_config_color_10_pure_black = 2131100689;
  public static int qmui_config_color_10_white = 2131100690;
  public static int qmui_config_color_15_pure_black = 2131100691;
  public static int qmui_config_color_15_white = 2131100692;
  public static int qmui_config_color_25_pure_black = 2131100693;
  public static int qmui_config_color_25_white = 2131100694;
  public static int qmui_config_color_50_blue = 2131100695;
  public static int qmui_config_color_50_pure_black = 2131100696;
  public static int qmui_config_color_50_white = 2131100697;
  public static int qmui_config_color_60_pure_black = 2131100698;
  public static int qmui_config_color_75_pure_black = 2131100699;
  public static int qmui_config_color_75_white = 2131100700;
  public static int qmui_config_color_background = 2131100701;
  public static int qmui_config_color_background_pressed = 2131100702;
  public static int qmui_config_color_black = 2131100703;
  public static int qmui_config_color_blue = 2131100704;
  public static int qmui_config_color_disabled = 2131100705;
  /**
   * The gray_1 to gray_9 fields take the nine consecutive values 2131100706 to 2131100714.
   */
  public static int qmui_config_color_gray_1 = 2131100706;
  public static int qmui_config_color_gray_2 = 2131100707;
  public static int qmui_config_color_gray_3 = 2131100708;
  public static int qmui_config_color_gray_4 = 2131100709;
  public static int qmui_config_color_gray_5 = 2131100710;
  public static int qmui_config_color_gray_6 = 2131100711;
  public static int qmui_config_color_gray_7 = 2131100712;
  public static int qmui_config_color_gray_8 = 2131100713;
  public static int qmui_config_color_gray_9 = 2131100714;
  public static int qmui_config_color_link = 2131100715;
  public static int qmui_config_color_pressed = 2131100716;
  public static int qmui_config_color_pure_black = 2131100717;
  public static int qmui_config_color_red = 2131100718;
  public static int qmui_config_color_separator = 2131100719;
  public static int qmui_config_color_separator_darken = 2131100720;
  public static int qmui_config_color_transparent = 2131100721;
  public static int qmui_config_color_white = 2131100722;
  public static int qmui_drawable_color_list_pressed = 2131100723;
  public static int qmui_drawable_color_list_separator = 2131100724;
  public static int qmui_recyclerview_item_color_list_pressed = 2131100725;
  public static int qmui_s_link_color = 2131100726;
  public static int qmui_s_list_item_text_color = 2131100727;
  public static int qmui_s_switch_text_color = 2131100728;
  public static int qmui_s_transparent = 2131100729;
  public static int qmui_topbar_text_color = 2131100730;

  private R$color() {}
}
