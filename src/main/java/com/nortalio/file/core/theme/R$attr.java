/*
 * Exposes three theme attribute ids as static int fields that any code may reassign.
 */
package com.nortalio.file.core.theme;

public final class R$attr {
  private R$attr() {}

  public static int app_content_bg_color = 2130968686;

  public static int app_primary_color = 2130968695;

  public static int app_window_bg_color = 2130968722;
}
