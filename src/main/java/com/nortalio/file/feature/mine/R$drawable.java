/*
 * Integer ids for two launcher drawables; the private constructor blocks instantiation.
 */
package com.nortalio.file.feature.mine;

public final class R$drawable {
  public static int ic_launcher_background = 2131231002;

  public static int ic_launcher_foreground = 2131231003;

  private R$drawable() {
  }
}
