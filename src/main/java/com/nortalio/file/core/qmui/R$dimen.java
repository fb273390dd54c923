/*
 * Maps dimension names to int values through non-final public static fields of a final class with
 * a private constructor, so the values are read at run time and cannot be switch case labels. The
 * 21 fields are in name order and hold consecutive values from 2131166255 to 2131166275.
 */
package com.nortalio.file.core.qmui;

public final class R$dimen {
  public static int qmui_btn_border_width = 2131166255;
  public static int qmui_btn_text_size = 2131166256;
  public static int qmui_content_padding_horizontal = 2131166257;
  public static int qmui_content_spacing_horizontal = 2131166258;
  public static int qmui_dialog_radius = 2131166259;
  public static int qmui_group_list_section_header_footer_padding_vertical = 2131166260;
  /**
   * textSize and text_size are two distinct fields with adjacent values; textSize comes first
   * because 'S' sorts before '_' in case-sensitive order.
   */
  public static int qmui_group_list_section_header_footer_textSize = 2131166261;
  public static int qmui_group_list_section_header_footer_text_size = 2131166262;
  public static int qmui_list_divider_height = 2131166263;
  public static int qmui_list_divider_height_negative = 2131166264;
  public static int qmui_list_item_height = 2131166265;
  public static int qmui_list_item_height_higher = 2131166266;
  public static int qmui_list_item_inset_left = 2131166267;
  public static int qmui_rv_swipe_action_escape_max_velocity = 2131166268;
  public static int qmui_rv_swipe_action_escape_velocity = 2131166269;
  public static int qmui_switch_size = 2131166270;
  public static int qmui_tab_segment_indicator_height = 2131166271;
  public static int qmui_tab_segment_text_size = 2131166272;
  public static int qmui_tab_sign_count_view_min_size = 2131166273;
  public static int qmui_tab_sign_count_view_min_size_with_text = 2131166274;
  public static int qmui_tips_point_size = 2131166275;

  private R$dimen() {}
}
