/*
 * Two launcher icon ids as static int fields of an uninstantiable class.
 */
package com.nortalio.file.core.theme;

public final class R$mipmap {
  private R$mipmap() {}

  public static int ic_launcher = 2131755083;

  public static int ic_launcher_round = 2131755084;
}
