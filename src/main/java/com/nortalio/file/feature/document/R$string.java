/*
 * Holds three int constants for text entries, with a private constructor that blocks instances.
 */
package com.nortalio.file.feature.document;

public final class R$string {
  public static int btn_copy = 2131951670;

  public static int hello_blank_fragment = 2131951774;

  public static int remind_input_num = 2131952028;

  private R$string() {
  }
}
