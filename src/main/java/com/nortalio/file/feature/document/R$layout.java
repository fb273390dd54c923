/*
 * Holds int id constants for layouts, each named in snake_case, with a private constructor so it
 * is never instantiated. The values are distinct and rise in the listed alphabetical order, with
 * gaps between them. Like the view ids, the fields are static but not final, so reads happen at
 * run time.
 */
package com.nortalio.file.feature.document;

public final class R$layout {
  public static int activity_connect_device = 2131558431;

  public static int activity_device_search = 2131558434;

  public static int activity_document = 2131558435;

  public static int activity_document_manager = 2131558436;

  public static int activity_move_file = 2131558440;

  public static int activity_path_selection = 2131558443;

  public static int activity_remote_server = 2131558445;

  public static int activity_send_message = 2131558448;

  public static int activity_transfer = 2131558455;

  public static int activity_wifi_transfer = 2131558457;

  public static int dialog_bottom_connect = 2131558483;

  public static int dialog_bottom_create_remote_connect = 2131558486;

  public static int dialog_bottom_editor_save_path = 2131558489;

  /**
   * The fragment_ entries follow the dialog_ block after a larger jump in value.
   */
  public static int fragment_document = 2131558527;

  public static int fragment_move_file = 2131558532;

  public static int fragment_path_selection = 2131558533;

  public static int fragment_remote_ftp = 2131558535;

  public static int fragment_remote_smb = 2131558536;

  public static int fragment_remote_webdav = 2131558537;

  public static int item_bottom_editor_view = 2131558546;

  public static int item_discover_device = 2131558554;

  public static int item_editor_download_path = 2131558557;

  public static int item_path_selection = 2131558564;

  public static int item_remote_connect = 2131558569;

  /**
   * The private constructor blocks instances; only the static fields are used.
   */
  private R$layout() {
  }
}
