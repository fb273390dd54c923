/*
 * Four non-final public static int fields in a final class with a private constructor, listed in
 * name order with consecutive values 2131558706 to 2131558709.
 */
package com.nortalio.file.core.qmui;

public final class R$layout {
  public static int qmui_bottom_sheet_dialog = 2131558706;
  public static int qmui_common_list_item = 2131558707;
  public static int qmui_empty_view = 2131558708;
  public static int qmui_group_list_section_layout = 2131558709;

  private R$layout() {}
}
