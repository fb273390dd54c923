/*
 * Holds the integer resource id for one value named duration.
 */
package com.nortalio.file.core.ui;

public final class R$integer {
  public static int duration = 2131427338;

  private R$integer() {}
}
