/*
 * Integer ids for the views of this module's screens. The fields are static but not final, so they
 * can be reassigned at runtime, and the private constructor stops anyone from creating an
 * instance.
 */
package com.nortalio.file.feature.mine;

public final class R$id {
  public static int cvAboutAppInfoContainer = 2131362130;

  public static int flLogo = 2131362288;

  public static int ivAppLogo = 2131362390;

  public static int ivPolicy = 2131362417;

  public static int refreshLayout = 2131362765;

  public static int splashContainer = 2131362875;

  public static int tvAppICP = 2131363015;

  public static int tvAppName = 2131363018;

  public static int tvAppUpdate = 2131363019;

  public static int tvAppVersion = 2131363020;

  public static int tvAppVersionName = 2131363021;

  public static int tvCopyrightTerms = 2131363033;

  public static int tvServiceTerms = 2131363077;

  private R$id() {
  }
}
