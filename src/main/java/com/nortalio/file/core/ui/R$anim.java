/*
 * Holds integer resource ids for two animations, pulse and shake.
 */
package com.nortalio.file.core.ui;

public final class R$anim {
  public static int pulse = 2130772090;
  public static int shake = 2130772101;

  private R$anim() {}
}
