/*
 * Holds dimension resource ids as reassignable public static int fields; the class cannot be
 * instantiated.
 */
package com.nortalio.file.core.theme;

public final class R$dimen {
  private R$dimen() {}

  /**
   * The four colorHelper_ entries take consecutive values 2131165272 to 2131165275, with
   * common_content_spacing right after at 2131165276.
   */
  public static int colorHelper_column_marginBottom = 2131165272;

  public static int colorHelper_square_desc_marginTop = 2131165273;

  public static int colorHelper_square_length = 2131165274;

  public static int colorHelper_square_margin = 2131165275;

  public static int common_content_spacing = 2131165276;

  public static int deviceHelper_column_marginBottom = 2131165335;

  public static int drawableHelper_column_marginBottom = 2131165345;

  public static int drawableHelper_common_shape_size = 2131165346;

  public static int drawableHelper_item_marginHorizontal = 2131165347;

  public static int home_tab_height = 2131165427;

  public static int list_divider_height = 2131165436;

  /**
   * Paired with list_divider_height, one value higher.
   */
  public static int list_divider_height_negative = 2131165437;

  /**
   * The two spanUtils_ entries sit at 2131166299 and 2131166300.
   */
  public static int spanUtils_column_marginBottom = 2131166299;

  public static int spanUtils_common_textSize = 2131166300;
}
