/*
 * Integer ids for three activity layouts; the private constructor keeps the class from being
 * instantiated.
 */
package com.nortalio.file.feature.mine;

public final class R$layout {
  public static int activity_about_mine = 2131558428;

  public static int activity_copyright_terms = 2131558433;

  public static int activity_evaluate = 2131558437;

  private R$layout() {
  }
}
