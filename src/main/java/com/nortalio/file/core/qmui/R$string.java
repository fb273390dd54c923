/*
 * Three non-final static int fields in name order with rising values, in a final class that other
 * classes cannot instantiate.
 */
package com.nortalio.file.core.qmui;

public final class R$string {
  public static int app_name = 2131951646;
  public static int qmui_cancel = 2131952025;
  public static int qmui_tool_fixellipsize = 2131952026;

  private R$string() {}
}
