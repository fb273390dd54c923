/*
 * Integer ids for two launcher icons; the private constructor blocks instantiation.
 */
package com.nortalio.file.feature.mine;

public final class R$mipmap {
  public static int ic_launcher = 2131755083;

  public static int ic_launcher_round = 2131755084;

  private R$mipmap() {
  }
}
