/*
 * Holds the resource id for one layout, toastic_layout.
 */
package com.nortalio.file.core.ui;

public final class R$layout {
  public static int toastic_layout = 2131558717;

  private R$layout() {}
}
