/*
 * Lists color resource ids for the read package as public static int fields in a class that cannot
 * be instantiated. The fields are not final, so each read returns whatever value is stored at that
 * moment and any code can reassign one. The names group the colors into dark and light pairs,
 * numbered background and font sets with night variants, and transparency steps.
 */
package com.nortalio.file.core.read;

public final class R$color {
  /**
   * Private constructor, so the class is used only through its static fields.
   */
  private R$color() {}

  /**
   * The 26 ate_ fields from here through ate_text_disabled_light hold consecutive values,
   * 2131099727 to 2131099752, each dark entry followed by its light one.
   */
  public static int ate_button_disabled_dark = 2131099727;

  public static int ate_button_disabled_light = 2131099728;

  public static int ate_button_text_disabled_dark = 2131099729;

  public static int ate_button_text_disabled_light = 2131099730;

  public static int ate_control_disabled_dark = 2131099731;

  public static int ate_control_disabled_light = 2131099732;

  public static int ate_control_normal_dark = 2131099733;

  public static int ate_control_normal_light = 2131099734;

  public static int ate_icon_dark = 2131099735;

  public static int ate_icon_light = 2131099736;

  public static int ate_navigation_drawer_selected_dark = 2131099737;

  public static int ate_navigation_drawer_selected_light = 2131099738;

  public static int ate_primary_text_dark = 2131099739;

  public static int ate_primary_text_light = 2131099740;

  public static int ate_secondary_text_dark = 2131099741;

  public static int ate_secondary_text_light = 2131099742;

  public static int ate_switch_thumb_disabled_dark = 2131099743;

  public static int ate_switch_thumb_disabled_light = 2131099744;

  public static int ate_switch_thumb_normal_dark = 2131099745;

  public static int ate_switch_thumb_normal_light = 2131099746;

  public static int ate_switch_track_disabled_dark = 2131099747;

  public static int ate_switch_track_disabled_light = 2131099748;

  public static int ate_switch_track_normal_dark = 2131099749;

  public static int ate_switch_track_normal_light = 2131099750;

  public static int ate_text_disabled_dark = 2131099751;

  public static int ate_text_disabled_light = 2131099752;

  public static int background_prefs = 2131099758;

  public static int bg_divider_line = 2131099761;

  /**
   * black, transparent and white hold the same values as the fields of those names in the theme
   * package's R$color.
   */
  public static int black = 2131099762;

  public static int btn_bg_press = 2131099789;

  public static int btn_bg_press_2 = 2131099790;

  public static int btn_bg_press_tp = 2131099791;

  public static int btn_write = 2131099801;

  public static int btn_write_press = 2131099802;

  public static int common_gray = 2131099844;

  public static int darker_gray = 2131099853;

  public static int divider = 2131099896;

  public static int error = 2131099898;

  public static int highlight = 2131099914;

  public static int lightBlue_color = 2131099922;

  public static int light_translucent = 2131099923;

  public static int menu_color_default = 2131100524;

  public static int navigation_bar_bag = 2131100587;

  /**
   * The six background entries run from 2131100589 to 2131100594, one apart.
   */
  public static int nb_read_bg_1 = 2131100589;

  public static int nb_read_bg_2 = 2131100590;

  public static int nb_read_bg_3 = 2131100591;

  public static int nb_read_bg_4 = 2131100592;

  public static int nb_read_bg_5 = 2131100593;

  public static int nb_read_bg_6 = 2131100594;

  /**
   * The night background sits at 2131100588, one below nb_read_bg_1, though it is listed after
   * nb_read_bg_6.
   */
  public static int nb_read_bg_night = 2131100588;

  /**
   * Five numbered font colors, 2131100595 to 2131100599, with the night font at 2131100600 just
   * after them.
   */
  public static int nb_read_font_1 = 2131100595;

  public static int nb_read_font_2 = 2131100596;

  public static int nb_read_font_3 = 2131100597;

  public static int nb_read_font_4 = 2131100598;

  public static int nb_read_font_5 = 2131100599;

  public static int nb_read_font_night = 2131100600;

  public static int night_mask = 2131100601;

  public static int primaryText = 2131100630;

  public static int secondaryText = 2131100750;

  public static int status_bar_bag = 2131100759;

  public static int success = 2131100760;

  public static int translucent = 2131100774;

  public static int transparent = 2131100775;

  /**
   * Numbered transparency steps whose values rise by one from 2131100776 to 2131100779.
   */
  public static int transparent10 = 2131100776;

  public static int transparent20 = 2131100777;

  public static int transparent30 = 2131100778;

  public static int transparent50 = 2131100779;

  public static int tv_btn_normal_black = 2131100788;

  public static int tv_btn_press_black = 2131100789;

  public static int tv_text_book_detail = 2131100790;

  public static int tv_text_button_nor = 2131100791;

  public static int tv_text_summary = 2131100792;

  public static int white = 2131100822;
}
