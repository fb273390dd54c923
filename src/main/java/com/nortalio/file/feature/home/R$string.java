/*
 * Maps string resource names to int ids; the private constructor blocks instances.
 */
package com.nortalio.file.feature.home;

public final class R$string {
  public static int app_name = 2131951646;

  public static int hello_blank_fragment = 2131951774;

  private R$string() {
  }
}
