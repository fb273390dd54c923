/*
 * Maps this module's layout names to int resource ids through public static, non-final fields,
 * listed alphabetically within activity_, dialog_, fragment_ and item_ prefixes. The private
 * constructor blocks instances.
 */
package com.nortalio.file.feature.home;

public final class R$layout {
  public static int activity_main = 2131558439;

  public static int activity_test_ssl = 2131558452;

  public static int dialog_bottom_connect_ftp = 2131558484;

  public static int dialog_bottom_edit_transfer_name = 2131558488;

  public static int dialog_bottom_feedback = 2131558491;

  public static int dialog_bottom_send_message = 2131558494;

  public static int dialog_send_message = 2131558512;

  /**
   * fragment_browse and fragment_browser are separate layouts whose names differ by one letter.
   */
  public static int fragment_browse = 2131558524;

  public static int fragment_browser = 2131558525;

  public static int fragment_collect = 2131558526;

  public static int fragment_document = 2131558527;

  public static int fragment_document_manager = 2131558528;

  public static int fragment_recent = 2131558534;

  public static int fragment_setting = 2131558538;

  public static int fragment_tool = 2131558539;

  public static int item_recent = 2131558567;

  public static int item_recent_browse = 2131558568;

  public static int item_send_message = 2131558571;

  public static int item_title_add_layout = 2131558573;

  public static int item_title_layout = 2131558574;

  public static int item_tool = 2131558575;

  private R$layout() {
  }
}
