/*
 * Maps this module's color resource names to int ids through non-final static fields. The private
 * constructor blocks instances.
 */
package com.nortalio.file.feature.home;

public final class R$color {
  public static int black = 2131099762;

  public static int purple_200 = 2131100683;

  public static int purple_500 = 2131100684;

  public static int purple_700 = 2131100685;

  public static int teal_200 = 2131100769;

  public static int teal_700 = 2131100770;

  public static int white = 2131100822;

  private R$color() {
  }
}
