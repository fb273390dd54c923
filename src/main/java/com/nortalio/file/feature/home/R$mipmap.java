/*
 * Maps launcher icon names to int ids; the private constructor blocks instances.
 */
package com.nortalio.file.feature.home;

public final class R$mipmap {
  public static int ic_launcher = 2131755083;

  public static int ic_launcher_round = 2131755084;

  private R$mipmap() {
  }
}
